package app.matting;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.editor.tabs.ColorAdapter2;
import app.task.MattingRepairTask;

import com.obvetro.retouch.activity.repair.matting.MattingActivity;

/**
 * A solid colour was picked (tab 1). It is kept as pendingCount; before the first matting the
 * subject is cut out first, afterwards the colour becomes the background at once.
 */
public final class ColorPickListener implements ColorAdapter2.ColorSelectListener {
    public final MattingActivity activity;

    public ColorPickListener(MattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onColorSelected(int color) {
        if (VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
            return;
        }
        activity.setPanelMode(-2);
        activity.tabIndex = 1;
        activity.pendingCount = color;
        if (!activity.hasMatted) {
            ((MattingRepairTask) activity.presenter).runRepair(1);
        } else {
            ((MattingRepairTask) activity.presenter).setSolidBackground(color, 1);
        }
    }
}
