/*
 * Fetches the current user's info and then tells the presenter's view to reset through
 * onNamedReset. The fetched user is not stored.
 */
package app.task;

import app.mvp.BasePresenter;
import app.mvp.GameView;
import app.user.UserHelper;
import app.util.RemoteApi;
import app.brain.view.NamedFlagCallback;

public final class CheckUserTask implements Runnable {
    public final TimerPresenter presenter;

    public CheckUserTask(TimerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        BasePresenter _presenter = this.presenter;
        // Success and any Exception end the same way, so the view is reset whether or not the
        // request succeeds. A null view is skipped.
        try {
            RemoteApi.getInstance().getUserInfo(UserHelper.getCurrentUser().getId());
            GameView _view = _presenter.view;
            if (_view != null) {
                ((NamedFlagCallback) _view).onNamedReset();
            }
        } catch (Exception e) {
            GameView _view = _presenter.view;
            if (_view != null) {
                ((NamedFlagCallback) _view).onNamedReset();
            }
        }
    }
}
