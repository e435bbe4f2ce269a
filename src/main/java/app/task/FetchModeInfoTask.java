/*
 * Fetches a single ModeInfo from the API client and passes it to the owner's view through
 * onModeSelected. Any exception is reported as null, so the view must accept a null mode.
 */
package app.task;

import com.obvetro.retouch.model.ModeInfo;

import app.brain.view.ModeCallbackA;
import app.util.AiApiClient;
import app.mvp.GameView;

/**
 * 获取单个模式信息任务
 */
public final class FetchModeInfoTask implements Runnable {

    public final NoopRow owner;

    public FetchModeInfoTask(NoopRow owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            AiApiClient client = AiApiClient.getInstance();
            ModeInfo result = client.getModelInfo();

            GameView presenter = owner.view;
            if (presenter != null) {
                ((ModeCallbackA) presenter).onModeSelected(result);
            }
        } catch (Exception e) {
            // Every exception is caught, unlike the list tasks, so an attached view is called in
            // every case.
            GameView presenter = owner.view;
            if (presenter != null) {
                ((ModeCallbackA) presenter).onModeSelected(null);
            }
        }
    }
}
