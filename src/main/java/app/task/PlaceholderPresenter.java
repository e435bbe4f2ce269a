/*
 * Presenter with an empty startup hook and no state of its own.
 */
package app.task;

import app.mvp.BasePresenter;

public final class PlaceholderPresenter extends BasePresenter {

    @Override
    public final void onInit() {
    }

}
