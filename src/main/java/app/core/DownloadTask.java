/*
 * Runnable that downloads a URL to a file through FileDownloader, unless the file at savePath
 * already reads as an image.
 */
package app.core;

import android.text.TextUtils;

import java.io.File;

public class DownloadTask implements Runnable {
    public final String savePath;
    public final FileDownloader.DownloadListener listener;
    public final String url;
    public final FileDownloader downloader;

    public DownloadTask(FileDownloader downloader, String savePath, FileDownloader.DownloadListener listener, String url) {
        this.downloader = downloader;
        this.savePath = savePath;
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run() {
        // A non-empty size string from ImageUtils counts as an existing image: the listener gets
        // onStart with the file length and then onSuccess, with no network request.
        if (!TextUtils.isEmpty(ImageUtils.getImageSizeString(savePath))) {
            if (listener != null) {
                listener.onStart(new File(savePath).length());
                listener.onSuccess(savePath, url);
            }
        } else
            downloader.download(url, listener, savePath);
    }
}
