package com.obvetro.retouch.activity.repair;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Keeps a "count/1500" counter in step with descEdit after every edit.
 */
public final class GraffitiTextWatcher implements TextWatcher {

    public final GraffitiActivity activity;
    public final TextView counterView;

    public GraffitiTextWatcher(GraffitiActivity activity, TextView counterView) {
        this.activity = activity;
        this.counterView = counterView;
    }


    @Override
    public final void afterTextChanged(Editable editable) {
        // Counts the characters in etSeniorMsg, not in the Editable argument, so 12 characters show
        // as "12/1500". The 1500 limit is not enforced here.
        String lengthCount = activity.etSeniorMsg.getText().toString().length() + "/" + 1500;
        this.counterView.setText(lengthCount);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
