/*
 * Empty presenter: r is ignored and onViewReady performs no work.
 */
package app.task;

import app.mvp.BasePresenter;

public final class DesPresenter extends BasePresenter {

    public DesPresenter(int r){
    }

    @Override
    public final void onViewReady() {

    }
}
