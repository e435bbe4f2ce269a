/*
 * Closing the update warning dialog shows the update toast and queues an APK download of the
 * version result's client URL on the shared task executor. Confirm and cancel do nothing.
 */
package com.obvetro.retouch.activity;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.dialog.WarningDialog2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.VersionResult;

public final class AboutUpdateCallback implements WarningDialog2.Callback2
{
	public final AboutActivity activity;
	public final VersionResult result;
	public AboutUpdateCallback(AboutActivity activity, VersionResult result)
	{
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void onClose()
	{
		ToastHelper.showToast(this.activity.getString(R.string.notimana_update_content));
		// The download task is an inner class of the activity, so `this.activity.new` binds it to
		// this activity instance.
		TaskExecutor.getInstance().submit(this.activity.new ApkDownloadTask(this.result.getClientUrl()));
	}

	@Override
	public void onConfirm()
	{
		// No-op for this callback
	}

	@Override
	public void onCancel()
	{
		// No-op for this callback
	}
}
