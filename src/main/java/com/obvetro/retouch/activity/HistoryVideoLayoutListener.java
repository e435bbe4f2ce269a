/*
 * Resizes a history video's SurfaceView to fit its container while keeping the video's aspect
 * ratio. The listener runs on every global layout but only recomputes when the container height
 * changes. It reads the video's size from file metadata and writes the fitted width and height
 * into the activity's scratchInt2 and scratchInt3 before applying them.
 */
package com.obvetro.retouch.activity;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.util.DeviceUtils;
import app.util.ImageUtils2;

public final class HistoryVideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	public final HistoryVideoActivity activity;

	public final RelativeLayout layout;

	/**
	 * Starts at the display height, so a layout whose container height equals the display height
	 * does not trigger a resize.
	 */
	public int lastHeight;

	public final void onGlobalLayout()
	{
		final int height = layout.getHeight();
		if (lastHeight != height)
		{
			lastHeight = height;

			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)activity.surfaceView.getLayoutParams();
			// The available area is the display width and the container height, each minus the
			// SurfaceView's margins.
			final int containerWidth = DeviceUtils.getDisplayWidth() - params.leftMargin - params.rightMargin;
			final int containerHeight = lastHeight - params.topMargin - params.bottomMargin;

			final String videoPath = ImageUtils2.getVideoInfo(activity.picBean.getPath());
			final int videoWidth = ImageUtils2.getMetadataWidth(videoPath);
			final int videoHeight = ImageUtils2.getMetadataHeight(videoPath);
			final float rateW2 = 1f * containerWidth / videoWidth;//视频实际尺寸缩放成容器宽度的比例
			final float rateH2 = 1f * containerHeight / videoHeight;//视频实际尺寸缩放成容器高度的比例
			// The smaller ratio wins. Example: container 1000x1500 and video 1920x1080 give rateW2
			// 0.52 and rateH2 1.39. Width then rules, so the view becomes 1000 wide and
			// (int)(1000/1920*1080) = 562 high.
			if (rateW2 > rateH2)//高度小，以高度为基准
			{
				activity.scratchInt3 = containerHeight;
				activity.scratchInt2 = (int)(1f * activity.scratchInt3 / videoHeight * videoWidth);
			}
			else
			{
				activity.scratchInt2 = containerWidth;
				activity.scratchInt3 = (int)(1f * activity.scratchInt2 / videoWidth * videoHeight);
			}

			params.width = activity.scratchInt2;
			params.height = activity.scratchInt3;
			activity.surfaceView.setLayoutParams(params);
		}
	}

	public HistoryVideoLayoutListener(
			final HistoryVideoActivity activity,
			final RelativeLayout layout)
	{
		this.activity = activity;
		this.layout = layout;
		lastHeight = DeviceUtils.getDisplayHeight();
	}
}
