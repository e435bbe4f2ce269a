/*
 * Presenter with an empty onEnter; its constructor ignores its int argument.
 */
package app.task;

import app.mvp.BasePresenter;

public final class DividerRow extends BasePresenter {
    public DividerRow(int i) {
    }

    @Override
    public final void onEnter() {
    }
}
