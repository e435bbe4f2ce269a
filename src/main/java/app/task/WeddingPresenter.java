/*
 * Presenter with no logic: the constructor ignores r and onViewReady is empty.
 */
package app.task;

import app.mvp.BasePresenter;

public final class WeddingPresenter  extends BasePresenter {
    public WeddingPresenter(int r){
    }
    @Override
    public final void onViewReady() {

    }
}
