/*
 * Clickable text span for AiHintDialog. It opens SimpleWebviewActivity with a fixed title and a
 * terms page URL, started from the dialog's context, and draws the link in its own color.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obvetro.retouch.activity.SimpleWebviewActivity;

public final class TermsLinkSpan extends ClickableSpan {
    public final AiHintDialog owner;

    public TermsLinkSpan(AiHintDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View widget) {
        Dialog dialog = owner;
        Intent intent = new Intent(dialog.getContext(), SimpleWebviewActivity.class);
        intent.putExtra("EXTRA_TITLE", "AI生成式人工智能服务使用条款");
        intent.putExtra("EXTRA_URL", "http://app.example/restore_ai_usage_terms.html");
        dialog.getContext().startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // super applies the default link style, including the underline, and the color set next
        // replaces its link color.
        super.updateDrawState(ds);
        ds.setColor(0xFFBB6755);
    }
}
