/*
 * Reacts to a finished download for BlessingVideoPopup by posting owner.playVideo(path) to the
 * popup activity's UI thread. Start, progress and failure events are ignored, so a failed download
 * shows nothing.
 */
package app.blessing;

import com.obvetro.retouch.activity.repair.video.BlessingVideoPopup;
import app.util.DownloadManager;

public final class DownloadAudioCallback implements DownloadManager.DownloadListener {
    public final BlessingVideoPopup owner;

    public DownloadAudioCallback(BlessingVideoPopup owner) {
        this.owner = owner;
    }

    @Override
    public void downloadStart(long len) {

    }

    @Override
    public void downloadProgress(long progress, long total) {

    }

    @Override
    public void downloadSuc(final String path, String url) {
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() { // 运行在主线程
                owner.playVideo(path);
            }
        });
    }

    @Override
    public void downloadFail(String message, String url) {

    }
}
