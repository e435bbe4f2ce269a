/*
 * Follows one server-side generation task over a socket and reports its state through
 * TaskCallback. resume stores the task parameters, starts an ImageTaskTimeoutChecker every two
 * seconds and connects RetryingSocketClient with this object as listener. onOpen sends the first
 * status query, and onMessage dispatches each reply by its "content" value. For in-progress states
 * onMessage sends the next query itself, so polling is a request/reply chain rather than a timer.
 * The static flag VipText.trialActive is shared state: it gates whether queries go out and whether
 * a SUCCESS reply is processed, and failure or success clears it.
 */
package app.user;

import android.text.TextUtils;

import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import socket.SocketConnection;
import app.ai.state.RetryingSocketClient;
import app.ai.state.TaskException;
import app.ai.state.VipText;
import app.util.AiApiClient;
import app.util.AppExecutors;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

public final class TextToImageTask implements RetryingSocketClient.RetryingSocketListener {
    public String taskId;
    public TaskCallback listener;
    /**
     * Handle to the periodic checker; it is cancelled on success, on error, on socket close and
     * before resume schedules a new one.
     */
    public ScheduledFuture<?> pollFuture;
    /**
     * Reset to 0 by resume each time a task is resumed.
     */
    public int pollCount = 0;
    public int styleType = 0;
    public String styleId = "";
    /**
     * Default of 300 seconds, replaced by any positive value passed to resume.
     */
    public int timeoutSeconds = 300;

    // Waits a moment, then asks the server for the current task status.
    public final void sendStatusQuery() {
        try {
            // Blocks the calling socket callback thread for three seconds, which spaces out
            // successive polls.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        JSONObject request = new JSONObject();
        String message = null;
        try {
            request.put("id", this.taskId);
            request.put("app_name", "照片时光机:" + AppUtils.getVersionName());
        } catch (JSONException e) {
            GuideLog.log("连接出现问题>>>>>>2");
            listener.onError(e.toString());
            e.printStackTrace();
        }
        message = request.toString();
        // Once a failure or success has cleared the flag, further queries are dropped, which ends
        // the polling chain.
        if (VipText.trialActive) {
            RetryingSocketClient.send(message);
        }
    }

    @Override
    public void onOpen() {
        sendStatusQuery();
    }

    @Override
    public void onMessage(String response) {
        try {
            JSONObject json = new JSONObject(response);
            GuideLog.debug("onMessage:message = " + response);

            // optBoolean yields false when "status" is absent, so a reply without it is treated as
            // a failure.
            boolean status = json.optBoolean("status");
            String msg = json.optString("message");
            if (!status) {
                if (!TextUtils.isEmpty(msg)) {
                    VipText.trialActive = false;
                    listener.onError(msg);
                    return;
                }
                // Caught below, where it also cancels the checker before reporting the error.
                throw new TaskException("画作制作失败~");
            }

            TextToImagInfo bean = new TextToImagInfo();
            bean.setContent(json.optString("content"));
            if (json.optString("content").equals("PENDING")) {
                // For PENDING replies "message" holds a number, passed to onPending; optInt gives
                // 0 if it is not numeric.
                bean.setMsg(json.optInt("message"));
            } else {
                bean.setMessage(json.optString("message"));
                bean.setOutput_video(json.optString("output_video"));
                GuideLog.log("sssss" + json.optString("additional_img"));
            }

            if (bean.getContent().equals("FAILED")) {
                String message = "";
                if (!TextUtils.isEmpty(bean.getMessage())) {
                    message = bean.getMessage();
                    // Server messages containing "responseCode" are replaced by a generic "system
                    // is upgrading" notice before reaching the user.
                    if(message.contains("responseCode")){
                        message = "系统正在升级中，请稍后再试";
                    }
                }
                GuideLog.log("画作制作失败>>>>>>>" + bean.getMessage());
                VipText.trialActive = false;
                listener.onError(message);
            } else if (bean.getContent().equals("PENDING")) {
                VipText.trialActive = true;
                // The next query is sent before the callback, so the callback runs only after the
                // three-second sleep in sendStatusQuery.
                sendStatusQuery();
                listener.onPending(bean.getMsg(), this.taskId);
            } else if (bean.getContent().equals("STARTED")) {
                VipText.trialActive = true;
                sendStatusQuery();
                listener.onStarted(this.taskId);
            } else if (bean.getContent().equals("RETRY")) {
                VipText.trialActive = true;
                sendStatusQuery();
                listener.onStarted(this.taskId);
            } else if (bean.getContent().equals("PACKING")) {
                VipText.trialActive = true;
                // No further query is sent for PACKING.
                listener.onPacking(taskId);
            } else if (bean.getContent().equals("PROGRESS")) {
                VipText.trialActive = true;
                sendStatusQuery();
                listener.onProgress(bean.getMessage());
            } else if (bean.getContent().equals("SUCCESS")) {
                pollFuture.cancel(true);
                // The flag is cleared straight away, so a repeated SUCCESS reply is not written to
                // disk a second time.
                if (VipText.trialActive) {
                    VipText.trialActive = false;
                    String base64Video = bean.getOutput_video();

                    if (TextUtils.isEmpty(base64Video)) {
                        throw new TaskException("no video");
                    }
                    // Style 46 with a non-empty styleId asks the server to merge audio; an empty
                    // merge result keeps the original video.
                    if (this.styleType == 46 && !"".equals(this.styleId)) {
                        final String mergedVideo = AiApiClient.getInstance().mergeAudioVideo(this.styleId, base64Video);
                        if (!TextUtils.isEmpty(mergedVideo)) {
                            base64Video = mergedVideo;
                        }
                    }
                    // Named after the current time in milliseconds inside the app's "gif"
                    // directory.
                    File videoFile = new File(FileUtils.getExternalAppDir("gif"), System.currentTimeMillis() + ".mp4");
                    ImageUtils2.writeBase64File(videoFile, base64Video);

                    // A missing or empty file has length 0 and is reported as a generation error.
                    if (!(videoFile.length() > 0L)) {
                        throw new TaskException("generate error");
                    }
                    bean.setMessage(videoFile.getAbsolutePath());
                    bean.setId(json.optString("id"));
                    listener.onSuccess(bean, this.taskId);
                    VipText.trialActive = false;

                    // Closes the shared socket after success, which ends the listener callbacks
                    // for this task.
                    final SocketConnection connection = RetryingSocketClient.connection;
                    if (connection != null) {
                        connection.close();
                    }
                }
            }

        } catch (TaskException | JSONException e) {
            // The null check covers failures that arrive before resume has scheduled the checker.
            if (pollFuture != null) {
                pollFuture.cancel(true);
            }
            VipText.trialActive = false;
            listener.onError(e.toString());
        }
    }

    @Override
    public void onClose() {
        // Reads the field once so the null check and the cancel act on the same future.
        ScheduledFuture future = pollFuture;
        if (future != null) {
            future.cancel(true);
        }
    }

    /**
     * Receives the task state; onError gets either the server's message text or an exception's
     * toString.
     */
    public interface TaskCallback {
        void onStarted(String taskId);

        void onPending(int position, String taskId);

        void onProgress(String message);

        void onSuccess(TextToImagInfo bean, String taskId);

        void onPacking(String taskId);

        void onError(String message);
    }

    // Starts polling the task every two seconds and connects to the status socket.
    public final void resume(String taskId, TaskCallback listener, int styleType, String styleId, int timeoutSeconds) {
        // Set before connecting so that the query sent from onOpen is not dropped by the flag
        // check in sendStatusQuery.
        VipText.trialActive = true;
        GuideLog.log("PAINTINGS_STATUS555");
        pollCount = 0;
        // Zero or negative timeouts fall back to 300 seconds.
        if (timeoutSeconds > 0) {
            this.timeoutSeconds = timeoutSeconds;
        } else {
            this.timeoutSeconds = 300;
        }

        this.styleType = styleType;
        this.styleId = styleId;
        this.listener = listener;
        GuideLog.log("开始继续修复");
        this.taskId = taskId;
        // Cancelling the previous checker keeps a single checker running per instance.
        if (pollFuture != null) {
            pollFuture.cancel(true);
            pollFuture = null;
        }
        // Starts with no delay, then waits two seconds between the end of one run and the start of
        // the next.
        pollFuture = AppExecutors.getInstance().scheduler.scheduleWithFixedDelay(new ImageTaskTimeoutChecker(this), 0L, 2L, TimeUnit.SECONDS);
        RetryingSocketClient.connect(AiApiClient.mainServerHost, this);
    }
}
