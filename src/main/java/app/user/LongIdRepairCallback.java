/*
 * Turns TextToImagePoller status events into updates of a RepairedPIC row keyed by a long id, and
 * forwards progress, success and failure to an AiTaskLauncher.TaskCallback. On success it writes
 * every base64 image in the result's image list into the "repaired" internal directory, stores the
 * comma-joined paths on the pic, updates the row and clears the shared VipText flag. On failure it
 * marks the pic failed and updates the row.
 */
package app.user;

import android.text.TextUtils;

import app.data.RetouchDao;
import app.ai.state.VipText;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class LongIdRepairCallback implements TextToImagePoller.StatusListener {
    public final RepairedPIC pic;
    public final long taskId;
    public final AiTaskLauncher.TaskCallback callback;

    @Override
    public final void onPending(int progress, String hint) {
        GuideLog.debug("DetailInfoPendingDetailInfoPending-msg =" + progress);
        this.callback.onProgress(progress);
    }

    @Override
    public final void onSuccess(TextToImagInfo info, String taskId) {
        GuideLog.debug("DetailInfoSuccessDetailInfoSuccess");
        // A null or empty image list counts as failure. The row is marked failed through the
        // String id argument and saved under the long taskId field.
        if (info.getImage_list() == null || info.getImage_list().isEmpty()) {
            this.pic.setState(RepairedPIC.STATE_FAIL);
            RetouchDao.getInstance().markPaintingsFailed(taskId);
            RetouchDao.getInstance().updateRepairedPic(this.taskId, this.pic);
            this.callback.onFailure("后台优化更新中,请稍后再试~");
        } else {
            this.pic.setState(RepairedPIC.STATE_SUCCESS);
            List<String> paths = new ArrayList<>();

            // Each image gets its own time-stamped .jpg file, and the absolute paths are joined
            // with commas; two images give "dir/x.jpg,dir/y.jpg".
            for (String b64 : info.getImage_list()) {
                String absolutePath = new File(FileUtils.getInternalDir("repaired"),
                        android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                ImageUtils2.writeBase64VideoFile(new File(absolutePath), b64);
                paths.add(absolutePath);
            }

            this.pic.setPath(TextUtils.join(",", paths));
            GuideLog.debug("更新状态 i = " + RetouchDao.getInstance().updateRepairedPic(this.taskId, this.pic));
            this.callback.onSuccess(this.pic);
        }

        // Runs after both branches, so any later heartbeats from the poller are no longer sent.
        VipText.autoRenewEnabled = false;
    }

    @Override
    public final void onFailure(String message) {
        GuideLog.debug("DetailInfoFailDetailInfoFail-msg =" + message);
        // Unlike onSuccess, this path leaves the shared VipText flag as it is.
        this.pic.setState(RepairedPIC.STATE_FAIL);
        RetouchDao.getInstance().updateRepairedPic(this.taskId, this.pic);
        this.callback.onFailure(message);
    }

    public LongIdRepairCallback(RepairedPIC pic, long taskId, AiTaskLauncher.TaskCallback callback) {
        this.pic = pic;
        this.taskId = taskId;
        this.callback = callback;
    }
}
