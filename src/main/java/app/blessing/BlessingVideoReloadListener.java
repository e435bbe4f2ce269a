package app.blessing;

import app.ai.state.TaskExecutor;
import app.refresh.HistoryUpdateCallback;

import com.obvetro.retouch.activity.repair.video.BlessingVideoListFragment;

public final class BlessingVideoReloadListener implements HistoryUpdateCallback {
    public final BlessingVideoListFragment task;

    public BlessingVideoReloadListener(BlessingVideoListFragment task){
        this.task = task;
    }

    @Override
    public final void onRefresh() {
        // Refresh restarts at page 1 and re-enables load-more, which a short page had turned off.
        task.page = 1;
        task.refreshLayout.setLoadMoreEnabled(true);
        TaskExecutor.getInstance().submit(new BlessingVideoListLoader(task));
    }
}
