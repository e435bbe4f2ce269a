/*
 * Follows one remote painting task over TaskSocketClient and reports its states to a
 * StatusCallback. resume resets the per-task state, schedules a ConnectionTimeoutTask every 2
 * seconds and connects with this object as socket listener; onOpen then sends the first heartbeat.
 * Each incoming message is parsed as JSON and its "content" value selects a callback, and most
 * in-progress states send another heartbeat so the exchange continues. FAILED, SUCCESS, a false
 * "status" and any parse error cancel the timeout future and clear VipText.autoRenewEnabled, a
 * global flag that sendHeartbeat checks before sending and that other classes also set.
 */
package app.user;

import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ai.state.TaskException;
import app.ai.state.TaskSocketClient;
import app.ai.state.VipText;
import app.util.AiApiClient;
import app.util.AppExecutors;
import app.util.AppUtils;
import app.util.ImageUtils2;

public final class PaintingStatusListener implements TaskSocketClient.TaskSocketListener {
    /**
     * Incremented by ConnectionTimeoutTask on each run and reset by resume, so the timeout counts
     * from the latest resume.
     */
    public int pollCount = 0;
    /**
     * Handle of the scheduled timeout task; it is cancelled on socket close and on every terminal
     * message.
     */
    public ScheduledFuture<?> future;

    /**
     * Set to 1 by resume; a SUCCESS whose first image is all black calls onImageMissing only while
     * this is 0.
     */
    public int resumeFlag = 0;
    public String taskId;
    public StatusCallback listener;

    /**
     * Blocks the calling thread for one second before sending; an interrupted sleep is logged and
     * the heartbeat still goes out.
     */
    public final void sendHeartbeat() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.taskId);
            // The payload carries the task id and a fixed label joined with
            // AppUtils.getVersionName().
            json.put("app_name", "照片时光机:" + AppUtils.getVersionName());
        } catch (JSONException e3) {
            GuideLog.info("连接出现问题>>>>>>2");
            this.listener.onFail(e3.toString(), this.taskId);
            e3.printStackTrace();
        }
        String string2 = json.toString();
        // Heartbeats are dropped once a terminal state or the timeout has cleared the flag.
        if (VipText.autoRenewEnabled) {
            TaskSocketClient.send(string2);
        }
    }

    public final void resume(String taskId, StatusCallback listener) {
        // Set before connecting so that the heartbeat sent from onOpen is not dropped.
        VipText.autoRenewEnabled = true;
        GuideLog.info("PAINTINGS_STATUS555");
        // With a 2 second delay between runs, the 150 runs allowed before the timeout fires add up
        // to roughly 300 seconds.
        this.pollCount = 0;
        this.resumeFlag = 1;
        this.listener = listener;
        GuideLog.info("开始继续修复");
        this.taskId = taskId;
        future = null;
        // The first check runs immediately, and each later one starts 2 seconds after the previous
        // one ends.
        future = AppExecutors.getInstance().scheduler.scheduleWithFixedDelay(
                new ConnectionTimeoutTask(this),
                0,
                2,
                TimeUnit.SECONDS);
        // Connecting after scheduling means future is already assigned when socket callbacks try
        // to cancel it.
        TaskSocketClient.connect(AiApiClient.webSocketUrl, this);
    }

    @Override
    public final void onOpen() {
        sendHeartbeat();
    }

    @Override
    public final void onClose() {
        // Stops the timeout task so it cannot report a failure after the socket has closed.
        if (future != null) {
            future.cancel(true);
        }
    }

    @Override
    public final void onMessage(String message) {
        try {
            JSONObject messageJson = new JSONObject(message);
            GuideLog.debug("onMessage:message = " + message);
            // A false or missing "status" skips every branch and reaches the TaskException below,
            // which the catch turns into onFail.
            if (messageJson.optBoolean("status")) {
                TextToImagInfo mInfo = new TextToImagInfo();
                mInfo.setContent(messageJson.optString("content"));
                // PENDING carries a number in "message", read with optInt (0 when absent or not
                // numeric); other states carry text, an extra image and an image list.
                if (messageJson.optString("content").equals("PENDING")) {
                    mInfo.setMsg(messageJson.optInt("message"));
                } else {
                    mInfo.setMessage(messageJson.optString("message"));
                    mInfo.setAdditional_img(messageJson.optString("additional_img"));
                    GuideLog.info("sssss" + messageJson.optString("additional_img"));
                    // The list is parsed only when its string form is neither "[]" nor empty;
                    // optString returns "" for a missing key.
                    if (!"[]".equals(messageJson.optString("image_list")) && !messageJson.optString("image_list").isEmpty()) {
                        JSONArray jsonArray = messageJson.optJSONArray("image_list");
                        ArrayList<String> imageList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            imageList.add(jsonArray.getString(i));
                        }
                        mInfo.setImage_list(imageList);
                    }
                }

                if (mInfo.getContent().equals("FAILED")) {
                    String message2 = mInfo.getMessage();
                    GuideLog.info("画作制作失败>>>>>>>" + message2);
                    VipText.autoRenewEnabled = false;


                    CharSequence errorMsg;
                    // Server messages containing "responseCode" are replaced by a fixed upgrade
                    // notice; any other text is passed to onFail unchanged.
                    if (message2.contains("responseCode")) {
                        errorMsg = "系统正在升级中，请稍后再试";
                    } else {
                        errorMsg = message2;
                    }
                    if (this.future != null) {
                        this.future.cancel(true);
                    }
                    this.listener.onFail(errorMsg.toString(), this.taskId);
                    TaskSocketClient.close();
                    return;
                }
                // PENDING, STARTED, RETRY and PROGRESS set the flag again and send a heartbeat
                // before notifying; RETRY is reported as onStart.
                if (mInfo.getContent().equals("PENDING")) {
                    VipText.autoRenewEnabled = true;
                    sendHeartbeat();
                    this.listener.onPending(mInfo.getMsg(), this.taskId);
                    return;
                } else if (mInfo.getContent().equals("STARTED")) {
                    VipText.autoRenewEnabled = true;
                    sendHeartbeat();
                    this.listener.onStart(this.taskId);
                    return;
                }
                else if (mInfo.getContent().equals("RETRY")) {
                    VipText.autoRenewEnabled = true;
                    sendHeartbeat();
                    this.listener.onStart(this.taskId);
                    return;
                } else if (mInfo.getContent().equals("PACKING")) {
                    VipText.autoRenewEnabled = true;

                    this.listener.onPacking(this.taskId);
                    return;
                } else if (mInfo.getContent().equals("PROGRESS")) {
                    VipText.autoRenewEnabled = true;
                    sendHeartbeat();
                    this.listener.onProgress(mInfo.getMessage());
                    return;
                } else if (mInfo.getContent().equals("SUCCESS")) {
                    // SUCCESS stops the timeout and clears the flag before the images are checked.
                    this.future.cancel(true);
                    VipText.autoRenewEnabled = false;
                    // With an empty or missing image list, SUCCESS is reported as a failure and
                    // the socket is closed.
                    if (mInfo.getImage_list() != null && !mInfo.getImage_list().isEmpty()) {
                        // The first list entry is decoded from base64; when it is all black and
                        // resumeFlag is 0, onImageMissing is called and the socket stays open.
                        if (androidx.collection.ColorAndCheckHelpers.isAllBlack(ImageUtils2.decodeBase64ToBitmap(mInfo.getImage_list().get(0)))) {
                            int i = this.resumeFlag;
                            if (i == 0) {
                                this.listener.onImageMissing();
                                return;
                            }
                        }
                        this.listener.onSuccess(mInfo, this.taskId);
                        TaskSocketClient.close();
                        return;
                    }
                    this.listener.onFail("画作制作失败~", this.taskId);
                    TaskSocketClient.close();
                    return;
                } else {
                    return;
                }
            }
            throw new TaskException("画作制作失败~");
        } catch (TaskException | JSONException e) {
            // Parse errors and a false status end here: the timeout is cancelled, the flag cleared
            // and the exception text passed to onFail.
            Future<?> f = this.future;
            if (f != null) {
                f.cancel(true);
            }
            VipText.autoRenewEnabled = false;
            this.listener.onFail(e.toString(), this.taskId);
            e.printStackTrace();
        }
    }

    public interface StatusCallback {
        void onStart(String taskId);

        /**
         * progress is the integer taken from the "message" field of a PENDING update.
         */
        void onPending(int progress, String taskId);

        void onProgress(String message);

        void onSuccess(TextToImagInfo detailTaskInfo, String taskId);

        void onPacking(String taskId);

        void onImageMissing();

        void onFail(String tips, String taskId);
    }
}
