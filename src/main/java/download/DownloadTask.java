/*
 * Downloads one file over HTTP GET on its own thread and reports the result through a Handler. run
 * writes the response body to the FileInfo's fileName in 4 KB chunks. On success it posts a what=1
 * message carrying the path; a non-200 response or an I/O error posts a what=2 message. The
 * handler is built with the no-argument constructor while the task is being constructed, so it is
 * bound to that thread's Looper. The listener callbacks therefore run there, not on the download
 * thread.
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
import com.obvetro.retouch.ui.view.guideview.GuideLog;

public final class DownloadTask extends Thread {
    public final String url;
    public final FileInfo info;
    public final DownloadListener listener;

    public DownloadTask(FileInfo info, DownloadListener listener) {
        this.url = info.url;
        this.info = info;
        this.listener = listener;
    }

    /**
     * 数据请求开始
     */
    @Override
    @SuppressLint({"NewApi"})
    public final void run() {
        final String url = this.url;
        FileInfo info = this.info;
        final Handler handler = this.handler;
        FileOutputStream outStream = null;
        HttpURLConnection urlConnection = null;

        try {
            GuideLog.e("下载地址" + url);
            urlConnection = (HttpURLConnection) (new URL(RemoteApi.serverUrl(url))).openConnection();
            urlConnection.setRequestMethod("GET");
            // Both timeouts are 10 seconds; a stall past either surfaces as SocketTimeoutException
            // and becomes code 1001.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            // Asking for identity encoding requests an uncompressed body, so the bytes written are
            // the file as served.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            String oldPath = info.fileName;
            String newPath =  info.fileName;
            File oldPathFile = new File(oldPath);
            // oldPath and newPath are the same path, and the file is recreated and opened before
            // the response code is checked, so a non-200 response still leaves an empty file
            // there.
            if (oldPathFile.exists()) {
                oldPathFile.delete();
            }
            FileUtils.createFileIfAbsent(newPath);
            outStream = new FileOutputStream(newPath);
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = urlConnection.getInputStream();
                byte[] buf = new byte[4096];

                while (true) {
                    int sizeRead = is.read(buf);
                    // End of stream means the whole body was written; a delay of 0 just queues the
                    // success message on the handler's thread.
                    if (sizeRead == -1) {
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putBoolean("KEY_DOWN_LOADING", true);
                        b.putString("KEY_DOWN_FILE", newPath);
                        msg.setData(b);
                        msg.what = 1;
                        handler.sendMessageDelayed(msg, 0L);
                        break;
                    }
                    outStream.write(buf, 0, sizeRead);
                }
            } else {
                // This failure message carries no ERROR_MESSAGE, so downloadFailed receives null
                // on this path.
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putBoolean("KEY_DOWN_FAILED", true);
                msg.setData(b);
                msg.what = 2;
                handler.sendMessageDelayed(msg, 0L);
            }
        } catch (SocketTimeoutException e) {
            handler.sendMessageDelayed(this.getErrorMessage("1001"), 0L);
            e.printStackTrace();
        } catch (ConnectException e) {
            handler.sendMessageDelayed(this.getErrorMessage("1002"), 0L);
            e.printStackTrace();
        } catch (IOException e) {
            handler.sendMessageDelayed(this.getErrorMessage("1003"), 0L);
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Dispatches on msg.what: 1 reports success with the saved path, 2 reports failure with the
     * ERROR_MESSAGE code.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            Bundle b = msg.getData();
            switch (msg.what) {
                case 1:
                    boolean isDownLoading = b.getBoolean("KEY_DOWN_LOADING");
                    // Success is delivered only when a listener exists and the loading flag was
                    // set by run.
                    if (listener != null && isDownLoading) {
                        listener.downloadSucced(b.getString("KEY_DOWN_FILE"));
                    }
                    break;
                case 2:
                    String code = b.getString("ERROR_MESSAGE");
                    listener.downloadFailed(code);
            }

        }
    };

    /**
     * Builds the what=2 failure message that carries a numeric code string under ERROR_MESSAGE for
     * the handler.
     */
    private final Message getErrorMessage(String code) {
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putString("ERROR_MESSAGE", code);
        b.putBoolean("KEY_DOWN_FAILED", true);
        msg.setData(b);
        msg.what = 2;
        return msg;
    }

}
