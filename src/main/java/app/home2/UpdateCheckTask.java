/*
 * Run on the task executor from the update row: fetches the version check and posts it to the UI
 * thread as an UpdateResultTask.
 */
package app.home2;

import com.obvetro.retouch.model.VersionResult;

import app.util.AiApiClient;

public final class UpdateCheckTask implements Runnable {
    public final UserFragment fragment;

    public UpdateCheckTask(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        VersionResult versionResult = AiApiClient.getInstance().checkAppUpdate();
        fragment.activity.runOnUiThread(new UpdateResultTask(this, versionResult));
    }
}
