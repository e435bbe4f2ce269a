/*
 * Runs on the main looper and drives the poll cycle that RepairManager starts, reading that
 * manager's paintingsId, recordId and listener. Message 101 hands a PollTask to TaskExecutor,
 * which queries the task result over HTTP off the main thread and posts the next code back here. A
 * server code of 0 downloads the result video and posts 1 with its local path; codes 1 and 2 post
 * 3 or 2 and schedule another 101 two seconds later; anything else posts 4. Codes 1 and 4 write
 * the final status to the RetouchDao record that recordId names before the listener is told.
 */
package app.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.BaseResponse;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import android.support.v4.media.StringHelpers;

import app.ai.state.TaskExecutor;
import app.ai.state.VipText;
import app.data.RetouchDao;
import app.util.AiApiClient;
import app.util.DownloadManager;
import app.util.FileUtils;
import app.util.UrlUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public final class RepairHandler extends Handler {

    /**
     * Owner whose fields supply the task id, the record id and the listener.
     */
    public final RepairManager repairHandler;

    public RepairHandler(RepairManager repairHandler, Looper mainLooper) {
        super(mainLooper);
        this.repairHandler = repairHandler;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        int i = msg.what;
        final RepairManager outer = this.repairHandler;
        switch (i) {
            case 1:
                VipText.autoRenewEnabled = true;
                // obj is the absolute path of the downloaded file, stored with status SUCCESS
                // before onCreated receives the record id.
                String originSrcPath = (String) msg.obj;
                RepairedPIC repairedPIC1 = new RepairedPIC();
                repairedPIC1.setPath(originSrcPath);
                repairedPIC1.setPaintingsStatus("SUCCESS");
                RetouchDao.getInstance().updatePicPathAndStatus(outer.recordId, repairedPIC1);
                outer.listener.onCreated(outer.recordId);
                break;
            // Code 2 is posted when the server reports status 2 and is forwarded as onStart.
            case 2:
                VipText.autoRenewEnabled = false;
                outer.listener.onStart();
                break;
            // Code 3 is posted when the server reports status 1 and is forwarded as onComplete.
            case 3:
                VipText.autoRenewEnabled = false;
                outer.listener.onComplete();
                break;
            case 4:
                VipText.autoRenewEnabled = true;
                // obj holds the server's reason, a start exception's message or ""; it is null
                // when code 4 was sent as an empty message.
                String originRespStringDes = (String) msg.obj;
                RepairedPIC repairedPIC = new RepairedPIC();
                repairedPIC.setPaintingsStatus("FAILED");
                RetouchDao.getInstance().updatePicPathAndStatus(outer.recordId, repairedPIC);
                outer.listener.onError(originRespStringDes);
                break;
            case 101:
                // polls the task result again in the background
                TaskExecutor.getInstance().submit(new RepairHandler.PollTask(this));
                break;
        }
    }

    /**
     * Performs one poll of the task result and posts the outcome back to the handler.
     */
    public final static class PollTask implements Runnable {
        public final RepairHandler handler;

        public PollTask(RepairHandler handler) {
            this.handler = handler;
        }

        @Override
        public final void run() {
            // Set by RepairManager.start once the task has been created.
            String paintingsId = handler.repairHandler.paintingsId;
            String url = "https://service.example/api/async-tasks/getTaskResult/" + paintingsId;
            GuideLog.info("getSingTask:传入参数=" + paintingsId);
            // The current user's id and label are appended as query parameters to the server URL
            // that AiApiClient.serverUrl returns.
            String requestUrl = AiApiClient.serverUrl(url) + "?userId=" + UserHelper.getCurrentUser().getId() + "&label=" + UserHelper.getCurrentUser().getLabel();
            String host = UrlUtils.getHost(requestUrl);
            int networkType = AiApiClient.getNetworkType();
            String result;
            // A network type of 0 produces an error response built from the connect_no_net string
            // with no request made; a domain host that fails the reachability check produces one
            // built from an UnknownHostException.
            if (networkType == 0) {
                result = AiApiClient.buildErrorResponse(RetouchApp.appContext.getString(R.string.connect_no_net), null);
            } else if (!TextUtils.isEmpty(host) && UrlUtils.isDomain(host) && networkType != 0 && !AiApiClient.isHostReachable(host)) {
                result = AiApiClient.buildErrorResponse("", new UnknownHostException());
            } else {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(requestUrl).openConnection();
                    // Both timeouts are 60 seconds; this blocks only the TaskExecutor thread.
                    connection.setConnectTimeout(60000);
                    connection.setReadTimeout(60000);
                    connection.setRequestProperty("accept", "*/*");
                    connection.setRequestProperty("connection", "Keep-Alive");
                    connection.setRequestProperty("user-agent",
                            "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
                    connection.setRequestProperty("Charset", "utf-8");
                    int responseCode = connection.getResponseCode();
                    // Only a 200 reply's body is read, in 1024-byte chunks, and decoded as UTF-8.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        try (InputStream inputStream = connection.getInputStream()) {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                            outputStream.flush();
                        }
                        result = outputStream.toString("utf-8");
                        }
                    } else {
                        // Other HTTP codes become an error response whose text is "responseCode:"
                        // followed by the code, for example "responseCode:500".
                        result = AiApiClient.buildErrorResponse("responseCode:" + responseCode, null);
                    }
                } catch (Exception e) {
                    // Any exception during the request becomes an error response, so parsing below
                    // always receives a string.
                    result = AiApiClient.buildErrorResponse("", e);
                } finally {
                    // The connection is released on every path, including failures.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            GuideLog.info("getSingTask:返回结果result=" + result);
            // Real replies and locally built error responses are parsed the same way; Gson returns
            // null for an empty string.
            BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
            if (baseResponse == null) {
                Message message = handler.repairHandler.handler.obtainMessage();
                message.what = 4;
                message.obj = "";
                handler.sendMessage(message);
            } else if (baseResponse.getCode() == 0) {
                // The destination is a timestamped .mp4 file in the internal "repaired" directory,
                // named before the download starts.
                File dstName = new File(FileUtils.getInternalDir("repaired"), StringHelpers.timeStampedName(new StringBuilder(), ".mp4"));
                String downloadPath = dstName.getAbsolutePath();
                // For code 0, obj holds the address to download; an empty one is treated as a
                // failure.
                if (!TextUtils.isEmpty(baseResponse.getObj())) {
                    DownloadManager downloadManager = DownloadManager.getInstance();
                    DownloadManager.DownloadListener downloadCallback = new DownloadManager.DownloadListener() {
                        @Override
                        public void downloadStart(long totalSize) {

                        }

                        @Override
                        public void downloadProgress(long downloadedSize, long totalSize) {

                        }

                        @Override
                        public void downloadSuc(String downloadUrl, String path) {
                            // Success is posted only when the file exists, and it carries the
                            // local file path rather than the path the callback receives.
                            if (dstName != null && dstName.exists()) {
                                Message message = handler.repairHandler.handler.obtainMessage();
                                message.what = 1;
                                message.obj = dstName.getAbsolutePath();
                                handler.sendMessage(message);
                            }
                        }

                        @Override
                        public void downloadFail(String url, String path) {
                            Message message = handler.repairHandler.handler.obtainMessage();
                            message.what = 4;
                            message.obj = "";
                            handler.sendMessage(message);
                        }
                    };
                    downloadManager.download(downloadCallback, baseResponse.getObj(), downloadPath);
                } else {
                    Message message = handler.repairHandler.handler.obtainMessage();
                    message.what = 4;
                    message.obj = "";
                    handler.sendMessage(message);
                }
            } else if (baseResponse.getCode() == 1) {
                // Polling repeats every 2 seconds for as long as the server answers 1 or 2.
                handler.sendEmptyMessage(3);
                handler.repairHandler.handler.sendEmptyMessageDelayed(101, 2000);
            } else if (baseResponse.getCode() == 2) {
                handler.sendEmptyMessage(2);
                handler.repairHandler.handler.sendEmptyMessageDelayed(101, 2000);
            } else {
                // Any other code is passed to the listener as a failure with the server's reason.
                Message message = handler.repairHandler.handler.obtainMessage();
                message.what = 4;
                message.obj = baseResponse.getReason();
                handler.sendMessage(message);
            }
        }
    }
}
