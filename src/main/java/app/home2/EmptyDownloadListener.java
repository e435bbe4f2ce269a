/*
 * Download listener whose four callbacks do nothing, for downloads whose progress and outcome no
 * caller needs, such as the icon caching in FunctionFragment.
 */
package app.home2;

import app.util.DownloadManager;

public final class EmptyDownloadListener implements DownloadManager.DownloadListener {
    @Override
    public final void downloadProgress(long progress, long total) {
    }

    @Override
    public final void downloadSuc(String result, String url) {

    }

    @Override
    public final void downloadFail(String url, String error) {

    }

    @Override
    public final void downloadStart(long total) {

    }
}
