/*
 * One-shot layout listener that redraws an ExpandableTextView's text after the view has been laid
 * out.
 */
package app.dialog;

import android.view.ViewTreeObserver;

import com.obvetro.retouch.ui.ExpandableTextView;

public final class ExpandLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ExpandableTextView view;

    public ExpandLayoutListener(ExpandableTextView view) {
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        ExpandableTextView expandableTextView = view;
        // Removing itself first means later layout passes, including any that the refresh causes,
        // do not run it again.
        expandableTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        expandableTextView.refreshText(ExpandableTextView.getOriginText(expandableTextView), expandableTextView.expandState);
    }
}
