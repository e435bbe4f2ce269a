/*
 * DownloadManager listener whose four callbacks do nothing, for downloads where start, progress,
 * success and failure need no reaction.
 */
package app.emoji.tasks;

import app.util.DownloadManager;

public final class EmptyDownloadListener implements DownloadManager.DownloadListener {
    @Override
    public final void downloadFail(String url, String e) {
    }

    @Override
    public final void downloadProgress(long currentSize, long totalSize) {
    }

    @Override
    public final void downloadStart(long totalSize) {
    }

    @Override
    public final void downloadSuc(String url, String outPath) {
    }
}
