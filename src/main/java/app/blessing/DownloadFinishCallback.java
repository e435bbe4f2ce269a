/*
 * Handles a video download for the make screen. On success it plays the downloaded file on the
 * make activity. On failure it shows a "file load failed" toast and closes the make activity. Both
 * outcomes run through hostActivity.runOnUiThread, which need not be the same object as activity.
 */
package app.blessing;

import android.app.Activity;

import app.ai.state.ToastHelper;
import app.util.DownloadManager;
import com.obvetro.retouch.activity.repair.video.BlessingVideoMakeActivity;

public final class DownloadFinishCallback implements DownloadManager.DownloadListener {
    public final BlessingVideoMakeActivity activity;
    public final Activity hostActivity;

    public DownloadFinishCallback(BlessingVideoMakeActivity activity, Activity hostActivity) {
        this.activity = activity;
        this.hostActivity = hostActivity;
    }

    @Override
    public void downloadStart(long total) {
    }

    @Override
    public void downloadProgress(long total, long progress) {
    }

    @Override
    public void downloadSuc(final String path, final String originName) {
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.playVideo(path);
            }
        });
    }

    @Override
    public void downloadFail(String t, String e) {
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The local copies the make activity field, so finish() closes the make screen,
                // not hostActivity.
                Activity activity = DownloadFinishCallback.this.activity;
                ToastHelper.showToast("文件加载失败");
                activity.finish();
            }
        });
    }
}
