/*
 * Stateless presenter with empty init; fetch tasks read its view to deliver results.
 */
package app.task;

import app.mvp.BasePresenter;

public final class PresenterHost extends BasePresenter {

    @Override
    public final void onInit() {
    }

}
