package com.obvetro.retouch.activity;

import android.widget.LinearLayout;

import com.obvetro.retouch.ui.view.VCropIdphoto;

/**
 * Holds the menu layout passed in by CutThread; isViewVisible starts false.
 */
public final class IDPhotoCutActivity$CutThread$CropAreaListener implements VCropIdphoto.CropVisibilityListener {

	public final LinearLayout ll_menu;
	public boolean isViewVisible;

	public IDPhotoCutActivity$CutThread$CropAreaListener(LinearLayout ll_menu) {
		this.ll_menu = ll_menu;
		isViewVisible = false;
	}
}
