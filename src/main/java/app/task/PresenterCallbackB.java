package app.task;

import app.adapter.RestoreAdapter;

/**
 * Holds the owning presenter for restore adapter events. No listener methods are overridden here.
 */
public final class PresenterCallbackB implements RestoreAdapter.Listener {
    public final AllPicPresenter presenter;

    public PresenterCallbackB(AllPicPresenter presenter) {
        this.presenter = presenter;
    }
}
