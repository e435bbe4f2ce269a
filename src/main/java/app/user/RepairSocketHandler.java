/*
 * Callback for one repaired picture that forwards task events to an AiTaskLauncher.TaskCallback
 * and stores outcomes through RetouchDao under the picture's own id. On success it saves the path
 * from the result message and the result id as the picture's extend id; a null message counts as
 * failure with a fixed text.
 */
package app.user;

import app.ai.state.VipText;
import app.data.RetouchDao;


import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

public final class RepairSocketHandler implements TextToImageTask.TaskCallback {
   public final AiTaskLauncher.TaskCallback listener;
   public final RepairedPIC pic;

   @Override
   public final void onError(String msg) {
      GuideLog.info("DetailInfoFailDetailInfoFail-msg =" + msg);
      this.pic.setState(RepairedPIC.STATE_FAIL);
      RetouchDao.getInstance().updateRepairedPic(this.pic.getId(), this.pic);
      this.listener.onFailure(msg);
   }

   @Override
   public final void onPacking(String msg) {
      this.listener.onCancel();
   }

   @Override
   public final void onPending(int progress, String msg) {
      GuideLog.info("DetailInfoPendingDetailInfoPending-msg =" + progress);
      this.listener.onProgress(progress);
   }

   /**
    * The progress text goes with the picture to onErrorWithPic, not to onProgress.
    */
   @Override
   public final void onProgress(String jsonInfo) {
      this.listener.onErrorWithPic(this.pic, jsonInfo);
   }

   @Override
   public final void onStarted(String msg) {
      GuideLog.info("DetailInfoStartedDetailInfoStarted");
      this.listener.onStart();
   }

   @Override
   public final void onSuccess(TextToImagInfo info, String msg) {
      GuideLog.info("DetailInfoSuccessDetailInfoSuccess");
      if (info.getMessage() != null) {
         this.pic.setState(RepairedPIC.STATE_SUCCESS);
         this.pic.setPath(info.getMessage());
         this.pic.setExtend_id(info.getId());
         RetouchDao.getInstance().updateRepairedPic(this.pic.getId(), this.pic);
         this.listener.onSuccess(this.pic);
      } else {
         this.pic.setState(RepairedPIC.STATE_FAIL);
         RetouchDao.getInstance().updateRepairedPic(this.pic.getId(), this.pic);
         this.listener.onFailure("后台优化更新中,请稍后再试~");
      }

      // Cleared after either outcome; PaintingTaskPoller uses this flag to gate status requests
      // and to report only once.
      VipText.trialActive = false;
   }

   public RepairSocketHandler(RepairedPIC pic, AiTaskLauncher.TaskCallback listener) {
      this.pic = pic;
      this.listener = listener;
   }
}
