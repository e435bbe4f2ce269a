/*
 * Runs on the given looper and turns hair-style task events posted by RepairTask into UI changes.
 * Codes 278, 279 and 273 change the progress dialog text, 264 ends the task with a failure toast,
 * and 263 shows or broadcasts the finished picture.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.Receiver.BackstageReceiver;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.util.DeviceUtils;
import app.util.ImageUtils2;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;

public final class RepairHairHandler extends Handler {

    public final RepairHairActivity activity;

    public RepairHairHandler(RepairHairActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        final RepairHairActivity activity = this.activity;
        switch (msg.what) {
            case 279:
                activity.progressDialog.showMessage("处理中");
                break;
            case 278:
                activity.progressDialog.showMessage("正在制作中");
                break;
            case 273: {
                // arg1 is the queue position from RepairTask.onProgress, which only posts values
                // above 0; for example, 3 produces a message saying three people are ahead.
                int num = msg.arg1;
                String msgStr = "排队制作中，您前面还有" + num + "位";
                activity.progressDialog.showMessage(msgStr);
                break;
            }
            case 264:
                activity.progressDialog.dismiss();
                ToastHelper.showToast("画作制作失败");
                // Clearing the shared running-task flag lets HairRepairClickListener accept taps
                // again.
                VipText.autoRenewEnabled = false;
                break;
            case 263:
                RepairedPIC pic = (RepairedPIC) msg.obj;
                Bundle bundle = new Bundle();
                bundle.putInt("status", 0);
                bundle.putString("type", "换发型");
                bundle.putSerializable("repairedPIC", pic);
                // The result path is remembered per shape in styleNames, so a later result with
                // the same shape replaces the earlier entry.
                activity.lastPath = pic.getPath();
                activity.styleNames.put(pic.getShape(), activity.lastPath);
                // When RetouchApp.appContext is not this activity, the result goes out as a
                // background broadcast with status 0 and type 换发型 instead of updating the views.
                if (RetouchApp.appContext != activity) {
                    BackstageReceiver.sendBackstageBroadcast(activity, bundle);
                } else {
                    activity.imageView.setVisibility(View.GONE);
                    activity.picView.setVisibility(View.VISIBLE);
                    activity.topRightImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.share));
                    activity.repairButton.setText("保存");
                    activity.isBusy = false;
                    // Both images are loaded to fit a width of display width minus 100 and a
                    // height of display width times 100 / 75; on a 1080-pixel-wide screen that is
                    // 980 by 1440.
                    Bitmap oriBitmap = ImageUtils2.loadBitmapFitSize(DeviceUtils.getDisplayWidth() - 100, DeviceUtils.getDisplayWidth() * 100 / 75,
                            activity.sourcePath);
                    Bitmap targetBitmap = ImageUtils2.loadBitmapFitSize(DeviceUtils.getDisplayWidth() - 100, DeviceUtils.getDisplayWidth() * 100 / 75, activity.lastPath);
                    // The comparison view and its layout size follow the result bitmap's loaded
                    // width and height, and then the intro animation plays.
                    activity.picView.setBitmaps(oriBitmap, targetBitmap, targetBitmap.getWidth(), targetBitmap.getHeight());
                    ViewGroup.LayoutParams layoutParams = activity.picView.getLayoutParams();
                    layoutParams.width = targetBitmap.getWidth();
                    layoutParams.height = targetBitmap.getHeight();
                    activity.picView.setLayoutParams(layoutParams);
                    activity.picView.playIntroAnimation();
                }
                // The dialog is dismissed and location broadcast code 28 is sent in both branches.
                activity.progressDialog.dismiss();
                AiTaskLauncher launcher = AiTaskLauncher.getInstance();
                Context context = RepairHairActivity.getActivityContext(activity);
                launcher.getClass();
                AiTaskLauncher.sendLocationBroadcast(context, 28);
                break;
            default:
                break;
        }
    }
}
