/*
 * Sizes photo-show grid cells once the grid's width is known, then removes itself. Column count is
 * the width divided by a 120 dp target, at least one. Each cell is a square of the width that
 * remains after the 2 dp gaps, split evenly.
 */
package com.obvetro.retouch.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.obvetro.retouch.R;

public final class PhotoShowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public final PhotoShowActivity activity;

	public PhotoShowLayoutListener(
			PhotoShowActivity activity
	){
		this.activity = activity;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) @Override
	public void onGlobalLayout()
	{
		final int width = activity.gridView.getWidth();
		// A zero width means layout has not happened yet. Returning before removal keeps the
		// listener for the next pass.
		if (width <= 0)
		{
			return;
		}
		activity.gridView.getHeight();

		final int desiredSize = activity.getResources().getDimensionPixelOffset(R.dimen.dp_120);
		final int numCount = Math.max(1, width / desiredSize);
		final int columnSpace = activity.getResources().getDimensionPixelOffset(R.dimen.dp_2);
		// Example: width 1080, desiredSize 360 and columnSpace 6 give 3 columns, and each column
		// is (1080 - 12) / 3 = 356 px.
		int columnWidth = (width - columnSpace * (numCount - 1)) / numCount;

		// The adapter is rebuilt only when the cell size actually changes, which avoids a needless
		// full rebind.
		if (activity.adapter.imageSize != columnWidth)
		{
			activity.adapter.imageSize = columnWidth;
			activity.adapter.itemLayoutParams = new AbsListView.LayoutParams(activity.adapter.imageSize, activity.adapter.imageSize);
			activity.adapter.notifyDataSetChanged();
		}
		// removeOnGlobalLayoutListener needs API 16, hence the JELLY_BEAN target on this method.
		activity.gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
