/*
 * Lets an implementing class report an int type through getTypeItem.
 */
package app.feed3;

public interface TypeItemProvider {
    public int getTypeItem();
}
