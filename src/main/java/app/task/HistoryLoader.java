package app.task;

import java.util.ArrayList;

import app.util.AiApiClient;
import app.ai.state.TaskException;
import app.view.HistoryView;

/**
 * Fetches the history list for the attached view. On failure the view gets an empty list.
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
            // With no view attached the fetched list is dropped and nothing is kept.
            if (page.view != null) {
                if (dataList.isEmpty()) {
                    ((HistoryView)page.view).showHistory(new ArrayList());
                } else {
                    ((HistoryView)page.view).showHistory(dataList);
                }
            }
        } catch (TaskException e) {
            if (page.view != null) {
                // 异常时，回调空列表
                ((HistoryView)page.view).showHistory(new ArrayList<>());
            }
        }
    }
}
