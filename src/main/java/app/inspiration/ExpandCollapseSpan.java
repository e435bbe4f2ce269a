/*
 * Sits on the trailing "收起" label of the expanded description; a tap flips the owner's expanded
 * flag and redraws the text collapsed or expanded.
 */
package app.inspiration;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 展开/收起切换
 */
public final class ExpandCollapseSpan extends ClickableSpan {

    private final int color;
    private final InspirationDesFragment owner;

    public ExpandCollapseSpan(InspirationDesFragment owner){

        this.color = 0xFF44589B;
        this.owner = owner;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The flag changes before the matching show method runs, so state and display stay in
        // step.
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
        // Runs after super so the override replaces the default link color and underline.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);//移除下划线
        textPaint.setColor(this.color);
    }
}
