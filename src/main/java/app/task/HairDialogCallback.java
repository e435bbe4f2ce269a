package app.task;

import app.adapter.TitleAdapter;

/**
 * Holds the panel for a TitleAdapter selection callback; it declares no handlers of its own.
 */
public final class HairDialogCallback implements TitleAdapter.TitleSelectCallback{
    public final AllPicEditPanel presenter;

    public HairDialogCallback(AllPicEditPanel presenter) {
        this.presenter = presenter;
    }
}
