/*
 * Loads the video template category titles and hands them to the presenter's view as strings. If
 * the request throws TaskException, a fixed two-entry fallback list is delivered instead, so the
 * view still gets titles when the request fails.
 */
package app.task;

import java.util.ArrayList;
import java.util.List;

import app.ai.state.TaskException;
import app.brain.view.StringListCallback;
import app.util.AiApiClient;

public final class RecommendLoader implements Runnable {
    public final ResetTask2 presenter;

    public RecommendLoader(ResetTask2 resettask2) {
        presenter = resettask2;
    }

    @Override
    public final void run() {
        try {
            List<String> tabTitles = AiApiClient.getInstance().getVideoTemplateClassifications();
            StringListCallback stringListView = (StringListCallback) presenter.view;
            if (stringListView != null) {
                stringListView.onStringsLoaded(tabTitles);
            }

        } catch (TaskException e) {
            // The fallback always has exactly these two titles, in this order.
            List<String> tabTitles = new ArrayList<>();
            tabTitles.add("每日推荐");
            tabTitles.add("精选");
            StringListCallback stringListView = (StringListCallback) presenter.view;
            if (stringListView != null) {
                stringListView.onStringsLoaded(tabTitles);
            }

        }
    }
}
