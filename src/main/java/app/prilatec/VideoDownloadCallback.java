/*
 * Handles the result of a download started for PrilaTecSelectPicActivity. It retries through
 * activity.downloadBackground and uses activity.stateFlag as the shared retry counter.
 */
package app.prilatec;

import app.ai.state.ToastHelper;
import com.obvetro.retouch.activity.repair.draw.PrilaTecSelectPicActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import download.DownloadListener;

import java.io.File;

public final class VideoDownloadCallback implements DownloadListener {

    /** Scope capture: the host activity the lambda used to reach through. */
    public final PrilaTecSelectPicActivity activity;
    public final File file;
    public final String fileName;

    public VideoDownloadCallback(PrilaTecSelectPicActivity activity, File file,
                                 String fileName) {
        this.activity = activity;
        this.file = file;
        this.fileName = fileName;
    }

    @Override
    public void downloadSucced(String path) {
        GuideLog.error("视频素材下载成功");
        // The counter is reset on success, and the preview uses the stored file's path, not the
        // path argument.
        activity.stateFlag = 0;
        activity.showPreview(file.getAbsolutePath());
    }

    @Override
    public void downloadFailed(String message) {
        // With stateFlag starting at 0, the first three failures raise it to 1, 2 and 3 and start
        // a new download each time. The fourth failure shows the toast on the UI thread and resets
        // the counter to 0, so one request makes at most four attempts.
        GuideLog.error("视频素材下载失败");

        // retry up to three times before giving up
        if (activity.stateFlag < 3) {
            activity.stateFlag++;
            activity.downloadBackground(file, fileName);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showToast("下载失败，请检查网络后重新尝试~");
                }
            });
            activity.stateFlag = 0;
        }
    }
}
