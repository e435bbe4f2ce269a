/*
 * Background job that dealPic submits for position 1; it starts the smart painting with code 36 on
 * the screen's aiModel. With isRestoreHistory it calls startChildPainting with stepId. Otherwise
 * it calls startModelPainting with the screen as context.
 */
package com.obvetro.retouch.activity.repair;

import app.user.AiTaskLauncher;

public final class ModelLoadTask implements Runnable {
    public final RepairColourActivity mParent;

    public ModelLoadTask(RepairColourActivity parent) {
        this.mParent = parent;
    }

    @Override
    public void run() {
        if (this.mParent.isRestoreHistory) {
            AiTaskLauncher.getInstance().startChildPainting(36, this.mParent.currentPath, this.mParent.aiModel, this.mParent.stepId, new ModelLoadProgressCallback(this));
        } else {
            AiTaskLauncher.getInstance().startModelPainting(false, this.mParent, 36, "", this.mParent.currentPath, this.mParent.aiModel, new ModelLoadLegacyCallback(this));
        }
    }
}
