/*
 * Plays a history video on a SurfaceView and keeps its place across surface loss. When the surface
 * is created, a new MediaPlayer loads picBean's path, draws on the activity's surfaceHolder, seeks
 * to the position saved in scratchInt1 and starts. When the surface is destroyed, the position is
 * saved and the player released, so the next surface resumes from there. The player is shared
 * through activity.mediaPlayer.
 */
package com.obvetro.retouch.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.util.UrlUtils;

public final class HistoryVideoSurfaceCallback2 implements SurfaceHolder.Callback
{
	public final HistoryVideoActivity activity;

	public final void surfaceChanged(
			SurfaceHolder holder,
			int format,
			int width,
			int height)
	{
	}

	public final void surfaceCreated(
			SurfaceHolder holder)
	{
		try
		{
			activity.mediaPlayer = new MediaPlayer();
			activity.mediaPlayer.setDataSource(activity.picBean.getPath());
			activity.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			activity.mediaPlayer.setDisplay(activity.surfaceHolder);
			// prepare blocks until the source is ready, so the size checks below see real values.
			activity.mediaPlayer.prepare();
			int videoWidth = activity.mediaPlayer.getVideoWidth();
			int videoHeight = activity.mediaPlayer.getVideoHeight();
			// A zero width or height leaves the player prepared but never started or given the
			// completion listener.
			if (videoWidth != 0 && videoHeight != 0)
			{
				activity.mediaPlayer.seekTo(activity.scratchInt1);
				activity.mediaPlayer.start();
				activity.mediaPlayer.setOnCompletionListener(activity.new PlaybackLoopListener());
			}

		}
		catch (Exception e)
		{
			GuideLog.logError("报错" + e.toString());
			e.printStackTrace();
			// On any failure the half-built player is released and cleared, so the destroy
			// callback finds nothing to stop.
			if (activity.mediaPlayer != null)
			{
				activity.mediaPlayer.release();
				activity.mediaPlayer = null;
			}
		}
	}

	public final void surfaceDestroyed(
			SurfaceHolder holder)
	{
		// Position is saved and the player stopped only while it is playing; the player is
		// released in every case.
		synchronized (UrlUtils.lock)
		{
			if (activity.mediaPlayer != null) {
				if (activity.mediaPlayer.isPlaying()) {
					activity.scratchInt1 = activity.mediaPlayer.getCurrentPosition();
					activity.mediaPlayer.stop();
				}
				activity.mediaPlayer.release();
				activity.mediaPlayer = null;
			}
		}
	}

	public HistoryVideoSurfaceCallback2(final HistoryVideoActivity activity)
	{
		this.activity = activity;
	}
}
