/*
 * Fetches the same template list as TemplateLoader but delivers it to the EmptyPageB view through
 * ModeCallbackC.onModeListC, with an empty list after a TaskException.
 */
package app.task;

import java.util.ArrayList;

import app.mvp.GameView;
import app.util.AiApiClient;
import app.ai.state.TaskException;
import app.brain.view.ModeCallbackC;

public final class TemplateLoaderTwo implements Runnable {

    public final EmptyPageB page;

    public TemplateLoaderTwo(EmptyPageB presenter) {
        page = presenter;
    }

    @Override
    public void run() {
        try {
            AiApiClient client = AiApiClient.getInstance();
            ArrayList dataList = client.getTemplateList();
            if (page.view != null) {
                ((ModeCallbackC)page.view).onModeListC(dataList);
            }
        } catch (TaskException e) {
            // Reading the view once keeps the null check and the call on one reference.
            GameView v = page.view;
            if (v != null) {
                ((ModeCallbackC)v).onModeListC(new ArrayList<>());
            }
        }
    }
}
