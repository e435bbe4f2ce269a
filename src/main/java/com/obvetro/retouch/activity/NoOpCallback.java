/*
 * A ConfirmCallback whose confirm and cancel both do nothing, for callers that need a listener but
 * want no reaction.
 */
package com.obvetro.retouch.activity;

import app.ai.state.ConfirmCallback;

public final class NoOpCallback implements ConfirmCallback
{
	@Override
	public void onConfirm()
	{
		// No-op
	}

	@Override
	public void onCancel()
	{
		// No-op
	}
}
