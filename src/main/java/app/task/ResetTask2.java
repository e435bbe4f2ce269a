package app.task;

import app.base.BasePresenter;

/**
 * Presenter with no state of its own, so reset does nothing.
 */
public final class ResetTask2 extends BasePresenter {
    @Override
    public final void onReset() {

    }
}
