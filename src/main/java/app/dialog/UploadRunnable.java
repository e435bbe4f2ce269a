/*
 * Reruns an AI retouch for an existing picture. It deletes the stored result for the picture's
 * paintings id, then restarts the model chain from the original path, using the picture's shape,
 * enhance, lora and type plus the flags given to the constructor. Each launcher callback posts its
 * UI work to the activity's thread with runOnUiThread. Success stores the new result as a step
 * picture. Both success and failure report task completion and clear VipText.autoRenewEnabled.
 */
package app.dialog;

import android.text.TextUtils;

import com.obvetro.retouch.model.RepairedPIC;

import app.ai.state.AppState;
import app.ai.state.VipText;
import app.data.RetouchDao;
import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

public final class UploadRunnable implements Runnable {
    public final ConfigLoadListener.TaskHostAdapter owner;
    public final RepairedPIC pic;
    public final boolean isAuto;
    public final boolean isSkipRepair;
    public final boolean isCompare;
    public final int mode;
    public final boolean isHd;
    public final RepairCallback callback;

    public UploadRunnable(ConfigLoadListener.TaskHostAdapter owner, RepairedPIC pic, boolean isAuto, boolean isSkipRepair, boolean isCompare, int mode, boolean isHd, RepairCallback repairCallback) {
        this.owner = owner;
        this.pic = pic;
        this.isAuto = isAuto;
        this.isSkipRepair = isSkipRepair;
        this.isCompare = isCompare;
        this.mode = mode;
        this.isHd = isHd;
        this.callback = repairCallback;
    }

    @Override
    public final void run() {
        RetouchDao dao = RetouchDao.getInstance();
        RepairedPIC frist = this.pic;
        // The old result is deleted before the retry starts, so it is gone even if the retry
        // fails.
        dao.deleteRepairedPicByPaintingsId(frist.getPaintingsId());
        AiTaskLauncher.getInstance().retryModelChain(this.owner.outer.activity, AppState.aiModels, 0, frist.getOriginal_path(), frist.getShape(), frist.isEnhance(), 0.5, frist.getLora(), this.isAuto, this.isSkipRepair, this.isCompare, this.mode, frist.getType(), this.isHd, false, new AiTaskLauncher.TaskCallback(){
            @Override
            public final void onFailure(String message) {
                // A failure ends the caller's wait with onFinish on the UI thread; the failure
                // message is not passed on.
                UploadRunnable.this.owner.outer.activity
                        .runOnUiThread(new Runnable(){

                            @Override
                            public final void run() {
                                UploadRunnable.this.callback.onFinish();
                            }
                        });
                com.huawei.agconnect.config.impl.ViewHelpers.notifyTaskFinished(UploadRunnable.this.pic, AiTaskLauncher.getInstance(), UploadRunnable.this.owner.outer.activity);
                VipText.autoRenewEnabled = false;
            }

            @Override
            public final void onPending() {
                UploadRunnable.this.owner.outer.activity
                        .runOnUiThread(new ViewCallRunnable3(this));
            }

            @Override
            public final void onProgress(int progress) {
                UploadRunnable.this.owner.outer.activity
                        .runOnUiThread(new IndexedRunnable(this, progress));
            }

            @Override
            public final void onSuccess(RepairedPIC result) {
                // The new result is set as its own parent before being stored as a step picture.
                result.setParentId(result.getId());
                RetouchDao.getInstance().insertRepairedStepPic(result);
                UploadRunnable.this.owner.outer.activity
                        .runOnUiThread(new RefreshRunnable2(this));
                com.huawei.agconnect.config.impl.ViewHelpers.notifyTaskFinished(result, AiTaskLauncher.getInstance(), UploadRunnable.this.owner.outer.activity);
                VipText.autoRenewEnabled = false;
            }

            @Override
            public final void onError(RepairedPIC result, String errorMessage) {
                // Messages shorter than two characters skip code extraction; for longer ones, an
                // extracted part that parses as an integer is broadcast as a progress code along
                // with the result.
                if (!TextUtils.isEmpty(errorMessage) && errorMessage.length() >= 2) {
                    String code = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(errorMessage, -1, 0);
                    if (HomeDataProvider.isInteger(code)) {
                        AiTaskLauncher.getInstance().sendProgressBroadcast(UploadRunnable.this.owner.outer.activity, Integer.parseInt(code), result);
                    }
                }

                // State 5 with the error text is reported in every case, whether or not a code was
                // extracted.
                UploadRunnable.this.owner.outer.activity
                        .runOnUiThread(new Runnable(){
                            @Override
                            public final void run() {
                                UploadRunnable.this.callback.onStateChanged(5, 0, errorMessage);
                            }
                        });
            }

            @Override
            public final void onStart() {
                UploadRunnable.this.owner.outer.activity
                        .runOnUiThread(new ViewCallRunnable2(this));
            }
        });
    }
}
