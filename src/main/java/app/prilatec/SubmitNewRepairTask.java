/*
 * Starts a task through AiTaskLauncher.startVideoTask for the item shown in
 * NewPrilaTecDesActivity. It passes the item's prompt, model, cost and duration together with the
 * activity's savePath and AppState.maxSize. Results come back through NewPrilaTecRepairListener as
 * messages on the activity's handler.
 */
package app.prilatec;

import app.ai.state.AppState;
import app.user.AiTaskLauncher;

import com.obvetro.retouch.activity.repair.draw.NewPrilaTecDesActivity;

/**
 * 提交新修复任务。
 */
public final class SubmitNewRepairTask implements Runnable {

    public final NewPrilaTecDesActivity activity;

    public SubmitNewRepairTask(NewPrilaTecDesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Unlike SubmitRepairTask, the prompt is taken from the item itself rather than from the
        // activity's prompt field.
        AiTaskLauncher.getInstance().startVideoTask(
                activity,
                activity.item.getPrompt(),
                activity.savePath,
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
                new NewPrilaTecRepairListener(activity)
        );
    }
}
