/*
 * Runs an eliminate screen with two tabs: index 0 picks a model from a list and submits an
 * EliminateTask, and index 1 lets the user paint on a DoodleView whose saved bitmap goes to
 * RepairTaskRunnable on a new thread. A picture arrives through the extra_current_path extra or
 * through the album (request 1000) and crop (request 1002) steps, and each new path rebuilds the
 * doodle view. RepairHandler reacts to messages whose codes it labels as failure, progress, AI
 * result and manual result. It switches pageState from the repair layout to the finished layout
 * and loads before and after images into repairView. Results fetched from a URL take the path
 * downloadResult, then DownloadCallback, then ResultRunnable or showResult. Those helpers read and
 * write this activity's public fields directly.
 */
package com.obvetro.retouch.activity.repair;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.RepairTaskRunnable;
import com.obvetro.retouch.model.EliminateBean;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.IVPicConstract;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.data.RetouchDao;
import app.dialog.PictureRepairDialog;
import app.dialog.ProgressDialog2;
import app.dialog.WarningDialog2;
import doodle.DoodleCallback;
import doodle.DoodleColor;
import doodle.DoodleController;
import doodle.DoodleShape;
import doodle.DoodleTouchDetector;
import doodle.DoodleView;
import doodle.PenType;
import app.eliminate.EliminateAdapter;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import sticker.DoodleElement;
import sticker.Renderer;
import sticker.Sticker;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.PermissionUtils;
import app.user.RepairNavigator;
import app.user.UserHelper;
import app.util.AppPreferences;
import app.util.DeviceUtils;
import app.util.DownloadManager;
import app.util.FileUtils;
import app.util.ImageUtils2;
import app.util.SharedPrefsHelper;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Implements EliminateAdapter.EliminateHost so the model adapter built in onCreate can call back
 * into it. Most fields are public, and DownloadCallback and ResultRunnable read and write them
 * directly.
 */
public class RepairEliminateActivity extends BaseActivity implements View.OnClickListener, EliminateAdapter.EliminateHost {




    /**
     * 最近一次保存的修复结果地址
     */
    public RepairedPIC repairedPic;

    /**
     * Before/after comparison view on the finished page; each time a result is shown, its layout
     * size is set to the loaded result bitmap's width and height.
     */
    public IVPicConstract repairView;

    public File cacheFile;
    /**
     * 画画板
     */
    public DoodleView doodleView;

    public static final int DEFAULT_INDEX = 0;
    /**
     * 进度框
     */
    public ProgressDialog2 progressDialog;
    /**
     * Picture being edited: taken from the extra_current_path extra, or replaced by the crop
     * output path; setupDoodleView does nothing while it is null.
     */
    public String originalPath;
    /**
     * Before and after file paths read by showResult and ResultRunnable when drawing a downloaded
     * result.
     */
    public String originalImagePath;
    public String resultImagePath;
    /**
     * showResult treats this as absent when it is null, does not exist or has zero length, and
     * downloads instead of displaying.
     */
    public File localResultFile;
    public SeekBar sizeSeekBar;
    /**
     * 画板容器
     */
    public ConstraintLayout doodleContainer;
    /**
     * Cleared whenever a manual repair starts and set true only after the result is copied to the
     * pictures folder; onBackPressed asks for confirmation on the finished page while it is false.
     */
    public boolean saved = false;
    /**
     * 画笔和橡皮擦
     */
    public ConstraintLayout writeLayout, eraseLayout, resetLayout;
    public ConstraintLayout saveLayout, shareLayout;
    public ConstraintLayout repairLayout, finishLayout;
    /**
     * Built during construction, so the argument-less Handler constructor binds it to the looper
     * of the thread that creates the activity.
     */
    public final RepairHandler uiHandler = new RepairHandler(this);
    /**
     * Bitmap the doodle view reloads when switchPage enters the repair state: a second decode of
     * the original at first, the manual result after a repair, and sourceBitmap again after going
     * back.
     */
    public Bitmap currentBitmap = null;
    /**
     * Result file used by save and share: taken from the RepairedPIC on an AI result, or a new
     * JPEG under the repaired folder on a manual result.
     */
    public String resultPath = null;
    public PictureRepairDialog compareView;
    /**
     * When true, onStart stores the current time under SHOW_TO_PRAISE_TIME and clears the flag;
     * both result cases in the handler set it false.
     */
    public boolean needShowPraise = false;
    public boolean busy = false;
    public RecyclerView modelRecycler;
    public EliminateAdapter modelAdapter;
    public CenterLayoutManager layoutManager;
    public ConstraintLayout aiEliminateLayout, manualEliminateLayout;
    public ConstraintLayout bottomLayout;
    /**
     * 0 for the AI tab, 1 for the manual tab; bt_next branches on it.
     */
    public int pageIndex = 0;
    /**
     * Model chosen in the list; bt_next refuses to start the AI task while it is null.
     */
    public EliminateBean selectedModel;
    public TextView diamondText;
    /**
     * Balance cached by refreshDiamonds, never below 0, compared with the model's cost before an
     * AI task is submitted.
     */
    public int diamonds = 0;
    /**
     * Last value passed to switchPage; the code labels 65538 as waiting for repair and 65539 as
     * repair finished, and onBackPressed branches on them.
     */
    public int pageState = 65538;
    /**
     * Incremented by every downloadResult call and never reset in this class; DownloadCallback
     * retries only while it is below 5.
     */
    public int retryCount = 0;
    public ImageView undoButton, redoButton;
    /**
     * Controller around doodleView that is handed to the touch detector, so touches reach the view
     * through it.
     */
    public DoodleController doodleHistory;


    /**
     * Height left for the image, scaled by 0.6: display height minus 6% of it, minus a fifth of
     * 80% of the width, minus 75 dp. For example, a 1000 x 2000 display with dpToPx(75F) giving
     * 225 yields 2000 - 120 - 160 - 225 = 1495, then 897. showResult and ResultRunnable fit images
     * into a box bitmapSize*3/4 wide and bitmapSize high, so 672 by 897 here.
     */
    public final int bitmapSize = (int) ((int) (DeviceUtils.getDisplayHeight() - DeviceUtils.getDisplayHeight() * 0.06 - (DeviceUtils.getDisplayWidth() * 0.8 / 5.0) - DeviceUtils.dpToPx(75F)) * 0.6);
    /**
     * Copy of the original kept so that leaving the finished page can put the unedited picture
     * back into the doodle view.
     */
    public Bitmap sourceBitmap;

    /**
     * Builds a new DoodleView for originalPath and makes it the only child of doodleContainer,
     * stretched to all four sides. It runs from onCreate and again after every crop, replacing any
     * earlier view and its strokes.
     */
    public final void setupDoodleView() {
        if (originalPath != null) {
            // Created here and also replaced in bt_next; onSaved and RepairHandler always use
            // whichever instance the field holds.
            progressDialog = new ProgressDialog2(this, getString(R.string.progress_hint_old_restore_time), false, false);
            // sourceBitmap goes to the view, and currentBitmap is a second decode of the same file
            // that later results replace.
            sourceBitmap = android.support.v4.media.TextAndBitmapHelpers.decodeScaledBitmap(originalPath, 1000, 1000);
            currentBitmap = android.support.v4.media.TextAndBitmapHelpers.decodeScaledBitmap(originalPath, 1000, 1000);
            doodleView = new DoodleView(RepairEliminateActivity.this, sourceBitmap, new DoodleCallback() {

                @Override
                public void onBrushReady(DoodleElement element) {
                    // The cast assumes the element passed in is the DoodleView itself; the
                    // starting brush size of 75 matches the seek bar's initial progress set in
                    // onCreate.
                    DoodleView view = (DoodleView) element;
                    view.setSize(75F);
                }

                @Override
                public void onSaved(Bitmap bitmap) {
                    GuideLog.log("onSaved");

                    // Shows progress, commits the view again and hands the saved bitmap to
                    // RepairTaskRunnable with type 1 on a new thread, keeping the work off the UI
                    // thread.
                    progressDialog.showDialog();
                    doodleView.commit();
                    new Thread(new RepairTaskRunnable(1, RepairEliminateActivity.this, bitmap)).start();
                }
            }, true);

            doodleHistory = new DoodleController(doodleView);

            DoodleTouchDetector detector = new DoodleTouchDetector(this, doodleHistory);
            doodleView.setDefaultTouchDetector(detector);
            // 初始时允许进行画线
            doodleView.setPen(new NoOpPen());
            // The write tool is NoOpPen plus the R.color.rransparent color and the HAND_WRITE
            // shape; cl_write and cl_reset restore this same combination.
            doodleView.setColor(new DoodleColor(getResources().getColor(R.color.rransparent)));
            doodleView.setShape(DoodleShape.HAND_WRITE);
            // Turns on the zoomer and sets its scale to 2.
            doodleView.zoomerEnabled = true;
            doodleView.setZoomerScale(2.0f);

            // The id lets the ConstraintSet below refer to the new child when connecting it.
            doodleView.setId(R.id.doodleView);
            doodleContainer.removeAllViews();
            doodleContainer.addView(doodleView);

            androidx.constraintlayout.widget.ConstraintSet par = new androidx.constraintlayout.widget.ConstraintSet();
            par.clone(doodleContainer);
            // The side constants 1 to 4 are ConstraintSet.LEFT, RIGHT, TOP and BOTTOM, so every
            // edge of the doodle view is pinned to the matching parent edge.
            par.connect(R.id.doodleView, 2, ConstraintSet.PARENT_ID, 2);
            par.connect(R.id.doodleView, 1, ConstraintSet.PARENT_ID, 1);
            par.connect(R.id.doodleView, 4, ConstraintSet.PARENT_ID, 4);
            par.connect(R.id.doodleView, 3, ConstraintSet.PARENT_ID, 3);
            par.applyTo(doodleContainer);
            // The guide is queued on the view to run after this setup finishes, and only while the
            // NOT_TIPS_ELIMINATE preference is false.
            if (!AppPreferences.getInstance().getBoolean("NOT_TIPS_ELIMINATE")) {
                doodleView.post(new ShowGuideRunnable(this));
            }
        }
    }

    /**
     * Counts the attempt before starting it, so retryCount equals the attempts made. The arguments
     * are stored in a new DownloadCallback so a failure can repeat the identical call. isClick
     * becomes the callback's compareMode: true makes ResultRunnable draw the comparison itself,
     * and false routes it back to showResult.
     */
    public final void downloadResult(String detailUrl, String resultPath, boolean isClick, EliminateBean bean) {
        retryCount++;
        DownloadManager.getInstance().download(new DownloadCallback(this, detailUrl, resultPath, isClick, bean), detailUrl, resultPath);
    }

    /**
     * Uses 0 when no user is logged in and clamps a negative balance to 0 (for example -3 becomes
     * 0), then writes the number into diamondText if that view exists.
     */
    public final void refreshDiamonds() {
        diamonds = UserHelper.getCurrentUser() == null ? 0 : UserHelper.getCurrentUser().getDiamonds();
        diamonds = diamonds < 0 ? 0 : diamonds;
        if (diamondText != null) {
            com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder(), diamonds, "", diamondText);
        }
    }

    /**
     * 显示处理后的图片
     */
    public final void showResult(EliminateBean bean) {
        // An unusable local file starts a download with compareMode true. That download ends in
        // ResultRunnable drawing the comparison rather than calling showResult again.
        if (localResultFile == null || !localResultFile.exists() || localResultFile.length() <= 0) {
            downloadResult(bean.getResultImageUrl(), resultImagePath, true, bean);
            return;
        }
        ViewGroup.MarginLayoutParams par = (ConstraintLayout.LayoutParams) repairView.getLayoutParams();
            // Both images are fit into the bitmapSize*3/4 by bitmapSize box; if either fails to
            // load, nothing on screen changes.
            Bitmap before = ImageUtils2.loadBitmapFitSize(bitmapSize * 3 / 4, bitmapSize, originalImagePath);
            Bitmap result = ImageUtils2.loadBitmapFitSize(bitmapSize * 3 / 4, bitmapSize, resultImagePath);
            if (result != null && before != null) {
                repairView.setBitmaps(before, result, result.getWidth(), result.getHeight());
                // repairView takes the loaded result's size so the comparison matches the picture
                // exactly.
                par.width = result.getWidth();
                par.height = result.getHeight();
                repairView.setLayoutParams(par);
                repairView.playIntroAnimation();
                // The dialog is created once and reused; it is shown unless originalPath is the
                // empty string, which includes the case where originalPath is null.
                if (!"".equals(originalPath)) {
                    if (compareView == null) {
                        compareView = new PictureRepairDialog(mContext);
                    }
                    compareView.showPicture(before, result);
                }
            }
    }

    /**
     * Index 0 shows the model list and hides the manual tools, and index 1 does the reverse. Any
     * other value only updates pageIndex and clears both tab selections.
     */
    public final void selectTab(int index) {
        pageIndex = index;
        aiEliminateLayout.setSelected(index == 0);
        manualEliminateLayout.setSelected(index == 1);
        switch (index) {
            case 0:
                modelRecycler.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                break;
            case 1:
                modelRecycler.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            String singlePath = data.getStringExtra("single_path");
            // An empty or missing picked path ends the flow without opening the crop screen.
            if (!TextUtils.isEmpty(singlePath)) {
                String path = new File(FileUtils.getExternalAppDir("repaired_befor"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
                Intent intent = new Intent(this, CropActivity.class);
                intent.putExtra("extra_type", -1);
                intent.putExtra("path", singlePath);
                intent.putExtra("savePath", path);
                intent.putExtra("need_square", false);
                intent.putExtra("need_whole", true);
                startActivityForResult(intent, 1002);
            }
        }
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null) {
            originalPath = data.getStringExtra("savePath");
            setupDoodleView();
        }
    }


    @Override
    public final void onBackPressed() {
        // On the repair page, back closes the activity. On the finished page it returns to the
        // repair page with the original bitmap, asking first if the result is unsaved. Any other
        // state ignores back.
        switch (pageState) {
            case 65538:
                finish();
                break;
            case 65539:
                if (!saved) {
                    WarningDialog2 dialog = new WarningDialog2(this, "", "您还没有保存，确认返回重新修复吗？", "确定", false, "取消");
                    // In this dialog, onClose goes back to the repair page and onConfirm only
                    // dismisses the dialog.
                    dialog.listener = new WarningDialog2.Callback2() {
                        @Override
                        public void onClose() {
                            // Setting currentBitmap before switchPage matters because switchPage
                            // loads currentBitmap into the doodle view, so the original replaces
                            // the result.
                            currentBitmap = sourceBitmap;
                            switchPage(65538);
                        }

                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    dialog.show();
                } else {
                    currentBitmap = sourceBitmap;
                    switchPage(65538);
                }
                break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the album for one picture with request code 1000, continued in
            // onActivityResult.
            case R.id.tv_selectImg:
                Intent intent = new Intent(this, AlbumActivity.class);
                intent.putExtra("selectCount", 0);
                intent.putExtra("only_restore", true);
                startActivityForResult(intent, 1000);
                break;
            // Returns to the repair page without resetting currentBitmap, so after a manual repair
            // the doodle view keeps the result for further edits.
            case R.id.ctl_again_pic:
                switchPage(65538);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.bt_next:
                // Checks run in order: a logged-in user, then the bind requirement, then the
                // tab-specific action.
                if (UserHelper.getCurrentUser() == null) {
                    ToastHelper.showToast(getString(R.string.have_no_user_hint));
                } else if (FeatureUtils.shouldRequireBind()) {
                    // 没有绑定手机号
                    bindPhone(this);
                } else {
                    if (pageIndex == 0) {
                        EliminateBean bean = selectedModel;
                        if (bean == null) {
                            ToastHelper.showToast("请选择模板");
                            return;
                        }
                        // Compares the cached balance from refreshDiamonds; for example 2 coins
                        // against a cost of 5 opens the purchase screen instead of submitting the
                        // task.
                        if (diamonds < bean.getCostRestoreCoins()) {
                            ToastHelper.showToast("时光币不足~");
                            Intent intent1 = new Intent(this, DiaMondsActivity.class);
                            intent1.putExtra("order_from", "TYPE_ELIMINATE");
                            startActivity(intent1);
                        } else {
                            // A new dialog replaces the one from setupDoodleView, and the handler
                            // later dismisses whichever instance the field holds.
                            progressDialog = new ProgressDialog2(this, getString(R.string.progress_hint_old_restore_time), false, false);
                            progressDialog.showDialog();
                            TaskExecutor.getInstance().submit(new EliminateTask(this, bean));
                        }
                    } else if (doodleView != null) {
                        // Starts a manual repair: saved is cleared so the coming result counts as
                        // unsaved before the view is committed and saved.
                        saved = false;
                        doodleView.commit();
                        doodleView.save();
                    }
                }
                break;
            case R.id.cl_write:
                // Tool buttons do nothing until a doodle view exists, that is, before any picture
                // path has been loaded.
                if (doodleView == null) break;
                writeLayout.setSelected(true);
                eraseLayout.setSelected(false);
                resetLayout.setSelected(false);
                doodleView.setPen(new NoOpPen());
                doodleView.setColor(new DoodleColor(getResources().getColor(R.color.rransparent)));
                doodleView.setShape(DoodleShape.HAND_WRITE);
                break;
            case R.id.cl_reset:
                if (doodleView == null) break;
                writeLayout.setSelected(true);
                eraseLayout.setSelected(false);
                resetLayout.setSelected(false);
                // Reset clears every stroke and then reselects the write tool, exactly as cl_write
                // does.
                doodleView.clear();
                doodleView.setPen(new NoOpPen());
                doodleView.setColor(new DoodleColor(getResources().getColor(R.color.rransparent)));
                doodleView.setShape(DoodleShape.HAND_WRITE);
                break;
            case R.id.cl_ersee:
                if (doodleView == null) break;
                writeLayout.setSelected(false);
                eraseLayout.setSelected(true);
                resetLayout.setSelected(false);
                // The eraser keeps the current color and shape and only swaps the pen.
                doodleView.setPen(PenType.ERASER);
                break;
            case R.id.iv_top_left:
            case R.id.ctl_top_left:
                finish();
                break;
            // Opens the same purchase screen and order_from value as the low-balance path in
            // bt_next.
            case R.id.ctl_share:
                Intent intent1 = new Intent(this, DiaMondsActivity.class);
                intent1.putExtra("order_from", "TYPE_ELIMINATE");
                startActivity(intent1);
                break;
            case R.id.ctl_save_pic:
                // The callback copies the result to a timestamped JPEG in the pictures folder and
                // broadcasts a media-scan intent for it. Without write permission it only requests
                // the permission, and saved stays false.
                showCloudPopAndListener(resultPath, this, () -> {
                    if (PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        //有权限:
                        String path = new File(FileUtils.getPicturesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                        Intent localIntent2 = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(resultPath, path, "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        // The file URI tells the media scanner which new file to index.
                        localIntent2.setData(Uri.fromFile(new File(path)));
                        sendBroadcast(localIntent2);
                        ToastHelper.showToast(getString(R.string.customtoast_save_suc));
                        saved = true;
                    } else {
                        //没有权限:
                        PermissionUtils.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", "");
                    }
                });
                break;
            case R.id.ctl_share_pic:
                SharePic(resultPath);
                break;
            case R.id.iv_undo:
                // Undo and redo are ignored until a doodle view exists.
                if (doodleView != null) doodleView.undo();
                break;
            case R.id.iv_redo:
                if (doodleView != null) doodleView.redo();
                break;
            case R.id.cl_ai_eliminate:
                selectTab(0);
                break;
            case R.id.cl_manual_eliminate:
                selectTab(1);
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.eliminate_layout);

        ConstraintLayout ctlbackpic = findViewById(R.id.ctl_again_pic);
        ctlbackpic.setOnClickListener(this);
        TextView bt_next = findViewById(R.id.bt_next);
        bt_next.setOnClickListener(this);
        writeLayout = findViewById(R.id.cl_write);
        writeLayout.setOnClickListener(this);
        eraseLayout = findViewById(R.id.cl_ersee);
        eraseLayout.setOnClickListener(this);
        resetLayout = findViewById(R.id.cl_reset);
        resetLayout.setOnClickListener(this);

        saveLayout = findViewById(R.id.ctl_save_pic);
        shareLayout = findViewById(R.id.ctl_share_pic);
        saveLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        repairView = findViewById(R.id.ivpc_repair);
        doodleContainer = findViewById(R.id.ctl_repair_pic);

        repairLayout = findViewById(R.id.ctl_repair);
        finishLayout = findViewById(R.id.ctl_repair_finish);

        ImageView cropImageView = findViewById(R.id.cropImageView);

        modelRecycler = findViewById(R.id.recycler_model);
        aiEliminateLayout = findViewById(R.id.cl_ai_eliminate);
        manualEliminateLayout = findViewById(R.id.cl_manual_eliminate);
        bottomLayout = findViewById(R.id.ctn_ctl_bottom);
        aiEliminateLayout.setOnClickListener(this);
        manualEliminateLayout.setOnClickListener(this);

        diamondText = findViewById(R.id.tv_diamond);

        TextView top_title = findViewById(R.id.tv_title);
        top_title.setText("消除笔");
        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);
        findViewById(R.id.ctl_share).setOnClickListener(this);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);

        undoButton = findViewById(R.id.iv_undo);
        redoButton = findViewById(R.id.iv_redo);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);

        sizeSeekBar = findViewById(R.id.seekBar_size);
        // The size bar runs from 0 to 150 and starts at 75, the same brush size onBrushReady sets.
        sizeSeekBar.setMax(150);
        androidx.appcompat.widget.SeekBarMinZero.setMinToZero(sizeSeekBar);
        sizeSeekBar.setProgress(75);
        sizeSeekBar.setOnSeekBarChangeListener(new SizeSeekBarListener(this));

        // May be null when the screen opens without a picture; the doodle view then appears only
        // after the album and crop steps supply a path.
        originalPath = getIntent().getStringExtra("extra_current_path");
        findViewById(R.id.tv_selectImg).setOnClickListener(this);
        setupDoodleView();
        layoutManager = new CenterLayoutManager();
        modelRecycler.setLayoutManager(layoutManager);
        modelAdapter = new EliminateAdapter(this, this, layoutManager, modelRecycler);
        modelRecycler.setAdapter(modelAdapter);
        modelRecycler.addOnScrollListener(new EliminateScrollListener(this));
        // Starts on the AI tab, so the model list is visible and the manual tools are hidden.
        selectTab(0);
        TaskExecutor.getInstance().submit(new LoadEliminateListTask(this, true));
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (needShowPraise) {
            SharedPrefsHelper.putValue(System.currentTimeMillis(), "SHOW_TO_PRAISE_TIME");
            needShowPraise = false;
        }
        refreshDiamonds();

    }

    /**
     * 切换页面
     */
    public final void switchPage(int page) {
        // Records the state and swaps the two layouts. Entering the repair state also clears
        // strokes and loads currentBitmap, so doodleView must already exist.
        pageState = page;
        switch (page) {
            case 65538: //待修复状态
                doodleView.clear();
                doodleView.setBitmap(currentBitmap);
                repairLayout.setVisibility(View.VISIBLE);
                finishLayout.setVisibility(View.GONE);
                break;
            case 65539: //修复完成
                repairLayout.setVisibility(View.GONE);
                finishLayout.setVisibility(View.VISIBLE);
                break;
            // Other values change only pageState.
            default:
        }
    }

    /**
     * Static accessor for mContext, used by ResultRunnable when it creates the comparison dialog.
     */
    public static Context getContextForDownload(RepairEliminateActivity activity) {
        return activity.mContext;
    }

    @SuppressLint("HandlerLeak")
    public final class RepairHandler extends Handler {
        public final WeakReference<RepairEliminateActivity> activityRef;
        /**
         * Preview box for the handler's cases: for a 1080 px wide display, 980 wide and
         * 1080*100/75 = 1440 high.
         */
        public final int targetWidth = DeviceUtils.getDisplayWidth() - 100;
        public final int targetHeight = DeviceUtils.getDisplayWidth() * 100 / 75;

        public RepairHandler(RepairEliminateActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RepairEliminateActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1: // task failed, msg.obj holds the message
                    // Dismisses progress, shows function dialog 22 with the message text, and
                    // reloads user info after a 1000 ms delay.
                    progressDialog.dismissDialog();
                    VipText.autoRenewEnabled = false;
                    AiTaskLauncher.getInstance().showFunctionDialog(22, (String) msg.obj);
                    new Handler().postDelayed(new LoadUserInfoRunnable(activity), 1000);
                    break;
                case 107: // progress update
                    // Forwards the progress value in arg1 and the RepairedPIC as a broadcast.
                    AiTaskLauncher.getInstance().sendProgressBroadcast(activity.mContext, msg.arg1, (RepairedPIC) msg.obj);
                    break;
                case 105: // AI eliminate result ready
                    RepairNavigator.reportFeatureUsage(53);
                    progressDialog.dismissDialog();
                    VipText.autoRenewEnabled = false;
                    // The RepairedPIC is stored and the finished layout is shown before the images
                    // load into repairView.
                    activity.repairedPic = (RepairedPIC) msg.obj;
                    AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 22);
                    new Handler().postDelayed(new LoadUserInfoRunnable(activity), 1000);
                    activity.needShowPraise = false;
                    activity.switchPage(65539);
                    // Must be set before the loads below, since the result image is read from
                    // resultPath.
                    activity.resultPath = activity.repairedPic.getPath();
                    ViewGroup.MarginLayoutParams par = (ConstraintLayout.LayoutParams) repairView.getLayoutParams();
                        // originalPath supplies the before image; both images are fit into
                        // targetWidth by targetHeight.
                        Bitmap before = ImageUtils2.loadBitmapFitSize(targetWidth, targetHeight, originalPath);
                        Bitmap result = ImageUtils2.loadBitmapFitSize(targetWidth, targetHeight, resultPath);
                    if (result != null && before != null) {
                        repairView.setBitmaps(before, result, result.getWidth(), result.getHeight());
                        par.width = result.getWidth();
                        par.height = result.getHeight();
                        repairView.setLayoutParams(par);
                        repairView.playIntroAnimation();
                    }
                    break;
                case 65537: // manual eliminate finished, msg.obj holds the bitmap
                    progressDialog.dismissDialog();
                    activity.needShowPraise = false;
                    activity.switchPage(65539);
                    activity.currentBitmap = (Bitmap) msg.obj;
                    // Writes the bitmap as a quality-100 JPEG with a timestamped name under the
                    // repaired folder, then reads it back from disk for the comparison.
                    activity.resultPath = new File(FileUtils.getExternalAppDir("repaired"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, currentBitmap, resultPath);
                    ViewGroup.MarginLayoutParams par2 = (ConstraintLayout.LayoutParams) repairView.getLayoutParams();
                        Bitmap before2 = ImageUtils2.loadBitmapFitSize(targetWidth, targetHeight, originalPath);
                        Bitmap result2 = ImageUtils2.loadBitmapFitSize(targetWidth, targetHeight, resultPath);
                        repairView.setBitmaps(before2, result2, result2.getWidth(), result2.getHeight());
                        par2.width = result2.getWidth();
                        par2.height = result2.getHeight();
                        repairView.setLayoutParams(par2);
                        repairView.playIntroAnimation();
                        // Records the manual result in RetouchDao with type 22, resource type 0,
                        // both timestamps set to now, the size of currentBitmap and the original
                        // path.
                        RepairedPIC repairedPic = new RepairedPIC();
                        repairedPic.setCreateTime(System.currentTimeMillis());
                        repairedPic.setUpdateTime(System.currentTimeMillis());
                        repairedPic.setPath(resultPath);
                        repairedPic.setBitmap_width(currentBitmap.getWidth());
                        repairedPic.setBitmap_height(currentBitmap.getHeight());
                        repairedPic.setOriginal_path(originalPath);
                        repairedPic.setResourceType(0);
                        repairedPic.setType(22);
                        RetouchDao.getInstance().insertRepairedPic(repairedPic);
                        RepairNavigator.reportFeatureUsage(22);
                        break;
                case 65538:
                    // Dismisses the progress dialog and changes nothing else.
                    progressDialog.dismissDialog();
                    break;
            }
        }
    }

    /**
     * A Renderer that draws nothing and attaches to nothing; copy() can return the same instance
     * because it holds no fields.
     */
    public static final class NoOpPen implements Renderer {

        @Override
        public Renderer copy() {
            return this;
        }

        @Override
        public void draw(Canvas canvas, DoodleView view) {

        }

        @Override
        public void attach(Sticker view) {

        }
    }
}
