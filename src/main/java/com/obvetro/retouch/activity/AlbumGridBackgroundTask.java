/*
 * Wraps a decoded bitmap as a drawable and sets it as the background of the photo-grid view that
 * carries the given tag. A null bitmap, or no view with that tag, leaves the grid unchanged.
 */
package com.obvetro.retouch.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public final class AlbumGridBackgroundTask implements Runnable
{
	public final AlbumGridThumbTask outer;
	public final Bitmap bitmap;
	public final String tag;
	public AlbumGridBackgroundTask(AlbumGridThumbTask outer, Bitmap bitmap, String tag)
	{
		this.outer = outer;
		this.bitmap = bitmap;
		this.tag = tag;
	}

	@Override
	public void run()
	{
		if (this.bitmap == null)
			return;
		BitmapDrawable bd = new BitmapDrawable(this.outer.owner.activity.getResources(), this.bitmap);
		// The view is looked up by tag when the task runs, so a cell whose tag has changed since
		// the request does not receive this bitmap.
		View v = this.outer.owner.activity.photoGrid.findViewWithTag(this.tag);
		if (v != null) {
			v.setBackground(bd);
		}
	}
}
