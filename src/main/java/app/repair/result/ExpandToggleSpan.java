/*
 * Clickable span laid over the two-character toggle label that ends the full description in the
 * expanded view. A tap flips the fragment's expanded flag and redraws the collapsed or full form
 * to match, without an underline, in a fixed opaque color.
 */
package app.repair.result;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class ExpandToggleSpan extends ClickableSpan {
    public final ResultFragment fragment;

    public ExpandToggleSpan(ResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        if (fragment.expanded) {
            fragment.expanded = false;
            fragment.showCollapsedDescribe();
        } else {
            fragment.expanded = true;
            fragment.showExpandedDescribe();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(0xFF44589B);
    }
}
