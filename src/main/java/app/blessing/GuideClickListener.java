/*
 * Handles a click on the voice guide step by dismissing the GuideHelper that LoadTimbreListTask
 * stored in activity.viewBinding before showing the guide.
 */
package app.blessing;

import android.view.View;

import com.obvetro.retouch.activity.repair.video.BlessingVideoMakeActivity;

public final class GuideClickListener implements View.OnClickListener {
    public final BlessingVideoMakeActivity activity;

    public GuideClickListener(BlessingVideoMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.viewBinding.dismiss();
    }
}
