/*
 * Opens the portrait making screen for one AIModel when its grid image is tapped, putting the
 * model in the EXTRA_DATA extra; the adapter's fragment reference both builds the intent and
 * starts the activity.
 */
package app.home2;

import android.content.Intent;
import android.view.View;

import com.obvetro.retouch.activity.repair.portray.ProtrayMakingActivity;
import com.obvetro.retouch.model.AIModel;

public final class AIModelClickListener implements View.OnClickListener {
    public final AIModelFragment.AIModelAdapter owner;
    public final AIModel model;

    public AIModelClickListener(final AIModelFragment.AIModelAdapter owner, final AIModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        AIModel model = this.model;
        // With no model, the tap is ignored.
        if (model == null) return;
        Intent intent = new Intent(owner.aiModelFragment.getActivity(), ProtrayMakingActivity.class);
        intent.putExtra("EXTRA_DATA", model);
        owner.aiModelFragment.startActivity(intent);
    }
}
