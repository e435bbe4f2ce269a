/*
 * Polls one text-to-image task over TaskSocketClient. start schedules a TimeoutChecker every 2 s
 * and connects; onOpen sends the first request, and each reply to onMessage is parsed and routed
 * by its content value. Running states send the next request through getStatus, while FAILED,
 * SUCCESS and errors clear VipText.autoRenewEnabled, which stops further sends. Every listener
 * call casts pollListener to LongIdRepairCallback, so start must be given one, and some states
 * bypass StatusListener to reach its callback and pic fields directly.
 */
package app.user;

import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.TaskException;
import app.ai.state.TaskSocketClient;
import app.ai.state.VipText;
import app.util.AiApiClient;
import app.util.AppExecutors;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮询文生图任务状态。
 */
public final class TextToImagePoller implements TaskSocketClient.TaskSocketListener {

    public String id;
    public int pollCount = 0;
    public StatusListener pollListener;
    public ScheduledFuture<?> pollFuture;

    /**
     * 获取文生图状态
     */
    public void getStatus() {
        try {
            // Sleeps one second on the calling thread, including the one running onMessage, before
            // each request.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("id", id);
            payload.put("app_name", "照片时光机:" + AppUtils.getVersionName());
        } catch (JSONException e) {
            GuideLog.error("连接出现问题>>>>>>2");
            ((LongIdRepairCallback) pollListener).onFailure(e.toString());
            e.printStackTrace();
        }
        String message = payload.toString();
        // Once a terminal reply clears the flag, calls still arriving here send nothing.
        if (VipText.autoRenewEnabled) {
            TaskSocketClient.send(message);
        }
    }

    @Override
    public void onMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            GuideLog.debug("onMessage:message = " + message);
            if (!json.optBoolean("status")) {
                String error = json.optString("message");
                if (error.isEmpty()) {
                    error = "画作制作失败~";
                }
                throw new TaskException(error);
            }
            TextToImagInfo textToImagInfo = new TextToImagInfo();
            textToImagInfo.setContent(json.optString("content"));
            if (json.optString("content").equals("PENDING")) {
                // PENDING keeps its count as an int in msg (0 when absent or unparsable); PROGRESS
                // keeps its text in message.
                textToImagInfo.setMsg(json.optInt("message"));
            } else if (json.optString("content").equals("PROGRESS")) {
                textToImagInfo.setMessage(json.optString("message"));
            } else {
                GuideLog.error("sssss" + json.optString("output"));
                String output = json.optString("output");
                // Placeholder outputs leave image_list unset: output ["a","b"] gives image_list
                // [a, b], while "[]", "[null]", "null" or an empty value gives none.
                if (!"[]".equals(output) && !"null".equals(output) && !"[null]".equals(output) && !output.isEmpty()) {
                    JSONArray array = json.optJSONArray("output");
                    // If output holds text rather than an array, optJSONArray gives null and no
                    // list is set.
                    if (array != null) {
                        ArrayList<String> path_progress_data_list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            path_progress_data_list.add(array.getString(i));
                        }
                        textToImagInfo.setImage_list(path_progress_data_list);
                    }
                }
            }
            if (textToImagInfo.getContent().equals("FAILED")) {
                // Read straight from json, because message is not copied into textToImagInfo for
                // FAILED replies.
                String msg = json.optString("message");
                GuideLog.error("画作制作失败>>>>>>>" + msg);
                VipText.autoRenewEnabled = false;
                String msg2 = "";
                // Text mentioning responseCode becomes a generic upgrade notice; other text is
                // passed on as sent.
                if (msg.contains("responseCode")) {
                    msg2 = "系统正在升级中，请稍后再试";
                } else {
                    msg2 = msg;
                }
                ((LongIdRepairCallback) pollListener).onFailure(msg2);
            } else if (textToImagInfo.getContent().equals("PENDING")) {
                VipText.autoRenewEnabled = true;
                // The next request goes out before the listener is told about this one.
                getStatus();
                ((LongIdRepairCallback) pollListener).onPending(textToImagInfo.getMsg() , id);
            } else if (textToImagInfo.getContent().equals("STARTED")) {
                VipText.autoRenewEnabled = true;
                getStatus();
                LongIdRepairCallback resultCallback = (LongIdRepairCallback) pollListener;
                GuideLog.debug("DetailInfoStartedDetailInfoStarted");
                // STARTED and RETRY both reach the wrapped callback's onStart, not a
                // StatusListener method.
                resultCallback.callback.onStart();
            }else if (textToImagInfo.getContent().equals("RETRY")) {
                VipText.autoRenewEnabled = true;
                getStatus();
                LongIdRepairCallback resultCallback = (LongIdRepairCallback) pollListener;
                GuideLog.debug("DetailInfoStartedDetailInfoStarted");
                resultCallback.callback.onStart();
            } else if (textToImagInfo.getContent().equals("PACKING")) {
                // PACKING sends no further request and is reported to the wrapped callback as
                // onCancel.
                VipText.autoRenewEnabled = true;
                ((LongIdRepairCallback) pollListener).callback.onCancel();
            } else if (textToImagInfo.getContent().equals("PROGRESS")) {
                VipText.autoRenewEnabled = true;
                getStatus();
                LongIdRepairCallback resultCallback = (LongIdRepairCallback) pollListener;
                // Progress text goes to the wrapped callback's onErrorWithPic, together with its
                // pic.
                resultCallback.callback.onErrorWithPic(resultCallback.pic, textToImagInfo.getMessage());
            } else if (textToImagInfo.getContent().equals("SUCCESS")) {
                // The checker is cancelled before onSuccess, and the socket is closed only after
                // onSuccess returns.
                pollFuture.cancel(true);
                VipText.autoRenewEnabled = false;
                ((LongIdRepairCallback) pollListener).onSuccess(textToImagInfo, id);
                TaskSocketClient.close();
            }
        } catch (TaskException | JSONException e) {
            // Any status=false reply or parse error ends polling here and reports the exception
            // message through onFailure.
            if (pollFuture != null) pollFuture.cancel(true);
            VipText.autoRenewEnabled = false;
            ((LongIdRepairCallback) pollListener).onFailure(e.getMessage());
        }
    }

    @Override
    public void onOpen() {
        getStatus();
    }

    @Override
    public void onClose() {
        if (pollFuture != null) pollFuture.cancel(true);
    }

    /**
     * 初始化，开启轮询。
     */
    public void start(String paintingsId, LongIdRepairCallback listener) {
        VipText.autoRenewEnabled = true;
        GuideLog.error("PAINTINGS_STATUS555");

        pollCount = 0;

        pollListener = listener;
        GuideLog.error("开始继续修复");
        id = paintingsId;

        if (pollFuture != null) pollFuture = null;
        // Any earlier future reference is replaced; the checker's first run is immediate, and each
        // later run starts 2 s after the previous one ends.
        pollFuture = AppExecutors.getInstance().scheduler
                .scheduleWithFixedDelay(new TimeoutChecker(this),
                        0, 2, TimeUnit.SECONDS);
        TaskSocketClient.connect(AiApiClient.mainServerHost, this);
    }

    /**
     * Only onPending, onSuccess and onFailure are called through this type, each after casting the
     * listener to LongIdRepairCallback.
     */
    public interface StatusListener {
        void onPending(int progress, String hint);

        void onSuccess(TextToImagInfo info, String taskId);

        void onFailure(String message);
    }
}
