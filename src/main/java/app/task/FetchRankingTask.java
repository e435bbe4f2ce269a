/*
 * Loads change-image templates with both arguments fixed at 0 and delivers the list to the owner's
 * view through onModesLoaded. An empty list is delivered instead when the client throws
 * TaskException.
 */
package app.task;

import java.util.ArrayList;

import app.brain.view.ModeCallbackA;
import app.ai.state.TaskException;
import app.util.AiApiClient;
import app.mvp.GameView;

public final class FetchRankingTask implements Runnable {

    public final NoopRow owner;

    public FetchRankingTask(NoopRow owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            AiApiClient client = AiApiClient.getInstance();
            // What the two zeros select is defined by getChangeImageTemplates.
            ArrayList result = client.getChangeImageTemplates(0, 0);

            GameView presenter = owner.view;
            if (presenter != null) {
                ((ModeCallbackA) presenter).onModesLoaded(result);
            }
        } catch (TaskException e) {
            // On TaskException the view gets an empty list through the same callback.
            GameView presenter = owner.view;
            if (presenter != null) {
                ((ModeCallbackA) presenter).onModesLoaded(new ArrayList<>());
            }
        }
    }
}
