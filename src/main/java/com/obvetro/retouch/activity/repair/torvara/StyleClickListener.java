/*
 * Handles a tap on a style row. Unless the same row is tapped while playback is intact, it
 * releases the shared player under JsonUtils.lock, scrolls to the row, moves selectedPosition and
 * refreshes the activity's style text. It then either downloads the style's video, or, when the
 * cache file already has data, redraws the list so the bind starts playback.
 */
package com.obvetro.retouch.activity.repair.torvara;

import android.view.View;

import com.obvetro.retouch.ui.CenterLayoutManager;

import java.io.File;

import app.util.FileUtils;
import app.util.JsonUtils;
import download.FileInfo;

public final class StyleClickListener implements View.OnClickListener {

	public final StyleAdapter adapter;
	public final int position;
	public final TorvaRaVideoStyleBean bean;
	
	public StyleClickListener(StyleAdapter adapter, int position, TorvaRaVideoStyleBean bean) {
		this.adapter = adapter;
		this.position = position;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// needsReload lets a tap on the selected row restart playback after its surface was
		// destroyed.
		if(adapter.selectedPosition == position && !adapter.needsReload) {
			return;
		}
		synchronized (JsonUtils.lock) {
			if(adapter.mediaPlayer != null) {
				adapter.mediaPlayer.stop();
				adapter.mediaPlayer.release();
				adapter.mediaPlayer = null;
				adapter.surfaceHolder.removeCallback(adapter.surfaceCallback);
			}
		}
		// 滚动动画
		CenterLayoutManager.fromPosition = adapter.selectedPosition;
		CenterLayoutManager.toPosition = position;
		adapter.layoutManager.smoothScrollToPosition(adapter.recyclerView, position);
		adapter.selectedPosition = position;
		
		((TorvaRaActivity) adapter.listener).updateStyleDesc();
		
		File videoFile = new File(FileUtils.getExternalAppDir("ai_motion_video"), bean.getVideo_path().substring(bean.getVideo_path().lastIndexOf("/")));

		if(!videoFile.exists() || videoFile.length() <= 0) {
			FileInfo fileInfo = new FileInfo(videoFile.getAbsolutePath(), adapter.data.get(adapter.selectedPosition).getVideo_path());
			// Resetting the stage to 0 makes downloadVideo start a new task, and the end of that
			// task redraws the list.
			adapter.downloadStage = 0;
			adapter.downloadVideo(adapter.downloadStage, fileInfo);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
