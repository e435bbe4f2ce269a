/*
 * Result handler that LegacyTaskStatusListener uses for a video task on one stored picture.
 * Progress is forwarded to an AiTaskLauncher.SimpleTaskCallback, and failure marks the picture
 * failed in RetouchDao before notifying. Success records the saved video path on the picture and
 * also puts a new Gif entry at the front of a serialized list kept in a gifs file, so the newest
 * video comes first.
 */
package app.user;

import app.data.RetouchDao;
import app.util.FileUtils;

import com.obvetro.retouch.model.Gif;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ai.state.VipText;

public final class RepairResultHandler implements LegacyTaskStatusListener.LegacyStatusCallback {
   public final AiTaskLauncher.SimpleTaskCallback callback;

   public final String gifIdText;
   public final String gifName;
   public final RepairedPIC pic;
   public final long pictureId;

   public final void onPending(int progress, String msg) {
      GuideLog.info("DetailInfoPendingDetailInfoPending-msg =" + progress);
      this.callback.onProgress(progress);
   }

   public final void onSuccess(TextToImagInfo info, String msg) {
      GuideLog.info("DetailInfoSuccessDetailInfoSuccess");
      // getMessage holds the local video path set by the listener; null is handled as a failure.
      if (info.getMessage() != null) {
         this.pic.setState(RepairedPIC.STATE_SUCCESS);
         this.pic.setPath(info.getMessage());
         RetouchDao.getInstance().updateRepairedPic(this.pictureId, this.pic);
         File the_file = new File(FileUtils.getExternalAppDir("gif"), "gifs");
         List<Gif> gifs = (List)FileUtils.readObject(the_file);
         // A list that readObject returns as null is replaced by a new empty list.
         if (gifs == null) {
            gifs = new ArrayList();
         }

         Gif gif = new Gif();
         // gifIdText must hold a decimal integer, or parseInt throws NumberFormatException before
         // the list is written.
         int id = Integer.parseInt(this.gifIdText);
         String url = info.getMessage();
         String content = "";
         gif.init(id, this.gifName, url, content);
         ((List)gifs).add(0, gif);
         FileUtils.writeObject(gifs, the_file);
         this.callback.onSuccess(this.pic);
      } else {
         this.pic.setState(RepairedPIC.STATE_FAIL);
         RetouchDao.getInstance().updateRepairedPic(this.pictureId, this.pic);
         this.callback.onFailure("后台优化更新中,请稍后再试~");
      }

      // Cleared on both outcomes so the listener stops sending status requests.
      VipText.autoRenewEnabled = false;
   }

   public final void onFailed(String msg) {
      GuideLog.info("DetailInfoFailDetailInfoFail-msg =" + msg);
      this.pic.setState(RepairedPIC.STATE_FAIL);
      RetouchDao.getInstance().updateRepairedPic(this.pictureId, this.pic);
      this.callback.onFailure(msg);
   }

   public RepairResultHandler(RepairedPIC pic, long pictureId, String gifIdText, String gifName, AiTaskLauncher.SimpleTaskCallback callback) {
      this.pic = pic;
      this.pictureId = pictureId;
      this.gifIdText = gifIdText;
      this.gifName = gifName;
      this.callback = callback;
   }
}
