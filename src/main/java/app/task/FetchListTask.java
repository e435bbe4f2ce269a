/*
 * Fetches one page of paintings by tag and routes it to the owner's view. The append flag decides
 * whether the view's onListLoaded or onListRefreshed receives it. A TaskException is reported as
 * an empty list through the same route, so an attached view is called once per run either way.
 */
package app.task;

import java.util.ArrayList;

import app.brain.view.ListLoadCallback;
import app.ai.state.TaskException;
import app.util.AiApiClient;
import app.mvp.GameView;

/**
 * 获取列表任务
 */
public final class FetchListTask implements Runnable {

    public final PresenterHost owner;

    /**
     * Page number passed unchanged to getRandomPaintingsByTag.
     */
    public final int page;
    /**
     * True sends the result to onListLoaded, false to onListRefreshed, for both success and
     * failure.
     */
    public final boolean append;

    public FetchListTask(PresenterHost owner, int page, boolean append) {
        this.owner = owner;
        this.page = page;
        this.append = append;
    }

    @Override
    public final void run() {
        try {
            AiApiClient client = AiApiClient.getInstance();
            ArrayList result
                    = client.getRandomPaintingsByTag(page);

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
                // A failed page is reported as an empty list through the callback the success path
                // would have used.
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
