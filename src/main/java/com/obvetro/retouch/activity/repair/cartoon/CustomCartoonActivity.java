/*
 * Runs the photo-to-cartoon screen. A user supplies a picture from the album (request 1000) or the
 * camera (request 1001), and it always passes through CropActivity (request 1002). Once cropped,
 * its path is stored in currentPath and previewed. Meanwhile a background CartoonVideoParser
 * fetches template configs, which arrive through onListCallbackB into videoConfigs and fill three
 * template slots. Tapping a slot opens a shared CartoonPopupWindow. Tapping start checks account,
 * task and input state, then builds an AIModel from the description text and the selected tab, and
 * submits a CustomCartoonTaskRunnable built on this activity.
 */
package com.obvetro.retouch.activity.repair.cartoon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.mvp.BasePresenter;

import app.task.CartoonVideoParser;
import app.task.TextCounterWatcher;
import app.task.EmptyPageFive;

import app.brain.view.ListCallbackB;

import app.cartoon.CustomCartoonHandler;
import app.cartoon.CustomCartoonTaskRunnable;
import app.cartoon.CartoonImageTarget;
import app.cartoon.CustomCartoonInitRunnable;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.VideoConfig;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.dialog.SelectPicPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.ai.state.AppState;

import app.util.ImageUtils2;
import app.util.DeviceUtils;
import app.util.FileUtils;

import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.UserHelper;

public class CustomCartoonActivity extends BaseMvpActivity implements ListCallbackB, View.OnClickListener, CartoonPopupWindow.PopupActionListener {

    public ImageView selectedImage;
    public TabLayout tabLayout; // 通用/风格化

    // 模板封面
    public ImageView coverLeft, coverCenter, coverRight;
    // 模板标题
    public TextView titleLeft, titleCenter, titleRight, describeHint;
    // 可编辑描述文本
    public EditText describeInput;

    public ConstraintLayout rootLayout; // 根布局
    public ConstraintLayout selectPicLayout; // 空表的状态
    public ImageView closeImage; // 选择图片的关闭按钮
    public SelectPicPopup selectPicPopup; // 选择图片弹窗


    @Override
    public BasePresenter createPresenter() {
        // The presenter must stay an EmptyPageFive, because initViews casts it to that type when
        // handing it to CartoonVideoParser.
        return new EmptyPageFive();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_custom_cartoon;
    }

    /**
     * Created at the end of initViews on the main looper, so anything posted to it runs on the UI
     * thread.
     */
    public CustomCartoonHandler handler;
    /**
     * Absolute path of the picture to cartoonize. It is an empty string after the close button is
     * tapped, and null when the intent carried no "extra_current_path"; both make the start button
     * ask for an image first.
     */
    public String currentPath;
    public CartoonPopupWindow cartoonPopup;
    /**
     * Template configs from the background parser; only indexes 0 to 2 are ever read, one per
     * slot.
     */
    public List<VideoConfig> videoConfigs = new ArrayList<>();
    /**
     * Rebuilt on every accepted start tap before the task is submitted, so it holds the
     * description and mode of the latest request.
     */
    public AIModel aiModel = null;

    @Override
    public void initViews() {
        // Gives activityHelper its item list before any view setup; the same helper is shown later
        // when a cartoon task starts.
        activityHelper.setItems(AiTaskLauncher.getInstance().getRandomFunctions(38));
        // 标题
        TextView title = findViewById(R.id.tv_title);
        title.setText("照片变卡通");
        findViewById(R.id.ctl_top_left).setOnClickListener(this); // 关闭页面
        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);

        // A caller may pass a ready image path; it is shown right away further down, skipping
        // album and crop.
        currentPath = getIntent().getStringExtra("extra_current_path");    // 获取原始图片路径

        selectPicLayout = findViewById(R.id.cl_select_pic); // 选择图片模块
        rootLayout = findViewById(R.id.rootView); // 根布局
        selectedImage = findViewById(R.id.img_select_pic); // 选择的图片
        closeImage = findViewById(R.id.img_close); // 关闭选择图片按钮
        describeInput = findViewById(R.id.et_text_describe); // 文本描述输入框
        coverLeft = findViewById(R.id.iv_cover_left); // 模板封面
        coverCenter = findViewById(R.id.iv_cover_center); // 模板封面
        coverRight = findViewById(R.id.iv_cover_right); // 模板封面
        titleLeft = findViewById(R.id.tv_title_left); // 模板标题
        titleCenter = findViewById(R.id.tv_title_center); // 模板标题
        titleRight = findViewById(R.id.tv_title_right); // 模板标题
        describeHint = findViewById(R.id.tv_text_describe); // 文本描述提示

        selectPicLayout.setOnClickListener(this);   // 选择图片
        closeImage.setOnClickListener(this);        // 关闭图片

        selectPicPopup = new SelectPicPopup(this);
        selectPicPopup.setClickListeners(this);     // 设置监听事件

        // 模板拉取
        BasePresenter.runInBackground(new CartoonVideoParser((EmptyPageFive) presenter));

        // 有传入图片时直接显示
        if (!TextUtils.isEmpty(currentPath)) {
            // Must run after the view lookups above, since showLocalImage sizes and shows
            // selectedImage and hides selectPicLayout.
            showLocalImage();
        }

        // 描述文本实时显示输入字数
        describeInput.addTextChangedListener(new TextCounterWatcher(describeHint));

        // 开始卡通
        findViewById(R.id.cl_start).setOnClickListener(this);

        // 模板列表点击事件
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.rl_center).setOnClickListener(this);
        findViewById(R.id.rl_right).setOnClickListener(this);

        //风格选择tab
        tabLayout = findViewById(R.id.tablayout);
        // Tab order matters: position 1 is the stylized tab, and the start handler maps it to the
        // "extremely style" mode and any other position to "fidelity".
        String[] titleList = {"通用", "风格化"};
        int[] imageList = new int[]{R.mipmap.radio_universal_icon, R.mipmap.radio_style_icon};
        //初始化tab指示器
        for (int i = 0; i < titleList.length; i++) {
            TabLayout.Tab tab = this.tabLayout.newTab();
            View customView = LayoutInflater.from(this).inflate(R.layout.tab_custom_cartoon, null, false);
            ImageView logo = customView.findViewById(R.id.img_logo);
            TextView title_text = customView.findViewById(R.id.tv_title);
            ConstraintLayout contentLayout = customView.findViewById(R.id.cl_content);
            contentLayout.setBackgroundResource(R.drawable.bg_tab_custom_cartoon);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
            // Each tab is half the display width less 50 dp, e.g. on a 1080 px wide screen where
            // 50 dp is 150 px: 540 - 150 = 390 px.
            lp.width = DeviceUtils.getDisplayWidth() / 2 - DeviceUtils.dpToPx(50.0F);
            logo.setImageResource(imageList[i]);
            title_text.setText(titleList[i]);
            title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title_text.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setCustomView(customView);
            tabLayout.addTab(tab);
        }

        handler = new CustomCartoonHandler(this, Looper.getMainLooper());

    }

    /**
     * 初始化模板列表
     */
    public void initTemplateCons() {
        // An empty list leaves the slots untouched; otherwise each slot shows entry 0, 1 or 2 when
        // it exists and is cleared when it does not, e.g. two configs fill left and center and
        // blank the right slot.
        if (!videoConfigs.isEmpty()) {
            if (videoConfigs.size() >= 1) {
                titleLeft.setText(videoConfigs.get(0).getTitle());
                // Covers are decoded at 200 x 200 and center-cropped, with the loading drawable
                // used both while loading and on failure.
                Glide.with(mContext)
                        .load(videoConfigs.get(0).getImgUrl())
                        .placeholder(R.drawable.camerasdk_pic_loading)
                        .error(R.drawable.camerasdk_pic_loading)
                        .override(200, 200)
                        .centerCrop()
                        .into(coverLeft);
            } else {
                titleLeft.setText("");
                coverLeft.setImageDrawable(null);
            }
            if (videoConfigs.size() >= 2) {
                titleCenter.setText(videoConfigs.get(1).getTitle());
                Glide.with(mContext)
                        .load(videoConfigs.get(1).getImgUrl())
                        .placeholder(R.drawable.camerasdk_pic_loading)
                        .error(R.drawable.camerasdk_pic_loading)
                        .override(200, 200)
                        .centerCrop()
                        .into(coverCenter);
            } else {
                titleCenter.setText("");
                coverCenter.setImageDrawable(null);
            }

            if (videoConfigs.size() >= 3) {
                titleRight.setText(videoConfigs.get(2).getTitle());
                Glide.with(mContext)
                        .load(videoConfigs.get(2).getImgUrl())
                        .placeholder(R.drawable.camerasdk_pic_loading)
                        .error(R.drawable.camerasdk_pic_loading)
                        .override(200, 200)
                        .centerCrop()
                        .into(coverRight);
            } else {
                titleRight.setText("");
                coverRight.setImageDrawable(null);
            }
        }
    }

    @Override
    public void onListCallbackB(ArrayList list) {
        // The raw list replaces the previous configs whole; view updates go through runOnUiThread
        // so they run on the main thread whichever thread delivers the list.
        this.videoConfigs = list;
        runOnUiThread(new CustomCartoonInitRunnable(this));
    }

    // 选取图片后回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // 相册选择图片返回
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (result != null) {
                String path = result.getStringExtra("single_path");
                if (!TextUtils.isEmpty(path)) {
                    startCropActivityForResult(path);
                }
            }
        }
        // 相机调用
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (result != null) {
                String tmpPath = result.getStringExtra("path");

                // The EXIF rotation is only logged; the unrotated camera file is what goes to the
                // crop screen.
                int rotation = readExifRotation(tmpPath);
                GuideLog.e("旋转角度" + rotation);
                startCropActivityForResult(tmpPath);
            }
        }

        // 裁剪返回
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (result != null) {
                // The cropped file replaces any earlier picture, then the preview is rebuilt from
                // it.
                String newPath = result.getStringExtra("savePath");
                currentPath = newPath;
                showLocalImage();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctl_top_left:
            case R.id.ctl_top_right:
                finish();
                break;
            // 选择图片
            case R.id.cl_select_pic:
                selectPicPopup.show(v);
                break;
            // 开始卡通
            case R.id.cl_start:
                // Checks run in a fixed order and only the first match acts: a guest who is not
                // VIP goes to the pay page, then a set VipText.autoRenewEnabled flag blocks a
                // second task, then phone binding, then a missing image, then an empty
                // description.
                if (!UserHelper.isVip() && !AppState.loggedIn) {
                    PayActivity.startWithOrigin(this, "PHOTO_CARTOON");
                } else if (VipText.autoRenewEnabled) {
                    ToastHelper.showToast("当前有任务正在执行，请稍后重试~");        // 任务互斥
                } else if (FeatureUtils.shouldRequireBind()) {
                    bindPhone(this);
                } else if (TextUtils.isEmpty(currentPath)) {
                    ToastHelper.showToast("请先上传图片");
                } else {
                    // Newlines become spaces, so "cat\ndog" is sent as "cat dog".
                    String describe = describeInput.getText().toString().replace("\n", " ");
                    if (TextUtils.isEmpty(describe)) {
                        ToastHelper.showToast("请输入文字描述");
                    } else {
                        aiModel = new AIModel();
                        aiModel.keyWords = describe;
                        aiModel.title = "自定义";
                        if (tabLayout.getSelectedTabPosition() == 1) {
                            aiModel.mode = "extremely style";           // 风格化
                        } else {
                            aiModel.mode = "fidelity";                  // 通用
                        }
                        // activityHelper is shown before the task is queued, so it is already
                        // visible when the runnable starts.
                        activityHelper.show();
                        TaskExecutor.getInstance().submit(new CustomCartoonTaskRunnable(this));
                    }
                }
                break;
            // 左侧模板
            case R.id.rl_left:
                // isEmpty is the same test as size >= 1 here; each slot is clickable only when its
                // config exists, and its type is appended to "customcartoon" as the popup's type
                // string.
                if (!videoConfigs.isEmpty()) {
                    showCartoonPopup(videoConfigs.get(0).getTitle(), videoConfigs.get(0).getImgUrl(), "customcartoon" + videoConfigs.get(0).getType());
                }
                break;
            // 中间模板
            case R.id.rl_center:
                if (videoConfigs.size() >= 2) {
                    showCartoonPopup(videoConfigs.get(1).getTitle(), videoConfigs.get(1).getImgUrl(), "customcartoon" + videoConfigs.get(1).getType());
                }
                break;
            // 右侧模板
            case R.id.rl_right:
                if (videoConfigs.size() >= 3) {
                    showCartoonPopup(videoConfigs.get(2).getTitle(), videoConfigs.get(2).getImgUrl(), "customcartoon" + videoConfigs.get(2).getType());
                }
                break;
            // 相册选择
            case R.id.tv_alumselect: {
                // VipText.counter is set to 0 for album and 1 for camera before either screen
                // opens.
                VipText.counter = 0;
                if (selectPicPopup != null) {
                    selectPicPopup.dismiss();
                }
                Intent intent = new Intent(this, AlbumActivity.class);
                intent.putExtra("selectCount", 0);
                // The album is opened with a selection count of 0 and "only_restore" set; its
                // result is handled under request 1000.
                intent.putExtra("only_restore", true);
                startActivityForResult(intent, 1000);
                break;
            }
            // 拍照选择
            case R.id.tv_camera:
                //拍照选择
                VipText.counter = 1;
                if (selectPicPopup != null) {
                    selectPicPopup.dismiss();
                }
                Intent intent = new Intent(this, CameraActivity.class);
                //默认后置
                intent.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
                intent.putExtra("extra_show_outline", false);
                // The back camera opens without an outline; its file path returns under "path" for
                // request 1001.
                intent.putExtra("extra_show_type", 38);
                startActivityForResult(intent, 1001);
                break;
            // 取消选择
            case R.id.tv_cancel:
                if (selectPicPopup != null) {
                    selectPicPopup.dismiss();
                }
                break;
            // 关闭选择的图片
            case R.id.img_close:
                // Clearing the path to an empty string makes a later start tap stop at the
                // "请先上传图片" toast until a new image is chosen.
                currentPath = "";
                selectedImage.setVisibility(View.GONE);
                closeImage.setVisibility(View.GONE);
                selectPicLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup is dismissed when the screen pauses so it is not left showing over another
        // activity.
        if ((cartoonPopup != null) && cartoonPopup.isShowing()) {
            cartoonPopup.dismiss();
        }
    }


    /**
     * 填入描述并加载模板图片
     */
    public void showPicture(String nickName, String picUrl, String savePath) {
        // The description is filled at once, but the picture arrives asynchronously: Glide decodes
        // a bitmap and hands it to a CartoonImageTarget built with this activity and savePath.
        this.describeInput.setText(nickName);
        Glide.with(this.mContext)
                .asBitmap()
                .load(picUrl)
                .placeholder(R.drawable.camerasdk_pic_loading)
                .error(R.drawable.camerasdk_pic_loading)
                .fitCenter()
                .into(new CartoonImageTarget(this, savePath));

        // The preview views switch to the picked state right away, before the Glide load finishes.
        selectedImage.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.VISIBLE);
        selectPicLayout.setVisibility(View.GONE);
    }

    /**
     * 显示本地图片
     */
    public void showLocalImage() {
        // The bitmap is fit into the display width less 100 dp by 17% of the display height, e.g.
        // 1080 x 2340 px where 100 dp is 300 px gives 780 x 397.
        int vw = DeviceUtils.getDisplayWidth() - DeviceUtils.dpToPx(100.0F);
        int vh = (int) (DeviceUtils.getDisplayHeight() * 0.17);
        Bitmap bmp = ImageUtils2.loadBitmapFitSize(vw, vh, currentPath);
        selectedImage.setImageBitmap(bmp);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) selectedImage.getLayoutParams();
        // The view takes the decoded bitmap's own size, so the image is shown at its fitted size.
        layoutParams.width = bmp.getWidth();
        layoutParams.height = bmp.getHeight();
        selectedImage.setLayoutParams(layoutParams);

        selectedImage.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.VISIBLE);
        selectPicLayout.setVisibility(View.GONE);
    }

    /**
     * 跳转到裁剪页面
     */
    public void startCropActivityForResult(String inputPath) {
        // Each crop writes to a new timestamped .png in the app's external "repaired_befor"
        // folder; the crop screen returns this path under "savePath" for request 1002.
        String savePath = new File(FileUtils.getExternalAppDir("repaired_befor"), StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();

        Intent intent = new Intent(CustomCartoonActivity.this, CropActivity.class);
        intent.putExtra("path", inputPath);
        intent.putExtra("savePath", savePath);
        // No square crop is forced, the whole image is allowed, and automatic cropping is turned
        // off.
        intent.putExtra("need_square", false);
        intent.putExtra("need_whole", true);
        intent.putExtra("EXTRA_TYPE", 38);
        intent.putExtra("extra_auto_crop", false);
        startActivityForResult(intent, 1002);
    }

    // 显示卡通弹窗
    public void showCartoonPopup(String title, String imgUrl, String backLogPathType) {
        // The popup is built on first use and reused; its title, URL and type fields are rewritten
        // on each call.
        if (cartoonPopup == null) {
            cartoonPopup = new CartoonPopupWindow(this, this);
        }
        CartoonPopupWindow popup = cartoonPopup;
        // The template title is stored as cartoonPath and also shown as the popup text.
        popup.cartoonPath = title;
        popup.cartoonUrl = imgUrl;
        popup.cartoonType = backLogPathType;
        popup.setAnimationStyle(R.style.PopupAnimation);
        // The popup is anchored at the bottom of the root layout.
        popup.showAsDropDown(rootLayout, 0, 0, Gravity.BOTTOM);
        // 弹窗显示时背景变暗
        Activity activity = popup.activity;
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // An alpha of 0.1 on the popup activity's window attributes is the background dimming
        // applied while the popup shows.
        attributes.alpha = 0.1F;
        activity.getWindow().setAttributes(attributes);
        // An empty title is shown as "无"; a null title would fail at isEmpty.
        popup.contentText.setText(title.isEmpty() ? "无" : title);
        popup.contentView.setVisibility(View.VISIBLE);
        Glide.with(activity)
                .load(imgUrl)
                .placeholder(R.drawable.camerasdk_pic_loading)
                .error(R.drawable.camerasdk_pic_loading)
                .centerCrop()
                .into(popup.picView);
    }

}
