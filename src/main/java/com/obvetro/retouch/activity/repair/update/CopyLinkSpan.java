/*
 * Clickable span over the full description text, placed by
 * UpdatePictureResultActivity.showFullDescription. A tap copies the activity's descText to the
 * clipboard and shows a toast; the span draws its text in opaque grey without an underline.
 */
package com.obvetro.retouch.activity.repair.update;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.ai.state.ToastHelper;
import app.util.ImageUtils;

public final class CopyLinkSpan extends ClickableSpan {
    public final UpdatePictureResultActivity owner;
    public final int color;
    
    public CopyLinkSpan(UpdatePictureResultActivity owner) {
        super();
        this.owner = owner;
        this.color = 0xff666666;
    }

    @Override
    public void onClick(View widget) {
        // The context comes through a static accessor because mContext is not directly visible
        // here; the whole descText is copied.
        ImageUtils.copyToClipboard(UpdatePictureResultActivity.getContextForFullCopy(owner), owner.descText);
        ToastHelper.showToast("描述词复制成功");
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // super runs first so that the underline and colour set after it replace the default link
        // styling.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(color);
    }
}
