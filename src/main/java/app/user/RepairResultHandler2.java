/*
 * Receives the outcome of a restore task from RestorePoller and turns it into a RepairedPIC for a
 * SimpleTaskCallback. A usable result is decoded from Base64 into the "repaired" storage directory
 * and recorded under key with a SUCCESS status. Otherwise, and on reportFailure, the paintings row
 * for paintingsId is marked failed before callback.onFailure.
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

import java.io.File;

/**
 * 修复任务结果回调处理：保存结果图片并通知回调。
 */
public final class RepairResultHandler2 implements RestorePoller.Listener {

    public final String key;
    public final String originalPath;
    public final int shape;
    public final AiTaskLauncher.SimpleTaskCallback callback;

    @Override
    public void reportFailure(String message, String paintingsId) {
        RetouchDao.getInstance().markPaintingsFailed(paintingsId);
        callback.onFailure(message);
    }

    @Override
    public void handleResult(TextToImagInfo info, String paintingsId) {
        // Here the message itself is the Base64 image, and any non-null message counts as a
        // result.
        if (info.getMessage() != null) {
            //是否有缩略图资源
            if (!TextUtils.isEmpty(info.getAdditional_img()) && !info.getAdditional_img().equals("null")) {
                File fileHead = new File(FileUtils.getStorageDir("repaired"), StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                ImageUtils2.writeBase64VideoFile(fileHead, info.getAdditional_img());
            }
            File file = new File(FileUtils.getStorageDir("repaired"),
                    StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
            ImageUtils2.writeBase64VideoFile(file, info.getMessage());
            //修复类型存储
            RetouchDao.getInstance().updatePaintingsResult(0, 0, key, file.getAbsolutePath(), "SUCCESS");
            // A fresh RepairedPIC is built rather than loaded, carrying only the original path,
            // the result path and shape.
            RepairedPIC pic = new RepairedPIC();
            pic.setOriginal_path(originalPath);
            pic.setPath(file.getAbsolutePath());
            pic.setShape(shape);
            callback.onSuccess(pic);
        } else {
            RetouchDao.getInstance().markPaintingsFailed(paintingsId);
            callback.onFailure("后台优化更新中,请稍后再试~");
        }
        // Cleared on both branches, so status requests stop once a result is handled.
        VipText.autoRenewEnabled = false;
    }

    public RepairResultHandler2(String key, String originalPath, int shape, AiTaskLauncher.SimpleTaskCallback callback) {
        this.key = key;
        this.originalPath = originalPath;
        this.shape = shape;
        this.callback = callback;
    }
}
