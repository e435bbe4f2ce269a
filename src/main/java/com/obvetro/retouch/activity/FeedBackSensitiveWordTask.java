/*
 * Hides the feedback screen's loading dialog and then shows a toast saying the input contains
 * sensitive words.
 */
package com.obvetro.retouch.activity;

import app.ai.state.ToastHelper;

public final class FeedBackSensitiveWordTask implements Runnable
{
	public final FeedBackActivity activity;
	public FeedBackSensitiveWordTask(FeedBackActivity activity) { this.activity = activity; }

	@Override
	public void run()
	{
		this.activity.loadingDialog.hide();
		ToastHelper.showToast("您当前输入的内容包含敏感词，请检查后重新输入~");
	}
}
