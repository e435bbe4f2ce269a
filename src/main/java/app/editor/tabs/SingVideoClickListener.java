/*
 * Handles a tap on a video title. A newly tapped title becomes selected, and its template models
 * replace the contents of the host's template adapter, which is reached by casting the adapter's
 * listener to ResultCallbackB.
 */
package app.editor.tabs;

import android.view.View;

import app.task.ResultCallbackB;

import com.obvetro.retouch.model.SingVideo;

import java.util.List;

public final class SingVideoClickListener implements View.OnClickListener {
    public final SingVideoTitleAdapter adapter;
    public final int position;
    public final SingVideo video;

    @Override
    public void onClick(View v) {
        SingVideoTitleAdapter adapter = this.adapter;
        // Re-tapping the selected title leaves the template list untouched.
        if (adapter.selectedIndex != position) {
            adapter.selectedIndex = position;
            List<SingVideo.Model> template = video.getTemplate();
            SingAdapter recycler = ((ResultCallbackB) adapter.listener).host.templateAdapter;
            recycler.models = template;
            // The list goes back to the top with the first model marked, so the new list never
            // keeps a scroll offset or selection from the old one.
            recycler.recyclerView.scrollToPosition(0);
            recycler.selectedPosition = 0;
            recycler.pendingPosition = 0;
            recycler.notifyDataSetChanged();

            adapter.notifyDataSetChanged();
        }
    }


    public SingVideoClickListener(SingVideoTitleAdapter adapter, int position, SingVideo video) {
        this.adapter = adapter;
        this.position = position;
        this.video = video;
    }
}
