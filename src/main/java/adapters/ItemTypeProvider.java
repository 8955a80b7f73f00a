/*
 * Declares one method through which an object reports an integer item type.
 */
package adapters;

public interface ItemTypeProvider {
    int getItemType();
}
