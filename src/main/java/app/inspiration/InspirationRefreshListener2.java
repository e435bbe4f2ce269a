/*
 * Handles pull-to-refresh for InspirationActivity. It turns load-more back on and runs an
 * ImageListLoader with id -1 and true on the activity's presenter, cast to EmptyPageTwo.
 */
package app.inspiration;

import androidx.annotation.NonNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.task.EmptyPageTwo;
import app.mvp.BasePresenter;

import com.obvetro.retouch.activity.repair.inspiration.InspirationActivity;

import app.task.ImageListLoader;

public final class InspirationRefreshListener2 implements OnRefreshListener {
    public final InspirationActivity activity;

    public InspirationRefreshListener2(InspirationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(@NonNull RefreshLayout refreshLayout) {
        InspirationActivity activity = this.activity;
        activity.refreshLayout.setEnableLoadMore(true);
        EmptyPageTwo dataPresenter = (EmptyPageTwo) activity.presenter;
        // The values -1 and true match the TorvaRa refresh; load-more instead passes the last
        // item's id and false.
        BasePresenter.execute(new ImageListLoader(dataPresenter, -1, true));
    }
}
