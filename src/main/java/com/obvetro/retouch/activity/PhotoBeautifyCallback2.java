/*
 * Holds the beautify screen as a PhotoFilterHelper.FilterCallback.
 */
package com.obvetro.retouch.activity;

import app.image.PhotoFilterHelper;

public final class PhotoBeautifyCallback2 implements PhotoFilterHelper.FilterCallback
{
	public final PhotoBeautifyActivity activity;

	public PhotoBeautifyCallback2(
			final PhotoBeautifyActivity activity)
	{
		this.activity = activity;
	}
}
