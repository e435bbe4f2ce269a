package app.prilatec;

import app.ai.state.AppState;
import app.user.AiTaskLauncher;

import com.obvetro.retouch.activity.repair.draw.PrilaTecSelectPicRadioActivity;

/**
 * 提交修复任务。
 */
public final class SubmitRepairTask implements Runnable {

    public final PrilaTecSelectPicRadioActivity activity;

    public SubmitRepairTask(PrilaTecSelectPicRadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Keep 46 equal to the value used in successEvent and the broadcasts. Results come back
        // through PrilaTecRepairListener, and the trailing flags and strings are fixed.
        AiTaskLauncher.getInstance().startVideoTask(
                activity,
                activity.prompt,
                activity.resultPath,
                "",
                AppState.maxSize,
                null,
                46,
                "时光绘影",
                activity.item.getModelName(),
                activity.item.getCostPoints(),
                "",
                "",
                activity.item.getDuration(),
                false,
                "",
                false,
                new PrilaTecRepairListener(activity)
        );
    }
}
