/*
 * A clickable span on the expand label of the collapsed description. A tap flips isExpanded and
 * redraws the text in the other form through the activity. It draws in a fixed colour without the
 * default underline.
 */
package com.obvetro.retouch.activity.repair.painting;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class CollapseToggleSpan extends ClickableSpan {
    private final int color;
    private final CalreVexActivity activity;


    CollapseToggleSpan(CalreVexActivity activity) {
        this.activity = activity;
        this.color = 0xFF76FFF8;
    }


    /**
     * In the collapsed view isExpanded is false, so a tap here sets it true and shows the full
     * text.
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
