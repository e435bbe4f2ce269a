/*
 * A span over the full prompt in the expanded view. A tap copies describeText, with its two
 * trailing spaces, to the clipboard through the activity's context and shows a toast. It is drawn
 * grey without underline.
 */
package com.obvetro.retouch.activity.repair.painting;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.ai.state.ToastHelper;
import app.util.ImageUtils;

public final class DescribeCopySpan extends ClickableSpan {
    private final int color;
    private final CalreVexActivity activity;


    DescribeCopySpan(com.obvetro.retouch.activity.repair.painting.CalreVexActivity activity) {
        this.activity = activity;
        this.color = 0xFF666666;
    }


    public void onClick(View widget) {
        ImageUtils.copyToClipboard(CalreVexActivity.contextForCopy(this.activity), this.activity.describeText);
        ToastHelper.showToast("描述词复制成功");
    }


    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(this.color);
    }

}
