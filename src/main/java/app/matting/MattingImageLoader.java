/*
 * Handles an image picked from the background matting list. If no task is running and a network is
 * available, it switches the activity's panel mode and tab, loads the image URL as a bitmap with
 * Glide, stores it as the activity's resultBitmap and hands it to the MattingRepairTask presenter.
 */
package app.matting;

import android.graphics.Bitmap;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.editor.tabs.BgMattingAdapter;
import app.push.job.NetworkUtil;
import app.task.MattingRepairTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvetro.retouch.activity.repair.matting.MattingActivity;

public final class MattingImageLoader implements BgMattingAdapter.PathPickListener {

    public final MattingActivity activity;

    @Override
    public final void onPick(String imageUrl) {
        // While VipText.autoRenewEnabled is set, the pick is refused with a toast saying a task is
        // running, and nothing is loaded.
        if (VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
            return;
        }
        if (NetworkUtil.getNetworkStatus() == 0) {
            ToastHelper.showToast("当前无可用网络，请检查网络");
        } else {
            MattingActivity activity = this.activity;
            activity.setPanelMode(-2);
            activity.tabIndex = 3;
            // Glide delivers the bitmap later, in onResourceReady, so the panel mode and tabIndex
            // are already switched before the image arrives.
            Glide.with(activity.mContext)
                 .asBitmap()
                 .load(imageUrl)
                 .into(new SimpleTarget() {
                @Override
                public final void onResourceReady(Object resource, Transition transition) {
                    Bitmap bitmap = (Bitmap) resource;
                    MattingActivity activity = MattingImageLoader.this.activity;
                    activity.resultBitmap = bitmap;
                    // Before any matting has run, repair pass 3 is started. After that, the loaded
                    // bitmap is shown directly through showResult(3, bitmap).
                    if (!activity.hasMatted) {
                        ((MattingRepairTask) activity.presenter).runRepair(3);
                    } else {
                        ((MattingRepairTask) activity.presenter).showResult(3, bitmap);
                    }
                }
            });
        }
    }

    public MattingImageLoader(MattingActivity activity) {
        this.activity = activity;
    }
}
