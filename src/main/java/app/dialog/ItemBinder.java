/*
 * Immutable pair of a ConfigLoadListener and one of its ItemListener entries, typed as
 * Dispatchable.
 */
package app.dialog;

public final class ItemBinder implements Dispatchable{
    public ItemBinder(ConfigLoadListener source , ConfigLoadListener.ItemListener item){
        this.source = source;
        this.item = item;
    }
    public final ConfigLoadListener source;
    public final ConfigLoadListener.ItemListener item;
}
