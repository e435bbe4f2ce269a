/*
 * When run, calls onStart on the callback held by the outer object of the given
 * DelayedStartSource.
 */
package app.dialog;

public final class StartRunnable implements Runnable {

	public final DelayedStartSource source;

	public StartRunnable(DelayedStartSource delayedStartSource) {
		this.source = delayedStartSource;
	}

	@Override
	public final void run() {
		DelayedStartSource delayedStartSource = this.source;
		delayedStartSource.outer.callback.onStart();
	}
}
