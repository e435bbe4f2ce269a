/*
 * Receives a download's outcome: the saved file path, or a failure message.
 */
package download;

public interface DownloadListener {
    void downloadSucced(String path);

    void downloadFailed(String message);
}
