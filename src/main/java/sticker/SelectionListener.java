/*
 * Callback that receives the index of the item that became selected.
 */
package sticker;

public interface SelectionListener {
    void onIndexSelected(int index);
}
