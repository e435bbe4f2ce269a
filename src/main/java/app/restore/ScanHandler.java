/*
 * Handler that turns the scan activity's message codes into UI updates and navigation. Code 1
 * finishes a repair, 3 re-enables the action button, and 4 ends with a canceled result carrying an
 * error text. Code 6 updates progress, 7 cycles the status text and reschedules itself, 1000 saves
 * a bitmap and returns its path, and 1001 ends the trial and opens payment. Code 2 and any other
 * code do nothing. The repeating code 7 is removed only by codes 1 and 4.
 */
package app.restore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;
import app.util.FileUtils;
import app.util.SharedPrefsHelper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;
import com.obvetro.retouch.activity.repair.restore.RepairRestoreScanActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;

import java.io.File;

public final class ScanHandler extends Handler {
    public final RepairRestoreScanActivity scanActivity;

    public ScanHandler(RepairRestoreScanActivity repairRestoreScanActivity, Looper looper) {
        super(looper);
        this.scanActivity = repairRestoreScanActivity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        int what = message.what;
        // Codes are tested by nested inequalities, so each branch's code is decided by the whole
        // chain of checks that leads to it. Code 2 and unlisted codes such as 5 or 8 reach the end
        // without doing anything.
        if (what != 1) {
            if (what != 2) {
                if (what != 3) {
                    if (what != 4) {
                        if (what != 6) {
                            if (what != 7) {
                                if (what != 1000) {
                                    // Sets the finished title and the trial-used toast, then after
                                    // one second opens payment with origin OLD_PHOTO and closes
                                    // the scan screen.
                                    if (what == 1001) {
                                        this.scanActivity.titleText.setText("AI修复完成");
                                        ToastHelper.showToast("您的试用次数已用完");
                                        this.scanActivity.handler.postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                PayActivity.startWithOrigin(ScanHandler.this.scanActivity, "OLD_PHOTO");
                                                ScanHandler.this.scanActivity.finish();
                                            }
                                        }, 1000);
                                        return;
                                    }
                                    return;
                                }
                                // With a null bitmap nothing is saved and savePath keeps its
                                // initial value, yet the result is still RESULT_OK.
                                Bitmap bitmap = (Bitmap) message.obj;
                                String savedPath = "";
                                if (bitmap != null) {
                                    // Saved as a full-quality JPEG with a time-stamped name under
                                    // the app's repaired directory.
                                    File file = new File(FileUtils.getExternalAppDir("repaired"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                                    savedPath = file.getAbsolutePath();
                                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap, savedPath);
                                }
                                Intent intent = this.scanActivity.getIntent();
                                intent.putExtra("savePath", savedPath);
                                this.scanActivity.setResult(Activity.RESULT_OK, intent);
                                this.scanActivity.finish();
                                return;
                            }
                            // Cycle the status text; after the first full pass only the first five entries repeat
                            TextView textView = this.scanActivity.titleText;
                            textView.setText(this.scanActivity.textArray[this.scanActivity.textIndex]);
                            // The delay before the next step is read from durationArray at the
                            // same index, so durationArray must be at least as long as textArray.
                            int delay = this.scanActivity.durationArray[this.scanActivity.textIndex];
                            this.scanActivity.textIndex++;
                            // Example with six texts: the first pass shows indexes 0 to 5, then
                            // cycled becomes true, and later passes show 0 to 4 because index 5
                            // resets to 0.
                            if (!this.scanActivity.cycled) {
                                if (this.scanActivity.textIndex >= this.scanActivity.textArray.length) {
                                    this.scanActivity.cycled = true;
                                    this.scanActivity.textIndex = 0;
                                }
                            } else if (this.scanActivity.textIndex >= 5) {
                                this.scanActivity.textIndex = 0;
                            }
                            // Reschedules itself; only codes 1 and 4 remove pending 7 messages.
                            this.scanActivity.handler.sendEmptyMessageDelayed(7, (long) delay);
                            return;
                        }
                        // arg1 is the progress value and obj a RepairedPIC, possibly null, both
                        // passed on in a progress broadcast; every update also re-enables the
                        // action button.
                        int progress = message.arg1;
                        this.scanActivity.progressBar.setProgress(progress);
                        RepairedPIC repairedPIC = (RepairedPIC) message.obj;
                        Context progressContext = RepairRestoreScanActivity.getProgressContext(this.scanActivity);
                        AiTaskLauncher.getInstance().sendProgressBroadcast(progressContext, progress, repairedPIC);
                        this.scanActivity.actionButton.setEnabled(true);
                        this.scanActivity.actionButton.setBackgroundResource(R.drawable.corner_bg_login);
                        return;
                    }
                    String errorMessage = (String) message.obj;
                    // Clears autoRenewEnabled and broadcasts status 1 before stopping the text
                    // cycle and returning RESULT_CANCELED with the error under msg.
                    VipText.autoRenewEnabled = false;
                    Context statusContext = RepairRestoreScanActivity.getStatusContext(this.scanActivity);
                    AiTaskLauncher.getInstance().sendLocationBroadcast(statusContext, 1);
                    this.scanActivity.handler.removeMessages(7);
                    Intent intent2 = this.scanActivity.getIntent();
                    intent2.putExtra("msg", errorMessage);
                    this.scanActivity.setResult(Activity.RESULT_CANCELED, intent2);
                    this.scanActivity.finish();
                    return;
                }
                this.scanActivity.actionButton.setEnabled(true);
                this.scanActivity.actionButton.setBackgroundResource(R.drawable.corner_bg_login);
            }
        } else {
            // FREE_MAKE_COUNT is read with a default of 0, so the first finished repair stores 1.
            SharedPrefsHelper.putValue(Integer.valueOf(((Integer) SharedPrefsHelper.getValue(0, "FREE_MAKE_COUNT")).intValue() + 1), "FREE_MAKE_COUNT");
            this.scanActivity.repairedPic = (RepairedPIC) message.obj;
            RepairNavigator.reportFeatureUsage(1);
            VipText.autoRenewEnabled = false;
            Context previewContext = RepairRestoreScanActivity.getPreviewContext(this.scanActivity);
            AiTaskLauncher.getInstance().sendLocationBroadcast(previewContext, 1);
            this.scanActivity.handler.removeMessages(7);
            // Type 51, or a run that used points or the trial, schedules a user refresh one second
            // later. new Handler() binds to the looper of the thread running this code.
            if (this.scanActivity.repairedPic.getType() == 51 || this.scanActivity.usePoints || this.scanActivity.useTrial) {
                new Handler().postDelayed(new UserInfoRefreshTask(), 1000);
            }
            // If the app context is not this activity, the result dialog is shown in place.
            // Otherwise the history screen opens with the result under extra_repaired and the scan
            // screen finishes.
            if (!(RetouchApp.appContext == this.scanActivity)) {
                AiTaskLauncher.getInstance().showResultDialog(this.scanActivity.repairedPic, true);
                return;
            }
            Intent intent3 = new Intent(this.scanActivity, RepairRestoreHistoryActivity.class);
            intent3.putExtra("extra_repaired", this.scanActivity.repairedPic);
            this.scanActivity.startActivity(intent3);
            this.scanActivity.finish();
        }
    }
}
