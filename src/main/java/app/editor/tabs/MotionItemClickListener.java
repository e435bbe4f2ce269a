/*
 * Handles a tap on a MotionAdapter row. It ignores the current row; otherwise it moves the
 * highlight, scrolls there and asks the VideoTemplatePage presenter to download the tapped
 * template's video. These are the same steps MotionAdapter takes for its first auto-played row.
 */
package app.editor.tabs;

import android.view.View;

import app.task.HairCallbackC;
import app.task.VideoTemplatePage;

import com.obvetro.retouch.model.MotionPicBean;
import com.obvetro.retouch.ui.CenterLayoutManager;

/**
 * Click listener for MotionAdapter items.
 */
public final class MotionItemClickListener implements View.OnClickListener {
    public final MotionAdapter adapter;
    public final int position;
    public final MotionPicBean bean;

    public MotionItemClickListener(MotionAdapter adapter, int position, MotionPicBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectedIndex != this.position) {
            CenterLayoutManager layoutManager = adapter.layoutManager;
            int oldPos = adapter.selectedIndex;
            int newPos = this.position;
            // These static fields are written just before the scroll, so they hold the old and new
            // positions of this move.
            CenterLayoutManager.fromPosition = oldPos;
            CenterLayoutManager.toPosition = newPos;
            layoutManager.smoothScrollToPosition(adapter.recyclerView, newPos);
            adapter.selectedIndex = this.position;

            VideoTemplatePage presenter = ((HairCallbackC) adapter.host).presenter;
            presenter.activity.currentType = 5;
            presenter.activity.selectedPosition = this.position;
            presenter.downloadVideo(bean.getVideoUrl(), "motion_video");
            // Redraws every row so the old highlight clears and the new one appears.
            adapter.notifyDataSetChanged();
        }
    }
}
