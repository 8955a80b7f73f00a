/*
 * Contract for objects that flip between two states on request.
 */
package toggle;

public interface Toggleable
{
    void toggle();
}
