/*
 * RecyclerView adapter for video styles that plays a looping preview of the selected style inside
 * its row. onBindViewHolder maps the selected bean's video_path to a cache file in the
 * ai_motion_video dir. If that file is missing or empty it starts downloadVideo; otherwise it
 * hooks surfaceCallback onto the row's SurfaceView. downloadVideo ends by posting
 * notifyDataSetChanged, so the next bind finds the file and plays it. mediaPlayer, surfaceHolder,
 * selectedHolder and videoFile are shared with surfaceCallback and with StyleClickListener, which
 * releases the player under JsonUtils.lock before changing the selection.
 */
package com.obvetro.retouch.activity.repair.torvara;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.ai.state.ToastHelper;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.JsonUtils;
import download.DownloadListener;
import download.DownloadTask;
import download.FileInfo;

public final class StyleAdapter extends RecyclerView.Adapter {

	public List<TorvaRaVideoStyleBean> data = new ArrayList<TorvaRaVideoStyleBean>();

	public interface StyleSelectListener {
	}
	
	public final Context context;
	public final CenterLayoutManager layoutManager;
	public final RecyclerView recyclerView;
	public final TorvaRaActivity activity;
	public final StyleSelectListener listener;
	
	/**
	 * Index into data of the selected, playing style. StyleClickListener moves it.
	 */
	public int selectedPosition = 0;

	
	/**
	 * A single player serves the whole list. It is created lazily, and it is released and set to
	 * null on surface destroy or on a style tap, with both paths holding JsonUtils.lock.
	 */
	public MediaPlayer mediaPlayer;
	public SurfaceHolder surfaceHolder;
	/**
	 * Row that owns the current surface; surfaceDestroyed shows its thumbnail again.
	 */
	public StyleViewHolder selectedHolder;
	public File videoFile;
	
	/**
	 * Set when the surface is destroyed, so that a tap on the already selected style still reloads
	 * playback. A bind that attaches the callback clears it.
	 */
	public boolean needsReload = false;
	
	/**
	 * 0 means a download is pending. 1 or more means the download finished or was given up, and
	 * the list is redrawn. downloadTask is set while a download runs and null once it ends.
	 */
	public int downloadStage = 0;
	/**
	 * Counts retries of the current download, up to 3.
	 */
	public int retryCount = 0;
	public DownloadTask downloadTask;
	/**
	 * Set after the last retry fails. The next bind of the selected row consumes it and shows the
	 * thumbnail once instead of starting another download.
	 */
	private boolean downloadGaveUp = false;
	
	public StyleAdapter(Context context, TorvaRaActivity activity, CenterLayoutManager layoutManager, RecyclerView recyclerView, StyleSelectListener listener) {
		this.context = context;
		this.layoutManager = layoutManager;
		this.recyclerView = recyclerView;
		this.activity = activity;
		this.listener = listener;
	}
	
	/**
	 * Returns "" when data is null or selectedPosition is past its end.
	 */
	public String getSelectedDescription() {
		if(data != null && data.size() > selectedPosition)
			return data.get(selectedPosition).getDescription();
		return "";
	}
	
	/**
	 * Stage 0 starts a download. A failure retries the same stage while retryCount is under 3, so
	 * four attempts in total. After that a toast is shown, retryCount resets and the stage
	 * advances anyway. Success also advances the stage. Stage 1 posts notifyDataSetChanged to the
	 * UI thread. The rebind then plays the file if it exists, shows the thumbnail if the download
	 * was given up, or downloads again if not.
	 */
	public void downloadVideo(int index, FileInfo fileInfo) {
		if(index < 1) {
			if(downloadTask != null) {
				downloadTask = null;
			}
			downloadTask = new DownloadTask(fileInfo, new DownloadListener() {
				
				@Override
				public void downloadFailed(String error) {
					GuideLog.e("视频风格下载失败");
					
					int retryCount = StyleAdapter.this.retryCount;
					
					if(retryCount < 3) {
						retryCount += 1;
						StyleAdapter.this.retryCount = retryCount;
						
						// The retry reuses the same index and fileInfo, so a new DownloadTask
						// replaces the failed one.
						downloadVideo(index, fileInfo);
					} else {
						ToastHelper.showToast("视频风格下载失败,请稍后重试~");
						StyleAdapter.this.retryCount = 0;
						downloadGaveUp = true;
						
						// Giving up still advances the stage, so the else branch posts the redraw,
						// where downloadGaveUp leaves the thumbnail showing.
						downloadStage += 1;
						downloadVideo(downloadStage, fileInfo);
					}
				}
				
				@Override
				public void downloadSucced(String result) {
					GuideLog.e("视频风格下载成功");
					downloadStage += 1;
					downloadVideo(downloadStage, fileInfo);
				}
			});
			downloadTask.start();
			
		} else {
			downloadTask = null;
			Runnable runnable = new Runnable() {
				
				@Override
				public void run() {
					notifyDataSetChanged();
				}
			};
			// Posted through runOnUiThread so the adapter is notified on the UI thread whichever
			// thread the download listener calls back on.
			activity.runOnUiThread(runnable);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new StyleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ai_motion_style, parent, false));
	}
	
	/**
	 * Starts looping playback of videoFile when the row's surface exists, and tears the player
	 * down when the surface goes away.
	 */
	public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(@NonNull SurfaceHolder holder) {
			if(!TextUtils.isEmpty(videoFile.getAbsolutePath())) {
				if(mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
				}
				try {
					// reset() returns a reused player to the idle state, where setDataSource is
					// allowed. prepareAsync then starts playback from onPrepared without blocking
					// this callback.
					mediaPlayer.reset();
					mediaPlayer.setLooping(true);
					mediaPlayer.setDisplay(holder);
					mediaPlayer.setDataSource(videoFile.getAbsolutePath());
					mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();
						}
					});
					mediaPlayer.prepareAsync();
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

		}

		@Override
		public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
			// Marks playback as needing a reload and shows the thumbnail again over the lost
			// surface. The callback is removed only when a player existed, and nulling mediaPlayer
			// makes the next bind or surfaceCreated build a fresh one.
			needsReload = true;
			selectedHolder.imageView.setVisibility(View.VISIBLE);
			synchronized (JsonUtils.lock) {
				if(mediaPlayer != null) {
					if(mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
					mediaPlayer.release();
					mediaPlayer = null;
					holder.removeCallback(this);
				}	
			}
		}
	};

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		final StyleViewHolder styleViewHolder = (StyleViewHolder) holder;
		final TorvaRaVideoStyleBean bean = data.get(position);
		
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) styleViewHolder.cardView.getLayoutParams();
		// Each card is a quarter of the display width, e.g. 270 px on a 1080 px wide screen.
		params.width = DeviceUtils.getDisplayWidth() / 4;
		styleViewHolder.cardView.setLayoutParams(params);
		
		String name = bean.getName();
		styleViewHolder.nameView.setText(name);
		
		// The thumbnail loads downscaled to 200x200 and center-cropped, with the loading drawable
		// as both placeholder and error image.
		Glide
				.with(context)
				.load(bean.getPic_path())
				.placeholder(R.drawable.camerasdk_pic_loading)
				.error(R.drawable.camerasdk_pic_loading)
				.override(200,200)
				.centerCrop()
				.into(styleViewHolder.imageView);
		
		// The selected item uses the same cache naming as StyleClickListener. If the file is
		// missing it is downloaded, unless the last download was given up or one is still
		// running. Otherwise surfaceCallback is attached so playback begins when the surface is
		// created. selectedHolder is set here because surfaceDestroyed reads it.
		if(selectedPosition == position) {
			styleViewHolder.imageView.setVisibility(View.GONE);
			styleViewHolder.itemLayout.setSelected(true);
			
			// The file name is the URL's last segment including its slash, so a path ending in
			// /clips/a.mp4 gives ai_motion_video/a.mp4.
			videoFile = new File(FileUtils.getExternalAppDir("ai_motion_video"), bean.getVideo_path().substring(bean.getVideo_path().lastIndexOf("/")));
			surfaceHolder = styleViewHolder.surfaceView.getHolder();
			
			// A zero-length file counts as missing, so an empty file is fetched again.
			if(!videoFile.exists() || videoFile.length() <= 0) {
				if(downloadGaveUp) {
					downloadGaveUp = false;
					styleViewHolder.imageView.setVisibility(View.VISIBLE);
				} else if(downloadTask == null) {
					FileInfo fileInfo = new FileInfo(videoFile.getAbsolutePath(), bean.getVideo_path());
					// Stage 0 is what makes downloadVideo start a new DownloadTask.
					downloadStage = 0;
					downloadVideo(downloadStage, fileInfo);
				}
			} else {
				needsReload = false;
				selectedHolder = styleViewHolder;
				
				if(mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
				}
				surfaceHolder.addCallback(surfaceCallback);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}

		} else {
			// Unselected rows reset the thumbnail and the selection because holders are recycled.
			styleViewHolder.imageView.setVisibility(View.VISIBLE);
			styleViewHolder.itemLayout.setSelected(false);
		}
		
		styleViewHolder.itemView.setOnClickListener(new StyleClickListener(this, position, bean));
	}

	@Override
	public int getItemCount() {
		return data.size();	
	}
	
	/**
	 * Views of one style row, found by id in item_ai_motion_style. The thumbnail is hidden while
	 * the row is selected.
	 */
	public final class StyleViewHolder extends RecyclerView.ViewHolder {
		public final ConstraintLayout itemLayout;
		public final CardView cardView;
		public final ImageView imageView;
		public final TextView nameView;
		public final SurfaceView surfaceView;
		
		public StyleViewHolder(@NonNull View itemView) {
			super(itemView);
			itemLayout = (ConstraintLayout) itemView.findViewById(R.id.cli_shape);
			surfaceView = (SurfaceView) itemView.findViewById(R.id.surface_view);
			cardView = (CardView) itemView.findViewById(R.id.cardView);
			imageView = (ImageView) itemView.findViewById(R.id.image);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
		}
	}
}
