package history;

import com.obvetro.retouch.fragment.history.HistoryChildFragment;

import app.ai.state.TaskExecutor;

import app.brain.callbacks2.HistoryLoadTask;

import listener.HistoryLoadCallback;

public final class HistoryLoadRequester implements HistoryLoadCallback {

    public final HistoryChildFragment fragment;

    @Override
    public final void reloadHistory() {
        // Loading is handed to the shared TaskExecutor rather than run on the calling thread.
        TaskExecutor.getInstance().submit(new HistoryLoadTask(fragment, 2));
    }

    public HistoryLoadRequester(HistoryChildFragment fragment) {
        this.fragment = fragment;
    }
}
