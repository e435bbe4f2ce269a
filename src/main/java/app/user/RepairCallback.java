/*
 * Turns status callbacks for one repaired picture into updates of its stored record and calls on
 * an AiTaskLauncher.TaskCallback. Start, progress, packing and progress-text events are forwarded
 * directly. Failure and success also write the picture's state through RetouchDao under pictureId
 * before the listener is told. On success each base64 image in the result is saved as its own
 * file, and all paths are recorded on the picture.
 */
package app.user;

import android.text.TextUtils;

import app.ai.state.VipText;
import app.data.RetouchDao;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class RepairCallback implements PaintingStatusListener.StatusCallback {
   public final AiTaskLauncher.TaskCallback listener;
   public final RepairedPIC pic;
   public final long pictureId;

   @Override
   public final void onFail(String msg, String extra) {
      // The failed state is persisted before the listener is notified.
      this.pic.setState(RepairedPIC.STATE_FAIL);
      RetouchDao.getInstance().updateRepairedPic(this.pictureId, this.pic);
      this.listener.onFailure(msg);
   }

   @Override
   public final void onImageMissing() {
   }

   @Override
   public final void onPacking(String msg) {
      this.listener.onCancel();
   }

   @Override
   public final void onPending(int progress, String msg) {
      this.listener.onProgress(progress);
   }

   @Override
   public final void onProgress(String jsonInfo) {
      this.listener.onErrorWithPic(this.pic, jsonInfo);
   }

   @Override
   public final void onStart(String msg) {
      this.listener.onStart();
   }

   @Override
   public final void onSuccess(TextToImagInfo info, String msg) {
      List<String> pics = info.getImage_list();
      // A null or empty image list counts as a failure with a fixed message.
      if (pics != null && !info.getImage_list().isEmpty()) {
         if (!TextUtils.isEmpty(info.getAdditional_img()) && !info.getAdditional_img().equals("null")) {
            String absolutePath = new File(FileUtils.getInternalDir("repaired"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            ImageUtils2.writeBase64VideoFile(new File(absolutePath), info.getAdditional_img());
         }

         this.pic.setState(RepairedPIC.STATE_SUCCESS);
         ArrayList<RepairedPIC.PicDetail> picDetails = new ArrayList<>();
         ArrayList<String> paths = new ArrayList<>();

         // Each image gets its own file, named by timeStampedName with a .jpg suffix, in the
         // internal repaired directory; width and height are recorded as 0.
         for (String image : info.getImage_list()) {
            String absolutePath = new File(FileUtils.getInternalDir("repaired"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            ImageUtils2.writeBase64VideoFile(new File(absolutePath), image);
            RepairedPIC.PicDetail pic = new RepairedPIC.PicDetail();
            pic.setPath(absolutePath);
            pic.setBitmap_width(0);
            pic.setBitmap_height(0);
            picDetails.add(pic);
            paths.add(absolutePath);
         }

         // Paths are joined with commas, e.g. two images give "/dir/a.jpg,/dir/b.jpg", while
         // picDetails holds one entry per image.
         this.pic.setPath(TextUtils.join(",", paths));
         this.pic.setPicDetails(picDetails);
         // The value returned by updateRepairedPic is only logged.
         GuideLog.info("更新状态 i = " + RetouchDao.getInstance().updateRepairedPic(this.pictureId, this.pic));
         this.listener.onSuccess(this.pic);
      } else {
         this.pic.setState(RepairedPIC.STATE_FAIL);
         RetouchDao.getInstance().updateRepairedPic(this.pictureId, this.pic);
         this.listener.onFailure("后台优化更新中,请稍后再试~");
      }

      // Cleared on both outcomes, which stops status requests gated on this flag.
      VipText.autoRenewEnabled = false;
   }

   public RepairCallback(RepairedPIC pic, long pictureId, AiTaskLauncher.TaskCallback listener) {
      this.pic = pic;
      this.pictureId = pictureId;
      this.listener = listener;
   }
}
