/*
 * Runs after a complaint submission fails to reach the server: hides the submit dialog and shows a
 * fixed failure toast.
 */
package com.obvetro.retouch.activity;

import app.ai.state.ToastHelper;

public final class ComplaintNetworkErrorTask implements Runnable
{
	public final ComplaintActivity activity;

	public final void run()
	{
		activity.submitDialog.hide();
		ToastHelper.showToast("连接服务器失败，请稍后重试~");
	}

	public ComplaintNetworkErrorTask(
			final ComplaintActivity activity)
	{
		this.activity = activity;
	}
}
