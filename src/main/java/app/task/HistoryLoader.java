/*
 * Runnable that reads getHistoryList from AiApiClient and passes the result to the DurationPage's
 * view as an ItemsCallback.
 */
package app.task;

import java.util.ArrayList;

import app.util.AiApiClient;
import app.ai.state.TaskException;
import app.brain.view.ItemsCallback;

/**
 * Fetches the recommended functions for the attached history screen. On failure the view gets an
 * empty list.
 */
public final class HistoryLoader implements Runnable {

    public final DurationPage page;

    public HistoryLoader(DurationPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        try {
            AiApiClient client = AiApiClient.getInstance();
            ArrayList dataList = client.getHistoryList();
            if (page.view != null) {
                // An empty result is swapped for a new empty list, so the view never holds the
                // client's list when it has nothing in it. getHistoryList must not return null,
                // since only TaskException is caught.
                if (dataList.isEmpty()) {
                    ((ItemsCallback) page.view).onItemsChanged(new ArrayList());
                } else {
                    ((ItemsCallback) page.view).onItemsChanged(dataList);
                }
            }
        } catch (TaskException e) {
            if (page.view != null) {
                // 异常时，回调空列表
                ((ItemsCallback) page.view).onItemsChanged(new ArrayList<>());
            }
        }
    }
}
