package app.task;

import app.editor.tabs.ColorTypeAdapter;

/**
 * Holds the owning presenter for color type adapter events. No listener methods are overridden.
 */
public final class PresenterCallbackD implements ColorTypeAdapter.Listener {
    public final AllPicPresenter presenter;

    public PresenterCallbackD(AllPicPresenter presenter) {
        this.presenter = presenter;
    }
}
