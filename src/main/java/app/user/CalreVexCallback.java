/*
 * Turns status events from a painting task into TaskCallback calls for one RepairedPIC record. On
 * success it writes the returned Base64 image, and a thumbnail if one is sent, into the internal
 * "repaired" directory. It then stores the path, state and paintingsId on pic, saves the record
 * through RetouchDao keyed by pic.getId(), and notifies callback. Failures mark the record
 * STATE_FAIL the same way, and the other events pass to callback without touching the record.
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
 * 轮询回调处理：保存结果图片并更新修复记录。
 */
public final class CalreVexCallback implements PaintingStatusListener.StatusCallback {

    /**
     * Record updated in place and handed back to callback on success; its id selects the database
     * row.
     */
    public final RepairedPIC pic;
    public final String paintingsId;
    public final AiTaskLauncher.TaskCallback callback;

    @Override
    public void onStart(String type) {
        callback.onStart();
    }

    @Override
    public void onSuccess(TextToImagInfo info, String id) {
        // Success is gated on a non-null message and a non-empty image list, from which the
        // saved image is taken.
        if (info.getMessage() != null && info.getImage_list() != null && !info.getImage_list().isEmpty()) {
            //是否有缩略图资源
            if (!TextUtils.isEmpty(info.getAdditional_img()) && !info.getAdditional_img().equals("null")) {
                File fileHead = new File(FileUtils.getInternalDir("repaired"), StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                ImageUtils2.writeBase64VideoFile(fileHead, info.getAdditional_img());
            }
            GuideLog.debug("wordart-textToImagInfo.getMessage.lenth = " + info.getMessage().length());
            // Only the first entry of the image list is saved; any further entries are ignored.
            File file = new File(FileUtils.getInternalDir("repaired"), StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
            ImageUtils2.writeBase64VideoFile(file, info.getImage_list().get(0));
            pic.setPath(file.getAbsolutePath());
            pic.setState(RepairedPIC.STATE_SUCCESS);
            pic.setPaintingsId(paintingsId);
            // The row is saved before callback.onSuccess, so the listener sees the stored result.
            RetouchDao.getInstance().updateRepairedPic(pic.getId(), pic);
            callback.onSuccess(pic);
        } else {
            pic.setState(RepairedPIC.STATE_FAIL);
            RetouchDao.getInstance().updateRepairedPic(pic.getId(), pic);
            callback.onFailure("后台优化更新中,请稍后再试~");
        }
        // Reached on both branches, so the shared flag that lets pollers send status requests is
        // cleared once a result arrives.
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
        RetouchDao.getInstance().updateRepairedPic(pic.getId(), pic);
        callback.onFailure(message);
    }

    @Override
    public void onPacking(String id) {
        callback.onCancel();
    }

    @Override
    public void onImageMissing() {

    }

    public CalreVexCallback(RepairedPIC pic, String paintingsId, AiTaskLauncher.TaskCallback callback) {
        this.pic = pic;
        this.paintingsId = paintingsId;
        this.callback = callback;
    }

}
