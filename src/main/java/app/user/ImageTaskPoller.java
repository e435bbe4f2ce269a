/*
 * Follows a resumed remote image task over a socket and reports its status to a
 * RepairDetailCallback. startResume stores the task id and callback, starts a timeout task every
 * two seconds on the shared scheduler, then connects to the main server with this object as the
 * socket listener. On open and on most in-progress statuses it sends the task id and app name
 * back, but only while the shared VipText.autoRenewEnabled flag is true. Each message is parsed
 * into a TextToImagInfo and routed by its content status. SUCCESS, parse or status errors and
 * socket close cancel pollFuture, while FAILED, SUCCESS and errors clear the shared flag, which
 * stops further sends.
 */
package app.user;

import android.graphics.Bitmap;

import app.ai.state.TaskException;
import app.ai.state.TaskSocketClient;
import app.ai.state.VipText;
import app.util.AiApiClient;
import app.util.AppExecutors;
import app.util.AppUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageTaskPoller implements TaskSocketClient.TaskSocketListener {
    /**
     * Reset to 0 by startResume; nothing else in this class changes it.
     */
    public int pollCount = 0;
    public String taskId;
    public Listener listener;
    /**
     * Set to 1 by startResume; when nonzero, a SUCCESS result is delivered even if the bitmap
     * check rejects it.
     */
    public int resuming = 0;

    /**
     * Handle for the repeating timeout task; it is null until startResume schedules it, which is
     * why onClose and the error path check for null.
     */
    public ScheduledFuture<?> pollFuture;
    @Override
    public void onOpen() {
        sendHeartbeat();
    }

    /**
     * Blocks the calling thread for one second, then sends {"id": taskId, "app_name": prefix plus
     * version name}. Because onMessage calls it inline, every PENDING, STARTED, RETRY or PROGRESS
     * message delays its callback by at least that second.
     */
    public final void sendHeartbeat() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", this.taskId);
            jsonObject.put("app_name", "照片时光机:" + AppUtils.getVersionName());
        } catch (JSONException e) {
            // A JSON failure is reported through onFailure, and execution then carries on to the
            // send step below.
            GuideLog.error("连接出现问题>>>>>>2");
            ((RepairDetailCallback) this.listener).onFailure(e.toString());
            e.printStackTrace();
        }
        String data2 = jsonObject.toString();
        // The shared flag gates sending, so once a status has cleared it (FAILED, SUCCESS or an
        // error), later calls send nothing.
        if (VipText.autoRenewEnabled) {
            TaskSocketClient.send(data2);
        }

    }

    @Override
    public void onMessage(String msg) {
        TextToImagInfo textToImagInfo;
        try {
            JSONObject json = new JSONObject(msg);
            GuideLog.debug("onMessage:message = " + msg);
            // A false or missing status raises TaskException with the server's message, or a
            // default text if that is empty; the catch block turns it into a failure.
            if (json.optBoolean("status")) {
                textToImagInfo = new TextToImagInfo();
                textToImagInfo.setContent(json.optString("content"));
                // PENDING carries an integer in "message", which becomes the progress value;
                // PROGRESS keeps "message" as text; any other content takes its text from
                // "output". Example: {"status":true,"content":"PENDING","message":3} ends in
                // onPending(3, taskId).
                if (json.optString("content").equals("PENDING")) {
                    textToImagInfo.setMsg(json.optInt("message"));
                } else if (json.optString("content").equals("PROGRESS")) {
                    textToImagInfo.setMessage(json.optString("message"));
                } else {
                    textToImagInfo.setMessage(json.optString("output"));
                }
            } else {
                String message = json.optString("message");
                throw new TaskException(message.isEmpty() ? "图片制作失败~" : message);
            }

            if ("FAILED".equals(textToImagInfo.getContent())) {
                String message2 = textToImagInfo.getMessage();
                GuideLog.error("画作制作失败>>>>>>>" + message2);
                VipText.autoRenewEnabled = false;
                // Any failure text containing "responseCode" is replaced with a fixed user-facing
                // text before it reaches the callback.
                if (message2.contains("responseCode")) {
                    message2 = "系统正在升级中，请稍后再试";
                }
                ((RepairDetailCallback) this.listener).onFailure(message2);
            } else if ("PENDING".equals(textToImagInfo.getContent())) {
                VipText.autoRenewEnabled = true;
                sendHeartbeat();
                ((RepairDetailCallback) this.listener).onPending(textToImagInfo.getMsg(), this.taskId);
            } else if ("STARTED".equals(textToImagInfo.getContent())) {
                VipText.autoRenewEnabled = true;
                sendHeartbeat();
                RepairDetailCallback detailCallback = (RepairDetailCallback) this.listener;
                GuideLog.debug("DetailInfoStartedDetailInfoStarted");
                // STARTED, RETRY and PROGRESS all end in onStart on the callback's inner listener;
                // PACKING instead calls onCancel and sends no heartbeat.
                detailCallback.listener.onStart();
            } else if ("RETRY".equals(textToImagInfo.getContent())) {
                VipText.autoRenewEnabled = true;
                sendHeartbeat();
                RepairDetailCallback detailCallback2 = (RepairDetailCallback) this.listener;
                GuideLog.debug("DetailInfoStartedDetailInfoStarted");
                detailCallback2.listener.onStart();
            } else if ("PACKING".equals(textToImagInfo.getContent())) {
                VipText.autoRenewEnabled = true;
                ((RepairDetailCallback) this.listener).listener.onCancel();
            } else if ("PROGRESS".equals(textToImagInfo.getContent())) {
                VipText.autoRenewEnabled = true;
                sendHeartbeat();
                ((RepairDetailCallback) this.listener).listener.onStart();
            } else if ("SUCCESS".equals(textToImagInfo.getContent())) {
                // The timeout task is cancelled before the bitmap check, so it stops even when the
                // result is dropped; the socket is closed only when the result is delivered.
                this.pollFuture.cancel(true);
                VipText.autoRenewEnabled = false;
                Bitmap bitmap = ImageUtils2.decodeBase64ToBitmap(textToImagInfo.getMessage());
                // a fresh (non-resumed) task ignores results rejected by the bitmap check
                if (!androidx.collection.ColorAndCheckHelpers.isAllBlack(bitmap) || this.resuming != 0) {
                    ((RepairDetailCallback) this.listener).onSuccess(textToImagInfo, this.taskId);
                    TaskSocketClient.close();
                }

            }

        } catch (JSONException | TaskException e) {
            // Guards the case where no timeout task has been scheduled yet.
            if (pollFuture != null) {
                pollFuture.cancel(true);
            }
            VipText.autoRenewEnabled = false;
            ((RepairDetailCallback) this.listener).onFailure(e.getMessage());

        }


    }

    @Override
    public void onClose() {
        if (pollFuture != null) pollFuture.cancel(true);
    }

    /**
     * onMessage and sendHeartbeat cast the stored listener to RepairDetailCallback, so the
     * instance given here must be of that type.
     */
    public static interface Listener {
        void onFailure(String message);

        void onPending(int progress, String message);

        void onSuccess(TextToImagInfo result, String title);
    }

    /**
     * The order matters: the flag is set first so the heartbeat sent from onOpen goes out. The
     * timeout task starts with zero delay and runs every 2 s. Connecting comes last, so socket
     * callbacks find taskId, listener and pollFuture already set.
     */
    public final void startResume(String taskId, RepairDetailCallback listener) {
        VipText.autoRenewEnabled = true;
        com.obvetro.retouch.ui.view.guideview.GuideLog.error("PAINTINGS_STATUS555");

        pollCount=0;
        resuming = 1;
        this.listener = listener;
        com.obvetro.retouch.ui.view.guideview.GuideLog.error("开始继续修复");
        this.taskId = taskId;
        pollFuture = null;
        pollFuture = AppExecutors.getInstance().scheduler.scheduleWithFixedDelay(new TimeoutTask(this), 0L, 2L, TimeUnit.SECONDS);

        TaskSocketClient.connect(AiApiClient.mainServerHost, this);
    }
}
