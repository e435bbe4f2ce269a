/*
 * Passes the list given at construction, together with the activity's hairBeans as read at run
 * time, to the edit panel's setHairModels.
 */
package app.photo.task;

import app.task.AllPicEditPanel;
import com.obvetro.retouch.activity.repair.all.AllPicActivity;
import com.obvetro.retouch.model.HairBean;

import java.util.List;

public final class SetHairListRunnable implements Runnable {
    public final AllPicActivity activity;
    public final List list;

    @Override
    public final void run() {
        AllPicEditPanel editPanel = (AllPicEditPanel) activity.presenter;
        List<HairBean> hairList = activity.hairBeans;
        editPanel.setHairModels(list, hairList);
    }

    public SetHairListRunnable(AllPicActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }
}
