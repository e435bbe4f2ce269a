/*
 * Download listener for the preview screen: on success it plays the local file through the
 * activity's player, and on failure it shows a toast. Start and progress events are ignored.
 */
package app.sing;

import android.net.Uri;

import app.util.DownloadManager;
import com.google.android.exoplayer2.ui.PlayerView;
import com.obvetro.retouch.activity.repair.sing.SingPreActivity;

import java.io.File;

import extractor.ExtractorsFactory;
import source.ProgressiveMediaSource;
import upstream.MediaDataSourceFactory;

public final class VideoDownloadListener implements DownloadManager.DownloadListener {

    public final SingPreActivity activity;
    public final File file;
    public final MediaDataSourceFactory listener;

    public VideoDownloadListener(SingPreActivity activity, File file, MediaDataSourceFactory listener) {
        this.activity = activity;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public void downloadStart(long total) {
    }

    @Override
    public void downloadProgress(long progress, long total) {
    }

    @Override
    public void downloadSuc(String sn, String fileName) {

        // The file captured at construction is used, not the sn or fileName passed in.
        Uri videoUri = Uri.parse(file.getAbsolutePath());
        ExtractorsFactory extractorsFactory = new ExtractorsFactory();
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource(videoUri, listener, extractorsFactory);

        activity.playerView.setPlayer(activity.player);
        // RESIZE_MODE_FILL stretches the video to the view's bounds without keeping its aspect
        // ratio.
        activity.playerView.setResizeMode(PlayerView.RESIZE_MODE_FILL);
        activity.player.prepare(videoSource);
        // Playback starts by itself once prepare has loaded enough to play.
        activity.player.setPlayWhenReady(true);
    }

    @Override
    public void downloadFail(String sn, String fileName) {
        // runOnUiThread puts the toast on the main thread, whichever thread reports the failure.
        activity.runOnUiThread(new DownloadFailToast());
    }
}
