/*
 * Follows one server-side video task over TaskSocketClient. resume stores the task id and handler,
 * starts LegacyTimeoutCheckTask every two seconds, then connects with this object as the socket
 * listener. onOpen sends the first status request, and each non-terminal reply sends another after
 * a one-second pause, so requests and replies alternate until a terminal status. The static
 * VipText.autoRenewEnabled flag is shared with the handler and the timeout task: non-terminal
 * statuses set it, terminal outcomes clear it, and sendHeartbeat sends nothing while it is false.
 * SUCCESS decodes the returned video into a file; FAILED, parse errors and timeouts end in
 * onFailed.
 */
package app.user;

import android.text.TextUtils;

import app.ai.state.TaskException;
import app.ai.state.TaskSocketClient;
import app.ai.state.VipText;
import app.util.AiApiClient;
import app.util.AppExecutors;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same flow as PaintingTaskPoller, but gated on autoRenewEnabled. listener must be a
 * RepairResultHandler.
 */
public final class LegacyTaskStatusListener implements TaskSocketClient.TaskSocketListener {
   /**
    * Handle of the timeout check scheduled by resume; FAILED, SUCCESS, caught errors and socket
    * close cancel it so the check stops counting.
    */
   public ScheduledFuture<?> pollFuture;
   public String taskId;
   public LegacyTaskStatusListener.LegacyStatusCallback listener;
   /**
    * Number of timeout check runs; resume resets it and LegacyTimeoutCheckTask increments it.
    */
   public int pollCount = 0;
   /**
    * Set to 1 by resume and read only by the SUCCESS branch.
    */
   public int resumed = 0;

   @Override
   public void onMessage(String message) {
      try {
         // A malformed message raises JSONException, and a reply whose status is false or missing
         // raises TaskException; both reach the catch below and end in onFailed.
         JSONObject content = new JSONObject(message);
         GuideLog.info("onMessage:message = " + message);
         if (!content.optBoolean("status")) {
            throw new TaskException("画作制作失败~");
         }

         TextToImagInfo info = new TextToImagInfo();
         info.setContent(content.optString("content"));
         // PENDING replies carry a numeric progress read with optInt, which gives 0 when it is
         // absent or not a number; e.g. {"status":true,"content":"PENDING","message":42} reaches
         // onPending(42, taskId). Other statuses keep message as text and take the video from
         // output_video.
         if (content.optString("content").equals("PENDING")) {
            info.setMsg(content.optInt("message"));
         } else {
            info.setMessage(content.optString("message"));
            info.setOutput_video(content.optString("output_video"));
            GuideLog.debug("sssss"+content.optString("additional_img"));
         }

         // FAILED cancels pollFuture and closes the socket before it is reported.
         if (info.getContent().equals("FAILED")) {
            if (this.pollFuture != null) {
               this.pollFuture.cancel(true);
            }

            TaskSocketClient.close();
            String msg = info.getMessage();
            GuideLog.debug("画作制作失败>>>>>>>" + msg);
            VipText.autoRenewEnabled = false;
            // Server text containing responseCode is replaced with a fixed user-facing notice.
            if (msg.contains("responseCode")) {
               msg = "系统正在升级中，请稍后再试";
            }

            ((RepairResultHandler)this.listener).onFailed(msg);
         } else if (info.getContent().equals("PENDING")) {
            VipText.autoRenewEnabled = true;
            // Each non-terminal reply requests the next status, which keeps the request/reply loop
            // going; STARTED, RETRY and PROGRESS all report onStart.
            this.sendHeartbeat();
            int msg = info.getMsg();
            ((RepairResultHandler)this.listener).onPending(msg,this.taskId);
         } else if (info.getContent().equals("STARTED")) {
            VipText.autoRenewEnabled = true;
            this.sendHeartbeat();
            RepairResultHandler handler = (RepairResultHandler)this.listener;
            GuideLog.info("DetailInfoStartedDetailInfoStarted");
            handler.callback.onStart();
         } else if (info.getContent().equals("RETRY")) {
            VipText.autoRenewEnabled = true;
            this.sendHeartbeat();
            RepairResultHandler handler = (RepairResultHandler)this.listener;
            GuideLog.info("DetailInfoStartedDetailInfoStarted");
            handler.callback.onStart();
         } else if (info.getContent().equals("PACKING")) {
            // PACKING reports onCancel and sends no new status request.
            VipText.autoRenewEnabled = true;
            ((RepairResultHandler)this.listener).callback.onCancel();
         } else if (info.getContent().equals("PROGRESS")) {
            VipText.autoRenewEnabled = true;
            this.sendHeartbeat();
            RepairResultHandler handler = (RepairResultHandler)this.listener;
            GuideLog.info("DetailInfoStartedDetailInfoStarted");
            handler.callback.onStart();
         } else if (info.getContent().equals("SUCCESS")) {
            // Relies on resume having set pollFuture before the socket delivers SUCCESS.
            this.pollFuture.cancel(true);
            VipText.autoRenewEnabled = false;
            String output_video = info.getOutput_video();
            if (TextUtils.isEmpty(output_video)) {
               throw new TaskException("no video");
            }

            // The video arrives base64-encoded and is written to a new millisecond-timestamped
            // .mp4 in the external gif directory; a zero-length file is treated as a failure.
            File file = new File(FileUtils.getExternalAppDir("gif"),System.currentTimeMillis()+".mp4");

            ImageUtils2.writeBase64File(file, output_video);
            if (file.length() <= 0L) {
               throw new TaskException("generate error");
            }

            // The file path replaces the server text, so RepairResultHandler.onSuccess reads the
            // saved video path from getMessage.
            info.setMessage(file.getAbsolutePath());

            // only a resumed task hands its result on
            if (this.resumed == 0) {
               return;
            }

            ((RepairResultHandler)this.listener).onSuccess(info, this.taskId);

            TaskSocketClient.close();
         }

      } catch (TaskException | JSONException e) {
         if (this.pollFuture != null) {
            this.pollFuture.cancel(true);
         }

         VipText.autoRenewEnabled = false;
         ((RepairResultHandler)this.listener).onFailed(e.toString());
         e.printStackTrace();
      }

   }

   @Override
   public void onOpen() {
      // The first status request goes out as soon as the socket opens.
      this.sendHeartbeat();
   }

   /**
    * Blocks the calling thread for one second, then builds {"id": taskId, "app_name": ...} and
    * sends it only while autoRenewEnabled is still set.
    */
   public final void sendHeartbeat() {
      try {
         Thread.sleep(1000L);
      } catch (InterruptedException e) {
         // 处理InterruptedException
         e.printStackTrace();
      }
      JSONObject info = new JSONObject();

      try {
         info.put("id", this.taskId);
         info.put("app_name","照片时光机:" + AppUtils.getVersionName());
      } catch (JSONException e) {
         GuideLog.debug("连接出现问题>>>>>>2");
         ((RepairResultHandler)this.listener).onFailed(e.toString());
         e.printStackTrace();
      }

      String msg = info.toString();
      if (VipText.autoRenewEnabled) {
         TaskSocketClient.send(msg);
      }

   }

   @Override
   public void onClose() {
      // Closing stops the timeout check but does not notify the handler.
      if (this.pollFuture != null) {
         this.pollFuture.cancel(true);
      }

   }

   public void resume(
           String taskId,
           RepairResultHandler callback
   ) {
      // Set before connect so the request sent from onOpen passes the gate.
      VipText.autoRenewEnabled = true;
      GuideLog.debug("PAINTINGS_STATUS555");
      this.pollCount = 0;
      this.resumed = 1;
      this.listener = callback;
      GuideLog.debug("开始继续修复");
      this.taskId = taskId;
      this.pollFuture = null;
      ScheduledExecutorService scheduler = AppExecutors.getInstance().scheduler;
      // Scheduled before connecting, with no initial delay and two seconds between runs, so the
      // timeout also covers the connection attempt.
      this.pollFuture = scheduler.scheduleWithFixedDelay(new LegacyTimeoutCheckTask(this), 0L, 2L, TimeUnit.SECONDS);
      TaskSocketClient.connect(AiApiClient.mainServerHost, this);
   }

   /**
    * Empty marker type; onMessage casts the stored value to RepairResultHandler at each use.
    */
   public interface LegacyStatusCallback {
   }
}
