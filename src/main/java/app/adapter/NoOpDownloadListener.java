package app.adapter;

import app.util.DownloadManager;

/**
 * Ignores every download callback. It is used where only the file written to disk matters, not
 * progress or outcome.
 */
public final class NoOpDownloadListener implements DownloadManager.DownloadListener {
    @Override
    public final void downloadFail(String str, String str2) {
    }

    @Override
    public final void downloadProgress(long j, long j2) {
    }

    @Override
    public final void downloadStart(long j) {
    }

    @Override
    public final void downloadSuc(String str, String str2) {
    }
}
