package app.inspiration;

import app.task.EmptyPageTwo;
import app.mvp.BasePresenter;

import com.obvetro.retouch.activity.repair.inspiration.InspirationActivity;

import app.task.ImageListLoader;

public final class InspirationRefreshListener2 implements h8.f_2 {
    public final InspirationActivity activity;

    public InspirationRefreshListener2(InspirationActivity activity) {
        this.activity = activity;
    }

    /**
     * presenter must be an EmptyPageTwo or the cast throws. -1 with true asks ImageListLoader for
     * a full reload.
     */
    @Override
    public final void b() {
        InspirationActivity activity = this.activity;
        activity.refreshLayout.g(true);
        EmptyPageTwo dataPresenter = (EmptyPageTwo) activity.presenter;
        BasePresenter.execute(new ImageListLoader(dataPresenter, -1, true));
    }
}
