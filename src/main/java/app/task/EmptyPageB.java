/*
 * Presenter whose load does nothing.
 */
package app.task;

import app.mvp.BasePresenter;

public final class EmptyPageB extends BasePresenter {
    @Override
    public final void load() {
    }
}
