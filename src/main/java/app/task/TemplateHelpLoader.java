/*
 * Queries the chat bot with a fixed assistant name, an empty string and null, then passes the raw
 * response string to the view as the generated prompt. No exception is caught here, and a null
 * view drops the response.
 */
package app.task;

import app.brain.view.RepairResultCallback;
import app.util.AiApiClient;

public final class TemplateHelpLoader implements Runnable {
    public final WarmupStarter presenter;

    public TemplateHelpLoader(WarmupStarter warmupstarter) {
        presenter = warmupstarter;
    }

    @Override
    public final void run() {
        String jsonResponse = AiApiClient.getInstance().queryChatBot("表情包助手", "", null);

        RepairResultCallback repairResultView = (RepairResultCallback) presenter.view;
        if (repairResultView != null) {
            repairResultView.onPromptGenerated(jsonResponse);
        }
    }
}
