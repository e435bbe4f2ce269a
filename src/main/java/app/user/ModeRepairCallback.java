/*
 * Handles ImageTaskPoller2 events for a single-image repair whose RepairedPIC row is updated by a
 * long id. Start, pending and packing events go straight to the AiTaskLauncher.TaskCallback, and
 * onProgress passes its message through onErrorWithPic together with the pic. onSuccess writes the
 * base64 result, plus any additional image, into the "repaired" directory. In mode 1 it also asks
 * AiApiClient for face areas and stores the derived repair pairs as the pic's description. It then
 * marks the pic successful, updates the row and notifies the callback.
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

public final class ModeRepairCallback implements ImageTaskPoller2.TaskCallback {
    /**
     * Only the value 1 triggers face-area processing; any other value just saves the image.
     */
    public final int mode;
    /**
     * In mode 1 this is passed to loadScaledBitmap along with the decoded result's width and
     * height.
     */
    public final String sizeParam;
    public final RepairedPIC pic;
    public final long taskId;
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
        // A null message means no image came back: the pic is marked failed, the row is updated
        // and a generic failure text is reported.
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
            // The main result file is named after the current time in milliseconds, as
            // "<millis>.jpg".
            String absolutePath = new File(FileUtils.getInternalDir("repaired"), currentTimeMillis + ".jpg").getAbsolutePath();
            String message = info.getMessage();
            ImageUtils2.writeBase64VideoFile(new File(absolutePath), message);
            if (mode == 1) {
                String faceArea = AiApiClient.getInstance().getFaceArea(absolutePath);
                // An empty face-area string skips the description step, but the pic is still saved
                // as successful.
                if (!faceArea.isEmpty()) {
                    Bitmap bitmap = ImageUtils2.decodeBase64ToBitmap(info.getMessage());
                    JSONArray repairPairs = HomeDataProvider.saveRepairPairs(faceArea, bitmap, ImageUtils2.loadScaledBitmap(bitmap.getWidth(), bitmap.getHeight(), this.sizeParam));
                    // If saveRepairPairs returns null, the pic keeps whatever description it
                    // already had.
                    if (repairPairs != null) {
                        this.pic.setDescribe(repairPairs.toString());
                    }
                }

                this.pic.setState(RepairedPIC.STATE_SUCCESS);
                // Width and height are reset to 0 in both mode branches before the row is updated.
                this.pic.setBitmap_width(0);
                this.pic.setBitmap_height(0);
                this.pic.setPath(absolutePath);
                RetouchDao.getInstance().updateRepairedPic(this.taskId, this.pic);
                this.callback.onSuccess(this.pic);
            } else {
                this.pic.setState(RepairedPIC.STATE_SUCCESS);
                this.pic.setBitmap_width(0);
                this.pic.setBitmap_height(0);
                this.pic.setPath(absolutePath);
                RetouchDao.getInstance().updateRepairedPic(this.taskId, this.pic);
                this.callback.onSuccess(this.pic);
            }
        } else {
            this.pic.setState(RepairedPIC.STATE_FAIL);
            RetouchDao.getInstance().updateRepairedPic(this.taskId, this.pic);
            this.callback.onFailure("后台优化更新中,请稍后再试~");
        }

        // The flag is cleared both after saving and after a null message; onError does not clear
        // it.
        VipText.autoRenewEnabled = false;
    }

    @Override
    public final void onError(String message) {
        GuideLog.debug("DetailInfoFailDetailInfoFail-msg =" + message);
        this.pic.setState(RepairedPIC.STATE_FAIL);
        RetouchDao.getInstance().updateRepairedPic(this.taskId, this.pic);
        this.callback.onFailure(message);
    }

    @Override
    public final void onPacking(String message) {
        this.callback.onCancel();
    }

    @Override
    public final void onFallback() {
    }

    public ModeRepairCallback(int mode, String sizeParam, RepairedPIC pic, long taskId, AiTaskLauncher.TaskCallback callback) {
        this.mode = mode;
        this.sizeParam = sizeParam;
        this.pic = pic;
        this.taskId = taskId;
        this.callback = callback;
    }
}
