package app.task;

import app.editor.tabs.UpdatePictureAdapter;

/**
 * Holds the owning presenter for update picture adapter events. No listener methods are
 * overridden.
 */
public final class PresenterCallbackC implements UpdatePictureAdapter.Listener {
    public final AllPicPresenter presenter;

    public PresenterCallbackC(AllPicPresenter presenter) {
        this.presenter = presenter;
    }
}
