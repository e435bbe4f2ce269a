package com.obvetro.retouch.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The private-album screen's text watcher; it reacts to no edit.
 */
public final class PromptTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
