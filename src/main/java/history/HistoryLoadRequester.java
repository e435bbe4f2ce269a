/*
 * Load-more handler: each time the refresh layout asks for more rows, it submits a new
 * HistoryLoadTask for the fragment to the TaskExecutor singleton.
 */
package history;

import androidx.annotation.NonNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import com.obvetro.retouch.fragment.history.HistoryChildFragment;

import app.ai.state.TaskExecutor;

import app.brain.callbacks2.HistoryLoadTask;


public final class HistoryLoadRequester implements OnLoadMoreListener {

    public final HistoryChildFragment fragment;

    @Override
    public final void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The load runs through the executor rather than inside this callback, and the
        // refreshLayout argument is not used here.
        TaskExecutor.getInstance().submit(new HistoryLoadTask(fragment, 2));
    }

    public HistoryLoadRequester(HistoryChildFragment fragment) {
        this.fragment = fragment;
    }
}
