/*
 * Fetches one page of paintings filtered by the fixed type 视频, using the given page and size, and
 * routes it to the owner's view. The append flag picks onListLoaded or onListRefreshed. A
 * TaskException becomes an empty list sent the same way, so an attached view is called once per
 * run.
 */
package app.task;

import java.util.ArrayList;

import app.brain.view.ListLoadCallback;
import app.ai.state.TaskException;
import app.util.AiApiClient;
import app.mvp.GameView;

/**
 * 获取视频列表任务
 */
public final class FetchVideoListTask implements Runnable {

    public final PresenterHost owner;

    /**
     * Page number and page size are passed unchanged to getLatestPaintings.
     */
    public final int page;
    public final int size;
    /**
     * True sends results to onListLoaded, false to onListRefreshed, on success and on failure
     * alike.
     */
    public final boolean append;

    public FetchVideoListTask(PresenterHost owner, int page, int size, boolean append) {
        this.owner = owner;
        this.page = page;
        this.size = size;
        this.append = append;
    }

    @Override
    public final void run() {
        try {
            AiApiClient client = AiApiClient.getInstance();
            ArrayList result
                    = client.getLatestPaintings(page, size, "视频");

            GameView presenter = owner.view;
            if (presenter != null) {
                if (append) {
                    ((ListLoadCallback) presenter).onListLoaded(result);
                } else {
                    ((ListLoadCallback) presenter).onListRefreshed(result);
                }
            }
        } catch (TaskException e) {
            GameView presenter = owner.view;
            if (presenter != null) {
                // The empty fallback keeps the append or refresh choice, so the view handles
                // failure through its normal path.
                ArrayList result = new ArrayList<>();
                if (append) {
                    ((ListLoadCallback) presenter).onListLoaded(result);
                } else {
                    ((ListLoadCallback) presenter).onListRefreshed(result);
                }
            }
        }
    }
}
