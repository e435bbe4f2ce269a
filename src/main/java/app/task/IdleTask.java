/*
 * Presenter whose startTask does no work at all when called.
 */
package app.task;

import app.mvp.BasePresenter;

public final class IdleTask extends BasePresenter {
    @Override
    public final void startTask() {
    }
}
