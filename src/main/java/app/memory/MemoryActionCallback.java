/*
 * Feeds paging requests from the memory list screen into the activity's presenter, cast to
 * HairPagingLoader. A next-page request submits a LoadPageTask for pageIndex + 1 to the shared
 * TaskExecutor, while a retry calls loadNextPage directly.
 */
package app.memory;

import app.ai.state.TaskExecutor;
import app.history.HistoryLoadCallback;
import app.history.HistoryUpdateCallback;
import app.task.HairPagingLoader;
import app.task.LoadPageTask;

import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;

public final class MemoryActionCallback implements HistoryUpdateCallback, HistoryLoadCallback {

    // 外部类对象，表示activity的指针
    public final MyTimeMemoryActivity activity;

    @Override // 请求下一页数据
    public final void requestNextPage() {
        // The loading flag blocks duplicate requests. It is set before the task is submitted and
        // stays true until something clears it, so repeated calls do nothing in the meantime.
        final int noValue = MyTimeMemoryActivity.NO_VALUE;
        // 获取数据分页加载器
        HairPagingLoader presenter = (HairPagingLoader) this.activity.presenter;
        // 如果没在加载中
        if (!presenter.loading) {
            // 设为正在加载中状态
            presenter.loading = true;
            // 加载数据
            TaskExecutor.getInstance().submit(new LoadPageTask(presenter, presenter.pageIndex + 1));
        }
    }

    @Override
    public final void onRetry() {
        // Retry neither tests nor sets the loading flag itself.
        final int noValue = MyTimeMemoryActivity.NO_VALUE;
        // 获取数据分页加载器
        HairPagingLoader presenter = (HairPagingLoader) this.activity.presenter;
        // 加载数据
        presenter.loadNextPage();
    }

    public MemoryActionCallback(MyTimeMemoryActivity activity) {
        this.activity = activity;
    }
}
