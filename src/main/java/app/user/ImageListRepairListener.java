/*
 * Turns status callbacks for one painting task into updates of a RepairedPIC record and calls to
 * an AiTaskLauncher.TaskCallback. A successful result writes the first entry of the image list to
 * a timestamped JPEG under the internal "repaired" directory. It then stores the path and
 * paintingsId, saves the record through RetouchDao and hands it to the callback. An empty result
 * or a failure saves the failed state before the callback hears of it.
 */
package app.user;

import android.support.v4.media.StringHelpers;
import android.text.TextUtils;

import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.TextToImagInfo;

import app.ai.state.VipText;
import app.data.RetouchDao;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;

public final class ImageListRepairListener implements PaintingStatusListener.StatusCallback {
    /**
     * The record is updated in place and saved under its own id.
     */
    public final RepairedPIC pic;
    public final String paintingsId;
    public final AiTaskLauncher.TaskCallback callback;

    @Override
    public final void onFail(String tips, String taskId) {
        RepairedPIC repairedPIC = this.pic;
        repairedPIC.setState(RepairedPIC.STATE_FAIL);
        RetouchDao.getInstance().updateRepairedPic(repairedPIC.getId(), repairedPIC);
        this.callback.onFailure(tips);
    }

    /**
     * The callback gets each outcome of the poll.
     */
    public ImageListRepairListener(RepairedPIC repairedPIC, String paintingsId, AiTaskLauncher.TaskCallback paintingCallback) {
        this.pic = repairedPIC;
        this.paintingsId = paintingsId;
        this.callback = paintingCallback;
    }

    @Override
    public final void onSuccess(TextToImagInfo textToImagInfo, String taskId) {
        RepairedPIC repairedPIC = this.pic;
        AiTaskLauncher.TaskCallback taskCallback = this.callback;
        if (textToImagInfo.getImage_list() != null && !textToImagInfo.getImage_list().isEmpty()) {
            // The literal string "null" is treated the same as an absent additional image.
            if (!TextUtils.isEmpty(textToImagInfo.getAdditional_img()) && !textToImagInfo.getAdditional_img().equals("null")) {
                String additionalPath = new File(FileUtils.getInternalDir("repaired"), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                ImageUtils2.writeBase64VideoFile(new File(additionalPath), textToImagInfo.getAdditional_img());
            }
            String absolutePath = new File(FileUtils.getInternalDir("repaired"), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            // Only the first list entry becomes the stored image; later entries are not read.
            ImageUtils2.writeBase64VideoFile(new File(absolutePath), textToImagInfo.getImage_list().get(0));
            repairedPIC.setState(RepairedPIC.STATE_SUCCESS);
            repairedPIC.setPath(absolutePath);
            repairedPIC.setPaintingsId(this.paintingsId);
            RetouchDao.getInstance().updateRepairedPic(repairedPIC.getId(), repairedPIC);
            taskCallback.onSuccess(repairedPIC);
        } else {
            repairedPIC.setState(RepairedPIC.STATE_FAIL);
            RetouchDao.getInstance().updateRepairedPic(repairedPIC.getId(), repairedPIC);
            taskCallback.onFailure("后台优化更新中,请稍后再试~");
        }
        // Cleared on both the success and the empty-result paths of onSuccess.
        VipText.autoRenewEnabled = false;
    }

    @Override
    public final void onStart(String taskId) {
        this.callback.onStart();
    }

    @Override
    public final void onPending(int progress, String taskId) {
        this.callback.onProgress(progress);
    }

    @Override
    public final void onProgress(String message) {
        this.callback.onErrorWithPic(this.pic, message);
    }

    @Override
    public final void onPacking(String taskId) {
        // A packing status reaches the callback as onCancel.
        this.callback.onCancel();
    }

    @Override
    public final void onImageMissing() {
    }
}
