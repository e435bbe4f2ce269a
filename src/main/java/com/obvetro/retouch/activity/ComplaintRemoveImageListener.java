/*
 * Removes one selected picture from the complaint screen when its delete control is tapped, then
 * refreshes the image adapter.
 */
package com.obvetro.retouch.activity;

import android.view.View;

public final class ComplaintRemoveImageListener implements View.OnClickListener
{
	public final ComplaintActivity.ImagePickerAdapter adapter;
	public final int position;

	public void onClick(View v)
	{
		// The position is fixed when the listener is made, so a position no longer inside
		// selectedPics is ignored instead of throwing.
		if (position >= 0 && position < adapter.activity.selectedPics.size())
		{
			adapter.activity.selectedPics.remove(position);
			adapter.notifyDataSetChanged();
		}
	}

	public ComplaintRemoveImageListener(
			final ComplaintActivity.ImagePickerAdapter adapter,
			final int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
}
