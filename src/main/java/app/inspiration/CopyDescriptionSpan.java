/*
 * Makes the prompt words in the expanded description clickable: a tap copies the owning fragment's
 * full keyWords to the clipboard and shows a toast, and the text draws in gray with no underline.
 */
package app.inspiration;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.ai.state.ToastHelper;
import app.util.ImageUtils;

/**
 * 灵感描述
 */
public final class CopyDescriptionSpan extends ClickableSpan {

    private final int color;
    private final InspirationDesFragment owner;

    public CopyDescriptionSpan(InspirationDesFragment owner){

        this.color = 0xFF666666;
        this.owner = owner;
    }

    @Override
    public void onClick(@NonNull View view) {
        ImageUtils.copyToClipboard(owner.hostActivity, owner.keyWords);
        ToastHelper.showToast("描述词复制成功");
    }

    @Override
    public final void updateDrawState(@NonNull TextPaint textPaint) {
        // The super call applies ClickableSpan's default link color and underline, so the next two
        // lines must come after it to override both.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);//移除下划线
        textPaint.setColor(this.color);
    }
}
