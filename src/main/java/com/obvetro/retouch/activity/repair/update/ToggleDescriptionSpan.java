/*
 * Clickable span over the trailing two-character toggle label in the expanded description. Each
 * tap flips the owner's expanded flag and redraws the description in the matching form; the span
 * draws in a fixed colour with no underline.
 */
package com.obvetro.retouch.activity.repair.update;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class ToggleDescriptionSpan extends ClickableSpan {
    public final UpdatePictureResultActivity owner;
    public final int color;
    
    public ToggleDescriptionSpan(UpdatePictureResultActivity owner) {
        super();
        this.owner = owner;
        this.color = 0xff76fff8;
    }

    @Override
    public void onClick(View widget) {
        UpdatePictureResultActivity owner = this.owner;
        // The flag changes before the redraw, so expanded always matches the form now on screen;
        // in practice a tap here collapses the text.
        if (owner.expanded) {
            owner.expanded = false;
            owner.showShortDescription();
        } else {
            owner.expanded = true;
            owner.showFullDescription();
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(color);
    }
}
