/*
 * Follows a resumed restore task over a socket connected to the backup server and reports its
 * status to a RepairResultHandler2. startResume stores the task id and handler, schedules
 * TimeoutCheckTask2 every two seconds, then connects with this object as the socket listener.
 * Heartbeats carrying the task id and app name go out on open and on in-progress statuses, only
 * while VipText.autoRenewEnabled is true. Each message becomes a TextToImagInfo. Failures go to
 * reportFailure, a usable SUCCESS goes to handleResult, and the other statuses go to the handler's
 * callback.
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

public final class RestorePoller implements TaskSocketClient.TaskSocketListener {
    public String taskId;
    public Listener listener;
    /**
     * Set to 1 by startResume; when nonzero, a SUCCESS result is delivered even if the bitmap
     * check rejects it.
     */
    public int resuming = 0;
    /**
     * Reset to 0 by startResume and incremented by TimeoutCheckTask2, which gives up once it
     * passes 150.
     */
    public int pollCount = 0;


    /**
     * Handle for the TimeoutCheckTask2 schedule; it is null until startResume sets it.
     */
    public ScheduledFuture<?> pollFuture;

    @Override
    public void onOpen() {
        sendHeartbeat();
    }

    /**
     * Sleeps one second on the calling thread, then sends {"id": taskId, "app_name": prefix plus
     * version name} only while the shared flag is true; on a JSON error the handler is told and
     * execution reaches the send step anyway.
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
            GuideLog.error("连接出现问题>>>>>>2");
            ((RepairResultHandler2) this.listener).reportFailure(e.toString(), this.taskId);
            e.printStackTrace();
        }
        String data2 = jsonObject.toString();
        if (VipText.autoRenewEnabled) {
            TaskSocketClient.send(data2);
        }

    }


    @Override
    public void onMessage(String msg) {
        TextToImagInfo textToImagInfo;

        try {
            JSONObject jsonObj = new JSONObject(msg);
            boolean statusOk = jsonObj.optBoolean("status");
            if (statusOk) {
                textToImagInfo = new TextToImagInfo();
                textToImagInfo.setContent(jsonObj.optString("content"));
                // PENDING carries an integer progress in "message"; every other status keeps
                // "message" as text and also reads "additional_img", so here the result image
                // comes from "message" rather than "output".
                if (jsonObj.optString("content").equals("PENDING")) {
                    textToImagInfo.setMsg(jsonObj.optInt("message"));
                } else {
                    textToImagInfo.setMessage(jsonObj.optString("message"));
                    textToImagInfo.setAdditional_img(jsonObj.optString("additional_img"));
                    com.obvetro.retouch.ui.view.guideview.GuideLog.error("sssss" + jsonObj.optString("additional_img"));
                }
            } else {
                // A false status always fails with the same fixed text; the server's own message
                // is not used here.
                throw new TaskException("画作制作失败~");
            }

            if ("FAILED".equals(textToImagInfo.getContent())) {
                String message = textToImagInfo.getMessage();
                com.obvetro.retouch.ui.view.guideview.GuideLog.error("画作制作失败>>>>>>>" + message);
                VipText.autoRenewEnabled=false;
                // A failure text containing "responseCode" is swapped for a fixed user-facing
                // text.
                if (message.contains("responseCode")) {
                    message = "系统正在升级中，请稍后再试";
                }

                ((RepairResultHandler2) this.listener).reportFailure(message, this.taskId);
            } else if ("PENDING".equals(textToImagInfo.getContent())) {
                VipText.autoRenewEnabled=true;
                // PENDING passes the integer progress to the handler's callback after a heartbeat;
                // STARTED, RETRY and PROGRESS all call onStart, and PACKING calls onCancel without
                // a heartbeat.
                sendHeartbeat();
                ((RepairResultHandler2) this.listener).callback.onProgress(textToImagInfo.getMsg());
            } else if ("STARTED".equals(textToImagInfo.getContent())) {
                VipText.autoRenewEnabled=true;
                sendHeartbeat();
                ((RepairResultHandler2) this.listener).callback.onStart();
            } else if ("RETRY".equals(textToImagInfo.getContent())) {
                VipText.autoRenewEnabled=true;
                sendHeartbeat();
                ((RepairResultHandler2) this.listener).callback.onStart();
            } else if ("PACKING".equals(textToImagInfo.getContent())) {
                VipText.autoRenewEnabled=true;
                ((RepairResultHandler2) this.listener).callback.onCancel();
            } else if ("PROGRESS".equals(textToImagInfo.getContent())) {
                VipText.autoRenewEnabled=true;
                sendHeartbeat();
                ((RepairResultHandler2) this.listener).callback.onStart();
            } else if ("SUCCESS".equals(textToImagInfo.getContent())) {
                // No null check here, so a SUCCESS message relies on startResume having set
                // pollFuture.
                pollFuture.cancel(true);
                VipText.autoRenewEnabled=false;
                Bitmap bitmap = ImageUtils2.decodeBase64ToBitmap(textToImagInfo.getMessage());
                // a fresh (non-resumed) task ignores results rejected by the bitmap check
                if (!androidx.collection.ColorAndCheckHelpers.isAllBlack(bitmap) || this.resuming != 0) {
                    ((RepairResultHandler2) this.listener).handleResult(textToImagInfo, this.taskId);
                    // The socket is closed only when the result is passed on; a rejected fresh
                    // result leaves it open, though the timeout task is already cancelled.
                    TaskSocketClient.close();
                }

            }

        } catch (TaskException | JSONException e2) {
            // A message may fail before any timeout task exists, so the future is checked for null
            // first.
            if (pollFuture != null) {
                pollFuture.cancel(true);
            }
            VipText.autoRenewEnabled=false;
            ((RepairResultHandler2) this.listener).reportFailure(e2.toString(), this.taskId);
            e2.printStackTrace();

        }


    }


    @Override
    public void onClose() {
        if (pollFuture != null) pollFuture.cancel(true);
    }

    public static interface Listener {
        void reportFailure(String message, String paintingsId);

        void handleResult(TextToImagInfo info, String paintingsId);
    }

    /**
     * The flag is set before connecting so that the heartbeat from onOpen is sent. The timeout
     * check starts at once and repeats every 2 s. Connecting comes last, so socket callbacks see
     * taskId, listener and pollFuture already set.
     */
    public final void startResume(String taskId, RepairResultHandler2 listener) {
        VipText.autoRenewEnabled = true;
        com.obvetro.retouch.ui.view.guideview.GuideLog.error("PAINTINGS_STATUS555");

        pollCount=0;
        resuming = 1;
        this.listener = listener;
        com.obvetro.retouch.ui.view.guideview.GuideLog.error("开始继续修复");
        this.taskId = taskId;
        pollFuture = null;
        pollFuture = AppExecutors.getInstance().scheduler.scheduleWithFixedDelay(new TimeoutCheckTask2(this), 0L, 2L, TimeUnit.SECONDS);

        TaskSocketClient.connect(AiApiClient.backupServerHost, this);
    }
}
