/*
 * DownloadManager listener whose four callbacks all do nothing, for downloads that need no
 * reaction to progress, success or failure.
 */
package app.editor.tabs;

import app.util.DownloadManager;

public final class NoOpDownloadListener implements DownloadManager.DownloadListener {
    @Override public final void downloadProgress(long current, long total) {}
    @Override public final void downloadStart(long total) {}
    @Override public final void downloadSuc(String url, String path) {}
    @Override public final void downloadFail(String url, String reason) {}
}
