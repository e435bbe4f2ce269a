/*
 * Hands the edit panel three lists through setSexModels: the activity's avatar tabs, its avatar
 * styles, and the list given at construction. The two activity lists are read when run() executes,
 * not when the runnable is built, so they reflect whatever the activity holds at that moment.
 */
package app.photo.task;

import app.task.AllPicEditPanel;

import com.obvetro.retouch.activity.repair.all.AllPicActivity;

import java.util.ArrayList;
import java.util.List;

public final class ApplyResultsRunnable implements Runnable {
    public final AllPicActivity activity;
    public final List list;

    public ApplyResultsRunnable(AllPicActivity activity, ArrayList arrayList) {
        this.activity = activity;
        this.list = arrayList;
    }

    @Override
    public final void run() {
        AllPicEditPanel editPanel = (AllPicEditPanel) activity.presenter;
        List list = this.activity.avatarTabs;
        List list2 = this.activity.avatarStyles;
        editPanel.setSexModels(list, list2, this.list);
    }
}
