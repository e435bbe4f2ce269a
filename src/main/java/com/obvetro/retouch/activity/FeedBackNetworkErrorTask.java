/*
 * Hides the feedback screen's loading dialog and then shows a toast saying the server connection
 * failed.
 */
package com.obvetro.retouch.activity;

import app.ai.state.ToastHelper;

public final class FeedBackNetworkErrorTask implements Runnable
{
	public final FeedBackActivity activity;
	public FeedBackNetworkErrorTask(FeedBackActivity activity) { this.activity = activity; }

	@Override
	public void run()
	{
		this.activity.loadingDialog.hide();
		ToastHelper.showToast("连接服务器失败，请稍后重试~");
	}
}
