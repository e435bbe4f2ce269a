/*
 * Closes the camera screen: when this runnable runs, it calls finish on the CameraActivity it was
 * given.
 */
package com.obvetro.retouch.activity;

public final class CameraFinishTask implements Runnable
{
	public final CameraActivity activity;

	public final void run()
	{
		activity.finish();
	}

	public CameraFinishTask(
			final CameraActivity activity)
	{
		this.activity = activity;
	}
}
