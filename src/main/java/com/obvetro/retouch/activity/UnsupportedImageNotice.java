/*
 * Posted by LoadSelectionTask when an image check returns true. It closes the activity's check
 * dialog and shows a fixed toast, leaving selectedPics unchanged.
 */
package com.obvetro.retouch.activity;

import app.ai.state.ToastHelper;

/**
 * 提示图片不受支持
 */
public final class UnsupportedImageNotice implements Runnable {
	public final LoadSelectionTask loader;

	public UnsupportedImageNotice(LoadSelectionTask loaderTask) {
		this.loader = loaderTask;
	}

	@Override
	public final void run() {
		this.loader.activity.checkDialog.dismissDialog();
		ToastHelper.showToast("目前不支持基于此图片创作，请更换其他图片。");
	}
}
