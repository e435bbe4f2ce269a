/*
 * Handles status events for one repair step and records the outcome on the RepairedPIC row
 * identified by childId. Start, queue and progress events are forwarded to the TaskCallback. On
 * success each base64 image is written to the internal "repaired" directory, and the record is
 * stored with the comma-joined paths, STATE_SUCCESS, childId as its id and the paintings id before
 * onSuccess is called. When isFlake is set, file names come from the source path, SECOND_KEY and
 * STATE instead of the time. An empty result or onFailed saves STATE_FAIL under childId and
 * reports the failure text.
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

/** 修复步骤回调：保存结果图片并更新记录 */
public final class StepPicRepairListener implements RepairTaskPoller.StatusListener {
    /**
     * Chooses the naming scheme in onSuccess: true derives names from path, false uses
     * time-stamped names.
     */
    public final boolean isFlake;
    /**
     * Source image path, read only when isFlake is true.
     */
    public final String path;
    public final String SECOND_KEY;
    public final int STATE;
    public final RepairedPIC pic;
    /**
     * Row key for every update; it is narrowed to int on success, so it must fit in an int.
     */
    public final long childId;
    public final String paintingsId;
    public final TaskCallback callback;

    public StepPicRepairListener(boolean isFlake, String path, String SECOND_KEY, int STATE, RepairedPIC pic, long childId, String paintingsId, TaskCallback callback) {
        this.isFlake = isFlake;
        this.path = path;
        this.SECOND_KEY = SECOND_KEY;
        this.STATE = STATE;
        this.pic = pic;
        this.childId = childId;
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
        // A null or empty list saves and reports the failure and writes no files.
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
            String path;
            // The name is built from the text between the last '/' and the last '.' of this.path,
            // plus SECOND_KEY and STATE. For "/sdcard/x/photo.png" the first part is "/photo".
            // this.path must contain a '/'; with no '.' after it, the first part runs to the end.
            // Images after the first get "_" plus their index before the extension.
            String suffix = (i == 0 ? "" : "_" + i) + ".jpg";
            // For the same path, SECOND_KEY, STATE and index this branch yields the same name each
            // time, unlike the time-stamped branch.
            if (isFlake) {
                int slash = this.path.lastIndexOf("/");
                int dot = this.path.lastIndexOf(".");
                // For "/a.b/photo", slash is 4 and dot is 2, so dot becomes 10 and the part taken
                // is "/photo".
                if (dot < slash) {
                    dot = this.path.length();
                }
                path = new File(FileUtils.getInternalDir("repaired"),
                        android.support.v4.media.TextAndBitmapHelpers.appendWithSuffix(new StringBuilder()
                                .append(this.path.substring(slash, dot))
                                .append(SECOND_KEY), STATE, suffix)).getAbsolutePath();
            } else {
                path = new File(FileUtils.getInternalDir("repaired"),
                        android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), suffix)).getAbsolutePath();
            }
            String base64 = imageList2.get(i);
            File targetFile = new File(path);
            ImageUtils2.writeBase64VideoFile(targetFile, base64);
            pathList.add(path);
        }
        modelsBean.setState(RepairedPIC.STATE_SUCCESS);
        // The record's id is overwritten with childId, so the object passed to onSuccess matches
        // the row that was updated.
        modelsBean.setId((int) aLong);
        modelsBean.setPaintingsId(paintingsId);

        // Two images give "<first>,<second>" as the stored path.
        String stringBuilder = TextUtils.join(",", pathList);

        modelsBean.setPath(stringBuilder);
        RetouchDao.getInstance().updateRepairedPic(aLong, modelsBean);
        callback.onSuccess(modelsBean);
        VipText.autoRenewEnabled = false;
    }

    @Override
    public final void onPacking(String taskId) {
        // PACKING reaches the caller as onCancel.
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
