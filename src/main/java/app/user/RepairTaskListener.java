/*
 * Drives a RepairedPIC record from the callbacks of one image task poll and relays progress to a
 * TaskCallback. On success, the returned message is written through
 * ImageUtils2.writeBase64VideoFile to a timestamped JPEG in the internal "repaired" directory. The
 * record then gets that path, zeroed bitmap dimensions and the success state, and it is saved
 * under the given id before the callback is told. Errors save the failed state and pass on a
 * readable message.
 */
package app.user;

import android.support.v4.media.StringHelpers;
import android.text.TextUtils;

import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.VipText;
import app.data.RetouchDao;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class RepairTaskListener implements ImageTaskPoller2.TaskCallback {
    public final RepairedPIC pic;
    /**
     * This is the row id used for every RetouchDao update; the record's own id field is not
     * consulted.
     */
    public final long id;
    public final AiTaskLauncher.TaskCallback callback;

    @Override
    public final void onStarted(String id) {
        GuideLog.debug("DetailInfoStartedDetailInfoStarted");
        this.callback.onStart();
    }

    @Override
    public final void onPending(int count, String id) {
        GuideLog.debug("DetailInfoPendingDetailInfoPending-msg =" + count);
        this.callback.onProgress(count);
    }

    @Override
    public final void onProgress(String message) {
        this.callback.onErrorWithPic(this.pic, message);
    }

    @Override
    public final void onSuccess(TextToImagInfo textToImagInfo, String id) {
        GuideLog.debug("DetailInfoSuccessDetailInfoSuccess");
        RepairedPIC repairedPIC = this.pic;
        AiTaskLauncher.TaskCallback taskCallback = this.callback;
        if (textToImagInfo.getMessage() != null) {
            if (!TextUtils.isEmpty(textToImagInfo.getAdditional_img()) && !textToImagInfo.getAdditional_img().equals("null")) {
                String additionalPath = new File(FileUtils.getInternalDir("repaired"), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                ImageUtils2.writeBase64VideoFile(new File(additionalPath), textToImagInfo.getAdditional_img());
            }
            String absolutePath = new File(FileUtils.getInternalDir("repaired"), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            ImageUtils2.writeBase64VideoFile(new File(absolutePath), textToImagInfo.getMessage());
            repairedPIC.setState(RepairedPIC.STATE_SUCCESS);
            repairedPIC.setBitmap_width(0);
            repairedPIC.setBitmap_height(0);
            repairedPIC.setPath(absolutePath);
            RetouchDao.getInstance().updateRepairedPic(this.id, repairedPIC);
            taskCallback.onSuccess(repairedPIC);
        } else {
            repairedPIC.setState(RepairedPIC.STATE_FAIL);
            RetouchDao.getInstance().updateRepairedPic(this.id, repairedPIC);
            taskCallback.onFailure("后台优化更新中,请稍后再试~");
        }
        // Cleared after either branch of onSuccess, but not on error.
        VipText.autoRenewEnabled = false;
    }

    @Override
    public final void onPacking(String id) {
        // A packing status reaches the callback as onCancel.
        this.callback.onCancel();
    }

    @Override
    public final void onFallback() {
    }

    @Override
    public final void onError(String message) {
        GuideLog.debug("DetailInfoFailDetailInfoFail-msg =" + message);
        this.pic.setState(RepairedPIC.STATE_FAIL);
        // The failed state is saved before the message is worked out, so parsing the message
        // cannot prevent the save.
        RetouchDao.getInstance().updateRepairedPic(this.id, this.pic);
        // Prefer the "message" field when the error is a JSON body
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject jSONObject = new JSONObject(message);
                if (!TextUtils.isEmpty(jSONObject.optString("message"))) {
                    message = jSONObject.optString("message");
                }
            } catch (JSONException ignored) {
            }
        }
        this.callback.onFailure(message);
    }

    /**
     * The callback gets each outcome of the poll.
     */
    public RepairTaskListener(RepairedPIC repairedPIC, long id, AiTaskLauncher.TaskCallback repairCallback) {
        this.pic = repairedPIC;
        this.id = id;
        this.callback = repairCallback;
    }
}
