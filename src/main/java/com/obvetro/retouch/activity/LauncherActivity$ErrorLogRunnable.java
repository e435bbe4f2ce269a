package com.obvetro.retouch.activity;

import app.ai.state.TaskException;
import app.util.AiApiClient;

/**
 * Uploads an exception from LauncherActivity onCreate as a log line; a TaskException from the
 * upload is ignored.
 */
public final class LauncherActivity$ErrorLogRunnable implements Runnable {

	public final Exception exception;

	@Override
	public final void run() {
		try {
			AiApiClient.getInstance().uploadLog("LauncherActivity-onCreate:" + exception.toString());
		} catch (TaskException ignored) {
		}
	}

	public LauncherActivity$ErrorLogRunnable(Exception exception) {
		this.exception = exception;
	}
}
