/*
 * Background job that dealPic submits for position 0; it starts the advanced painting with code 61
 * on the first AppState.aiModelsAlt entry. A restore-history session calls startChildPainting with
 * stepId. Otherwise it calls startModelPainting with the screen as context.
 */
package com.obvetro.retouch.activity.repair;

import app.ai.state.AppState;
import app.user.AiTaskLauncher;

public final class AdvancedModelLoadTask implements Runnable {
    public final RepairColourActivity mParent;

    public AdvancedModelLoadTask(RepairColourActivity parent) {
        this.mParent = parent;
    }

    @Override
    public void run() {
        if (this.mParent.isRestoreHistory) {
            AiTaskLauncher.getInstance().startChildPainting(61, this.mParent.currentPath, AppState.aiModelsAlt.get(0), this.mParent.stepId, new AdvancedModelLoadProgressCallback(this));
        } else {
            AiTaskLauncher.getInstance().startModelPainting(false, this.mParent, 61, "", this.mParent.currentPath, AppState.aiModelsAlt.get(0), new AdvancedModelLoadLegacyCallback(this));
        }
    }
}
