/*
 * Removes the feedback picture at a fixed position from FeedBackActivity's selected list and
 * refreshes the adapter.
 */
package app.activity.listeners;

import android.view.View;

import com.obvetro.retouch.activity.FeedBackActivity;

public class ImageRemoveClickListener implements View.OnClickListener {
    public final FeedBackActivity.PicAdapter adapter;
    public final int position;

    public ImageRemoveClickListener(FeedBackActivity.PicAdapter adapter2, int position2) {
        this.adapter = adapter2;
        this.position = position2;
    }

    @Override
    public void onClick(View arg0) {
        // The position was captured when the listener was made, so the check guards against the
        // list having shrunk since; e.g. position 2 in a list of size 2 is ignored.
        if (this.position >= 0 && this.position < FeedBackActivity.getSelectedPics(this.adapter.activity).size()) {
            FeedBackActivity.getSelectedPics(this.adapter.activity).remove(this.position);
            this.adapter.notifyDataSetChanged();
        }
    }
}
