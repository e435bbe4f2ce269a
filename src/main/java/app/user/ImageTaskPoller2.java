/*
 * Tracks one server-side image task over a socket. start schedules a PollTimeoutChecker every 2 s
 * and connects; onOpen sends the first status request, and each running-state reply to onMessage
 * sends the next. Replies are parsed into a TextToImagInfo and routed to the TaskCallback by their
 * content value. The static VipText.autoRenewEnabled flag gates sending, so clearing it anywhere
 * halts the request chain. pollCount, pollFuture and listener are shared with PollTimeoutChecker,
 * which counts ticks and reports a timeout.
 */
package app.user;

import android.graphics.Bitmap;

import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.TaskException;
import app.ai.state.TaskSocketClient;
import app.ai.state.VipText;
import app.util.AiApiClient;
import app.util.AppExecutors;
import app.util.AppUtils;
import app.util.HomeDataProvider;
import app.util.ImageUtils2;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮询后台任务状态工具类。
 */
public final class ImageTaskPoller2 implements TaskSocketClient.TaskSocketListener {

    public String id;
    /**
     * Ticks counted by the timeout checker; start resets it to 0.
     */
    public int pollCount = 0;
    public TaskCallback listener;
    /**
     * Set from start's third argument: 2 swaps any status=false reply for a fixed upgrade notice,
     * and 0 enables the all-black fallback on SUCCESS.
     */
    public int mode = 0;
    public ScheduledFuture<?> pollFuture;

    /**
     * 轮询后台优化结果。
     */
    public void waitAndQuery() {
        try {
            // Blocks whichever thread calls this, including the one running onMessage, for one
            // second before each request.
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
            listener.onError(e.getMessage());
            e.printStackTrace();
        }
        String message = payload.toString();
        // Nothing is sent once a terminal reply or another component has cleared the flag.
        if (VipText.autoRenewEnabled) {
            TaskSocketClient.send(message);
        }
    }

    @Override
    public void onMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            GuideLog.debug("onMessage:message = " + message);
            // A missing or false status throws into the catch below, which cancels polling and
            // reports the error.
            if (!json.optBoolean("status")) {
                if (mode != 2) {
                    String error = json.optString("message");
                    if (error.isEmpty()) {
                        error = "画作制作失败~";
                    }
                    throw new TaskException(error);
                }
                throw new TaskException("系统正在升级，请稍后重试");
            }
            TextToImagInfo textToImagInfo = new TextToImagInfo();
            textToImagInfo.setContent(json.optString("content"));
            if (json.optString("content").equals("PENDING")) {
                // PENDING carries a number, read as an int into msg (0 if absent or unparsable)
                // rather than into message.
                textToImagInfo.setMsg(json.optInt("message"));
            } else {
                textToImagInfo.setMessage(json.optString("message"));
                textToImagInfo.setAdditional_img(json.optString("additional_img"));
                GuideLog.error("sssss" + json.optString("additional_img"));
            }
            if (textToImagInfo.getContent().equals("FAILED")) {
                String msg = textToImagInfo.getMessage();
                GuideLog.error("画作制作失败>>>>>>>" + msg);
                VipText.autoRenewEnabled = false;
                String msg2 = "";
                // Messages mentioning responseCode are replaced by a generic upgrade notice; any
                // other text is shown as sent.
                if (msg.contains("responseCode")) {
                    msg2 = "系统正在升级中，请稍后再试";
                } else {
                    msg2 = msg;
                }
                listener.onError(msg2);
            } else if (textToImagInfo.getContent().equals("PENDING")) {
                VipText.autoRenewEnabled = true;
                // Each running state requests the next status before notifying the listener, so
                // the chain continues whatever the listener does.
                waitAndQuery();
                // The count comes from message when that is an integer string, otherwise from the
                // int read into msg.
                listener.onPending(HomeDataProvider.isInteger(textToImagInfo.getMessage())?
                        Integer.parseInt(textToImagInfo.getMessage()):
                        textToImagInfo.getMsg() , id);
            } else if (textToImagInfo.getContent().equals("STARTED")) {
                VipText.autoRenewEnabled = true;
                waitAndQuery();
                listener.onStarted(id);
            }else if (textToImagInfo.getContent().equals("RETRY")) {
                VipText.autoRenewEnabled = true;
                waitAndQuery();
                listener.onStarted(id);
            } else if (textToImagInfo.getContent().equals("PACKING")) {
                // PACKING sends no further request from here.
                VipText.autoRenewEnabled = true;
                listener.onPacking(id);
            } else if (textToImagInfo.getContent().equals("PROGRESS")) {
                VipText.autoRenewEnabled = true;
                waitAndQuery();
                listener.onProgress(textToImagInfo.getMessage());
            } else if (textToImagInfo.getContent().equals("SUCCESS")) {
                // Stopping the timeout checker first keeps it from reporting a timeout while the
                // image is decoded and checked.
                pollFuture.cancel(true);
                VipText.autoRenewEnabled = false;
                Bitmap bitmap = ImageUtils2.decodeBase64ToBitmap(textToImagInfo.getMessage());
                boolean isAllBlack = androidx.collection.ColorAndCheckHelpers.isAllBlack(bitmap);
                // An all-black image in mode 0 goes to onFallback and leaves the socket open;
                // otherwise the result is delivered and the socket closed.
                if (isAllBlack && mode == 0) {
                    listener.onFallback();
                } else {
                    listener.onSuccess(textToImagInfo, id);
                    TaskSocketClient.close();
                }
            }
        } catch (TaskException | JSONException e) {
            if (pollFuture != null) pollFuture.cancel(true);
            VipText.autoRenewEnabled = false;
            listener.onError(e.getMessage());
        }
    }

    @Override
    public void onOpen() {
        waitAndQuery();
    }

    @Override
    public void onClose() {
        if (pollFuture != null) pollFuture.cancel(true);
    }

    public void start(String paintingsId, TaskCallback listener, int mismatch) {
        VipText.autoRenewEnabled = true;
        GuideLog.error("PAINTINGS_STATUS555");

        pollCount = 0;
        mode = mismatch;

        this.listener = listener;
        GuideLog.error("开始继续修复");
        id = paintingsId;

        // Any earlier future reference is replaced; the checker runs at once and again 2 s after
        // each run ends.
        if (pollFuture != null) pollFuture = null;
        pollFuture = AppExecutors.getInstance().scheduler
                .scheduleWithFixedDelay(new PollTimeoutChecker(this),
                        0, 2, TimeUnit.SECONDS);
        TaskSocketClient.connect(AiApiClient.mainServerHost, this);
    }

    public interface TaskCallback {

        void onStarted(String id);

        /**
         * @param count 进度。
         */
        void onProgress(String count);

        void onSuccess(TextToImagInfo info, String id);

        void onPending(int count , String id);

        void onPacking(String id);

        /**
         * Called instead of onSuccess when mode is 0 and the SUCCESS image decodes to all black.
         */
        void onFallback();

        void onError(String message);

    }
}
