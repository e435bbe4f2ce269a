/*
 * Lets the user fill two photo slots, crop each one and join them into a single image, which is
 * queued for processing together with an editable prompt. selectSide records which slot is being
 * filled. currentPath carries each file path from the album or camera result through cropping to
 * setImageBitmap, which stores it as leftPath or rightPath. Tapping start runs composeAndSubmit,
 * which checks its preconditions, draws both pictures side by side on a white canvas, writes
 * resultPath and hands the activity to a SubmitRepairTask on TaskExecutor. The diamond balance is
 * reread on every start.
 */
package com.obvetro.retouch.activity.repair.draw;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.mvp.BasePresenter;

import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.dialog.ProgressDialog2;
import app.dialog.SelectPicPopup;

import download.DownloadTask;
import download.FileInfo;

import java.io.File;
import java.io.FileOutputStream;

import app.push.job.NetworkUtil;

import app.task.EmptyPageC;

import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;

import app.prilatec.ShowKeyboardTask;
import app.prilatec.RadioSelectPicHandler;
import app.prilatec.SubmitRepairTask;
import app.prilatec.PrilaTecDownloadCallback;

import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.UserHelper;

import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;
import app.util.SharedPrefsHelper;
import app.util.HomeDataProvider;

public class PrilaTecSelectPicRadioActivity extends BaseMvpActivity implements View.OnClickListener {

    public static final int DEFAULT_ID = 0;
    public TextView title;
    public TextView diamondText; //钻石数量
    public TextView countText;  //价格
    public DownloadTask downloadTask;
    /**
     * Hand-off between steps: set by the picker, crop or background load, then copied into the
     * slot chosen by selectSide inside setImageBitmap.
     */
    public String currentPath;

    /**
     * Set by the two select layouts just before the picker popup opens and read again when the
     * results return, so it must not change in between.
     */
    public int selectSide = 0;  //上传的位置 0--左边，1--右边
    public ImageView leftImage;
    public ImageView leftCloseImage;
    public ImageView rightImage;
    public ImageView rightCloseImage;
    public ConstraintLayout leftSelectLayout;
    public ConstraintLayout rightSelectLayout;

    public EditText promptEdit;
    public Paint paint;
    /**
     * Null or empty means the slot has no picture; the close buttons reset it to empty, and
     * composeAndSubmit refuses to run in either case.
     */
    public String leftPath;
    public String rightPath;
    public RadioSelectPicHandler handler;
    /**
     * Set by composeAndSubmit to a new timestamped file before the composite is written and the
     * task is queued.
     */
    public String resultPath = "";
    /**
     * Kept at zero or above by refreshDiamonds and compared against the item's cost before
     * submitting.
     */
    public int diamonds = 0;
    public NewPrilaTecModelItem item;

    /**
     * Used as the fixed crop ratio for the right slot; the 9:16 defaults are replaced in initViews
     * from the item's people image ratio.
     */
    public float leftRatioW = 9;     //人像图片宽高比
    public float leftRatioH = 16;


    public int state = 0;
    public SelectPicPopup selectHelper;
    /**
     * Copied from the prompt field in composeAndSubmit just before the task is queued.
     */
    public String prompt = "";

    @Override
    public final void initViews() {
        activityHelper.setItems(AiTaskLauncher.getInstance().getRandomFunctions(46));
        handler = new RadioSelectPicHandler(this, Looper.getMainLooper());
        new ProgressDialog2(this, "数据加载中，请稍后...", false, false);
        // The item must be passed under this key, because lines below, outside the try block, read
        // it directly.
        item = (NewPrilaTecModelItem) this.getIntent().getSerializableExtra("EXTRA_PIC_BEAN");
        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);
        findViewById(R.id.ctl_top_history).setVisibility(View.GONE);
        title = findViewById(R.id.tv_title);
        diamondText = findViewById(R.id.tv_diamond);

        countText = findViewById(R.id.tv_count);
        String t = FeatureUtils.getFeatureTitle(46);
        title.setText(t);

        leftImage = findViewById(R.id.img_select_left);
        leftCloseImage = findViewById(R.id.img_left_close);
        rightImage = findViewById(R.id.img_select_right);
        rightCloseImage = findViewById(R.id.img_right_close);
        leftSelectLayout = findViewById(R.id.cl_select_left);
        rightSelectLayout = findViewById(R.id.cl_select_right);
        promptEdit = findViewById(R.id.et_prompt);

        leftSelectLayout.setOnClickListener(this);
        rightSelectLayout.setOnClickListener(this);
        leftCloseImage.setOnClickListener(this);
        rightCloseImage.setOnClickListener(this);
        findViewById(R.id.cl_start).setOnClickListener(this);
        findViewById(R.id.ctl_share).setOnClickListener(this);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);

        countText.setText("" + item.getCostPoints());
        promptEdit.setText(item.getPrompt());
        // post defers ShowKeyboardTask until the field is attached and the UI thread has finished
        // its current work.
        promptEdit.post(new ShowKeyboardTask(this));
        selectHelper = new SelectPicPopup(this);
        // The switch in onClick also handles tv_cancel, tv_alumselect and tv_camera, which are not
        // bound anywhere else in this class.
        selectHelper.setClickListeners(this);

        try {
            // A null ratio throws here, and any exception in this block also skips the background
            // loading below, because both share the empty catch.
            if (!item.getPeopleImageRatio().isEmpty()) {
                String ratioString = item.getPeopleImageRatio();
                String[] ratios = ratioString.split(":");
                if (ratios.length > 0) {
                    if (ratios.length >= 2) {
                        if ((HomeDataProvider.isInteger(ratios[0]) || HomeDataProvider.isFloat(ratios[0])) && (HomeDataProvider.isInteger(ratios[1]) || HomeDataProvider.isFloat(ratios[1]))) {
                            // Two parts give width and height as written, so "3:4" yields 3 and 4
                            // and "1.5:2" yields 1.5 and 2; if either part is not a number, the
                            // 9:16 defaults stay.
                            leftRatioW = HomeDataProvider.isInteger(ratios[0]) ? Integer.parseInt(ratios[0]) : Float.parseFloat(ratios[0]);
                            leftRatioH = HomeDataProvider.isInteger(ratios[1]) ? Integer.parseInt(ratios[1]) : Float.parseFloat(ratios[1]);
                        }
                    } else {
                        if (HomeDataProvider.isInteger(ratios[0]) || HomeDataProvider.isFloat(ratios[0])) {
                            leftRatioW = 1;
                            // One number N gives a width of 1 and a height of 1/N; the ternary
                            // promotes both branches to float, so "2" yields 1 and 0.5 rather than
                            // integer division.
                            leftRatioH = 1 / (HomeDataProvider.isInteger(ratios[0]) ? Integer.parseInt(ratios[0]) : Float.parseFloat(ratios[0]));
                        }
                    }
                }
            }

            //背景图加载
            if (this.item == null || this.item.getBackgroundImageUrl().isEmpty()) {
                return;
            }

            // The name keeps its leading slash and the file lives in the time_draw_pic app
            // directory, so one URL always maps to the same cached file.
            String fileName = this.item.getBackgroundImageUrl().
                    substring(this.item.getBackgroundImageUrl().lastIndexOf("/"));
            File file = new File(FileUtils.getExternalAppDir("time_draw_pic"), fileName);
            // A missing or zero-length file is downloaded again; otherwise the cached file is
            // decoded straight away.
            if (!file.exists() || file.length() <= 0) {
                downloadBackground(file, this.item.getBackgroundImageUrl());
            } else {
                loadScaledBitmap(file.getAbsolutePath());
            }

        } catch (Exception e) {

        }

    }


    /**
     * Each guard stops at its first failure with a toast, in this order: both slots filled,
     * neither VipText flag set, a network present, enough diamonds, and a bound phone number. The
     * composite is built only after all of them pass.
     */
    public final void composeAndSubmit() {
        if ("".equals(leftPath) || leftPath == null || "".equals(rightPath) || rightPath == null) {
            ToastHelper.showToast("请先上传图片");
            return;
        }

        if (VipText.trialActive || VipText.vipActive) {
            ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
            return;
        }
        //判断网络
        if (NetworkUtil.getNetworkType() == 0) {
            ToastHelper.showToast("当前无可用网络，请检查网络");
            return;
        }

        //判断钻石数是否足够
        if (diamonds < item.getCostPoints()) {
            // A shortfall also opens DiaMondsActivity with order_from TIME_DRAW, the same extra
            // the share button sends.
            ToastHelper.showToast("时光币不足~");
            Intent intent1 = new Intent(PrilaTecSelectPicRadioActivity.this, DiaMondsActivity.class);
            intent1.putExtra("order_from", "TIME_DRAW");
            startActivity(intent1);
            return;
        }
        //再判断手机号是否绑定
        if (!UserHelper.hasValidPhone()) {
            FeatureUtils.showPermissionDialog(this);
            return;
        }

        //开始生成路径
        File dir = FileUtils.getExternalAppDir("repaired_befor");
        // Each submission gets a fresh timestamped file in the repaired_befor directory.
        resultPath = new File(dir, StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        // Both slots are decoded again from their file paths with the same 750 by 1000 arguments,
        // not taken from the preview bitmaps.
        Bitmap leftBitmap = ImageUtils2.loadBitmapFitSize(750, 1000, leftPath);
        Bitmap rightBitmap = ImageUtils2.loadBitmapFitSize(750, 1000, rightPath);
        // The paint is created once and reused across submissions.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        // Width adds both and height takes the taller. A 600x1000 left and a 750x500 right give a
        // 1350x1000 canvas, with the left drawn at y 0 and the right at y 500. Both bottoms align,
        // and white fills the gap above the shorter one.
        int width = leftBitmap.getWidth() + rightBitmap.getWidth();
        int height = Math.max(leftBitmap.getHeight(), rightBitmap.getHeight());
        //create a bitmap for the result
        Bitmap outputBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        //create a canvas to draw to the output bitmap
        Canvas canvas = new Canvas(outputBitmap);
        //draw a background
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(
                leftBitmap,
                0,
                height - leftBitmap.getHeight(),
                paint);


        //draw the right image next to the left one, aligned at the bottom
        canvas.drawBitmap(
                rightBitmap,
                leftBitmap.getWidth(),
                height - rightBitmap.getHeight(), paint);
        boolean written;
        // try-with-resources closes the stream on every path; a false return from compress or any
        // exception leaves written false, and the method stops before showing progress or queuing
        // the task.
        try (FileOutputStream out = new FileOutputStream(resultPath)) {
            written = outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            written = false;
        }
        if (!written) {
            ToastHelper.showToast("图片保存失败，请重试");
            return;
        }
        // The progress view is shown and the prompt captured on the UI thread before the task is
        // handed to the executor.
        activityHelper.show();
        prompt = promptEdit.getText().toString();
        TaskExecutor.getInstance().submit(new SubmitRepairTask(this));
    }

    public final void refreshDiamonds() {
        // A missing user counts as zero, and negative balances are clamped to zero; the label is
        // updated only once the view has been bound.
        diamonds = UserHelper.getCurrentUser() == null ? 0 : UserHelper.getCurrentUser().getDiamonds();
        if (diamonds < 0) {
            diamonds = 0;
        }
        if (diamondText != null) {
            ViewHelpers.setTextWithSuffix(new StringBuilder(), diamonds, "", diamondText);
        }

    }


    public final void loadScaledBitmap(String path) {
        try {
            // The preview box is half the screen width minus 50dp, with a height 1.5 times that: a
            // 1080px screen where 50dp is 150px gives 390 by 585.
            int targetLeft = (DeviceUtils.getDisplayWidth() / 2) - DeviceUtils.dpToPx(50);
            int targetTop = (int) (targetLeft * 1.5);
            Bitmap bitmap = ImageUtils2.loadScaledBitmap(targetLeft, targetTop, path);
            // When this is called from initViews, selectSide is still 0, so the picture fills the
            // left slot and becomes leftPath.
            currentPath = path;
            setImageBitmap(bitmap);
        } catch (Exception e) {
        }
    }

    public final void downloadBackground(File file, String url) {
        FileInfo fileInfo = new FileInfo(file.getAbsolutePath(), url);
        // The new task replaces any earlier one in the field; its callback receives the target
        // file and the URL.
        if (downloadTask != null) {
            downloadTask = null;
        }
        downloadTask = new DownloadTask(fileInfo, new PrilaTecDownloadCallback(this, file, url));
        //开始下载
        downloadTask.start();

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //相册选择
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            // Album results arrive under single_path. The left slot gets the free crop and the
            // right slot a fixed crop at leftRatioW:leftRatioH, while any other side value falls
            // back to a 6:4 crop.
            currentPath = data.getStringExtra("single_path");
            if (TextUtils.isEmpty(currentPath)) {
                return;
            }
            if (selectSide == 0) { //左边图片选择
                startCropActivity(currentPath, true);

            } else if (selectSide == 1) {   //右边图片选择  人像

                startFixedCropActivity(currentPath, leftRatioW, leftRatioH);
            }else {
                startFixedCropActivity(currentPath, 6, 4);
            }

        }
        //相机拍照
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            // Camera results arrive under path and are not checked for emptiness; the path is read
            // twice, the first time only to log its EXIF rotation.
            String path = data.getStringExtra("path");
            GuideLog.e("旋转角度" + readExifRotation(path));
            currentPath = data.getStringExtra("path");
            if (selectSide == 0) {
                startCropActivity(currentPath, true);
            } else if (selectSide == 1) {
                startFixedCropActivity(currentPath, leftRatioW, leftRatioH);

            } else {
                startFixedCropActivity(currentPath, 6, 4);
            }
        }
        //裁剪
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            // Crop results arrive under savePath and are decoded to the same box size
            // loadScaledBitmap uses, then placed by setImageBitmap.
            currentPath = data.getStringExtra("savePath");
            if (TextUtils.isEmpty(currentPath)) {
                return;
            }
            int width = DeviceUtils.getDisplayWidth() / 2 - DeviceUtils.dpToPx(50);
            int height = (int) (width * 1.5);
            Bitmap bitmap = ImageUtils2.loadBitmapFitSize(width, height, currentPath);
            setImageBitmap(bitmap);

        }

    }

    /**
     * Only sides 0 and 1 change anything. The view is resized to the bitmap's pixel size, which
     * requires the image's layout params to be ConstraintLayout.LayoutParams, or the cast throws.
     */
    public final void setImageBitmap(Bitmap bitmap) {
        if (selectSide == 0) {
            this.leftPath = currentPath;
            leftImage.setImageBitmap(bitmap);
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) leftImage.getLayoutParams();
            layoutParams.width = bitmap.getWidth();
            layoutParams.height = bitmap.getHeight();
            leftImage.setLayoutParams(layoutParams);
            leftImage.setVisibility(View.VISIBLE);
            leftCloseImage.setVisibility(View.VISIBLE);
            leftSelectLayout.setVisibility(View.GONE);
        } else if (selectSide == 1) {
            this.rightPath = currentPath;
            rightImage.setImageBitmap(bitmap);

            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) rightImage.getLayoutParams();
            layoutParams.width = bitmap.getWidth();
            layoutParams.height = bitmap.getHeight();
            rightImage.setLayoutParams(layoutParams);

            rightImage.setVisibility(View.VISIBLE);
            rightCloseImage.setVisibility(View.VISIBLE);
            rightSelectLayout.setVisibility(View.GONE);

        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ctl_top_left:
                finish();
                break;
            case R.id.cl_select_left:
                // The side is recorded before the popup opens, so whichever result comes back
                // lands in this slot.
                selectSide = 0 ;
                selectHelper.show(v);
                break;
            case R.id.cl_select_right:
                selectSide = 1 ;
                selectHelper.show(v);
                break;
            case R.id.tv_cancel:
                if (selectHelper != null) {
                    selectHelper.dismiss();
                }
                break;
            case R.id.tv_alumselect:
                //跳转到相册
                VipText.counter = 0;
                if (selectHelper != null) {
                    selectHelper.dismiss();
                }
                Intent intent2 = new Intent(this, AlbumActivity.class);
                intent2.putExtra("selectCount", 0);
                intent2.putExtra("only_restore", true);
                // Request codes 1000 and 1001 match the album and camera branches in
                // onActivityResult, where 1002 is handled as the crop result.
                startActivityForResult(intent2, 1000);

                break;

            case R.id.tv_camera:
                VipText.counter = 1;
                if (selectHelper != null) {
                    selectHelper.dismiss();
                }
                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
                intent.putExtra("extra_show_outline", false);
                intent.putExtra("extra_show_type", 1);
                startActivityForResult(intent, 1001);
                break;

            case R.id.cl_start:
                clickEvent(46);
                // While the TIME_DRAW_FIRST_HINT check passes, the terms dialog runs first.
                // Confirming stores false under that key and then submits, and cancelling does
                // nothing.
                if (!FeatureUtils.isOppoEnabled("TIME_DRAW_FIRST_HINT")) {
                    composeAndSubmit();
                } else {
                    FeatureUtils.showAiTermsDialog(this, new ConfirmCallback() {
                        @Override
                        public void onCancel() {
                            //点击取消
                        }

                        @Override
                        public void onConfirm() {
                            SharedPrefsHelper.putValue(false, "TIME_DRAW_FIRST_HINT");
                            composeAndSubmit();
                        }
                    });
                }
                break;
            case R.id.ctl_share:
                Intent intent1 = new Intent(PrilaTecSelectPicRadioActivity.this, DiaMondsActivity.class);
                intent1.putExtra("order_from", "TIME_DRAW");
                startActivity(intent1);
                break;
            case R.id.img_left_close:

                // The old bitmap is detached from the view before it is recycled, and leftPath is
                // cleared, so composeAndSubmit refuses until a new picture is chosen.
                Drawable drawable = leftImage.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    leftImage.setImageDrawable(null);
                    bitmap.recycle();
                }

                leftPath = "";
                leftImage.setVisibility(View.GONE);
                leftCloseImage.setVisibility(View.GONE);
                leftSelectLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.img_right_close:

                // Same teardown as the left slot, applied to the right image and rightPath.
                Drawable rightDrawable = rightImage.getDrawable();
                if (rightDrawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) rightDrawable).getBitmap();
                    rightImage.setImageDrawable(null);
                    bitmap.recycle();
                }

                rightPath = "";
                rightImage.setVisibility(View.GONE);
                rightCloseImage.setVisibility(View.GONE);
                rightSelectLayout.setVisibility(View.VISIBLE);
                break;

            default:

                break;
        }

    }


    @Override
    public final int getLayoutId() {
        return R.layout.ac_time_draw_select_pic_radio;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new EmptyPageC(1);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Running on every start rereads the balance after returning from DiaMondsActivity or any
        // other screen.
        refreshDiamonds();
    }

}
