/*
 * Adapts ImageTaskPoller2 events for one RepairedPIC to an AiTaskLauncher.SimpleTaskCallback.
 * Start and pending events pass straight through, packing is reported as a cancel, and an error
 * whose text is JSON with a non-empty "message" is reduced to that field. A successful result is
 * decoded from base64 into a timestamped file, the picture is marked successful with fixed
 * parameters and saved as a step, the repairType record gets the new path, and
 * VipText.autoRenewEnabled is cleared.
 */
package app.user;

import android.text.TextUtils;

import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import android.support.v4.media.StringHelpers;

import app.ai.state.VipText;
import app.data.RetouchDao;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns RepairTask events into SimpleTaskCallback calls, writing result images to files and
 * recording them in the DAO.
 */
public final class RepairInfoCallback implements ImageTaskPoller2.TaskCallback {
    public final RepairedPIC pic;
    public final int repairType;
    public final AiTaskLauncher.SimpleTaskCallback callback;

    public RepairInfoCallback(RepairedPIC repairedPIC, int repairType, AiTaskLauncher.SimpleTaskCallback repairCallback) {
        this.pic = repairedPIC;
        this.repairType = repairType;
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
        // A null message counts as failure; nothing is written, and the flag is still cleared
        // below.
        if (msg.getMessage() == null) {
            pic.setState(RepairedPIC.STATE_FAIL);
            callback.onFailure("后台优化更新中,请稍后再试~");
        } else {

            String dstName2;
            // An empty extra image or the literal text "null" is treated as absent.
            if (!TextUtils.isEmpty(msg.getAdditional_img()) && !msg.getAdditional_img().equals("null")) {
                dstName2 = new File(FileUtils.getInternalDir("repaired"), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                ImageUtils2.writeBase64VideoFile(new File(dstName2), msg.getAdditional_img());
            }

            // The main result goes to its own timestamped file in the same "repaired" directory.
            String dstName = new File(FileUtils.getInternalDir("repaired"), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            ImageUtils2.writeBase64VideoFile(new File(dstName), msg.getMessage());

            pic.setState(RepairedPIC.STATE_SUCCESS);
            // A width and height of 0 are stored along with the new path.
            pic.setBitmap_width(0);
            pic.setBitmap_height(0);
            pic.setPath(dstName);
            JSONObject jsonObject = new JSONObject();
            try {
                // Fixed parameters are stored with the picture; withRestore is 8 here, where
                // SimpleRepairCallback stores 6.
                jsonObject.put("withRestore", 8);
                jsonObject.put("withScratch", 1);
                jsonObject.put("withColor", 0);
                jsonObject.put("withScale", 0);
                jsonObject.put("scaleFactor", 1);
                pic.setParms(jsonObject.toString());
            } catch (Exception e) {
                // If a put throws, whatever keys were already added are stored.
                pic.setParms(jsonObject.toString());
            }
            // The step is inserted before the repairType record is updated with the path and an
            // empty description, and only then is the caller told.
            RetouchDao.getInstance().insertRepairedStepPic(pic);
            RetouchDao.getInstance().updatePathAndDescribe(repairType, dstName, "");
            callback.onSuccess(pic);
        }
        VipText.autoRenewEnabled = false;
    }

    @Override
    public void onError(String message) {
        GuideLog.debug("DetailInfoFailDetailInfoFail" + "-msg =" + message);
        pic.setState(RepairedPIC.STATE_FAIL);
        String tmpMsg = message;
        // For example {"message":"busy"} becomes "busy"; text that is empty, not JSON or lacks
        // that field is passed on unchanged.
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (!TextUtils.isEmpty(jsonObject.optString("message"))) {
                    tmpMsg = jsonObject.optString("message");
                }
            } catch (JSONException ignore) {
            }
        }
        callback.onFailure(tmpMsg);
    }

    @Override
    public void onPacking(String id) {
        callback.onCancel();
    }

    /**
     * Progress text and fallback events are ignored.
     */
    @Override
    public void onProgress(String message) {

    }

    @Override
    public void onFallback() {

    }

}
