/*
 * Runs after a guide layout is inflated. It loads the scare_show image into the layout's
 * cl_progress view with Glide and makes a tap anywhere on the layout dismiss the guide.
 */
package app.restore;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;

import guide.GuideHelper;
import guidelistener.OnLayoutInflatedListener;

public final class ScareViewBinder implements OnLayoutInflatedListener {
    public final RepairRestoreHistoryActivity activity;

    public ScareViewBinder(RepairRestoreHistoryActivity repairRestoreHistoryActivity) {
        this.activity = repairRestoreHistoryActivity;
    }

    @Override
    public final void onLayoutInflated(View view, GuideHelper guideHelper) {
        // Uses the activity's mContext for Glide; cl_progress must be an ImageView in the inflated
        // layout, or the cast fails.
        Glide.with(this.activity.mContext).load((Object) Integer.valueOf(R.mipmap.scare_show)).into((ImageView) view.findViewById(R.id.cl_progress));
        view.setOnClickListener(new ScareClickListener(guideHelper));
    }
}
