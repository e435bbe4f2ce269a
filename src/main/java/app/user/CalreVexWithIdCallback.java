/*
 * Handles the same status events as CalreVexCallback for one RepairedPIC, but every save goes to
 * the row given by recordId, and on success pic also takes that id. A non-null message is enough
 * to treat the result as usable, and the first entry of the image list is then written to the
 * internal "repaired" directory. Failures mark the row STATE_FAIL, and the other events pass
 * straight to callback.
 */
package app.user;

import android.text.TextUtils;

import android.support.v4.media.StringHelpers;

import app.ai.state.VipText;
import app.data.RetouchDao;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;

/**
 * Same flow as CalreVexCallback, but records are written under recordId instead of
 * pic.getId().
 */
public final class CalreVexWithIdCallback implements PaintingStatusListener.StatusCallback {

    public final RepairedPIC pic;
    /**
     * Database row for every update; it may differ from pic.getId() until onSuccess copies it onto
     * pic.
     */
    public final long recordId;
    public final String paintingsId;
    public final AiTaskLauncher.TaskCallback callback;

    @Override
    public void onStart(String type) {
        callback.onStart();
    }

    @Override
    public void onSuccess(TextToImagInfo info, String id) {

        // Only the message is checked, so the image list must hold at least one entry whenever the
        // message is non-null.
        if (info.getMessage() != null) {
            //是否有缩略图资源
            if (!TextUtils.isEmpty(info.getAdditional_img()) && !info.getAdditional_img().equals("null")) {
                File fileHead = new File(FileUtils.getInternalDir("repaired"), StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                ImageUtils2.writeBase64VideoFile(fileHead, info.getAdditional_img());
            }
            GuideLog.debug("wordart-textToImagInfo.getMessage.lenth = " + info.getMessage().length());
            File file = new File(FileUtils.getInternalDir("repaired"),
                    StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
            ImageUtils2.writeBase64VideoFile(file, info.getImage_list().get(0));
            pic.setPath(file.getAbsolutePath());
            pic.setState(RepairedPIC.STATE_SUCCESS);
            // The narrowing cast keeps the low 32 bits: a recordId of 2147483648 becomes
            // -2147483648 on pic, while the database update below still uses the full long.
            pic.setId((int) recordId);
            pic.setPaintingsId(paintingsId);
            RetouchDao.getInstance().updateRepairedPic(recordId, pic);
            callback.onSuccess(pic);
        } else {
            pic.setState(RepairedPIC.STATE_FAIL);
            RetouchDao.getInstance().updateRepairedPic(recordId, pic);
            callback.onFailure("后台优化更新中,请稍后再试~");
        }
        // Cleared after either branch, which ends status requests from any poller that checks this
        // flag.
        VipText.autoRenewEnabled = false;
    }

    @Override
    public void onProgress(String message) {
        callback.onErrorWithPic(pic, message);
    }

    @Override
    public void onPending(int count, String id) {
        callback.onProgress(count);
    }

    @Override
    public void onFail(String message, String id) {
        pic.setState(RepairedPIC.STATE_FAIL);
        RetouchDao.getInstance().updateRepairedPic(recordId, pic);
        callback.onFailure(message);
    }

    @Override
    public void onPacking(String id) {
        callback.onCancel();
    }

    @Override
    public void onImageMissing() {

    }

    public CalreVexWithIdCallback(RepairedPIC pic, long recordId, String paintingsId, AiTaskLauncher.TaskCallback callback) {
        this.pic = pic;
        this.recordId = recordId;
        this.paintingsId = paintingsId;
        this.callback = callback;
    }
}
