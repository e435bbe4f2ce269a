/*
 * Presenter whose load does nothing; the constructor's int argument is ignored.
 */
package app.task;

import app.mvp.BasePresenter;

public final class EmptyPageC extends BasePresenter {


    public EmptyPageC(int i) {

    }

    @Override
    public final void load() {
    }
}
