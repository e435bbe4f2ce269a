/*
 * Sends an update of the given id, name and three values through RemoteApi.updateCloudStorage. The
 * outcome is reported to the presenter's view through onNamedFlag, and a null view is skipped.
 */
package app.task;

import app.ai.state.TaskException;
import app.mvp.BasePresenter;
import app.mvp.GameView;
import app.util.RemoteApi;
import app.brain.view.NamedFlagCallback;

public final class SaveInfoTask implements Runnable {
    public final TimerPresenter presenter;
    public final int id;
    public final String name;
    public final String value1;
    public final String value2;
    public final String value3;

    public SaveInfoTask(TimerPresenter presenter, int id, String name, String value1, String value2, String value3) {
        this.presenter = presenter;
        this.id = id;
        this.name = name;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
    }
    @Override
    public final void run() {
        BasePresenter basePresenter = this.presenter;
        try {
            RemoteApi.getInstance().updateCloudStorage(this.id, this.name, this.value1, this.value2, this.value3);
            GameView gameView = basePresenter.view;
            // Success reports an empty message with true.
            if (gameView != null) {
                ((NamedFlagCallback) gameView).onNamedFlag("", true);
            }
        } catch (TaskException e) {
            // A TaskException reports its message with false. Exceptions of other types are not
            // caught here, and the view is not called for them.
            GameView gameView2 = basePresenter.view;
            if (gameView2 != null) {
                NamedFlagCallback namedFlagCallback =(NamedFlagCallback) gameView2;
                String message = e.getMessage();
                namedFlagCallback.onNamedFlag(message, false);
            }
        }
    }
}
