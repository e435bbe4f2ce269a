/*
 * Sits on the trailing "展开" label of the collapsed description; a tap flips the owner's expanded
 * flag and redraws the description in the matching mode.
 */
package app.inspiration;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 展开/收起切换
 */
public final class ExpandCollapseLinkSpan extends ClickableSpan {

    private final int color;
    private final InspirationDesFragment owner;

    public ExpandCollapseLinkSpan(InspirationDesFragment owner){

        this.color = 0xFF44589B;
        this.owner = owner;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The flag is updated before the redraw so that it matches the text now on screen and the
        // next tap goes the other way.
        if(owner.expanded){
            owner.expanded=false;
            owner.showCollapsedText();
        }else {
            owner.expanded=true;
            owner.showExpandedText();
        }
    }

    @Override
    public final void updateDrawState(@NonNull TextPaint textPaint) {
        // Called after super so that the custom color and the missing underline win over the link
        // defaults.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);//移除下划线
        textPaint.setColor(this.color);
    }
}
