/*
 * Handles a tap on one PrilaTecAdapter item. When the item is not already selected, it centres it
 * in the list, marks it selected and asks the hosting video template page to download the item's
 * video. The page is reached by casting the adapter's host to ListLoadCallback, so the adapter
 * must be built with that host type.
 */
package app.editor.tabs;

import android.view.View;

import app.task.ListLoadCallback;
import app.task.VideoTemplatePage;

import com.obvetro.retouch.activity.repair.all.AllVideoActivity;
import com.obvetro.retouch.activity.repair.draw.NewPrilaTecModelItem;
import com.obvetro.retouch.ui.CenterLayoutManager;

public final class DrawModelClickListener implements View.OnClickListener {
    public final int position;
    public final PrilaTecAdapter adapter;
    public final NewPrilaTecModelItem item;

    public DrawModelClickListener(PrilaTecAdapter adapter, int position, NewPrilaTecModelItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

	@Override
	public void onClick(View view) {
        PrilaTecAdapter prilaTecAdapter = adapter;
        int selectedPosition = prilaTecAdapter.selectedPosition;
        int position2 = position;
        // Tapping the selected item again does nothing, so the same video is not downloaded twice
        // in a row.
        if (selectedPosition != position2) {

			// 滚动到选择项的居中位置
			CenterLayoutManager layoutManager = prilaTecAdapter.layoutManager;
			int fromPosition = prilaTecAdapter.selectedPosition;
			// These static fields are shared by every CenterLayoutManager user and are set to the
			// old and new index just before the scroll request.
			CenterLayoutManager.fromPosition = fromPosition;
			CenterLayoutManager.toPosition = position2;
			layoutManager.smoothScrollToPosition(prilaTecAdapter.recyclerView, position2);

			prilaTecAdapter.selectedPosition = position2;
            NewPrilaTecModelItem item = this.item;
            VideoTemplatePage page = ((ListLoadCallback) prilaTecAdapter.host).page;
            AllVideoActivity activity = page.activity;
            // The activity is given the type value and the chosen item before the download starts.
            activity.currentType = 46;
            activity.selectedPic = item;
            page.downloadVideo(item.getVideoUrl(), "time_draw");

            // A full refresh redraws both the old and the new highlighted item.
            prilaTecAdapter.notifyDataSetChanged();
        }
    }
}
