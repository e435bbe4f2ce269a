package app.task;

import app.editor.tabs.PrilaTecTitleAdapter;

/**
 * This class overrides nothing, so TitleSelectListener's methods all have defaults.
 */
public final class ItemListCallback implements PrilaTecTitleAdapter.TitleSelectListener {

    public final ActionHost owner;

    public ItemListCallback(ActionHost owner) {
        this.owner = owner;
    }
}
