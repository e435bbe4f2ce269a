/*
 * Presenter exposing a public counter and flag for callers to read and set; init does nothing.
 */
package app.task;

import app.mvp.BasePresenter;

public final class StatePresenter extends BasePresenter {

    public int counter;
    public boolean flag = false;

    @Override
    public final void onInit() {
    }

}
