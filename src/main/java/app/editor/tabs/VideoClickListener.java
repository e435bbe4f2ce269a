/*
 * Handles a tap on a SingAdapter row: tapping the selected row does nothing. Otherwise it records
 * the scroll move on CenterLayoutManager, scrolls, moves selectedPosition, sets the activity's
 * current type and selected model through VideoTemplatePage, starts the video download tagged
 * "sing", and refreshes every row.
 */
package app.editor.tabs;

import android.view.View;

import com.obvetro.retouch.activity.repair.all.AllVideoActivity;
import com.obvetro.retouch.model.SingVideo;
import com.obvetro.retouch.ui.CenterLayoutManager;

import app.task.ResultCallbackA;
import app.task.VideoTemplatePage;

public final class VideoClickListener implements View.OnClickListener {
    public final SingAdapter singAdapter;
    public final int position;
    public final SingVideo.Model item;

    public VideoClickListener(SingAdapter adapter, int position, SingVideo.Model model) {
        this.singAdapter = adapter;
        this.position = position;
        this.item = model;
    }

    @Override
    public void onClick(View v) {
        SingAdapter adapter = this.singAdapter;
        int previous = adapter.selectedPosition;
        int position = this.position;
        // With row 2 selected, tapping row 2 again does nothing, so a repeat tap never starts a
        // second download.
        if (previous != position) {
            CenterLayoutManager layoutManager = adapter.layoutManager;
            // The previous row is stored as fromPosition before selectedPosition is overwritten
            // below.
            CenterLayoutManager.fromPosition = previous;
            CenterLayoutManager.toPosition = position;
            layoutManager.smoothScrollToPosition(adapter.recyclerView, position);
            adapter.selectedPosition = position;
            ResultCallbackA callback = (ResultCallbackA) adapter.callback;
            VideoTemplatePage presenter = callback.host;
            AllVideoActivity activity = presenter.activity;
            int type = 32;
            activity.currentType = type;
            SingVideo.Model selected = this.item;
            activity.selectedSingModel = selected;
            String url = selected.getUrl();
            presenter.downloadVideo(url, "sing");
            adapter.notifyDataSetChanged();
        }
    }
}
