package app.blessing;

import com.obvetro.retouch.activity.repair.video.BlessingVideoPopup;
import app.util.DownloadManager;

/**
 * Plays the file through the popup once the download succeeds. Start, progress and failure are
 * ignored, so a failed download plays nothing and shows no message.
 */
public final class DownloadAudioCallback implements DownloadManager.DownloadListener {
    public final BlessingVideoPopup owner;

    public DownloadAudioCallback(BlessingVideoPopup owner) {
        this.owner = owner;
    }

    @Override
    public void downloadStart(long l) {

    }

    @Override
    public void downloadProgress(long l, long l1) {

    }

    @Override
    public void downloadSuc(final String path, String s1) {
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() { // 运行在主线程
                owner.playVideo(path);
            }
        });
    }

    @Override
    public void downloadFail(String s, String s1) {

    }
}
