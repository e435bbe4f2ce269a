package com.obvetro.retouch.activity.repair.restore;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.RepairRestoreActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RandomBean;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.RestoreHistoryFaceBean;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.TextIVPicConstract;
import com.obvetro.retouch.ui.TopNewIVPicConstract;
import com.makeramen.roundedimageview.RoundedImageView;

import guidemodel.GuideConfig;
import guidemodel.GuideListeners;
import guidemodel.GuideStep;

import app.data.RetouchDao;

import app.dialog.AiHintDialog;
import app.dialog.AnimationEndListener;
import app.dialog.CheckConfirmDialog;
import app.dialog.CommonDialog;
import app.ai.state.ConfirmCallback;
import app.dialog.NoVipSavePopup;
import app.dialog.ProgressDialog2;
import app.dialog.QuestionnaireDialog;
import app.dialog.SavePopup;
import app.dialog.SimpleCallback;
import app.dialog.TextIVPicAnimListener;

import guide.GuideBuilder;
import guide.GuideHelper;
import guide.GuideShowTask;

import app.image.VideoFrameUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.mvp.BasePresenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.task.DurationPage;
import app.task.HistoryLoader;

import app.restore.ControlClickListener;
import app.restore.DiamondRefreshTask;
import app.restore.DiamondsRefreshTask;
import app.restore.DiamondsUpdateTask;
import app.restore.HistoryRefreshTask;
import app.restore.PayAndRepairTask;
import app.restore.ProgressSeekListener;
import app.restore.PushHelper;
import app.restore.HistoryAdapter;
import app.restore.RestoreConfirmTask;
import app.restore.RestoreFreeTask;
import app.restore.RestoreHistoryParams;
import app.restore.RestoreResultHandler;
import app.restore.RestoreVideoPreparedListener;
import app.restore.ScareActivityCallback;
import app.restore.ScareViewBinder;

import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.RemoteParams;
import app.ai.state.StatusListener;
import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;

import app.user.AiTaskLauncher;
import user.ErrorHelper;
import app.user.FeatureUtils;
import app.user.RepairNavigator;
import app.user.PermissionUtils;
import app.user.UserHelper;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.FreeCountUtil;
import app.util.ImageUtils;
import app.util.ImageUtils2;
import util.PlayerLock;
import app.util.RemoteApi;
import app.util.SharedPrefsHelper;

import app.brain.view.ItemsCallback;

public class RepairRestoreHistoryActivity extends BaseMvpActivity implements ItemsCallback, View.OnClickListener, FunctionHistoryAdapter.FunctionClickCallback, FaceHistoryAdapter.FaceHistoryCallback, StepAdapter.StepCallback, QuestionnaireDialog.Callback2, TextureView.SurfaceTextureListener {
    /**
     * Height of the box that result bitmaps are fitted into: 56.6% of the display height less
     * 20dp, fixed when the activity object is built. Example: a 2000 px display at 3 px per dp
     * gives (int)(1132 - 60) = 1072.
     */
    public final int imageHeight = (int) (DeviceUtils.getDisplayHeight() * 0.566 - DeviceUtils.dpToPx(20));
    /**
     * Width of the same fitting box: the display width less 20dp, e.g. 1080 - 60 = 1020 px.
     * initViews and showPicAt pass both sizes to loadBitmapFitSize.
     */
    public final int imageWidth = DeviceUtils.getDisplayWidth() - DeviceUtils.dpToPx(20);
    /**
     * Window-coordinate bounds of the comparison area, filled by a runnable posted in initViews
     * after the first layout; dispatchTouchEvent lets touches inside it through without the
     * questionnaire check.
     */
    public Rect repairShowRect;
    public RecyclerView stepRecycler;
    public CenterLayoutManager stepLayoutManager;
    /**
     * Owns the step list (pics) and the current index (selectedPosition). Save, share,
     * repair-again and face-list code all read pics.get(selectedPosition), so the two must stay in
     * range together.
     */
    public StepAdapter stepAdapter;
    public ConstraintLayout repairShowLayout;
    public ConstraintLayout markLayout;
    public RecyclerView faceRecycler;
    public FaceHistoryAdapter faceAdapter;
    /**
     * The record type drives the whole screen: 51 selects the video layout and handlePayAction,
     * while isMode55 and isMode58 route other actions to handleFreeOrPay. It is replaced by the
     * record's own type in initViews and by the type given to showPicAt.
     */
    public int repairType = 1;
    public RoundedImageView roundedImage;
    public RecyclerView styleRecycler;
    public FunctionHistoryAdapter styleAdapter;
    public TopNewIVPicConstract repairPicView;
    public ConstraintLayout contentLayout;
    public ConstraintLayout ivpcRepairLayout;
    public ImageView qrCodeImage;
    public Bitmap watermarkBitmap;
    public TextView repairText;
    public ImageView arrowImage;
    public TextView picHintText;
    public TextureView videoTextureView;
    public TextView totalPositionText;
    public TextView currentPositionText;
    public QuestionnaireDialog strategyDialog;
    /**
     * Path of the result being shown. It is the image file for photo records and the MediaPlayer
     * data source for type 51, and it is the file that saveAndShare, saveImage and
     * handleShareAction copy or render.
     */
    public String imagePath = "";
    public ImageView playImage;
    /**
     * While false, onBackPressed and touches outside repairShowRect may open the questionnaire for
     * a new user whose FIRST_RESTORE_HISTORY flag is still true.
     */
    public boolean dialogShown = false;
    public FrameLayout videoSelectLayout;
    public SurfaceTexture surfaceTexture;
    public MediaPlayer mediaPlayer;
    public SeekBar progressBar;
    public ConstraintLayout videoFaceLayout;
    /**
     * Loop flag for progressUpdater. It is cleared by onPause, and by the updater itself when no
     * player exists; it is set again by onResume and startVideo, each of which also posts the
     * updater.
     */
    public boolean progressRunning = true;
    public RepairedPIC repairedPic;
    public TextView contentText;
    /**
     * Style ids taken from AppState.integerList in initViews; the style adapter shows the
     * functions that getFunctionsByTypeIds returns for them.
     */
    public List<Integer> selectedStyleIds = new ArrayList<>();
    /**
     * The latest items handed to onItemsChanged; each time a save or share popup is shown, its
     * adapter is pointed at this list.
     */
    public List<RandomBean> randomBeans = new ArrayList<>();
    public TextView titleText;
    public SavePopup sharePopup;
    public TextView flag2Text;
    public GuideHelper guideHelper;
    /**
     * Destination of the last video copied into the movies directory by handleShareAction type 1.
     */
    public String recordPath = "";
    /**
     * True when the record type is 55; together with isMode58 it sends share, save and
     * repair-again to handleFreeOrPay, but onClick checks repairType 51 before either flag.
     */
    public boolean isMode55 = false;
    public boolean isMode58 = false;
    /**
     * Holds the last playback position read from MediaPlayer.getCurrentPosition, in milliseconds.
     * Callers pass currentSecond * 1000 to extractFrame, so 2500 becomes 2500000.
     */
    public int currentSecond = 0;
    /**
     * Repeats every 100 ms through handler while progressRunning is true and a player exists, but
     * moves the seek bar and time label only while the video plays. Once the player is null it
     * clears progressRunning and stops rescheduling, so startVideo or onResume must post it again.
     */
    public final Runnable progressUpdater = new Runnable() { // 视频进度更新
        @Override
        public void run() {
            if (progressRunning && mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    currentSecond = mediaPlayer.getCurrentPosition();
                    progressBar.setProgress(currentSecond);
                    currentPositionText.setText(((DurationPage) presenter).formatDuration(currentSecond));
                }
                // The handler field is read at each run, so after initViews swaps in
                // RestoreResultHandler the chain continues on the new handler; onPause and
                // onDestroy remove it with removeCallbacks.
                handler.postDelayed(this, 100);
            } else {
                progressRunning = false;
            }
        }
    };
    // 水印模式相关变量
    public NoVipSavePopup savePopup;
    /**
     * The Glide target of the most recent watermark load. loadWatermark clears the previous target
     * first, so only the newest request can set qrCodeImage and watermarkBitmap.
     */
    public WatermarkTarget watermarkTarget;
    public static final int DEFAULT_CODE = 0;
    /**
     * Starts bound to the looper of the thread that constructs the activity, and is replaced in
     * initViews by RestoreResultHandler on the main looper. saveImage sends it what 1 (result in
     * obj) or what 4 (error message), with the save type in arg1.
     */
    public Handler handler = new Handler();

    /**
     * Repair-again for a type 51 video. It refuses while the video plays, so the chosen frame is
     * the one under the paused seek bar, and saves the frame at currentSecond as a JPEG in the
     * internal repaired directory. If no frame comes back or saving throws IOException, it passes
     * the step's original_path instead; the activity then finishes.
     */
    public final void openRepairAgain() {
        Intent intent = new Intent(this, RepairRestoreActivity.class);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            ToastHelper.showToast("请滑动视频进度条选择照片");
            return;
        }
        try {
            Bitmap current = VideoFrameUtil.extractFrame(stepAdapter.pics.get(stepAdapter.selectedPosition).getPath(), currentSecond * 1000);
            if (current != null) {
                String path = new File(FileUtils.getInternalDir("repaired"), System.currentTimeMillis() + ".jpg").getAbsolutePath();
                FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, current, path);
                intent.putExtra("extra_current_path", path);
            } else {
                intent.putExtra("extra_current_path", stepAdapter.pics.get(stepAdapter.selectedPosition).getOriginal_path());
            }
        } catch (IOException e) {
            intent.putExtra("extra_current_path", stepAdapter.pics.get(stepAdapter.selectedPosition).getOriginal_path());
        }
        // EXTRA_STEP_ID names the record's parentId when that is positive, otherwise its own id;
        // for example, a step with parentId 5 sends 5.
        if (repairedPic.getParentId() <= 0) {
            intent.putExtra("EXTRA_STEP_ID", repairedPic.getId());
        } else {
            intent.putExtra("EXTRA_STEP_ID", repairedPic.getParentId());
        }
        intent.putExtra("EXTRA_IS_RESTORE_HISTORY", true);
        // While the first-visit hint is visible, the next screen also gets IS_STRATEGY with title
        // 1 and function 2.
        if (picHintText.getVisibility() == View.VISIBLE) {
            intent.putExtra("IS_STRATEGY", true);
            intent.putExtra("SELECT_TITLE_ID", 1);
            intent.putExtra("SELECT_FUNCTION_ID", 2);
        }
        startActivity(intent);
        finish();
    }

    /**
     * True once the current player has its video prepared (RestoreVideoPreparedListener); until
     * then resuming or tapping play does not start it.
     */
    public boolean videoPrepared;

    /**
     * Runs the shared setup with parseParam true; only when a record was found does it create an
     * idle MediaPlayer, attach the seek listener and replace the handler. When initViews(true)
     * finds no record it has already called finish, so the early return skips player creation.
     */
    @Override
    public final void initViews() {
        // 禁止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        activityHelper.setItems(AiTaskLauncher.getInstance().getRandomFunctions(1));
        initViews(true);
        if (repairedPic == null) {
            return;
        }
        // 初始化MediaPlayer
        mediaPlayer = new MediaPlayer();
        videoPrepared = false;
        progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        // Created here, before onResume runs, so the progressUpdater posted by onResume and the
        // messages from saveImage both reach RestoreResultHandler on the main looper.
        handler = new RestoreResultHandler(this, Looper.getMainLooper());
    }

    /**
     * Stores the new item list and refreshes the share popup through HistoryRefreshTask only if
     * that popup is open. runOnUiThread runs the refresh at once on the main thread, or posts it
     * when called from another thread.
     */
    @Override
    public final void onItemsChanged(ArrayList items) {
        randomBeans = items;
        if (sharePopup != null && sharePopup.isShowing()) {
            runOnUiThread(new HistoryRefreshTask(this));
        }
    }

    /**
     * Chooses how a save or share of imagePath is carried out, passing type through unchanged (0:
     * save, then share popup; 1: save only; 2: save with the non-VIP popup; 3: direct share).
     * Watermark mode 1 copies the file as it is via saveAndShare, and mode 2 renders the QR poster
     * via saveImage. Any other mode follows the stored SHOW_AI_DIALOG value: 0 asks with the
     * dialog, 1 means saveAndShare, and anything else means saveImage.
     */
    public final void dispatchAction(int type) {
        if (FeatureUtils.getWatermarkMode() == 1) {
            saveAndShare(type, imagePath);
        } else if (FeatureUtils.getWatermarkMode() == 2) {
            saveImage(type);
        } else {
            int isAgree = AppPreferences.getInstance().getInt("SHOW_AI_DIALOG");
            if (isAgree == 0) {
                // Both dialog callbacks go on to save, but the choice is stored only when newState
                // is true. For example, picking the saveAndShare side with newState false saves
                // once, and the dialog appears again next time.
                AiHintDialog dialog = new AiHintDialog(mContext, new StatusListener() {
                    @Override
                    public void onEnabledChanged(boolean newState) {
                        if (newState) {
                            AppPreferences.getInstance().putInt(1, "SHOW_AI_DIALOG");
                        }
                        saveAndShare(type, imagePath);
                    }

                    @Override
                    public void onVisibleChanged(boolean newState) {
                        if (newState) {
                            AppPreferences.getInstance().putInt(2, "SHOW_AI_DIALOG");
                        }
                        saveImage(type);
                    }
                });
                // The checkbox is shown here, unlike the watermark button in onClick, which hides
                // it.
                dialog.agreeCheckBox.setVisibility(View.VISIBLE);
                dialog.show();
            } else if (isAgree == 1) {
                saveAndShare(type, imagePath);
            } else {
                saveImage(type);
            }
        }
    }

    /**
     * Save and share for type 51 videos. Type 0 hands the file to ShareVideo. Type 1 copies it
     * into the movies directory under a timestamped .mp4 name, broadcasts a media scan for that
     * copy and opens the share popup below view. Any other type does nothing.
     */
    public final void handleShareAction(int type, View view, String imagePath) {
        if (type == 0) {
            ShareVideo(imagePath);
        } else if (type == 1) {
            recordPath = new File(FileUtils.getMoviesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
            Intent intent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(imagePath, recordPath, Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(recordPath)));
            sendBroadcast(intent);
            // The popup is built once per activity, so its callback is whichever was given first:
            // PushHelper here or EmptyActionCallback in saveAndShare.
            if (sharePopup == null) {
                ConfirmCallback callback = new PushHelper();
                sharePopup = new SavePopup(this, callback);
            }
            SavePopup popup = sharePopup;
            HistoryAdapter adapter = popup.adapter;
            adapter.items = randomBeans;
            adapter.notifyDataSetChanged();
            popup.setAnimationStyle(R.style.PopupAnimation_top);
            popup.showAsDropDown(view, 0, 0, Gravity.BOTTOM);
            // 弹窗显示时调暗背景
            Activity activity = popup.activity;
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha = 0.3F;
            activity.getWindow().setAttributes(attributes);
        }
    }

    /**
     * Loads the record (from the extra_repaired intent extra when parseParam is true, otherwise
     * keeping repairedPic), binds views, builds the step list and renders step 0. It then sets up
     * the style list and the one-time guide. A missing record shows a toast and finishes before
     * any view is touched.
     */
    public final void initViews(boolean parseParam) {
        if (parseParam) {
            repairedPic = (RepairedPIC) getIntent().getSerializableExtra("extra_repaired");
        }
        if (repairedPic == null) {
            ToastHelper.showToast("未找到相关图片");
            finish();
            return;
        }
        // Starts as the passed record's path and is overwritten below with the path of step 0 once
        // the list is built.
        imagePath = repairedPic.getPath();
        repairText = findViewById(R.id.tv_repair);
        arrowImage = findViewById(R.id.img_jt);
        picHintText = findViewById(R.id.tv_pic_hint);
        picHintText.setText(AppState.title);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_share).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
        findViewById(R.id.ctl_strategy_pic).setOnClickListener(this);
        findViewById(R.id.ctl_again_pic).setOnClickListener(this);
        repairText.setOnClickListener(this);
        ConstraintLayout functionBottomLayout = findViewById(R.id.function_bottom);
        ConstraintLayout bottomLayout = findViewById(R.id.cl_bottom);
        videoTextureView = findViewById(R.id.texture_view);
        playImage = findViewById(R.id.img_play);
        progressBar = findViewById(R.id.seekBar);
        ConstraintLayout seekBarLayout = findViewById(R.id.ctl_frame);
        currentPositionText = findViewById(R.id.tv_current_position);
        totalPositionText = findViewById(R.id.tv_total_position);
        videoFaceLayout = findViewById(R.id.cl_video_face);
        videoSelectLayout = findViewById(R.id.fr_video_select);
        playImage.setOnClickListener(this);
        videoSelectLayout.setOnClickListener(this);
        roundedImage = findViewById(R.id.rounded);
        repairShowLayout = findViewById(R.id.ctn_ctl_repair_show_repair);
        // Measured in a posted runnable because width and height are zero until the first layout;
        // getLocationInWindow gives the window coordinates that dispatchTouchEvent compares
        // against.
        repairShowLayout.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                repairShowLayout.getLocationInWindow(location);
                repairShowRect = new Rect(
                        location[0],
                        location[1],
                        location[0] + repairShowLayout.getWidth(),
                        location[1] + repairShowLayout.getHeight()
                );
            }
        });
        repairPicView = findViewById(R.id.ivpc_repair);
        contentLayout = findViewById(R.id.cl_content);
        ivpcRepairLayout = findViewById(R.id.cl_ivpc_repair);
        markLayout = findViewById(R.id.cl_mark);
        qrCodeImage = findViewById(R.id.img_qrcode);
        titleText = findViewById(R.id.tv_title);
        // Modes 1 and 3 show the watermark button, mode 2 hides it, and any other mode leaves the
        // visibility set by the layout.
        if (FeatureUtils.getWatermarkMode() == 1 || FeatureUtils.getWatermarkMode() == 3) {
            findViewById(R.id.ctl_watermark).setVisibility(View.VISIBLE);
            findViewById(R.id.ctl_watermark).setOnClickListener(this);
        } else if (FeatureUtils.getWatermarkMode() == 2) {
            findViewById(R.id.ctl_watermark).setVisibility(View.GONE);
        }
        contentText = findViewById(R.id.tv_content);
        flag2Text = findViewById(R.id.tv_flag2);
        // A missing or unreadable font is ignored, and the label keeps its default typeface.
        try {
            AssetManager assetManager = RetouchApp.appContext.getAssets();
            Typeface typeface = Typeface.createFromAsset(assetManager, "fonts/mark.ttf");
            flag2Text.setTypeface(typeface);
        } catch (Exception e) {
        }
        // 直接使用传递过来的type值
        repairType = repairedPic.getType();
        AppUtils.getChannelName();
        titleText.setText("照片修复");
        System.out.println("type===========================" + repairType);
        faceRecycler = findViewById(R.id.recycler_face);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        faceRecycler.setLayoutManager(layoutManager);
        faceAdapter = new FaceHistoryAdapter(this, this);
        faceRecycler.setAdapter(faceAdapter);
        stepRecycler = findViewById(R.id.recycler_step);
        stepLayoutManager = new CenterLayoutManager();
        stepRecycler.setLayoutManager(stepLayoutManager);
        stepAdapter = new StepAdapter(this, this, stepLayoutManager, stepRecycler);
        stepRecycler.setAdapter(stepAdapter);
        int showImageHeight = this.imageHeight;
        int currentImageWidth = this.imageWidth;
        // The step list holds the root record's child steps, with the root inserted at index 0.
        // The root id is parentId when the record is a step, otherwise the record's own id; an own
        // id of 0 skips the child query. When the root lookup returns null, the passed record is
        // inserted at index 0 instead. Example: opening step 12 of root 5 gives [record 5,
        // children of 5...].
        List<RepairedPIC> pics = new ArrayList<>();
        RepairedPIC original;
        if (repairedPic.getParentId() > 0) {
            pics = RetouchDao.getInstance().queryRepairedStepPicsByParent(repairedPic.getParentId());
            original = RetouchDao.getInstance().queryRepairedPicById(repairedPic.getParentId());
        } else {
            if (repairedPic.getId() != 0) {
                pics = RetouchDao.getInstance().queryRepairedStepPicsByParent(repairedPic.getId());
            }
            original = RetouchDao.getInstance().queryRepairedPicById(repairedPic.getId());
        }
        // For video records the head entry is forced to type 51, so it is treated as a video too;
        // other types only set the 55 and 58 flags from repairType.
        if (repairType == 51) {
            if (original != null) {
                original.setType(51);
                pics.add(0, original);
            } else {
                repairedPic.setType(51);
                pics.add(0, repairedPic);
            }
        } else {
            // 根据type值判断不同的更多操作类型
            isMode55 = repairType == 55;
            isMode58 = repairType == 58;
            if (original != null) {
                pics.add(0, original);
            } else {
                pics.add(0, repairedPic);
            }
        }
        // Selecting index 0 here matters, because the rendering below and loadFaceList read
        // pics.get(selectedPosition).
        stepAdapter.pics = pics;
        stepAdapter.selectedPosition = 0;
        stepAdapter.recyclerView.scrollToPosition(0);
        stepAdapter.notifyDataSetChanged();
        // The flag is written as soon as it is read as false, so the arrow and hint appear on the
        // first visit only; while the hint is visible, repair-again intents carry IS_STRATEGY.
        if (!((Boolean) SharedPrefsHelper.getValue(false, "FIRST_RESTORE_HISTORY_HINT"))) {
            SharedPrefsHelper.putValue(true, "FIRST_RESTORE_HISTORY_HINT");
            arrowImage.setVisibility(View.VISIBLE);
            picHintText.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.GONE);
            picHintText.setVisibility(View.GONE);
        }
        // Any exception while rendering shows a toast and finishes the activity (for example, a
        // missing file that makes getWidth fail on a null bitmap), but the rest of this method
        // still runs.
        try {
            if (repairType == 51) {
                videoTextureView.setVisibility(View.VISIBLE);
                videoFaceLayout.setVisibility(View.VISIBLE);
                ivpcRepairLayout.setVisibility(View.GONE);
                faceRecycler.setVisibility(View.GONE);
                videoSelectLayout.setSelected(true);
                // Video layout: the original image becomes the rounded thumbnail and the
                // description text is anchored to the texture view; playback itself waits for
                // onSurfaceTextureAvailable.
                RequestManager requestManager = Glide.with(this);
                requestManager.load(stepAdapter.pics.get(stepAdapter.selectedPosition).getOriginal_path())
                        .centerCrop()
                        .into(roundedImage);
                imagePath = stepAdapter.pics.get(stepAdapter.selectedPosition).getPath();
                ConstraintLayout.LayoutParams contentLayoutParam = (ConstraintLayout.LayoutParams) contentText.getLayoutParams();
                contentLayoutParam.topToTop = R.id.texture_view;
                contentLayoutParam.leftToLeft = R.id.texture_view;
                contentLayoutParam.rightToRight = R.id.texture_view;
                contentText.setLayoutParams(contentLayoutParam);
            } else {
                videoTextureView.setVisibility(View.GONE);
                videoFaceLayout.setVisibility(View.GONE);
                ivpcRepairLayout.setVisibility(View.VISIBLE);
                // The remote parameter blessing_poster_qr_code is loaded as the watermark image;
                // when it is empty nothing is loaded, and watermarkBitmap has no value for
                // saveImage to use.
                String params = RemoteParams.loadParams().get("blessing_poster_qr_code");
                if (!TextUtils.isEmpty(params)) {
                    loadWatermark(params);
                }
                faceRecycler.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams ivpcRepairLayoutParam = (ConstraintLayout.LayoutParams) ivpcRepairLayout.getLayoutParams();
                ConstraintLayout.LayoutParams markLayoutParam = (ConstraintLayout.LayoutParams) markLayout.getLayoutParams();
                ConstraintLayout.LayoutParams repairPicViewLayoutParam = (ConstraintLayout.LayoutParams) repairPicView.getLayoutParams();
                // 获取原始图片和修复图片的位图
                Bitmap origin = ImageUtils2.loadBitmapFitSize(currentImageWidth, showImageHeight, pics.get(0).getOriginal_path());
                Bitmap currentBitmap = ImageUtils2.loadBitmapFitSize(currentImageWidth, showImageHeight, pics.get(0).getPath());
                // Both bitmaps were fitted into imageWidth by imageHeight, and the repaired
                // bitmap's size alone decides the frame, mark strip and picture sizes below.
                int width = currentBitmap.getWidth();
                int height = currentBitmap.getHeight();
                repairPicView.setBitmaps(origin, currentBitmap, width, height);
                // 计算新的宽高
                if (width < height) { // 宽小高大
                    // Portrait case: the mark strip is 11% of the width, and the frame height is
                    // first set to 63% of the display. The ratio of that height to the padded
                    // content height scales every size, and the frame height is then recomputed
                    // with the same ratio. Example with 20dp = 60 px on a 2000 px display: a
                    // 600x1000 bitmap gives mark 66, content 1066, padded 1126 and a ratio of
                    // about 1.119. That makes the picture 671x1119, the mark 73 high and the frame
                    // 738 wide and about 1260 high.
                    int mi = (int) (width * 0.11);
                    int contentHeight = height + mi;
                    int newContentHeight = DeviceUtils.dpToPx(20) + contentHeight;
                    ivpcRepairLayoutParam.height = (int) (DeviceUtils.getDisplayHeight() * 0.63);
                    float tempContentTempHeight = (float) ivpcRepairLayoutParam.height / newContentHeight;
                    ivpcRepairLayoutParam.width = (int) ((DeviceUtils.dpToPx(20) + width) * tempContentTempHeight);
                    markLayoutParam.width = (int) ((DeviceUtils.dpToPx(20) + width) * tempContentTempHeight);
                    repairPicViewLayoutParam.width = (int) (width * tempContentTempHeight);
                    repairPicViewLayoutParam.height = (int) (height * tempContentTempHeight);
                    markLayoutParam.height = (int) (mi * tempContentTempHeight);
                    ivpcRepairLayoutParam.height = (int) ((contentHeight + DeviceUtils.dpToPx(20)) * tempContentTempHeight);
                } else { // 宽大高小
                    // Landscape or square case: nothing is scaled. The mark strip is 11% of the
                    // height, and the frame adds 20dp to the width and to the height, so 1000x600
                    // gives mark 66 and a 1060x726 frame.
                    ivpcRepairLayoutParam.width = DeviceUtils.dpToPx(20) + width;
                    markLayoutParam.width = DeviceUtils.dpToPx(20) + width;
                    repairPicViewLayoutParam.width = width;
                    repairPicViewLayoutParam.height = height;
                    markLayoutParam.height = (int) (height * 0.11);
                    ivpcRepairLayoutParam.height = height + markLayoutParam.height + DeviceUtils.dpToPx(20);
                }
                ivpcRepairLayout.setLayoutParams(ivpcRepairLayoutParam);
                markLayout.setLayoutParams(markLayoutParam);
                repairPicView.setLayoutParams(repairPicViewLayoutParam);
                repairPicView.playRevealAnimation();
                imagePath = stepAdapter.pics.get(stepAdapter.selectedPosition).getPath();
                ConstraintLayout.LayoutParams contentLayoutParam = (ConstraintLayout.LayoutParams) contentText.getLayoutParams();
                contentLayoutParam.topToTop = R.id.cl_ivpc_repair;
                contentLayoutParam.leftToLeft = R.id.cl_ivpc_repair;
                contentLayoutParam.rightToRight = R.id.cl_ivpc_repair;
                contentText.setLayoutParams(contentLayoutParam);
                loadFaceList();
            }
            // Both layouts get these listeners, but onSurfaceTextureAvailable starts playback only
            // when repairType is 51.
            videoTextureView.setOnClickListener(this);
            videoTextureView.setSurfaceTextureListener(this);
        } catch (Exception e) {
            ToastHelper.showToast("未找到相关图片");
            // 发生异常时关闭当前Activity
            finish();
        }
        // 初始化适配器
        styleRecycler = findViewById(R.id.recyclerView);
        CenterLayoutManager styleLayoutManager = new CenterLayoutManager();
        styleRecycler.setLayoutManager(styleLayoutManager);
        styleAdapter = new FunctionHistoryAdapter(this, this);
        styleRecycler.setAdapter(styleAdapter);
        // A null shared list falls back to an empty one, so getFunctionsByTypeIds never gets null.
        selectedStyleIds = AppState.integerList;
        if (selectedStyleIds == null) {
            selectedStyleIds = new ArrayList<>();
        }
        styleAdapter.functions = AiTaskLauncher.getFunctionsByTypeIds(selectedStyleIds);
        styleAdapter.notifyDataSetChanged();
        DurationPage durationPage = (DurationPage) presenter;
        // Loads history through the DurationPage presenter on BasePresenter's task runner;
        // createPresenter is what makes this cast hold.
        BasePresenter.runTask(new HistoryLoader(durationPage));
        // 创建 GuideListeners 对象，并设置事件监听器
        GuideListeners listeners = new GuideListeners();
        listeners.clickListener = new ControlClickListener(this);
        // 创建 GuideConfig 对象，一个 GuideConfig 对象对应一张新手引导图
        GuideConfig config = new GuideConfig();
        config.cancelable = false;
        GuideStep step = new GuideStep(repairPicView, 0);
        // 设置事件监听器
        step.listeners = listeners;
        // 将 GuideStep 对象添加到 GuideConfig 中的步骤列表中
        config.steps.add(step);
        int[] viewIds = new int[0];
        // 设置布局文件资源 ID
        config.layoutRes = R.layout.guide_restore_history;
        // viewIds包含要高亮显示的视图的 ID
        config.viewIds = viewIds;
        config.layoutListener = new ScareViewBinder(this);
        // 创建 GuideBuilder 对象，并设置相关参数
        GuideBuilder builder = new GuideBuilder(this);
        // 将 活动名 作为 SharedPreferences 的 key
        builder.label = this.getClass().getSimpleName().concat("RESTORE_HISTORY");
        // 将 GuideConfig 对象添加到 GuideBuilder 中
        builder.configs.add(config);
        // 设置 GuideCallback 回调接口
        builder.callback = new ScareActivityCallback(this);
        // The label built above ends with RESTORE_HISTORY, so it is never empty and this check
        // does not fire here.
        if (TextUtils.isEmpty(builder.label)) {
            throw new IllegalArgumentException("the param 'label' is missing, please call setLabel()");
        }
        GuideHelper helper = new GuideHelper(builder);
        guideHelper = helper;
        // 引导图尚未显示过时才显示
        String label = helper.label;
        // The label, RepairRestoreHistoryActivityRESTORE_HISTORY, keys a shown count in
        // helper.prefs; at 0 the show task is posted to the container, so it runs on a later
        // main-thread turn.
        int shownCount = helper.prefs.getInt(label, 0);
        if (shownCount < 1) {
            GuideShowTask showTask = new GuideShowTask(helper, shownCount);
            helper.container.post(showTask);
        }
    }

    // 加载水印
    public final void loadWatermark(String watermarkUrl) {
        // 检查Activity状态
        if (isFinishing() || isDestroyed()) {
            // Glide.with refuses a destroyed activity, so the load is skipped once the activity is
            // finishing or destroyed.
            Log.w("照片修复", "Activity已销毁，跳过Glide请求");
            return;
        }
        // 清理之前的watermarkTarget
        if (watermarkTarget != null) {
            // Clearing the previous target cancels its pending request, so repeated calls from
            // showPicAt cannot let an older response overwrite qrCodeImage and watermarkBitmap; a
            // failure here is only logged.
            try {
                Glide.with(this).clear(watermarkTarget);
            } catch (Exception e) {
                Log.e("照片修复", "清理之前的watermarkTarget失败", e);
            }
        }
        // 创建新的弱引用Target
        watermarkTarget = new WatermarkTarget(this);
        // 使用弱引用Target避免内存泄漏，并限制图片尺寸
        try {
            // Any exception while starting the load is logged, and the current watermark stays as
            // it was.
            Glide.with(this)
                    .asBitmap()
                    .downsample(DownsampleStrategy.CENTER_INSIDE) // 限制图片大小
                    .load(watermarkUrl)
                    .into(watermarkTarget);
        } catch (Exception e) {
            Log.e("照片修复", "Glide加载图片失败", e);
        }
    }

    /**
     * 加载人脸对比列表
     */
    public final void loadFaceList() {
        // The first pair is always the selected step's (path, original_path). Its describe JSON,
        // an array of {"new": ..., "old": ...} objects, adds one (new, old) pair per entry; for
        // example, [{"new":"a.jpg","old":"b.jpg"}] yields two entries, and missing keys give empty
        // strings. Any failure partway through, a null element included, keeps the pairs added so
        // far, and every branch resets the adapter to index 0.
        ArrayList<RestoreHistoryFaceBean> faceList = new ArrayList<>();
        faceList.add(new RestoreHistoryFaceBean(stepAdapter.pics.get(stepAdapter.selectedPosition).getPath(), stepAdapter.pics.get(stepAdapter.selectedPosition).getOriginal_path()));
        if (stepAdapter.pics.get(stepAdapter.selectedPosition).getDescribe() != null && !stepAdapter.pics.get(stepAdapter.selectedPosition).getDescribe().isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(stepAdapter.pics.get(stepAdapter.selectedPosition).getDescribe());
                for (int i = 0; i < jsonArray.length(); i++) {
                    // 获取每个JSON对象
                    JSONObject json = jsonArray.optJSONObject(i);
                    // 从JSON对象中获取新图和旧图
                    String describeText = json.optString("new");
                    String describe = json.optString("old");
                    faceList.add(new RestoreHistoryFaceBean(describeText, describe));
                }
                faceAdapter.faces = faceList;
                faceAdapter.selectedPosition = 0;
                faceAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                faceAdapter.faces = faceList;
                faceAdapter.selectedPosition = 0;
                faceAdapter.notifyDataSetChanged();
            }
        } else {
            faceAdapter.faces = faceList;
            faceAdapter.selectedPosition = 0;
            faceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Touches inside repairShowRect, and any touch once dialogShown is true, pass through.
     * Elsewhere, a new user whose FIRST_RESTORE_HISTORY flag is still true (the default) gets the
     * questionnaire on ACTION_DOWN, and that event is consumed; the later move and up events of
     * the gesture still pass through.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isShow = repairShowRect.contains((int) ev.getX(), (int) ev.getY());
        if (isShow) {
            return super.dispatchTouchEvent(ev);
        } else {
            if (dialogShown) {
                return super.dispatchTouchEvent(ev);
            } else {
                Boolean isFirst = (Boolean) SharedPrefsHelper.getValue(true, "FIRST_RESTORE_HISTORY");
                if (isFirst && UserHelper.getCurrentUser().isNewUser() && (ev.getAction() == MotionEvent.ACTION_DOWN)) {
                    if (strategyDialog == null) {
                        strategyDialog = new QuestionnaireDialog(this, this);
                    }
                    strategyDialog.show();
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            }
        }
    }

    /**
     * DurationPage is required here, because progressUpdater and initViews cast presenter to it.
     */
    @Override
    public final BasePresenter createPresenter() {
        return new DurationPage();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_repair_restore_history;
    }

    @Override
    public final void onFunctionClick(int id) {
        RepairNavigator.openPreviewActivity(this, id);
    }

    public final void showError(int code) {
        ErrorHelper.handleError(this, code);
    }

    /**
     * Repair-again for photo steps. It passes the selected step's path as it is, with the same
     * EXTRA_STEP_ID and hint-dependent strategy extras as openRepairAgain, then finishes.
     */
    public final void openRepairFromCurrent() {
        Intent intent = new Intent(this, RepairRestoreActivity.class);
        intent.putExtra("extra_current_path", stepAdapter.pics.get(stepAdapter.selectedPosition).getPath());
        if (repairedPic.getParentId() <= 0) {
            intent.putExtra("EXTRA_STEP_ID", repairedPic.getId());
        } else {
            intent.putExtra("EXTRA_STEP_ID", repairedPic.getParentId());
        }
        intent.putExtra("EXTRA_IS_RESTORE_HISTORY", true);
        if (picHintText.getVisibility() == View.VISIBLE) {
            intent.putExtra("IS_STRATEGY", true);
            intent.putExtra("SELECT_TITLE_ID", 1);
            intent.putExtra("SELECT_FUNCTION_ID", 2);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Switches the display to pics.get(position), and type and both mode flags replace the
     * screen's current ones. loadFaceList reads stepAdapter.selectedPosition rather than position,
     * so the adapter's selection should already equal position when this is called. Unlike
     * initViews, a failure here only shows a toast and the activity stays open.
     */
    public final void showPicAt(String content, int position, int type, boolean isMode55, boolean isMode58) {
        repairType = type;
        this.isMode55 = isMode55;
        this.isMode58 = isMode58;
        try {
            if (type == 51) {
                videoTextureView.setVisibility(View.VISIBLE);
                videoFaceLayout.setVisibility(View.VISIBLE);
                ivpcRepairLayout.setVisibility(View.GONE);
                faceRecycler.setVisibility(View.GONE);
                videoSelectLayout.setSelected(true);
                Glide.with(this)
                        .load(stepAdapter.pics.get(position).getOriginal_path())
                        .centerCrop()
                        .into(roundedImage);
                // imagePath must be set before startVideo, which uses it as the data source;
                // without a surface yet, onSurfaceTextureAvailable starts the same path later.
                imagePath = stepAdapter.pics.get(position).getPath();
                // 当更换图片时，如果Surface已经创建，重新播放视频
                if (surfaceTexture != null) {
                    startVideo(surfaceTexture);
                }
                ConstraintLayout.LayoutParams contentLayoutParam = (ConstraintLayout.LayoutParams) contentText.getLayoutParams();
                contentLayoutParam.topToTop = R.id.texture_view;
                contentLayoutParam.leftToLeft = R.id.texture_view;
                contentLayoutParam.rightToRight = R.id.texture_view;
                contentText.setLayoutParams(contentLayoutParam);
            } else {
                videoTextureView.setVisibility(View.GONE);
                videoFaceLayout.setVisibility(View.GONE);
                ivpcRepairLayout.setVisibility(View.VISIBLE);
                String params = RemoteParams.loadParams().get("blessing_poster_qr_code");
                if (!TextUtils.isEmpty(params)) {
                    loadWatermark(params);
                }
                faceRecycler.setVisibility(View.VISIBLE);
                // 当切换到非视频图片时，确保释放视频资源（使用锁避免并发冲突）
                synchronized (PlayerLock.LOCK) {
                    // After this release mediaPlayer is null, so togglePlayback, onPause and
                    // onResume skip it until a video step calls startVideo again.
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
                imagePath = stepAdapter.pics.get(position).getPath();
                ConstraintLayout.LayoutParams ivpcRepairLayoutParam = (ConstraintLayout.LayoutParams) ivpcRepairLayout.getLayoutParams();
                ConstraintLayout.LayoutParams markLayoutParam = (ConstraintLayout.LayoutParams) markLayout.getLayoutParams();
                ConstraintLayout.LayoutParams repairPicViewLayoutParam = (ConstraintLayout.LayoutParams) repairPicView.getLayoutParams();
                // 获取原始图片和修复图片的位图
                String originalPath = stepAdapter.pics.get(position).getOriginal_path();
                Bitmap origin = ImageUtils2.loadBitmapFitSize(imageWidth, imageHeight, originalPath);
                String path = stepAdapter.pics.get(position).getPath();
                Bitmap currentBitmap = ImageUtils2.loadBitmapFitSize(imageWidth, imageHeight, path);
                // The sizing below repeats the portrait and landscape rules from initViews,
                // applied to the newly selected bitmap.
                int width = currentBitmap.getWidth();
                int height = currentBitmap.getHeight();
                repairPicView.setBitmaps(origin, currentBitmap, width, height);
                // 计算新的宽高
                if (width < height) { // 宽小高大
                    int mi = (int) (width * 0.11);
                    int contentHeight = height + mi;
                    int newContentHeight = DeviceUtils.dpToPx(20) + contentHeight;
                    ivpcRepairLayoutParam.height = (int) (DeviceUtils.getDisplayHeight() * 0.63);
                    float tempContentTempHeight = (float) ivpcRepairLayoutParam.height / newContentHeight;
                    ivpcRepairLayoutParam.width = (int) ((DeviceUtils.dpToPx(20) + width) * tempContentTempHeight);
                    markLayoutParam.width = (int) ((DeviceUtils.dpToPx(20) + width) * tempContentTempHeight);
                    repairPicViewLayoutParam.width = (int) (width * tempContentTempHeight);
                    repairPicViewLayoutParam.height = (int) (height * tempContentTempHeight);
                    markLayoutParam.height = (int) (mi * tempContentTempHeight);
                    ivpcRepairLayoutParam.height = (int) ((contentHeight + DeviceUtils.dpToPx(20)) * tempContentTempHeight);
                } else { // 宽大高小
                    ivpcRepairLayoutParam.width = DeviceUtils.dpToPx(20) + width;
                    markLayoutParam.width = DeviceUtils.dpToPx(20) + width;
                    repairPicViewLayoutParam.width = width;
                    repairPicViewLayoutParam.height = height;
                    markLayoutParam.height = (int) (height * 0.11);
                    ivpcRepairLayoutParam.height = height + markLayoutParam.height + DeviceUtils.dpToPx(20);
                }
                ivpcRepairLayout.setLayoutParams(ivpcRepairLayoutParam);
                markLayout.setLayoutParams(markLayoutParam);
                repairPicView.setLayoutParams(repairPicViewLayoutParam);
                repairPicView.playRevealAnimation();
                ConstraintLayout.LayoutParams contentLayoutParam = (ConstraintLayout.LayoutParams) contentText.getLayoutParams();
                contentLayoutParam.topToTop = R.id.cl_ivpc_repair;
                contentLayoutParam.leftToLeft = R.id.cl_ivpc_repair;
                contentLayoutParam.rightToRight = R.id.cl_ivpc_repair;
                contentText.setLayoutParams(contentLayoutParam);
                loadFaceList();
            }
            // 显示描述文本
            if (TextUtils.isEmpty(content)) {
                // A null or empty description hides the text view.
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(content);
            }
        } catch (Exception e) {
            ToastHelper.showToast("未找到相关图片");
            e.printStackTrace();
        }
    }

    /**
     * For types 0, 1 and 2, copies imagePath into the pictures directory under a timestamped .jpg
     * name and broadcasts a media scan for the copy. Type 0 then opens the share popup, type 2
     * opens the non-VIP popup comparing the copy with and without a watermark, and type 1 stops
     * there. Type 3 only calls SharePic, without copying, and other types do nothing.
     */
    public final void saveAndShare(int type, String imagePath) {
        if (type == 0) {
            // 生成保存路径并通知媒体库，然后弹出分享弹窗
            String savePath = new File(FileUtils.getPicturesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            Intent intent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(imagePath, savePath, Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(savePath)));
            sendBroadcast(intent);
            // Created once; see handleShareAction for which callback the shared popup keeps.
            if (sharePopup == null) {
                ConfirmCallback callback = new EmptyActionCallback();
                sharePopup = new SavePopup(this, callback);
            }
            SavePopup popup = sharePopup;
            HistoryAdapter adapter = popup.adapter;
            adapter.items = randomBeans;
            adapter.notifyDataSetChanged();
            ConstraintLayout anchor = contentLayout;
            popup.setAnimationStyle(R.style.PopupAnimation_top);
            popup.showAsDropDown(anchor, 0, 0, Gravity.BOTTOM);
            Activity activity = popup.activity;
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha = 0.3F;
            activity.getWindow().setAttributes(attributes);
        } else if (type == 1) {
            // 生成保存路径并通知媒体库
            String savePath = new File(FileUtils.getPicturesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            Intent intent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(imagePath, savePath, Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(savePath)));
            sendBroadcast(intent);
        } else if (type == 2) {
            // 生成保存路径并通知媒体库，然后弹出非会员保存弹窗
            String savePath = new File(FileUtils.getPicturesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            Intent intent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(imagePath, savePath, Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(savePath)));
            sendBroadcast(intent);
            ConstraintLayout anchor = contentLayout;
            // The non-VIP popup and its RestoreHistoryParams callback are created on the first
            // type 2 save and reused afterwards.
            if (savePopup == null) {
                RestoreHistoryParams callback = new RestoreHistoryParams(this, savePath);
                savePopup = new NoVipSavePopup(this, callback);
            }
            NoVipSavePopup popup = savePopup;
            HistoryAdapter adapter = popup.adapter;
            adapter.items = randomBeans;
            adapter.notifyDataSetChanged();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) popup.ivpc_repair.getLayoutParams();
            int maxWidth = popup.popupWidth;
            int maxHeight = popup.popupHeight;
            // The copy is decoded twice at the popup's size, once left plain and once passed
            // through addWatermark, so the comparison shows both versions of one file; the view is
            // then sized to the watermarked bitmap.
            Bitmap bitmap = ImageUtils2.loadBitmapFitSize(maxWidth, maxHeight, savePath);
            Bitmap watermarked = ImageUtils.addWatermark(ImageUtils2.loadBitmapFitSize(maxWidth, maxHeight, savePath));
            TextIVPicConstract picView = popup.ivpc_repair;
            int width = watermarked.getWidth();
            int height = watermarked.getHeight();
            int labelColor = ImageUtils.getColor(R.color.themeSub);
            picView.firstBitmap = bitmap;
            picView.secondBitmap = watermarked;
            picView.viewWidth = width;
            picView.viewHeight = height;
            picView.leftText = "水印版";
            picView.rightText = "珍藏版";
            // -1 is the color int 0xFFFFFFFF (white) for the left label; the right label uses the
            // themeSub resource color.
            picView.leftColor = -1;
            picView.rightColor = labelColor;
            picView.requestLayout();
            layoutParams.width = watermarked.getWidth();
            layoutParams.height = watermarked.getHeight();
            popup.ivpc_repair.setLayoutParams(layoutParams);
            // 对比揭示动画
            TextIVPicConstract revealView = popup.ivpc_repair;
            // The reveal restarts from 0 on every show. It runs to 1 with fullRange and to 0.93
            // otherwise, over 2 s.
            revealView.progress = 0.0F;
            if (revealView.fullRange) {
                revealView.maxProgress = 1.0F;
            } else {
                revealView.maxProgress = 0.93F;
            }
            revealView.animator = ValueAnimator.ofFloat(0.0F, revealView.maxProgress);
            revealView.animator.addUpdateListener(new TextIVPicAnimListener(revealView));
            revealView.animator.addListener(new AnimationEndListener(revealView));
            revealView.animator.setDuration(2000L);
            revealView.animator.start();
            popup.setAnimationStyle(R.style.PopupAnimation_top);
            popup.showAsDropDown(anchor, 0, 0, Gravity.BOTTOM);
            Activity activity = popup.activity;
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha = 0.3F;
            activity.getWindow().setAttributes(attributes);
        } else if (type == 3) { // 直接分享操作
            SharePic(imagePath);
        }
    }

    /**
     * 保存图片
     */
    public final void saveImage(int type) {
        // The progress dialog is created once and reused; its hint says sharing for type 3 and
        // saving for every other type.
        if (null == loadingHelper) {
            loadingHelper = new ProgressDialog2(this, getString(R.string.progress_hint_save), false, false);
        }
        // 显示"处理中"对话框，便于用户知晓状态
        if (type == 3) {
            loadingHelper.setHint("正在分享....请稍后 ~");
        } else {
            loadingHelper.setHint("正在保存....请稍后 ~");
        }
        loadingHelper.showDialog();
        // On a TaskExecutor thread, the image at imagePath is read with its orientation applied,
        // combined with watermarkBitmap into a photo card and saved through RemoteApi; imagePath
        // is read when the task runs, not when it was submitted. A non-empty result posts what 1
        // with the returned string and the type. A TaskException posts what 4 with its message. An
        // empty result posts nothing.
        TaskExecutor.getInstance().submit(() -> {
            try {
                // 合成海报水印后保存
                String result = RemoteApi.getInstance().saveBitmap(ImageUtils.buildPhotoCard(ImageUtils2.loadBitmapWithOrientation(imagePath), watermarkBitmap));
                if (!TextUtils.isEmpty(result)) {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = result;
                    message.arg1 = type;
                    handler.sendMessage(message);
                }
            } catch (TaskException exception) {
                Message message = handler.obtainMessage();
                message.obj = exception.getMessage();
                message.what = 4;
                message.arg1 = type;
                handler.sendMessage(message);
            }
        });
    }

    /***
     * 非会员去开通会员，会员去购买时光币
     */
    public static void openPaymentOrDiamonds(RepairRestoreHistoryActivity activity) {
        if (!UserHelper.isVip()) {
            PayActivity.startWithOrigin(activity, "OLD_PHOTO");
        } else {
            Intent intent = new Intent(activity, DiaMondsActivity.class);
            intent.putExtra("order_from", "AI_MOTION_RESTORE_HISTORY");
            activity.startActivity(intent);
        }
    }

    /**
     * Looks up the first AppState model titled AI魔法修复-赠送. If one exists, it shows the activity
     * helper and runs RestoreFreeTask with a one-element list; with no match, nothing happens.
     */
    public static void downloadGiftModel(RepairRestoreHistoryActivity activity) {
        ArrayList<AIModel> aiModels = new ArrayList<>();
        for (AIModel model : AppState.aiModels) {
            if ("AI魔法修复-赠送".equals(model.title)) {
                aiModels.add(model);
                break;
            }
        }
        if (!aiModels.isEmpty()) {
            activity.activityHelper.show();
            TaskExecutor.getInstance().submit(new RestoreFreeTask(activity, aiModels));
        }
    }

    /**
     * Static accessors that take the activity explicitly; all three return the same mContext.
     */
    public static Context contextOf(RepairRestoreHistoryActivity activity) {
        return activity.mContext;
    }

    public static Context contextFor(RepairRestoreHistoryActivity activity) {
        return activity.mContext;
    }

    public static Context contextFrom(RepairRestoreHistoryActivity activity) {
        return activity.mContext;
    }

    /**
     * Without storage permission this only requests it and returns, so this call does not save;
     * with permission it saves through dispatchAction(1).
     */
    public final void requestStoragePermission() {
        if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
            return;
        }
        dispatchAction(1);
    }

    /**
     * Handles share (type 0), save (type 1) or repair-again (type 2) for type 55 and 58 records,
     * based on the selected step's parms JSON. isFree false acts at once. isFree true with a
     * positive costPoint asks for confirmation through CheckConfirmDialog and hands the rest,
     * originId included, to RestoreConfirmTask. isFree true with costPoint 0 or less rewrites
     * parms to isFree false and costPoint 0, stores them, then acts. Parms that fail to parse end
     * the call silently.
     */
    public final void handleFreeOrPay(View view, int type, int originId) {
        RepairedPIC currentPic = stepAdapter.pics.get(stepAdapter.selectedPosition);
        String parmsString = currentPic.getParms();
        JSONObject parms;
        int costPoint;
        // 检查是否免费或需要支付
        try {
            parms = new JSONObject(parmsString);
            boolean isFree = parms.optBoolean("isFree", false);
            costPoint = parms.optInt("costPoint", 0);
            if (!isFree) {
                // 不是免费，根据类型执行操作
                if (type == 2) {
                    openRepairFromCurrent();
                    return;
                }
                // Saving needs storage permission; without it the request is made and this call
                // ends. With it, type 1 uses dispatchAction(0), so the share popup follows the
                // save.
                if (type == 1) {
                    if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
                        return;
                    }
                    dispatchAction(0);
                    return;
                }
                dispatchAction(3);
                return;
            }
            // Example: {"isFree":true,"costPoint":20} shows a dialog whose message asks for 20
            // coins and whose right-hand text is "20".
            if (costPoint > 0) {
                // 需要支付
                String message = "使用或保存高清修复功能，需消耗" + costPoint + "时光币";
                String rightText = "" + costPoint;
                CheckConfirmDialog dialog = new CheckConfirmDialog(mContext, message, rightText, "SHOW_RESTORE_DIAMONDS_DIALOG", new RestoreConfirmTask(this, costPoint, parms, currentPic, originId, type, view));
                dialog.show();
                return;
            }
        } catch (JSONException e) {
            return;
        }
        // 免费，直接更新参数
        try {
            parms.put("isFree", false);
            parms.put("costPoint", 0);
            currentPic.setParms(parms.toString());
            // 更新数据库中的参数和路径
            if (stepAdapter.selectedPosition == 0) {
                // 选中首位图片时，同时更新第二张图片
                if (stepAdapter.pics.size() > 1) {
                    RepairedPIC firstPic = stepAdapter.pics.get(1);
                    firstPic.setParms(parms.toString());
                    RetouchDao.getInstance().updateRepairedStepPic(firstPic.getPath(), parms.toString(), firstPic.getId());
                }
                RetouchDao.getInstance().updatePathAndParms(currentPic.getPath(), parms.toString(), currentPic.getId());
            } else if (stepAdapter.selectedPosition == 1) {
                // 选中第二位图片时，同时更新首位图片
                RepairedPIC firstPic = stepAdapter.pics.get(0);
                firstPic.setParms(parms.toString());
                RetouchDao.getInstance().updatePathAndParms(firstPic.getPath(), parms.toString(), firstPic.getId());
                RetouchDao.getInstance().updateRepairedStepPic(currentPic.getPath(), parms.toString(), currentPic.getId());
            } else {
                RetouchDao.getInstance().updateRepairedStepPic(currentPic.getPath(), parms.toString(), currentPic.getId());
            }
        } catch (JSONException e) {
        }
        // Reached only with costPoint 0 or less, because a positive cost returned after showing
        // the dialog and isFree false returned earlier.
        TaskExecutor.getInstance().submit(new DiamondRefreshTask(costPoint));
        // 根据选择执行相应操作
        if (type == 2) {
            openRepairFromCurrent();
        } else if (type == 1) {
            if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
            } else {
                dispatchAction(0);
            }
        } else {
            dispatchAction(3);
        }
    }

    /**
     * The same share (0), save (1) and repair-again (2) flow for type 51 videos. isFree true for a
     * VIP user, or with costPoint 0 or less, rewrites parms to isFree false and costPoint 0 and
     * stores them before acting. isFree true with a positive cost for a non-VIP user opens the
     * confirmation dialog with PayAndRepairTask. isFree false acts at once, and unparseable parms
     * end the call without action.
     */
    public final void handlePayAction(View view, int type) {
        RepairedPIC currentPic = stepAdapter.pics.get(stepAdapter.selectedPosition);
        String parmsString = currentPic.getParms();
        // 检查是否免费或需要支付
        try {
            JSONObject parms = new JSONObject(parmsString);
            boolean isFree = parms.optBoolean("isFree", false);
            int costPoint = parms.optInt("costPoint", 0);
            if (isFree) {
                if (UserHelper.isVip()) {
                    // 会员，直接更新参数
                    try {
                        parms.put("isFree", false);
                        parms.put("costPoint", 0);
                        currentPic.setParms(parms.toString());
                        // 更新数据库中的参数和路径
                        if (stepAdapter.selectedPosition == 0) {
                            // 选中首位图片时，同时更新第二张图片
                            if (stepAdapter.pics.size() > 1) {
                                RepairedPIC firstPic = stepAdapter.pics.get(1);
                                firstPic.setParms(parms.toString());
                                RetouchDao.getInstance().updateRepairedStepPic(firstPic.getPath(), parms.toString(), firstPic.getId());
                            }
                            RetouchDao.getInstance().updatePathAndParms(currentPic.getPath(), parms.toString(), currentPic.getId());
                        } else if (stepAdapter.selectedPosition == 1) {
                            // 选中第二位图片时，同时更新首位图片
                            RepairedPIC firstPic = stepAdapter.pics.get(0);
                            firstPic.setParms(parms.toString());
                            RetouchDao.getInstance().updatePathAndParms(firstPic.getPath(), parms.toString(), firstPic.getId());
                            RetouchDao.getInstance().updateRepairedStepPic(currentPic.getPath(), parms.toString(), currentPic.getId());
                        } else {
                            RetouchDao.getInstance().updateRepairedStepPic(currentPic.getPath(), parms.toString(), currentPic.getId());
                        }
                    } catch (JSONException e) {
                    }
                    // The VIP path refreshes with DiamondsRefreshTask and the costPoint read from
                    // parms, which can be positive here.
                    TaskExecutor.getInstance().submit(new DiamondsRefreshTask(costPoint));
                    // 根据选择执行相应操作
                    if (type == 2) {
                        openRepairAgain();
                    } else {
                        // 视频正在播放
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            // While the video plays, the whole file goes through handleShareAction
                            // without a frame being taken.
                            handleShareAction(type, view, imagePath);
                            return;
                        }
                        if (type == 1) {
                            try {
                                // 截取当前视频帧并保存
                                Bitmap bitmap = VideoFrameUtil.extractFrame(stepAdapter.pics.get(stepAdapter.selectedPosition).getPath(), currentSecond * 1000);
                                // This local imagePath names the frame file and shadows the field
                                // only inside the block; requestStoragePermission and the
                                // handleShareAction call below both work with the field.
                                String imagePath = new File(FileUtils.getInternalDir("repaired"),
                                        System.currentTimeMillis() + ".jpg").getAbsolutePath();
                                FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap, imagePath);
                                requestStoragePermission();
                            } catch (IOException ignored) {
                            }
                        }
                        handleShareAction(type, view, imagePath);
                    }
                } else if (costPoint > 0) {
                    // 需要支付
                    String message = "使用或保存Ai动态修复功能，需消耗" + costPoint + "时光币";
                    String rightText = "" + costPoint;
                    // Example: costPoint 30 for a non-VIP user yields a dialog asking for 30
                    // coins; PayAndRepairTask receives the parms, the current step, the type and
                    // the view.
                    CheckConfirmDialog dialog = new CheckConfirmDialog(mContext, message, rightText, "SHOW_RESTORE_DIAMONDS_DIALOG", new PayAndRepairTask(RepairRestoreHistoryActivity.this, costPoint, parms, currentPic, type, view));
                    dialog.show();
                } else {
                    // 免费，直接更新参数
                    try {
                        parms.put("isFree", false);
                        parms.put("costPoint", 0);
                        currentPic.setParms(parms.toString());
                        // 更新数据库中的参数和路径
                        if (stepAdapter.selectedPosition == 0) {
                            // 选中首位图片时，同时更新第二张图片
                            if (stepAdapter.pics.size() > 1) {
                                RepairedPIC firstPic = stepAdapter.pics.get(1);
                                firstPic.setParms(parms.toString());
                                RetouchDao.getInstance().updateRepairedStepPic(firstPic.getPath(), parms.toString(), firstPic.getId());
                            }
                            RetouchDao.getInstance().updatePathAndParms(currentPic.getPath(), parms.toString(), currentPic.getId());
                        } else if (stepAdapter.selectedPosition == 1) {
                            // 选中第二位图片时，同时更新首位图片
                            RepairedPIC firstPic = stepAdapter.pics.get(0);
                            firstPic.setParms(parms.toString());
                            RetouchDao.getInstance().updatePathAndParms(firstPic.getPath(), parms.toString(), firstPic.getId());
                            RetouchDao.getInstance().updateRepairedStepPic(currentPic.getPath(), parms.toString(), currentPic.getId());
                        } else {
                            RetouchDao.getInstance().updateRepairedStepPic(currentPic.getPath(), parms.toString(), currentPic.getId());
                        }
                    } catch (JSONException e) {
                    }
                    // The free path refreshes with DiamondsUpdateTask instead, and its costPoint
                    // is 0 or less here.
                    TaskExecutor.getInstance().submit(new DiamondsUpdateTask(costPoint));
                    // 根据选择执行相应操作
                    if (type == 2) {
                        openRepairAgain();
                    } else {
                        // 视频正在播放
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            handleShareAction(type, view, imagePath);
                            return;
                        }
                        if (type == 1) {
                            try {
                                // 截取当前视频帧并保存
                                Bitmap bitmap = VideoFrameUtil.extractFrame(stepAdapter.pics.get(stepAdapter.selectedPosition).getPath(), currentSecond * 1000);
                                String imagePath = new File(FileUtils.getInternalDir("repaired"),
                                        System.currentTimeMillis() + ".jpg").getAbsolutePath();
                                FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap, imagePath);
                                requestStoragePermission();
                            } catch (IOException ignored) {
                            }
                        }
                        handleShareAction(type, view, imagePath);
                    }
                }
            } else {
                // 不是免费，根据类型执行操作
                if (type == 2) {
                    // Records that are already unlocked skip every parms change and go straight to
                    // the action.
                    openRepairAgain();
                } else {
                    // 视频正在播放
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        handleShareAction(type, view, imagePath);
                        return;
                    }
                    if (type == 1) {
                        try {
                            // 截取当前视频帧并保存
                            Bitmap bitmap = VideoFrameUtil.extractFrame(stepAdapter.pics.get(stepAdapter.selectedPosition).getPath(), currentSecond * 1000);
                            String imagePath = new File(FileUtils.getInternalDir("repaired"),
                                    System.currentTimeMillis() + ".jpg").getAbsolutePath();
                            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap, imagePath);
                            requestStoragePermission();
                        } catch (IOException ignored) {
                        }
                    }
                    handleShareAction(type, view, imagePath);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * con only controls the thank-you toast; the feedback is submitted on TaskExecutor in every
     * case, with i as the type and reasons as the content.
     */
    public final void onQuestionnaireFeedback(int i, String reasons, boolean con) {
        if (con) {
            ToastHelper.showToast("感谢您的反馈");
        }
        TaskExecutor.getInstance().submit(new FeedbackTask(i, reasons));
    }

    /**
     * Follow-up for a dissatisfied questionnaire answer: logs a click labelled with the chosen
     * function (ids 1 to 6; any other id gets an empty label), then reopens the repair screen on
     * that function and finishes.
     */
    public final void jumpToFunction(int functionId, int functionItem) {
        String actionLog = "";
        // 根据传入的参数赋值actionLog
        switch (functionId) {
            case 1:
                actionLog = "高级修复";
                break;
            case 2:
                actionLog = "基础修复";
                break;
            case 3:
                actionLog = "脸部精修";
                break;
            case 4:
                actionLog = "划痕专修";
                break;
            case 5:
                actionLog = "照片上色";
                break;
            case 6:
                actionLog = "更多操作";
                break;
            default:
                actionLog = ""; // 默认值
                break;
        }
        // 创建包含functionId信息的日志字符串
        String logMessage = "问卷调查-不满意-跳转至:".concat(actionLog);
        // 调用setClicksEvent方法传入拼接后的日志字符串
        setClicksEvent(logMessage);
        Intent intent = new Intent(this, RepairRestoreActivity.class);
        // Video records send a frame: a paused player gives the frame at currentSecond, while a
        // playing or missing player gives the live position or 0, saved as a JPEG under the
        // external repaired directory. An IOException falls back to the step's original_path, and
        // an empty path falls back to imagePath.
        if (repairType == 51) {
            String path;
            try {
                path = new File(FileUtils.getExternalAppDir("repaired"), System.currentTimeMillis() + ".jpg").getAbsolutePath();
                Bitmap bitmap;
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    bitmap = VideoFrameUtil.extractFrame(stepAdapter.pics.get(stepAdapter.selectedPosition).getPath(), currentSecond * 1000);
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap, path);
                } else {
                    int currentPosition = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
                    bitmap = VideoFrameUtil.extractFrame(stepAdapter.pics.get(stepAdapter.selectedPosition).getPath(), currentPosition * 1000);
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap, path);
                }
            } catch (IOException e) {
                path = stepAdapter.pics.get(stepAdapter.selectedPosition).getOriginal_path();
            }
            if (!TextUtils.isEmpty(path)) {
                intent.putExtra("extra_current_path", path);
            } else {
                intent.putExtra("extra_current_path", imagePath);
            }
        } else {
            intent.putExtra("extra_current_path", imagePath);
        }
        // Both questionnaire jumps set extra_type 1 and IS_STRATEGY; SELECT_TITLE_ID and
        // SELECT_FUNCTION_ID carry the chosen function and item.
        intent.putExtra("extra_type", 1);
        intent.putExtra("SELECT_TITLE_ID", functionId);
        intent.putExtra("SELECT_FUNCTION_ID", functionItem);
        intent.putExtra("IS_STRATEGY", true);
        startActivity(intent);
        finish();
    }

    /**
     * Follow-up for a very dissatisfied answer: only ids 2 and 3 get a log label, and the repair
     * screen starts from the opened record's original_path, not from the selected step.
     */
    public final void jumpToRepairFunction(int functionId, int functionItem) {
        String actionLog = "";
        // 根据传入的参数赋值actionLog
        switch (functionId) {
            case 2:
                actionLog = "强效修复";
                break;
            case 3:
                actionLog = "脸部精修";
                break;
            default:
                actionLog = ""; // 默认值
                break;
        }
        // 创建包含functionId信息的日志字符串
        String logMessage = "问卷调查-非常不满意-跳转至:".concat(actionLog);
        // 调用setClicksEvent方法传入拼接后的日志字符串
        setClicksEvent(logMessage);
        Intent intent = new Intent(this, RepairRestoreActivity.class);
        intent.putExtra("extra_current_path", repairedPic.getOriginal_path());
        intent.putExtra("extra_type", 1);
        intent.putExtra("SELECT_TITLE_ID", functionId);
        intent.putExtra("SELECT_FUNCTION_ID", functionItem);
        intent.putExtra("IS_STRATEGY", true);
        startActivity(intent);
        finish();
    }

    /**
     * Back uses the same questionnaire gate as dispatchTouchEvent; otherwise an open share popup
     * is dismissed first, and only a second back leaves the screen.
     */
    @Override
    public final void onBackPressed() {
        if (!dialogShown && (Boolean) SharedPrefsHelper.getValue(true, "FIRST_RESTORE_HISTORY") && UserHelper.getCurrentUser().isNewUser()) {
            if (strategyDialog == null) {
                strategyDialog = new QuestionnaireDialog(RepairRestoreHistoryActivity.this, RepairRestoreHistoryActivity.this);
            }
            strategyDialog.show();
        } else {
            if (sharePopup != null && sharePopup.isShowing()) {
                // 如果分享弹窗正在显示，只关闭弹窗不返回上一页
                sharePopup.dismiss();
            } else {
                // 否则调用父类方法返回上一页
                super.onBackPressed();
            }
        }
    }

    /**
     * Routes taps. Share, save and repair-again pick their flow in a fixed order: repairType 51
     * first, then isMode55, then isMode58, then the plain path.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ctl_top_left) {
            finish();
        } else if (id == R.id.ctl_share) {
            // 检查用户会员状态
            if (UserHelper.getCurrentUser() == null) {
                ToastHelper.showToast(getString(R.string.have_no_user_hint));
            } else if (AppState.loggedIn || UserHelper.isVip()) {
                // Paid record types take the same route whatever the login or VIP state; only the
                // plain share below depends on it.
                if (repairType == 51) {
                    handlePayAction(v, 0);
                } else if (isMode55) {
                    handleFreeOrPay(v, 0, 55);
                } else if (isMode58) {
                    handleFreeOrPay(v, 0, 58);
                } else {
                    dispatchAction(3);
                }
            } else {
                if (repairType == 51) {
                    handlePayAction(v, 0);
                } else if (isMode55) {
                    handleFreeOrPay(v, 0, 55);
                } else if (isMode58) {
                    handleFreeOrPay(v, 0, 58);
                } else {
                    // For plain records and users who are neither logged in nor VIP, a
                    // CommonDialog confirms the share while free trials remain; with none left,
                    // the pay page opens.
                    if (FreeCountUtil.getRemainingFreeCount() > 0) {
                        CommonDialog commonDialog = new CommonDialog(this, "提示", android.support.v4.media.TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次"), new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                dispatchAction(3);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        commonDialog.show();
                    } else {
                        PayActivity.startFromOldPhoto(this);
                    }
                }
            }
        } else if (id == R.id.ctl_top_right) {
            // ACTION_DIAL opens the dialer with the customer number from the remote parameters
            // filled in; it does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + RemoteParams.loadParams().get("cust_number")));
            startActivity(intent);
        } else if (id == R.id.ctl_watermark) {
            // The checkbox is hidden here, and AiDialogChoiceListener stores 1 or 2 under
            // SHOW_AI_DIALOG whatever the callback argument; that stored value decides later saves
            // in watermark modes other than 1 and 2.
            AiHintDialog dialog = new AiHintDialog(mContext, new AiDialogChoiceListener());
            dialog.agreeCheckBox.setVisibility(View.GONE);
            dialog.show();
        } else if (id == R.id.tv_repair) {
            // 检查用户会员状态
            if (UserHelper.getCurrentUser() == null) {
                ToastHelper.showToast(getString(R.string.have_no_user_hint));
            } else if (repairType == 51) {
                handlePayAction(v, 1);
            } else {
                // Non-video records show a cloud popup first. When it calls onAction, 55 and 58
                // records go to handleFreeOrPay; plain records are saved only for logged-in or VIP
                // users with storage permission, and other users are sent to the pay page.
                showCloudPopAndListener(imagePath, this, new SimpleCallback() {
                    @Override
                    public void onAction() {
                        if (isMode55) {
                            handleFreeOrPay(v, 1, 55);
                        } else if (isMode58) {
                            handleFreeOrPay(v, 1, 58);
                        } else if (AppState.loggedIn || UserHelper.isVip()) {
                            if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                PermissionUtils.requestPermission(RepairRestoreHistoryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
                            } else {
                                dispatchAction(0);
                            }
                        } else {
                            PayActivity.startFromOldPhoto(RepairRestoreHistoryActivity.this);
                        }
                    }
                });
            }
        } else if (id == R.id.ctl_strategy_pic) {
            if (strategyDialog == null) {
                strategyDialog = new QuestionnaireDialog(this, this);
            }
            strategyDialog.show();
        } else if (id == R.id.img_play || id == R.id.texture_view) {
            togglePlayback();
        } else if (id == R.id.ctl_again_pic) {
            // Video repair-again is refused while the video plays, so the frame taken by
            // openRepairAgain comes from a paused position.
            if (repairType == 51) {
                // 视频正在播放
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    ToastHelper.showToast("请滑动视频进度条选择照片");
                    return;
                }
                handlePayAction(v, 2);
            } else if (isMode55) {
                handleFreeOrPay(v, 2, 55);
            } else if (isMode58) {
                handleFreeOrPay(v, 2, 58);
            } else {
                // The same intent as openRepairFromCurrent, built inline.
                Intent intent = new Intent(RepairRestoreHistoryActivity.this, RepairRestoreActivity.class);
                intent.putExtra("extra_current_path", stepAdapter.pics.get(stepAdapter.selectedPosition).getPath());
                if (repairedPic.getParentId() <= 0) {
                    intent.putExtra("EXTRA_STEP_ID", repairedPic.getId());
                } else {
                    intent.putExtra("EXTRA_STEP_ID", repairedPic.getParentId());
                }
                intent.putExtra("EXTRA_IS_RESTORE_HISTORY", true);
                if (picHintText.getVisibility() == View.VISIBLE) {
                    intent.putExtra("IS_STRATEGY", true);
                    intent.putExtra("SELECT_TITLE_ID", 1);
                    intent.putExtra("SELECT_FUNCTION_ID", 2);
                }
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.fr_video_select) {
            // Acts only when the selector is not marked selected, meaning paused: it shows the
            // texture view and resumes through togglePlayback.
            if (!videoSelectLayout.isSelected()) {
                videoTextureView.setVisibility(View.VISIBLE);
                togglePlayback();
            }
        }
    }

    /**
     * Pauses a playing video or starts a prepared one, and leaves an unprepared player alone. A
     * selected videoSelectLayout means playing; a selected playImage means paused.
     */
    public final void togglePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                videoSelectLayout.setSelected(false);
                playImage.setSelected(true);
            } else if (videoPrepared) {
                mediaPlayer.start();
                videoSelectLayout.setSelected(true);
                playImage.setSelected(false);
            }
        }
    }

    /**
     * Replaces any player with a fresh one bound to surface and imagePath. The old player is
     * stopped only when prepared, since stop is not a valid call before preparation, and is then
     * released. videoPrepared stays false until RestoreVideoPreparedListener runs, so
     * togglePlayback, onPause and onResume leave the new player alone meanwhile. A data-source
     * IOException shows a toast and finishes.
     */
    public final void startVideo(SurfaceTexture surface) {
        // 确保先停止并释放旧的mediaPlayer实例
        if (mediaPlayer != null) {
            if (videoPrepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        videoPrepared = false;
        // 确保进度更新器被启动
        if (!progressRunning) {
            // The updater stops itself while no player exists; posting it again here resumes the
            // seek bar updates for the new video.
            progressRunning = true;
            if (handler != null) {
                handler.post(progressUpdater);
            }
        }
        try {
            // 设置循环播放
            mediaPlayer.setLooping(true);
            // 设置数据源
            mediaPlayer.setDataSource(imagePath);
            // 创建 Surface（重新创建以确保绑定到最新的SurfaceTexture）
            Surface surfaceHolder = new Surface(surface);
            mediaPlayer.setSurface(surfaceHolder);
            surfaceHolder.release();
            // 预加载视频
            mediaPlayer.prepareAsync();
            // 设置准备完成监听
            mediaPlayer.setOnPreparedListener(new RestoreVideoPreparedListener(this));
        } catch (IOException e) {
            ToastHelper.showToast("文件加载失败");
            finish();
        }
    }

    /**
     * Keeps the surface for showPicAt, which restarts the video on it when a video step is picked;
     * playback starts here only for type 51.
     */
    @Override
    public final void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        // 保存 SurfaceTexture
        surfaceTexture = surface;
        if (repairType == 51) {
            startVideo(surface);
        }
    }

    /**
     * Only a playing player is stopped and released here; a paused one is left for startVideo,
     * showPicAt or onDestroy to release.
     */
    @Override
    public final boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // 在释放 SurfaceTexture 之前，确保 MediaPlayer 已经不再使用，使用锁避免并发冲突
        synchronized (PlayerLock.LOCK) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // 返回 true 以告知 TextureView 释放 SurfaceTexture
            return true;
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public final void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    /**
     * Releases the player under the same lock, stopping it only when prepared, and removes the
     * progress loop before the superclass teardown.
     */
    @Override
    public final void onDestroy() {
        // 安全释放 MediaPlayer 资源，使用锁避免并发冲突
        synchronized (PlayerLock.LOCK) {
            if (mediaPlayer != null) {
                if (videoPrepared) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
        super.onDestroy();
    }

    /**
     * Closes both popups, pauses only a prepared player (pause is not valid before preparation),
     * shows the play icon and stops the progress loop; onResume undoes the player, icon and loop
     * changes but does not reopen the popups.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        if (savePopup != null && savePopup.isShowing()) {
            savePopup.dismiss();
        }
        // 暂停 MediaPlayer
        if (mediaPlayer != null && videoPrepared) {
            mediaPlayer.pause();
        }
        playImage.setSelected(true);
        progressRunning = false;
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        progressRunning = true;
        if (handler != null) {
            handler.post(progressUpdater);
        }
        // 恢复视频播放 (only a prepared player: an idle one, as for a photo record, has no source)
        if (mediaPlayer != null && videoPrepared) {
            mediaPlayer.start();
            videoSelectLayout.setSelected(true);
            playImage.setSelected(false);
        }
    }

    // 弱引用Target类，避免内存泄漏
    public static final class WatermarkTarget extends SimpleTarget<Bitmap> {
        public final WeakReference<RepairRestoreHistoryActivity> activityRef;

        public WatermarkTarget(RepairRestoreHistoryActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Applies the QR image only while the activity is still reachable; the same bitmap goes
         * into qrCodeImage and into watermarkBitmap, which saveImage later combines into the
         * poster.
         */
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            RepairRestoreHistoryActivity activity = activityRef.get();
            if (activity != null) {
                activity.qrCodeImage.setImageBitmap(resource);
                activity.watermarkBitmap = resource;
            }
        }
    }
}
