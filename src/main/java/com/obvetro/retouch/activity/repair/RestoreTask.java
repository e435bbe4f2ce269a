/*
 * Runnable that startRestore submits to TaskExecutor. It starts the painting job for the selected
 * template and photo, with results going to RestoreListener.
 */
package com.obvetro.retouch.activity.repair;

import app.user.AiTaskLauncher;
import com.obvetro.retouch.model.AIModel;

public final class RestoreTask implements Runnable {
    public final RepairCartoon2Activity activity;
    public final int type;

    public RestoreTask(RepairCartoon2Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        // mSelectModel and currentPath are read when the task runs, not when it is submitted.
        AIModel aiModel = new AIModel(activity.mSelectModel);
        if (!activity.isTry) {
            aiModel.seed = "";
        }
        AiTaskLauncher.getInstance().startModelPainting(false,activity, 33, "", activity.currentPath, aiModel, new RestoreListener(this));
    }
}
