/*
 * Receives PaintingStatusListener events for a paintings task identified by a String id and
 * reports them to an AiTaskLauncher.TaskCallback. On success it saves only the first entry of the
 * image list as a time-stamped .jpg in "repaired" and updates the paintings row with that path and
 * status "SUCCESS". It then passes a new RepairedPIC with resource type 4 and type 26 to the
 * callback. Empty results and failures mark the row failed using the id argument.
 */
package app.user;

import android.text.TextUtils;

import app.data.RetouchDao;
import app.ai.state.VipText;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.TextToImagInfo;

import java.io.File;
import java.util.List;

public final class PicResultCallback implements PaintingStatusListener.StatusCallback {
    public final String taskId;
    public final String originalPath;
    public final AiTaskLauncher.TaskCallback callback;
    public final RepairedPIC pic;

    @Override
    public final void onSuccess(TextToImagInfo info, String id) {
        List<String> imageList = info.getImage_list();
        // A null or empty image list counts as failure.
        if (imageList != null && !info.getImage_list().isEmpty()) {
            // The additional image is written only when it is non-empty and not the literal text
            // "null".
            if (!TextUtils.isEmpty(info.getAdditional_img()) && !info.getAdditional_img().equals("null")) {
                String additionalPath = new File(FileUtils.getInternalDir("repaired"),
                        android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                String additionalImg = info.getAdditional_img();
                ImageUtils2.writeBase64VideoFile(new File(additionalPath), additionalImg);
            }

            String absolutePath = new File(FileUtils.getInternalDir("repaired"),
                    android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            // Only index 0 is saved; any further images in the list are ignored.
            String firstImage = info.getImage_list().get(0);
            ImageUtils2.writeBase64VideoFile(new File(absolutePath), firstImage);
            // The success update uses the constructor's taskId, while both failure paths use the
            // id passed to the callback.
            RetouchDao.getInstance().updatePaintingsResult(0, 0, this.taskId, absolutePath, "SUCCESS");
            // The callback gets a freshly built RepairedPIC; the stored pic is used only by
            // onProgress.
            RepairedPIC result = new RepairedPIC();
            result.setOriginal_path(this.originalPath);
            result.setPath(absolutePath);
            result.setResourceType(4);
            result.setType(26);
            this.callback.onSuccess(result);
        } else {
            RetouchDao.getInstance().markPaintingsFailed(id);
            this.callback.onFailure("后台优化更新中,请稍后再试~");
        }

        // The flag is cleared after both the success and the empty-list branch; onFail leaves it
        // set.
        VipText.autoRenewEnabled = false;
    }

    @Override
    public final void onFail(String message, String id) {
        RetouchDao.getInstance().markPaintingsFailed(id);
        this.callback.onFailure(message);
    }

    @Override
    public final void onStart(String id) {
        this.callback.onStart();
    }

    @Override
    public final void onPending(int progress, String id) {
        this.callback.onProgress(progress);
    }

    @Override
    public final void onProgress(String message) {
        this.callback.onErrorWithPic(this.pic, message);
    }

    @Override
    public final void onImageMissing() {
    }

    @Override
    public final void onPacking(String message) {
        this.callback.onCancel();
    }

    public PicResultCallback(String taskId, String originalPath, AiTaskLauncher.TaskCallback callback, RepairedPIC pic) {
        this.taskId = taskId;
        this.originalPath = originalPath;
        this.callback = callback;
        this.pic = pic;
    }
}
