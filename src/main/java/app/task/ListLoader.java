/*
 * Fetches the time-shadow template list and passes it to the presenter's view. A TaskException
 * gives the view an empty list instead, so an attached view receives a list either way. Other
 * exceptions propagate.
 */
package app.task;

import com.obvetro.retouch.model.AIModel;

import java.util.ArrayList;
import java.util.List;

import app.ai.state.TaskException;
import app.brain.view.ListOnlyCallback;
import app.util.AiApiClient;

public final class ListLoader implements Runnable {
    public final EmptyTask presenter;

    public ListLoader(EmptyTask emptytask) {
        presenter = emptytask;
    }

    @Override
    public final void run() {
        try {
            ArrayList modelList = AiApiClient.getInstance().getTimeShadowTemplates();
            // The view is looked up after the request returns. If it is null at that moment, the
            // result is dropped.
            ListOnlyCallback listView = (ListOnlyCallback) presenter.view;
            if (listView != null) {
                listView.onListOnly(modelList);
            }
        } catch (TaskException e) {
            ListOnlyCallback listView = (ListOnlyCallback) presenter.view;
            if (listView != null) {
                listView.onListOnly(new ArrayList<>());
            }
        }
    }
}
