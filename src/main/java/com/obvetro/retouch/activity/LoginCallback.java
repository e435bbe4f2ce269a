/*
 * Confirming the terms dialog first marks the terms checkbox as selected and then calls
 * attemptLogin. Cancelling does nothing.
 */
package com.obvetro.retouch.activity;

import app.ai.state.ConfirmCallback;

public final class LoginCallback implements ConfirmCallback
{
	public final LoginActivity activity;
	public LoginCallback(LoginActivity activity) { this.activity = activity; }

	@Override
	public void onConfirm()
	{
		this.activity.termsCheckbox.setSelected(true);
		this.activity.attemptLogin();
	}

	@Override
	public void onCancel()
	{
		// No-op
	}
}
