/*
 * Presenter with an empty reset hook. RecommendLoader reads its view to deliver tab titles.
 */
package app.task;

import app.mvp.BasePresenter;

public final class ResetTask2 extends BasePresenter {
    @Override
    public final void onReset() {

    }
}
