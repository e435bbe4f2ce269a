/*
 * Sends an exception's text through the AiApiClient log upload, tagged with the launcher's
 * onCreate, and silently drops a TaskException raised by the upload.
 */
package com.obvetro.retouch.activity;

import app.ai.state.TaskException;
import app.util.AiApiClient;

public final class LauncherErrorLogRunnable implements Runnable {

	public final Exception exception;

	@Override
	public final void run() {
		try {
			AiApiClient.getInstance().uploadLog("LauncherActivity-onCreate:" + exception.toString());
		} catch (TaskException ignored) {
		}
	}

	public LauncherErrorLogRunnable(Exception exception) {
		this.exception = exception;
	}
}
