/*
 * Downloads a file over HTTP GET to a local path, reporting start, progress and outcome through a
 * DownloadListener. Bytes go to a uniquely named temporary file beside the target. They are
 * renamed into place only when the byte count matches the Content-Length, so savePath never holds
 * a partial body. HTTP and I/O failures end in the outer catch, which turns them into a message
 * for onFailure. The singleton also holds a three-thread pool created with it.
 */
package app.core;

import app.util.FileUtils;
import app.cache.AppException;
import app.ui.util.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.RemoteApi;
import app.util.UrlUtils;

public class FileDownloader {
    public static FileDownloader sInstance;
    public ExecutorService executor;

    /**
     * Synchronized, so the instance and its pool are created once even when called from several
     * threads.
     */
    public static synchronized FileDownloader getInstance() {
        if (sInstance == null) {
            sInstance = new FileDownloader();
            sInstance.executor = Executors.newFixedThreadPool(3);
        }
        return sInstance;
    }

    public final void download(String fileUrl, DownloadListener listener, String savePath) {
        int fileLength = 0;
        String errorMsg = "";
        try {
            // RemoteApi.serverUrl turns fileUrl into the request address; listeners are still
            // given the original fileUrl.
            URL url = new URL(RemoteApi.serverUrl(fileUrl));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.connect();
            fileLength = conn.getContentLength();
            if (listener != null)
                listener.onStart(fileLength);
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                BufferedInputStream inputStream = new BufferedInputStream(conn.getInputStream());
                // A random UUID suffix keeps concurrent downloads to the same savePath from
                // writing into one temp file.
                String strSuffix = "." + UUID.randomUUID();
                File tmpFile = new File(savePath + strSuffix);
                if (!tmpFile.getParentFile().exists()) {
                    tmpFile.getParentFile().mkdirs();
                }
                FileOutputStream outputStream = null;
                int totalLen = 0;
                try {
                    outputStream = new FileOutputStream(tmpFile);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        totalLen += len;
                        outputStream.write(buffer, 0, len);
                        if (listener != null)
                            listener.onProgress(totalLen, fileLength);
                    }

                    inputStream.close();
                    outputStream.close();
                } catch (Exception e) {
                    closeQuietly(inputStream);
                    closeQuietly(outputStream);
                    conn.disconnect();
                    FileUtils.deleteRecursively(tmpFile, true);
                    // The exception is rethrown after cleanup so the outer catch reports it to the
                    // listener.
                    throw e;
                }
                // A body whose size differs from the header, for example 900 bytes read against a
                // Content-Length of 1000, is deleted rather than renamed.
                if (totalLen == fileLength) {
                    // The rename holds the same lock as UrlUtils, so nothing holding that lock
                    // sees savePath half-replaced.
                    boolean renamed;
                    synchronized (UrlUtils.lock) {
                        renamed = tmpFile.renameTo(new File(savePath));
                    }
                    if (!renamed) {
                        FileUtils.deleteRecursively(tmpFile, true);
                        if (listener != null)
                            listener.onFailure("文件下载失败", fileUrl);
                    } else if (listener != null)
                        listener.onSuccess(savePath, fileUrl);
                } else {
                    FileUtils.deleteRecursively(tmpFile, true);
                    if (listener != null)
                        listener.onFailure("文件下载失败", fileUrl);
                }
            } else {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getErrorStream(), "utf-8"));
                StringBuffer errorInfo = new StringBuffer("");
                String s;
                while ((s = br.readLine()) != null) {
                    if (s.trim().length() > 0)
                        errorInfo.append(s);
                }
                errorMsg = errorInfo.toString();
                br.close();
                // The non-200 status and error body become an exception, so the outer catch
                // handles it like any other failure.
                throw new AppException(code + ":" + errorMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unknown-host and timeout errors replace describeError's text with fixed messages.
            errorMsg = RestoreApiClient.getInstance().describeError(e, "");
            if (e instanceof UnknownHostException) {
                errorMsg = "net error: unknown host";
            }
            if (e instanceof SocketTimeoutException) {
                errorMsg = "time out";
            }
            AppUtils.logInfo("fileLength:" + fileLength + ",fileUrl:" + fileUrl + ",savePath:" + savePath + "," + errorMsg);
            if (listener != null) {
                listener.onFailure(errorMsg, fileUrl);
            }
        }
    }

    /**
     * Closes the stream and swallows any error, so cleanup in the catch block cannot mask the
     * original exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Within download, onStart comes first once the connection succeeds, then onProgress per
     * chunk, then onSuccess or onFailure.
     */
    public interface DownloadListener {
        void onStart(long fileSize);

        void onProgress(long currentSize, long totalSize);

        void onFailure(String strMsg, String fileUrl);

        void onSuccess(String filePaht, String fileUrl);
    }
}
