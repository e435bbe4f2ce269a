/*
 * Clickable span over the truncated description in the collapsed view. A tap copies the full
 * describeText, not the shortened text with its ellipsis, then shows a toast. It is drawn grey
 * without an underline.
 */
package app.repair.result;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.ai.state.ToastHelper;
import app.util.ImageUtils;

public final class CopyTextSpan extends ClickableSpan {
    public final ResultFragment fragment;

    public CopyTextSpan(ResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        ImageUtils.copyToClipboard(fragment.activity, fragment.describeText);
        ToastHelper.showToast("描述词复制成功");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(0xFF666666);
    }
}
