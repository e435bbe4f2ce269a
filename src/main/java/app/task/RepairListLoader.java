/*
 * Fetches the change-image template list on the calling thread and passes it to the host's view. A
 * TaskException yields an empty list, so the view is still called back; with no view attached, the
 * result is dropped.
 */
package app.task;

import java.util.ArrayList;

import app.ai.state.TaskException;
import app.brain.view.AiModelCallback;
import app.mvp.GameView;
import app.util.AiApiClient;

public final class RepairListLoader implements Runnable {

    public final AllPicEditPanel host;

    public RepairListLoader(AllPicEditPanel allPicEditPanel) {
        this.host = allPicEditPanel;
    }

    @Override
    public final void run() {
        ArrayList arrayList;
        AllPicEditPanel allPicEditPanel = this.host;
        try {
            AiApiClient.getInstance().getClass();
            arrayList = AiApiClient.getChangeImageTemplates(0, 0);
        } catch (TaskException unused) {
            arrayList = new ArrayList();
        }
        GameView gameView = allPicEditPanel.view;
        if (gameView == null) {
            return;
        }
        ((AiModelCallback) gameView).onUpdatePicturesLoaded(arrayList);
    }
}
