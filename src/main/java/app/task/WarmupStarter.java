/*
 * Presenter whose startTask runs a TemplateLoader2 bound to it in the background.
 */
package app.task;

import app.mvp.BasePresenter;

public final class WarmupStarter extends BasePresenter {
    @Override
    public final void startTask() {
        BasePresenter.runInBackground(new TemplateLoader2(this));
    }
}
