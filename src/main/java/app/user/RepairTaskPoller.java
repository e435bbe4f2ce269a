/*
 * Follows one server-side repair task over TaskSocketClient and translates its JSON status
 * messages into StatusListener calls. startPolling stores the task id and listener, schedules
 * LongTimeoutTask every two seconds and connects. onOpen sends the first status query, and each
 * live reply (PENDING, STARTED, RETRY, PROGRESS) sends the next query after a one-second sleep.
 * The static VipText.autoRenewEnabled flag is shared with the listeners: it is set while the task
 * runs, cleared on FAILED, SUCCESS or errors, and sendHeartbeat only sends while it is true.
 */
package app.user;

import android.graphics.Bitmap;

import app.ai.state.TaskException;
import app.ai.state.TaskSocketClient;
import app.ai.state.TaskSocketClient.TaskSocketListener;
import app.ai.state.VipText;
import app.util.AppExecutors;
import app.util.AppUtils;
import app.util.ImageUtils2;
import app.util.RemoteApi;
import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RepairTaskPoller implements TaskSocketListener {

    public int pollCount = 0;
    /**
     * startPolling sets this to 1; while it is 0, an all-black first image at SUCCESS is reported
     * as onNoResult instead of a result.
     */
    public int resumeMode = 0;
    /**
     * Cancelled on socket close, on FAILED, on SUCCESS and on any handled exception.
     */
    public ScheduledFuture<?> pollFuture;
    public String taskId;
    public StatusListener listener;

    // TaskSocketListener 回调
    @Override
    public final void onOpen() {
        this.sendHeartbeat();
    }

    @Override
    public final void onClose() {
        // Null until startPolling assigns it.
        if (this.pollFuture != null) {
            this.pollFuture.cancel(true);
        }
    }

    // 消息处理
    @Override
    public final void onMessage(String text) {
        try {
            JSONObject json = new JSONObject(text);
            GuideLog.logDebug("onMessage:message = " + text);
            // A missing or false "status" is thrown and handled by the catch below as a failure.
            if (!json.optBoolean("status")) {
                throw new TaskException("画作制作失败~");
            } else {
                TextToImagInfo info = new TextToImagInfo();
                info.setContent(json.optString("content"));
                // PENDING carries a numeric "message" that is passed to onQueued; every other
                // state carries text and may carry additional_img and image_list.
                if (json.optString("content").equals("PENDING")) {
                    info.setMsg(json.optInt("message"));
                } else {
                    info.setMessage(json.optString("message"));
                    info.setAdditional_img(json.optString("additional_img"));
                    GuideLog.logError("sssss" + json.optString("additional_img"));
                    // An absent, empty or "[]" image_list leaves the image list unset on info.
                    if (!"[]".equals(json.optString("image_list")) && !json.optString("image_list").isEmpty()) {
                        info.setImage_list(this.toStringList(json.optJSONArray("image_list")));
                    }
                }
                if (info.getContent().equals("FAILED")) {
                    text = info.getMessage();
                    GuideLog.logError("画作制作失败>>>>>>>" + text);
                    text.contains("responseCode");
                    VipText.autoRenewEnabled = false;
                    if (this.pollFuture != null) {
                        this.pollFuture.cancel(true);
                    }
                    this.listener.onFailed(this.taskId);
                    TaskSocketClient.close();
                } else if (info.getContent().equals("PENDING")) {
                    VipText.autoRenewEnabled = true;
                    this.sendHeartbeat();
                    this.listener.onQueued(info.getMsg(), this.taskId);
                } else if (info.getContent().equals("STARTED")) {
                    VipText.autoRenewEnabled = true;
                    this.sendHeartbeat();
                    this.listener.onStarted(this.taskId);
                } else if (info.getContent().equals("RETRY")) {
                    VipText.autoRenewEnabled = true;
                    this.sendHeartbeat();
                    this.listener.onStarted(this.taskId);
                } else if (info.getContent().equals("PACKING")) {
                    VipText.autoRenewEnabled = true;
                    this.listener.onPacking(this.taskId);
                } else if (info.getContent().equals("PROGRESS")) {
                    VipText.autoRenewEnabled = true;
                    this.sendHeartbeat();
                    this.listener.onProgress(info.getMessage());
                } else if (info.getContent().equals("SUCCESS")) {
                    this.pollFuture.cancel(true);
                    VipText.autoRenewEnabled = false;
                    // An empty image list at SUCCESS is reported as a failure.
                    if (!info.getImage_list().isEmpty()) {
                        Bitmap bm = ImageUtils2.decodeBase64ToBitmap(info.getImage_list().get(0));
                        // Only the first image is tested for being all black.
                        if (androidx.collection.ColorAndCheckHelpers.isAllBlack(bm) && this.resumeMode == 0) {
                            // The socket stays open and the listener gets neither a success nor a
                            // failure here.
                            this.listener.onNoResult();
                        } else {
                            this.listener.onSuccess(info, this.taskId);
                            // The socket is closed once the result is delivered.
                            TaskSocketClient.close();
                        }
                    } else {
                        this.listener.onFailed(this.taskId);
                        TaskSocketClient.close();
                    }
                }
            }
        } catch (TaskException | JSONException | NullPointerException e) {
            if (this.pollFuture != null) {
                this.pollFuture.cancel(true);
            }
            VipText.autoRenewEnabled = false;
            e.toString();
            this.listener.onFailed(this.taskId);
            e.printStackTrace();
        }
    }

    // 等待 1 秒后发送任务查询消息
    public final void sendHeartbeat() {
        try {
            // The sleep runs on the calling thread and delays the listener call that follows in
            // onMessage; an interrupt only cuts the wait short.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        JSONObject json = new JSONObject();

        try {
            json.put("id", this.taskId);
            json.put("app_name", "照片时光机:" + AppUtils.getVersionName());
        } catch (JSONException e) {
            GuideLog.logError("连接出现问题>>>>>>2");
            e.toString();
            this.listener.onFailed(this.taskId);
            e.printStackTrace();
        }

        String payload = json.toString();
        // FAILED and SUCCESS clear the flag first, so no query follows them.
        if (VipText.autoRenewEnabled) {
            TaskSocketClient.send(payload);
        }
    }

    public final void startPolling(String taskId, RepairTaskPoller.StatusListener listener) {
        // Set before connect so that the heartbeat sent from onOpen actually goes out.
        VipText.autoRenewEnabled = true;
        GuideLog.logError("PAINTINGS_STATUS555");
        this.pollCount = 0;
        this.resumeMode = 1;
        this.listener = listener;
        GuideLog.logError("开始继续修复");
        this.taskId = taskId;
        this.pollFuture = null;
        // Scheduled before connect so onClose and terminal messages can cancel it. The first run
        // is immediate, and each later run starts two seconds after the previous one ends (fixed
        // delay).
        this.pollFuture = AppExecutors.getInstance().scheduler
                .scheduleWithFixedDelay(new LongTimeoutTask(this), 0L, 2L, TimeUnit.SECONDS);
        TaskSocketClient.connect(RemoteApi.mainServerHost, this);
    }

    /**
     * A null array, as when image_list is not an array, throws NullPointerException, which
     * onMessage turns into onFailed.
     */
    public final List<String> toStringList(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<>();

        for (int i = 0; i < array.length(); ++i) {
            list.add(array.getString(i));
        }

        return list;
    }

    /**
     * Called from onMessage as follows: PENDING gives onQueued with its number, STARTED and RETRY
     * give onStarted, PROGRESS gives onProgress, PACKING gives onPacking, SUCCESS gives onSuccess
     * or onNoResult, and FAILED and handled errors give onFailed.
     */
    public interface StatusListener {
        void onStarted(String taskId);

        void onQueued(int position, String taskId);

        void onProgress(String message);

        void onSuccess(TextToImagInfo result, String taskId);

        void onPacking(String taskId);

        void onNoResult();

        void onFailed(String taskId);
    }
}
