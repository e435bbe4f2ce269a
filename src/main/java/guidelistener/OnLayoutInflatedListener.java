package guidelistener;

import android.view.View;

import guide.GuideHelper;

/**
 * Binds a guide page's layout once it is inflated.
 */
public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, GuideHelper helper);
}
