/*
 * Tracks app downloads started from a shown full-screen ad by toggling the downloading flag on the
 * AdManager reached through the loader. It also logs each download event with its byte counts and
 * names under the DML tag. Only idle clears the flag and only active progress sets it; pause,
 * failure, finish and install just log, so after any of them the flag stays true.
 */
package app.ads;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

public class AppDownloadListener implements TTAppDownloadListener {
    public final FullScreenLoader loader;

    public AppDownloadListener(FullScreenLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onIdle() {
        loader.manager.downloading = false;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
        // The check avoids rewriting the flag on every progress update; the result is the same
        // either way.
        if (!loader.manager.downloading) {
            loader.manager.downloading =true;
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        Log.d("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);
    }

}
