package com.obvetro.retouch.activity.repair.painting;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable span on the collapse label of the full description. showFullDescribe adds it only
 * when the text passes 100 characters. A tap flips isExpanded and redraws. It is drawn in a fixed
 * colour without underline.
 */
public final class ExpandToggleSpan extends ClickableSpan {
    private final int color;
    private final CalreVexActivity activity;


    ExpandToggleSpan(com.obvetro.retouch.activity.repair.painting.CalreVexActivity activity) {
        this.activity = activity;
        this.color = 0xFF76FFF8;
    }


    /**
     * From the full view this sets isExpanded false and shows collapsedText, which onCreate built
     * under the same length test.
     */
    public void onClick(View widget) {
        if (this.activity.isExpanded) {
            this.activity.isExpanded = false;
            this.activity.setCollapsedDescribe();
        } else {
            this.activity.isExpanded = true;
            this.activity.showFullDescribe();
        }
    }


    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(this.color);
    }

}
