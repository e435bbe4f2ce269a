package app.blessing;

import app.ai.state.TaskExecutor;
import app.refresh.HistoryLoadCallback;

import com.obvetro.retouch.activity.repair.video.BlessingVideoListFragment;

public final class BlessingVideoLoadListener implements HistoryLoadCallback {

    public final BlessingVideoListFragment task;

    public BlessingVideoLoadListener(BlessingVideoListFragment task){
        this.task = task;
    }

    @Override
    public final void onLoadMore() {
        int flag = BlessingVideoListFragment.DEFAULT_FLAG;
        // Fetches the fragment's current page; the loader advances the page only on success.
        TaskExecutor.getInstance().submit(new BlessingVideoMoreLoader(task));
    }
}
