/*
 * Receives download events for one motion GIF started by MotionListLoader. Only success is acted
 * on, by posting a GifPreviewTask with the saved path to the activity's UI thread.
 */
package app.activity.listeners;

import app.core.FileDownloader;

public class GifDownloadListener implements FileDownloader.DownloadListener {

    public final MotionListLoader task;

    public GifDownloadListener(MotionListLoader task) {
        this.task = task;
    }

    @Override
    public void onStart(long totalSize) {
    }

    @Override
    public void onProgress(long progress, long total) {

    }

    @Override
    public void onSuccess(String path, String key) {
        task.activity.runOnUiThread(new GifPreviewTask(this, path));
    }

    @Override
    public void onFailure(String error, String key) {

    }
}
