/*
 * Presenter with no behavior: the constructor ignores r and onViewReady does nothing.
 */
package app.task;

import app.mvp.BasePresenter;

public final class BrainAgeTestPresenter extends BasePresenter {

    public BrainAgeTestPresenter(int r){
    }
    @Override
    public final void onViewReady() {

    }
}
