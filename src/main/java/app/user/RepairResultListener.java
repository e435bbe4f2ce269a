/*
 * Applies the final result of a painting poll to a RepairedPIC record stored under a given id and
 * forwards the outcome to a TaskCallback. On success, the returned message is kept as the path
 * unchanged, with no file written. Both the success and the failure paths clear
 * VipText.trialActive.
 */
package app.user;

import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.VipText;
import app.data.RetouchDao;

public final class RepairResultListener implements PaintingTaskPoller.StatusCallback {
    public final RepairedPIC pic;
    public final long id;
    public final String paintingsId;
    public final AiTaskLauncher.TaskCallback callback;

    @Override
    public final void onFail(String message) {
        GuideLog.debug("DetailInfoFailDetailInfoFail-msg =" + message);
        RepairedPIC repairedPIC = this.pic;
        repairedPIC.setState(RepairedPIC.STATE_FAIL);
        RetouchDao.getInstance().updateRepairedPic(id, repairedPIC);
        callback.onFailure(message);
        VipText.trialActive = false;
    }

    public RepairResultListener(RepairedPIC repairedPIC, long id, String paintingsId, AiTaskLauncher.TaskCallback taskCallback) {
        this.pic = repairedPIC;
        this.id = id;
        this.paintingsId = paintingsId;
        this.callback = taskCallback;
    }

    @Override
    public final void onSuccess(TextToImagInfo textToImagInfo, String taskId) {
        GuideLog.debug("DetailInfoSuccessDetailInfoSuccess");
        RepairedPIC repairedPIC = this.pic;
        AiTaskLauncher.TaskCallback taskCallback = this.callback;
        if (textToImagInfo.getMessage() != null) {
            repairedPIC.setState(RepairedPIC.STATE_SUCCESS);
            repairedPIC.setPath(textToImagInfo.getMessage());
            repairedPIC.setExtend_id(textToImagInfo.getId());
            RetouchDao.getInstance().updateRepairedPic(this.id, repairedPIC);
            // Id and paintingsId are set after the save, so they reach the object passed to the
            // callback but not that update. The cast keeps only the low 32 bits of a larger id.
            repairedPIC.setId((int) this.id);
            repairedPIC.setPaintingsId(this.paintingsId);
            taskCallback.onSuccess(repairedPIC);
        } else {
            repairedPIC.setState(RepairedPIC.STATE_FAIL);
            RetouchDao.getInstance().updateRepairedPic(this.id, repairedPIC);
            taskCallback.onFailure("后台优化更新中,请稍后再试~");
        }
        VipText.trialActive = false;
    }
}
