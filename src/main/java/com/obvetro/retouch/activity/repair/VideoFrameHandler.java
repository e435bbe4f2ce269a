/*
 * Handles VideoFrameActivity's messages on its looper's thread. Message 256 carries the video Size
 * from VideoMetadataLoader; the handler fits frameImage, shows the middle frame and starts a
 * TaskExecutor job that extracts strip thumbnails. Each thumbnail comes back as 257 and is
 * appended to the adapter. Message 1000 carries the processed bitmap, which is saved as a JPEG,
 * compared with the original in repairView and stored through RetouchDao.
 */
package com.obvetro.retouch.activity.repair;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ai.state.TaskExecutor;
import app.data.RetouchDao;
import app.user.RepairNavigator;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.model.RepairedPIC;

import java.io.File;

import org.opencv.core.Size;

public final class VideoFrameHandler extends Handler {
   public final VideoFrameActivity activity;

   public VideoFrameHandler(VideoFrameActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch(msg.what) {
      case 256:
         Size size = (Size)msg.obj;
         double width = size.width;
         double height = size.height;
         // If the video is narrower than the view, the width shrinks; otherwise the height does.
         // Example: a 1080x1920 video (0.5625) in a 1000x1000 view gets width 562.
         double ratio = width / height;
         if (ratio < (double)activity.frameImage.getWidth() / (double)activity.frameImage.getHeight()) {
            activity.frameImage.getLayoutParams().width = (int)((double)activity.frameImage.getHeight() * width / height);
         } else {
            activity.frameImage.getLayoutParams().height = (int)((double)activity.frameImage.getWidth() * height / width);
         }

         // Progress 5000 becomes timestamp*5000/10000 in VideoSeekBarListener, the same middle
         // point as count.
         activity.seekBar.setProgress(5000);
         activity.count = (int)activity.timestamp / 2;
         // The duration is in milliseconds and getFrameAtTime takes microseconds, hence *1000.
         // Option 3 is MediaMetadataRetriever.OPTION_CLOSEST.
         activity.currentFrame = activity.retriever.getFrameAtTime((long)activity.count * 1000L, 3);
         activity.frameImage.setImageBitmap(activity.currentFrame);
         // The strip spans 90% of the screen width, and each item's height is a seventh of that.
         double listViewWidth = 0.9D * activity.screenWidth;
         double itemHeight = listViewWidth / 7.0D;
         // 按视频宽高比计算铺满列表所需的帧数
         int frameCount = (int)Math.ceil(listViewWidth / (width / (height / itemHeight)));
         activity.adapter.itemWidth = listViewWidth / (double)frameCount;
         activity.adapter.itemHeight = activity.recyclerView.getHeight();

         if (frameCount > 0) {
            final int frameCount_ = frameCount;
            // The step is in milliseconds, using integer division.
            final int frameStep = (int)(activity.timestamp / (long)frameCount);
            TaskExecutor.getInstance().submit(new Runnable() {
               public final void run() {
                  int i = 0;

                  for(int count = frameCount_; i < count; ++i) {
                     Bitmap bitmap;
                     // The first frame is taken 0.1 s after its slot and the last 0.1 s before it;
                     // the others are taken exactly at i*step. With one frame only the first rule
                     // applies.
                     if (i == 0) {
                        bitmap = activity.retriever.getFrameAtTime((long)frameStep * i * 1000L + 100000L);
                     } else if (i == count - 1) {
                        bitmap = activity.retriever.getFrameAtTime((long)frameStep * i * 1000L - 100000L);
                     } else {
                        bitmap = activity.retriever.getFrameAtTime((long)frameStep * i * 1000L);
                     }

                     // Each bitmap is sent back to the handler so the adapter is changed on its
                     // thread; a single loop keeps them in order.
                     Message msg = activity.handler.obtainMessage();
                     msg.what = 257;
                     msg.obj = bitmap;
                     activity.handler.sendMessage(msg);
                  }

               }
            });
         }
         break;
      case 257:
         activity.adapter.frames.add((Bitmap)msg.obj);
         activity.adapter.notifyDataSetChanged();
         break;
      case 1000:
         // The flags are reset first. A null bitmap then stops here without saving or changing the
         // layout.
         activity.pendingPraise = false;
         activity.saved = false;
         activity.unlocked = false;
         activity.resultBitmap = (Bitmap)msg.obj;
         if (activity.resultBitmap != null) {
            // Saved under the external "repaired" directory with a generated .jpg name, at JPEG
            // quality 100.
            File file = new File(FileUtils.getExternalAppDir("repaired"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
            activity.picPath = file.getAbsolutePath();
            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, activity.resultBitmap, activity.picPath);
         } else {
            break;
         }

         activity.finishLayout.setVisibility(View.VISIBLE);
         activity.repairLayout.setVisibility(View.GONE);
         ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)activity.repairView.getLayoutParams();
         // Both images are fitted to frameWidth x frameHeight: b1 is the original at savePath and
         // b2 the saved result. repairView takes b2's size.
         Bitmap b1 = ImageUtils2.loadBitmapFitSize(activity.frameWidth, activity.frameHeight, activity.savePath);
         Bitmap b2 = ImageUtils2.loadBitmapFitSize(activity.frameWidth, activity.frameHeight, activity.picPath);
         activity.repairView.setBitmaps(b1, b2, b2.getWidth(), b2.getHeight());
         params.width = b2.getWidth();
         params.height = b2.getHeight();
         activity.repairView.setLayoutParams(params);
         activity.repairView.playIntroAnimation();
         RepairedPIC pic = new RepairedPIC();
         pic.setCreateTime(System.currentTimeMillis());
         pic.setUpdateTime(System.currentTimeMillis());
         pic.setPath(activity.picPath);
         pic.setBitmap_width(activity.resultBitmap.getWidth());
         pic.setBitmap_height(activity.resultBitmap.getHeight());
         pic.setOriginal_path(activity.savePath);
         pic.setResourceType(0);
         // Type 11 is also the value passed to reportFeatureUsage below.
         pic.setType(11);
         RetouchDao.getInstance().insertRepairedPic(pic);
         activity.unlocked = false;
         RepairNavigator.reportFeatureUsage(11);
         break;
      }

   }
}
