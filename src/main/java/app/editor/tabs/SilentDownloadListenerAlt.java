/*
 * A separate class with the same empty callbacks as SilentDownloadListener; a download using it
 * gets no notice of progress, success or failure.
 */
package app.editor.tabs;

import app.util.DownloadManager;

// Download listener that ignores every callback.
public final class SilentDownloadListenerAlt implements DownloadManager.DownloadListener {
    @Override public final void downloadFail(String path, String message) {}
    @Override public final void downloadProgress(long current, long total) {}
    @Override public final void downloadStart(long total) {}
    @Override public final void downloadSuc(String path, String filePath) {}
}
