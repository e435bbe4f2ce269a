/*
 * Download listener whose four callbacks all do nothing. Passing it to a download means start,
 * progress, success and failure events are ignored.
 */
package app.restore;

import app.util.DownloadManager;

public final class SimpleDownloadListener implements DownloadManager.DownloadListener {
    public SimpleDownloadListener() {
    }

    @Override
    public final void downloadStart(long totalSize) {

    }

    @Override
    public final void downloadSuc(String path, String name) {

    }

    @Override
    public final void downloadFail(String path, String errorMsg) {

    }

    @Override
    public final void downloadProgress(long currentSize, long totalSize) {

    }
}
