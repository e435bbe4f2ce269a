package com.obvetro.retouch.activity;

import app.ai.state.ConfirmCallback;

public final class LoginCallback implements ConfirmCallback
{
	public final LoginActivity activity;
	public LoginCallback(LoginActivity activity) { this.activity = activity; }

	@Override
	public void onConfirm()
	{
		final LoginActivity a = this.activity;
		// The terms are marked as accepted before attemptLogin runs.
		a.termsCheckbox.setSelected(true);
		a.attemptLogin();
	}

	@Override
	public void onCancel()
	{
		// No-op
	}
}
