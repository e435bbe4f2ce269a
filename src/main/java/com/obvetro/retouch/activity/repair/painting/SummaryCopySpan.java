package com.obvetro.retouch.activity.repair.painting;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.ai.state.ToastHelper;
import app.util.ImageUtils;

/**
 * A span over the shortened prompt in the collapsed view. A tap copies the full describeText, not
 * the truncated shortText, to the clipboard and shows a toast. It is drawn grey without underline.
 */
public final class SummaryCopySpan extends ClickableSpan {
    private final int color;
    private final com.obvetro.retouch.activity.repair.painting.CalreVexActivity activity;


    SummaryCopySpan(com.obvetro.retouch.activity.repair.painting.CalreVexActivity activity) {
        this.activity = activity;
        this.color = 0xFF666666;
    }


    public void onClick(View widget) {
        ImageUtils.copyToClipboard(CalreVexActivity.contextForSummaryCopy(this.activity), this.activity.describeText);
        ToastHelper.showToast("描述词复制成功");
    }


    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(this.color);
    }

}
