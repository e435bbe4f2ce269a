/*
 * Presenter with an empty onEnter and no other behaviour.
 */
package app.task;

import app.mvp.BasePresenter;

public final class NoopRow extends BasePresenter {
    @Override
    public final void onEnter() {
    }
}
