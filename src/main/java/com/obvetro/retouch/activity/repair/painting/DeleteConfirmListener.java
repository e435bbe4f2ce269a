/*
 * Runs when a single-image delete is confirmed. It removes the path at the bound position and
 * saves the remaining paths under the painting id, joined with commas. It then updates the pager
 * and tabs and sends a broadcast with the activity's context.
 */
package com.obvetro.retouch.activity.repair.painting;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.data.RetouchDao;
import app.user.AiTaskLauncher;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final com.obvetro.retouch.activity.repair.painting.CalreVexActivity activity;
    private final int position;


    DeleteConfirmListener(CalreVexActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }


    public final void onClick(DialogInterface dialogInterface, int which) {
        // Removal must come before notifyItemRemoved, since getItemCount reads the size of
        // picPaths.
        this.activity.picPaths.remove(this.position);
        RetouchDao.getInstance().updatePathByPaintingsId(
                this.activity.repairedPic.getPaintingsId(), TextUtils.join(",", this.activity.picPaths));
        // With no adapter the database is still updated but the views are left unchanged.
        if (this.activity.adapter != null) {
            this.activity.adapter.notifyItemRemoved(this.position);
            this.activity.setupTabs();
        }
        AiTaskLauncher.getInstance().sendLocationBroadcast(
                CalreVexActivity.contextForDeletion(this.activity),
                27);
    }

}
