/*
 * Keeps a counter label, in the form length/500, in step with an edited text.
 */
package app.task;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class TextCounterWatcher implements TextWatcher {
    public final TextView counterView;

    public TextCounterWatcher(TextView counterView) {
        this.counterView = counterView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String input = s.toString();
        // Whitespace-only input counts as 0; otherwise spaces count too, so "  ab " shows 5/500
        // and "   " shows 0/500.
        if (!input.trim().isEmpty()) {
            counterView.setText(input.length() + "/500");
        } else {
            counterView.setText("0/500");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
