/*
 * Handles a tap on a GIF history item. The position comes from the activity's RecyclerView; in
 * selection mode the tap toggles the Gif in the activity's selected list and updates the delete
 * button, otherwise it opens MotionResultActivity for the GIF's video with the GifHistory result
 * type.
 */
package app.activity.listeners;

import android.content.Intent;
import android.view.View;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.GifHistoryActivity;
import com.obvetro.retouch.activity.MotionResultActivity;
import com.obvetro.retouch.model.Gif;

public class GifItemClickListener implements View.OnClickListener {
    public final GifHistoryActivity.GifAdapter adapter;

    public GifItemClickListener(GifHistoryActivity.GifAdapter adapter2) {
        this.adapter = adapter2;
    }

    @Override
    public void onClick(View v) {
        int position = GifHistoryActivity.getRecyclerView(this.adapter.activity).f(v);
        // A negative result from f ends the click with no effect.
        if (position >= 0) {
            Gif gif = (Gif) GifHistoryActivity.getGifs(this.adapter.activity).get(position);
            // A visible menu layout means the delete menu and selection mode are on.
            if (GifHistoryActivity.getMenuLayout(this.adapter.activity).getVisibility() == View.VISIBLE) {
                if (GifHistoryActivity.getSelectedGifs(this.adapter.activity).contains(gif)) {
                    GifHistoryActivity.getSelectedGifs(this.adapter.activity).remove(gif);
                } else {
                    GifHistoryActivity.getSelectedGifs(this.adapter.activity).add(gif);
                }
                // The row at this position is refreshed so its selected look matches the toggled
                // state.
                GifHistoryActivity.refreshSelection(this.adapter.activity, position);
                // The label shows the selection count, e.g. two selected gives the delete text
                // followed by " ( 2 )", and the button is disabled once the count drops to 0.
                GifHistoryActivity.getDeleteView(this.adapter.activity).setText(this.adapter.activity.getString(R.string.gif_his_del) + " ( " + GifHistoryActivity.getSelectedGifs(this.adapter.activity).size() + " )");
                GifHistoryActivity.getDeleteView(this.adapter.activity).setEnabled(GifHistoryActivity.getSelectedGifs(this.adapter.activity).size() > 0);
                // Returning here keeps a selection-mode tap from also opening the result screen.
                return;
            }
            Intent intent = new Intent(this.adapter.activity, MotionResultActivity.class);
            intent.putExtra("path", gif.getVideoPath());
            intent.putExtra("type", MotionResultActivity.ResultType.GifHistory.name());
            this.adapter.activity.startActivity(intent);
            // Passing 0 for both animations opens the result screen without a transition.
            this.adapter.activity.overridePendingTransition(0, 0);
        }
    }
}
