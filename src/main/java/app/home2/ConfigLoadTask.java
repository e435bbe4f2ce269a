/*
 * Fetches the home hot sections through AiApiClient on a worker thread and stores them in the
 * shared AppState.sectionList. It then posts a NumberMemoryWrongTask, built with this task and 7,
 * to the owner's UI thread. A TaskException skips both the store and the post.
 */
package app.home2;

import app.ai.state.AppState;
import app.ai.state.TaskException;
import app.util.AiApiClient;

import com.obvetro.retouch.activity.repair.NumberMemoryWrongTask;

public final class ConfigLoadTask implements Runnable {
    public final HomeFragment2 owner;

    public ConfigLoadTask(HomeFragment2 fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        try {
            AiApiClient.getInstance().getClass();
            AppState.sectionList = AiApiClient.getHomeHots();
            owner.activity.runOnUiThread(new NumberMemoryWrongTask(this, 7));
        } catch (TaskException ignored) {
        }
    }
}
