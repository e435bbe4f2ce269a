/*
 * Clickable span over the shortened description in the collapsed view. A tap still copies the full
 * description, not the shortened text, using mContext through getCopyContextAlt, then shows a
 * toast.
 */
package com.obvetro.retouch.activity.repair.interest;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.ai.state.ToastHelper;
import app.util.ImageUtils;

// 定义文本颜色点击事件
public final class CopyDescriptionSecondSpan extends ClickableSpan {
    public final int textColor;
    public final InterestPictureResultActivity activity;

    public CopyDescriptionSecondSpan(InterestPictureResultActivity instance) {
        this.activity = instance;
        this.textColor = 0xFF666666; // 淡黑色
    }

    @Override
    public void onClick(@NonNull View widget) {
        // 复制描述词到剪贴板
        ImageUtils.copyToClipboard(InterestPictureResultActivity.getCopyContextAlt(activity),activity.description);
        ToastHelper.showToast("描述词复制成功");
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Styled like the expanded-view copy span: after super's link styling, the underline is
        // removed and grey 0xFF666666 is applied.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(this.textColor);
    }
}
