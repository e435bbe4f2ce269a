package app.matting;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.editor.tabs.DrawableColorAdapter;
import app.task.MattingRepairTask;

import com.obvetro.retouch.activity.repair.matting.MattingActivity;

/**
 * A gradient was picked (tab 2); model is its drawable id, kept as pendingColor. Before the first
 * matting the subject is cut out first, afterwards the gradient becomes the background at once.
 */
public final class GradientPickListener implements DrawableColorAdapter.DrawableSelectListener {
    public final MattingActivity activity;

    public GradientPickListener(MattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrawableSelected(Integer model) {
        if (VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
            return;
        }
        activity.setPanelMode(-2);
        activity.tabIndex = 2;
        activity.pendingColor = model;
        if (!activity.hasMatted) {
            ((MattingRepairTask) activity.presenter).runRepair(2);
        } else {
            ((MattingRepairTask) activity.presenter).setGradientBackground(2, model);
        }
    }
}
