/*
 * Sends a query and category to the chatbot under the fixed time-quote bot name, and gives the
 * text reply to the owner's view through onNamedText. Any exception yields an empty string
 * instead.
 */
package app.task;

import app.brain.view.NamedFlagCallback;
import app.util.AiApiClient;
import app.mvp.GameView;

/**
 * 获取时光记录任务
 */
public final class FetchTimeRecordTask implements Runnable {

    public final TimerPresenter owner;

    /**
     * Passed unchanged to queryChatBot together with category.
     */
    public final String query;
    public final String category;

    public FetchTimeRecordTask(TimerPresenter owner, String query, String category) {
        this.owner = owner;
        this.query = query;
        this.category = category;
    }

    @Override
    public final void run() {
        try {
            AiApiClient client = AiApiClient.getInstance();
            String response = client.queryChatBot("照片时光机-时光语录", query, category);

            GameView presenter = owner.view;
            if (presenter != null) {
                ((NamedFlagCallback) presenter).onNamedText(response);
            }
        } catch (Exception e) {
            // On any failure the view receives an empty string, never null from this path.
            GameView presenter = owner.view;
            if (presenter != null) {
                ((NamedFlagCallback) presenter).onNamedText("");
            }
        }
    }
}
