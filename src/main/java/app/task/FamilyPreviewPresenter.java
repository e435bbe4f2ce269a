/*
 * Presenter that does nothing: r is unused and onViewReady is empty.
 */
package app.task;

import app.mvp.BasePresenter;

public final class FamilyPreviewPresenter extends BasePresenter {
    public  FamilyPreviewPresenter(int r){
    }
    @Override
    public final void onViewReady() {

    }
}
