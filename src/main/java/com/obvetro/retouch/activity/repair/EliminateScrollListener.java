package com.obvetro.retouch.activity.repair;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import app.ai.state.TaskExecutor;

public final class EliminateScrollListener extends RecyclerView.OnScrollListener {

    public final RepairEliminateActivity activity;

    public EliminateScrollListener(RepairEliminateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // The next page loads only when the last visible item is exactly ten before the end.
        // Setting busy first stops repeated scroll callbacks from submitting it twice.
        if (!activity.busy && activity.layoutManager.findLastVisibleItemPosition() == activity.modelAdapter.getItemCount() - 10) {
            activity.busy = true;
            TaskExecutor.getInstance().submit(new LoadEliminateListTask(activity, false));
        }
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {
        // Image loading is paused while dragging or settling and resumed once scrolling is idle.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            Glide.with(activity).resumeRequests();
        } else if (state == RecyclerView.SCROLL_STATE_DRAGGING || state == RecyclerView.SCROLL_STATE_SETTLING) {
            Glide.with(activity).pauseRequests();
        }
    }
}
