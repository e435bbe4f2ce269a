/*
 * Turns the "noti.dynamic.broadcast" result broadcast from background tasks into a ConsultDialog
 * that offers to open the result, and records painting results in the database.
 * sendBackstageBroadcast packs a Bundle into an explicit intent aimed at this receiver. onReceive
 * checks DB_ID first, then branches on the "type" extra, giving each dialog one of the
 * Open*Callback listeners, which starts an activity when the user consults. Whenever a non-null
 * type is handled, a second broadcast with action "com.obvetro.retouch.LocatiopnBroadcast"
 * follows.
 */
package com.obvetro.retouch.activity.Receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.VipText;
import app.data.RetouchDao;
import app.dialog.ConsultDialog;
import app.user.AiTaskLauncher;

public class BackstageReceiver extends BroadcastReceiver {
    /**
     * The component is set by a hard-coded class-name string, so delivery needs no intent filter
     * but breaks if this class is moved or renamed; the null permission means no receiver
     * permission is required.
     */
    public static void sendBackstageBroadcast(BaseActivity context, Bundle bundle) {
        Intent intentReceiver = new Intent("noti.dynamic.broadcast");
        intentReceiver.putExtras(bundle);
        intentReceiver.setComponent(new ComponentName(RetouchApp.instance.getPackageName(),
                "com.obvetro.retouch.activity.Receiver.BackstageReceiver"));
        context.sendBroadcast(intentReceiver, null);
    }

    /**
     * Reassigned on every matching broadcast, so it only ever refers to the dialog built for the
     * latest one.
     */
    public ConsultDialog dialog;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action are ignored without effect.
        if ("noti.dynamic.broadcast".equals(action)) {
            Bundle extras = intent.getExtras();
            String params_type = extras.getString("type");
            // getLong yields 0 when DB_ID is absent, so only an explicit positive id takes the
            // database path; for example DB_ID 12 looks up row 12, while a missing key falls
            // through to the type handling.
            long id = extras.getLong("DB_ID");
            dialog = new ConsultDialog(RetouchApp.instance.appContext);
            if (id > 0) {
                // 结果已保存到数据库，提示用户前往查看
                RepairedPIC pic = RetouchDao.getInstance().queryRepairedPicById(id);
                // With no matching row the method returns with no dialog and no follow-up
                // broadcast.
                if (pic == null)
                    return;
                dialog = new ConsultDialog(RetouchApp.instance.appContext);
                dialog.setConsultText(context.getResources().getString(R.string.dialog_consult_see));
                dialog.setTitle("唱歌视频制作成功，请前往历史记录中查看！");
                dialog.listener = new OpenMainPageCallback(pic);
                dialog.showDialog();
                // Returning here skips the type branches and the location broadcast entirely.
                return;
            }
            if (params_type != null) {
                // These five types share one path. getInt returns 0 for a missing "status", so a
                // missing status counts the same as 0, the success case.
                if (params_type.equals("AI漫画")
                        || params_type.equals("涂鸦生图") || params_type.equals("AI绘画") || params_type.equals("换发型") || params_type.equals("艺术字")) {
                    // Cleared for all five types, whether the task succeeded or failed.
                    VipText.autoRenewEnabled = false;
                    if (extras.getInt("status") == 0) {
                        RepairedPIC bmpResults = (RepairedPIC) extras.getSerializable("repairedPIC");
                        if (null != bmpResults) {
                            dialog.setConsultText(context.getResources().getString(R.string.dialog_consult_see));
                            dialog.setTitle(params_type + "制作成功，请前往历史记录中查看！");
                            dialog.listener = new OpenMainFlowCallback(bmpResults);
                            dialog.showDialog();

                            // The row keyed by getPaintingsId gets the result's width, height and
                            // path, marked "SUCCESS".
                            GuideLog.log("更新数据库" + bmpResults.getPaintingsId());
                            RetouchDao.getInstance().updatePaintingsResult(bmpResults.getBitmap_width(),bmpResults.getBitmap_height(),
                                    bmpResults.getPaintingsId(), bmpResults.getPath(), "SUCCESS");
                        }
                    } else {
                        // The failure update is keyed by the separate taskId extra rather than by
                        // the picture, and writes zero size, a null path and "FAILED".
                        String taskId = extras.getString("taskId");
                        RepairedPIC bmpResults = (RepairedPIC) extras.getSerializable("repairedPIC");
                        RetouchDao.getInstance().updatePaintingsResult(0,0,taskId, null, "FAILED");
                        String msg = extras.getString("Exception");
                        // A missing or empty Exception message is replaced by fallback text, so
                        // the failure dialog always has a message.
                        if (TextUtils.isEmpty(msg)) {
                            msg = "未知异常";
                        }
                        // The failure dialog is shown only when a picture came with the broadcast,
                        // since its type selects the function.
                        if (bmpResults != null)
                            AiTaskLauncher.getInstance().showFunctionDialog(bmpResults.getType(), msg);
                    }
                } else if (params_type.equals("Motion")) {
                    int status = extras.getInt("status");
                    if (status == 0) {
                        RepairedPIC picOut = (RepairedPIC) extras.getSerializable("repairedPIC");
                        // The type is forced to 5 before the callback captures the picture, so
                        // MainActivity gets default_type 5; the failure path below passes the same
                        // 5.
                        picOut.setType(5);

                        dialog.setConsultText(context.getResources().getString(R.string.dialog_consult_see));
                        dialog.setTitle(context.getResources().getString(R.string.dialog_consult_motion_success));
                        dialog.listener = new OpenMainResultCallback(picOut);
                        dialog.showDialog();
                    } else {
                        String msg = extras.getString("Exception");
                        if (TextUtils.isEmpty(msg)) {
                            msg = "未知异常";
                        }
                        AiTaskLauncher.getInstance().showFunctionDialog(5, msg);
                    }
                } else if (params_type.equals("Age")) {
                    // Age has no status check: it always shows the success dialog, handing PicPath
                    // to OpenAgeRepairCallback.
                    String path = extras.getString("PicPath");
                    dialog.setConsultText(context.getResources().getString(R.string.dialog_consult_see));
                    dialog.setTitle("年龄变化制作成功，请前往查看！");
                    dialog.listener = new OpenAgeRepairCallback(path);
                    dialog.showDialog();
                }
                // Reached for every non-null type, including values that match none of the
                // branches above.
                Intent intentLocationReceiver = new Intent();
                intentLocationReceiver.setAction("com.obvetro.retouch.LocatiopnBroadcast");
                context.sendBroadcast(intentLocationReceiver);
            }
        }
    }

}
