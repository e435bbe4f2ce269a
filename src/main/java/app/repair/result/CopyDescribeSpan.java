/*
 * Clickable span over the description text in the expanded view. A tap copies the fragment's full
 * describeText to the clipboard, including its two trailing spaces, and shows a toast. It is drawn
 * grey without an underline.
 */
package app.repair.result;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.ai.state.ToastHelper;
import app.util.ImageUtils;

public final class CopyDescribeSpan extends ClickableSpan {
    public final ResultFragment fragment;

    public CopyDescribeSpan(ResultFragment fragment) {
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
