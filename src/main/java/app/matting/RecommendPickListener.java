/*
 * Handles a tap on a recommended background. Two guards can refuse the tap with a toast. Otherwise
 * Glide loads the picked path as a bitmap, and its callback stores the bitmap on the activity and
 * hands it to the presenter, cast to MattingRepairTask.
 */
package app.matting;

import android.graphics.Bitmap;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.editor.tabs.BgMattingRecommendAdapter;
import app.push.job.NetworkUtil;
import app.task.MattingRepairTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvetro.retouch.activity.repair.matting.MattingActivity;

/**
 * A recommended background was picked: it becomes the template (tab 0). Before the first matting
 * the subject is cut out first; afterwards the picture is shown behind it at once.
 */
public final class RecommendPickListener implements BgMattingRecommendAdapter.PathPickListener {
    public final MattingActivity activity;

    public RecommendPickListener(MattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPick(String path) {
        // While VipText.autoRenewEnabled is set, the tap only shows a toast and changes nothing.
        if (VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
            return;
        }
        // A status of 0 means no usable network, so the tap ends before any panel or tab change.
        if (NetworkUtil.getNetworkStatus() == 0) {
            ToastHelper.showToast("当前无可用网络，请检查网络");
            return;
        }
        // The panel mode and tab are set before the load starts, so they change even if the bitmap
        // never arrives.
        activity.setPanelMode(-2);
        activity.tabIndex = 0;
        Glide.with(activity.mContext).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
            @Override
            public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                activity.templateBitmap = bitmap;
                // hasMatted picks the branch: runRepair(0) cuts the subject out first, and
                // showResult(0, bitmap) reuses the existing cut-out.
                if (!activity.hasMatted) {
                    ((MattingRepairTask) activity.presenter).runRepair(0);
                } else {
                    ((MattingRepairTask) activity.presenter).showResult(0, bitmap);
                }
            }
        });
    }
}
