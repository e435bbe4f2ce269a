/*
 * Turns repair-task status events from RepairTaskPoller into TaskCallback calls and keeps the
 * RepairedPIC row, found by the record's own id, in step. On success each returned base64 image is
 * written to its own time-stamped file in the internal "repaired" directory. The paths are then
 * stored comma-joined on the record together with the success state and paintings id, and the
 * callback receives the record. An empty result or a failure marks the record failed instead.
 */
package app.user;

import android.text.TextUtils;

import app.ai.state.VipText;
import app.user.AiTaskLauncher.TaskCallback;
import app.data.RetouchDao;
import app.util.FileUtils;
import app.util.ImageUtils2;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.TextToImagInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 修复任务回调：保存结果图片并更新记录
 */
public final class AltPicRepairListener implements RepairTaskPoller.StatusListener {
    public final RepairedPIC pic;
    public final String paintingsId;
    public final TaskCallback callback;

    public AltPicRepairListener(RepairedPIC pic, String paintingsId, TaskCallback callback) {
        this.pic = pic;
        this.paintingsId = paintingsId;
        this.callback = callback;
    }

    @Override
    public final void onStarted(String taskId) {
        callback.onStart();
    }

    @Override
    public final void onQueued(int msg, String taskId) {
        callback.onProgress(msg);
    }

    @Override
    public final void onProgress(String text2ImgModelCode) {
        // The poller's progress message is handed to onErrorWithPic together with the record; the
        // record itself is not changed.
        callback.onErrorWithPic(pic, text2ImgModelCode);
    }

    @Override
    public final void onSuccess(TextToImagInfo text2ImgModelCode, String taskId) {
        List<String> imageList = text2ImgModelCode.getImage_list();
        // A null or empty list stores STATE_FAIL and reports the failure text, so onSuccess is
        // never called without at least one path.
        if (imageList == null || text2ImgModelCode.getImage_list().isEmpty()) {
            pic.setState(RepairedPIC.STATE_FAIL);
            RetouchDao.getInstance().updateRepairedPic(pic.getId(), pic);
            callback.onFailure("后台优化更新中,请稍后再试~");
            VipText.autoRenewEnabled = false;
            return;
        }
        List<String> imageList2 = text2ImgModelCode.getImage_list();

        List<String> pathList = new ArrayList<>();
        for (int i = 0; i < imageList2.size(); i++) {
            // Each image gets a separate name, and the record is updated only after every write
            // call has returned. Two images give a stored path of the form
            // "<dir>/<name1>.jpg,<dir>/<name2>.jpg".
            String path = new File(FileUtils.getInternalDir("repaired"),
                    android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            String base64 = imageList2.get(i);
            File targetFile = new File(path);
            ImageUtils2.writeBase64VideoFile(targetFile, base64);
            pathList.add(path);
        }
        pic.setPath(TextUtils.join(",", pathList));

        pic.setState(RepairedPIC.STATE_SUCCESS);
        pic.setPaintingsId(paintingsId);
        RetouchDao.getInstance().updateRepairedPic(pic.getId(), pic);

        callback.onSuccess(pic);
        VipText.autoRenewEnabled = false;
    }

    @Override
    public final void onPacking(String taskId) {
        // The poller's PACKING state reaches the caller as onCancel.
        callback.onCancel();
    }

    @Override
    public final void onNoResult() {
    }

    @Override
    public final void onFailed(String taskId) {
        pic.setState(RepairedPIC.STATE_FAIL);
        RetouchDao.getInstance().updateRepairedPic(pic.getId(), pic);
        callback.onFailure("后台优化更新中,请稍后再试~");
    }
}
