package app.task;

import app.editor.tabs.ClothesAdapter;

/**
 * Holds the owning presenter for clothes adapter events. No listener methods are overridden.
 */
public final class PresenterCallbackE implements ClothesAdapter.Listener {
    public final AllPicPresenter presenter;

    public PresenterCallbackE(AllPicPresenter presenter) {
        this.presenter = presenter;
    }
}
