/*
 * Runs on the given Looper and applies RepairHair2Activity's model loading and painting results to
 * the UI, using feature id 28 throughout. Codes 0 and 105 store the returned RepairedPIC on the
 * activity and preview it in place, and only code 0 also inserts it through RetouchDao. Code 13
 * routes a finished picture to a dialog or to HistoryPaintingsActivity, while codes 1 and 14 show
 * an error dialog. Codes 11, 12, 15 and 16 move the progress dialog, and code 10 refreshes the
 * hair list. Codes 0, 1 and 105 end by calling RepairHair2Activity.postDelayedUpdate.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.activity.HistoryPaintingsActivity;
import app.ai.state.VipText;
import app.data.RetouchDao;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;

public final class RepairHair2Handler extends Handler {

    public final RepairHair2Activity activity;

    public RepairHair2Handler(RepairHair2Activity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        RepairHair2Activity thiz = activity;
        switch (msg.what) {
            case 0:
                RepairNavigator.reportFeatureUsage(28);
                thiz.waitingDialog.dismiss();
                thiz.progressDialog.dismiss();
                VipText.autoRenewEnabled = false;
                // repairedPic is assigned before showRepairedPreview and the RetouchDao insert, so
                // both of them work with the newly returned picture.
                thiz.repairedPic = (RepairedPIC) msg.obj;
                thiz.showRepairedPreview();
                RetouchDao.getInstance().insertRepairedPic(thiz.repairedPic);
                AiTaskLauncher.getInstance().sendLocationBroadcast(
                        thiz.mContext, 28);
                RepairHair2Activity.postDelayedUpdate(thiz);
                break;
            case 1: {
                // On failure both dialogs are closed, and msg.obj supplies the error text shown in
                // the function dialog.
                thiz.waitingDialog.dismiss();
                thiz.progressDialog.dismiss();
                VipText.autoRenewEnabled = false;
                AiTaskLauncher.getInstance().showFunctionDialog(28, (String) msg.obj);
                RepairHair2Activity.postDelayedUpdate(thiz);
                break;
            }
            case 10:
                // RepairHair2ModelLoader sends code 10 after replacing activity.models, so the
                // adapter redraws from the new list.
                thiz.hairAdapter.notifyDataSetChanged();
                break;
            case 11:
                thiz.progressDialog.updateState(3, 0, "");
                break;
            case 12: {
                int progress = msg.arg1;
                // Progress is clamped to at least 1, so an arg1 of 0 or a negative value is shown
                // as 1, while 57 stays 57.
                if (progress < 1) progress = 1;
                thiz.progressDialog.updateState(2, progress, "");
                break;
            }
            case 13: {
                RepairedPIC repairedPIC = (RepairedPIC) msg.obj;
                // When another context is current, the picture is shown in AiTaskLauncher's result
                // dialog. Otherwise HistoryPaintingsActivity opens with the picture and type 28.
                if (RetouchApp.appContext != thiz) {
                    AiTaskLauncher.getInstance().showResultDialog(repairedPIC, true);
                } else {
                    Intent intent = new Intent(thiz, HistoryPaintingsActivity.class);
                    intent.putExtra("extra_pic_bean", repairedPIC);
                    intent.putExtra("extra_type", 28);
                    thiz.startActivity(intent);
                }
                RepairNavigator.reportFeatureUsage(28);
                thiz.progressDialog.dismiss();
                VipText.autoRenewEnabled = false;
                AiTaskLauncher.getInstance().sendLocationBroadcast(
                        thiz.mContext, 28);
                break;
            }
            case 14: {
                // Unlike code 1, this branch closes only the progress dialog and sends the
                // location broadcast instead of calling postDelayedUpdate.
                thiz.progressDialog.dismiss();
                AiTaskLauncher.getInstance().showFunctionDialog(28, (String) msg.obj);
                VipText.autoRenewEnabled = false;
                AiTaskLauncher.getInstance().sendLocationBroadcast(
                        thiz.mContext, 28);
                break;
            }
            case 15:
                thiz.progressDialog.updateState(4, 0, "");
                break;
            case 16: {
                RepairedPIC repairedPIC = (RepairedPIC) msg.obj;
                int progress = msg.arg1;
                // The arg1 value becomes a text label, so 40 is shown as "40%", and the same
                // number goes into sendProgressBroadcast along with the picture.
                thiz.progressDialog.updateState(5, 0, progress + "%");
                AiTaskLauncher.getInstance().sendProgressBroadcast(
                        thiz.mContext, progress, repairedPIC);
                break;
            }
            case 105:
                // Code 105 repeats code 0 step for step, except that the picture is not inserted
                // through RetouchDao.
                RepairNavigator.reportFeatureUsage(28);
                thiz.waitingDialog.dismiss();
                thiz.progressDialog.dismiss();
                VipText.autoRenewEnabled = false;
                thiz.repairedPic = (RepairedPIC) msg.obj;
                thiz.showRepairedPreview();
                AiTaskLauncher.getInstance().sendLocationBroadcast(
                        thiz.mContext, 28);
                RepairHair2Activity.postDelayedUpdate(thiz);
                break;
            default:
                break;
        }
    }
}
