/*
 * Fetches one given page of cloud storage entries for HairPagingLoader and passes non-empty
 * results to the view. It then reports whether more pages may follow and clears the loader's
 * loading flag in finally.
 */
package app.task;

import app.ai.state.TaskException;
import app.util.RemoteApi;
import app.brain.view.ToggleCallback;

import java.util.ArrayList;

public final class LoadPageTask implements Runnable {
    public final HairPagingLoader loader;
    public final int pageIndex;

    public LoadPageTask(HairPagingLoader loader, int pageIndex) {
        this.loader = loader;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        int targetPage = this.pageIndex;
        HairPagingLoader loader = this.loader;
        try {
            ArrayList items = RemoteApi.getInstance().queryCloudStorage(targetPage, loader.pageSize);
            // 能取到 20 条就认为可能还有下一页
            boolean hasMore = items.size() >= loader.pageSize;
            // loader.pageIndex moves to the target page only when items came back, so an empty
            // page leaves it unchanged. onFlagChanged still runs, and in that case it receives
            // false.
            if (loader.view != null) {
                if (!items.isEmpty()) {
                    loader.pageIndex = targetPage;
                    ToggleCallback callback = (ToggleCallback) loader.view;
                    callback.onItemsLoaded(items);
                }
                ToggleCallback callback = (ToggleCallback) loader.view;
                callback.onFlagChanged(hasMore);
            }
        } catch (TaskException e) {
            // 判断是否有回调接口
            if (loader.view != null) {
                ToggleCallback callback = (ToggleCallback) loader.view;
                // A failed request reports that no further pages follow.
                callback.onFlagChanged(false);
            }
        } finally {
            loader.loading =false;
        }
    }
}
