package app.task;

import app.mvp.BasePresenter;

/**
 * Presenter with a no-op attach hook; StyleLoader delivers results to its view.
 */
public final class EmptyPageFour extends BasePresenter {
    @Override
    public final void onViewAttached() {
    }
}
