/*
 * Keeps seniorDescribeView showing a character count for inputEditText after every edit; for
 * example, 120 characters shows "120/1500".
 */
package com.obvetro.retouch.activity.repair;

import android.text.Editable;
import android.text.TextWatcher;

public final class Txt2picTextWatcher implements TextWatcher {

    public final Txt2picActivity activity;

    public Txt2picTextWatcher(Txt2picActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The length is read from the field rather than from s, and nothing here stops input from
        // going past 1500.
        this.activity.seniorDescribeView.setText(
                this.activity.inputEditText.getText().toString().length() + "/1500");
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
