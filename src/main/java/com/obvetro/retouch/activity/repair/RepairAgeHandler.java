/*
 * Dispatches the age-change screen's background events on the activity's handler by msg.what,
 * updating the progress dialog, the activity's state field and its adapters. For feature type 7 it
 * registers a poll callback (17), then finishes with success 258, failure 259 or no-face 260; type
 * 56 has its own success 307 and failure 308 paths. 289 and 290 report save or share results, 304
 * binds the models AgeModelLoader parsed, and the remaining codes update the progress dialog, 310
 * also broadcasting progress. AppState.statusMap entry 7 is adjusted on the type 7 paths, so that
 * key must be present there.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import app.melrinex.MelriNexAdapter;
import app.ai.state.AppState;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.data.RetouchDao;
import app.dialog.ProgressDialog;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;
import app.util.AppExecutors;
import app.util.FileUtils;
import app.util.RepairPollTask;
import app.util.RepairTaskHolder;
import app.util.TextToImageInfo;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.age.AgeResultActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class RepairAgeHandler extends Handler {
    public final RepairAgeActivityNew activity;

    @Override
    @RequiresApi(api = 24)
    public void handleMessage(Message msg) {
        RepairAgeActivityNew activity = this.activity;
        // msg.obj must be an Integer here; it is only logged before the current selection is
        // replayed and state becomes 2.
        if (msg.what == 256) {
            ProgressDialog progressDialog = activity.progressDialog;
            if (progressDialog != null) {
                progressDialog.updateStatus(3, 0, "");
            }
            GuideLog.log("获取到年龄成功 原始年龄 = " + ((Integer) msg.obj).intValue());
            GuideLog.log("播放视频");
            activity.swichSelect(activity.currentSelect);
            activity.progressDialog.dismiss();
            activity.state = 2;
        }
        if (msg.what == 278) {
            ProgressDialog progressDialog = activity.progressDialog;
            if (progressDialog != null) {
                progressDialog.updateStatus(3, 0, "");
            }
        }
        if (msg.what == 258) {
            activity.state = 2;
            activity.swichSelect(activity.currentSelect);
            AiTaskLauncher instance = AiTaskLauncher.getInstance();
            Context appCon = activity.mContext;
            instance.getClass();
            AiTaskLauncher.sendLocationBroadcast(appCon, 7);
            // The result dialog is raised only when RetouchApp.appContext refers to something
            // other than this activity.
            if (RetouchApp.appContext != activity) {
                RepairedPIC repairedPIC = (RepairedPIC) msg.obj;
                AiTaskLauncher.getInstance().showResultDialog(repairedPIC, true);
            }
            RepairNavigator.reportFeatureUsage(7);
            activity.progressDialog.dismiss();
            VipText.autoRenewEnabled = false;
            // Success and no-face outcomes decrement the counter for 7 by one, never below 0: 3
            // becomes 2, 0 stays 0; failure 259 instead resets any positive value to 0.
            int value = AppState.getInstance().statusMap.get(7);
            if (value >= 1) {
                AppState.getInstance().statusMap.put(7, value - 1);
            }
        }
        if (msg.what == 273) {
            activity.progressDialog.updateStatus(2, msg.arg1, "");
        }
        if (msg.what == 259) {
            activity.progressDialog.dismiss();
            activity.state = 0;
            try {
                // Stops the repeating poll started by message 17; cancel(true) may interrupt a
                // poll in progress, and any exception is only printed so the failure dialog still
                // shows.
                if (RepairTaskHolder.pollFuture != null) {
                    RepairTaskHolder.pollFuture.cancel(true);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // A null reason or code 20004 gets the fixed retry text; any other obj is shown via
            // string concatenation, so a non-String code is still displayed.
            if (msg.obj == null) {
                AiTaskLauncher.getInstance().getClass();
                AiTaskLauncher.showFunctionDialog(7,
                        "制作失败，请重新上传照片");
            } else if ("20004".equals(msg.obj)) {
                AiTaskLauncher.getInstance().getClass();
                AiTaskLauncher.showFunctionDialog(7,
                        "制作失败，请重新上传照片");
            } else {
                AiTaskLauncher instance2 = AiTaskLauncher.getInstance();
                String errorMessage = "" + msg.obj;
                instance2.getClass();
                AiTaskLauncher.showFunctionDialog(7, errorMessage);
            }
            if (AppState.getInstance().statusMap.get(7).intValue() >= 1) {
                AppState.getInstance().statusMap.put(7, 0);
            }
        }
        // msg.obj is the task id. A non-empty id registers the result callback, then polls every 5
        // s after an initial 5 s delay. An empty id sends 259 with "20009".
        if (msg.what == 17) {
            RepairNavigator.reportFeatureUsage(7);
            String string = (String) msg.obj;
            activity.taskId = string;
            if (!TextUtils.isEmpty(string)) {
                // Registered before the poll is scheduled so the first result already has a
                // receiver; it stores the paths, saves a success record and hands it to 258 on
                // this handler.
                RepairTaskHolder.listener = new PollListener() {
                    public void onResult(TextToImageInfo textToImageInfo) {
                        activity.videoPath = textToImageInfo.videoPath;
                        RepairAgeHandler.this.activity.imagePath = textToImageInfo.imagePath;
                        // When the result has no image, the video path doubles as the image, so
                        // parms is never left empty unless both are.
                        if (activity.imagePath == null || activity.imagePath.isEmpty()) {
                            activity.imagePath = activity.videoPath;
                        }
                        activity.successEvent(7);
                        RepairedPIC repairedPIC = new RepairedPIC();
                        repairedPIC.setCreateTime(System.currentTimeMillis());
                        repairedPIC.setUpdateTime(System.currentTimeMillis());
                        // The record keeps the video in path and the image in parms, with type 7
                        // and STATE_SUCCESS; the inserted row id is only logged.
                        repairedPIC.setPath(activity.videoPath);
                        repairedPIC.setParms(activity.imagePath);
                        repairedPIC.setOriginal_path(activity.originalPath);
                        repairedPIC.setType(7);
                        repairedPIC.setState(RepairedPIC.STATE_SUCCESS);
                        GuideLog.print("年龄变化制作完成，插入数据库 id = "
                                + RetouchDao.getInstance().insertRepairedPic(repairedPIC));
                        Message message = activity.handler.obtainMessage();
                        message.what = 258;
                        message.obj = repairedPIC;
                        activity.handler.sendMessage(message);
                    }
                };
                // Example: an id received at t=0 is first polled at 5 s, then 5 s after each poll
                // ends, since scheduleWithFixedDelay measures from completion.
                boolean[] canceled = new boolean[]{true};
                RepairTaskHolder.pollFuture =
                        AppExecutors.getInstance().scheduler.scheduleWithFixedDelay(
                                new RepairPollTask(canceled, string),
                                5L, 5L, TimeUnit.SECONDS);
            } else {
                Message errorMessage = activity.handler.obtainMessage();
                errorMessage.what = 259;
                errorMessage.obj = "20009";
                activity.handler.sendMessage(errorMessage);
            }
        }
        if (msg.what == 260) {
            activity.progressDialog.dismiss();
            activity.state = 0;
            ToastHelper.showToast(activity.getString(R.string.warning_no_face_detected));
            int value = AppState.getInstance().statusMap.get(7);
            if (value >= 1) {
                AppState.getInstance().statusMap.put(7, value - 1);
            }
        }
        if (msg.what == 290) {
            activity.saveDialog.dismiss();
            // arg1 uses the same codes as 289: 2 and 3 are share actions, so their failure reads
            // as a share failure; anything else as a save failure.
            if (msg.arg1 == 3 || msg.arg1 == 2) {
                activity.showShortToast("分享失败");
            } else {
                activity.showShortToast("保存失败");
            }
        }
        if (msg.what == 289) {
            activity.saveDialog.dismiss();
            int type = msg.arg1;
            String path = msg.obj.toString();
            // 0 copies the image and 1 the video into the public pictures or movies folder under a
            // new timestamped name, then savePush is given the copy; 2 and 3 share msg.obj's path
            // directly.
            if (type == 0) {
                File file = new File(FileUtils.getPicturesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                String soureFile = file.getAbsolutePath();
                FileUtils.copyFile(path, soureFile);
                activity.savePush(soureFile);
            } else if (type == 1) {
                File file2 = new File(FileUtils.getMoviesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".mp4"));
                String soureFile = file2.getAbsolutePath();
                FileUtils.copyFile(path, soureFile);
                activity.savePush(soureFile);
            } else if (type == 2) {
                activity.ShareVideo(path);
            } else if (type == 3) {
                activity.SharePic(path);
            }
        }
        if (msg.what == 304) {
            // Binds the list AgeModelLoader parsed; the adapter is given the same list reference.
            MelriNexAdapter melriNexAdapter = activity.melriNexAdapter;
            melriNexAdapter.models = activity.ageModels;
            melriNexAdapter.notifyDataSetChanged();
        }
        if (msg.what == 305) {
            activity.progressDialog.updateStatus(3, 0, "");
        }
        if (msg.what == 306) {
            int progress = msg.arg1;
            // Progress is clamped to at least 1, so 0 shows as 1 while 42 stays 42.
            if (progress < 1) {
                progress = 1;
            }
            activity.progressDialog.updateStatus(2, progress, "");
        }
        if (msg.what == 309) {
            activity.progressDialog.updateStatus(4, 0, "");
        }
        if (msg.what == 310) {
            RepairedPIC repairedPIC = (RepairedPIC) msg.obj;
            int progress = msg.arg1;
            // The percentage is shown as the status text, e.g. arg1 37 gives "37%", and the same
            // value and picture go out in a progress broadcast.
            activity.progressDialog.updateStatus(5, 0, progress + "%");
            AiTaskLauncher instance = AiTaskLauncher.getInstance();
            Context onP = activity.mContext;
            instance.getClass();
            AiTaskLauncher.sendProgressBroadcast(onP, progress, repairedPIC);
        }
        if (msg.what == 307) {
            RepairedPIC repairedPIC = (RepairedPIC) msg.obj;
            // For type 56 the result opens AgeResultActivity with the picture and type 56 when
            // appContext is this activity; otherwise a dialog shows it.
            if (RetouchApp.appContext != activity) {
                AiTaskLauncher.getInstance().showResultDialog(repairedPIC, true);
            } else {
                Intent intent = new Intent(activity, AgeResultActivity.class);
                intent.putExtra("extra_pic_bean", repairedPIC);
                intent.putExtra("extra_type", 56);
                activity.startActivity(intent);
            }
            RepairNavigator.reportFeatureUsage(56);
            activity.progressDialog.dismiss();
            VipText.autoRenewEnabled = false;
            AiTaskLauncher instance = AiTaskLauncher.getInstance();
            Context appCon = activity.mContext;
            instance.getClass();
            AiTaskLauncher.sendLocationBroadcast(appCon, 56);

            // new Handler() binds to the calling thread's looper, which here is this handler's,
            // and runs UserRefreshTask2 one second later.
            new Handler().postDelayed(new UserRefreshTask2(), 1000L);
        }
        if (msg.what == 308) {
            activity.progressDialog.dismiss();
            // obj carries the failure text shown in the dialog for 56; unlike 259, no counter is
            // changed.
            String path = (String) msg.obj;
            AiTaskLauncher.getInstance().getClass();
            AiTaskLauncher.showFunctionDialog(56, path);
            VipText.autoRenewEnabled = false;
            AiTaskLauncher instance = AiTaskLauncher.getInstance();
            Context appCon = activity.mContext;
            instance.getClass();
            AiTaskLauncher.sendLocationBroadcast(appCon, 56);

        }
    }

    public RepairAgeHandler(RepairAgeActivityNew activity) {
        this.activity = activity;
    }

    /**
     * The poll result callback; RepairPollTask reaches the screen through owner.
     */
    public abstract class PollListener implements RepairTaskHolder.TaskCallback {
        /**
         * The enclosing handler, so the listener created in message 17 stays bound to the screen
         * that scheduled the poll.
         */
        public final RepairAgeHandler owner = RepairAgeHandler.this;
    }
}
