/*
 * Presenter with empty init; the constructor takes an index and discards it.
 */
package app.task;

import app.mvp.BasePresenter;

public final class SimplePresenter extends BasePresenter {

    public SimplePresenter(int index) {
    }

    @Override
    public final void onInit() {
    }
}
