/*
 * Turns one face photo into age-change videos and lets the user view, save, share or delete the
 * results. onCreate starts in one of two modes: result mode loads a stored RepairedPIC by id and
 * hands it to RepairAgeHandler with message 256, and creation mode takes a photo path from the
 * intent. The state field (INIT, WORKING, FINISH) decides what each click does. Generation runs
 * checkFirstHint, then tryStartRepairAge (VIP, free uses or PayActivity), then startRepairAge,
 * which runs face detection and changeAgeVideo on TaskExecutor and reports back through handler
 * message codes. A MediaPlayer drawn on the TextureView plays the results, and progressTicker
 * copies its position into the seek bar and playPosition while the screen is resumed.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.RepairFacescoreActivity;
import com.obvetro.retouch.activity.SimpleWebviewActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.view.AgeItemView;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.melrinex.MelriNexAdapter;
import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.RemoteParams;
import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.data.RetouchDao;
import app.dialog.CommonDialog;
import app.dialog.ProgressDialog;
import app.dialog.ProgressDialog2;
import app.image.VideoFrameUtil;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.FreeCountUtil;
import app.util.ImageUtils2;
import app.util.SharedPrefsHelper;
import app.util.UrlUtils;

import java.io.IOException;
import java.util.List;

public class RepairAgeActivityNew extends BaseActivity
    implements View.OnClickListener, MelriNexAdapter.MelriNexCallback,
    TextureView.SurfaceTextureListener {

  /**
   * View references filled in by findViewById in onCreate after setContentView.
   */
  public ConstraintLayout ctlSwitch;
  public FrameLayout flDelete;
  public ConstraintLayout clImage;
  public ConstraintLayout clVideo;
  public ConstraintLayout clVideoFunc;
  public TextView tvImage;
  public TextView tvVideo;
  public View viewImage;
  public View viewVideo;

  public ImageView picView;
  public ImageView shapeIcon;
  public ImageView historyIcon;
  public AgeItemView masterItem;
  public AgeItemView videoItem;
  public AgeItemView videoFallItem;
  public AgeItemView facescoreItem;
  public RecyclerView recyclerView;
  public ConstraintLayout titleLayout;
  public TextureView textureView;
  public SeekBar seekBar;

  /**
   * Feeds the recycler view and calls back into this activity through MelriNexCallback; it is
   * given the same CenterLayoutManager and RecyclerView it is attached to.
   */
  public MelriNexAdapter melriNexAdapter;
  public String originalPath; // 原始图片路径
  public List<AIModel> ageModels;
  /**
   * Result video for the aging mode; in result mode it comes from RepairedPIC.getPath(). Master
   * mode also saves and shares frames taken from this file.
   */
  public String videoPath;
  /**
   * Result video for the younger mode; when the stored value is empty it falls back to videoPath.
   */
  public String paramPath;
  public String imagePath;
  public String taskId;
  /** The item whose output is shown once a result is ready. */
  public AgeItemView currentSelect;
  /**
   * Receives every message posted by the background tasks in this class, and queues progressTicker
   * and the delayed pause in swichSelect.
   */
  public RepairAgeHandler handler;

  /**
   * Created in onCreate, released and set to null in onSurfaceTextureDestroyed, and created again
   * in onSurfaceTextureAvailable. Every use in this class checks it for null first.
   */
  public MediaPlayer mediaPlayer;
  private static final int STATE_INIT = 0;
  private static final int STATE_WORKING = 1;
  private static final int STATE_FINISH = 2;
  /**
   * Gates the clicks: INIT starts the generation flow, WORKING only shows a busy toast, and FINISH
   * saves, shares or switches between results. startRepairAge sets WORKING.
   */
  public int state = STATE_INIT;

  /**
   * Shown while a generation runs and dismissed in onDestroy.
   */
  public ProgressDialog progressDialog;
  /**
   * Created on the first saveOrShare call and reused after that.
   */
  public ProgressDialog2 saveDialog;


  public final int modeMaster = 1;
  public final int modeVideo = 2;
  public final int modeVideoFall = 3;
  /**
   * Decides what save and share act on: master takes a frame of videoPath at playPosition, video
   * uses videoPath, and videoFall uses paramPath.
   */
  public int currentMode = modeMaster;
  public String extraPath = null;
  /**
   * Player position in milliseconds, kept by progressTicker. It is multiplied by 1000 before it
   * goes to VideoFrameUtil.extractFrame, so 1500 becomes 1,500,000.
   */
  public int playPosition = 0;
  /**
   * Stored record in result mode; the delete button acts on it.
   */
  public RepairedPIC repairedPic;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // Stays -1 unless the intent carries the result type, so the mPicId > 0 test below picks
    // between the two layouts.
    int mPicId = -1;
    String type = intent.getStringExtra("type");
    // In result mode the record is looked up by repairedId and its original photo path is used.
    // Otherwise the path comes straight from extra_current_path.
    if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("EXTRA_TYPE_RESULT")) {
      int repairId = intent.getIntExtra("repairedId", -1);
      mPicId = repairId;
      RepairedPIC repairedPIC = RetouchDao.getInstance().queryRepairedPicById(repairId);
      originalPath = repairedPIC.getOriginal_path();
    } else {
      originalPath = getIntent().getStringExtra("extra_current_path");
    }

    if (mPicId < 0 && TextUtils.isEmpty(originalPath)) {
      finish();
      return;
    }
    // After this check, later code can assume originalPath is non-null.
    if (originalPath == null) {
      finish();
      return;
    }
    setWhiteStatusBar();
    // The layout must be set before the findViewById calls below, which would return null
    // otherwise.
    setContentView(R.layout.act_repair_age_new);
    // Taps on the dialog's function items go to LoginCallbackListener. The cancel listener is
    // empty, so cancelling leaves any running task alone.
    progressDialog = new ProgressDialog(this, new LoginCallbackListener());
    progressDialog.setItems(
        AiTaskLauncher.getInstance().getRandomFunctions(7));
    progressDialog.cancelCallback = new ProgressDialog2.CancelListener() {
      @Override
      public void onCancel() {}
    };

    // Created before anything can post to it; onResume and the result-mode message 256 both depend
    // on it.
    handler = new RepairAgeHandler(this);
    picView = (ImageView) findViewById(R.id.iv_pic);
    textureView = (TextureView) findViewById(R.id.texture_view);
    seekBar = (SeekBar) findViewById(R.id.seekBar_video);
    masterItem = (AgeItemView) findViewById(R.id.ageItem_master);
    facescoreItem = (AgeItemView) findViewById(R.id.ageItem_facescore);
    videoItem = (AgeItemView) findViewById(R.id.ageItem_video);
    videoFallItem = (AgeItemView) findViewById(R.id.ageItem_video_fall);
    currentSelect = masterItem;
    ctlSwitch = (ConstraintLayout) findViewById(R.id.ctl_switch);
    flDelete = (FrameLayout) findViewById(R.id.fl_delete);
    flDelete.setOnClickListener(this);
    historyIcon = (ImageView) findViewById(R.id.iv_history);
    historyIcon.setOnClickListener(this);
    shapeIcon = (ImageView) findViewById(R.id.iv_shape);
    shapeIcon.setOnClickListener(this);
    findViewById(R.id.iv_text).setOnClickListener(this);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    titleLayout = (ConstraintLayout) findViewById(R.id.cl_title);
    clImage = (ConstraintLayout) findViewById(R.id.cl_image);
    clVideo = (ConstraintLayout) findViewById(R.id.cl_video);
    clVideoFunc = (ConstraintLayout) findViewById(R.id.cl_video_func);
    tvImage = (TextView) findViewById(R.id.tv_image);
    tvVideo = (TextView) findViewById(R.id.tv_video);
    viewImage = findViewById(R.id.view_image);
    viewVideo = findViewById(R.id.view_video);
    clImage.setOnClickListener(this);
    clVideo.setOnClickListener(this);

    // The same layout manager instance is passed to the adapter, which works with it directly.
    CenterLayoutManager centerLayoutManager = new CenterLayoutManager();
    recyclerView.setLayoutManager(centerLayoutManager);
    melriNexAdapter = new MelriNexAdapter(this, this, centerLayoutManager, recyclerView);
    recyclerView.setAdapter(melriNexAdapter);

    textureView.setOnClickListener(this);
    // This activity is the surface listener, so the player gets its surface once the texture
    // becomes available.
    textureView.setSurfaceTextureListener(this);


    // 显示原图
    picView.setImageBitmap(ImageUtils2.loadBitmapWithOrientation(originalPath));
    // Created early so that swichSelect and the texture tap can use it before any surface exists.
    // onSurfaceTextureAvailable resets it and sets its data source.
    mediaPlayer = new MediaPlayer();

    masterItem.setImageAndText(R.mipmap.age_item_master, "图片制作");
    facescoreItem.setImageAndText(R.mipmap.age_item_facescore, "颜值评分");
    videoItem.setImageAndText(R.mipmap.age_item_video_old, "变老视频");
    videoFallItem.setImageAndText(R.mipmap.age_item_video_young, "变年轻视频");
    masterItem.setOnClickListener(this);
    facescoreItem.setOnClickListener(this);
    videoItem.setOnClickListener(this);
    videoFallItem.setOnClickListener(this);
    seekBar.setOnSeekBarChangeListener(new RepairSeekBarListener(this));

    // The remote flag show_age_switch shows the switch only when it is exactly "1"; a missing
    // value or any other value hides it.
    String val = RemoteParams.loadParams().get("show_age_switch");
    if (val != null) {
      if (val.equals("1")) {
        ctlSwitch.setVisibility(View.VISIBLE);
      } else {
        ctlSwitch.setVisibility(View.GONE);
      }
    } else {
      ctlSwitch.setVisibility(View.GONE);
    }

    findViewById(R.id.iv_back).setOnClickListener(this);
    findViewById(R.id.bt_repair).setOnClickListener(this);
    findViewById(R.id.ctl_switch).setOnClickListener(this);

    // 加载数据库中已经制作好的修复
    if (mPicId > 0) {
      titleLayout.setVisibility(View.GONE);
      recyclerView.setVisibility(View.GONE);
      clVideoFunc.setVisibility(View.VISIBLE);
      flDelete.setVisibility(View.VISIBLE);
      shapeIcon.setVisibility(View.VISIBLE);
      historyIcon.setVisibility(View.GONE);
      // The record is queried again here and kept in repairedPic for delete.
      RepairedPIC repairedPIC = RetouchDao.getInstance().queryRepairedPicById(mPicId);
      repairedPic = repairedPIC;
      if (repairedPic != null) {
        videoPath = repairedPic.getPath();
        paramPath = repairedPic.getParms();
        if (videoPath != null) {
          // Gives the younger mode a file to play when no params path was stored.
          if (paramPath == null || paramPath.isEmpty()) {
            paramPath = videoPath;
          }
          try {
            // Message 256 with obj 20 passes the loaded result on to RepairAgeHandler.
            Message msg = handler.obtainMessage();
            msg.what = 256;
            msg.obj = 20;
            handler.sendMessage(msg);
          } catch (NumberFormatException e) {
            e.printStackTrace();
            startRepairAge();
          }
        }
      }
    } else {
      // Creation mode: AgeModelLoader runs on TaskExecutor, the image tab is selected and only the
      // history icon is shown.
      TaskExecutor.getInstance().submit(new AgeModelLoader(this));
      titleLayout.setVisibility(View.VISIBLE);
      setTabSelected(0);
      flDelete.setVisibility(View.GONE);
      shapeIcon.setVisibility(View.GONE);
      historyIcon.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_text: {
        // Opens the terms page in SimpleWebviewActivity, passing its title and URL as extras.
        Intent intent = new Intent(mContext, SimpleWebviewActivity.class);
        intent.putExtra("EXTRA_TITLE", "AI生成式人工智能服务使用条款");
        intent.putExtra("EXTRA_URL", "http://terms.example/restore_ai_usage_terms.html");
        startActivity(intent);
      }
      break;
      // Share uses action 2 for a video file and 3 for a frame. In master mode nothing is shared
      // if frame extraction throws or returns null.
      case R.id.iv_shape: {
        Bitmap bm = null;
        if (currentMode == modeVideo) {
          if (!TextUtils.isEmpty(videoPath)) {
            saveOrShare(null, true, videoPath, 2);
          }
        } else if (currentMode == modeVideoFall) {
          if (!TextUtils.isEmpty(paramPath)) {
            saveOrShare(null, true, paramPath, 2);
          }
        } else {
          try {
            bm = VideoFrameUtil.extractFrame(videoPath, playPosition * 1000);
          } catch (IOException e) {
          }
          if (bm != null) {
            saveOrShare(bm, false, "", 3);
          }
        }
      }
      break;
      case R.id.iv_history: {
        // Opens the main screen with type 7 and closes this one.
        AiTaskLauncher.getInstance().openMainWithType(7);
        finish();
      }
      break;
      case R.id.fl_delete: {
        // Acts on the record loaded in onCreate. In creation mode repairedPic is null and this
        // button is hidden.
        deleteRepairedPIC(repairedPic, true, 7);
      }
      break;
      // Save uses action 1 for a video and 0 for a frame. In FINISH it saves the current mode's
      // result, in WORKING it only shows a toast, and in INIT it saves the original photo.
      case R.id.bt_repair: {
        if (state == STATE_FINISH) {
          Bitmap bm = null;
          if (currentMode == modeVideo) { // 2是变老视频模式
            saveOrShare(null, true, videoPath, 1);
          } else if (currentMode == modeVideoFall) {
            saveOrShare(null, true, paramPath, 1);
          } else {
            try {
              bm = VideoFrameUtil.extractFrame(videoPath, playPosition * 1000);
            } catch (IOException e) {
            }
            if (bm != null) {
              saveOrShare(bm, false, "", 0);
            }
          }
        } else if (state == STATE_WORKING) {
          ToastHelper.showToast("正在制作中，请稍后~");
        } else {
          Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(originalPath);
          if (bitmap != null) {
            saveOrShare(bitmap, false, "", 0);
          }
        }
      }
      break;
      case R.id.iv_back:
        finish();
        break;
      case R.id.ctl_switch:
        // Opens RepairAgeActivity with type 7 and the same photo; this activity stays on the back
        // stack.
        Intent intent = new Intent(this, RepairAgeActivity.class);
        intent.putExtra("extra_type", 7);
        intent.putExtra("extra_current_path", originalPath);
        startActivity(intent);
        break;
      case R.id.cl_image:
        setTabSelected(0);
        break;
      case R.id.cl_video:
        setTabSelected(1);
        break;
      // The three result items follow one rule: in FINISH switch to the item unless it is already
      // current, in INIT start the generation flow, and in WORKING show a toast.
      case R.id.ageItem_video:
        if (state == STATE_FINISH) {
          if (currentMode != modeVideo) {
            swichSelect(videoItem);
          }
        } else if (state == STATE_INIT) {
          checkFirstHint();
        } else if (state == STATE_WORKING) {
          ToastHelper.showToast("正在制作中，请稍后~");
        }
        break;
      case R.id.ageItem_video_fall:
        if (state == STATE_FINISH) {
          if (currentMode != modeVideoFall) {
            swichSelect(videoFallItem);
          }
        } else if (state == STATE_INIT) {
          checkFirstHint();
        } else if (state == STATE_WORKING) {
          ToastHelper.showToast("正在制作中，请稍后~");
        }
        break;
      case R.id.ageItem_master:
        if (state == STATE_FINISH) {
          if (currentMode != modeMaster) {
            swichSelect(masterItem);
          }
        } else if (state == STATE_INIT) {
          checkFirstHint();
        } else if (state == STATE_WORKING) {
          ToastHelper.showToast("正在制作中，请稍后~");
        }
        break;
      // Face score opens in any state and only receives the original photo path.
      case R.id.ageItem_facescore: {
        Intent intent2 = new Intent(this, RepairFacescoreActivity.class);
        intent2.putExtra("extra_current_path", originalPath);
        startActivity(intent2);
      }
      break;
      // Tapping the video toggles between play and pause.
      case R.id.texture_view:
        if (mediaPlayer != null) {
          if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
          } else {
            mediaPlayer.start();
          }
        }
        break;
    }
  }


  /**
   * Position 0 shows the image tab with the function list, and 1 shows the video tab with the
   * result controls. Any other value changes nothing.
   */
  public final void setTabSelected(int position) {
    switch (position) {
      case 0:
        tvImage.setSelected(true);
        viewImage.setSelected(true);
        tvVideo.setSelected(false);
        viewVideo.setSelected(false);
        recyclerView.setVisibility(View.VISIBLE);
        clVideoFunc.setVisibility(View.INVISIBLE);
        break;
      case 1:
        tvImage.setSelected(false);
        viewImage.setSelected(false);
        tvVideo.setSelected(true);
        viewVideo.setSelected(true);
        recyclerView.setVisibility(View.GONE);
        clVideoFunc.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

  /**
   * While AGE_FIRST_HINT is enabled, the AI terms dialog comes first. Confirming writes false
   * under that key and then continues; cancelling ends the flow.
   */
  public final void checkFirstHint() {
    if (FeatureUtils.isOppoEnabled("AGE_FIRST_HINT")) {
      FeatureUtils.showAiTermsDialog(this, new ConfirmCallback() {
        @Override
        public void onCancel() {}

        @Override
        public void onConfirm() {
          SharedPrefsHelper.putValue(Boolean.FALSE, "AGE_FIRST_HINT");
          tryStartRepairAge();
        }
      });
    } else {
      tryStartRepairAge();
    }
  }


  /**
   * VIP users start right away. Others with free uses left confirm a dialog that shows the count,
   * for example 2 gives "可以免费试用2次". With none left, PayActivity opens with request code 16, which
   * onActivityResult handles.
   */
  public final void tryStartRepairAge() {
    if (UserHelper.isVip()) {
      startRepairAge();
    } else {
      if (FreeCountUtil.getRemainingFreeCount() > 0) {
        CommonDialog dialog = new CommonDialog(this, "提示",
            "当前还可以免费试用" + FreeCountUtil.getRemainingFreeCount() + "次", new ConfirmCallback() {
          @Override
          public void onCancel() {}

          @Override
          public void onConfirm() {
            startRepairAge();
          }
        });
        dialog.show();
      } else {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("extra_order_from", "PHOTO_AGE");
        startActivityForResult(intent, 16);
      }
    }
  }

  /**
   * Saves or shares in the background, with action 2 or 3 meaning share. The dialog is created
   * once and reused. Success posts 289 with the filename and the action in arg1. A TaskException
   * posts 290 with the error text. An empty filename also posts 290.
   */
  public final void saveOrShare(final Bitmap bitmap, final boolean fromPath, final String path,
      final int action) {
    // The hint set in the constructor is overwritten below on every call.
    if (saveDialog == null) {
      saveDialog =
          new ProgressDialog2(this, getString(R.string.progress_hint_save), false, false);
    }
    if (action == 2 || action == 3) { // 分享
      saveDialog.setHint("正在分享....请稍后 ~");
    } else {
      saveDialog.setHint("正在保存....请稍后 ~");
    }
    saveDialog.showDialog();
    // Runs off the calling thread, and results come back only through handler messages, so the
    // dialog is not dismissed here.
    TaskExecutor.getInstance().submit(new Runnable() {
      @Override
      public void run() {
        try {
          String filename = null;
          if (fromPath) {
            // fromPath picks restoreVideo(path) or restoreImage(bitmap); the other argument is
            // ignored.
            filename = AiApiClient.getInstance().restoreVideo(path);
          } else {
            filename = AiApiClient.getInstance().restoreImage(bitmap);
          }
          if (!TextUtils.isEmpty(filename)) {
            Message msg = handler.obtainMessage();
            msg.what = 289;
            msg.obj = filename;
            msg.arg1 = action;
            handler.sendMessage(msg);
          } else {
            Message msg = handler.obtainMessage();
            msg.what = 290;
            msg.obj = "操作失败";
            msg.arg1 = action;
            handler.sendMessage(msg);
          }
        } catch (TaskException e) {
          Message msg = handler.obtainMessage();
          msg.obj = e.getMessage();
          msg.what = 290;
          msg.arg1 = action;
          handler.sendMessage(msg);
        }
      }
    });
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Continues after PayActivity only if the user is now VIP. Without a valid phone number it
    // shows the permission dialog and stops.
    if (requestCode == 16 && UserHelper.isVip()) {
      if (!UserHelper.hasValidPhone()) {
        FeatureUtils.showPermissionDialog(this);
        return;
      }
      progressDialog.showProgress();
      // Unlike startRepairAge, this path runs no face check and leaves state unchanged. Errors are
      // tagged with the prefix 20003, so a message "timeout" becomes "20003timeout".
      TaskExecutor.getInstance().submit(new Runnable() {
        @Override
        public void run() {
          Message msg = handler.obtainMessage();
          try {
            String path = AiApiClient.getInstance().changeAgeVideo(originalPath);
            msg.what = 17;
            msg.obj = path;
            handler.sendMessage(msg);
          } catch (TaskException e) {
            GuideLog.logDebug("异常" + e.getMessage());
            e.printStackTrace();
            msg.what = 259;
            msg.obj = "20003" + e.getMessage();
            handler.sendMessage(msg);
          }
        }
      });
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Dismissed here so the dialog does not outlive its window.
    if (progressDialog != null) {
      progressDialog.dismissProgress();
    }
  }

  /**
   * Read by progressTicker; onPause clears it and onResume sets it.
   */
  public boolean resumed = true;
  // Updates the seek bar with the playback position every 100 ms while resumed
  public final Runnable progressTicker = new Runnable() {
    public void run() {
      if (resumed && mediaPlayer != null) {
        // The ticker also stops once the player is released, until onResume or a new player
        // posts it again.
        playPosition = mediaPlayer.getCurrentPosition();
        seekBar.setProgress(playPosition);
        // Re-posts itself. Removing it in onPause stops the loop.
        handler.postDelayed(this, 100);
      }
    }
  };

  @Override
  public final void onPause() {
    super.onPause();
    if (mediaPlayer != null) {
      mediaPlayer.pause();
    }
    // Together with removeCallbacks, this flag also stops a tick that is already running.
    resumed = false;
    if (handler != null) {
      handler.removeCallbacks(progressTicker);
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    resumed = true;
    if (handler != null) {
      // Restarts the ticker. If the player is null it runs once and stops.
      handler.post(progressTicker);
    }
  }

  @Override
  public final void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width,
      int height) {
    // 视频形式，播放视频
    String videoOriginalPath = originalPath;
    // A destroyed surface leaves the player null, so a new one is made. The ticker is removed
    // before it is posted so that only one copy is queued.
    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();
      handler.removeCallbacks(progressTicker);
      handler.post(progressTicker);
    }
    try {
      // Reset first because the player may already hold a data source from swichSelect or an
      // earlier surface.
      mediaPlayer.reset();
      mediaPlayer.setLooping(true);
      // The source here is originalPath, not a result video.
      mediaPlayer.setDataSource(videoOriginalPath);
      mediaPlayer.setSurface(new Surface(surface));
      // Preparation is asynchronous; VideoPreparedListener receives this activity and handles the
      // prepared player.
      mediaPlayer.prepareAsync();
      mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
    } catch (IOException e) {
      // A file that cannot be loaded shows a toast and closes the screen.
      ToastHelper.showToast("文件加载失败");
      finish();
    }
  }

  @Override
  public final void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width,
      int height) {}

  @Override
  public final boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
    // The player is stopped if it is playing and then released. Returning true
    // lets the TextureView release the SurfaceTexture.
    synchronized (UrlUtils.LOCK) {
      if (mediaPlayer != null) {
        if (mediaPlayer.isPlaying()) {
          mediaPlayer.stop();
        }
        mediaPlayer.release();
        mediaPlayer = null;
      }
    }
    return true;
  }

  @Override
  public final void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {}

  public final void startRepairAge() {
    // Without a valid phone number it shows the permission dialog and leaves state at its current
    // value.
    if (!UserHelper.hasValidPhone()) {
      FeatureUtils.showPermissionDialog(this);
      return;
    }
    // WORKING is set before the dialog appears, so the item and save buttons answer with the busy
    // toast from now on.
    state = STATE_WORKING;
    GuideLog.logDebug("RepairAgeActivityNew-startRepairAge");
    // Adds one to the counter under key 7 in AppState.statusMap. The key must already be present,
    // because intValue on a missing entry throws.
    Integer value = AppState.getInstance().statusMap.get(7);
    AppState.getInstance().statusMap.put(7, value.intValue() + 1);
    progressDialog.showProgress();
    TaskExecutor.getInstance().submit(new Runnable() {
      @Override
      public void run() {
        try {
          // 检查图片中是否有人脸
          int faceCount = AiApiClient.getInstance().detectFace(originalPath);
          if (faceCount < 1) {
            handler.sendEmptyMessage(260);
            return;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        Message msg = handler.obtainMessage();
        try {
          // Success sends 17 with the result path. Failure sends 259 with the prefix 20006, which
          // tells it apart from the 20003 used in onActivityResult.
          String path = AiApiClient.getInstance().changeAgeVideo(originalPath);
          msg.what = 17;
          msg.obj = path;
          handler.sendMessage(msg);
        } catch (TaskException e) {
          Message msg2 = handler.obtainMessage();
          msg2.what = 259;
          msg2.obj = "20006" + e.getMessage();
          handler.sendMessage(msg2);
        }
      }
    });
  }


  /**
   * Marks the target as selected, clears the other two items, sets currentMode and points the
   * player at that mode's file. facescoreItem has no branch here.
   */
  public final void swichSelect(AgeItemView target) {
    target.setSelect(true);
    if (target == masterItem) {
      currentMode = modeMaster;
      videoItem.setSelect(false);
      videoFallItem.setSelect(false);
      // In FINISH, master mode loads videoPath, starts it and seeks to 0, then pauses after 50 ms
      // so the first frame stays on screen. playPosition is set to 0 so that a save takes frame 0.
      if (state == STATE_FINISH) {
        picView.setVisibility(View.GONE);
        textureView.setVisibility(View.VISIBLE);
        if (mediaPlayer != null) {
          try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setLooping(true);
            // Prepared synchronously so that start and seekTo can follow at once.
            mediaPlayer.prepare();
            mediaPlayer.start();
          } catch (IOException e) {
            e.printStackTrace();
          }
          // The seekTo overload with SEEK_CLOSEST exists only from API 26; older versions use the
          // plain seekTo.
          if (Build.VERSION.SDK_INT >= 26) {
            mediaPlayer.seekTo(0, MediaPlayer.SEEK_CLOSEST);
          } else {
            mediaPlayer.seekTo(0);
          }
          playPosition = 0;
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              // The mode check keeps the pause from hitting a video that was selected within those
              // 50 ms.
              if (mediaPlayer != null && currentMode == modeMaster) {
                mediaPlayer.pause();
              }
            }
          }, 50);
        }
      } else if (state == STATE_INIT) {
        picView.setVisibility(View.VISIBLE);
        textureView.setVisibility(View.GONE);
      }
    }
    // Plays videoPath on a loop over the photo view.
    if (target == videoItem) {
      GuideLog.logInfo("开始播放视频");
      currentMode = modeVideo;
      masterItem.setSelect(false);
      videoFallItem.setSelect(false);
      picView.setVisibility(View.GONE);
      textureView.setVisibility(View.VISIBLE);
      if (mediaPlayer != null) {
        try {
          mediaPlayer.reset();
          mediaPlayer.setDataSource(videoPath);
          mediaPlayer.setLooping(true);
          mediaPlayer.prepare();
        } catch (IOException e) {
          e.printStackTrace();
        }
        mediaPlayer.start();
      }
    }
    // Plays paramPath on a loop over the photo view.
    if (target == videoFallItem) {
      GuideLog.logInfo("开始播放视频");
      currentMode = modeVideoFall;
      masterItem.setSelect(false);
      videoItem.setSelect(false);
      picView.setVisibility(View.GONE);
      textureView.setVisibility(View.VISIBLE);
      if (mediaPlayer != null) {
        try {
          mediaPlayer.reset();
          mediaPlayer.setDataSource(paramPath);
          mediaPlayer.setLooping(true);
          mediaPlayer.prepare();
        } catch (IOException e) {
          e.printStackTrace();
        }
        mediaPlayer.start();
      }
    }
  }


}
