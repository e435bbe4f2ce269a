/*
 * Background task that loads the video model list from AiApiClient and passes it to the owner's
 * view. On TaskException it passes null rather than an empty list, so the view must handle both a
 * null and a loaded list.
 */
package app.task;

import java.util.List;

import app.ai.state.TaskException;
import app.brain.view.TorvaRaModelCallback;
import app.util.AiApiClient;

public final class LoadListTask2 implements Runnable {
    public final ClipboardPaster owner;

    public LoadListTask2(ClipboardPaster c) {
        this.owner = c;
    }

    @Override
    public final void run() {
        AiApiClient clientInstance;
        List videoModels;
        try {
            clientInstance = AiApiClient.getInstance();

            // getAiVideoModels is called statically; getInstance is called first but its result is
            // not used for this call.
            videoModels = AiApiClient.getAiVideoModels();

            TorvaRaModelCallback view = (TorvaRaModelCallback) this.owner.view;
            if (view != null) {
                view.onModelsLoaded(videoModels);
            }
        } catch (TaskException e) {
            // Other exception types are not caught and leave the task without telling the view.
            TorvaRaModelCallback view = (TorvaRaModelCallback) this.owner.view;
            if (view != null) {
                view.onModelsLoaded(null);
            }
        }
    }
}
