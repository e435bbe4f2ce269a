/*
 * Updates a counter TextView with the current text length out of 500 on every change; the text
 * itself is not altered.
 */
package app.task;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class TextLimitWatcher implements TextWatcher {
    public final TextView counterView;

    public TextLimitWatcher(TextView counterView) {
        this.counterView = counterView;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 不需要处理
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String text = charSequence.toString();
        // Whitespace-only text counts as 0, but any other text counts every character including
        // spaces: "  ab " shows 5/500, while "   " shows 0/500.
        if (!text.trim().isEmpty()) {
            counterView.setText(text.length() + "/500");
        } else {
            counterView.setText("0/500");
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // 不需要处理
    }
}
