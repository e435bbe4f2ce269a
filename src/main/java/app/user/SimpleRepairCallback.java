/*
 * Maps ImageTaskPoller2 events for one RepairedPIC onto an AiTaskLauncher.SimpleTaskCallback. On
 * success the base64 result (and any extra image) is written to timestamped files in the internal
 * "repaired" directory, the picture is marked successful with fixed parameters and stored as a
 * step, and the repairType record gets the new path; errors and packing go straight to onFailure
 * and onCancel.
 */
package app.user;

import android.text.TextUtils;

import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.TextToImagInfo;

import android.support.v4.media.StringHelpers;

import app.ai.state.VipText;
import app.data.RetouchDao;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;

import org.json.JSONObject;

public final class SimpleRepairCallback implements ImageTaskPoller2.TaskCallback {
    public final RepairedPIC pic;
    public final int repairType;
    public final AiTaskLauncher.SimpleTaskCallback callback;

    public SimpleRepairCallback(RepairedPIC repairedPIC, int repairType, AiTaskLauncher.SimpleTaskCallback repairCallback) {
        this.pic = repairedPIC;
        this.repairType = repairType;
        this.callback = repairCallback;
    }

    @Override
    public void onStarted(String id) {
        callback.onStart();
    }


    @Override
    public void onPending(int progress, String id) {
        callback.onProgress(progress);
    }

    @Override
    public void onSuccess(TextToImagInfo msg, String id) {
        // A null message reports a fixed failure text, writes nothing and still clears the flag
        // below.
        if (msg.getMessage() == null) {
            callback.onFailure("后台优化更新中,请稍后再试~");
        } else {
            String dstName2;
            // The extra image is written only when it is non-empty and not the literal text
            // "null".
            if (!TextUtils.isEmpty(msg.getAdditional_img()) && !msg.getAdditional_img().equals("null")) {
                dstName2 = new File(FileUtils.getInternalDir("repaired"), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                ImageUtils2.writeBase64VideoFile(new File(dstName2), msg.getAdditional_img());
            }
            // The main result gets its own timestamped file, and that path is the one stored on
            // the picture.
            String dstName = new File(FileUtils.getInternalDir("repaired"), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            ImageUtils2.writeBase64VideoFile(new File(dstName), msg.getMessage());
            pic.setState(RepairedPIC.STATE_SUCCESS);
            pic.setPath(dstName);
            pic.setBitmap_width(0);
            pic.setBitmap_height(0);
            JSONObject jsonObject = new JSONObject();
            try {
                // withRestore is 6 here; the other keys match the values RepairInfoCallback
                // stores.
                jsonObject.put("withRestore", 6);
                jsonObject.put("withScratch", 1);
                jsonObject.put("withColor", 0);
                jsonObject.put("withScale", 0);
                jsonObject.put("scaleFactor", 1);
                pic.setParms(jsonObject.toString());
            } catch (Exception e) {
                pic.setParms(jsonObject.toString());
            }
            // The step is inserted before the repairType record is updated, and only then is the
            // caller told.
            RetouchDao.getInstance().insertRepairedStepPic(pic);
            RetouchDao.getInstance().updatePathAndDescribe(repairType, dstName, "");
            callback.onSuccess(pic);
        }
        // Runs on both branches, so any success event clears the flag.
        VipText.autoRenewEnabled = false;
    }

    @Override
    public void onError(String message) {
        // The error text is forwarded unchanged.
        pic.setState(RepairedPIC.STATE_FAIL);
        callback.onFailure(message);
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
