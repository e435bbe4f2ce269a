/*
 * Lets the user pick a fun-picture template, add a photo and start an AI image generation from
 * them. initViews wires the category and template lists and starts TemplateLoader; the loaded
 * items arrive through setInitialItems or setItems. Row clicks reach onListenItem, which shows the
 * template's price, prompt and image, taken from a local cache or downloaded. A camera or album
 * photo goes through CropActivity into currentPath, which refreshPreview switches on. The start
 * button runs tryStartDeal and then dealPic, whose PicDealTask turns each generation callback into
 * a message for RepairResultHandler.
 */
package com.obvetro.retouch.activity.repair.interest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.task.TemplateLoader;
import app.task.EmptyPageThree;

import app.brain.view.ListCallbackE;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.model.InterestBean;
import com.obvetro.retouch.model.ModeInfo;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.dialog.InterestPictureDialog;
import app.dialog.SelectPicPopup;
import app.dialog.ProgressDialog2;

import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;

import app.util.DeviceUtils;
import app.util.DownloadManager;
import app.util.FileUtils;
import app.util.HomeDataProvider;
import app.util.ImageUtils2;
import app.util.SharedPrefsHelper;

import app.push.job.NetworkUtil;

import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.UserHelper;

import app.mvp.BasePresenter;

import dramevo.InterestImageDownloadCallback;
import dramevo.RepairResultHandler;
import dramevo.TemplateLoadRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewInterestPictureActivity extends BaseMvpActivity implements ListCallbackE, View.OnClickListener, InterestTitleAdapter.TitleDataListener , InterestPictureAdapter.PictureSelectListener {
    public static final int INITIAL_INDEX = 0;
    public RecyclerView titleRecycler;
    public RecyclerView modeRecycler;
    public InterestTitleAdapter titleAdapter;
    public InterestPictureAdapter modeAdapter;
    public InterestBean.Item selectedItem;
    public String categoryType = null;
    /**
     * Index of the template to preselect, taken from the launching Intent; -1 means none, and
     * setInitialItems resets it to -1 once it has been used.
     */
    public int selectedIndex = -1;
    public RepairResultHandler handler;
    public InterestPictureDialog previewDialog;
    public ImageView closeImage;
    public ImageView repairImage;
    public ImageView pathImage;
    public ImageView priceLeftImage;
    public TextView diamondText;
    public TextView countText;
    public TextView startText;
    public TextView promptText;
    public SelectPicPopup selectPopup;
    /**
     * Cache location for the selected template's image, derived in onListenItem. Both this and
     * localImagePath are null when the item has no image URL.
     */
    public File localImageFile;
    public String localImagePath;
    /**
     * Coin balance of the current user, refreshed in onStart. tryStartDeal compares it with
     * costPoints, the selected template's price.
     */
    public int diamonds = 0;
    public int costPoints = 0;
    /**
     * cropPath holds the picked photo before cropping. currentPath holds the cropped result and
     * decides which preview refreshPreview shows.
     */
    public String cropPath = "";
    public String currentPath = "";
    public final int imageSize;
    /**
     * Counts the image downloads onListenItem starts for the current selection; it is reset to 0
     * on every selection.
     */
    public int loadingCount;

    public NewInterestPictureActivity() {
        DeviceUtils.getDisplayWidth();
        // Height available for the template image: display height, minus 6% of it, minus a fifth
        // of 80% of the width, minus 75dp, then 60% of the result. For a 1080x2340 display where
        // dpToPx(75) gives 225: 2340 - 140.4 - 172.8 - 225 = 1801.8, truncated to 1801, times 0.6
        // = 1080.6, stored as 1080.
        imageSize = (int) ((int) (DeviceUtils.getDisplayHeight() -
                DeviceUtils.getDisplayHeight() * 0.06 -
                DeviceUtils.getDisplayWidth() * 0.8 / 5.0 -
                DeviceUtils.dpToPx(75.0F)) * 0.6);
        loadingCount = 0;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new EmptyPageThree();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_new_interest_picture;
    }

    @Override
    public final void initViews() {
        activityHelper.setItems(AiTaskLauncher.getInstance().getRandomFunctions(60));
        // The handler is bound to the main looper, so the messages PicDealTask sends from its
        // callbacks are handled on the UI thread.
        handler = new RepairResultHandler(this, getMainLooper());
        currentPath = getIntent().getStringExtra("extra_current_path");
        InterestBean.Item item = (InterestBean.Item) getIntent().getSerializableExtra("extra_selected_item");
        categoryType = getIntent().getStringExtra("extra_category_type");
        selectedIndex = getIntent().getIntExtra("extra_item_index", -1);
        ModeInfo modeInfo = (ModeInfo) getIntent().getSerializableExtra("extra_mode_info");
        loadingHelper = new ProgressDialog2(this, getString(R.string.progress_hint_motion_init), false, false);

        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("趣味测测");
        diamondText = findViewById(R.id.tv_diamond);
        countText = findViewById(R.id.tv_count);
        repairImage = findViewById(R.id.ivpc_repair);
        pathImage = findViewById(R.id.img_path);
        closeImage = findViewById(R.id.img_more_left_close);
        priceLeftImage = findViewById(R.id.img_priceLeft);
        startText = findViewById(R.id.tv_start);
        promptText = findViewById(R.id.tv_prompt);

        titleRecycler = findViewById(R.id.recyclerView_title);
        modeRecycler = findViewById(R.id.recyclerView_mode);
        CenterLayoutManager titleManager = new CenterLayoutManager();
        titleRecycler.setLayoutManager(titleManager);
        titleAdapter = new InterestTitleAdapter(mContext, this, titleManager);
        titleAdapter.recyclerView = titleRecycler;
        titleRecycler.setAdapter(titleAdapter);

        CenterLayoutManager modeManager = new CenterLayoutManager();
        modeRecycler.setLayoutManager(modeManager);
        // ItemClickListener expects this adapter's listener to be this activity and casts it to
        // call onListenItem.
        modeAdapter = new InterestPictureAdapter(mContext, this, modeManager, modeRecycler);
        modeRecycler.setAdapter(modeAdapter);

        closeImage.setOnClickListener(this);
        findViewById(R.id.ctl_share).setOnClickListener(this);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_history).setVisibility(View.GONE);
        findViewById(R.id.cl_start).setOnClickListener(this);
        selectPopup = new SelectPicPopup(this);
        selectPopup.setClickListeners(this);

        // 初始化数据
        loadingHelper.showDialog();
        // Runs before loading so the preview already matches any currentPath passed in the Intent.
        refreshPreview();
        // Relies on presenter holding the EmptyPageThree from createPresenter. TemplateLoader then
        // runs through BasePresenter.execute and reports back through onListCallbackE.
        EmptyPageThree interestPresenter = (EmptyPageThree) presenter;
        BasePresenter.execute(new TemplateLoader(interestPresenter));
    }

    @Override
    public final void onListCallbackE(ArrayList interestBeans) {
        // Wraps the loaded list in TemplateLoadRunnable and posts it with runOnUiThread, so the
        // list is handled on the main thread whichever thread calls back.
        runOnUiThread(new TemplateLoadRunnable(this, interestBeans));
    }

    @Override
    public final void setInitialItems(List<InterestBean.Item> items) {
        // An index from the Intent is honoured only on the first load and only when it is in
        // range. With five items, index 3 selects row 3 and selectedIndex then drops to -1; an
        // index of 7 or -1 falls back to row 1.
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            modeAdapter.items = items;
            modeAdapter.selectedPosition = selectedIndex;
            modeAdapter.pendingScrollPosition = selectedIndex;
            modeAdapter.notifyDataSetChanged();
            selectedIndex = -1;
        } else {
            modeAdapter.items = items;
            modeAdapter.pendingScrollPosition = 1;
            modeAdapter.selectedPosition = 1;
            modeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void setItems(List<InterestBean.Item> items) {
        // Always selects and scrolls to row 0 of the new list.
        modeAdapter.items = items;
        modeAdapter.pendingScrollPosition = 0;
        modeAdapter.selectedPosition = 0;
        modeAdapter.notifyDataSetChanged();
    }

    /**
     * Applies a template selection in three steps: the price badge, the prompt text, then the
     * template image. The image is cached in the internal interestPicture folder under the last
     * segment of its URL. If a non-empty cached file exists, it is decoded and the view is resized
     * to the bitmap; otherwise a download starts, and InterestImageDownloadCallback receives the
     * item.
     */
    public final void onListenItem(InterestBean.Item item) {
        selectedItem = item;
        costPoints = item.getCostPoints();
        // A free template hides both the price icon and the count.
        if (costPoints == 0) {
            priceLeftImage.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
        } else {
            priceLeftImage.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
            countText.setText(costPoints + "");
        }
        //修改提示词
        promptText.setVisibility(View.VISIBLE);
        promptText.setText(item.getIntroduction());

        loadingCount = 0;
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            // The slash is kept: a URL ending in /b/a.png gives the suffix /a.png, which is
            // appended to the folder path. A URL without any slash makes lastIndexOf return -1,
            // and substring then throws.
            localImagePath = FileUtils.getInternalDir("interestPicture").getAbsolutePath()
                    + item.getImageUrl().substring(item.getImageUrl().lastIndexOf("/"));
            localImageFile = new File(localImagePath);
        } else {
            localImagePath = null;
            localImageFile = null;
        }
        // A zero-length file counts as missing and is downloaded again.
        if (localImageFile != null && localImageFile.exists() && localImageFile.length() > 0) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) repairImage.getLayoutParams();
            // The bounds passed are imageSize*3/4 and imageSize, for example 810 and 1080 when
            // imageSize is 1080.
            Bitmap b = ImageUtils2.loadBitmapFitSize(imageSize * 3 / 4, imageSize, localImagePath);
            if (b != null) {
                repairImage.setImageBitmap(b);
                lp.width = b.getWidth();
                lp.height = b.getHeight();
                repairImage.setLayoutParams(lp);
                // The preview dialog appears only when the user already has a photo; it is created
                // once and then reused.
                if (!TextUtils.isEmpty(currentPath)) {
                    if (previewDialog == null) {
                        previewDialog = new InterestPictureDialog(mContext);
                    }
                    ConstraintLayout.LayoutParams dialogParams =
                            (ConstraintLayout.LayoutParams) previewDialog.pictureView.getLayoutParams();
                    previewDialog.pictureView.setImageBitmap(b);
                    previewDialog.pictureView.setLayoutParams(dialogParams);
                    previewDialog.show();
                }
            }
        } else {
            // This branch is also reached when the item has no image URL, and target is then null.
            String url = item.getImageUrl();
            String target = localImagePath;
            loadingCount++;
            DownloadManager.getInstance().download(new InterestImageDownloadCallback(this, url, target, item), url, target);
        }
    }

    public final void refreshPreview() {
        // Two modes keyed on currentPath. With a photo, the cropped image is loaded through Glide
        // at display size, with a close button and the label 开始制作. Without one, the template image
        // is shown and the label reads 制作同款.
        if (!TextUtils.isEmpty(currentPath)) {
            repairImage.setVisibility(View.GONE);
            pathImage.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.VISIBLE);
            ((RequestBuilder) Glide.with(this).load(currentPath).override(DeviceUtils.getDisplayWidth(), DeviceUtils.getDisplayHeight())).into(pathImage);
            startText.setText("开始制作");
        } else {
            repairImage.setVisibility(View.VISIBLE);
            pathImage.setVisibility(View.GONE);
            closeImage.setVisibility(View.GONE);
            startText.setText("制作同款");
        }
    }

    public final void tryStartDeal() {
        // Checks run in order. VipText.autoRenewEnabled means a task is already running, and
        // network type 0 reports no network; the price is checked last. With a cost of 20, a
        // balance of 15 opens DiaMondsActivity, while a balance of 20 proceeds because equality
        // passes. A cost of 0 skips the balance check.
        if (VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
        } else {
            if (NetworkUtil.getNetworkType() == 0) {
                ToastHelper.showToast("当前无可用网络，请检查网络");
            } else if (costPoints > 0) {
                if (costPoints > diamonds) {
                    ToastHelper.showToast("时光币不足~");
                    Intent intent = new Intent(this, DiaMondsActivity.class);
                    intent.putExtra("order_from", "INTEREST");
                    startActivity(intent);
                } else {
                    dealPic();
                }
            } else {
                dealPic();
            }
        }
    }

    public final void refreshDiamonds() {
        diamonds = UserHelper.getCurrentUser().getDiamonds();
        // A negative balance from the user record is shown and compared as 0.
        if (diamonds < 0) diamonds = 0;
        // diamondText is null until initViews binds it.
        if (diamondText != null) {
            diamondText.setText(diamonds + "");
        }
    }

    public final void dealPic() {
        // A user without a valid phone number stops here with the permission dialog, before the
        // template check.
        if (!UserHelper.hasValidPhone()) {
            FeatureUtils.showPermissionDialog(this);
            return;
        }

        if (selectedItem == null) {  //模板为空
            ToastHelper.showToast("该功能正在优化维护中，请稍后再试~");
            return;
        }
        // The busy flag is set before the task is submitted, so tryStartDeal rejects a second tap.
        // The catch in PicDealTask clears it when starting the task throws.
        VipText.autoRenewEnabled = true;
        activityHelper.show();
        TaskExecutor.getInstance().submit(new PicDealTask());
    }

    /**
     * Starts the generation with the on-screen prompt text, the template's own prompt and model
     * id, and currentPath as the input image. Each callback becomes a Message with its own what
     * code, sent to handler so the results are handled on the main looper.
     */
    public final class PicDealTask implements Runnable {

        @Override
        public final void run() {
            try {
                // Read from the prompt view, which onListenItem fills with the template's
                // introduction.
                String text = promptText.getText().toString().trim();
                AiTaskLauncher.getInstance().startImageGeneration(
                        false,
                        NewInterestPictureActivity.this,
                        text,
                        selectedItem.getPrompt(),
                        currentPath,
                        0,
                        true,
                        0.5,
                        selectedItem.getModelId(),
                        "趣味测测",
                        "",
                        false,
                        false,
                        false,
                        1,
                        60,
                        new AiTaskLauncher.TaskCallback() {
                            @Override
                            public void onStart() {
                                handler.sendEmptyMessage(278);
                            }

                            @Override
                            public void onProgress(int progress) {
                                // A progress value of 0 or below is not forwarded.
                                if (progress > 0) {
                                    Message message = handler.obtainMessage();
                                    message.what = 273;
                                    message.arg1 = progress;
                                    handler.sendMessage(message);
                                }
                            }

                            @Override
                            public void onSuccess(RepairedPIC result) {
                                successEvent(60);
                                Message message = handler.obtainMessage();
                                message.what = 263;
                                message.obj = result;
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onFailure(String error) {
                                Message message = handler.obtainMessage();
                                message.obj = error;
                                message.what = 264;
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onErrorWithPic(RepairedPIC picture, String errorCode) {
                                // Only error codes of at least two characters are considered. A
                                // message is sent only when the part taken by substringBeforeEnd
                                // passes HomeDataProvider.isInteger; the parsed number goes in
                                // arg1 and the picture in obj. Any other error code is dropped
                                // without a message.
                                if (!TextUtils.isEmpty(errorCode) && errorCode.length() >= 2) {
                                    String code = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(errorCode, -1, 0);
                                    if (HomeDataProvider.isInteger(code)) {
                                        Message message = handler.obtainMessage();
                                        message.what = 304;
                                        message.obj = picture;
                                        message.arg1 = Integer.parseInt(code);
                                        handler.sendMessage(message);
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {
                                Message message = handler.obtainMessage();
                                message.what = 279;
                                handler.sendMessage(message);
                            }
                        });
            } catch (Exception e) {
                // Catches exceptions thrown while starting the task. Back on the UI thread it
                // clears the busy flag, hides activityHelper and shows a failure toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VipText.autoRenewEnabled = false;
                        activityHelper.dismiss();
                        ToastHelper.showToast("画作制作失败");
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Camera and album set VipText.counter to 1 and 0 respectively and open their pickers
            // with request codes 1001 and 1000. onActivityResult routes both results to cropping.
            case R.id.tv_camera: // 拍照选图
                VipText.counter = 1;
                if (selectPopup != null) {
                    selectPopup.dismiss();
                }
                Intent cameraIntent = new Intent(this, CameraActivity.class);
                cameraIntent.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
                cameraIntent.putExtra("extra_show_outline", false);
                cameraIntent.putExtra("extra_show_type", 60);
                startActivityForResult(cameraIntent, 1001);
                break;
            case R.id.tv_alumselect: // 相册选图
                VipText.counter = 0;
                if (selectPopup != null) {
                    selectPopup.dismiss();
                }
                Intent albumIntent = new Intent(this, AlbumActivity.class);
                albumIntent.putExtra("selectCount", 0);
                albumIntent.putExtra("only_restore", true);
                startActivityForResult(albumIntent, 1000);
                break;
            case R.id.tv_cancel:
                if (selectPopup != null) {
                    selectPopup.dismiss();
                }
                break;
            case R.id.cl_select_pic:
                selectPopup.show(v);
                break;
            // Without a photo, the start button opens the picker. With one, clickEvent(60) is
            // logged first. If FeatureUtils.isOppoEnabled("TYPE_INTEREST_HINT") returns true, the
            // AI terms dialog comes next: confirming stores Boolean.FALSE under that key and
            // starts the task, while cancelling does nothing.
            case R.id.cl_start:
                if (TextUtils.isEmpty(currentPath)) { //选择照片
                    selectPopup.show(v);
                } else { //直接开始
                    clickEvent(60);
                    if (FeatureUtils.isOppoEnabled("TYPE_INTEREST_HINT")) {
                        FeatureUtils.showAiTermsDialog(this, new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                SharedPrefsHelper.putValue(Boolean.FALSE, "TYPE_INTEREST_HINT");
                                tryStartDeal();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    } else {
                        tryStartDeal();
                    }
                }
                break;
            case R.id.img_more_left_close: //删除图片
                // Clearing the path puts the screen back in template mode.
                currentPath = "";
                refreshPreview();
                break;
            // Opens the coin page with the same order_from value that tryStartDeal uses when coins
            // run short.
            case R.id.ctl_share:
                Intent intent = new Intent(this, DiaMondsActivity.class);
                intent.putExtra("order_from", "INTEREST");
                startActivity(intent);
                break;
            case R.id.ctl_top_left: // 返回键
                finish();
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result (1000): cropping starts only if a path came back.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            cropPath = data.getStringExtra("single_path");
            if (!TextUtils.isEmpty(cropPath)) {
                startCropActivityForResult(cropPath);
            }
        }

        // Camera result (1001) goes straight to cropping.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            cropPath = data.getStringExtra("path");
            int rotate = readExifRotation(cropPath);
            GuideLog.e("旋转角度" + rotate);
            startCropActivityForResult(cropPath);
        }

        // Crop result (1002): the saved path becomes currentPath, and the screen switches to photo
        // mode.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            currentPath = data.getStringExtra("savePath");
            refreshPreview();
        }
    }

    public final void startCropActivityForResult(String path) {
        // The crop output goes in the external repaired_befor folder, under a name from
        // StringHelpers.timeStampedName ending in .png. CropActivity receives it as savePath, and
        // onActivityResult reads the result back under the same key.
        File cropFile = new File(FileUtils.getExternalAppDir("repaired_befor"),
                android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png"));
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("savePath", cropFile.getAbsolutePath());
        intent.putExtra("need_square", false);
        intent.putExtra("need_whole", true);
        intent.putExtra("EXTRA_TYPE", 60);
        intent.putExtra("extra_auto_crop", false);
        startActivityForResult(intent, 1002);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Refreshing in onStart updates the balance each time the screen returns to the
        // foreground, for example after the coin page that tryStartDeal opens.
        refreshDiamonds();
    }
}
