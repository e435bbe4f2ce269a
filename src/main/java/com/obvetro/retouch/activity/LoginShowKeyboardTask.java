/*
 * Asks the input method manager to show the soft keyboard implicitly for the activity's phone
 * field. If the input method service is unavailable, the request is skipped.
 */
package com.obvetro.retouch.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class LoginShowKeyboardTask implements Runnable
{
	public final LoginActivity activity;
	public LoginShowKeyboardTask(LoginActivity activity) { this.activity = activity; }

	@Override
	public void run()
	{
		InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(this.activity.phoneEdit, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
