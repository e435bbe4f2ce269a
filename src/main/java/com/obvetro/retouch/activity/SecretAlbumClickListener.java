/*
 * Handles a click on one folder entry of the secret album. Position 0 opens a create-folder
 * dialog. Any other position opens PhotoShowActivity with that folder's absolute path as the
 * albumPath extra.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.view.View;

import app.dialog.CreateFolderDialog;

public final class SecretAlbumClickListener implements View.OnClickListener
{
	public final SecretAlbumActivity.FolderAdapter adapter;
	public final int position;
	public SecretAlbumClickListener(SecretAlbumActivity.FolderAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		int pos = this.position;
		// Position 0 never reads the folder list. Every other position indexes folders directly,
		// so the list must line up with adapter positions.
		if (pos == 0) {
			CreateFolderDialog dialog = new CreateFolderDialog(this.adapter.activity, new CreateFolderCallback(this)
			{
				@Override
				public void onFolderName(String folderName)
				{
				}

				@Override
				public void onCancel()
				{
				}
			});
			try {
				dialog.dialog.show();
			}
			catch (Exception e) {
				// dialog show failed, but do nothing
			}
		}
		else {
			Intent intent = new Intent(this.adapter.activity, PhotoShowActivity.class);
			intent.putExtra("albumPath", this.adapter.activity.folders.get(pos).getAbsolutePath());
			this.adapter.activity.startActivity(intent);
		}
	}
}
