/*
 * Presenter with an empty onEnter; its constructor ignores its int argument.
 */
package app.task;

import app.mvp.BasePresenter;

public final class SpacerRow extends BasePresenter {
    public SpacerRow(int i) {
    }

    @Override
    public final void onEnter() {
    }
}
