/*
 * Opens the sing making screen for one template model, passing its model id and URL as
 * EXTRA_MODEL_ID and EXTRA_MODEL_PATH; the adapter's fragment starts the activity.
 */
package app.home2;

import android.content.Intent;
import android.view.View;

import com.obvetro.retouch.activity.repair.sing.SingMakingActivity;
import com.obvetro.retouch.model.SingVideo;

public final class SingClickListener implements View.OnClickListener {
    public final SingFragment.SingAdapter adapter;
    public final SingFragment.SingViewHolder holder;
    public final SingVideo.Model model;

    public SingClickListener(final SingFragment.SingAdapter adapter, final SingFragment.SingViewHolder holder, final SingVideo.Model model) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        SingFragment.SingViewHolder holder = this.holder;
        // Only clicks on this holder's image view act, which is where SingAdapter sets the
        // listener; any other view passed in is ignored.
        if (v == holder.imageView) {
            Intent intent = new Intent(adapter.singFragment.getActivity(), SingMakingActivity.class);
            SingVideo.Model model = this.model;
            intent.putExtra("EXTRA_MODEL_ID", model.getModelId());
            intent.putExtra("EXTRA_MODEL_PATH", model.getUrl());
            adapter.singFragment.startActivity(intent);
        }
    }
}
