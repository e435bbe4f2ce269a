/*
 * Follows one server-side task over RetryingSocketClient with the same request/reply loop as
 * LegacyTaskStatusListener. resume starts a two-second TimeoutCheckTask and connects, onOpen sends
 * the first status request, and each non-terminal reply sends another after one second.
 * VipText.trialActive is both the heartbeat gate and a report-once guard: the failure and success
 * paths report only while it is true and clear it first, so a later outcome for the same run stays
 * silent. Replies go to a RepairResultListener, and progress text is passed on together with the
 * handler's picture.
 */
package app.user;

import android.text.TextUtils;

import app.ai.state.RetryingSocketClient;
import app.ai.state.TaskException;
import app.ai.state.VipText;
import app.net.SocketConnection;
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

public final class PaintingTaskPoller implements RetryingSocketClient.RetryingSocketListener {
   /**
    * Timeout check handle; resume cancels any earlier one before scheduling a new one.
    */
   public ScheduledFuture<?> pollFuture;
   public String taskId;
   public PaintingTaskPoller.StatusCallback listener;
   public int pollCount = 0;
   public int resumed = 0;

   /**
    * Timeout limit in check runs, reset to 300 by resume; at two seconds per run that is about ten
    * minutes.
    */
   public int maxPolls = 300;

   @Override
   public void onMessage(String message) {
      try {
         JSONObject content = new JSONObject(message);
         GuideLog.info("onMessage:message = " + message);
         boolean status = content.optBoolean("status");
         String errmsg = content.optString("message");
         // For a false status, an empty message throws into the generic catch, while a non-empty
         // one is reported here and ends processing of the reply.
         if (!status) {
            if (TextUtils.isEmpty(errmsg)) {
               throw new TaskException("画作制作失败~");
            }

            if (this.pollFuture != null) {
               this.pollFuture.cancel(true);
            }

            if (VipText.trialActive) {
               VipText.trialActive=false;

               ((RepairResultListener)listener).onFail(errmsg);
            }

            return;
         }

         TextToImagInfo info = new TextToImagInfo();
         info.setContent(content.optString("content"));
         if (content.optString("content").equals("PENDING")) {
            info.setMsg(content.optInt("message"));
         } else {
            info.setMessage(content.optString("message"));
            // Unlike the legacy listener, this one reads the video from the output key.
            info.setOutput_video(content.optString("output"));
            GuideLog.debug("sssss"+content.optString("additional_img"));
         }

         if (info.getContent().equals("FAILED")) {
            if (this.pollFuture != null) {
               this.pollFuture.cancel(true);
            }

            if (VipText.trialActive) {
               String msg = info.getMessage();
               GuideLog.debug("画作制作失败>>>>>>>" + msg);
               VipText.trialActive = false;

               if (msg.contains("responseCode")) {
                  msg = "系统正在升级中，请稍后再试";
               }


               ((RepairResultListener)listener).onFail(msg);

            }


         } else if (info.getContent().equals("PENDING")) {
            VipText.trialActive=true;

            this.sendHeartbeat();

            int msg = info.getMsg();

            RepairResultListener handler = (RepairResultListener)listener;
            GuideLog.info("DetailInfoPendingDetailInfoPending-msg =" + msg);
            // Progress comes from optInt, so a missing or non-numeric message reports 0.
            handler.callback.onProgress(msg);

         } else if (info.getContent().equals("STARTED")) {
            VipText.trialActive=true;

            this.sendHeartbeat();

            RepairResultListener handler = (RepairResultListener)listener;
            GuideLog.info("DetailInfoStartedDetailInfoStarted");
            handler.callback.onStart();

         } else if (info.getContent().equals("RETRY")) {
            VipText.trialActive=true;

            this.sendHeartbeat();

            RepairResultListener handler = (RepairResultListener)listener;
            GuideLog.info("DetailInfoStartedDetailInfoStarted");
            handler.callback.onStart();

         } else if (info.getContent().equals("PACKING")) {
            // No new status request is sent after PACKING.
            VipText.trialActive=true;

            ((RepairResultListener)listener).callback.onCancel();

         } else if (info.getContent().equals("PROGRESS")) {
            VipText.trialActive=true;

            this.sendHeartbeat();
            // PROGRESS forwards the text together with the handler's picture instead of reporting
            // onStart.
            String progressMessage = info.getMessage();
            RepairResultListener handler = (RepairResultListener)this.listener;
            handler.callback.onErrorWithPic(handler.pic, progressMessage);


         } else if (info.getContent().equals("SUCCESS")) {
            // Cancelled even when the guard below is already false, so the timeout cannot fire
            // after a success arrives.
            if (this.pollFuture != null) {
               this.pollFuture.cancel(true);
            }

            // Only the first terminal outcome of a run passes this guard; clearing the flag also
            // stops further requests.
            if (VipText.trialActive) {
               VipText.trialActive = false;
               String output_video = info.getOutput_video();
               if (TextUtils.isEmpty(output_video)) {
                  throw new TaskException("no video");
               }

               // The base64 video is written to a millisecond-timestamped .mp4 in the external gif
               // directory; a zero-length file throws into the catch.
               File file01 = new File(FileUtils.getExternalAppDir("gif"),System.currentTimeMillis()+".mp4");

               ImageUtils2.writeBase64File(file01, output_video);

               if (file01.length() <= 0L) {
                  throw new TaskException("generate error");
               }

               info.setMessage(file01.getAbsolutePath());

               // The reply's id is attached to the info passed to onSuccess.
               info.setId(content.optString("id"));

               // only a resumed task hands its result on
               if (this.resumed == 0) {
                  return;
               }

               ((RepairResultListener)listener).onSuccess(info, taskId);

               VipText.trialActive = false;

               // The shared socket instance may be null, so it is checked before disconnecting.
               SocketConnection socket = RetryingSocketClient.instance;
               if (socket != null) {
                  socket.disconnect();
               }
            }


         }

      } catch (Exception e) {
         if (this.pollFuture != null) {
            this.pollFuture.cancel(true);
         }

         if (VipText.trialActive) {
            VipText.trialActive=false;

            ((RepairResultListener)listener).onFail(e.toString());
         }
      }
   }

   @Override
   public void onOpen() {
      this.sendHeartbeat();
   }

   /**
    * Blocks the calling thread for one second, then builds {"id": taskId, "app_name": ...} and
    * sends it only while trialActive is still set.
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
         ((RepairResultListener)listener).onFail(e.toString());
         e.printStackTrace();
      }

      String msg = info.toString();
      if (VipText.trialActive) {
         RetryingSocketClient.send(msg);
      }

   }

   @Override
   public void onClose() {
      // Closing stops the timeout check without notifying the listener.
      if (this.pollFuture != null) {
         this.pollFuture.cancel(true);
      }

   }

   public void resume(
           String taskId,
           RepairResultListener callback
   ) {
      // Set first so the request sent from onOpen passes the gate and a result can still be
      // reported.
      VipText.trialActive = true;
      GuideLog.debug("PAINTINGS_STATUS555");
      this.pollCount = 0;
      this.maxPolls = 300;

      this.resumed = 1;
      this.listener = callback;
      GuideLog.debug("开始继续修复");
      this.taskId = taskId;
      // Cancels a check left from an earlier run, so only one timer increments pollCount.
      if (this.pollFuture != null) {
         this.pollFuture.cancel(true);
         this.pollFuture = null;
      }

      ScheduledExecutorService scheduler = AppExecutors.getInstance().scheduler;
      // Fixed-delay check with no initial delay; with maxPolls at 300, TimeoutCheckTask fires on
      // its 301st run, about 600 seconds after resume.
      this.pollFuture = scheduler.scheduleWithFixedDelay(new TimeoutCheckTask(this), 0L, 2L, TimeUnit.SECONDS);
      RetryingSocketClient.connect(AiApiClient.mainServerHost, this);
   }

   /**
    * Declared type of listener; this class casts it to RepairResultListener instead of calling
    * these methods.
    */
   public interface StatusCallback {
      void onFail(String message);

      void onSuccess(TextToImagInfo info, String taskId);
   }
}
