/*
 * Clickable span over the shortened description, placed by
 * UpdatePictureResultActivity.showShortDescription. A tap copies the owner's full descText, not
 * the shortened text, then shows a toast; the span draws in opaque grey without an underline.
 */
package com.obvetro.retouch.activity.repair.update;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.ai.state.ToastHelper;
import app.util.ImageUtils;

public final class CopyTextSpan extends ClickableSpan {
    public final UpdatePictureResultActivity owner;
    public final int color;
    
    public CopyTextSpan(UpdatePictureResultActivity owner) {
        super();
        this.owner = owner;
        this.color = 0xff666666;
    }

    @Override
    public void onClick(View widget) {
        ImageUtils.copyToClipboard(UpdatePictureResultActivity.getContextForShortCopy(owner), owner.descText);
        ToastHelper.showToast("描述词复制成功");
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Calling super first lets the next two lines override its link underline and colour.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(color);
    }
}
