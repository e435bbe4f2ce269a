package app.restore;

import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.view.guideview.GuideLayoutProvider;

/**
 * The hint shown beside the step strip of the restore preview on its first opens (until
 * NOT_TIPS_PREVIEW is set by GuideDismissListener).
 */
public final class StepGuideComponent implements GuideLayoutProvider {

    @Override
    public ConstraintLayout createView(LayoutInflater inflater) {
        return (ConstraintLayout) inflater.inflate(R.layout.guide_restore_preview_step, null);
    }

    /** Placed below the highlighted strip, like the other guide pieces. */
    @Override
    public int getLayoutId() {
        return 32;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 10;
    }

    @Override
    public void onShow() {
    }
}
