/*
 * Main-looper handler that receives results from the activity's background work and updates the
 * activity. It routes on msg.what: 1 and 7 show a function dialog, 2 records a repaired picture in
 * the edit history, 3 to 6 update the progress helper, 8 and 9 finish a save or share, and 4099 to
 * 4101 handle the cutout flow. Every history update pairs pushHistory with refreshState, so the
 * screen is redrawn from the newest entry.
 */
package app.photo.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.task.AllPicEditPanel;
import app.task.RefreshUserTask;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;
import app.util.FileUtils;
import app.util.SelectionState;
import app.util.SharedPrefsHelper;

import com.obvetro.retouch.activity.repair.all.AllPicActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class RepairHandler extends Handler {
    public final AllPicActivity activity;

    public RepairHandler(AllPicActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        // i2 starts at 1. It is the lower bound for case 3 and the share value compared against
        // arg1 in cases 8 and 9.
        super.handleMessage(msg);
        int i = msg.what;
        int i2 = 1;

        AllPicActivity activity = this.activity;
        HashMap hashMap;
        switch (i) {
            // obj is a path passed to the function dialog for the current function; a location
            // broadcast for that function follows.
            case 1:
                activity.activityHelper.dismiss();
                String path = (String) msg.obj;
                AiTaskLauncher instance = AiTaskLauncher.getInstance();
                int type = activity.currentFunction;
                instance.showFunctionDialog(type, path);
                VipText.autoRenewEnabled = false;
                instance = AiTaskLauncher.getInstance();
                Context context = activity.mContext;
                type = activity.currentFunction;
                instance.sendLocationBroadcast(context, type);
                return;
            case 2:
                activity.activityHelper.dismiss();
                RepairedPIC repairedPic = (RepairedPIC) msg.obj;
                // A type 1 result increments the stored FREE_MAKE_COUNT counter by one.
                if (repairedPic.getType() == 1) {
                    SharedPrefsHelper.putValue(((Integer) SharedPrefsHelper.getValue(0, "FREE_MAKE_COUNT")).intValue()
                            + 1, "FREE_MAKE_COUNT");
                }

                // If the app's current context is not this activity, the result is shown in a
                // dialog and no history entry is pushed.
                if (RetouchApp.appContext != activity) {
                    AiTaskLauncher.getInstance().showResultDialog(repairedPic, true);
                } else if (repairedPic.getType() == 38) {
                    hashMap = new HashMap();
                    hashMap.put("type", repairedPic.getType());
                    hashMap.put("originalPath", repairedPic.getOriginal_path());
                    hashMap.put("resultPath", repairedPic.getPicDetails());
                    activity.pushHistory(hashMap);
                    activity.refreshState();
                    activity.currentType = repairedPic.getType();
                } else if (repairedPic.getType() == 1 || repairedPic.getType() == 2 || repairedPic.getType() == 36 || activity.currentFunction == 42 || repairedPic.getType() == 3) {
                    hashMap = new HashMap();
                    hashMap.put("type", repairedPic.getType());
                    hashMap.put("originalPath", repairedPic.getOriginal_path());
                    hashMap.put("resultPath", repairedPic.getPath());
                    activity.pushHistory(hashMap);
                    activity.refreshState();
                } else {
                    hashMap = new HashMap();
                    hashMap.put("type", repairedPic.getType());
                    hashMap.put("originalPath", repairedPic.getOriginal_path());
                    hashMap.put("resultPath", repairedPic.getPath());
                    activity.pushHistory(hashMap);
                    activity.refreshState();
                }

                RepairNavigator.reportFeatureUsage(repairedPic.getType());
                VipText.autoRenewEnabled = false;

                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, repairedPic.getType());
                // For types 28, 48, 1, 33 and 56, unless arg1 is 1, a user refresh is posted one
                // second later. The no-argument Handler binds to the thread running this method.
                if (msg.arg1 != 1 && (repairedPic.getType() == 28 || repairedPic.getType() == 48 || repairedPic.getType() == 1 || repairedPic.getType() == 33 || repairedPic.getType() == 56)) {
                    AllPicEditPanel editPanel = (AllPicEditPanel) activity.presenter;
                    new Handler().postDelayed(new RefreshUserTask(editPanel), 1000L);
                }
                break;
            case 3:
                // Clamps the level to at least 1. For example, arg1 0 or -2 becomes 1, and arg1 4
                // stays 4.
                int logType = msg.arg1;
                if (logType >= i2) {
                    i2 = logType;
                }

                activity.activityHelper.showState(2, i2, "");
                break;
            case 4:
                activity.activityHelper.showState(3, 0, "");
                break;
            case 5:
                activity.activityHelper.showState(4, 0, "");
                break;
            case 6:
                // arg1 carries a percentage that is shown as text. For example, 45 becomes "45%"
                // before it is broadcast with the picture.
                RepairedPIC progressPic = (RepairedPIC) msg.obj;
                int progress = msg.arg1;
                String progressText = progress + "%";
                activity.activityHelper.showState(5, 0, progressText);
                AiTaskLauncher.getInstance().sendProgressBroadcast(activity.mContext, progress, progressPic);
                break;
            case 7:
                activity.activityHelper.dismiss();
                String fileName = (String) msg.obj;
                AiTaskLauncher instance3 = AiTaskLauncher.getInstance();
                int type2 = activity.currentFunction;
                instance3.showFunctionDialog(type2, fileName);
                VipText.autoRenewEnabled = false;
                break;
            // Message from the export task: obj is the returned path and arg1 is the mode. arg1
            // equal to 1 shows the share-success toast, and any other value shows the save-success
            // toast.
            case 8:
                activity.loadingHelper.dismiss();
                int arg1 = msg.arg1;
                String imagePath = msg.obj.toString();
                if (arg1 == i2) {
                    activity.showShortToast("分享成功");
                } else {
                    activity.showShortToast("保存成功");
                }

                // Mode 0 copies the file into the pictures folder under a time-stamped .jpg name.
                // The media-scanner broadcast then makes the copy visible to galleries. Mode 1
                // opens sharing instead.
                if (arg1 == 0) {
                    File file = new File(FileUtils.getPicturesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                    String file2 = file.getAbsolutePath();
                    Intent intent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(imagePath, file2, "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(new File(file2)));
                    activity.sendBroadcast(intent);
                } else if (arg1 == 1) {
                    activity.SharePic(imagePath);
                }

                break;
            case 9:
                activity.loadingHelper.dismiss();
                // Failure from the export task: arg1 1 selects the share-failure toast, and any
                // other value selects the save-failure toast.
                if (msg.arg1 == i2) {
                    activity.showShortToast("分享失败");
                } else {
                    activity.showShortToast("保存失败");
                }

                break;
            default:
                switch (i) {
                    // Builds a history entry whose resultPath is a list holding one checked
                    // SelectionState with the picture's path. arg1 is recorded as both flag and
                    // oldFlag, and it also chooses which background value is stored under "back".
                    case 4099:
                        activity.successEvent(13);
                        RepairedPIC pic = (RepairedPIC) msg.obj;
                        activity.imgBgLayout.setVisibility(View.VISIBLE);
                        activity.activityHelper.dismiss();
                        hashMap = new HashMap();
                        hashMap.put("type", pic.getType());
                        hashMap.put("originalPath", pic.getOriginal_path());
                        ArrayList resultPaths = new ArrayList();
                        SelectionState selectionState = new SelectionState();
                        selectionState.text = pic.getPath();
                        selectionState.checked = true;
                        resultPaths.add(selectionState);
                        hashMap.put("resultPath", resultPaths);
                        hashMap.put("flag", msg.arg1);
                        hashMap.put("oldFlag", msg.arg1);
                        int flag = msg.arg1;
                        // Flag 1 stores the panel's colour index unless it is 0. Flag 2 stores the
                        // selected gradient if it is not null. Flags 3 and 0 store the panel's
                        // background bitmap if it is not null. Flag -1 stores nothing and first
                        // clears the cached bitmap, the back view and all stickers. Any other flag
                        // stores no "back".
                        if (flag != 1) {
                            if (flag != 2) {
                                if (flag != 3) {
                                    if (flag == -1) {
                                        activity.cachedBitmap = null;
                                        activity.backPicView.setImageBitmap(null);
                                        activity.stickerView.clearStickers();
                                        activity.pushHistory(hashMap);
                                        activity.refreshState();
                                    } else if (flag == 0) {
                                        Bitmap cutBitmap = ((AllPicEditPanel) activity.presenter).backgroundBitmap;
                                        if (cutBitmap != null) {
                                            hashMap.put("back", cutBitmap);
                                        }

                                        activity.pushHistory(hashMap);
                                        activity.refreshState();
                                    } else {
                                        activity.pushHistory(hashMap);
                                        activity.refreshState();
                                    }
                                } else {
                                    Bitmap cutBitmap = ((AllPicEditPanel) activity.presenter).backgroundBitmap;
                                    if (cutBitmap != null) {
                                        hashMap.put("back", cutBitmap);
                                    }

                                    activity.pushHistory(hashMap);
                                    activity.refreshState();
                                }
                            } else {
                                Integer selectedGradient = ((AllPicEditPanel) activity.presenter).selectedGradient;
                                if (selectedGradient != null) {
                                    hashMap.put("back", selectedGradient);
                                }

                                activity.pushHistory(hashMap);
                                activity.refreshState();
                            }
                        } else {
                            int selectedColorIndex = ((AllPicEditPanel) activity.presenter).selectedColorIndex;
                            if (selectedColorIndex != 0) {
                                hashMap.put("back", selectedColorIndex);
                            }

                            activity.pushHistory(hashMap);
                            activity.refreshState();
                        }
                        break;
                    case 4100:
                        activity.activityHelper.dismiss();
                        // obj is the message text shown in the toast, after the loading helper is
                        // dismissed.
                        ToastHelper.showToast((String) msg.obj);
                        break;
                    case 4101:
                        String loadPath = (String) msg.obj;
                        // The erased picture was written over the entry's main sticker, so the board
                        // is rebuilt from the entry.
                        activity.refreshState();
                        break;
                }
        }
    }
}
