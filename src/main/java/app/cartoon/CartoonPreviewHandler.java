/*
 * Turns the cartoon preview task's status messages into UI changes on the activity, using the
 * CustomCartoonTaskRunnable codes. Progress codes set presenter states 2, 3 and 4. The no-face,
 * error and completion codes dismiss the presenter, and error and completion also clear
 * VipText.autoRenewEnabled and send the location broadcast for type 38.
 */
package app.cartoon;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.cartoon.HistoryNewCartoonPaintingsActivity;
import com.obvetro.retouch.activity.repair.cartoon.HistoryNewCartoonPreviewActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;

public final class CartoonPreviewHandler extends Handler {
    public final HistoryNewCartoonPreviewActivity activity;

    public CartoonPreviewHandler(HistoryNewCartoonPreviewActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void
    handleMessage(
        @NonNull
        Message msg) {
        // Each code is tested with its own if, not else-if, so one message is checked against
        // every case.
        if (msg.what == CustomCartoonTaskRunnable.check_error) {
            this.activity.presenter.dismiss();
            ToastHelper.showToast(this.activity.getString(R.string.warning_no_face_detected));
        }

        if (msg.what == CustomCartoonTaskRunnable.error) {
            this.activity.presenter.dismiss();
            String errorMsg = (String) msg.obj;
            RepairedPIC repairedPIC = new RepairedPIC();
            repairedPIC.setType(38);
            // When another screen is current, the failure shows as a result dialog built from a
            // bare RepairedPIC of type 38, and the error text is not shown; only on this screen
            // does the text appear in a toast.
            if (RetouchApp.appContext != this.activity) {
                AiTaskLauncher.getInstance().showResultDialog(repairedPIC, false);
            } else {
                ToastHelper.showToast("制作失败：" + errorMsg);
            }

            VipText.autoRenewEnabled = false;
            AiTaskLauncher.getInstance().sendLocationBroadcast(this.activity.mContext, 38);
        }

        if (msg.what == CustomCartoonTaskRunnable.process_open) {
            this.activity.presenter.updateState(3, 0, "");
        }

        if (msg.what == CustomCartoonTaskRunnable.process_recover) {
            this.activity.presenter.updateState(4, 0, "");
        }

        if (msg.what == CustomCartoonTaskRunnable.process_inform) {
            int progress = msg.arg1;
            this.activity.presenter.updateState(2, progress, "");
        }

        if (msg.what == CustomCartoonTaskRunnable.complete) {
            RepairedPIC rep = (RepairedPIC) msg.obj;
            // On completion, a result dialog is used if this activity is not current; otherwise
            // the paintings screen opens with the picture and type 38 as extras.
            if (RetouchApp.appContext != this.activity) {
                GuideLog.debug("RetouchApp.get().getCurrentActivity() != RepairCartoon2Activity.this");
                AiTaskLauncher.getInstance().showResultDialog(rep, true);
            } else {
                GuideLog.debug("RetouchApp.get().getCurrentActivity() != RepairCartoon2Activity.this------else");
                Intent intent = new Intent(this.activity, HistoryNewCartoonPaintingsActivity.class);
                intent.putExtra("extra_pic_bean", rep);
                intent.putExtra("extra_type", 38);
                this.activity.startActivity(intent);
            }
            // Usage reporting, dismissal and the broadcast happen in both branches, after the
            // dialog or screen is started.
            RepairNavigator.reportFeatureUsage(38);
            this.activity.presenter.dismiss();
            VipText.autoRenewEnabled = false;
            AiTaskLauncher.getInstance().sendLocationBroadcast(this.activity.mContext, 38);
        }

    }
}
