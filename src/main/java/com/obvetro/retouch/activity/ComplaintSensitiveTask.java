/*
 * Runs when a complaint is rejected for sensitive words: hides the submit dialog and shows a fixed
 * toast asking the user to edit the text.
 */
package com.obvetro.retouch.activity;

import app.ai.state.ToastHelper;

public final class ComplaintSensitiveTask implements Runnable
{
	public final ComplaintActivity activity;

	public final void run()
	{
		activity.submitDialog.hide();
		ToastHelper.showToast("您当前输入的内容包含敏感词，请检查后重新输入~");
	}

	public ComplaintSensitiveTask(
			final ComplaintActivity activity)
	{
		this.activity = activity;
	}
}
