/*
 * Shows the typed length against a limit of 1500 in the given TextView. Input that is empty or
 * only whitespace shows "0/1500". Other input shows its full untrimmed length, so " ab " shows
 * "4/1500". The count is only displayed; longer text is not blocked here.
 */
package torvara;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class TextCounterWatcher implements TextWatcher {
    public final TextView textView;

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String charSequence2 = charSequence.toString();
        if (!charSequence2.trim().isEmpty()) {
            this.textView.setText(charSequence2.length() + "/1500");
            return;
        }
        this.textView.setText("0/1500");
    }

    public TextCounterWatcher(TextView textView) {
        this.textView = textView;
    }
}
