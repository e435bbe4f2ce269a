/*
 * On confirm, starts the activity's send-code task for the stored tag and moves focus to the
 * verification-code field. After 300 ms it asks the input method manager to show the soft keyboard
 * for that field. Cancel does nothing.
 */
package com.obvetro.retouch.activity;

import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import app.ai.state.ConfirmCallback;

public final class LoginKeyboardCallback implements ConfirmCallback
{
	public final LoginActivity activity;
	public final String tag;
	public LoginKeyboardCallback(LoginActivity activity, String tag)
	{
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onConfirm()
	{
		this.activity.new SendCodeTask(this.tag).start();
		this.activity.vcodeEdit.requestFocus();

		// The no-argument Handler binds to the looper of the calling thread, so onConfirm must run
		// on a thread that has one, such as the UI thread.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				LoginActivity act = LoginKeyboardCallback.this.activity;
				InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(act.vcodeEdit, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		}, 300L);
	}

	@Override
	public void onCancel()
	{
		// No-op
	}
}
