/*
 * Runs on the UI thread once LoadSelectionTask has decoded the chosen pictures. It closes the
 * activity's check dialog, appends the new pictures to selectedPics and has the grid adapter
 * redraw.
 */
package com.obvetro.retouch.activity;

import com.obvetro.retouch.model.CustomPicBean;

import java.util.ArrayList;

/**
 * 添加图片视图
 */
public final class AddPicsToAdapter implements Runnable {
	public final LoadSelectionTask loader;
	public final ArrayList<CustomPicBean> pics;

	public AddPicsToAdapter(LoadSelectionTask loaderTask, ArrayList<CustomPicBean> list) {
		this.loader = loaderTask;
		this.pics = list;
	}

	@Override
	public final void run() {
		this.loader.activity.checkDialog.dismissDialog();
		ComplaintActivity.ImagePickerAdapter adapter = this.loader.activity.picAdapter;
		this.loader.activity.selectedPics.addAll(pics);
		// Redraws every cell, so the trailing add slot moves behind the new pictures.
		adapter.notifyDataSetChanged();
	}
}
