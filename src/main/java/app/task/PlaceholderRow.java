/*
 * Presenter with an empty onEnter; its constructor ignores its int argument.
 */
package app.task;

import app.mvp.BasePresenter;

public final class PlaceholderRow extends BasePresenter {
    public PlaceholderRow(int i) {
    }

    @Override
    public final void onEnter() {
    }
}
