/*
 * Watches the phone number field and, once it holds exactly 11 characters, builds a CommonDialog
 * asking the user to confirm sending a verification code to that number, with the number
 * underlined. The confirm and modify-phone-number buttons go to a LoginKeyboardCallback that
 * carries the entered number.
 */
package com.obvetro.retouch.activity;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;

import app.dialog.CommonDialog;

/**
 * 手机号码输入监听
 */
public final class PhoneInputWatcher implements TextWatcher {
    public final LoginActivity activity;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String phone = s.toString();
        // The check counts characters only, so any 11-character text triggers it, and the dialog
        // is built again each time the length returns to 11.
        if (phone.length() == 11) {
            final String editable = phone;
            LoginActivity loginActivity = activity;
            String text = "确认向号码：".concat(editable).concat("  发送验证码？");
            SpannableString spannableString = new SpannableString(text);
            // The prefix "确认向号码：" is 6 characters, so 6..17 underlines exactly the 11-digit
            // number.
            spannableString.setSpan(new UnderlineSpan(), 6, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            CommonDialog commonDialog = new CommonDialog(loginActivity, "提示", "", "确认", "修改手机号", new LoginKeyboardCallback(loginActivity, editable));
            commonDialog.setContent(spannableString);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    public PhoneInputWatcher(LoginActivity loginActivity) {
        activity = loginActivity;
    }
}
