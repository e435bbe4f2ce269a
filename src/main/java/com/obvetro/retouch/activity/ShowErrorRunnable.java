/*
 * Posted by LoadSelectionTask when its work throws a TaskException: on the UI thread it closes the
 * activity's check dialog and toasts the exception's message.
 */
package com.obvetro.retouch.activity;

import app.ai.state.TaskException;
import app.ai.state.ToastHelper;

/**
 * 检测出错时提示错误信息
 */
public final class ShowErrorRunnable implements Runnable {
	public final LoadSelectionTask loader;
	public final TaskException error;

	public ShowErrorRunnable(LoadSelectionTask loaderTask, TaskException exp) {
		this.loader = loaderTask;
		this.error = exp;
	}

	@Override
	public final void run() {
		this.loader.activity.checkDialog.dismissDialog();
		ToastHelper.showToast(this.error.getMessage());
	}
}
