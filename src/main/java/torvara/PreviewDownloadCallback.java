/*
 * Handles the result of one material download in the preview activity, then moves the download
 * chain along. activity.pendingIndex counts retries for the current item, and
 * activity.selectedIndex is the next index to start.
 */
package torvara;

import com.obvetro.retouch.activity.repair.torvara.TorvaRaPreviewActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.ToastHelper;
import download.DownloadListener;

public final class PreviewDownloadCallback implements DownloadListener {
    public final TorvaRaPreviewActivity activity;
    public final int position;

    @Override // download.DownloadListener
    public final void downloadFailed(String message) {
        GuideLog.e("动态照片素材下载失败");
        // A failure retries this.position while pendingIndex is below 3. Starting from 0, failures
        // raise it to 1, 2 and 3 with a retry each. The fourth failure in a row shows the message,
        // resets the count and moves to selectedIndex plus one.
        int i = this.activity.pendingIndex;
        if (i < 3) {
            this.activity.pendingIndex = i + 1;
            TorvaRaPreviewActivity.startDownload(this.activity, this.position);
            return;
        }
        ToastHelper.showToast(message);
        this.activity.pendingIndex = 0;
        this.activity.selectedIndex++;
        TorvaRaPreviewActivity.startDownload(this.activity, this.activity.selectedIndex);
    }

    @Override // download.DownloadListener
    public final void downloadSucced(String path) {
        GuideLog.e("动态照片素材下载成功");
        TorvaRaPreviewActivity torvaRaPreviewActivity = this.activity;
        // On success the retry count resets to 0 before the next index starts, so each item gets
        // its own set of retries.
        torvaRaPreviewActivity.pendingIndex = 0;
        torvaRaPreviewActivity.selectedIndex++;
        TorvaRaPreviewActivity.startDownload(torvaRaPreviewActivity, torvaRaPreviewActivity.selectedIndex);
    }

    public PreviewDownloadCallback(TorvaRaPreviewActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
}
