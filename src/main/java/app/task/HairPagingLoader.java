/*
 * Presenter that loads cloud storage entries in pages of 20 on TaskExecutor and reports them to a
 * view that must implement ToggleCallback. pageIndex and loading are shared with LoadPageTask,
 * which fetches a given page, while loadNextPage always starts over at page 1. The loading flag
 * blocks a second request until the running one clears it in finally. formatFileSize turns byte
 * counts into readable text.
 */
package app.task;

import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.mvp.BasePresenter;
import app.mvp.GameView;
import app.util.RemoteApi;
import app.brain.view.ToggleCallback;

import java.util.ArrayList;

public final class HairPagingLoader extends BasePresenter {

    public int pageIndex = 1;
    public final int pageSize = 20;
    public boolean loading = false;

    /**
     * Thresholds use binary units: 1023 gives "1023B", 1536 gives "1.50KB" and 3145728 gives
     * "3.00MB". The product 1024 * 1024 * 1024 still fits in an int.
     */
    public final String formatFileSize(long len) {
        if (len < 1024) {
            return len + "B";
        } else if (len < 1024 * 1024) {
            return String.format("%.2fKB", len / 1024.0);
        } else if (len < 1024 * 1024 * 1024) {
            return String.format("%.2fMB", len / (1024.0 * 1024.0));
        } else {
            return String.format("%.2fGB", len / (1024.0 * 1024.0 * 1024.0));
        }
    }

    public final void loadNextPage() {
        if (this.loading) {
            return;
        }
        this.loading = true;

        // Resetting pageIndex to 1 makes this call a reload of the first page rather than a fetch
        // of the following one.
        pageIndex = 1;
        TaskExecutor exec = TaskExecutor.getInstance();
        final HairPagingLoader loader = this;
        exec.submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    ArrayList list1 = RemoteApi.getInstance().queryCloudStorage(loader.pageIndex, loader.pageSize);
                    GameView currentView = loader.view;
                    if (currentView != null) {
                        ToggleCallback callback = (ToggleCallback) currentView;
                        callback.onItemsUpdated(list1);
                        currentView = loader.view;
                        if (currentView != null) {
                            callback = (ToggleCallback) currentView;
                            callback.onStarted();
                        }
                    }
                } catch (TaskException e) {
                    // On TaskException the view receives an empty list followed by onStarted, in
                    // the same order as on success.
                    GameView currentView = loader.view;
                    if (currentView != null) {
                        ToggleCallback callback = (ToggleCallback) currentView;
                        ArrayList emptyList = new ArrayList<>();
                        callback.onItemsUpdated(emptyList);
                        currentView = loader.view;
                        callback = (ToggleCallback) currentView;
                        callback.onStarted();
                    }
                } finally {
                    loader.loading = false;
                }
            }

        });
    }

    @Override
    public final void onViewReady() {

    }
}
