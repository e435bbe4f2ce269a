/*
 * Keeps only the activity reference. Each tap shows the activity's existing termsDialog instead of
 * building a new dialog.
 */
package com.obvetro.retouch.activity;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * ClickableSpan that shows the login screen's terms dialog.
 */
public final class LoginAgreementSpan extends ClickableSpan
{
	public final LoginActivity activity;
	public LoginAgreementSpan(LoginActivity activity) { this.activity = activity; }

	@Override
	public void onClick(@NonNull View widget)
	{
		this.activity.termsDialog.show();
	}
}
