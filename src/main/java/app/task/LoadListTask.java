/*
 * Loads dynamic image templates and delivers them to the owner's view through onGroupsLoaded. When
 * the client throws TaskException, an empty list is delivered instead.
 */
package app.task;

import java.util.ArrayList;

import app.brain.view.BlessingGroupCallback;
import app.ai.state.TaskException;
import app.util.AiApiClient;
import app.mvp.GameView;

/**
 * 加载图片模板列表任务
 */
public final class LoadListTask implements Runnable {

    public final VideoTemplatePage owner;

    public LoadListTask(VideoTemplatePage owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            AiApiClient client = AiApiClient.getInstance();
            ArrayList result = client.getDynamicImageTemplates();

            GameView presenter = owner.view;
            if (presenter != null) {
                ((BlessingGroupCallback) presenter).onGroupsLoaded(result);
            }
        } catch (TaskException e) {
            // Failure goes through the same callback as success, so the view cannot tell an error
            // from an empty result.
            GameView presenter = owner.view;
            if (presenter != null) {
                ((BlessingGroupCallback) presenter).onGroupsLoaded(new ArrayList<>());
            }
        }
    }
}
