/*
 * Handles ImageTaskPoller2 events for a repair step whose database row has an int id. Start,
 * pending and packing events go to the AiTaskLauncher.TaskCallback, and progress text goes through
 * onErrorWithPic with the pic. On success it writes the base64 result, and any additional image,
 * into "repaired", inserts the pic as a new step row and stores the returned row id on the pic. In
 * mode 1 it also updates the existing row's path and face-based description. Failures mark the pic
 * failed in memory only and never touch the database.
 */
package app.user;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.data.RetouchDao;
import app.ai.state.VipText;
import app.util.AiApiClient;
import app.util.FileUtils;
import app.util.HomeDataProvider;
import app.util.ImageUtils2;

import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;

import org.json.JSONArray;

public final class ScanRepairCallback implements ImageTaskPoller2.TaskCallback {
    /**
     * Only the value 1 runs face-area processing and the extra row update.
     */
    public final int mode;
    public final String sizeParam;
    public final RepairedPIC pic;
    /**
     * An int row id, passed to updatePathAndDescribe and updateRepairedPic.
     */
    public final int taskId;
    public final AiTaskLauncher.TaskCallback callback;

    @Override
    public final void onStarted(String id) {
        GuideLog.debug("DetailInfoStartedDetailInfoStarted");
        this.callback.onStart();
    }

    @Override
    public final void onProgress(String message) {
        this.callback.onErrorWithPic(this.pic, message);
    }

    @Override
    public final void onPending(int progress, String id) {
        GuideLog.debug("DetailInfoPendingDetailInfoPending-msg =" + progress);
        this.callback.onProgress(progress);
    }

    @Override
    public final void onSuccess(TextToImagInfo info, String id) {
        GuideLog.debug("DetailInfoSuccessDetailInfoSuccess");
        if (info.getMessage() != null) {
            // The additional image is written only when it is non-empty and not the literal text
            // "null".
            if (!TextUtils.isEmpty(info.getAdditional_img()) && !info.getAdditional_img().equals("null")) {
                String additionalPath = new File(FileUtils.getInternalDir("repaired"),
                        android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                String additionalImg = info.getAdditional_img();
                ImageUtils2.writeBase64VideoFile(new File(additionalPath), additionalImg);
            }

            long currentTimeMillis = System.currentTimeMillis();
            // The main result file is named after the current time in milliseconds.
            String absolutePath = new File(FileUtils.getInternalDir("repaired"), currentTimeMillis + ".jpg").getAbsolutePath();
            String message = info.getMessage();
            ImageUtils2.writeBase64VideoFile(new File(absolutePath), message);
            if (mode == 1) {
                String faceArea = AiApiClient.getInstance().getFaceArea(absolutePath);
                // Starts as an empty array, so when no face area is found the row still gets the
                // path with the description "[]".
                JSONArray repairPairs = new JSONArray();
                if (!faceArea.isEmpty()) {
                    Bitmap bitmap = ImageUtils2.decodeBase64ToBitmap(info.getMessage());
                    repairPairs = HomeDataProvider.saveRepairPairs(faceArea, bitmap, ImageUtils2.loadScaledBitmap(bitmap.getWidth(), bitmap.getHeight(), this.sizeParam));
                    if (repairPairs != null) {
                        this.pic.setDescribe(repairPairs.toString());
                    }
                }

                // repairPairs is null only when saveRepairPairs returned null; updateRepairedPic
                // is then called with a null pic instead.
                if (repairPairs != null) {
                    RetouchDao.getInstance().updatePathAndDescribe(this.taskId, absolutePath, repairPairs.toString());
                } else {
                    RetouchDao.getInstance().updateRepairedPic(this.taskId, null);
                }

                this.pic.setState(RepairedPIC.STATE_SUCCESS);
                this.pic.setBitmap_width(0);
                this.pic.setBitmap_height(0);
                this.pic.setPath(absolutePath);
                // The insert's long row id is narrowed to int for the pic; this holds only while
                // ids fit in int range.
                this.pic.setId((int) RetouchDao.getInstance().insertRepairedStepPic(this.pic));
                this.callback.onSuccess(this.pic);
            } else {
                this.pic.setState(RepairedPIC.STATE_SUCCESS);
                this.pic.setBitmap_width(0);
                this.pic.setBitmap_height(0);
                this.pic.setPath(absolutePath);
                this.pic.setId((int) RetouchDao.getInstance().insertRepairedStepPic(this.pic));
                this.callback.onSuccess(this.pic);
            }
        } else {
            // A null message marks the pic failed in memory, but no row is updated or inserted.
            this.pic.setState(RepairedPIC.STATE_FAIL);
            this.callback.onFailure("后台优化更新中,请稍后再试~");
        }

        // The flag is cleared after success and after a null message; onError leaves it set.
        VipText.autoRenewEnabled = false;
    }

    @Override
    public final void onError(String message) {
        GuideLog.debug("DetailInfoFailDetailInfoFail-msg =" + message);
        // The failure is kept in memory only; the database is not updated here.
        this.pic.setState(RepairedPIC.STATE_FAIL);
        this.callback.onFailure(message);
    }

    @Override
    public final void onPacking(String message) {
        this.callback.onCancel();
    }

    @Override
    public final void onFallback() {
    }

    public ScanRepairCallback(int mode, String sizeParam, RepairedPIC pic, int taskId, AiTaskLauncher.TaskCallback callback) {
        this.mode = mode;
        this.sizeParam = sizeParam;
        this.pic = pic;
        this.taskId = taskId;
        this.callback = callback;
    }
}
