/*
 * Passes the two lists given at construction, models then subModels in that order, to the edit
 * panel's setCartoonModels when run.
 */
package app.photo.task;

import app.task.AllPicEditPanel;

import com.obvetro.retouch.activity.repair.all.AllPicActivity;

import java.util.List;

public final class SetPairListRunnable implements Runnable {
    public final AllPicActivity activity;
    public final List models;
    public final List subModels;

    public SetPairListRunnable(AllPicActivity activity, List models, List subModels) {
        this.activity = activity;
        this.models = models;
        this.subModels = subModels;
    }

    @Override
    public final void run() {
        ((AllPicEditPanel) activity.presenter)
                .setCartoonModels(models, subModels);
    }
}
