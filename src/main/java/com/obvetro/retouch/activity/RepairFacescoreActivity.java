/*
 * Shows the image named by the "extra_current_path" extra and, on request, sends it to
 * AiApiClient.getFaceScore on a worker thread. onClick gates that request. One special repair type
 * skips the VIP check, while other users need VIP or hasAgreed, and a required phone binding
 * replaces the request with bindPhone. RepairTask posts the outcome to RepairFaceScoreHandler as
 * message 1000 with the response or 1001 with the error text. The save and share buttons act on
 * resultPath.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.dialog.ProgressDialog2;
import app.dialog.SimpleCallback;
import app.user.FeatureUtils;
import app.user.PermissionUtils;
import app.user.RepairNavigator;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.RLRoundCorner;

import java.io.File;

public class RepairFacescoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Source image path from the launching intent; onCreate finishes at once when it is null or
     * empty.
     */
    public String currentPath;
    /**
     * Path of the result image used by both save and share.
     */
    public String resultPath;
    public Bitmap repairBitmap;
    public RepairFaceScoreHandler handler;
    public TextView beautyView;
    public RLRoundCorner resultCorner;
    public ConstraintLayout repairLayout;
    public ConstraintLayout resultRootLayout;
    public ImageView facescoreBg;
    public ConstraintLayout resultLayout;
    public ImageView resultImage;
    public TextView genderView;
    public TextView ageView;
    public TextView expressionsView;
    public TextView glassesView;
    public String genderText = "";
    public String ageText = "";
    public String expressionsText = "";
    public String glassesText = "";
    public String beautyText = "";
    /**
     * Starts false, so a non-VIP user is sent to PayActivity unless the special type applies.
     */
    public boolean hasAgreed = false;
    public boolean isProcessing;
    public ConstraintLayout repairContainer;

    public ProgressDialog2 loadingDialog;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_repair_facescore);
        setWhiteStatusBar();
        Intent intent = getIntent();
        currentPath = intent.getStringExtra("extra_current_path");
        if (TextUtils.isEmpty(this.currentPath)) {
            finish();
            return;
        }
        // Created only after the path check passes, so the early finish() leaves it null.
        handler = new RepairFaceScoreHandler(this);
        repairLayout = findViewById(R.id.ctl_repair);
        resultRootLayout = findViewById(R.id.ctl_result_layout);
        resultLayout = findViewById(R.id.ctl_result);
        ImageView iv_repair = findViewById(R.id.iv_repair);
        // Loaded with the limits passed to loadFileBitmapLimited for display only; the score
        // request still sends the original file at currentPath.
        repairBitmap = ImageUtils2.loadFileBitmapLimited(1024, 921600, this.currentPath);
        iv_repair.setImageBitmap(repairBitmap);


        beautyView = findViewById(R.id.tv_beauty);
        facescoreBg = findViewById(R.id.iv_facescore_bg);
        resultCorner = findViewById(R.id.rlr_result);
        resultImage = findViewById(R.id.iv_result);
        genderView = findViewById(R.id.tv_gender);
        ageView = findViewById(R.id.tv_age);
        expressionsView = findViewById(R.id.tv_expressions);
        glassesView = findViewById(R.id.tv_glasses);
        ((TextView) findViewById(R.id.tv_title)).setText("颜值评估");
        findViewById(R.id.ctl_save_pic).setOnClickListener(this);
        findViewById(R.id.ctl_share_pic).setOnClickListener(this);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
        findViewById(R.id.bt_repair).setOnClickListener(this);
        loadingDialog = new ProgressDialog2(this,"颜值评估中...", false, false);

        ConstraintLayout repairPic = findViewById(R.id.ctl_repair_pic);
        // Looked up by the same id as repairLayout, so both fields refer to one view.
        repairContainer = findViewById(R.id.ctl_repair);
        // On displays wider than 1550 the picture is narrowed to half its parent's width. The
        // ConstraintSet clones the existing constraints, so only that percentage changes when it
        // is applied.
        if (DeviceUtils.getDisplayWidth() > 1550){
            androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
            constraintSet.clone(repairContainer);
            constraintSet.constrainPercentWidth(R.id.ctl_repair_pic, 0.5f);
            constraintSet.applyTo(repairContainer);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_repair : {
                // This type bypasses the VIP and agreement check but still requires phone binding
                // when FeatureUtils asks for it.
                if (RepairNavigator.isSpecialType(14)){
                    if (FeatureUtils.shouldRequireBind()) {
                        bindPhone(this);
                    } else {
                        // Constructing RepairTask shows the loading dialog here on the main
                        // thread, before the task is queued.
                        TaskExecutor.getInstance().submit(new RepairTask());
                    }
                    break;
                }
                // Everyone else must be VIP or have hasAgreed set; otherwise PayActivity opens
                // with origin "GOLDEN_RATIO" and no request is made.
                if (!UserHelper.isVip() && !hasAgreed) {
                    PayActivity.startWithOrigin(this, "GOLDEN_RATIO");
                } else {
                    if (FeatureUtils.shouldRequireBind()) {
                        bindPhone(this);
                    } else {
                        TaskExecutor.getInstance().submit(new RepairTask());
                    }
                }
                break;
            }
            case R.id.ctl_save_pic : {
                showCloudPopAndListener(resultPath, this, new SimpleCallback() {
                    @Override
                    public final void onAction() {
                        String savePath = resultPath;
                        // Without write permission the permission is only requested and nothing is
                        // saved; the user has to tap save again.
                        if (!PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                            PermissionUtils.requestPermission(RepairFacescoreActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE", "");
                        } else {
                            // 保存到相册目录并通知媒体库扫描
                            String absolutePath = new File(FileUtils.getSaveDir(),
                                    android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                            // The copy helper returns the scan intent, and its data is then set to
                            // the new file's Uri so the scanner indexes the copy, not the source
                            // at resultPath.
                            Intent intent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(savePath, absolutePath,
                                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            intent.setData(Uri.fromFile(new File(absolutePath)));
                            RepairFacescoreActivity.this.sendBroadcast(intent);
                            ToastHelper.showToast(RepairFacescoreActivity.this.getString(R.string.customtoast_save_suc));
                        }
                    }
                });
                break;
            }
            case R.id.ctl_share_pic : {
                SharePic(resultPath);
                overridePendingTransition(0,0);
                break;
            }
            case R.id.ctl_top_left : {
                onBackPressed();
                break;
            }
            case R.id.ctl_top_right :{
                // Only the top-right button sets RESULT_OK; the top-left button leaves the default
                // canceled result.
                setResult(RESULT_OK,null);
                onBackPressed();
                break;
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

    }

    public final class RepairTask implements Runnable {
        public RepairTask() {
            loadingDialog.showDialog();
        }

        @Override
        public final void run() {
            // The message is obtained before the call so the finally block can send it whichever
            // way the call ends.
            Message msg = handler.obtainMessage();
            try {
                String result = AiApiClient.getInstance().getFaceScore(currentPath);
                msg.what = 1000;
                msg.obj = result;
            } catch (TaskException e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
                msg.what = 1001;
            } finally {
                handler.sendMessage(msg);
                // Sent and dismissed in finally, so the loading dialog shown in the constructor is
                // closed after both a result and a TaskException.
                loadingDialog.dismissDialog();
            }

        }
    }
}
