/*
 * Shows a sample portrait at different ages. On creation it decodes the photo named by the "path"
 * extra and treats it as age 39. It then fetches, one after another, the aged pictures and the
 * video listed in the "REPAIRED" extra, and fills resultMap with label-to-local-path entries. A
 * progress dialog stays up until that chain posts WHAT_GET_VIDEO_SUC to the main-thread handler.
 * Four tabs choose the view: a single picture driven by the age slider, a side-by-side comparison,
 * a 2x2 grid built around the current age, or the video looped on a SurfaceView. Each picture
 * shown passes through updatePicView, which keeps it as saveBitmap for the save button.
 */
package com.obvetro.retouch.sample;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.media.FileAndLevelHelpers;
import android.support.v4.media.TextAndBitmapHelpers;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import anet.channel.strategy.dispatch.CacheAndStringHelpers;

import app.task.HomeDataUtils;

import app.brain.actions.DialogUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.ui.view.AgeItemView;
import com.obvetro.retouch.ui.view.AgeSeekBar;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.dialog.ProgressDialog2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;

import download.DownloadListener;
import download.DownloadTask;
import download.FileInfo;

import app.util.ImageUtils2;
import app.util.AppPreferences;
import app.util.AiApiClient;
import app.util.DeviceUtils;
import app.util.FileUtils;

import app.user.PermissionUtils;

/**
 * Clicks on every tab, on the save and back buttons and on the tips overlay all go through the
 * single onClick in this class.
 */
public class SampleAgeActivityNew extends BaseActivity implements View.OnClickListener {

	private ImageView iv_pic;
	private SurfaceView surfaceView;

	private AgeItemView ageItem_master, ageItem_comparison, ageItem_gridding, ageItem_video;
	private AgeSeekBar ageSeekBar;

	private ProgressDialog2 dialogProgress;
	private Bitmap masterBitmap;// 待制作的原图
	private Bitmap afterBitmap;// 制作的结果图 这个图显示的图片是10岁-80岁之间整岁的图片
	private Bitmap saveBitmap;// 需要保存到相册的图
	/**
	 * Path of the source photo from the "path" extra; it is also sent to
	 * AiApiClient.changeAgeVideo after returning from the pay screen.
	 */
	private String path;

	private Paint paint;
	private Paint textPaint;

	private Handler handler;
	private DownloadTask downLoadTask;
	/**
	 * Message codes handled in initHandler. startRepairAge sends WHAT_GET_AGE_SUC with the age as
	 * an Integer in obj, and both getVideoPic and onActivityResult send WHAT_GET_VIDEO_SUC.
	 */
	private final int WHAT_GET_AGE_SUC = 0x100;
	private final int WHAT_GET_AGE_FAIL = 0x101;
	private final int WHAT_GET_VIDEO_SUC = 0x102;
	private final int WHAT_GET_VIDEO_FAIL = 0x103;
	private final int WHAT_HAS_NO_FACE = 0x104;

	/**
	 * Request code that onActivityResult matches before it starts the video request.
	 */
	public final int REQ_CODE_TOPAY = 0x10;

	/**
	 * Values for currentType, set by swichSelect; onAgeChange redraws only for the first two.
	 */
	private int TYPE_SINGLE_PIC = 1;
	private int TYPE_DOUBLE_PIC = 2;
	private int TYPE_GRIDE = 3;
	private int TYPE_VIDEO = 4;

	private SampleBean.AgeRepaired repaired;// 用于恢复的数据集合
	private Map<String, String> resultMap = new HashMap<>();// 恢复完成返回的图片集合
	/**
	 * Initial age rounded by getTenAge in the WHAT_GET_AGE_SUC branch, so 39 gives 40; onAgeChange
	 * compares each slider decade against it.
	 */
	private int agetByTen = 0;

	private int currentType = TYPE_SINGLE_PIC;
	/**
	 * Age the grid is built around; startRepairAge sets it to 39, and the slider callback's own
	 * age parameter does not change it.
	 */
	private int age = 39;
	private int drawAgeBefor = 0;
	/**
	 * Age printed on the right half of the comparison picture; the initial-age message and slider
	 * changes update it.
	 */
	private int drawAgeAfter = 0;
	/**
	 * Exact initial age; a slider report equal to it brings back the original.
	 */
	private int inItAge;

	private float imagX = 0;
	private float baseH = 260;

	private List<FileInfo> downloadFiles = new ArrayList<>();// 下载的文件
	/**
	 * Retries used for the download index now in progress; one counter serves every index because
	 * downloads run one at a time.
	 */
	int failedCount = 0;
	/**
	 * Index of the next downloadFiles entry to fetch; the skip, success and give-up paths advance
	 * it.
	 */
	private int downloadPosition = 0;

	private ConstraintLayout mConstraintLayout, mConstraintLayoutOther, mConstraintLayoutSlide;
	private ImageView mIvCircular, mIvAgeIcon, mIvSwipe, mIvClone;

	/**
	 * Its parity picks the swing direction in initAnimation, and it grows by one after each swing.
	 */
	int swisePosition = 0;
	TranslateAnimation animation;
	/**
	 * Gate for the animation chain. It is set when the tips overlay appears and cleared by any
	 * click and by onDestroy, so the next scheduled initAnimation does nothing.
	 */
	boolean isAnimation = false;

	private boolean openPayActivity = false;

	/**
	 * Binds the views and, in code, sets bottom margins of 20 dp on the age icon and 10 dp on the
	 * circular image, converted to pixels through DeviceUtils.
	 */
	private void findView() {
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		surfaceView = ((SurfaceView) findViewById(R.id.surfaceView));

		ageItem_master = findViewById(R.id.ageItem_master);
		ageItem_comparison = findViewById(R.id.ageItem_comparison);
		ageItem_gridding = findViewById(R.id.ageItem_gridding);
		ageItem_video = findViewById(R.id.ageItem_video);

		ageSeekBar = findViewById(R.id.ageSeekBar);
		mIvSwipe = findViewById(R.id.iv_swipe);
		mIvClone = findViewById(R.id.iv_clone);
		mIvClone.setOnClickListener(this);
		mConstraintLayoutOther = findViewById(R.id.conlayout_other);
		mConstraintLayoutOther.setOnClickListener(this);
		mConstraintLayout = findViewById(R.id.conlayout_inner);
		mIvAgeIcon = findViewById(R.id.iv_ageicon);
		mIvCircular = findViewById(R.id.iv_circular);
		ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIvAgeIcon.getLayoutParams();
		layoutParams.setMargins(0, 0, 0, DeviceUtils.dpToPx(20));
		mIvAgeIcon.setLayoutParams(layoutParams);

		ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) mIvCircular.getLayoutParams();
		layoutParams2.setMargins(0, 0, 0, DeviceUtils.dpToPx(10));
		mIvCircular.setLayoutParams(layoutParams2);

		mConstraintLayoutSlide = findViewById(R.id.conlayout_slide);
	}

	/**
	 * Fetches downloadFiles one at a time: each entry that finishes, is skipped or is given up
	 * calls this again with the next index. An index past the end posts WHAT_GET_VIDEO_SUC, which
	 * closes the progress dialog, and an empty list posts it at once. A file already at its local
	 * path is recorded in resultMap without downloading. Callers keep position equal to
	 * downloadPosition, because the skip and success paths advance from downloadPosition rather
	 * than from position.
	 */
	private void getVideoPic(final int position) {
		if (position < downloadFiles.size()) {
			File file = new File(downloadFiles.get(position).fileName);
			if (file.exists()) {
				resultMap.put(downloadFiles.get(position).label, new File(downloadFiles.get(position).fileName).getAbsolutePath());// 存放本地路径
				getVideoPic(++downloadPosition);
				return;
			}

			if (downLoadTask != null) {
				downLoadTask = null;
			}

			downLoadTask = new DownloadTask(downloadFiles.get(position), new DownloadListener() {
				@Override
				public void downloadSucced(String fileName) {
					GuideLog.logInfo("动态照片素材下载成功");
					GuideLog.logInfo("加入集合" + downloadFiles.get(position).label + "-----" + new File(downloadFiles.get(position).fileName).getAbsolutePath());
					failedCount = 0;
					resultMap.put(downloadFiles.get(position).label, new File(downloadFiles.get(position).fileName).getAbsolutePath());// 存放本地路径
					downloadPosition++;
					getVideoPic(downloadPosition);
				}

				@Override
				public void downloadFailed(String msg) {
					GuideLog.logInfo("动态照片素材下载失败");
					// failedCount allows three retries of the same index, so four attempts in all.
					// It is reset when an index succeeds or is given up, so each file gets its own
					// retries. A file that is given up gets no resultMap entry, and lookups of its
					// label return null.
					if (failedCount < 3) {
						failedCount++;
						getVideoPic(position);
					} else {
						ToastHelper.showToast(msg);
						failedCount = 0;
						downloadPosition++;
						getVideoPic(downloadPosition);
					}
				}
			});
			downLoadTask.start();
		} else {

			Message message = handler.obtainMessage();
			message.what = WHAT_GET_VIDEO_SUC;
			handler.sendMessage(message);

		}

	}

	/**
	 * Slides mIvSwipe 200 px right on an even swisePosition and left on an odd one, relative to its
	 * layout position, and holds the end frame. onAnimationEnd chains the next swing 800 ms later,
	 * without holding up the main thread, until isAnimation is false.
	 */
	private void initAnimation() {//实现滑动的效果的
		if (isAnimation) {
			if ((swisePosition & 1) != 0) {
				animation = new TranslateAnimation(0, -200, 0, 0);
			} else {
				animation = new TranslateAnimation(0, 200, 0, 0);
			}
			animation.setDuration(1500);// 设置动画时间
			// Each animation object runs only once; the back-and-forth comes from onAnimationEnd
			// building a new object.
			animation.setRepeatCount(0);// 设置重复次数
			animation.setRepeatMode(Animation.INFINITE);// 重复方式
			animation.setFillAfter(true);
			animation.setFillEnabled(true);
			mIvSwipe.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					//动画开始时
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					//动画结束时
					swisePosition++;
					mIvSwipe.postDelayed(SampleAgeActivityNew.this::initAnimation, 800);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					//动画重复时
				}
			});
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// afterBitmap is still the same object as masterBitmap here, so the swichSelect call below
		// shows the original too.
		iv_pic.setImageBitmap(masterBitmap);

		ageItem_master.setImageAndText(R.mipmap.age_item_master, "照片");
		ageItem_comparison.setImageAndText(R.mipmap.age_item_comparison, "调整前后对比");
		ageItem_gridding.setImageAndText(R.mipmap.age_item_gridding, "网格");
		ageItem_video.setImageAndText(R.mipmap.age_item_video_old, "视频");
		// Selecting the master tab also hides surfaceView, so its surface, and with it video
		// playback, is only created once the video tab makes it visible.
		swichSelect(ageItem_master);// 默认选中图片

		ageItem_master.setOnClickListener(this);
		ageItem_comparison.setOnClickListener(this);
		ageItem_gridding.setOnClickListener(this);
		ageItem_video.setOnClickListener(this);

		ageSeekBar.setOnAgeChangeListener(new AgeSeekBar.AgeChangeListener() {

			@Override
			public void onAgeChange(int age) {
				// Maps the slider age to a resultMap key; for example 57 gives 60, so the "60"
				// picture is used.
				int ageByTen = getTenAge(age);
				// Only the single and comparison tabs react; in grid or video mode the slider
				// changes neither afterBitmap nor drawAgeAfter.
				if (currentType == TYPE_SINGLE_PIC || currentType == TYPE_DOUBLE_PIC) {
					// The original is shown again when the reported age equals inItAge, or falls in
					// its decade range while another decade's picture is shown; afterBitmap and the
					// label go back to it as at the start.
					if ((age == inItAge || (agetByTen == ageByTen && afterBitmap != masterBitmap)) && masterBitmap != null) {
						afterBitmap = masterBitmap;
						drawAgeAfter = inItAge;
						if (currentType == TYPE_SINGLE_PIC) {
							updatePicView(masterBitmap);
						} else {
							updatePicView(getDoublePicJointBitmap(masterBitmap, masterBitmap));
						}

						return;
					}

					// With the initial age 39, agetByTen is 40, so slider ages 36 to 45 leave the
					// original on screen and drawAgeAfter unchanged.
					if (agetByTen == ageByTen)// 与初始年龄在同一区间时不更新
						return;
					else {
						drawAgeAfter = age;
						// A decade whose download was given up has no entry, so filePath is null
						// here.
						String filePath = resultMap.get(ageByTen + "");
						afterBitmap = ImageUtils2.decodeBitmapFromFile(filePath);
						if (currentType == TYPE_SINGLE_PIC) {
							updatePicView(afterBitmap);
						}
						if (currentType == TYPE_DOUBLE_PIC) {
							updatePicView(getDoublePicJointBitmap(masterBitmap, afterBitmap));
						}

					}
				}
			}

			@Override
			public void inItAge(float imagX, float imagY, float baseH) {
				SampleAgeActivityNew.this.imagX = imagX;
				SampleAgeActivityNew.this.baseH = baseH;

			}
		});
		// Returning false lets the seek bar go on handling its own touches.
		ageSeekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;

			}
		});

		// The MediaPlayer lives inside this callback and is reused each time the surface is
		// created again.
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

			MediaPlayer mediaPlayer;

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
				}
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				String videoPath = resultMap.get("video");
				if (!TextUtils.isEmpty(videoPath)) {
					if (mediaPlayer == null) {
						mediaPlayer = new MediaPlayer();
					}
					try {
						mediaPlayer.setLooping(true);
						mediaPlayer.setDisplay(holder);
						mediaPlayer.setDataSource(videoPath);
						mediaPlayer.prepare();
						mediaPlayer.start();

					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// 没有视频时无法计算尺寸
				if (mediaPlayer == null) {
					return;
				}

				ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();
				int videoWidth = mediaPlayer.getVideoWidth();
				int videoHeight = mediaPlayer.getVideoHeight();
				int surfaceViewWidth = surfaceView.getWidth();
				int surfaceViewHeight = surfaceView.getHeight();
				HomeDataUtils.reportCode(new StringBuilder("设置之前layoutParams.width = ").append(layoutParams.width).append(",layoutParams.heght = "), layoutParams.height);

				// 视频尺寸未知时不调整
				if (videoWidth == 0 || videoHeight == 0) {
					return;
				}

				//按视频原分辨率进行匹配
				if ((double) videoWidth / (double) videoHeight > (double) surfaceViewWidth / (double) surfaceViewHeight) {
					layoutParams.width = surfaceViewWidth;
					layoutParams.height = videoHeight * surfaceViewWidth / videoWidth;
				} else {
					layoutParams.height = surfaceViewHeight;
					layoutParams.width = videoWidth * surfaceViewHeight / videoHeight;
				}

				HomeDataUtils.reportCode(new StringBuilder("设置之后layoutParams.width = ").append(layoutParams.width).append(",layoutParams.heght = "), layoutParams.height);
				surfaceView.setLayoutParams(layoutParams);


			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

			}
		});

		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
	}

	/**
	 * The target is a time-stamped .mp4 name in the pictures directory.
	 * FileAndLevelHelpers.copyFileWithIntent receives the source, the target and the scan action.
	 * The intent it returns is given the target's file URI and broadcast for the media scanner,
	 * and then the success toast is shown.
	 */
	private void saveVideo(String srcFilepath) {

		// 刷新相册  相片
		String dstFilepath = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();

		Intent intent = FileAndLevelHelpers.copyFileWithIntent(srcFilepath, dstFilepath, Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(dstFilepath)));
		sendBroadcast(intent);

		// 给用户一个保存视频成功提示
		ToastHelper.showToast(getString(R.string.customtoast_save_suc));

	}

	/**
	 * 开始制作视频
	 */
	private void startRepairAge() {
		// No age detection runs here: the sample always uses 39. The message is queued on the main
		// thread, so the slider, labels and tips are set up only after onCreate returns, while the
		// downloads below have already started.
		age = 39;// 默认制作的年龄
		Message message = handler.obtainMessage();
		message.what = WHAT_GET_AGE_SUC;
		message.obj = age;
		handler.sendMessage(message);

		// The list order is the download order: fifteen pictures labelled 10 to 80 in steps of
		// five, then the video labelled "video", and each label becomes a resultMap key. Each URL
		// is the prefix from DialogUtils.appendPrefix followed by the stored path, and the local
		// file is the one SampleManager gives for that path.
		downloadFiles.clear();
		String localPath = SampleManager.get().getLoacalFileByUrl(repaired.getAge_10()).getAbsolutePath();
		StringBuilder url = new StringBuilder();
		DialogUtils.appendPrefix(url);
		downloadFiles.add(new FileInfo(localPath, url.append(repaired.getAge_10()).toString(), "10"));

		localPath = SampleManager.get().getLoacalFileByUrl(repaired.getAge_15()).getAbsolutePath();
		url = new StringBuilder();
		DialogUtils.appendPrefix(url);
		downloadFiles.add(new FileInfo(localPath, url.append(repaired.getAge_15()).toString(), "15"));

		localPath = SampleManager.get().getLoacalFileByUrl(repaired.getAge_20()).getAbsolutePath();
		url = new StringBuilder();
		DialogUtils.appendPrefix(url);
		downloadFiles.add(new FileInfo(localPath, url.append(repaired.getAge_20()).toString(), "20"));

		localPath = SampleManager.get().getLoacalFileByUrl(repaired.getAge_25()).getAbsolutePath();
		url = new StringBuilder();
		DialogUtils.appendPrefix(url);
		downloadFiles.add(new FileInfo(localPath, url.append(repaired.getAge_25()).toString(), "25"));

		localPath = SampleManager.get().getLoacalFileByUrl(repaired.getAge_30()).getAbsolutePath();
		url = new StringBuilder();
		DialogUtils.appendPrefix(url);
		downloadFiles.add(new FileInfo(localPath, url.append(repaired.getAge_30()).toString(), "30"));

		localPath = SampleManager.get().getLoacalFileByUrl(repaired.getAge_35()).getAbsolutePath();
		url = new StringBuilder();
		DialogUtils.appendPrefix(url);
		downloadFiles.add(new FileInfo(localPath, url.append(repaired.getAge_35()).toString(), "35"));

		localPath = SampleManager.get().getLoacalFileByUrl(repaired.getAge_40()).getAbsolutePath();
		url = new StringBuilder();
		DialogUtils.appendPrefix(url);
		downloadFiles.add(new FileInfo(localPath, url.append(repaired.getAge_40()).toString(), "40"));

		localPath = SampleManager.get().getLoacalFileByUrl(repaired.getAge_45()).getAbsolutePath();
		url = new StringBuilder();
		DialogUtils.appendPrefix(url);
		downloadFiles.add(new FileInfo(localPath, url.append(repaired.getAge_45()).toString(), "45"));

		localPath = SampleManager.get().getLoacalFileByUrl(repaired.getAge_50()).getAbsolutePath();
		url = new StringBuilder();
		DialogUtils.appendPrefix(url);
		downloadFiles.add(new FileInfo(localPath, url.append(repaired.getAge_50()).toString(), "50"));

		localPath = SampleManager.get().getLoacalFileByUrl(repaired.getAge_55()).getAbsolutePath();
		url = new StringBuilder();
		DialogUtils.appendPrefix(url);
		downloadFiles.add(new FileInfo(localPath, url.append(repaired.getAge_55()).toString(), "55"));

		localPath = SampleManager.get().getLoacalFileByUrl(repaired.getAge_60()).getAbsolutePath();
		url = new StringBuilder();
		DialogUtils.appendPrefix(url);
		downloadFiles.add(new FileInfo(localPath, url.append(repaired.getAge_60()).toString(), "60"));

		localPath = SampleManager.get().getLoacalFileByUrl(repaired.getAge_65()).getAbsolutePath();
		url = new StringBuilder();
		DialogUtils.appendPrefix(url);
		downloadFiles.add(new FileInfo(localPath, url.append(repaired.getAge_65()).toString(), "65"));

		localPath = SampleManager.get().getLoacalFileByUrl(repaired.getAge_70()).getAbsolutePath();
		url = new StringBuilder();
		DialogUtils.appendPrefix(url);
		downloadFiles.add(new FileInfo(localPath, url.append(repaired.getAge_70()).toString(), "70"));

		localPath = SampleManager.get().getLoacalFileByUrl(repaired.getAge_75()).getAbsolutePath();
		url = new StringBuilder();
		DialogUtils.appendPrefix(url);
		downloadFiles.add(new FileInfo(localPath, url.append(repaired.getAge_75()).toString(), "75"));

		localPath = SampleManager.get().getLoacalFileByUrl(repaired.getAge_80()).getAbsolutePath();
		url = new StringBuilder();
		DialogUtils.appendPrefix(url);
		downloadFiles.add(new FileInfo(localPath, url.append(repaired.getAge_80()).toString(), "80"));

		localPath = SampleManager.get().getLoacalFileByUrl(repaired.getResult()).getAbsolutePath();
		url = new StringBuilder();
		DialogUtils.appendPrefix(url);
		downloadFiles.add(new FileInfo(localPath, url.append(repaired.getResult()).toString(), "video"));

		// Starts the chain at index 0, which matches downloadPosition's initial value.
		getVideoPic(0);
	}

	/**
	 * Marks the chosen tab, clears the other three, sets currentType and shows the matching
	 * content. The master tab shows afterBitmap, so going back to it keeps the slider's last
	 * picture, while the grid is rebuilt from resultMap each time. The video tab only swaps
	 * visibility and leaves saveBitmap as it was.
	 */
	private void swichSelect(AgeItemView ageItemView) {
		ageItemView.setSelect(true);

		// 主图被选中
		if (ageItemView == ageItem_master) {
			currentType = TYPE_SINGLE_PIC;
			ageItem_comparison.setSelect(false);
			ageItem_gridding.setSelect(false);
			ageItem_video.setSelect(false);
			iv_pic.setVisibility(View.VISIBLE);
			surfaceView.setVisibility(View.GONE);

			updatePicView(afterBitmap);
		}

		// 调整前后比较被选中
		if (ageItemView == ageItem_comparison) {
			currentType = TYPE_DOUBLE_PIC;
			ageItem_master.setSelect(false);
			ageItem_gridding.setSelect(false);
			ageItem_video.setSelect(false);
			iv_pic.setVisibility(View.VISIBLE);
			surfaceView.setVisibility(View.GONE);

			Bitmap doublePicJointBitmap = getDoublePicJointBitmap(masterBitmap, afterBitmap);
			updatePicView(doublePicJointBitmap);
		}

		// 网格被选中
		if (ageItemView == ageItem_gridding) {
			currentType = TYPE_GRIDE;
			ageItem_master.setSelect(false);
			ageItem_comparison.setSelect(false);
			ageItem_video.setSelect(false);
			iv_pic.setVisibility(View.VISIBLE);
			surfaceView.setVisibility(View.GONE);

			Bitmap bmap = getGridePicJointBitmapByCurrentAge(age);
			updatePicView(bmap);
		}

		// 视频被选中
		if (ageItemView == ageItem_video) {
			currentType = TYPE_VIDEO;
			ageItem_master.setSelect(false);
			ageItem_comparison.setSelect(false);
			ageItem_gridding.setSelect(false);
			iv_pic.setVisibility(View.GONE);
			surfaceView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Records every composite it is given as saveBitmap, even null. A null leaves the old picture
	 * on screen, but the save button then writes nothing on the picture tabs.
	 */
	private void updatePicView(Bitmap jointBitmap) {
		this.saveBitmap = jointBitmap;
		if (saveBitmap != null) {
			iv_pic.setImageBitmap(saveBitmap);
		}
	}

	/**
	 * @param bitmapOne
	 * @param bitmapTwo
	 * @return 返回两张照片左右拼接的位图
	 * @description 返回两张照片左右拼接的位图
	 */
	public Bitmap getDoublePicJointBitmap(Bitmap bitmapOne, Bitmap bitmapTwo) {
		// Both paints are created on first use and shared with getGridePicJointBitmap; text colour
		// and size are set again on every call.
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		if (textPaint == null) {
			textPaint = new Paint();
			textPaint.setAntiAlias(true);
		}
		// Width is the sum of both widths but height comes from bitmapOne only, so a taller
		// bitmapTwo is cut off at the bottom. For example, two 1000x1333 bitmaps give 2000x1333.
		// A missing age picture (one that failed to download) gives null, as updatePicView allows.
		if (bitmapTwo == null) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(bitmapOne.getWidth() + bitmapTwo.getWidth(), bitmapOne.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(bitmapOne, 0, 0, paint);
		canvas.drawBitmap(bitmapTwo, bitmapOne.getWidth(), 0, paint);

		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(DeviceUtils.dpToPx(30));
		// Labels sit 10 dp from each half's left edge with their baseline 30 dp above the bottom.
		// The left half is labelled "当前" and the right half's label is built from drawAgeAfter, so
		// callers set drawAgeAfter before composing.
		canvas.drawText("当前", DeviceUtils.dpToPx(10), bitmapOne.getHeight() - DeviceUtils.dpToPx(30), textPaint);
		canvas.drawText(TextAndBitmapHelpers.appendWithSuffix(new StringBuilder(), drawAgeAfter, "岁"), bitmapOne.getWidth() + DeviceUtils.dpToPx(10), bitmapOne.getHeight() - DeviceUtils.dpToPx(30), textPaint);
		return bitmap;
	}

	/**
	 * @return 四宫格合成图
	 */

	public Bitmap getGridePicJointBitmap(Bitmap bitMap1, Bitmap bitMap2, Bitmap bitMap3, Bitmap bitMap4, int ageBmp1, int ageBmp2, int ageBmp3, int ageBmp4, boolean isTop) {
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		if (textPaint == null) {
			textPaint = new Paint();
			textPaint.setAntiAlias(true);
		}
		// The canvas size comes from bitMap1, bitMap2 and bitMap3, and every cell is placed at
		// offsets of bitMap1's width and height. So all four bitmaps are expected to share one
		// size. A missing one (it failed to download) gives null, as updatePicView allows.
		if (bitMap1 == null || bitMap2 == null || bitMap3 == null || bitMap4 == null) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(bitMap1.getWidth() + bitMap2.getWidth(), bitMap1.getHeight() + bitMap3.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(bitMap1, 0, 0, paint);
		canvas.drawBitmap(bitMap2, bitMap1.getWidth(), 0, paint);
		canvas.drawBitmap(bitMap3, 0, bitMap1.getHeight(), paint);
		canvas.drawBitmap(bitMap4, bitMap1.getWidth(), bitMap1.getHeight(), paint);

		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(DeviceUtils.dpToPx(30));
		// The top-left cell is always labelled with ageBmp1 and the bottom-right with ageBmp4.
		// With isTop, the top-right cell reads "当前" and the bottom-left shows ageBmp3; otherwise
		// the top-right shows ageBmp2 and the bottom-left reads "当前".
		canvas.drawText(ageBmp1 + "岁", DeviceUtils.dpToPx(10), bitMap1.getHeight() - DeviceUtils.dpToPx(30), textPaint);

		if (isTop) {
			canvas.drawText("当前", DeviceUtils.dpToPx(10) + bitMap1.getWidth(), bitMap1.getHeight() - DeviceUtils.dpToPx(30), textPaint);
			canvas.drawText(TextAndBitmapHelpers.appendWithSuffix(new StringBuilder(), ageBmp3, "岁"), DeviceUtils.dpToPx(10), bitMap1.getHeight() * 2 - DeviceUtils.dpToPx(30), textPaint);
		} else {
			canvas.drawText(CacheAndStringHelpers.withSuffix(ageBmp2, "岁"), DeviceUtils.dpToPx(10) + bitMap1.getWidth(), bitMap1.getHeight() - DeviceUtils.dpToPx(30), textPaint);
			canvas.drawText("当前", DeviceUtils.dpToPx(10), bitMap1.getHeight() * 2 - DeviceUtils.dpToPx(30), textPaint);
		}
		canvas.drawText(CacheAndStringHelpers.withSuffix(ageBmp4, "岁"), DeviceUtils.dpToPx(10) + bitMap1.getWidth(), bitMap1.getHeight() * 2 - DeviceUtils.dpToPx(30), textPaint);
		return bitmap;
	}

	/**
	 * 制作四宫格
	 * 拼接逻辑 当年龄小于等于45的时候参照逻辑如A 否则如B
	 * A
	 * 10 当前
	 * 50 80
	 * B
	 * 10 50
	 * 当前 80
	 *
	 * @param currentAge 年龄
	 * @return 四宫格合成图
	 */
	public Bitmap getGridePicJointBitmapByCurrentAge(int currentAge) {
		GuideLog.logDebug("age = " + currentAge);
		int mCurrentAge = currentAge;

		Bitmap bitmap1 = ImageUtils2.decodeBitmapFromFile(resultMap.get("10"));
		Bitmap bitmap4 = ImageUtils2.decodeBitmapFromFile(resultMap.get("80"));
		// Picks the layout by which end the age is nearer. Age 39 gives 29 against 41, so the else
		// branch uses the center (39+80)/2 = 59, rounded to 60: 10 and the original on top, 60 and
		// 80 below. Age 50 gives 40 against 30, so the center is 30: 10 and 30 on top, the
		// original and 80 below.
		if ((mCurrentAge - 10) > (80 - mCurrentAge)) {
			GuideLog.logDebug("age = if");
			int center = (mCurrentAge + 10) / 2;
			int ageByTen = getTenAge(center);
			Bitmap bitmap3 = ImageUtils2.decodeBitmapFromFile(resultMap.get(ageByTen + ""));
			return getGridePicJointBitmap(bitmap1, bitmap3, masterBitmap, bitmap4, 10, ageByTen, drawAgeBefor, 80, false);

		} else {
			GuideLog.logDebug("age = else");
			int center = (mCurrentAge + 80) / 2;
			int ageByTen = getTenAge(center);
			Bitmap bitmap2 = ImageUtils2.decodeBitmapFromFile(resultMap.get(ageByTen + ""));
			return getGridePicJointBitmap(bitmap1, masterBitmap, bitmap2, bitmap4, 10, drawAgeBefor, ageByTen, 80, true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any resultCode returned to REQ_CODE_TOPAY. The network call runs on
		// TaskExecutor, and its outcome is posted back through handler to the main thread.
		if (requestCode == REQ_CODE_TOPAY) {
			openPayActivity = false;
			dialogProgress.showDialog();
			TaskExecutor.getInstance().submit(new Runnable() {
				@Override
				public void run() {
					final Message message = handler.obtainMessage();
					try {
						String videoURL = AiApiClient.getInstance().changeAgeVideo(path);
						message.what = WHAT_GET_VIDEO_SUC;
						message.obj = videoURL;
						handler.sendMessage(message);
					} catch (final TaskException ex) {
						GuideLog.logDebug("异常" + ex.getMessage());
						ex.printStackTrace();
						message.what = WHAT_GET_VIDEO_FAIL;
						message.obj = ex.getMessage();
						handler.sendMessage(message);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Any click on a listener view first closes the tips overlay and stops the swipe hint,
		// then does the view's own action, so the first tap on a tab both closes the tips and
		// switches tabs.
		if (mConstraintLayoutOther.getVisibility() == View.VISIBLE) {//这个直到关闭掉
			isAnimation = false;
			mConstraintLayoutOther.setVisibility(View.GONE);
			ageSeekBar.setIdShowBmp(true);
		}
		switch (v.getId()) {

			case R.id.ageItem_master:

				// 如果选中的和当前的类型一致 不做变换
				if (currentType == TYPE_SINGLE_PIC) {
					return;
				}
				swichSelect(ageItem_master);
				break;

			case R.id.ageItem_comparison:
				// 如果选中的和当前的类型一致 不做变换
				if (currentType == TYPE_DOUBLE_PIC) {
					return;
				}
				swichSelect(ageItem_comparison);
				break;

			case R.id.ageItem_gridding:
				// 如果选中的和当前的类型一致 不做变换
				if (currentType == TYPE_GRIDE) {
					return;
				}

				swichSelect(ageItem_gridding);
				break;

			case R.id.ageItem_video:
				// 如果选中的和当前的类型一致 不做变换
				if (currentType == TYPE_VIDEO) {
					return;
				}
				swichSelect(ageItem_video);
				break;

			case R.id.iv_back:
				finish();
				break;

			// The video tab saves the downloaded video file. The picture tabs write saveBitmap as
			// a quality-100 JPEG with a time-stamped name into the directory that
			// FileUtils.getExternalAppDir gives for "repaired", then pass that file to
			// saveToAlubm. With no video path, or a null saveBitmap, nothing is saved and no toast
			// appears.
			case R.id.tv_save:
				if (currentType == TYPE_VIDEO) {
					String videoPath = resultMap.get("video");
					if (!TextUtils.isEmpty(videoPath)) {
						saveVideo(videoPath);
					}
					return;
				}

				if (saveBitmap != null) {
					String saveFilePath = new File(FileUtils.getExternalAppDir("repaired"), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
					FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, saveBitmap, saveFilePath);

					saveToAlubm(saveFilePath);
				}

				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both extras are required; if either is missing, the screen closes before any layout is
		// set.
		path = getIntent().getStringExtra("path");
		repaired = (SampleBean.AgeRepaired) getIntent().getSerializableExtra("REPAIRED");

		if (TextUtils.isEmpty(path) || repaired == null) {
			finish();
			return;
		}

		// 加载原图
		int maxWidth = 3000;
		int maxHeight = 4000;
		// The decode is bounded by 3000x4000. afterBitmap starts as the very same object, which
		// the identity check in onAgeChange relies on; a photo that fails to decode closes the
		// screen.
		masterBitmap = TextAndBitmapHelpers.decodeScaledBitmap(path, maxWidth, maxHeight);
		afterBitmap = masterBitmap;// 初始化制作的图片 赋值为原图

		if (masterBitmap == null) {
			finish();
			return;
		}

		setWhiteStatusBar();
		setContentView(R.layout.act_repair_age_new2);

		dialogProgress = new ProgressDialog2(this, "年龄识别中，请稍后", false, false);
		// initHandler must run before startRepairAge posts to handler, and findView must run before
		// initView, which uses the views.
		initHandler();
		findView();
		initView();
		dialogProgress.showDialog();
		startRepairAge();

	}

	@Override
	public void onDestroy() {
		// Clearing the flag ends the swipe chain: an initAnimation already posted with postDelayed
		// still runs, but does nothing.
		isAnimation = false;
		super.onDestroy();
	}

	/**
	 * Without write-storage permission it only asks for it and returns, and the JPEG that onClick
	 * wrote stays where it is. Otherwise the picture goes to a time-stamped .jpg target in the
	 * pictures directory through the same helper and scan broadcast as saveVideo, followed by the
	 * success toast.
	 */
	public void saveToAlubm(String srcFilepath) {

		// 获得保存的权限
		if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			PermissionUtils.requestPermission(SampleAgeActivityNew.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
			return;
		}

		// 刷新相册  相片
		String dstFilepath = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();

		Intent intent = FileAndLevelHelpers.copyFileWithIntent(srcFilepath, dstFilepath, Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(dstFilepath)));
		sendBroadcast(intent);

		// 给用户一个保存成功提示
		ToastHelper.showToast(getString(R.string.customtoast_save_suc));

	}

	/**
	 * Rounds to the nearest multiple of ten, with a remainder of exactly 5 rounding down, then
	 * clamps to the range 10 to 80, so the result is always one of the downloadFiles labels. For
	 * example, 39 gives 40, 45 gives 40, 46 gives 50 and 4 gives 10, while 87 rounds to 90 and is
	 * clamped to 80.
	 */
	private int getTenAge(int age) {
		int decade = age / 10;
		int multipleTen = decade * 10;//不大于年龄的10的倍数
		if (age - multipleTen > 5) {//尾数大于5 进一
			multipleTen += 10;
		}
		int tenAge = multipleTen < 10 ? 10 : multipleTen;//小于10 则直接为 10
		return tenAge > 80 ? 80 : tenAge;//大于80 则直接为 80
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Built with the default constructor while onCreate runs on the main thread, so messages
		// sent from other threads, such as the TaskExecutor task, are handled on the main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == WHAT_GET_AGE_SUC) {
					if (dialogProgress != null) {
						dialogProgress.setHint(getString(R.string.progress_hint_making_age));
					}
					// The age arrives as an Integer in obj. It sets both labels, the age that
					// brings back the original and the decade that onAgeChange compares against.
					int mAge = (Integer) msg.obj;
					drawAgeBefor = mAge;
					drawAgeAfter = mAge;
					inItAge = mAge;
					GuideLog.logInfo("获取到年龄成功 原始年龄 = " + mAge);
					agetByTen = getTenAge(mAge);
					ageSeekBar.setInitialAge(mAge);// 将当前年龄传递到ageSeekBar
					// The tips overlay and swipe hint appear only when KEY_SHOW_TIPS reads true,
					// and the flag is stored as false before they are shown.
					if (AppPreferences.getInstance().getBoolean("KEY_SHOW_TIPS")) {
						AppPreferences.getInstance().putBoolean("KEY_SHOW_TIPS", false);
						mConstraintLayoutOther.setVisibility(View.VISIBLE);
						ageSeekBar.setIdShowBmp(false);
						isAnimation = true;
						initAnimation();
					}
				}

				// Sent both when the download chain ends and when the video request after payment
				// succeeds; in either case the progress dialog closes.
				if (msg.what == WHAT_GET_VIDEO_SUC) {
					dialogProgress.dismissDialog();
				}

				// The screen finishes before the toast. The message text "9999" selects the
				// no-face warning, and any other text is shown after the failure prefix.
				if (msg.what == WHAT_GET_VIDEO_FAIL) {
					dialogProgress.dismissDialog();
					finish();
					if (msg.obj.equals("9999")) {
						ToastHelper.showToast(SampleAgeActivityNew.this.getString(R.string.warning_no_face_detected));
					} else {
						ToastHelper.showToast("制作失败：" + msg.obj);
					}
				}

				// Closes the dialog and the screen, then shows the no-face warning.
				if (msg.what == WHAT_HAS_NO_FACE) {
					dialogProgress.dismissDialog();
					finish();
					ToastHelper.showToast(getString(R.string.warning_no_face_detected));
				}
			}

		};

	}

}
