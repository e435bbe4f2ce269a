/*
 * Makes the truncated prompt in the collapsed description clickable: a tap copies the owning
 * fragment's keyWords to the clipboard and shows a toast, and the text draws in gray with no
 * underline.
 */
package app.inspiration;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.ai.state.ToastHelper;
import app.util.ImageUtils;

/**
 * 描述词
 */
public final class CopyPromptSpan extends ClickableSpan {

    private final int color;
    private final InspirationDesFragment owner;

    public CopyPromptSpan(InspirationDesFragment owner){

        this.color = 0xFF666666;
        this.owner = owner;
    }

    @Override
    public void onClick(@NonNull View view) {
        // Copies the full keyWords, not only the shortened prompt and ellipsis that this span
        // covers.
        ImageUtils.copyToClipboard(owner.hostActivity, owner.keyWords);
        ToastHelper.showToast("描述词复制成功");
    }

    @Override
    public final void updateDrawState(@NonNull TextPaint textPaint) {
        // The super call applies the default link color and underline, which the following lines
        // then replace.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);//移除下划线
        textPaint.setColor(this.color);
    }
}
