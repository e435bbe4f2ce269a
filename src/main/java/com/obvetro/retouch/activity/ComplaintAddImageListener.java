/*
 * Handles taps on the complaint screen's add-image cell: opens AlbumActivity limited to one
 * picture and expects the result under request code 11 in the activity's onActivityResult.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.view.View;

public final class ComplaintAddImageListener implements View.OnClickListener
{
	public final ComplaintActivity.ImagePickerAdapter adapter;

	public void onClick(View v)
	{
		final Intent intent = new Intent(adapter.activity, AlbumActivity.class);
		intent.putExtra("selectCount", 1);
		adapter.activity.startActivityForResult(intent, 11);
	}

	public ComplaintAddImageListener(
			final ComplaintActivity.ImagePickerAdapter adapter)
	{
		this.adapter = adapter;
	}
}
