/*
 * Presenter whose startup hook does nothing; the index argument is accepted but never read.
 */
package app.task;

import app.mvp.BasePresenter;

public final class BlankPresenter extends BasePresenter {

    public BlankPresenter(int index) {
        super();
    }

    @Override
    public final void onInit() {
    }

}
