package app.family.ui;

import android.view.View;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.activity.repair.ActivityCallbackAdapter;
import com.obvetro.retouch.activity.repair.family.FamilyPhotoResultActivity;
import com.obvetro.retouch.activity.repair.family.FamilyResultAdapter;

/** Thumbnail click listener; loads the clicked image into the result view when a listener is registered, then marks this item selected. */
public final class ResultItemClickListener implements View.OnClickListener {
    /** Adapter holding the listener and selection. */
    public final FamilyResultAdapter adapter;
    /** URL shown by the clicked thumbnail. */
    public final String imageUrl;
    /** Adapter position of this item. */
    public final int position;

    @Override
    public final void onClick(View view) {
        // With no listener registered, a click changes neither the big image nor the selection.
        FamilyResultAdapter.OnResultClickListener listener = this.adapter.resultListener;
        if (listener != null) {
            // Assumes the listener is an ActivityCallbackAdapter wrapping a
            // FamilyPhotoResultActivity.
            ActivityCallbackAdapter activityCallbackAdapter = (ActivityCallbackAdapter) listener;
            FamilyPhotoResultActivity familyPhotoResultActivity = (FamilyPhotoResultActivity) activityCallbackAdapter.activity;
            String url = this.imageUrl;
            int i = FamilyPhotoResultActivity.DEFAULT_INDEX;
            familyPhotoResultActivity.getClass();
            // Glide.with(activity) ties the load to the activity's lifecycle.
            Glide.with(familyPhotoResultActivity).load(url).into(familyPhotoResultActivity.resultView);
            FamilyResultAdapter thumbnails = familyPhotoResultActivity.thumbnailAdapter;
            // The old index is saved before overwriting so both the previous and the new row are
            // rebound. Clicking the selected item notifies it twice.
            int previousIndex = thumbnails.selectedIndex;
            thumbnails.selectedIndex = this.position;
            thumbnails.notifyItemChanged(previousIndex);
            thumbnails.notifyItemChanged(this.position);
        }
    }

    public ResultItemClickListener(FamilyResultAdapter adapter, String imageUrl, int position) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
        this.position = position;
    }
}
