/*
 * Runs when the chosen picture is unsuitable for an ID photo: dismisses the loading dialog and
 * shows a toast asking for a half-length portrait.
 */
package com.obvetro.retouch.activity;

import app.ai.state.ToastHelper;

public final class IdPhotoSelectHintTask implements Runnable
{
	public final IDPhotoActivity activity;

	public final void run()
	{
		activity.loadingDialog.dismissLoading();
		ToastHelper.showToast("请选择一张半身照");
	}

	public IdPhotoSelectHintTask(
			final IDPhotoActivity activity)
	{
		this.activity = activity;
	}
}
