package repair;

import android.os.AsyncTask;

import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.util.AiApiClient;

/**
 * Repairs one video in the background through the AI server's video restore, and hands the
 * repaired file's path to its callback on the main thread, or null when the repair failed.
 */
public final class RepairTask {
    /**
     * The repair in progress; the callback cancels and clears it once the result arrives.
     */
    public static AsyncTask asyncTask;
    public final String path;
    public final TaskCallback callback;

    public RepairTask(String path, TaskCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    public void execute() {
        asyncTask = new RepairAsyncTask(callback).executeOnExecutor(TaskExecutor.getInstance().executor, path);
    }

    public interface TaskCallback {
        void onResult(String path);
    }

    public static final class RepairAsyncTask extends AsyncTask<String, Void, String> {
        public final TaskCallback callback;

        public RepairAsyncTask(TaskCallback callback) {
            this.callback = callback;
        }

        @Override
        protected String doInBackground(String... paths) {
            try {
                return AiApiClient.getInstance().restoreVideo(paths[0]);
            } catch (TaskException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            callback.onResult(result);
        }
    }
}
