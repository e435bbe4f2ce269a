/*
 * Clickable span over the two-character toggle label in the collapsed description. A tap flips the
 * owner's expanded flag and redraws the description through showShortDescription or
 * showFullDescription; the span uses a fixed colour and no underline.
 */
package com.obvetro.retouch.activity.repair.update;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class ToggleShortDescriptionSpan extends ClickableSpan {
    public final UpdatePictureResultActivity owner;
    public final int color;
    
    public ToggleShortDescriptionSpan(UpdatePictureResultActivity owner) {
        super();
        this.owner = owner;
        this.color = 0xff76fff8;
    }

    @Override
    public void onClick(View widget) {
        UpdatePictureResultActivity owner = this.owner;
        // The logic matches ToggleDescriptionSpan; from the collapsed view expanded is false, so a
        // tap expands the text.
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
