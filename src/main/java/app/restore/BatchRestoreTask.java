/*
 * Runs one restore pass over a list of images and reports each stage to the scan activity by
 * posting messages to its handler. The activity's parentId picks the path: with no parent (zero or
 * below) the model chain starts fresh and its result becomes a new root record; otherwise the
 * chain runs against that parent. Both callbacks use the same message codes: 3 for start, 2 for
 * progress in arg1, 1 for success with the record in obj, 4 for failure with the text in obj, 5
 * for cancel, and 6 for an error with a record and a numeric code in arg1.
 */
package app.restore;

import android.text.TextUtils;

import com.obvetro.retouch.activity.repair.restore.RepairRestoreScanActivity;
import com.obvetro.retouch.model.RepairedPIC;

import app.ai.state.AppState;
import app.data.RetouchDao;
import app.user.AiTaskLauncher;
import app.util.FileUtils;
import app.util.HomeDataProvider;

import java.io.File;
import java.util.ArrayList;

public final class BatchRestoreTask implements Runnable {

   public final RepairRestoreScanActivity activity;
   /**
    * Raw list handed unchanged to the launcher; the activity's single imagePath is passed
    * alongside it.
    */
   public final ArrayList imagePaths;
   /**
    * Passed both to the launcher and to successEvent, so the reported success kind matches the
    * chain that ran.
    */
   public final int successType;

   public BatchRestoreTask(RepairRestoreScanActivity activity, ArrayList imagePaths, int successType) {
      this.activity = activity;
      this.imagePaths = imagePaths;
      this.successType = successType;
   }

   @Override
   public final void run() {
      // A parentId of zero or below means no earlier record exists, so the result must become its
      // own root; any positive id links this pass to that record instead.
      if(this.activity.parentId <= 0) {
         AiTaskLauncher.getInstance().retryModelChain(this.activity, this.imagePaths, 0, this.activity.imagePath, 0, true, 0.5D, "", false, false, false, 1, this.successType, this.activity.isFree, false, new AiTaskLauncher.TaskCallback() {
            @Override
            public final void onCancel() {
               android.os.Message message;
               (message = BatchRestoreTask.this.activity.handler.obtainMessage()).what = 5;
               BatchRestoreTask.this.activity.handler.sendMessage(message);
            }

            @Override
            public final void onErrorWithPic(RepairedPIC pic, String error) {
               // Errors shorter than two characters are dropped, as is any error whose derived
               // code isInteger does not accept; in those cases the activity gets no message at
               // all.
               if(!TextUtils.isEmpty(error) && error.length() >= 2) {
                  String code = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(error, -1, 0);
                  if(HomeDataProvider.isInteger(code)) {
                     android.os.Message message;
                     (message = BatchRestoreTask.this.activity.handler.obtainMessage()).what = 6;
                     message.obj = pic;
                     message.arg1 = Integer.parseInt(code);
                     BatchRestoreTask.this.activity.handler.sendMessage(message);
                  }
               }

            }

            @Override
            public final void onFailure(String error) {
               android.os.Message message;
               (message = BatchRestoreTask.this.activity.handler.obtainMessage()).obj = error;
               message.what = 4;
               BatchRestoreTask.this.activity.handler.sendMessage(message);
            }

            @Override
            public final void onProgress(int progress) {
               // Progress of zero or below is not forwarded, so the handler only sees positive
               // values.
               if(progress > 0) {
                  android.os.Message message;
                  (message = BatchRestoreTask.this.activity.handler.obtainMessage()).what = 2;
                  message.arg1 = progress;
                  BatchRestoreTask.this.activity.handler.sendMessage(message);
               }

            }

            @Override
            public final void onStart() {
               BatchRestoreTask.this.activity.handler.sendEmptyMessage(3);
            }

            @Override
            public final void onSuccess(RepairedPIC pic) {
               BatchRestoreTask.this.activity.successEvent(BatchRestoreTask.this.successType);
               // The new record's own id is cached as a string, as the parent for later passes.
               AppState.cache.put("parentId", "" + pic.getId());
               // With saveOriginalCopy on, the source image is copied into the internal repaired
               // folder and named by the current milliseconds, so 123456 gives 123456.jpg. Both
               // the row and the record point at the copy before the record is sent.
               if(BatchRestoreTask.this.activity.saveOriginalCopy) {
                  long time = System.currentTimeMillis();
                  String copyPath = (new File(FileUtils.getInternalDir("repaired"), time + ".jpg")).getAbsolutePath();
                  FileUtils.copyFile(pic.getOriginal_path(), copyPath);
                  RetouchDao.getInstance().updateOriginalPath(pic.getId(), copyPath);
                  pic.setOriginal_path(copyPath);
               }

               android.os.Message message = BatchRestoreTask.this.activity.handler.obtainMessage();
               message.what = 1;
               message.obj = pic;
               BatchRestoreTask.this.activity.handler.sendMessage(message);
               // After the success message, the same record object is marked as its own parent and
               // stored as a step, so the root also appears as the first step of its chain.
               pic.setParentId(pic.getId());
               RetouchDao.getInstance().insertRepairedStepPic(pic);
            }
         });
      } else {
         AiTaskLauncher.getInstance().retryModelChainWithParent(this.activity, this.imagePaths, 0, this.activity.imagePath, 0, true, 0.5, "", false, false, false, 1, this.successType, this.activity.parentId, this.activity.isFree, new AiTaskLauncher.TaskCallback() {
            @Override
            public final void onCancel() {
               android.os.Message message;
               (message = BatchRestoreTask.this.activity.handler.obtainMessage()).what = 5;
               BatchRestoreTask.this.activity.handler.sendMessage(message);
            }

            @Override
            public final void onErrorWithPic(RepairedPIC pic, String error) {
               if(!TextUtils.isEmpty(error) && error.length() >= 2) {
                  String code = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(error, -1, 0);
                  if(HomeDataProvider.isInteger(code)) {
                     android.os.Message message;
                     (message = BatchRestoreTask.this.activity.handler.obtainMessage()).what = 6;
                     message.obj = pic;
                     message.arg1 = Integer.parseInt(code);
                     BatchRestoreTask.this.activity.handler.sendMessage(message);
                  }
               }

            }

            @Override
            public final void onFailure(String error) {
               android.os.Message message;
               (message = BatchRestoreTask.this.activity.handler.obtainMessage()).obj = error;
               message.what = 4;
               BatchRestoreTask.this.activity.handler.sendMessage(message);
            }

            @Override
            public final void onProgress(int progress) {
               android.os.Message message;
               if(progress > 0) {
                  (message = BatchRestoreTask.this.activity.handler.obtainMessage()).what = 2;
                  message.arg1 = progress;
                  BatchRestoreTask.this.activity.handler.sendMessage(message);
               }

            }

            @Override
            public final void onStart() {
               BatchRestoreTask.this.activity.handler.sendEmptyMessage(3);
            }

            @Override
            public final void onSuccess(RepairedPIC pic) {
               // Here the cached parent is the record's parent id, not its own id, so later passes
               // keep attaching to the same root; this branch writes no copy and no step row.
               AppState.cache.put("parentId", "" + pic.getParentId());
               BatchRestoreTask.this.activity.successEvent(BatchRestoreTask.this.successType);
               android.os.Message message = BatchRestoreTask.this.activity.handler.obtainMessage();
               message.what = 1;
               message.obj = pic;
               BatchRestoreTask.this.activity.handler.sendMessage(message);
            }
         });
      }
   }
}
