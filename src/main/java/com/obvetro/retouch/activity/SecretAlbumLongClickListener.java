/*
 * Long-pressing a secret-album folder opens a rename dialog filled with the current label. Two
 * fixed folder names and the entry whose label reads the new-folder text are excluded. A rename
 * moves the folder to a sibling path with the new name. Only a successful renameTo replaces the
 * list entry and refreshes the adapter.
 */
package com.obvetro.retouch.activity;

import android.view.View;

import app.dialog.RenameDialog;

import java.io.File;

public final class SecretAlbumLongClickListener implements View.OnLongClickListener
{
	public final SecretAlbumActivity.FolderAdapter adapter;
	public final int position;
	public final SecretAlbumActivity.FolderViewHolder holder;
	public SecretAlbumLongClickListener(SecretAlbumActivity.FolderAdapter adapter, int position, SecretAlbumActivity.FolderViewHolder holder)
	{
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public boolean onLongClick(View v)
	{
		final SecretAlbumActivity act = this.adapter.activity;
		final int pos = this.position;
		// The two fixed folders are matched by File name, while the new-folder entry is matched by
		// the label shown in the holder.
		if (!act.folders.get(pos).getName().equals("证件照")
		        && !act.folders.get(pos).getName().equals("私密相册")
		        && !"新建文件夹".equals(this.holder.nameText.getText().toString())) {
			RenameDialog dialog = new RenameDialog(this.adapter.activity, this.holder.nameText.getText().toString(), new RenameListener()
			{
				public void onRename(String newName)
				{
					File folder = act.folders.get(pos);
					// The new file sits in the same parent directory, so only the last path
					// segment changes. A failed renameTo leaves both the disk and the list
					// unchanged.
					File renamed = new File(folder.getParentFile(), newName);
					if (folder.renameTo(renamed)) {
						act.folders.set(pos, renamed);
						adapter.notifyDataSetChanged();
					}
				}
			});
			dialog.show();
		}
		// Returning false leaves the long press unconsumed, so the view may still perform its
		// normal click when the touch ends.
		return false;
	}

	/**
	 * What RenameDialog is given: it reaches the folder list through outer.
	 */
	public class RenameListener implements RenameDialog.RenameCallback
	{
		public final SecretAlbumLongClickListener outer = SecretAlbumLongClickListener.this;
	}
}
