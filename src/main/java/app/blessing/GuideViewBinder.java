/*
 * Binds the inflated voice guide layout by making its root view dismiss the guide on any click,
 * through a GuideDismissListener holding the same helper.
 */
package app.blessing;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;

import guide.GuideHelper;
import guidelistener.OnLayoutInflatedListener;

public final class GuideViewBinder implements OnLayoutInflatedListener {
    @Override
    public void onLayoutInflated(View view, GuideHelper helper) {
        ConstraintLayout cl_content = view.findViewById(R.id.cl_content);
        //消失
        view.setOnClickListener(new GuideDismissListener(helper));
    }
}
