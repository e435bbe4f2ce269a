/*
 * Watches a text field and, each time its text becomes exactly 4 characters long, builds a
 * CommonDialog on the login activity. The dialog's link content asks the user to confirm the user
 * agreement, and a LoginCallback is attached to its confirm and cancel buttons. Only onTextChanged
 * does any work.
 */
package com.obvetro.retouch.activity;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;

import app.dialog.CommonDialog;

/**
 * 用户协议监听
 */
public final class AgreementInputWatcher implements TextWatcher {
    public final LoginActivity activity;

    public AgreementInputWatcher(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        if (text.length() == 4) {
            LoginActivity loginActivity = activity;
            SpannableString spannableString = new SpannableString("确认同意用户协议《用户协议与隐私政策》");
            // The prefix 确认同意用户协议 is 8 characters, so the span from 8 to the end covers exactly
            // the bracketed agreement title.
            spannableString.setSpan(new LoginAgreementSpan(loginActivity), 8, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            CommonDialog commonDialog = new CommonDialog(loginActivity, "提示", "", "确认", "取消", new LoginCallback(loginActivity));
            commonDialog.setLinkContent(spannableString);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
