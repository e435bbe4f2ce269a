/*
 * Opens the screen for one function item on the "more" list, chosen by the bean's type id.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.view.View;

import com.obvetro.retouch.model.NewHomeFunction;
import com.obvetro.retouch.whole.pickvideo.VideoPickActivity;

import app.user.RepairNavigator;

public final class MoreItemClickListener implements View.OnClickListener
{
	public final NewHomeFunction.Bean bean;
	public final MoreActivity.ItemAdapter owner;

	/**
	 * Type 11 opens the video picker with REQUEST_CODE_PICK_VIDEO, and type 23 opens the secret album
	 * login. Every other type goes to the repair preview.
	 */
	public void onClick(View v)
	{
		if (bean.getTypeId() == 11)
		{
			Intent mIntent = new Intent(owner.activity, VideoPickActivity.class);
			mIntent.putExtra("IsNeedCamera", false);
			mIntent.putExtra("MaxNumber", 1);
			// The picker allows one video, no camera entry and a folder list. Its result returns
			// to the activity's onActivityResult.
			mIntent.putExtra("isNeedFolderList", true);
			owner.activity.startActivityForResult(mIntent, VideoPickActivity.REQUEST_CODE_PICK_VIDEO);
		}
		else if (bean.getTypeId() == 23)
		{
			owner.activity.startActivity(new Intent(owner.activity, SecretAlbumLoginActivity.class));
		}
		else
		{
			RepairNavigator.openPreviewActivity(owner.activity, bean.getTypeId());
		}
	}

	public MoreItemClickListener(
			final MoreActivity.ItemAdapter owner,
			final NewHomeFunction.Bean bean)
	{
		this.owner = owner;
		this.bean = bean;
	}
}
