package app.photo.task;

import app.task.AllPicEditPanel;

import com.obvetro.retouch.activity.repair.all.AllPicActivity;

import java.util.List;

/**
 * Passes two lists to the edit panel through setCartoonModels.
 */
public final class SetPairListRunnable implements Runnable {
    public final AllPicActivity activity;
    public final List list;
    public final List list2;

    public SetPairListRunnable(AllPicActivity activity, List list, List list2) {
        this.activity = activity;
        this.list = list;
        this.list2 = list2;
    }

    @Override
    public final void run() {
        ((AllPicEditPanel) activity.presenter)
                .setCartoonModels(list, list2);
    }
}
