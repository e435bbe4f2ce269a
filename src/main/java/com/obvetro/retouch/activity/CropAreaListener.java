package com.obvetro.retouch.activity;

import android.view.View;

import com.obvetro.retouch.ui.view.VCropIdphoto;

/**
 * Holds the menu layout passed in by CutThread; the crop view hides it while a frame is dragged
 * and stores in moved whether it was visible when the touch began.
 */
public final class CropAreaListener implements VCropIdphoto.CropVisibilityListener {

	public final View view;
	public boolean moved;

	public CropAreaListener(View view) {
		this.view = view;
		moved = false;
	}
}
