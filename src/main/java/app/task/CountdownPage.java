/*
 * Presenter with no behavior: the mode argument is ignored and entering does nothing.
 */
package app.task;

import app.mvp.BasePresenter;

public final class CountdownPage extends BasePresenter {
    public CountdownPage (int mode) {}

    @Override
    public void onEnter() {
    }
}
