/*
 * Keeps a TextView showing how long the edited text is, out of 1500, refreshing it on every
 * change.
 */
package app.task;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class CharCounterWatcher implements TextWatcher {

    public final TextView view;

    public CharCounterWatcher(TextView view) {
        this.view = view;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // Empty or whitespace-only text shows 0/1500; otherwise the count is the full untrimmed
        // length, so " ab" shows 3/1500.
        if (!text.trim().isEmpty()) {
            view.setText(text.length() + "/1500");
        } else {
            view.setText("0/1500");
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
