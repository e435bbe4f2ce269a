/*
 * Starts a single-image restore run, using the prompt, model name and cost from the activity's
 * aiModel and the size limit from AppState. Without a parent, it goes through the launcher's
 * startVideoTask and, on success, stores the cost details and writes the result both as an updated
 * row and as its own first step. With a parent, it submits the painting task directly, builds a
 * record tied to that parent, and hands it with the callback to TextToImageTask.resume. Every
 * outcome reaches the activity as handler messages with the same codes as the batch task: 3 start,
 * 2 progress, 1 success, 4 failure, 5 cancel, 6 coded error.
 */
package app.restore;

import android.text.TextUtils;

import com.obvetro.retouch.activity.repair.restore.RepairRestoreScanActivity;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.AppState;
import app.ai.state.TaskException;
import app.ai.state.VipText;
import app.data.RetouchDao;
import app.user.AiTaskLauncher;
import app.user.TextToImageCallback;
import app.user.TextToImageTask;
import app.util.AiApiClient;
import app.util.FileUtils;
import app.util.HomeDataProvider;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class RestoreTask implements Runnable {

   public final RepairRestoreScanActivity activity;

   public RestoreTask(RepairRestoreScanActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      RepairRestoreScanActivity scanActivity = this.activity;
      // Without a parent record a new task is started; otherwise the result is attached to the parent.
      if(scanActivity.parentId <= 0) {
         AiTaskLauncher launcher = AiTaskLauncher.getInstance();
         String prompt = scanActivity.aiModel.getPrompt();
         String imagePath = scanActivity.imagePath;
         // Read once here; the same limit goes to the task and, in the parent branch, to resume.
         int maxSize = AppState.maxSize;
         String modelName = scanActivity.aiModel.getModelName();
         int costPoints = scanActivity.aiModel.getCostPoints();
         AiTaskLauncher.TaskCallback callback = new AiTaskLauncher.TaskCallback() {
            @Override
            public final void onFailure(String error) {
               android.os.Message message;
               (message = RestoreTask.this.activity.handler.obtainMessage()).what = 4;
               message.obj = error;
               RestoreTask.this.activity.handler.sendMessage(message);
            }

            @Override
            public final void onCancel() {
               android.os.Message message;
               (message = RestoreTask.this.activity.handler.obtainMessage()).what = 5;
               RestoreTask.this.activity.handler.sendMessage(message);
            }

            @Override
            public final void onProgress(int progress) {
               // Non-positive progress is dropped.
               if(progress > 0) {
                  android.os.Message message;
                  (message = RestoreTask.this.activity.handler.obtainMessage()).what = 2;
                  message.arg1 = progress;
                  RestoreTask.this.activity.handler.sendMessage(message);
               }

            }

            @Override
            public final void onSuccess(RepairedPIC pic) {
               RepairRestoreScanActivity owner = RestoreTask.this.activity;
               // The success kind is fixed at 1 here, unlike the batch task, which passes its own
               // type.
               owner.successEvent(1);
               AppState.cache.put("parentId", "" + pic.getId());
               // Builds the isFree and costPoint pair that is stored on both the updated row and
               // the step record. If a put failed, the empty catch keeps whatever was already
               // added and the save goes on.
               JSONObject params = new JSONObject();
               try {
                  params.put("isFree", owner.isFree);
                  params.put("costPoint", owner.costPoint);
               } catch (JSONException e) {
               }
               if(owner.saveOriginalCopy) {
                  long time = System.currentTimeMillis();
                  String copyPath = (new File(FileUtils.getInternalDir("repaired"), time + ".jpg")).getAbsolutePath();
                  FileUtils.copyFile(pic.getOriginal_path(), copyPath);
                  // The database row and the in-memory record both take the copy as the original
                  // path, which keeps them in step; the row's path stays the made video.
                  RetouchDao.getInstance().updateOriginalPath(pic.getId(), copyPath);
                  pic.setOriginal_path(copyPath);
               }
               // Runs after the optional copy, so the row receives the result path and the params
               // JSON, on top of the original path updated just above.
               RetouchDao.getInstance().updatePathAndParms(pic.getPath(), params.toString(), pic.getId());

               // The success message goes out before the record is turned into a step, and it
               // carries that same object.
               android.os.Message message = owner.handler.obtainMessage();
               message.what = 1;
               message.obj = pic;
               owner.handler.sendMessage(message);
               // Setting the parent to the record's own id and attaching the params makes the step
               // row mirror the root with the same cost details.
               pic.setParentId(pic.getId());
               pic.setParms(params.toString());
               RetouchDao.getInstance().insertRepairedStepPic(pic);
            }

            @Override
            public final void onErrorWithPic(RepairedPIC pic, String error) {
               // Only errors of two or more characters whose derived code isInteger accepts
               // produce message 6, with that code in arg1; all others are ignored.
               if(!TextUtils.isEmpty(error) && error.length() >= 2) {
                  String code = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(error, -1, 0);
                  if(HomeDataProvider.isInteger(code)) {
                     android.os.Message message;
                     (message = RestoreTask.this.activity.handler.obtainMessage()).what = 6;
                     message.obj = pic;
                     message.arg1 = Integer.parseInt(code);
                     RestoreTask.this.activity.handler.sendMessage(message);
                  }
               }

            }

            @Override
            public final void onStart() {
               android.os.Message message = RestoreTask.this.activity.handler.obtainMessage();
               message.what = 3;
               RestoreTask.this.activity.handler.sendMessage(message);
            }
         };
         // Type 51 here matches the type set on records and passed to submitPaintingTask and
         // resume in the parent branch.
         launcher.startVideoTask(scanActivity, prompt, imagePath, "", maxSize, null, 51, "AI动态修复", modelName, costPoints, "", "", 5, false, "", false, callback);
      } else {
         AiTaskLauncher.getInstance();
         String prompt = scanActivity.aiModel.getPrompt();
         String imagePath = scanActivity.imagePath;
         int maxSize = AppState.maxSize;
         String modelName = scanActivity.aiModel.getModelName();
         int costPoints = scanActivity.aiModel.getCostPoints();
         // These values are copied into locals before the callback is built, and the record and
         // params below use the copies, not any later change on the activity.
         int parentId = scanActivity.parentId;
         boolean isFree = scanActivity.isFree;
         int costPoint = scanActivity.costPoint;
         AiTaskLauncher.TaskCallback callback = new AiTaskLauncher.TaskCallback() {
            @Override
            public final void onFailure(String error) {
               android.os.Message message;
               (message = RestoreTask.this.activity.handler.obtainMessage()).what = 4;
               message.obj = error;
               RestoreTask.this.activity.handler.sendMessage(message);
            }

            @Override
            public final void onCancel() {
               android.os.Message message;
               (message = RestoreTask.this.activity.handler.obtainMessage()).what = 5;
               RestoreTask.this.activity.handler.sendMessage(message);
            }

            @Override
            public final void onProgress(int progress) {
               if(progress > 0) {
                  android.os.Message message;
                  (message = RestoreTask.this.activity.handler.obtainMessage()).what = 2;
                  message.arg1 = progress;
                  RestoreTask.this.activity.handler.sendMessage(message);
               }

            }

            @Override
            public final void onSuccess(RepairedPIC pic) {
               // Caches the record's parent id so further runs stay under the same root; this
               // callback itself writes nothing to the database.
               AppState.cache.put("parentId", "" + pic.getParentId());
               RestoreTask.this.activity.successEvent(1);
               RepairRestoreScanActivity owner = RestoreTask.this.activity;
               android.os.Message message = owner.handler.obtainMessage();
               message.what = 1;
               message.obj = pic;
               owner.handler.sendMessage(message);
            }

            @Override
            public final void onErrorWithPic(RepairedPIC pic, String error) {
               if(!TextUtils.isEmpty(error) && error.length() >= 2) {
                  String code = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(error, -1, 0);
                  if(HomeDataProvider.isInteger(code)) {
                     android.os.Message message;
                     (message = RestoreTask.this.activity.handler.obtainMessage()).what = 6;
                     message.obj = pic;
                     message.arg1 = Integer.parseInt(code);
                     RestoreTask.this.activity.handler.sendMessage(message);
                  }
               }

            }

            @Override
            public final void onStart() {
               android.os.Message message = RestoreTask.this.activity.handler.obtainMessage();
               message.what = 3;
               RestoreTask.this.activity.handler.sendMessage(message);
            }
         };
         // Set before submission and not reset in this method, even when the submit throws.
         VipText.trialActive = true;
         try {
            AiApiClient client = AiApiClient.getInstance();
            // Only the first element of the returned array is used, as the painting id.
            String paintingsId = client.submitPaintingTask(prompt, imagePath, "", null, modelName, "", "", 5, false, 51, costPoints)[0];
            // An empty id ends the run silently: no record is built, resume is not called, and the
            // callback gets neither success nor failure.
            if(!TextUtils.isEmpty(paintingsId)) {
               RepairedPIC pic = new RepairedPIC();
               // Carries the same isFree and costPoint pair as the other branch, stored on the
               // record before it is passed on.
               JSONObject params = new JSONObject();
               params.put("isFree", isFree);
               params.put("costPoint", costPoint);
               pic.setParms(params.toString());
               pic.setPaintingsId(paintingsId);
               // The parent id is the activity's value captured earlier, so the new record hangs
               // under that root.
               pic.setParentId(parentId);
               pic.setCreateTime(System.currentTimeMillis());
               pic.setUpdateTime(System.currentTimeMillis());
               // State 0, resource type 7 and type 51 are fixed for this record. Type 51 must stay
               // equal to the value passed to submitPaintingTask and resume.
               pic.setState(RepairedPIC.STATE_MAKING);
               pic.setDescribe(prompt);
               pic.setOriginal_path(imagePath);
               pic.setResourceType(7);
               pic.setExtend_id(null);
               pic.setType(51);
               // The record, parent id, params and activity callback are bundled in a
               // TextToImageCallback, so success and error reporting for this branch go through
               // resume, not through this method.
               new TextToImageTask().resume(paintingsId, new TextToImageCallback(pic, parentId, params, callback), 51, "", maxSize);
            }
         } catch (TaskException e) {
            // A TaskException is reported by its message alone.
            callback.onFailure(e.getMessage());
         } catch (Exception e) {
            // Any other exception, including a JSONException from building the params, is logged
            // with its stack trace and then reported the same way, so the activity gets message 4
            // in both cases.
            GuideLog.log("restore异常 e = " + e.getMessage());
            e.printStackTrace();
            callback.onFailure(e.getMessage());
         }
      }
   }
}
