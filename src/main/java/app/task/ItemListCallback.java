/*
 * Title-selection listener bound to a VideoTemplatePage; it defines no methods and only keeps the
 * page.
 */
package app.task;

import app.editor.tabs.PrilaTecTitleAdapter;

public final class ItemListCallback implements PrilaTecTitleAdapter.TitleSelectListener {

    public final VideoTemplatePage owner;

    public ItemListCallback(VideoTemplatePage owner) {
        this.owner = owner;
    }
}
