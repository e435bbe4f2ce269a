/*
 * Presenter whose onEnter does nothing, for a page that needs no setup.
 */
package app.task;

import app.mvp.BasePresenter;

public final class EmptyPage extends BasePresenter {
    @Override
    public void onEnter() {
    }
}
