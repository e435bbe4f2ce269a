/*
 * Load-more handler that hands the next page fetch to TaskExecutor as a BlessingVideoMoreLoader,
 * so the network call stays off the UI thread.
 */
package app.blessing;

import androidx.annotation.NonNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import app.ai.state.TaskExecutor;

import com.obvetro.retouch.activity.repair.video.BlessingVideoListFragment;

public final class BlessingVideoLoadListener implements OnLoadMoreListener {

    public final BlessingVideoListFragment task;

    public BlessingVideoLoadListener(BlessingVideoListFragment task){
        this.task = task;
    }

    @Override
    public final void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        int flag = BlessingVideoListFragment.DEFAULT_FLAG;
        // The page counter is not touched here; the loader advances it after a fetch returns.
        TaskExecutor.getInstance().submit(new BlessingVideoMoreLoader(task));
    }
}
