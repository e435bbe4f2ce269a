package app.task;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Keeps a TextView showing the edited text's length out of 500 as the user types.
 */
public final class CharCounterWatcher2 implements TextWatcher {

    public final TextView view;

    public CharCounterWatcher2(TextView textView) {
        this.view = textView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String charSequence2 = charSequence.toString();
        TextView textView = this.view;
        // Text made only of whitespace shows 0/500. Otherwise the full length is shown, spaces
        // included, so "  ab " shows 5/500. Nothing here limits input to 500 characters.
        if (!charSequence2.trim().isEmpty()) {
            textView.setText(charSequence2.length() + "/500");
            return;
        }
        textView.setText("0/500");
    }
}
