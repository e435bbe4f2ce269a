/*
 * Supplies a DownloadManager.DownloadListener for downloads whose outcome needs no handling;
 * failures, progress and results are dropped without logging or retry.
 */
package app.editor.tabs;

import app.util.DownloadManager;

// Download listener that ignores every callback.
public final class SilentDownloadListener implements DownloadManager.DownloadListener {
    @Override public final void downloadFail(String path, String message) {}
    @Override public final void downloadProgress(long current, long total) {}
    @Override public final void downloadStart(long total) {}
    @Override public final void downloadSuc(String path, String filePath) {}
}
