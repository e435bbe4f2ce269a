/*
 * Background task that loads video models and passes them to the owning page's loadMotionModels
 * while that page has a view attached.
 */
package app.task;

import java.util.ArrayList;
import java.util.List;

import app.ai.state.TaskException;
import app.util.AiApiClient;

public final class LoadListWithCheckTask implements Runnable {
    public final TorvaRaPage owner;

    public LoadListWithCheckTask(TorvaRaPage a) {
        this.owner = a;
    }

    @Override
    public final void run() {
        try {
            AiApiClient clientInstance = AiApiClient.getInstance();
            List videoModels = AiApiClient.getAiVideoModels();

            if (this.owner.view != null) {
                // A null or empty successful result causes no call at all, so the page keeps its
                // current list. A TaskException, by contrast, pushes an empty list and clears it.
                if (videoModels != null && !videoModels.isEmpty()) {
                    this.owner.loadMotionModels(videoModels);
                }
            }
        } catch (TaskException e) {
            if (this.owner.view != null) {
                this.owner.loadMotionModels(new ArrayList<>());
            }
        }
    }
}
