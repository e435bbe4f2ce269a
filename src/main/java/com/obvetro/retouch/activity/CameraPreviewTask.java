/*
 * Opens the camera, starts its preview and keeps auto focus going on a CameraActivity. run binds
 * the SurfaceView, registers a SurfaceHolderCallback and opens the camera if none is open yet. The
 * surface callbacks open, focus and release the same camera through the shared activity.camera
 * field. Focus attempts are posted three seconds apart on the activity's recordIcon view. A failed
 * attempt schedules another attempt, and a successful one restarts the preview.
 */
package com.obvetro.retouch.activity;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

public final class CameraPreviewTask implements Runnable
{
	public final class SurfaceHolderCallback implements android.view.SurfaceHolder.Callback
	{
		public final class AutoFocusCallback implements android.hardware.Camera.AutoFocusCallback
		{
			// Retries auto focus after a failed attempt
			public final class AutoFocusRetryTask implements Runnable
			{
				public final AutoFocusCallback callback;

				public final void run()
				{
					final CameraActivity activity = callback.holder.task.activity;
					// The surface may have been destroyed during the three-second delay, which
					// sets activity.camera to null, so a retry then does nothing.
					if (activity.camera != null)
					{
						try
						{
							activity.camera.autoFocus(callback.holder.autoFocusCallback);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}

				public AutoFocusRetryTask(
						final AutoFocusCallback callback)
				{
					this.callback = callback;
				}
			}

			public final SurfaceHolderCallback holder;

			public final void onAutoFocus(final boolean success, final Camera camera)
			{
				// On success the preview is restarted and focus cancelled. If startCameraPreview
				// throws, the error is only logged, and cancelAutoFocus still runs.
				if (success)
				{
					try
					{
						holder.task.activity.startCameraPreview();
					}
					catch (Exception e)
					{
						GuideLog.log("initPreview异常");
					}
					holder.task.activity.camera.cancelAutoFocus();
				}
				else
				{
					holder.task.activity.camera.cancelAutoFocus();
					// Posting on recordIcon queues the retry on that view's thread three seconds
					// later. The retry reuses the holder's shared callback, so a second failure
					// schedules yet another retry.
					holder.task.activity.recordIcon.postDelayed(new AutoFocusRetryTask(this), 3000);
				}
			}

			public AutoFocusCallback(final SurfaceHolderCallback holder)
			{
				this.holder = holder;
			}
		}

		/**
		 * Stays null until surfaceCreated assigns it, so AutoFocusRunnable does nothing if it runs
		 * before the surface exists.
		 */
		public AutoFocusCallback autoFocusCallback;

		public final CameraPreviewTask task;

		public final class AutoFocusRunnable implements Runnable
		{
			public final SurfaceHolderCallback holder;

			public final void run()
			{
				if (holder.autoFocusCallback != null)
				{
					final CameraActivity activity = holder.task.activity;
					if (activity.camera != null)
					{
						try
						{
							activity.camera.autoFocus(holder.autoFocusCallback);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}

			public AutoFocusRunnable(
					final SurfaceHolderCallback holder)
			{
				this.holder = holder;
			}
		}

		public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height)
		{
			try
			{
				if (task.activity.camera != null)
				{
					// Focus is first tried three seconds after each surface change, and only while
					// a camera is open.
					task.activity.recordIcon.postDelayed(new AutoFocusRunnable(this), 3000);
				}
			}
			catch (Exception e)
			{
				// Any failure here leaves the screen through the back action instead of leaving a
				// broken preview on display.
				task.activity.onBackPressed();
			}
		}

		public final void surfaceCreated(SurfaceHolder holder)
		{
			try
			{
				if (task.activity.camera == null)
				{
					// openedCameraIndex takes priority when it is zero or more; a negative value
					// falls back to cameraId.
					task.activity.camera = Camera.open(task.activity.openedCameraIndex >= 0 ? task.activity.openedCameraIndex : task.activity.cameraId);
				}

				// A new focus callback is made for every created surface and then shared by the
				// first attempt and all later retries.
				autoFocusCallback = new AutoFocusCallback(this);

				task.activity.startCameraPreview();
			}
			catch (Exception e)
			{
				task.activity.onBackPressed();
			}
		}

		public final void surfaceDestroyed(SurfaceHolder holder)
		{
			if (task.activity.camera != null)
			{
				// The preview is stopped before release. Nulling the field lets the next
				// surfaceCreated or run open the camera again.
				task.activity.camera.stopPreview();
				task.activity.camera.release();
				task.activity.camera = null;
			}
		}

		public SurfaceHolderCallback(
				final CameraPreviewTask task)
		{
			this.task = task;
		}
	}

	public final CameraActivity activity;

	public final void run()
	{
		activity.preview = (SurfaceView)activity.findViewById(R.id.surfaceView);
		activity.surfaceHolder = activity.preview.getHolder();
		// Registering the callback before opening the camera means later surface creation and
		// destruction are handled even if this run returns early.
		activity.surfaceHolder.addCallback(new SurfaceHolderCallback(this));
		if (activity.camera == null)
		{
			try
			{
				activity.camera = Camera.open(activity.cameraId);
			}
			catch (Exception e)
			{
				// As in surfaceCreated, a camera that cannot be opened closes the screen.
				activity.onBackPressed();
				return;
			}
		}
		activity.startCameraPreview();
	}

	public CameraPreviewTask(
			final CameraActivity activity)
	{
		this.activity = activity;
	}
}
