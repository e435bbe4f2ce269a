/*
 * Download listener whose four callbacks all do nothing; HairAdapter uses it when a thumbnail is
 * fetched only to fill its disk cache and the result needs no handling.
 */
package app.editor.tabs;

import app.util.DownloadManager;

public final class EmptyDownloadListener implements DownloadManager.DownloadListener {
    @Override
    public void downloadStart(long fileSize) {
    }

    @Override
    public void downloadProgress(long progress, long fileSize) {
    }

    @Override
    public void downloadSuc(String url, String filePath) {
    }

    @Override
    public void downloadFail(String url, String savePath) {
    }

}
