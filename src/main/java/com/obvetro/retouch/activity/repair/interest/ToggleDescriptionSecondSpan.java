/*
 * Clickable span over the trailing "展示" label in the collapsed description. A tap flips the
 * activity's expanded flag and rebuilds the text, normally switching to the full description with
 * its "收起" label. It is styled like the other toggle: no underline and colour 0xFF76FFF8.
 */
package com.obvetro.retouch.activity.repair.interest;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public final class ToggleDescriptionSecondSpan extends ClickableSpan {
    public final int textColor;
    public final InterestPictureResultActivity activity;

    public ToggleDescriptionSecondSpan(InterestPictureResultActivity instance) {
        this.activity = instance;
        this.textColor = 0xFF76FFF8;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // 切换状态逻辑
        if (activity.expanded) {
            activity.expanded = false;
            activity.setupShortDescription();
        } else {
            activity.expanded = true;
            activity.setupFullDescription();
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(this.textColor);
    }
}
