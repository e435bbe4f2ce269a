/*
 * Shows the save popup for an ID photo once the work behind the loading dialog is done. It
 * dismisses the loading dialog and builds the IdPhotoSavePopup only once, storing it in
 * activity.backAdapter for reuse. It drops the popup below saveLayout with a top animation and
 * dims the activity window to 30% opacity.
 */
package com.obvetro.retouch.activity;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;

import ui.idphoto.IdPhotoSavePopup;
import ui.idphoto.PopupCallback;

public final class IdPhotoPopupTask implements Runnable
{
	public final IDPhotoActivity activity;
	public final String text;

	public final void run()
	{
		activity.loadingDialog.dismissLoading();
		// Because the popup is created only once, its PhotoSaveCallback keeps pointing at the task
		// that first built it, even when later tasks show it.
		if (activity.backAdapter == null)
		{
			activity.backAdapter = new IdPhotoSavePopup(
					activity,
					new PhotoSaveCallback(this));
		}
		final IdPhotoSavePopup popup = activity.backAdapter;
		final ConstraintLayout save = activity.saveLayout;

		popup.setAnimationStyle(R.style.PopupAnimation_top);
		popup.showAsDropDown(save, 0, 0, Gravity.BOTTOM);
		// Dim the activity behind the popup
		final Window window = popup.activity.getWindow();
		final WindowManager.LayoutParams attrs = window.getAttributes();
		attrs.alpha = 0.3f;
		popup.activity.getWindow().setAttributes(attrs);
	}

	/**
	 * Gives the popup's function taps the saved picture (owner.text) and the screen to start from.
	 */
	public static final class PhotoSaveCallback implements PopupCallback
	{
		public final IdPhotoPopupTask owner;

		public PhotoSaveCallback(IdPhotoPopupTask owner)
		{
			this.owner = owner;
		}
	}

	public IdPhotoPopupTask(
			final IDPhotoActivity activity,
			final String text)
	{
		this.activity = activity;
		this.text = text;
	}
}
