/*
 * Points the presenter's motion adapter at the activity's current motionPics list and redraws it.
 * The presenter must be a VideoTemplatePage, or the cast throws ClassCastException.
 */
package app.photo.task;

import app.editor.tabs.MotionAdapter;
import app.task.VideoTemplatePage;

import com.obvetro.retouch.activity.repair.all.AllVideoActivity;
import com.obvetro.retouch.model.MotionPicBean;

import java.util.List;

public final class MotionListRefreshTask implements Runnable {

    public final AllVideoActivity activity;

    public MotionListRefreshTask(AllVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AllVideoActivity ctx = activity;
        VideoTemplatePage host = (VideoTemplatePage) ctx.presenter;
        List<MotionPicBean> motionPics = ctx.motionPics;
        MotionAdapter adapter = host.motionAdapter;
        // The adapter gets a reference to the activity's own list rather than a copy, so later
        // changes to motionPics show up at the next notify.
        adapter.items = motionPics;
        adapter.notifyDataSetChanged();
    }
}
