package app.sing;

import android.net.Uri;

import app.util.DownloadManager;
import com.obvetro.retouch.activity.repair.sing.SingPreActivity;

import java.io.File;

import l3.m_2;

/**
 * Plays the local file once it has downloaded. Start and progress events are ignored.
 */
public final class VideoDownloadListener implements DownloadManager.DownloadListener {

    public final SingPreActivity activity;
    public final File file;
    public final l3.g_2.a_2 listener;

    public VideoDownloadListener(SingPreActivity activity, File file, m_2 listener) {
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

        Uri videoUri = Uri.parse(file.getAbsolutePath());
        i2.c_2 extractorsFactory = new i2.c_2();
        y2.g_2 videoSource = new y2.g_2(videoUri, listener, extractorsFactory);

        // The player is attached to the view before the source is handed over and playback starts.
        activity.playerView.setPlayer(activity.player);
        activity.playerView.setResizeMode(3);
        activity.player.a(videoSource);
        activity.player.k(true);
    }

    @Override
    public void downloadFail(String sn, String fileName) {
        // The failure toast is moved onto the UI thread.
        activity.runOnUiThread(new DownloadFailToast());
    }
}
