/*
 * Presenter whose load does nothing.
 */
package app.task;

import app.mvp.BasePresenter;

public final class EmptyPageA extends BasePresenter {
    @Override
    public final void load() {
    }
}
