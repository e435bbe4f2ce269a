/*
 * Loads the time-shadow templates from the API client and delivers them to the owner's view
 * through onGroupsUpdated. When the client throws TaskException, an empty list is delivered
 * instead.
 */
package app.task;

import java.util.ArrayList;

import app.brain.view.BlessingGroupCallback;
import app.ai.state.TaskException;
import app.util.AiApiClient;
import app.mvp.GameView;

/**
 * 加载时间阴影模板列表任务
 */
public final class FetchAllListTask implements Runnable {

    public final VideoTemplatePage owner;

    public FetchAllListTask(VideoTemplatePage owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            AiApiClient client = AiApiClient.getInstance();
            ArrayList result = client.getTimeShadowTemplates();

            GameView presenter = owner.view;
            if (presenter != null) {
                ((BlessingGroupCallback) presenter).onGroupsUpdated(result);
            }
        } catch (TaskException e) {
            // Only TaskException is caught here, and it becomes an empty list through the same
            // callback, so the view is still called.
            GameView presenter = owner.view;
            if (presenter != null) {
                ((BlessingGroupCallback) presenter).onGroupsUpdated(new ArrayList<>());
            }
        }
    }
}
