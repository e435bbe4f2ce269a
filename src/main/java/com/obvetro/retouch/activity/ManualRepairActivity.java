/*
 * Lets the user paint over damaged areas of the photo named by the "savePath" extra, then turns
 * those strokes into a repair and records the result. onCreate builds a DoodleView over the
 * decoded image and places it in repairPicLayout. The repair button goes through a busy check and
 * a free-use gate into dealPic, which commits and saves the strokes. A repaired Bitmap that
 * reaches RepairHandler as message 65537 is written to a JPEG, stored through RetouchDao, and
 * shown in RepairRestoreHistoryActivity. The save, share and "again" actions and onActivityResult
 * read repairedPath, so they act on the last stored result.
 */
package com.obvetro.retouch.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.IVPicConstract;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.ai.state.AppState;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.data.RetouchDao;
import app.dialog.ProgressDialog2;
import app.dialog.UnlockDialog;
import doodle.DoodleColor;
import doodle.DoodleController;
import doodle.PenType;
import doodle.DoodleShape;
import doodle.DoodleTouchDetector;
import doodle.DoodleView;
import sticker.Renderer;
import sticker.Sticker;
import app.user.FeatureUtils;
import app.user.PermissionUtils;
import app.user.UserHelper;
import app.util.AppPreferences;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;
import app.util.SharedPrefsHelper;

public class ManualRepairActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Decoded source image. onActivityResult also uses it as the "before" picture in
     * repairPicView.
     */
    public Bitmap originalBitmap;
    public Bitmap repairedBitmap;
    /**
     * Source image path from the launching intent. When it is null, onCreate builds neither the
     * doodle view nor the unlock dialog.
     */
    public String savePath;
    public DoodleView doodleView;
    public DoodleController doodleHelper;
    public ConstraintLayout writeLayout;
    public ConstraintLayout eraseLayout;
    public ConstraintLayout resetLayout;
    public ConstraintLayout savePicLayout;
    public ConstraintLayout sharePicLayout;
    public ConstraintLayout againPicLayout;
    public IVPicConstract repairPicView;
    public Button repairButton;
    public ConstraintLayout repairPicLayout;
    public ImageView undoView;
    public ImageView redoView;
    public ImageView topLeftView;
    public ImageView topRightView;
    public SeekBar sizeSeekBar;
    public UnlockDialog unlockDialog;
    /**
     * Step id from EXTRA_STEP_ID, 0 when absent. A value of 0 or less makes a new top-level
     * record, and a positive value updates that step and adds a child step under it.
     */
    public int stepId;
    public ProgressDialog2 progressDialog;
    /**
     * Used as the default for the free counter and the step id, and as the stored resource type.
     */
    public static final int ZERO = 0x0000;
    /**
     * Stays null until RepairHandler stores a result, so save, share and "again" have no file to
     * use before the first successful repair.
     */
    public String repairedPath = null;
    public final RepairHandler handler = new RepairHandler(this);


    /**
     * Dispatches on msg.what. 65537 carries the repaired Bitmap in obj, and 65538 only closes the
     * progress dialog. Any other code is ignored.
     */
    public final class RepairHandler extends Handler {
        public final WeakReference<ManualRepairActivity> activityRef;

        public RepairHandler(ManualRepairActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            final ManualRepairActivity activity = activityRef.get();
            // The message is dropped if the activity has already been collected.
            if (activity == null) return;

            switch (msg.what) {
                case 65537:
                    // The free-use counter goes up on every successful repair, VIP or not, and
                    // reads as ZERO when it was never stored. onClick lets free users repair while
                    // AppState.freeMakeLimit is greater than this count. With freeMakeLimit 3, taps are allowed
                    // at counts 0, 1 and 2, and the fourth tap opens PayActivity.
                    SharedPrefsHelper.putValue((int) SharedPrefsHelper.getValue(ZERO, "FREE_MAKE_COUNT") + 1, "FREE_MAKE_COUNT");
                    activity.successEvent(1);
                    activity.progressDialog.dismissDialog();
                    // obj must be a Bitmap, or this cast throws ClassCastException.
                    activity.repairedBitmap = (Bitmap) msg.obj;
                    // Each result goes to the app's "repaired" directory under a name built by
                    // timeStampedName with a .jpg suffix.
                    activity.repairedPath = new File(FileUtils.getExternalAppDir("repaired"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                    // JPEG at quality 100. The width and height stored below come from this full
                    // bitmap.
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, activity.repairedBitmap, activity.repairedPath);
                    RepairedPIC repairedPIC = new RepairedPIC();
                    repairedPIC.setCreateTime(System.currentTimeMillis());
                    repairedPIC.setUpdateTime(System.currentTimeMillis());
                    repairedPIC.setPath(activity.repairedPath);
                    repairedPIC.setBitmap_width(activity.repairedBitmap.getWidth
                            ());
                    repairedPIC.setBitmap_height(activity.repairedBitmap.getHeight());
                    repairedPIC.setOriginal_path(activity.savePath);
                    repairedPIC.setResourceType(ZERO);
                    repairedPIC.setType(1);

                    // With no step (stepId 0 or less), the top-level row is inserted first, and
                    // its returned id becomes both the id and the parentId of the step row. With a
                    // step, that step's path is updated and a new step row is added with stepId as
                    // its parent.
                    if (activity.stepId <= 0) {
                        long id = RetouchDao.getInstance().insertRepairedPic(repairedPIC);
                        JSONObject jsonObject = new JSONObject();

                        try {
                            // The params JSON is fixed: restore 5, scratch 1, colour 0, scale 0,
                            // factor 1. The catch stores whatever keys were put before a failure.
                            jsonObject.put("withRestore", 5);
                            jsonObject.put("withScratch", 1);
                            jsonObject.put("withColor", 0);
                            jsonObject.put("withScale", 0);
                            jsonObject.put("scaleFactor", 1);
                            repairedPIC.setParms(jsonObject.toString());
                        } catch (Exception e) {
                            repairedPIC.setParms(jsonObject.toString());
                        }

                        // The long row id is narrowed to int for both id and parentId.
                        repairedPIC.setId((int) id);
                        repairedPIC.setParentId((int) id);
                        RetouchDao.getInstance().insertRepairedStepPic(repairedPIC);
                    } else {
                        RetouchDao.getInstance().updatePathAndDescribe(stepId, activity.repairedPath, null);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("withRestore", 5);
                            jsonObject.put("withScratch", 1);
                            jsonObject.put("withColor", 0);
                            jsonObject.put("withScale", 0);
                            jsonObject.put("scaleFactor", 1);
                            repairedPIC.setParms(jsonObject.toString());
                        } catch (Exception e) {
                            repairedPIC.setParms(jsonObject.toString());
                        }
                        repairedPIC.setParentId(stepId);
                        RetouchDao.getInstance().insertRepairedStepPic(repairedPIC);
                    }
                    // Strokes are cleared before the history screen opens, so returning here
                    // starts from an empty canvas.
                    activity.doodleView.clear();
                    Intent intent = new Intent(activity, RepairRestoreHistoryActivity.class);
                    // The whole RepairedPIC, including its params and ids, goes to the history
                    // screen under "extra_repaired".
                    intent.putExtra("extra_repaired", repairedPIC);
                    activity.startActivity(intent);
                    break;
                case 65538:
                    activity.progressDialog.dismissDialog();
                    break;
            }
        }
    }

    /**
     * Renderer whose attach and draw do nothing and whose copy returns the same instance. It has
     * no state, so sharing one instance is harmless. The write and reset modes set it together
     * with the rransparent colour and HAND_WRITE shape.
     */
    public final static class NoOpPen implements Renderer {
        @Override
        public final void attach(Sticker sticker) {
        }

        @Override
        public final void draw(Canvas canvas, DoodleView doodleView) {
        }

        @Override
        public final Renderer copy() {
            return this;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.activity_manual_repair);
        writeLayout = findViewById(R.id.cl_write);
        writeLayout.setOnClickListener(this);
        // The write tab starts selected, which matches the pen, colour and shape set on the doodle
        // view further down.
        writeLayout.setSelected(true);
        eraseLayout = findViewById(R.id.cl_ersee);
        eraseLayout.setOnClickListener(this);
        resetLayout = findViewById(R.id.cl_reset);
        resetLayout.setOnClickListener(this);
        savePicLayout = findViewById(R.id.ctl_save_pic);
        sharePicLayout = findViewById(R.id.ctl_share_pic);
        againPicLayout = findViewById(R.id.ctl_again_pic);
        savePicLayout.setOnClickListener(this);
        sharePicLayout.setOnClickListener(this);
        againPicLayout.setOnClickListener(this);
        repairButton = findViewById(R.id.bt_repair);
        repairPicView = findViewById(R.id.ivpc_repair);
        // This button gets its own ViewActionClickListener (index ZERO) rather than this
        // activity's onClick.
        repairButton.setOnClickListener(new ViewActionClickListener(this, ZERO));
        repairPicLayout = findViewById(R.id.ctl_repair_pic);
        ConstraintLayout repairLayout = findViewById(R.id.ctl_repair);
        ConstraintLayout repairFinishLayout = findViewById(R.id.ctl_repair_finish);
        ImageView compareView = findViewById(R.id.cropImageView);
        topLeftView = findViewById(R.id.iv_top_left);
        topRightView = findViewById(R.id.iv_top_right);
        TextView unifiedTitle = findViewById(R.id.tv_title);
        unifiedTitle.setText("手动修复");
        topRightView.setVisibility(View.GONE);
        topLeftView.setOnClickListener(this);
        undoView = findViewById(R.id.iv_undo);
        redoView = findViewById(R.id.iv_redo);
        undoView.setOnClickListener(this);
        redoView.setOnClickListener(this);
        sizeSeekBar = findViewById(R.id.seekBar_size);
        // After setMinToZero the brush-size range is 0 to 150, starting at 75, the midpoint.
        sizeSeekBar.setMax(150);
        androidx.appcompat.widget.SeekBarMinZero.setMinToZero(sizeSeekBar);
        sizeSeekBar.setProgress(75);
        sizeSeekBar.setOnSeekBarChangeListener(new RepairSizeSeekBarListener(this));

        ToastHelper.showToast("请先涂抹划痕与破损位置，再点击下一步进行修复");

        savePath = getIntent().getStringExtra("savePath");
        // The default of ZERO sends a result down the new-record branch of RepairHandler and
        // onActivityResult.
        stepId = getIntent().getIntExtra("EXTRA_STEP_ID", ZERO);
        if (savePath != null) {
            unlockDialog = new UnlockDialog(ManualRepairActivity.this, new ManualRepairPayCallback(this), "您需要解锁才能查看修复结果");
            // The image is decoded with 1000 by 1000 bounds, and the doodle view works on that
            // decoded bitmap.
            originalBitmap = android.support.v4.media.TextAndBitmapHelpers.decodeScaledBitmap(savePath, 1000, 1000);
            // The final true argument and ManualRepairCallback go to DoodleView, which owns the
            // stroke list that dealPic checks.
            doodleView = new DoodleView(ManualRepairActivity.this, originalBitmap, new ManualRepairCallback(this), true);
            doodleHelper = new DoodleController(doodleView);
            final DoodleTouchDetector detector = new DoodleTouchDetector(ManualRepairActivity.this, doodleHelper);
            doodleView.setDefaultTouchDetector(detector);
            doodleView.setPen(new NoOpPen());
            doodleView.setColor(new DoodleColor(getResources().getColor(R.color.rransparent)));
            doodleView.setShape(DoodleShape.HAND_WRITE);
            // The magnifier shows the area under the finger at 2x.
            doodleView.zoomerEnabled = true;
            doodleView.setZoomerScale(2f);

            // ConstraintSet addresses views by id, so the id must be set before cloning. The four
            // connects pin every edge to the parent, so the doodle view fills repairPicLayout.
            doodleView.setId(R.id.doodleView);
            repairPicLayout.addView(doodleView);
            final ConstraintSet set = new ConstraintSet();
            set.clone(repairPicLayout);
            set.connect(R.id.doodleView, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            set.connect(R.id.doodleView, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            set.connect(R.id.doodleView, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.connect(R.id.doodleView, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.applyTo(repairPicLayout);

            // The guide runs unless NOT_TIPS_MANUAL is true. Posting it delays it until after
            // onCreate returns and the view is attached.
            if (!AppPreferences.getInstance().getBoolean("NOT_TIPS_MANUAL")) {
                doodleView.post(new ManualRepairGuideTask(this));
            }
        }
        // The dialog is created even when savePath is null. RepairHandler dismisses it for both of
        // its message codes.
        progressDialog = new ProgressDialog2(this, getString(R.string.progress_hint_old_restore_time), false, false);
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate. With a 1080-pixel
     * display, viewWidth is 980 and viewHeight is 1080*100/75 = 1440.
     */
    public final int viewWidth = DeviceUtils.getDisplayWidth() - 100;

    public final int viewHeight = (DeviceUtils.getDisplayWidth() * 100) / 75;

    /**
     * Accounts where shouldRequireBind is true must bind a phone first. A repair needs at least one
     * stroke, and commit runs before save.
     */
    public final void dealPic() {
        if (FeatureUtils.shouldRequireBind()) {
            bindPhone(this);
        } else {
            if (doodleView.items.isEmpty()) {
                ToastHelper.showToast("请先涂抹划痕与破损位置，再点击下一步进行修复");
            } else {
                doodleView.commit();
                doodleView.save();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1006:
                if (UserHelper.isVip()) {
                    if (FeatureUtils.shouldRequireBind()) {
                        bindPhone(this);
                    } else {
                        // The stored result is loaded within viewWidth by viewHeight, and the
                        // compare view takes that bitmap's exact size. The width and height
                        // recorded below are this loaded size, not the full JPEG's.
                        Bitmap bitmap = ImageUtils2.loadBitmapFitSize(viewWidth, viewHeight, repairedPath);

                        repairPicView.setBitmaps(originalBitmap, bitmap, bitmap.getWidth(), bitmap.getHeight());
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) repairPicView.getLayoutParams();
                        params.width = bitmap.getWidth();
                        params.height = bitmap.getHeight();
                        repairPicView.setLayoutParams(params);
                        repairPicView.playIntroAnimation();

                        RepairedPIC repairedPIC = new RepairedPIC();
                        repairedPIC.setCreateTime(System.currentTimeMillis());
                        repairedPIC.setUpdateTime(System.currentTimeMillis());
                        repairedPIC.setPath(repairedPath);
                        repairedPIC.setBitmap_width(bitmap.getWidth());
                        repairedPIC.setBitmap_height(bitmap.getHeight());
                        repairedPIC.setOriginal_path(savePath);
                        repairedPIC.setResourceType(ZERO);
                        repairedPIC.setType(1);

                        // Same split as RepairHandler: a new top-level row whose id is its own
                        // parent when there is no step, or an update plus a child step under
                        // stepId.
                        if (stepId <= 0) {
                            long id = RetouchDao.getInstance().insertRepairedPic(repairedPIC);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("withRestore", 5);
                                jsonObject.put("withScratch", 1);
                                jsonObject.put("withColor", 0);
                                jsonObject.put("withScale", 0);
                                jsonObject.put("scaleFactor", 1);
                                repairedPIC.setParms(jsonObject.toString());
                            } catch (Exception e) {
                                repairedPIC.setParms(jsonObject.toString());
                            }

                            repairedPIC.setId((int) id);

                            repairedPIC.setParentId((int) id);
                            RetouchDao.getInstance().insertRepairedStepPic(repairedPIC);
                        } else {
                            RetouchDao.getInstance().updatePathAndDescribe(stepId, repairedPath, null);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("withRestore", 5);
                                jsonObject.put("withScratch", 1);
                                jsonObject.put("withColor", 0);
                                jsonObject.put("withScale", 0);
                                jsonObject.put("scaleFactor", 1);
                                repairedPIC.setParms(jsonObject.toString());
                            } catch (Exception e) {
                                repairedPIC.setParms(jsonObject.toString());
                            }
                            repairedPIC.setParentId(stepId);
                            RetouchDao.getInstance().insertRepairedStepPic(repairedPIC);
                        }
                    }
                } else {
                    unlockDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                this.finish();
                break;
            case R.id.iv_undo:
                doodleView.undo();
                break;
            case R.id.iv_redo:
                doodleView.redo();
                break;
            case R.id.cl_write:
                writeLayout.setSelected(true);
                eraseLayout.setSelected(false);
                resetLayout.setSelected(false);
                // Write mode restores the NoOpPen, the rransparent colour and HAND_WRITE. Erase
                // mode only swaps the pen to ERASER and leaves colour and shape as they were.
                doodleView.setPen(new NoOpPen());
                doodleView.setColor(new DoodleColor(getResources().getColor(R.color.rransparent)));
                doodleView.setShape(DoodleShape.HAND_WRITE);
                break;
            case R.id.cl_ersee:
                writeLayout.setSelected(false);
                eraseLayout.setSelected(true);
                resetLayout.setSelected(false);
                doodleView.setPen(PenType.ERASER);
                break;
            case R.id.cl_reset:
                // resetting switches back to the write tab
                writeLayout.setSelected(true);
                eraseLayout.setSelected(false);
                resetLayout.setSelected(false);
                // Strokes are cleared, and then the pen is set up exactly as in write mode.
                doodleView.clear();
                doodleView.setPen(new NoOpPen());
                doodleView.setColor(new DoodleColor(getResources().getColor(R.color.rransparent)));
                doodleView.setShape(DoodleShape.HAND_WRITE);
                break;
            case R.id.ctl_save_pic: {
                String path = repairedPath;
                // Without the storage permission, the tap only requests it, and the user must tap
                // save again once it is granted.
                if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
                    break;
                }
                // The result is copied to the pictures directory under a timestamped .jpg name.
                // The returned intent has the MEDIA_SCANNER_SCAN_FILE action, and its data is set
                // to the copy's file URI before broadcasting so media apps can pick it up.
                String fileName = new File(FileUtils.getPicturesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                Intent intent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(path, fileName, "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                Uri uri = Uri.fromFile(new File(fileName));
                intent.setData(uri);
                sendBroadcast(intent);
                ToastHelper.showToast(getString(R.string.customtoast_save_suc));
                break;
            }
            case R.id.ctl_share_pic:
                SharePic(repairedPath);
                break;
            case R.id.bt_repair:
                // While VipText.autoRenewEnabled is true, the tap only shows a toast and starts
                // nothing.
                if (VipText.autoRenewEnabled) {
                    ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                } else {
                    // Logged-in or VIP users skip the free counter. Everyone else uses free
                    // repairs until FREE_MAKE_COUNT reaches freeMakeLimit, and after that goes to
                    // PayActivity with origin "OLD_PHOTO".
                    if (AppState.loggedIn || UserHelper.isVip()) {
                        dealPic();
                    } else {
                        int countC = AppState.freeMakeLimit;
                        int free = (int) SharedPrefsHelper.getValue(ZERO, "FREE_MAKE_COUNT");
                        if (countC > free) {
                            dealPic();
                        } else {
                            PayActivity.startWithOrigin(this, "OLD_PHOTO");
                        }
                    }
                }
                break;
            case R.id.ctl_again_pic:
                // The launching intent is returned with PREVIEWPATH set to repairedPath, which is
                // null if no repair has finished yet.
                Intent intent = getIntent();
                intent.putExtra("PREVIEWPATH", repairedPath);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
