/*
 * Sent to TaskExecutor when the version check cannot start; uploads the exception text as a log
 * line, and an upload TaskException is dropped.
 */
package app.home2;

import app.ai.state.TaskException;
import app.util.AiApiClient;

public final class ErrorReporter implements Runnable {

	public final Exception error;

	@Override
	public final void run() {
		try { AiApiClient au = AiApiClient.getInstance();
			String errorMsg = "HomeActivity-onCreate.2:" + error.toString();
			au.uploadLog(errorMsg);
		} catch (TaskException ignored) { }
	}

	public ErrorReporter(Exception e) { error = e; }
}
