/*
 * Uses the same event-to-callback mapping as the other repair listeners, but addresses the
 * RepairedPIC row by the childId given at construction rather than by the record's own id. On
 * success the returned base64 images are written to time-stamped files in the internal "repaired"
 * directory. The record then gets the comma-joined paths, STATE_SUCCESS, the paintings id and
 * childId as its id before it is saved and passed to onSuccess. An empty result or onFailed saves
 * STATE_FAIL under childId and reports the failure text.
 */
package app.user;

import android.text.TextUtils;

import app.ai.state.VipText;
import app.user.AiTaskLauncher.TaskCallback;
import app.data.RetouchDao;
import app.family.ui.ProgressCallback;
import app.util.FileUtils;
import app.util.ImageUtils2;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.TextToImagInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 修复任务回调：按指定 id 保存结果图片并更新记录
 */
public final class IdPicRepairListener implements RepairTaskPoller.StatusListener {
    public final RepairedPIC pic;
    /**
     * Row id used for every update; it is narrowed to int when copied onto the record, so it must
     * fit in an int.
     */
    public final long childId;
    public final String paintingsId;
    public final TaskCallback callback;

    public IdPicRepairListener(RepairedPIC pic, long picId, String paintingsId, ProgressCallback callback) {
        this.pic = pic;
        this.childId = picId;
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
        callback.onErrorWithPic(pic, text2ImgModelCode);
    }

    @Override
    public final void onSuccess(TextToImagInfo text2ImgModelCode, String taskId) {
        List<String> imageList = text2ImgModelCode.getImage_list();
        RepairedPIC modelsBean = pic;
        long aLong = childId;
        // Null and empty lists are treated alike: the record is saved as failed and onSuccess is
        // not called.
        if (imageList == null || text2ImgModelCode.getImage_list().isEmpty()) {
            modelsBean.setState(RepairedPIC.STATE_FAIL);
            RetouchDao.getInstance().updateRepairedPic(aLong, modelsBean);
            callback.onFailure("后台优化更新中,请稍后再试~");
            VipText.autoRenewEnabled = false;
            return;
        }
        List<String> imageList2 = text2ImgModelCode.getImage_list();

        List<String> pathList = new ArrayList<>();
        for (int i = 0; i < imageList2.size(); i++) {
            String path = new File(FileUtils.getInternalDir("repaired"),
                    android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            String base64 = imageList2.get(i);
            File targetFile = new File(path);
            ImageUtils2.writeBase64VideoFile(targetFile, base64);
            pathList.add(path);
        }

        modelsBean.setState(RepairedPIC.STATE_SUCCESS);
        // The id is set before saving, so the record passed to onSuccess carries the same id as
        // the row that was updated.
        modelsBean.setId((int) aLong);
        modelsBean.setPaintingsId(paintingsId);

        // Images written as a.jpg and b.jpg give a stored path of "a.jpg,b.jpg" (absolute paths);
        // a single image gives no comma.
        String result = TextUtils.join(",", pathList);

        modelsBean.setPath(result);
        RetouchDao.getInstance().updateRepairedPic(aLong, modelsBean);
        callback.onSuccess(modelsBean);
        VipText.autoRenewEnabled = false;
    }

    @Override
    public final void onPacking(String taskId) {
        // PACKING from the poller reaches the caller as onCancel.
        callback.onCancel();
    }

    @Override
    public final void onNoResult() {
    }

    @Override
    public final void onFailed(String taskId) {
        RepairedPIC modelsBean = pic;
        modelsBean.setState(RepairedPIC.STATE_FAIL);
        RetouchDao.getInstance().updateRepairedPic(childId, modelsBean);
        callback.onFailure("后台优化更新中,请稍后再试~");
    }
}
