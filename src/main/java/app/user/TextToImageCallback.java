/*
 * Relays TextToImageTask events for one RepairedPIC to an AiTaskLauncher.TaskCallback. On success
 * the returned message itself becomes the picture's path, with no file written, and the result id
 * is stored with it; the step is inserted and the repairType record updated with that path and the
 * request parameters. Unlike the repair callbacks, it clears VipText.trialActive, and it forwards
 * progress text as onErrorWithPic.
 */
package app.user;

import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.VipText;
import app.data.RetouchDao;


import org.json.JSONObject;

public final class TextToImageCallback implements TextToImageTask.TaskCallback {
    public final RepairedPIC pic;
    public final int repairType;
    /**
     * Request parameters, serialized into the record on success.
     */
    public final JSONObject params;
    public final AiTaskLauncher.TaskCallback callback;

    public TextToImageCallback(RepairedPIC repairedPIC, int repairType, JSONObject jSONObject, AiTaskLauncher.TaskCallback repairCallback) {
        this.pic = repairedPIC;
        this.repairType = repairType;
        this.params = jSONObject;
        this.callback = repairCallback;
    }

    @Override
    public void onStarted(String id) {
        GuideLog.debug("DetailInfoStartedDetailInfoStarted");
        callback.onStart();
    }

    @Override
    public void onPending(int progress, String id) {
        GuideLog.debug("DetailInfoPendingDetailInfoPending" + "-msg =" + progress);
        callback.onProgress(progress);
    }

    @Override
    public void onSuccess(TextToImagInfo msg, String id) {
        GuideLog.debug("DetailInfoSuccessDetailInfoSuccess");
        if (msg.getMessage() == null) {
            pic.setState(RepairedPIC.STATE_FAIL);
            callback.onFailure("后台优化更新中,请稍后再试~");
        } else {
            // The message text is stored as the path as it is, without decoding.
            String dstName = msg.getMessage();
            pic.setState(RepairedPIC.STATE_SUCCESS);
            pic.setPath(dstName);
            pic.setExtend_id(msg.getId());
            RetouchDao.getInstance().insertRepairedStepPic(pic);
            // repairType is widened to long to select the record.
            RetouchDao.getInstance().updatePathAndParms(dstName, this.params.toString(), (long) this.repairType);
            callback.onSuccess(pic);
        }
        // Cleared after both the null-message failure and a success.
        VipText.trialActive = false;
    }

    @Override
    public void onError(String message) {
        GuideLog.debug("DetailInfoFailDetailInfoFail" + "-msg =" + message);
        RepairedPIC repairedPIC = this.pic;
        repairedPIC.setState(RepairedPIC.STATE_FAIL);
        callback.onFailure(message);
    }

    @Override
    public void onPacking(String id) {
        callback.onCancel();
    }

    @Override
    public void onProgress(String message) {
        // Progress text is forwarded together with the picture through onErrorWithPic.
        callback.onErrorWithPic(pic, message);
    }
}
