/*
 * Lets the user gather pictures for an AI model shown at the top, pick one, and start processing.
 * Pictures come from the camera or the album and go through the crop screen; only the cropped file
 * is appended to the static pictures list and selected. The thumbnail strip renders that list and
 * highlights selectedPath, and the tap and long-press listener classes change both. Starting
 * checks the busy flag, whether the list is empty, and VIP or free-trial status, and then
 * downloadModel shows the progress dialog while Glide fetches the model image.
 */
package com.obvetro.retouch.activity.repair.portray;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.TextAndBitmapHelpers;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.RLRoundCorner;

import app.ai.state.ConfirmCallback;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;

import app.dialog.CommonDialog;
import app.dialog.SelectPicPopup;
import app.dialog.ProgressDialog;

import app.portray.ModelLoadListener;
import app.portray.ProtrayMakingHandler;

import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.RepairNavigator;
import app.user.UserHelper;

import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.FreeCountUtil;

import java.io.File;
import java.util.ArrayList;

public class ProtrayMakingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The list is static, so the gathered pictures outlive this activity instance and are reached
     * by the listener classes. A new instance starts with whatever an earlier one left behind.
     */
    public static final ArrayList pictures = new ArrayList<>();
    /**
     * An empty value means nothing is selected yet. Both onCreate and the start button fall back
     * to the first picture in that case.
     */
    public String selectedPath = "";
    public AIModel model;

    public ThumbAdapter adapter;
    public SelectPicPopup helper;
    public ProtrayMakingHandler handler;

    public ProgressDialog progressDialog;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_protray_making);
        model = (AIModel) getIntent().getSerializableExtra("EXTRA_DATA");
        // Without the model extra there is nothing to show or process, so the screen closes at
        // once.
        if (model == null) {
            finish();
            return;
        }
        progressDialog = new ProgressDialog(this, featureType -> {
            // 23 opens the secret album login
            if (featureType == 23) {
                RetouchApp.appContext.startActivity(new Intent(RetouchApp.appContext, SecretAlbumLoginActivity.class));
            } else {
                RepairNavigator.openPreviewActivity((Activity) RetouchApp.appContext, featureType);
            }
        });
        progressDialog.setItems(AiTaskLauncher.getInstance().getRandomFunctions(37));
        ((TextView) findViewById(R.id.tv_title)).setText(model.title);
        ImageView iv = findViewById(R.id.iv);
        Glide.with(this).load(model.url).into(iv);

        // Picks the first leftover picture when an earlier instance already filled the static
        // list.
        if (pictures.size() > 0 && TextUtils.isEmpty(selectedPath)) {
            selectedPath = (String) pictures.get(0);
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        CenterLayoutManager layoutManager = new CenterLayoutManager();
        adapter = new ThumbAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        helper = new SelectPicPopup(this);
        helper.setClickListeners(this);

        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);

        handler = new ProtrayMakingHandler(this, Looper.getMainLooper());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the activity finished before the dialog was
        // created, as when the model extra is missing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // These checks are separate ifs rather than else-ifs. Because view ids differ, at most one
        // branch matches a click.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
        if (v.getId() == R.id.tv_start) {
            // While this flag is set, a toast reports that a task is already running and nothing
            // starts.
            if (VipText.autoRenewEnabled) {
                ToastHelper.showToast("制作失败：当前有任务在执行，请稍后重试~");
                return;
            }
            // With no pictures yet, the start button opens the picker popup instead.
            if (pictures.size() < 1) {
                helper.show(v);
                return;
            }

            // For this special type the download starts straight away, skipping the VIP and
            // free-trial checks below.
            if (RepairNavigator.isSpecialType(37)) {
                downloadModel();
                return;
            }

            if (TextUtils.isEmpty(selectedPath)) {
                selectedPath = (String) pictures.get(0);
            }
            // VIP users download directly, and non-VIP users with no trials left go to the pay
            // page. Non-VIP users with trials left get a dialog showing the remaining count; for
            // example, with two left, confirming the prompt calls downloadModel.
            if (UserHelper.isVip() || FreeCountUtil.getRemainingFreeCount() <= 0) {
                if (!UserHelper.isVip()) {
                    PayActivity.startWithOrigin(this, "PAINTING_GRAFFITI");
                    return;
                }
                downloadModel();
            } else {
                CommonDialog commonDialog = new CommonDialog(this, "提示",
                        TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次"),
                        new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                downloadModel();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                commonDialog.show();
            }
        }
        if (v.getId() == R.id.iv_add) {
            helper.show(v);
        }
        // The popup was given this activity through setClickListeners, which is how its buttons
        // can reach these branches.
        if (v.getId() == R.id.tv_camera) {
            VipText.counter = 1;
            if (helper != null) {
                helper.dismiss();
            }
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_FRONT);
            intent.putExtra("extra_show_outline", false);
            intent.putExtra("extra_show_type", 26);
            startActivityForResult(intent, 1001);
        }
        if (v.getId() == R.id.tv_alumselect) {
            VipText.counter = 0;
            if (helper != null) {
                helper.dismiss();
            }
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("selectCount", 0);
            intent.putExtra("only_restore", true);
            startActivityForResult(intent, 1000);
        }
        if (v.getId() == R.id.tv_cancel) {
            if (helper != null) {
                helper.dismiss();
            }
        }
    }

    public final void downloadModel() {
        // Phone binding takes priority: when it is required, bindPhone runs and no download
        // happens.
        if (FeatureUtils.shouldRequireBind()) {
            bindPhone(this);
            return;
        }
        if (model == null) {
            return;
        }
        // Because preload returns at once, the progress dialog stays up while Glide caches the
        // model file, and ModelLoadListener receives the load outcome.
        progressDialog.show();
        Glide.with(this).downloadOnly().load(model.url)
                .listener(new ModelLoadListener(this))
                .preload();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000: album pick, 1001: camera, 1002: crop
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            // Only a non-empty album path is passed on to cropping.
            String path = data.getStringExtra("single_path");
            if (!TextUtils.isEmpty(path)) {
                startCropActivityForResult(path);
            }
        }
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            // A camera result also goes through cropping before it can join the list.
            String path = data.getStringExtra("path");
            startCropActivityForResult(path);
        }
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            String savePath = data.getStringExtra("savePath");
            // Only a cropped picture is added. It becomes the selection, and the strip is rebound
            // to show and highlight it.
            pictures.add(savePath);
            selectedPath = savePath;
            adapter.notifyDataSetChanged();
        }
    }

    public final void startCropActivityForResult(String path) {
        // Each crop gets a time-stamped PNG name under the app's repaired_befor directory.
        // onActivityResult later reads the saved file back from the savePath extra.
        String savePath = new File(FileUtils.getExternalAppDir("repaired_befor"),
                StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("savePath", savePath);
        intent.putExtra("need_square", false);
        intent.putExtra("need_whole", false);
        intent.putExtra("EXTRA_TYPE", 26);
        startActivityForResult(intent, 1002);
    }

    /**
     * Holds a thumbnail image and the rounded frame whose stroke width marks the selected picture.
     */
    public final class PictureHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final RLRoundCorner frame;

        public PictureHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv);
            frame = itemView.findViewById(R.id.rlrcorner);
        }
    }

    /**
     * Shows the static pictures list as thumbnails. The owner field gives the separate listener
     * classes access to selectedPath and the list's activity.
     */
    public final class ThumbAdapter extends RecyclerView.Adapter {

        final ProtrayMakingActivity owner;
        public final int thumbSize;

        public ThumbAdapter() {
            this.owner = ProtrayMakingActivity.this;
            // 80 dp is converted to pixels and used as the decode size, so Glide loads small
            // bitmaps rather than full photos.
            this.thumbSize = DeviceUtils.dpToPx(80.0F);
        }

        @Override
        public final int getItemCount() {
            return pictures.size();
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder pictureHolder,
                                           int itemPosition) {
            final PictureHolder holder = (PictureHolder) pictureHolder;
            final String item = (String) pictures.get(itemPosition);
            // The stroke is set in both branches because holders are recycled; without the reset,
            // a reused view could keep an old highlight.
            if (item.equals(selectedPath)) {
                holder.frame.strokeWidth = DeviceUtils.dpToPx(3.0F);
            } else {
                holder.frame.strokeWidth = 0;
            }
            Glide.with(ProtrayMakingActivity.this)
                    .load(item)
                    .override(thumbSize, thumbSize)
                    .into(holder.image);
            // Listeners are replaced on every bind, so they carry this row's current path and
            // position.
            holder.image.setOnClickListener(new PortrayItemClickListener(this, item));
            holder.image.setOnLongClickListener(new PortrayItemLongClickListener(this, itemPosition));
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            final View view =
                    inflater.inflate(R.layout.item_singmake_header, parent, false);
            return new PictureHolder(view);
        }
    }
}
