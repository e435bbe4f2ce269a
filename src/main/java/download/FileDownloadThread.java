/*
 * Downloads one file over HTTP GET on its own thread and reports the outcome through a
 * DownloadListener. run() streams the response body to request.fileName, then posts a Message to
 * handler: what 1 carries the saved path, and what 2 marks a failure with an optional error code.
 * DownloadHandler unpacks the Bundle on the thread that constructed this object and calls
 * downloadSucced or downloadFailed. Construct the object on a thread that has a Looper, then call
 * start().
 */
package download;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import app.util.FileUtils;
import app.util.RemoteApi;

import app.poster.FontFileInfo;

import com.obvetro.retouch.ui.view.guideview.GuideLog;

public final class FileDownloadThread extends Thread {
    public final String url;
    public final DownloadListener callback;
    public final FontFileInfo request;
    /**
     * Because this runs in the field initializer, the no-argument Handler binds to the Looper of
     * the constructing thread. Listener callbacks therefore arrive on that thread, not on the
     * download thread.
     */
    @SuppressLint("HandlerLeak")
    public final DownloadHandler handler = new DownloadHandler();

    public FileDownloadThread(FontFileInfo fontFileInfo, DownloadListener downloadCallBack) {
        url = fontFileInfo.url;
        this.request = fontFileInfo;
        this.callback = downloadCallBack;
    }

    @SuppressLint("NewApi")
    @Override
    public final void run() {
        HttpURLConnection connection = null;
        FileOutputStream fos = null;
        Message message;
        Bundle bundle;
        try {
            GuideLog.e("下载地址" + url);
            connection = (HttpURLConnection) new URL(RemoteApi.serverUrl(url)).openConnection();
            connection.setRequestMethod("GET");
            // 10000 ms caps both the connect phase and each single read, so a stalled transfer
            // ends as a SocketTimeoutException.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            // Asks for an uncompressed body, so the bytes copied below reach disk exactly as
            // received.
            connection.setRequestProperty("Accept-Encoding", "identity");
            String filePath = request.fileName;
            File file = new File(filePath);
            // The old file is removed and a new empty one is opened before the response code is
            // known, so a non-200 reply leaves an empty file at filePath.
            if (file.exists()) {
                file.delete();
            }
            FileUtils.createFileIfAbsent(filePath);
            fos = new FileOutputStream(filePath);
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                int len;
                byte[] bytes = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1 at end of stream; len can be
                // smaller than the buffer, which is why write uses (bytes, 0, len).
                while ((len = inputStream.read(bytes)) != -1) {
                    fos.write(bytes, 0, len);
                }
                message = new Message();
                bundle = new Bundle();
                bundle.putBoolean("KEY_DOWN_LOADING", true);
                bundle.putString("KEY_DOWN_FILE", filePath);
                message.setData(bundle);
                message.what = 1;
                // A delay of 0 only enqueues the message; it is handled later on the handler's
                // thread.
                handler.sendMessageDelayed(message, 0);
            } else {
                // No ERROR_MESSAGE is put here, so getString in the handler returns null and
                // downloadFailed receives null for a non-200 response.
                message = new Message();
                bundle = new Bundle();
                bundle.putBoolean("KEY_DOWN_FAILED", true);
                message.setData(bundle);
                message.what = 2;
                handler.sendMessageDelayed(message, 0);
            }
        } catch (SocketTimeoutException e) {
            // This catch and the ConnectException one must come before IOException, which both
            // subclass; that order lets each failure carry its own ERROR_MESSAGE code.
            message = new Message();
            bundle = new Bundle();
            bundle.putString("ERROR_MESSAGE", "1001");
            bundle.putBoolean("KEY_DOWN_FAILED", true);
            message.setData(bundle);
            message.what = 2;
            handler.sendMessageDelayed(message, 0);
            e.printStackTrace();
        } catch (ConnectException e) {
            message = new Message();
            bundle = new Bundle();
            bundle.putString("ERROR_MESSAGE", "1002");
            bundle.putBoolean("KEY_DOWN_FAILED", true);
            message.setData(bundle);
            message.what = 2;
            handler.sendMessageDelayed(message, 0);
            e.printStackTrace();
        } catch (IOException e) {
            message = new Message();
            bundle = new Bundle();
            bundle.putString("ERROR_MESSAGE", "1003");
            bundle.putBoolean("KEY_DOWN_FAILED", true);
            message.setData(bundle);
            message.what = 2;
            handler.sendMessageDelayed(message, 0);
            e.printStackTrace();
        } finally {
            // Runs after success and failure alike, releasing the connection and closing the file
            // stream; a failure to close is only logged.
            if (connection != null) {
                connection.disconnect();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class DownloadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Bundle msgBundle = msg.getData();
            // Values 1 and 2 match what run() posts, and any other value is ignored.
            switch (msg.what) {
                case 1:
                    boolean downloadSucceed = msgBundle.getBoolean("KEY_DOWN_LOADING");
                    if (callback != null && downloadSucceed) {
                        callback.downloadSucced(msgBundle.getString("KEY_DOWN_FILE"));
                    }
                    break;
                case 2:
                    String errorMessage = msgBundle.getString("ERROR_MESSAGE");
                    callback.downloadFailed(errorMessage);
                    break;
                default:
                    break;
            }
        }
    }
}
