/*
 * Turns task and network messages into updates of the cartoon page, running on whatever looper is
 * passed in. Each message is tested against every if-block in turn, not just one. Codes 404 and 11
 * leave the page, and code 10 swaps the style list to the one for the selected gender tab. The
 * CustomCartoonTaskRunnable codes move the activity's loader from open through progress to
 * completion or failure. The error and complete paths both hide the loader, clear
 * VipText.autoRenewEnabled and send a location broadcast with type 38, so they leave shared state
 * the same way.
 */
package com.obvetro.retouch.activity.repair.cartoon;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.cartoon.CustomCartoonTaskRunnable;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;

public final class CartoonActivityHandler extends Handler {
    /**
     * The page whose tabs, adapter, model lists and loader every branch reads or changes; this
     * handler keeps it for its whole life.
     */
    public final RepairNewCartoonActivity activity;

    public CartoonActivityHandler(RepairNewCartoonActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override // android.os.Handler
    public final void handleMessage(@NonNull Message message) {
        // finish() only schedules the close, so the remaining checks in this call still run.
        if (message.what == 404) {
            ToastHelper.showToast(this.activity.getString(R.string.have_no_net_hint));
            this.activity.finish();
        }
        if (message.what == 10) {
            // The list is chosen by comparing tab references. Index 1 is selected rather than 0,
            // so after a reload the item at position 0 is not the selected one. If neither tab
            // matches, nothing changes.
            if (this.activity.selectedTab == this.activity.femaleTab) {
                this.activity.adapter.models = this.activity.femaleModels;
                this.activity.adapter.selectedIndex = 1;
                this.activity.adapter.notifyDataSetChanged();
            }
            if (this.activity.selectedTab == this.activity.maleTab) {
                this.activity.adapter.models = this.activity.maleModels;
                this.activity.adapter.selectedIndex = 1;
                this.activity.adapter.notifyDataSetChanged();
            }
        }
        // The toast asks the user to check the network and retry, then the page goes back.
        if (message.what == 11) {
            ToastHelper.showToast("模板更新失败，请检查网络后重试");
            this.activity.onBackPressed();
        }
        // No face was found. Hides the loader but stays on this page.
        if (message.what == CustomCartoonTaskRunnable.check_error) {
            this.activity.dataLoader.hide();
            ToastHelper.showToast(this.activity.getString(R.string.warning_no_face_detected));
        }
        // A failure with a message in obj. Shows the function dialog for type 38 and ends the
        // task.
        if (message.what == CustomCartoonTaskRunnable.error) {
            this.activity.dataLoader.hide();
            String errorMessage = (String) message.obj;
            AiTaskLauncher.getInstance().showFunctionDialog(38, errorMessage);
            VipText.autoRenewEnabled = false;
            AiTaskLauncher.getInstance().sendLocationBroadcast(RepairNewCartoonActivity.getGlideContext(this.activity), 38);
        }
        // Open, recover and progress move the loader to states 3, 4 and 2. Only progress passes a
        // value, taken from arg1.
        if (message.what == CustomCartoonTaskRunnable.process_open) {
            this.activity.dataLoader.update(3, 0, "");
        }
        if (message.what == CustomCartoonTaskRunnable.process_recover) {
            this.activity.dataLoader.update(4, 0, "");
        }
        if (message.what == CustomCartoonTaskRunnable.process_inform) {
            this.activity.dataLoader.update(2, message.arg1, "");
        }
        // The result is ready. If this activity is no longer current, the result goes to the
        // launcher instead of opening the history page.
        if (message.what == CustomCartoonTaskRunnable.complete) {
            RepairedPIC repairedPic = (RepairedPIC) message.obj;
            // Compares RetouchApp.appContext with this activity by reference, not by equality.
            if (RetouchApp.appContext != this.activity) {
                GuideLog.log("RetouchApp.get().getCurrentActivity() != RepairCartoon2Activity.this");
                AiTaskLauncher.getInstance().showResultDialog(repairedPic, true);
            } else {
                GuideLog.log("RetouchApp.get().getCurrentActivity() != RepairCartoon2Activity.this------else");
                Intent intent = new Intent(this.activity, HistoryNewCartoonPaintingsActivity.class);
                // The history page receives the result bean and feature type 38 under these two
                // extra keys.
                intent.putExtra("extra_pic_bean", repairedPic);
                intent.putExtra("extra_type", 38);
                this.activity.startActivity(intent);
            }
            // This runs after either branch, so usage is reported however the result was shown.
            RepairNavigator.reportFeatureUsage(38);
            this.activity.dataLoader.hide();
            VipText.autoRenewEnabled = false;
            AiTaskLauncher.getInstance().sendLocationBroadcast(RepairNewCartoonActivity.getItemContext(this.activity), 38);
        }
    }
}
