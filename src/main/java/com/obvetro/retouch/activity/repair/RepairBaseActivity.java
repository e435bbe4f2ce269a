/*
 * Shared screen logic for the image-processing pages: it loads the picture named by the launch
 * intent, lets a subclass inflate its own content and tools, runs one of several background
 * Runnable tasks that call AiApiClient, and shows the result on a finish or share page. Each task
 * builds a Message and posts it to the main-looper handler created in init. That handler decodes
 * the outcome, saves or records the result path, and calls switchPage to move between the repair,
 * finish and share pages. currentPath, repairedPath, type and currentPageIndex are shared by the
 * click, back, result and handler code, and most branches test them or the title text. onCreate
 * must finish reading extras and inflating before init runs, and init calls the subclass
 * onCreate() before it touches views that the base class never assigns itself.
 */
package com.obvetro.retouch.activity.repair;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.StrategyNewActivity;
import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.IVPicConstract;
import com.obvetro.retouch.ui.sticker.StickerView;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import com.obvetro.retouch.ui.view.imagezoom.ZoomImageView;

import app.data.RetouchDao;
import app.ai.state.ConfirmCallback;
import app.dialog.ProgressDialog2;
import app.dialog.SimpleCallback;
import app.dialog.UnlockDialog;
import app.dialog.WarningDialog2;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import app.ai.state.AppState;
import app.ai.state.VipText;
import app.ai.state.RemoteParams;
import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.PermissionUtils;
import app.user.RepairNavigator;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.FreeCountUtil;
import app.util.ImageUtils2;
import app.util.SharedPrefsHelper;
import app.util.WatermarkDrawer;

import java.io.File;
import java.util.ArrayList;

/**
 * Subclasses supply the content layout, the crop flags and an onCreate() hook, while clicks on the
 * shared top bar and bottom buttons are handled here by view id.
 */
public abstract class RepairBaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page ids for currentPageIndex; switchPage sets it, and onBackPressed and the top-bar clicks
     * read it to decide whether to finish or go back to the repair page.
     */
    public static final int PAGE_REPAIR = 0x00010002;
    public static final int PAGE_FINISH = 0x00010003;
    public static final int PAGE_SHARE = 0x00010004;

    /**
     * Message.what codes for the handler in init; MAKE_SUCCESS carries a RepairedPIC, MAKE_FAIL an
     * error string and TASK_PENDING a queue position in arg1.
     */
    protected static final int MAKE_SUCCESS = 1;

    protected static final int TASK_PENDING = 2;
    protected static final int TASK_START = 3;
    protected static final int MAKE_FAIL = 4;
    protected static final int WHAT_HAS_PACKING = 5;
    /**
     * Handling this code shows a no-network toast and finishes the activity.
     */
    protected static final int NET_ERROR = 404;
    public int currentPageIndex = PAGE_REPAIR;
    /**
     * Path of the picture being processed; it starts as the launch extra and is replaced by the
     * crop output, while originalPath keeps the launch value.
     */
    public String currentPath;
    public StickerView sticker_repair;
    public ZoomImageView iv_repair;
    public String originalPath;
    /**
     * Path of the latest result; the handler sets it from a string result, from a saved JPEG or
     * from a RepairedPIC, and save, share and the finish page read it.
     */
    public String repairedPath;
    /**
     * Decoded from currentPath in init and again after a crop; the local face detector copies it,
     * and onDestroy recycles it.
     */
    public Bitmap currentBitmap;
    public Bitmap repairedBitmap;
    public ProgressDialog2 dialogProgress;
    public ConstraintLayout baseview;
    public String mappingPath;
    public ImageView iv_originalpic;
    public String CartoonType; /*特效类型*/

    public static final String EXTRA_CURRENT_PATH = "extra_current_path";
    public static final String EXTRA_CURRENT_END_PATH = "extra_current_end_path";
    public ConstraintLayout ctl_top_history;

    protected LayoutInflater mInflater;
    Handler handler;

    private TextView tv_title;
    public ConstraintLayout ctl_repair;
    public ConstraintLayout ctl_repair_finish;
    public ConstraintLayout ctl_repair_pic;
    public IVPicConstract ivpc_repair;
    public ImageView iv_history;
    public ConstraintLayout ctl_share;
    public ImageView iv_share;
    private ConstraintLayout ctl_top_right;
    public ImageView iv_top_right;
    private UnlockDialog mDialogUnlock;

    /**
     * Result codes; the Runnable classes below post WHAT_DEAL_PIC_SUC or WHAT_DEAL_PIC_FAIL, and
     * MAKE_SUCCESS re-posts WHAT_DEAL_PIC_SUC for types other than 1.
     */
    public static final int WHAT_DEAL_PIC_SUC = 1000;
    public static final int WHAT_DEAL_PIC_FAIL = 1001;
    /**
     * Request codes for startActivityForResult; CROP_PIC and TO_PAY are matched in
     * onActivityResult.
     */
    public final int CROP_PIC = 1002;
    public final int CROP_PIC_RESTORE = 1003;
    public final int CROP_PIC_BACKDROP = 1004;
    public final int WHAT_DEAL_PIC_SUC2 = 1005;
    /**
     * Crop flags read from the subclass in onCreate and forwarded to CropActivity as extras.
     */
    private boolean needSquare = false;
    private boolean needWhole = true;
    public final int TO_PAY = 1006;
    /**
     * When true, the next onStart grants hasVideoFreeTime, stores the current time under a prefs
     * key and clears the flag; the result handlers also clear it.
     */
    private boolean JumpMarket = false;
    public boolean hasVideoFreeTime = false;
    public int type = 1;
    /**
     * Set by saveToAlubm and cleared on entering the repair page; onBackPressed uses it to decide
     * whether to warn before leaving the finish page.
     */
    public boolean has_saved = false;

    /**
     * For type 1 this is 0 on the repair page and 1 on the finish page; switchPage keeps it in
     * step.
     */
    public int restoreType = 0;

    /**
     * Receives the face count from faceDetectRunnable on the UI thread.
     */
    public interface FaceDetectCallback {
        void onFaceDetected(int faceCount);
    }

    /**
     * Bounds for the before and after bitmaps on the finish page; these defaults match the
     * narrow-screen branch in init, which recomputes both.
     */
    private int imageWidth = DeviceUtils.getDisplayWidth() - 100;
    private int imageHeight = (DeviceUtils.getDisplayWidth()) * 100 / 75;
    /**
     * Only one callback is held, so a second detectFace call before the first run ends makes both
     * runs report to the newer callback.
     */
    private FaceDetectCallback detectCallback;

    /**
     * Called by switchPage on entering the share page with the current and result paths; it does
     * nothing here.
     */
    public void modifyCartoonText(String originalPath, String cartoonPath) {
    }


    public void setIvTopRight() {
        iv_top_right.setImageResource(R.mipmap.icon_cut);
    }


    @Override
    public void onBackPressed() {
        // Only the finish page under this one title gets the unsaved-result check; every other
        // case goes to the page switch below.
        if (tv_title.getText().toString().equals("照片修复") && currentPageIndex == PAGE_FINISH) {
            if (!has_saved) {
                WarningDialog2 dialog = new WarningDialog2(RepairBaseActivity.this, "", "您还没有保存，确认返回重新修复吗？", "确定", false, "取消");
                // Only onClose returns to the repair page; onConfirm just closes the dialog and
                // keeps the finish page, and onCancel does nothing.
                dialog.listener = new WarningDialog2.Callback2() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }


                    @Override
                    public void onCancel() {


                    }

                    @Override
                    public void onClose() {
                        switchPage(PAGE_REPAIR);
                    }
                };
                dialog.show();

            } else {
                switchPage(PAGE_REPAIR);

            }

        } else {
            // The repair and share pages leave the activity, while the finish page steps back to
            // the repair page.
            switch (currentPageIndex) {
                case PAGE_REPAIR: {
                    finish();

                }
                break;
                case PAGE_FINISH: {
                    switchPage(PAGE_REPAIR);

                }
                break;
                case PAGE_SHARE: {
                    finish();

                }
                break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared after one use so later onStart calls do not grant the free time
        // again.
        if (JumpMarket) {
            hasVideoFreeTime = true;
            SharedPrefsHelper.putValue(System.currentTimeMillis(), "SHOW_TO_PRAISE_TIME");
            JumpMarket = false;
        }
    }

    /**
     * Opens the pay screen tagged with an order source that depends on whether type is 1; the
     * result comes back to onActivityResult under TO_PAY.
     */
    private void topay() {
        Intent intent = new Intent(RepairBaseActivity.this, PayActivity.class);
        if (type == 1) {
            intent.putExtra("extra_order_from", "OLD_PHOTO");
        } else {
            intent.putExtra("extra_order_from", "PHOTO_CARTOON");
        }

        startActivityForResult(intent, TO_PAY);

    }

    /**
     * Builds the dialogs and the result handler, runs the subclass hook, sizes the finish-page
     * views to the screen, then decodes currentPath and shows it in iv_repair.
     */
    @SuppressLint("HandlerLeak")
    public void init() {
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
        // Type 6 gets its own unlock message; every other type uses the repair wording.
        String unlockText = type == 6
                ? "您需要解锁才能查看制作结果"
                : "您需要解锁才能查看修复结果";
        // In this dialog the cancel action starts payment and confirm leaves the screen.
        mDialogUnlock = new UnlockDialog(this, new ConfirmCallback() {
            @Override
            public void onCancel() {
                topay();
            }

            @Override
            public void onConfirm() {
                finish();
            }
        }, unlockText);
        dialogProgress = new ProgressDialog2(RepairBaseActivity.this, getString(R.string.progress_hint_old_restore_time), false, false);
        // Bound to the main looper so background tasks can post results here and the views are
        // updated on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case TASK_PENDING: {
                        int counter = msg.arg1;
                        // A queue position below 1, such as 0, is shown as 1.
                        if (counter < 1) {
                            counter = 1;
                        }
                        dialogProgress.setHint("排队制作中，您前面还有" + counter + "位");
                    }
                    break;
                    case TASK_START:
                        dialogProgress.setHint("正在制作中");
                        break;
                    case MAKE_SUCCESS: {
                        RepairedPIC repairedPIC = (RepairedPIC) msg.obj;
                        // Usage is reported, the dialog closed, the auto-renew flag cleared and a
                        // location broadcast sent before deciding where the result is shown.
                        RepairNavigator.reportFeatureUsage(type);
                        dialogProgress.dismissDialog();
                        VipText.autoRenewEnabled = false;
                        AiTaskLauncher.getInstance().sendLocationBroadcast(mContext, repairedPIC.getType());
                        // When the app-wide context is not this activity, the result is shown in a
                        // dialog instead of on this screen.
                        if (RetouchApp.appContext != RepairBaseActivity.this) {
                            AiTaskLauncher.getInstance().showResultDialog(repairedPIC, true);
                        } else {
                            //跳页
                            if (type == 1) {
                                // Type 1 opens the history screen with the record; other types
                                // decode the result file and re-post it as WHAT_DEAL_PIC_SUC so
                                // the same display path is used.
                                Intent intent = new Intent(RepairBaseActivity.this, RepairRestoreHistoryActivity.class);
                                intent.putExtra("extra_repaired", repairedPIC);
                                startActivity(intent);
                            } else {
                                //填充当前页面
                                Bitmap b = ImageUtils2.decodeBitmapFromPath(repairedPIC.getPath());
                                Message msg1 = handler.obtainMessage();
                                msg1.what = WHAT_DEAL_PIC_SUC;
                                msg1.obj = b;
                                handler.sendMessage(msg1);
                            }
                        }
                    }
                    break;
                    case WHAT_HAS_PACKING:
                        dialogProgress.setHint("处理中");
                        break;
                    // Failure shows the function dialog for this type with the task's message and
                    // clears the auto-renew flag, as success does.
                    case MAKE_FAIL: {
                        dialogProgress.dismissDialog();
                        String err_msg = (String) msg.obj;
                        AiTaskLauncher.getInstance().showFunctionDialog(type, err_msg);
                        VipText.autoRenewEnabled = false;
                        AiTaskLauncher.getInstance().sendLocationBroadcast(mContext, type);
                    }
                    break;
                    case NET_ERROR: {
                        ToastHelper.showToast(getString(R.string.have_no_net_hint));
                        finish();
                    }
                    break;
                    case WHAT_DEAL_PIC_SUC: {
                        JumpMarket = false;
                        // For these two titles the task result is a string and is used as the path
                        // directly; for any other title msg.obj is cast to Bitmap and written as a
                        // quality-100 JPEG with a time-stamped name in the app's repaired folder.
                        // A null bitmap leaves repairedPath unchanged.
                        if (tv_title.getText().toString().equals("人像素描") || tv_title.getText().toString().equals("性别变化")) {
                            repairedPath = msg.obj.toString();
                        } else {
                            repairedBitmap = (Bitmap) msg.obj;
                            if (repairedBitmap != null) {
                                File file = new File(FileUtils.getExternalAppDir("repaired"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                                repairedPath = file.getAbsolutePath();
                                FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, repairedBitmap, repairedPath);
                            }
                        }
                        // These titles go to the share page, which reuses the repair container;
                        // all others load the before and after views and show the finish page.
                        if (tv_title.getText().toString().equals("卡通头像") || tv_title.getText().toString().equals("照片变卡通") || tv_title.getText().toString().equals("头像制作")) {
                            switchPage(PAGE_SHARE);

                        } else {
                            updateFinishPage();
                            switchPage(PAGE_FINISH);
                        }
                        hasVideoFreeTime = false;
                    }
                    break;
                    case WHAT_DEAL_PIC_FAIL: {
                        GuideLog.logWarning("修复失败");
                        AiTaskLauncher.getInstance().showFunctionDialog(type, "修复失败，请重新选择图片");
                    }
                    break;
                    case WHAT_DEAL_PIC_SUC2: {
                        JumpMarket = false;
                        // This code carries a saved record, so only its path is taken; a null
                        // record keeps the previous repairedPath.
                        RepairedPIC repairedPIC = (RepairedPIC) msg.obj;
                        if (repairedPIC != null) {
                            repairedPath = repairedPIC.getPath();
                        }
                        if (tv_title.getText().toString().equals("卡通头像")) {
                            switchPage(PAGE_SHARE);
                        } else {
                            updateFinishPage();
                            switchPage(PAGE_FINISH);
                        }
                        hasVideoFreeTime = false;
                    }
                    break;
                }
            }
        };
        // The subclass hook runs before the layout changes below, which read ctl_repair and
        // ctl_repair_finish.
        onCreate();
        // Screens wider than 1550 px narrow the repair image area to half the width and the finish
        // views to 60 percent, and size images at 62 percent of the width with a 130:100 height;
        // for example 1600 px gives 992 by 1289. Narrower screens use width minus 100 and width
        // times 100/75, so 1080 px gives 980 by 1440.
        if (DeviceUtils.getDisplayWidth() > 1550) {
            androidx.constraintlayout.widget.ConstraintSet cs = new androidx.constraintlayout.widget.ConstraintSet();
            cs.clone(ctl_repair);
            cs.constrainPercentWidth(R.id.ctl_repair_pic, 0.5f);
            cs.applyTo(ctl_repair);

            androidx.constraintlayout.widget.ConstraintSet cs1 = new androidx.constraintlayout.widget.ConstraintSet();
            cs1.clone(ctl_repair_finish);
            cs1.constrainPercentWidth(R.id.ctn_ctl_repair_show_repair, 0.6f);
            cs1.constrainPercentWidth(R.id.ctn_ctl_repair_finish_show, 0.6f);
            cs1.applyTo(ctl_repair_finish);
            imageWidth = (int) (DeviceUtils.getDisplayWidth() * 0.62);
            imageHeight = imageWidth * 130 / 100;
        } else {
            imageWidth = DeviceUtils.getDisplayWidth() - 100;
            imageHeight = (DeviceUtils.getDisplayWidth()) * 100 / 75;
        }
        // Type 3 loads the full image with orientation applied; other types decode a scaled copy
        // bounded by 1000 by 1000.
        if (type == 3) {
            currentBitmap = ImageUtils2.loadBitmapWithOrientation(currentPath);
        } else {
            currentBitmap = android.support.v4.media.TextAndBitmapHelpers.decodeScaledBitmap(currentPath, 1000, 1000);
        }

        // For type 18 with customerCount 1 and a mapping path, the mapping image is shown and the
        // crop button hidden; with customerCount 0 the face paster sticker is added over
        // originalPath.
        if (type == 18 && AppState.customerCount == 1 && mappingPath != null) {
            ctl_top_right.setVisibility(View.GONE);
            iv_repair.setImageBitmap(ImageUtils2.loadBitmapSampled(mappingPath, 1000, 1000, new ArrayList<>()));
        } else {
            iv_repair.setImageBitmap(currentBitmap);
        }
        if (type == 18 && AppState.customerCount == 0) {
            addIntoSticker(originalPath);
        }

    }

    /**
     * The paster's long side is capped at 200 dp and the short side scaled by the same ratio; with
     * a 400 by 300 paster and 200 dp equal to 600 px, arr gets width 400 and height 300. The first
     * two entries are those sizes less 100 dp, here 100 and 0.
     */
    private void addIntoSticker(String original_path) {
        String path = original_path;
        Bitmap me = BitmapFactory.decodeResource(getResources(), R.mipmap.iv_face_paster);
        double[] arr = new double[4];
        if (me.getWidth() > me.getHeight()) {
            arr[2] = Math.min(DeviceUtils.dpToPx(200.0F), me.getWidth());
            arr[3] = arr[2] * 1.0 / me.getWidth() * me.getHeight();
        } else {
            arr[3] = Math.min(DeviceUtils.dpToPx(200.0F), me.getHeight());
            arr[2] = arr[3] * 1.0 / me.getHeight() * me.getWidth();
        }
        arr[0] = arr[2] - DeviceUtils.dpToPx(100.0F);
        arr[1] = arr[3] - DeviceUtils.dpToPx(100.0F);
        sticker_repair.addSticker(me, path, arr, false);
    }

    /**
     * A missing or empty path extra finishes the activity before any layout is set, so init and
     * the subclass hook never run.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        currentPath = intent.getStringExtra(EXTRA_CURRENT_PATH);
        // originalPath keeps the launch path after a crop replaces currentPath.
        originalPath= intent.getStringExtra(EXTRA_CURRENT_PATH);
        mappingPath = intent.getStringExtra("mappingPath");
        type = intent.getIntExtra("extra_type", 1);
        if (TextUtils.isEmpty(currentPath)) {
            finish();
            return;
        }
        setContentView(R.layout.act_repair_base);
        setWhiteStatusBar();
        ctl_top_right = findViewById(R.id.ctl_top_right);
        iv_top_right = findViewById(R.id.iv_top_right);
        tv_title = findViewById(R.id.tv_title);
        iv_share = findViewById(R.id.iv_share);
        iv_history = findViewById(R.id.iv_history);
        iv_history.setImageResource(R.mipmap.history_customer_service);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout fl_content = findViewById(R.id.fl_content);
        ctl_share = findViewById(R.id.ctl_share);
        ctl_top_history = findViewById(R.id.ctl_top_history);
        baseview = findViewById(R.id.baseview);
        ctl_share.setOnClickListener(this);
        ctl_top_history.setOnClickListener(this);

        GuideLog.appendAndLog(new StringBuilder("type = "), type);
        // Type 1 shows the share and history buttons and hides the crop button; every other type
        // hides share and history.
        if (type == 1) {
            ctl_share.setVisibility(View.VISIBLE);
            ctl_top_history.setVisibility(View.VISIBLE);
            ctl_top_right.setVisibility(View.GONE);
        } else {
            ctl_share.setVisibility(View.GONE);
            ctl_top_history.setVisibility(View.GONE);
        }
        int contentLayoutId = getContentLayoutId();
        // A subclass returning 0 adds no content to fl_content.
        if (contentLayoutId != 0) {
            mInflater.inflate(contentLayoutId, fl_content);
        }
        // The flags are read before init so startCropActivityForResult sees the subclass values.
        needSquare = setNeedSquare();
        needWhole = setNeedWhole();
        init();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The temporary picture folder is removed when the screen is destroyed, and each bitmap is
        // recycled only if it has not been already.
        FileUtils.deleteDir(FileUtils.getExternalAppDir("temp_pic"), true);
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        if (repairedBitmap != null && !repairedBitmap.isRecycled()) {
            repairedBitmap.recycle();
            repairedBitmap = null;
        }
    }

    public abstract boolean setNeedSquare();

    public abstract boolean setNeedWhole();

    public TextView getTopTitleView() {
        return tv_title;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }


    /**
     * The crop output goes to a time-stamped PNG path in the app's repaired_befor folder, passed
     * as savePath; onActivityResult reads the same key back from the result.
     */
    public void startCropActivityForResult(String path) {
        File file = new File(FileUtils.getExternalAppDir("repaired_befor"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png"));
        String retoucedPath = file.getAbsolutePath();

        Intent intent = new Intent(RepairBaseActivity.this, CropActivity.class);
        // extra_type is sent as -1, while the real type goes under the upper-case EXTRA_TYPE key.
        intent.putExtra("extra_type", -1);
        intent.putExtra("path", path);
        intent.putExtra("savePath", retoucedPath);
        intent.putExtra("need_square", needSquare);
        intent.putExtra("need_whole", needWhole);
        intent.putExtra("EXTRA_TYPE", type);
        startActivityForResult(intent, CROP_PIC);
    }

    public abstract void onCreate();

    public abstract int getContentLayoutId();


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Dispatches on view id; the top-right action depends on currentPageIndex, and switchPage
        // sets that button's icon to match.
        switch (v.getId()) {
            case R.id.ctl_top_left: {
                switch (currentPageIndex) {
                    case PAGE_REPAIR:
                        finish();
                        break;
                    case PAGE_FINISH:
                        switchPage(PAGE_REPAIR);
                        break;
                    case PAGE_SHARE:
                        finish();
                        break;
                }

            }
            break;
            case R.id.ctl_top_right: {
                // On the repair page this crops, on the share page it saves or shares the result,
                // and on the finish page it returns RESULT_OK with no data and closes.
                if (currentPageIndex == PAGE_REPAIR) {
                    startCropActivityForResult(currentPath);
                } else if (currentPageIndex == PAGE_SHARE) {
                    // For this title needAiPic gets a new time-stamped path in the Pictures folder
                    // and false; other titles share the result file.
                    if (tv_title.getText().toString().equals("卡通头像")) {
                        File file = new File(FileUtils.getPicturesDir(),
                                android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                        String path = file.getAbsolutePath();
                        needAiPic(repairedPath, path, false);
                    } else {
                        SharePic(repairedPath);
                    }
                } else {
                    setResult(Activity.RESULT_OK, null);
                    finish();

                }
            }
            break;
            case R.id.ctl_save_pic:
                // Saving waits for the pop-up's action; one title goes through needAiPic with
                // true, the others copy the file with saveToAlubm.
                showCloudPopAndListener(repairedPath, RepairBaseActivity.this, new SimpleCallback() {
                    @Override
                    public void onAction() {
                        if (tv_title.getText().toString().equals("性别变化")) {

                            File file = new File(FileUtils.getPicturesDir(),
                                    android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                            String path = file.getAbsolutePath();
                            needAiPic(repairedPath, path, true);
                        } else {
                            saveToAlubm(repairedPath);
                        }
                    }
                });

                break;
            case R.id.ctl_age: {
                // Opens a follow-on screen of type 7 on the result; ctl_ai_motion below does the
                // same with type 40 and true.
                RepairNavigator.startRepairActivity(7, this, repairedPath, false);
            }
            break;
            case R.id.ctl_ai_motion: {
                RepairNavigator.startRepairActivity(
                        40, this, repairedPath, true);
            }
            break;
            case R.id.ctl_share:
                // Type 1 opens the strategy screen under request code 1252 instead of sharing;
                // every other type shares repairedPath.
                if (type == 2) {
                    SharePic(repairedPath);

                } else if (type == 1) {
                    startActivityForResult(new Intent(RepairBaseActivity.this, StrategyNewActivity.class), 1252);

                } else {
                    SharePic(repairedPath);
                }
                break;
            case R.id.ctl_share_pic:
                if (tv_title.getText().toString().equals("性别变化")) {
                    File file = new File(FileUtils.getPicturesDir(),
                            android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                    String path = file.getAbsolutePath();
                    needAiPic(repairedPath, path, false);
                } else {
                    SharePic(repairedPath);
                }
                break;
            case R.id.ctl_top_history:
                // Dials the number from the remote parameter cust_number with ACTION_DIAL, which
                // opens the dialer without placing the call.
                String Phone_Number = RemoteParams.loadParams().get("cust_number");
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Phone_Number));
                startActivity(intent);
                break;
        }
    }


    /**
     * Reports the share click through the executor, then shares the result path.
     */
    public void onShare() {
        TaskExecutor.getInstance().submit(new SharePosterTask());
        SharePic(repairedPath);
    }

    public void saveToAlubm(String path) {
        // Without write permission it requests it and returns without saving, so the user must tap
        // save again after granting.
        if (!PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionUtils.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", "");
            return;
        }
        String savePath = new File(FileUtils.getPicturesDir(),
                android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
        // Copies the file to a time-stamped JPEG in the Pictures folder and broadcasts a media
        // scan of the copy so galleries list it.
        Intent intent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(path, savePath, "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(savePath)));
        sendBroadcast(intent);
        ToastHelper.showToast(getString(R.string.customtoast_save_suc));
        // Marks the result as saved so onBackPressed skips its warning.
        has_saved = true;
    }

    public void showRepairPage() {
    }

    public void showFinishPage() {
    }

    /**
     * Loads before and after images fitted to imageWidth by imageHeight and sizes the compare view
     * to the after image so both line up.
     */
    public void updateFinishPage() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivpc_repair.getLayoutParams();
        Bitmap bmp;
        // For type 18 with customerCount 1 and a mapping path, the original goes into
        // iv_originalpic and the mapping image is the before image; with customerCount 0
        // iv_originalpic is hidden.
        if (type == 18 && AppState.customerCount == 1 && mappingPath != null) {
            iv_originalpic.setVisibility(View.VISIBLE);
            iv_originalpic.setImageBitmap(ImageUtils2.loadBitmapFitSize(imageWidth, imageHeight, currentPath));
            bmp = ImageUtils2.loadBitmapFitSize(imageWidth, imageHeight, mappingPath);
        } else if (type == 18 && AppState.customerCount == 0) {
            iv_originalpic.setVisibility(View.GONE);
            bmp = ImageUtils2.loadBitmapFitSize(imageWidth, imageHeight, currentPath);
        } else {
            bmp = ImageUtils2.loadBitmapFitSize(imageWidth, imageHeight, currentPath);
        }
        Bitmap repaired = ImageUtils2.loadBitmapFitSize(imageWidth, imageHeight, repairedPath);
        ivpc_repair.setBitmaps(bmp, repaired, repaired.getWidth(), repaired.getHeight());
        layoutParams.width = repaired.getWidth();
        layoutParams.height = repaired.getHeight();
        ivpc_repair.setLayoutParams(layoutParams);
        ivpc_repair.playIntroAnimation();
    }

    public void setBottomHintVisibility() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GuideLog.logInfo("返回onActivityResult");
        // TO_PAY: users who must bind a phone are sent to binding and nothing else happens; VIP
        // users get the finish view filled and a RepairedPIC record stored with the current time
        // and the result and source paths; anyone else sees the unlock dialog again.
        switch (requestCode) {
            case TO_PAY: {
                if (FeatureUtils.shouldRequireBind()) {
                    bindPhone(this);
                    //没有绑定进入绑定页面
                    return;
                }
                if (UserHelper.isVip()) {

                    Bitmap bmp = ImageUtils2.loadBitmapFitSize(imageWidth, imageHeight, currentPath);
                    // This local repairedBitmap shadows the field, so the field is not replaced
                    // here.
                    Bitmap repairedBitmap = ImageUtils2.loadBitmapFitSize(imageWidth, imageHeight, repairedPath);
                    ivpc_repair.setBitmaps(bmp, repairedBitmap, repairedBitmap.getWidth(), repairedBitmap.getHeight());
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivpc_repair.getLayoutParams();
                    layoutParams.width = repairedBitmap.getWidth();
                    layoutParams.height = repairedBitmap.getHeight();
                    ivpc_repair.setLayoutParams(layoutParams);
                    ivpc_repair.playIntroAnimation();
                    RepairedPIC repairedPIC = new RepairedPIC();
                    repairedPIC.setCreateTime(System.currentTimeMillis());
                    repairedPIC.setUpdateTime(System.currentTimeMillis());
                    repairedPIC.setPath(repairedPath);
                    repairedPIC.setBitmap_width(repairedBitmap.getWidth());
                    repairedPIC.setBitmap_height(repairedBitmap.getHeight());
                    repairedPIC.setOriginal_path(currentPath);
                    repairedPIC.setResourceType(0);
                    repairedPIC.setType(type);
                    RetouchDao.getInstance().insertRepairedPic(repairedPIC);

                } else {
                    mDialogUnlock.show();
                }

            }
            break;
            case CROP_PIC:
                // A successful crop replaces currentPath and currentBitmap, decoded within a 3000
                // by 4000 bound, and returns to the repair page.
                if (resultCode == Activity.RESULT_OK && data != null) {

                    String savePath = data.getStringExtra("savePath");
                    switchPage(PAGE_REPAIR);
                    currentPath = savePath;
                    currentBitmap = android.support.v4.media.TextAndBitmapHelpers.decodeScaledBitmap(savePath, 3000, 4000);
                    iv_repair.setImageBitmap(currentBitmap);
                }

                break;
        }

    }

    /**
     * Each case sets visibility and the share and top-right icons, calls the subclass hook and
     * records currentPageIndex.
     */
    public void switchPage(int pageIndex) {
        switch (pageIndex) {
            case PAGE_REPAIR:
                // Returning to the repair page forgets any earlier save.
                has_saved = false;
                ctl_repair.setVisibility(View.VISIBLE);
                ctl_repair_finish.setVisibility(View.GONE);
                if (type == 1) {
                    restoreType = 0;
                    iv_share.setImageDrawable(getResources().getDrawable(R.drawable.iv_retouch_help));
                }

                showRepairPage();
                currentPageIndex = PAGE_REPAIR;
                iv_top_right.setImageResource(R.mipmap.icon_cut);
                break;
            case PAGE_FINISH:
                restoreType = 1;
                ctl_repair.setVisibility(View.GONE);
                ctl_repair_finish.setVisibility(View.VISIBLE);
                if (type == 2) {
                    ctl_share.setVisibility(View.VISIBLE);
                    iv_share.setImageDrawable(getResources().getDrawable(R.drawable.share));
                }
                if (type == 1) {
                    iv_share.setImageDrawable(getResources().getDrawable(R.drawable.share));
                    setBottomHintVisibility();
                }
                showFinishPage();
                currentPageIndex = PAGE_FINISH;
                iv_top_right.setImageResource(R.mipmap.close);
                break;

            case PAGE_SHARE:
                // The share page reuses the repair container and passes both paths to
                // modifyCartoonText.
                ctl_repair.setVisibility(View.VISIBLE);
                ctl_repair_finish.setVisibility(View.GONE);
                if (type == 1) {
                    iv_share.setImageDrawable(getResources().getDrawable(R.drawable.iv_retouch_help));
                    restoreType = 1;
                }

                showRepairPage();
                modifyCartoonText(currentPath, repairedPath);
                currentPageIndex = PAGE_SHARE;
                iv_top_right.setImageResource(R.drawable.share);
                break;
        }
    }

    Bitmap overlay;

    /**
     * Opaque drawables use RGB_565 at 2 bytes per pixel and others ARGB_8888 at 4, so a 1000 by
     * 1000 target takes about 2 MB or 4 MB. The drawable's bounds are reset to the full size
     * before drawing.
     */
    public Bitmap drawableToBitamp(Drawable drawable, int width, int height) {
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The hint is set before showing; the handler changes it later as queue and progress messages
     * arrive.
     */
    public void showProgressLoading(String hint) {
        dialogProgress.setHint(hint);
        dialogProgress.showDialog();
    }

    /**
     * Decodes a file and posts it as a success, or posts a failure text when path is null; the
     * message is sent before the dialog is dismissed.
     */
    public final class PathBitmapTask implements Runnable {
        public final String path;

        public PathBitmapTask(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            Message message = handler.obtainMessage();
            if (path != null) {
                Bitmap bitmap = ImageUtils2.decodeBitmapFromFile(path);
                message.what = WHAT_DEAL_PIC_SUC;
                message.obj = bitmap;
            } else {
                message.obj = "初始化失败~";
                message.what = WHAT_DEAL_PIC_FAIL;
            }

            handler.sendMessage(message);
            dialogProgress.dismissDialog();
        }
    }

    /**
     * Each task below runs off the UI thread, posts its Message in finally so the handler always
     * gets one, and dismisses the progress dialog; this one reports usage id 4 on success.
     */
    public final class StyledBitmapTask implements Runnable {
        public final String style;

        public StyledBitmapTask(String style) {
            this.style = style;
        }

        @Override
        public void run() {
            Message message = handler.obtainMessage();
            try {
                // currentPath is read when the task runs, so a crop finished before then changes
                // the input.
                Bitmap bitmap = AiApiClient.getInstance().applyStyle(currentPath, style);
                message.what = WHAT_DEAL_PIC_SUC;
                message.obj = bitmap;
                RepairNavigator.reportFeatureUsage(4);

            } catch (TaskException e) {
                e.printStackTrace();
                message.obj = e.getMessage();
                message.what = WHAT_DEAL_PIC_FAIL;
            } finally {
                handler.sendMessage(message);
                dialogProgress.dismissDialog();
            }
        }
    }

    /**
     * On a TaskException it retries with the scenery cartoon call; if that fails too, the failure
     * message carries the first error's text, not the fallback's.
     */
    public final class CartoonTask implements Runnable {
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            try {
                Bitmap bitmap = AiApiClient.getInstance().getCartoonBitmap(currentPath, CartoonType);
                message.what = WHAT_DEAL_PIC_SUC;
                message.obj = bitmap;
                {
                    // Non-VIP users have the free counter incremented only while some free uses
                    // remain.
                    if (!UserHelper.isVip()) {
                        if (FreeCountUtil.getRemainingFreeCount() > 0) {
                            FreeCountUtil.incrementFreeCount();
                        }
                    }
                }
            } catch (TaskException e) {
                try {
                    Bitmap bitmap = AiApiClient.getInstance().cartoonizeScenery(currentPath);
                    message.what = WHAT_DEAL_PIC_SUC;
                    message.obj = bitmap;

                } catch (TaskException e1) {
                    e1.printStackTrace();
                    message.obj = e.getMessage();
                    message.what = WHAT_DEAL_PIC_FAIL;

                }

            } finally {
                handler.sendMessage(message);
                dialogProgress.dismissDialog();
            }
        }
    }

    /**
     * Calls getPencilSketch on currentPath and reports usage id 18 on success.
     */
    public final class EnhanceTask implements Runnable {
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            try {
                Bitmap bitmap = AiApiClient.getInstance().getPencilSketch(currentPath);
                message.what = WHAT_DEAL_PIC_SUC;
                message.obj = bitmap;
                RepairNavigator.reportFeatureUsage(18);
            } catch (TaskException e) {
                e.printStackTrace();
                message.obj = e.getMessage();
                message.what = WHAT_DEAL_PIC_FAIL;
            } finally {
                handler.sendMessage(message);
                dialogProgress.dismissDialog();
            }
        }
    }

    /**
     * Posts the String from changeGender as the success object; the handler uses it as
     * repairedPath only under its two string titles.
     */
    public final class IndexedTextTask implements Runnable {
        public int mode = 0;

        public IndexedTextTask(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            Message message = handler.obtainMessage();
            try {
                String label = AiApiClient.getInstance().changeGender(mode, currentPath);
                message.what = WHAT_DEAL_PIC_SUC;
                message.obj = label;
                RepairNavigator.reportFeatureUsage(8);
            } catch (TaskException e) {
                e.printStackTrace();
                message.obj = e.getMessage();
                message.what = WHAT_DEAL_PIC_FAIL;
            } finally {
                handler.sendMessage(message);
                dialogProgress.dismissDialog();
            }
        }
    }

    /**
     * Posts the changeFaceAge bitmap for the given mode and makes no usage report.
     */
    public final class IndexedBitmapTask implements Runnable {
        public int mode = 0;

        public IndexedBitmapTask(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            Message message = handler.obtainMessage();
            try {
                Bitmap bitmap = AiApiClient.getInstance().changeFaceAge(mode, currentPath);
                message.what = WHAT_DEAL_PIC_SUC;
                message.obj = bitmap;
            } catch (TaskException e) {
                e.printStackTrace();
                message.obj = e.getMessage();
                message.what = WHAT_DEAL_PIC_FAIL;
            } finally {
                handler.sendMessage(message);
                dialogProgress.dismissDialog();
            }
        }
    }

    /**
     * Draws the flag image over the oriented photo, stretching it to the photo's size because both
     * layers have zero insets and share the bounds, then adds a text watermark with name.
     */
    public final class FilterOverlayTask implements Runnable {
        public String name = "";

        public FilterOverlayTask(String name) {
            this.name = name;
        }

        @Override
        public void run() {
            Bitmap base = ImageUtils2.loadBitmapWithOrientation(currentPath);
            Message message = handler.obtainMessage();
            try {
                Bitmap bmp_flag = ((BitmapDrawable) getResources().getDrawable(R.mipmap.iv_flag6)).getBitmap();
                Drawable[] array = new Drawable[2];
                array[0] = new BitmapDrawable(base);
                array[1] = new BitmapDrawable(bmp_flag);
                LayerDrawable layerDrawable = new LayerDrawable(array);
                layerDrawable.setLayerInset(0, 0, 0, 0, 0);
                layerDrawable.setLayerInset(1, 0, 0, 0, 0);
                base = drawableToBitamp(layerDrawable, base.getWidth(), base.getHeight());
                WatermarkDrawer.context = RetouchApp.instance;
                // The watermark drawer's context is set each run and its single instance is
                // created on first use.
                if (WatermarkDrawer.instance == null) {
                    WatermarkDrawer.instance = new WatermarkDrawer();
                }
                base = WatermarkDrawer.drawWatermark(base, name);
                message.what = WHAT_DEAL_PIC_SUC;
                message.obj = base;
                {
                    RepairNavigator.reportFeatureUsage(20);
                }
            } finally {
                handler.sendMessage(message);
                dialogProgress.dismissDialog();
            }
        }
    }

    /**
     * Posts the String returned by sketchCartoon and, like CartoonTask, increments the free count
     * for non-VIP users who have uses left.
     */
    public final class LoadTextTask implements Runnable {
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            try {
                String label = AiApiClient.getInstance().sketchCartoon(currentPath);
                message.what = WHAT_DEAL_PIC_SUC;
                message.obj = label;
                if (!UserHelper.isVip()) {
                    {
                        if (FreeCountUtil.getRemainingFreeCount() > 0) {
                            FreeCountUtil.incrementFreeCount();
                        }
                    }
                }

            } catch (TaskException e) {
                e.printStackTrace();
                message.obj = e.getMessage();
                message.what = WHAT_DEAL_PIC_FAIL;
            } finally {
                handler.sendMessage(message);
                dialogProgress.dismissDialog();
            }
        }
    }

    /**
     * Draws currentPath in the given pencil style and reports usage id 10 on success.
     */
    public final class PencilTask implements Runnable {
        public String style = "pencil";

        public PencilTask(String pencilStyle) {
            style = pencilStyle;
        }

        @Override
        public void run() {
            Message message = handler.obtainMessage();
            try {
                Bitmap bitmap = AiApiClient.getInstance().drawPencilStyle(currentPath, style);
                message.what = WHAT_DEAL_PIC_SUC;
                message.obj = bitmap;
                RepairNavigator.reportFeatureUsage(10);

            } catch (TaskException e) {
                e.printStackTrace();
                message.obj = e.getMessage();
                message.what = WHAT_DEAL_PIC_FAIL;
            } finally {
                handler.sendMessage(message);
                dialogProgress.dismissDialog();
            }
        }
    }

    /**
     * Stores the callback, then queues faceDetectRunnable on the shared executor.
     */
    public void detectFace(FaceDetectCallback callback) {
        detectCallback = callback;
        TaskExecutor.getInstance().submit(faceDetectRunnable);
    }

    /**
     * Local fallback: FaceDetector needs an RGB_565 bitmap, so it works on a mutable copy and
     * currentBitmap itself is left unchanged.
     */
    public int detectFace() {
        Bitmap now = currentBitmap.copy(Bitmap.Config.RGB_565, true);
        // FaceDetector also needs an even width, so an odd width loses its last column.
        if (now.getWidth() % 2 != 0) {
            now = Bitmap.createBitmap(now, 0, 0, now.getWidth() - 1, now.getHeight()).copy(Bitmap.Config.RGB_565, true);
        }
        //最多可识别2张
        FaceDetector faceDetector = new FaceDetector(now.getWidth(), now.getHeight(), 2);
        FaceDetector.Face[] faces = new FaceDetector.Face[2];
        int realFaceNum = faceDetector.findFaces(now, faces);
        GuideLog.logInfo("发现的人脸数量" + realFaceNum);
        return realFaceNum;

    }

    /**
     * Tries remote detection first and falls back to the local detector on any exception; the
     * count reaches the callback on the UI thread, and with no callback it is dropped.
     */
    public Runnable faceDetectRunnable = new Runnable() {
        @Override
        public void run() {
            int faceCount;
            try {
                faceCount = AiApiClient.getInstance().detectFace(currentPath);
            } catch (Exception e) {
                e.printStackTrace();
                // 失败时改用本地 FaceDetector 检测
                faceCount = detectFace();
            }

            // 如果有回调，切回主线程执行回调
            if (detectCallback != null) {
                final int finalCount = faceCount;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        detectCallback.onFaceDetected(finalCount);
                    }
                });
            }
        }
    };

}
