/*
 * Fetches the template list through AiApiClient for the EmptyPageThree view via onListCallbackE; a
 * TaskException sends an empty list instead, and nothing is sent while the view is null.
 */
package app.task;

import java.util.ArrayList;

import app.util.AiApiClient;
import app.ai.state.TaskException;
import app.brain.view.ListCallbackE;

public final class TemplateLoader implements Runnable {

    public final EmptyPageThree page;

    public TemplateLoader(EmptyPageThree presenter) {
        page = presenter;
    }

    @Override
    public void run() {
        try {
            AiApiClient client = AiApiClient.getInstance();
            ArrayList dataList = client.getTemplateList();
            if (page.view != null) {
                ((ListCallbackE)page.view).onListCallbackE(dataList);
            }
        } catch (TaskException e) {
            if (page.view != null) {
                ((ListCallbackE)page.view).onListCallbackE(new ArrayList<>());
            }
        }
    }
}
