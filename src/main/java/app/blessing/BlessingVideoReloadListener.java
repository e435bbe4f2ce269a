/*
 * Pull-to-refresh handler that restarts the list from page 1 and queues a BlessingVideoListLoader
 * on TaskExecutor.
 */
package app.blessing;

import androidx.annotation.NonNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.ai.state.TaskExecutor;

import com.obvetro.retouch.activity.repair.video.BlessingVideoListFragment;

public final class BlessingVideoReloadListener implements OnRefreshListener {
    public final BlessingVideoListFragment task;

    public BlessingVideoReloadListener(BlessingVideoListFragment task){
        this.task = task;
    }

    @Override
    public final void onRefresh(@NonNull RefreshLayout refreshLayout) {
        task.page = 1;
        // Load-more is switched back on because a short or empty earlier page may have turned it
        // off. The loader turns it off again if the new first page is short.
        task.refreshLayout.setEnableLoadMore(true);
        TaskExecutor.getInstance().submit(new BlessingVideoListLoader(task));
    }
}
