/*
 * Screen for changing the hairstyle on one image, passed in through the extra_current_path extra.
 * onCreate loads the hairstyle template from remote parameters, falling back to a built-in
 * template. It shows a scaled copy of the source in a zoomable view and prepares a progress
 * dialog. Tapping repair passes several guards, then shows the dialog and submits RepairTask with
 * this activity to the shared TaskExecutor. A RepairHairHandler bound to the main looper delivers
 * work back on the UI thread. The top-right button returns RESULT_OK; the top-left one leaves
 * without setting a result.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.model.HairStyleBean;
import com.obvetro.retouch.ui.IVPicConstract;
import com.obvetro.retouch.ui.view.imagezoom.ZoomImageView;

import app.dialog.ProgressDialog2;
import app.ai.state.AppState;
import app.ai.state.RemoteParams;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.user.FeatureUtils;
import app.user.UserHelper;

import java.util.HashMap;

public class RepairHairActivity extends BaseActivity implements View.OnClickListener {
    public HairStyleBean hairStyle = null;
    public ProgressDialog2 progressDialog;
    public Button repairButton;
    public TextView titleView;
    public ImageView topRightImage;

    public ZoomImageView imageView;
    public IVPicConstract picView;

    /**
     * While isBusy is true the repair and confirm buttons are ignored; the top-left close still
     * works.
     */
    public boolean isBusy = false;
    public String sourcePath;
    public String lastPath;
    public RepairHairHandler handler;
    public final HashMap<Integer,String> styleNames = new HashMap<>();

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_repair_hair);
        Intent intent = getIntent();
        sourcePath = intent.getStringExtra("extra_current_path");
        intent.getStringExtra("extra_current_path");
        // Gson returns null for a null or empty JSON string, so a missing template leaves
        // hairStyle null and falls through to the embedded JSON below.
        String json = RemoteParams.loadParams().get("HAIRSTYLE_TEMPLATE");
        hairStyle = new Gson().fromJson(json, HairStyleBean.class);
        if(hairStyle == null){
            String repairHairJson = "{\"male\": [{\"name\": \"韩剧男主风\",\"type\": 1,\"img\": \"http://cdn.example/restore/hair/1.png\"},{\"name\": \"商务风短发\",\"type\": 2,\"img\": \"http://cdn.example/restore/hair/2.png\"}],\"female\": [{\"name\": \"齐刘海短发\",\"type\": 5,\"img\": \"http://cdn.example/restore/hair/101.png\"},{\"name\": \"韩式齐肩发\",\"type\": 6,\"img\": \"http://cdn.example/restore/hair/102.png\"}]}";
            hairStyle = new Gson().fromJson(repairHairJson, HairStyleBean.class);
        }
        // If even the embedded JSON yields no bean, the screen shows a toast and closes before any
        // view lookup, so nothing later runs with hairStyle null.
        if(hairStyle == null){
            ToastHelper.showToast("参数初始化失败");
            finish();
            return;
        }
        handler = new RepairHairHandler(this, getMainLooper());
        topRightImage = findViewById(R.id.iv_top_right);

        titleView = findViewById(R.id.tv_title);
        ConstraintLayout ctl_repair = findViewById(R.id.ctl_repair);
        ConstraintLayout ctl_repair_finish = findViewById(R.id.ctl_repair_finish);
        imageView = findViewById(R.id.iv_repair);
        picView = findViewById(R.id.ivpc_repair);
        ConstraintLayout ctl_repair_pic = findViewById(R.id.ctl_repair_pic);
        repairButton = findViewById(R.id.bt_repair);

        // Only the zoomable image view is shown on this screen; picView stays hidden.
        imageView.setVisibility(View.VISIBLE);
        picView.setVisibility(View.GONE);

        titleView.setText(R.string.repair_hair_title);
        repairButton.setOnClickListener(this);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        topRightImage.setOnClickListener(this);
        // The source path is decoded through the scaling helper with 1000 and 1000 as its limits
        // before being shown.
        Bitmap source = android.support.v4.media.TextAndBitmapHelpers.decodeScaledBitmap(sourcePath,1000,1000);
        imageView.setImageBitmap(source);
        // 进度条
        progressDialog = new ProgressDialog2(this, "准备中...",false,true);
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs rather than else-ifs, but each view has one id, so at most one
        // branch runs per click.
        if(v.getId() == R.id.ctl_top_left){
            finish();
        }

        if(v.getId() == R.id.iv_top_right){
            if(isBusy){
                return;
            }
            // Confirming returns RESULT_OK with no data Intent, so the caller learns only that the
            // user accepted.
            setResult(RESULT_OK,null);
            finish();
        }

        if(v.getId() == R.id.bt_repair){
            if(isBusy){
                return;
            }
            // Guards run in a fixed order: busy, then no user, then not logged in and not VIP (pay
            // screen, origin CHANGE_HAIRSTYLE), then VipText.autoRenewEnabled (task-in-progress
            // toast), then phone binding. RepairTask is submitted only when all of them pass.
            if (UserHelper.getCurrentUser() == null) {
                ToastHelper.showToast(getString(R.string.have_no_user_hint));
                return;
            }
            if ((!AppState.loggedIn && !UserHelper.isVip())) {
                PayActivity.startWithOrigin(this,"CHANGE_HAIRSTYLE");
                return;
            }
            if(VipText.autoRenewEnabled){
                ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
                return;
            }

            if (FeatureUtils.shouldRequireBind()) {
                bindPhone(this);
                return;
            }

            // The dialog is shown before the task is submitted, so it is already visible when
            // RepairTask starts on the executor.
            progressDialog.showDialog();
            TaskExecutor.getInstance().submit(new RepairTask(this));
        }
    }

    /**
     * Static accessor for the mContext field that a given instance inherits from BaseActivity.
     */
    public static Context getActivityContext(RepairHairActivity activity){
        return activity.mContext;
    }
}
