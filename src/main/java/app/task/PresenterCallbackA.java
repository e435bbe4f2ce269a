package app.task;

import app.adapter.PictureAdapter;

/**
 * Holds the owning presenter for picture adapter events. No listener methods are overridden here.
 */
public final class PresenterCallbackA implements PictureAdapter.Listener {
    public final AllPicPresenter presenter;

    public PresenterCallbackA(AllPicPresenter presenter) {
        this.presenter = presenter;
    }
}
