/*
 * Runs on the Looper it is given and turns numeric message codes into UI changes on
 * RepairCartoon2Activity. These changes cover refreshing tab data, a failure toast followed by
 * leaving the screen, progress dialog states, progress broadcasts and routing the final picture.
 * Each what value is tested by its own if, and no two tests share a value, so a message runs at
 * most one branch. Feature id 33 identifies this screen in the function dialog, broadcasts and
 * usage reports, and both the success and failure branches clear VipText.autoRenewEnabled.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.activity.repair.cartoon.CartoonResultActivity;
import app.ai.state.VipText;
import app.ai.state.ToastHelper;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

public final class RepairCartoon2Handler extends Handler {

    public final RepairCartoon2Activity activity;

    public RepairCartoon2Handler(RepairCartoon2Activity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        RepairCartoon2Activity thiz = activity;

        // Loads groups and items for the selected tab; selectedGroup must be valid for that
        // tab's groups.
        if (msg.what == 10) {
            // Tabs are compared by reference. The selected group object is the key into the
            // matching item map; for example, selectedGroup 2 on the male tab shows
            // maleItems.get(maleList.get(2)).
            if (thiz.selectedTab == thiz.femaleTab) {
                thiz.groupAdapter.setGroups(thiz.femaleGroups);
                thiz.itemAdapter.setTemplates(
                        thiz.femaleItems.get(
                                thiz.femaleGroups.get(thiz.selectedGroup)));
            }
            if (thiz.selectedTab == thiz.maleTab) {
                thiz.groupAdapter.setGroups(thiz.maleList);
                thiz.itemAdapter.setTemplates(
                        thiz.maleItems.get(
                                thiz.maleList.get(thiz.selectedGroup)));
            }
            if (thiz.selectedTab == thiz.loversTab) {
                thiz.groupAdapter.setGroups(thiz.loversList);
                thiz.itemAdapter.setTemplates(
                        thiz.loversItems.get(
                                thiz.loversList.get(thiz.selectedGroup)));
            }
        }

        if (msg.what == 11) {
            // A template load failure shows the toast before backing out of the activity, so the
            // user sees why the screen closed.
            ToastHelper.showToast("模板更新失败，请检查网络后重试");
            thiz.onBackPressed();
        }

        if (msg.what == 102) {
            // On failure, msg.obj carries the error text for the function dialog. Only when arg1
            // is 1 is a LoadUserRunnable2 also scheduled, one second later, on a Handler bound to
            // the current thread's Looper.
            thiz.progressDialog.dismiss();
            if (msg.arg1 == 1) {
                new Handler().postDelayed(new LoadUserRunnable2(), 1000L);
            }
            AiTaskLauncher.getInstance().showFunctionDialog(33, (String) msg.obj);
            AiTaskLauncher.getInstance().sendLocationBroadcast(
                    thiz.mContext, 33);
            VipText.autoRenewEnabled = false;
        }

        if (msg.what == 104) {
            // updateStatus receives status 3 for code 104, status 4 for code 106, and status 2
            // with the arg1 percentage for code 103.
            thiz.progressDialog.updateStatus(3, 0);
        }

        if (msg.what == 106) {
            thiz.progressDialog.updateStatus(4, 0);
        }

        if (msg.what == 103) {
            int progress = msg.arg1;
            thiz.progressDialog.updateStatus(2, progress);
        }

        if (msg.what == 107) {
            // Code 107 passes its arg1 number and its RepairedPIC straight to
            // sendProgressBroadcast without touching the dialog.
            RepairedPIC repairedPIC = (RepairedPIC) msg.obj;
            int errorCode = msg.arg1;
            AiTaskLauncher.getInstance().sendProgressBroadcast(
                    thiz.mContext,
                    errorCode,
                    repairedPIC);
        }

        if (msg.what == 101) {
            int flag = msg.arg1;
            // On success, completion event 6 is recorded first. When arg1 is 1, user data is
            // reloaded one second later, as in the failure branch.
            thiz.successEvent(6);
            if (flag == 1) {
                int defFlag = RepairCartoon2Activity.DEFAULT_VALUE;
                new Handler().postDelayed(new LoadUserRunnable2(), 1000L);
            }
            RepairedPIC repairedPIC = (RepairedPIC) msg.obj;
            // If the app's current context is not this activity, the picture goes to
            // AiTaskLauncher's result dialog. Otherwise CartoonResultActivity opens with the
            // picture under extra_pic_bean.
            if (RetouchApp.appContext != thiz) {
                GuideLog.logErrorMessage("RetouchApp.get().getCurrentActivity() != RepairCartoon2Activity.this");
                AiTaskLauncher.getInstance().showResultDialog(repairedPIC, true);
            } else {
                GuideLog.logErrorMessage("RetouchApp.get().getCurrentActivity() != RepairCartoon2Activity.this------else");
                Intent intent = new Intent(thiz, CartoonResultActivity.class);
                intent.putExtra("extra_pic_bean", repairedPIC);
                thiz.startActivity(intent);
            }
            RepairNavigator.reportFeatureUsage(33);
            // The progress dialog is dismissed only after the picture has been routed, and the
            // location broadcast for feature 33 is sent last.
            thiz.progressDialog.dismiss();
            VipText.autoRenewEnabled = false;
            AiTaskLauncher.getInstance().sendLocationBroadcast(
                    thiz.mContext, 33);
        }
    }
}
