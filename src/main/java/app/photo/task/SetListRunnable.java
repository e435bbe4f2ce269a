/*
 * Passes the list given at construction to the edit panel's setUpdatePictures when run.
 */
package app.photo.task;

import app.task.AllPicEditPanel;

import com.obvetro.retouch.activity.repair.all.AllPicActivity;

import java.util.ArrayList;
import java.util.List;

public final class SetListRunnable implements Runnable {
    public final AllPicActivity activity;
    public final List list;

    @Override
    public final void run() {
        ((AllPicEditPanel) activity.presenter)
                .setUpdatePictures(list);
    }

    public SetListRunnable(AllPicActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }
}
