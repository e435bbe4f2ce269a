/*
 * Shows an introduction screen for one feature, chosen by the integer "extra_type" extra, then
 * guides the user through picking a photo, cropping it and handing it to that feature's activity.
 * initPreview sizes the preview area and fills the title and hint texts. It shows one of three
 * preview widgets: a still image, a before/after comparison or a video. It also stores per-feature
 * settings in fields: the target activity class, crop flags, camera id and outline flag. Camera
 * (request 1001) or album (1000) results go to a crop screen (1002), whose saved file is passed to
 * the target activity (1003), so those fields must be set before any click or result arrives.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.hedan.textdrawablelibrary.TextViewDrawable;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.CropAddArbitrarilyActivity;
import com.obvetro.retouch.activity.IDPhotoActivity;
import com.obvetro.retouch.activity.MotionActivity;
import com.obvetro.retouch.activity.RepairFacescoreActivity;
import com.obvetro.retouch.activity.StrategyNewActivity;
import com.obvetro.retouch.activity.repair.matting.MattingActivity;
import com.obvetro.retouch.activity.repair.portray.ProtrayActivity;
import com.obvetro.retouch.model.IDPhotoSize;
import com.obvetro.retouch.ui.IVPicConstract;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.dialog.SelectPicPopup;
import app.idphoto.dialog.SelectSizeDialog;
import app.user.FeatureNotifier;
import app.user.FeatureUtils;
import app.user.SendMessageTask;
import app.user.UserHelper;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;
import java.io.IOException;

/**
 * All screen state lives in public fields that initPreview fills and that the click and result
 * handlers read later.
 */
public class RepairPreviewActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Feature code read from the "extra_type" extra in onCreate, default 1. It selects the
     * initPreview branch and is forwarded to the camera, crop and target screens. A 65537 result
     * from a 1003 request replaces it with 5.
     */
    public int type = 1;
    public TextViewDrawable desContent1;
    public TextViewDrawable desContent2;
    public TextViewDrawable desContent3;
    /**
     * Preview size in pixels is 85% of the screen width, and the height is 114% of that width
     * using integer math. For a 1080 pixel wide screen, 1080*0.85 gives 918 and 918*114/100 gives
     * 1046. initPreview recomputes both values before any preview bitmap is loaded.
     */
    public int previewWidth = (int) (DeviceUtils.getScreenWidth()*0.85);
    public int previewHeight = previewWidth*114/100;
    public IVPicConstract compareView;
    /**
     * Activity that receives the prepared photo. Each initPreview branch sets it, and it stays
     * null when the type matches no branch or when initPreview returns early.
     */
    public Class<? extends BaseActivity> mTargetClass = null;
    public TextView titleView;
    public TextView forFreeView;
    /**
     * Path of the photo at its latest stage: the album or camera result first, then the crop
     * output read from the 1002 result.
     */
    public String currentPath;
    public SelectPicPopup pickerDialog;
    public ImageView showPicView;
    public TextView selectView;
    /**
     * Passed to CameraActivity as "extra_camera_id". Each branch sets it to 0 or 1.
     */
    public int cameraId = 0;

    public ImageView motionPicView;
    public VideoView videoView;
    public TextView sizeView;
    public ConstraintLayout showGifLayout;
    public ConstraintLayout contentLayout;
    public TextView hintTitleView;
    /**
     * Crop and camera flags forwarded as intent extras. showOutline becomes true only for types 9
     * and 5 and is not reset by a later initPreview call. needSquare is true only for type 20, and
     * autoCrop only for type 7.
     */
    public boolean showOutline = false;
    public boolean needSquare = false;
    public boolean needWhole = true;
    public boolean autoCrop = false;
    /**
     * ID photo size chosen in the size dialog. For type 9 the click handler opens the photo picker
     * only once this is non-null, and the 1002 result then reads its index.
     */
    public IDPhotoSize currentIdPhotoSize = null;
    public SelectSizeDialog sizeDialog;

    /**
     * Binds the views, attaches the click handler to the free button and to the top-left,
     * top-right and select-photo controls, then builds the preview. initPreview must run after the
     * view lookups because it writes to all of those views. The three lower listeners are attached
     * even when initPreview returns early for a missing user.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_repair_preview);
        type = getIntent().getIntExtra("extra_type", 1);
        selectView = findViewById(R.id.ctn_tv_select);

        desContent1 = findViewById(R.id.tv_des_content1);
        desContent2 = findViewById(R.id.tv_des_content2);
        desContent3 = findViewById(R.id.tv_des_content3);

        motionPicView = findViewById(R.id.iv_motionpic);
        titleView = findViewById(R.id.tv_title);
        showPicView = findViewById(R.id.iv_showpic);
        showGifLayout = findViewById(R.id.ctl_showgif);
        videoView = findViewById(R.id.gif_showpic);
        // The completion listener receives this activity; onResume also restarts playback on every
        // resume.
        videoView.setOnCompletionListener(new LoopPlaybackListener(this));
        compareView = findViewById(R.id.ivpc_showpic);
        contentLayout = findViewById(R.id.fl_content);
        hintTitleView = findViewById(R.id.ctn_tv_title);
        sizeView = findViewById(R.id.tv_size);
        forFreeView = findViewById(R.id.tv_forfree);
        forFreeView.setOnClickListener(this);

        initPreview();

        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
        findViewById(R.id.ctl_selectpic).setOnClickListener(this);

    }

    /**
     * Configures the screen for the current type. If no current user is loaded, it shows a toast
     * and stops, leaving every preview and target field unset. On a screen wider than 1550 pixels
     * the three preview widgets take 50% of the layout width and doodleView is attached to both
     * parent sides; otherwise they take 85%. The method can run a second time, when a 65537 result
     * switches to type 5, so each branch sets widget visibility again.
     */
    public final void initPreview(){
        if(UserHelper.getCurrentUser()==null) {
            ToastHelper.showToast("数据加载失败，请检查网络后重试~");
            return;
        }

        // Wide-screen case: on a 1600 pixel screen, previewWidth becomes 800 and previewHeight
        // 800*114/100 = 912, matching the 50% constraints below.
        if(DeviceUtils.getScreenWidth()>1550){
            androidx.constraintlayout.widget.ConstraintSet constraintSet =new androidx.constraintlayout.widget.ConstraintSet();
            constraintSet.clone(contentLayout);
            constraintSet.constrainPercentWidth(R.id.ivpc_showpic, 0.5f);
            constraintSet.constrainPercentWidth(R.id.ctl_showgif, 0.5f);
            constraintSet.constrainPercentWidth(R.id.iv_showpic, 0.5f);
            // Anchors 1 and 2 are ConstraintSet.LEFT and ConstraintSet.RIGHT, so doodleView is
            // tied to the parent on both sides and centred horizontally.
            constraintSet.connect(R.id.doodleView, 2, ConstraintSet.PARENT_ID, 2);
            constraintSet.connect(R.id.doodleView, 1, ConstraintSet.PARENT_ID, 1);
            constraintSet.applyTo(contentLayout);//最后执行
            previewWidth = (int) (DeviceUtils.getScreenWidth()*0.5);
            previewHeight = previewWidth*114/100;
        }else {

            // Narrow-screen case matches the field initializer: 85% width for the widgets and for
            // the preview bitmaps. For example, a 1080 pixel screen gives 918 by 1046.
            androidx.constraintlayout.widget.ConstraintSet constraintSet =new androidx.constraintlayout.widget.ConstraintSet();
            constraintSet.clone(contentLayout);
            constraintSet.constrainPercentWidth(R.id.iv_showpic, 0.85f);
            constraintSet.constrainPercentWidth(R.id.ivpc_showpic, 0.85f);
            constraintSet.constrainPercentWidth(R.id.ctl_showgif, 0.85f);
            constraintSet.applyTo(contentLayout);//最后执行
            previewWidth = (int) (DeviceUtils.getScreenWidth()*0.85);
            previewHeight = previewWidth*114/100;
        }

        // Default choice between the still image and the video layout. Most branches below
        // override it, and type 1 keeps it as set here.
        showPicView.setVisibility(type==5? View.INVISIBLE:View.VISIBLE);

        showGifLayout.setVisibility(type==5? View.VISIBLE:View.INVISIBLE);

        // Each branch sets the title and hint texts and chooses which of the still image,
        // comparison view and video layout is visible. It loads its sample media and sets
        // mTargetClass, needSquare, needWhole, autoCrop and cameraId. Comparison bitmaps are
        // scaled to previewWidth and previewHeight, so they depend on the sizing done above.
        switch (type){
            case 7:
                titleView.setText("年龄变化");
                hintTitleView.setText(getString(R.string.repair_age_hint));
                desContent1.setText(R.string.repair_age_hint_content1);

                desContent2.setText(R.string.repair_age_hint_content2);
                desContent3.setVisibility(View.GONE);
                motionPicView.setVisibility(View.GONE);
                showPicView.setVisibility(View.INVISIBLE);
                compareView.setVisibility(View.INVISIBLE);
                showGifLayout.setVisibility(View.VISIBLE);
                // The video plays from a raw resource addressed by an android.resource URI built
                // from the package name and the resource id.
                String ratStr6 = "android.resource://" + getPackageName() + "/" + R.raw.preview_age;
                videoView.setVideoURI(Uri.parse(ratStr6));
                videoView.start();
                // The plan type string selects between two age activities; "0" chooses
                // RepairAgeActivityNew.
                if (VipText.planType.equals("0")){
                    mTargetClass =  RepairAgeActivityNew.class;
                }else {
                    mTargetClass =  RepairAgeActivity.class;
                }
                needSquare =false;
                needWhole = true;
                autoCrop = true;
                cameraId = 1;
                break;
            case 14:
                titleView.setText("颜值评估");
                hintTitleView.setText(getString(R.string.repair_earance_hint));
                desContent1.setText(R.string.repair_earance_hint_content1);

                desContent2.setText(R.string.repair_earance_hint_content2);

                desContent3.setText(R.string.repair_earance_hint_content3);
                showPicView.setVisibility(View.INVISIBLE);
                compareView.setVisibility(View.VISIBLE);
                showGifLayout.setVisibility(View.INVISIBLE);
                // The before and after samples are fitted to the preview size and given to the
                // comparison view along with that size, then the view's intro animation starts.
                // The other comparison branches follow the same steps.
                Bitmap appearance_befor = ImageUtils2.loadResourceBitmapFit(
                        R.mipmap.repair_appearance_show_befor, previewWidth, previewHeight, true);
                Bitmap appearance_after = ImageUtils2.loadResourceBitmapFit(
                        R.mipmap.repair_appearance_show_after, previewWidth, previewHeight, true);
                compareView.setBitmaps(appearance_befor, appearance_after, previewWidth, previewHeight);
                compareView.playIntroAnimation();

                mTargetClass =  RepairFacescoreActivity.class;
                needSquare =false;
                needWhole = true;
                autoCrop = false;
                cameraId = 1;
                break;
            case 3:
                titleView.setText("无损放大");
                hintTitleView.setText(getString(R.string.repair_amp_hint));
                desContent1.setText(R.string.repair_amp_hint_content1);

                desContent2.setText(R.string.repair_amp_hint_content2);

                desContent3.setText(R.string.repair_amp_hint_content3);
                showPicView.setVisibility(View.VISIBLE);
                compareView.setVisibility(View.INVISIBLE);
                showGifLayout.setVisibility(View.INVISIBLE);
                // Still-image types load a single drawable through loadBitmap, which is not given
                // the preview size.
                showPicView.setImageBitmap(ImageUtils2.loadBitmap(
                        R.drawable.repair_amp_show));
                mTargetClass = RepairAmpActivity.class;
                needSquare =false;
                needWhole = true;
                autoCrop = false;
                cameraId = 0;
                break;
            case 1:
                titleView.setText("照片修复");
                // Type 1 sets only the title and the settings. The hint texts and widget
                // visibility stay as the layout and the lines above the switch left them.
                mTargetClass = RepairRestoreActivity.class;
                needSquare =false;
                needWhole = true;
                autoCrop = false;
                cameraId = 0;
                break;
            case 24:
                titleView.setText("AI漫画");
                hintTitleView.setText(getString(R.string.repair_man_hint));
                desContent1.setText(R.string.repair_colourman_hint_content1);

                desContent2.setText(R.string.repair_colourman_hint_content2);
                desContent3.setVisibility(View.GONE);
                showPicView.setVisibility(View.VISIBLE);
                compareView.setVisibility(View.INVISIBLE);
                showGifLayout.setVisibility(View.INVISIBLE);
                showPicView.setImageBitmap(ImageUtils2.loadBitmap(R.drawable.repair_aicartoon_show));
                mTargetClass =  RepairColorfulManActivity.class;
                needSquare =false;
                needWhole = true;
                autoCrop = false;
                cameraId = 1;
                break;
            case 2:
                titleView.setText("照片上色");
                hintTitleView.setText(getString(R.string.repair_colour_hint));
                desContent1.setText(R.string.repair_colour_hint_content1);

                desContent2.setText(R.string.repair_colour_hint_content2);
                desContent3.setVisibility(View.GONE);
                showPicView.setVisibility(View.INVISIBLE);
                compareView.setVisibility(View.VISIBLE);
                showGifLayout.setVisibility(View.INVISIBLE);
                Bitmap colour_befor = ImageUtils2.loadResourceBitmapFit(
                        R.drawable.repair_colour_show_befor, previewWidth, previewHeight, true);
                Bitmap colour_after = ImageUtils2.loadResourceBitmapFit(
                        R.drawable.repair_colour_show_after, previewWidth, previewHeight, true);
                compareView.setBitmaps(colour_befor, colour_after, previewWidth, previewHeight);
                compareView.playIntroAnimation();
                mTargetClass = RepairColourActivity.class;
                needSquare =false;
                needWhole = true;
                autoCrop = false;
                cameraId = 0;
                break;
            case 6:
                // The free button is made visible only here. Type 5 hides it again, which matters
                // when the screen switches to type 5 after a 1003 result.
                forFreeView.setVisibility(View.VISIBLE);
                titleView.setText("卡通头像");
                hintTitleView.setText(getString(R.string.repair_cartoon_hint));
                desContent1.setText(R.string.repair_cartoon_hint_content1);
                desContent2.setText(R.string.repair_cartoon_hint_content2);
                desContent3.setVisibility(View.GONE);
                showPicView.setVisibility(View.INVISIBLE);
                compareView.setVisibility(View.VISIBLE);
                showGifLayout.setVisibility(View.INVISIBLE);
                Bitmap cartoon_befor = ImageUtils2.loadResourceBitmapFit(
                        R.drawable.repair_carton_show_befor, previewWidth, previewHeight, true);
                Bitmap cartoon_after = ImageUtils2.loadResourceBitmapFit(
                        R.drawable.repair_carton_show_after, previewWidth, previewHeight, true);
                compareView.setBitmaps(cartoon_befor, cartoon_after, previewWidth, previewHeight);
                compareView.playIntroAnimation();
                mTargetClass = RepairCartoon2Activity.class;
                needSquare =false;
                needWhole = true;
                autoCrop = false;
                cameraId = 1;
                break;
            case 4:
                titleView.setText("照片风格化");
                hintTitleView.setText(getString(R.string.repair_style_hint));
                desContent1.setText(R.string.repair_style_hint_content1);
                desContent2.setVisibility(View.GONE);
                desContent3.setVisibility(View.GONE);
                showPicView.setVisibility(View.VISIBLE);
                compareView.setVisibility(View.INVISIBLE);
                showGifLayout.setVisibility(View.INVISIBLE);
                showPicView.setImageBitmap(ImageUtils2.loadBitmap(
                        R.drawable.repair_change_show));
                mTargetClass = RepairStyleActivity.class;
                needSquare =false;
                needWhole = true;
                autoCrop = false;
                cameraId = 0;
                break;
            case 9:
                titleView.setText("证件照制作");
                hintTitleView.setText(getString(R.string.repair_paper_hint));
                desContent1.setText(R.string.repair_paper_hint_content1);
                desContent2.setText(R.string.repair_paper_hint_content3);
                desContent3.setVisibility(View.GONE);
                showPicView.setVisibility(View.INVISIBLE);
                compareView.setVisibility(View.VISIBLE);
                showGifLayout.setVisibility(View.INVISIBLE);
                Bitmap paper_befor = ImageUtils2.loadResourceBitmapFit(
                        R.drawable.repair_paper_show_befor, previewWidth, previewHeight, true);
                Bitmap paper_after = ImageUtils2.loadResourceBitmapFit(
                        R.drawable.repair_paper_show_after, previewWidth, previewHeight, true);
                compareView.setBitmaps(paper_befor, paper_after, previewWidth, previewHeight);
                compareView.playIntroAnimation();
                mTargetClass =  IDPhotoActivity.class;
                needSquare =false;
                needWhole = true;
                autoCrop = false;
                cameraId = 1;
                // Type 9 sets the outline flag and opens the size dialog right away. The dialog is
                // created once and reused, with an IDPhotoSizeSelectListener that holds this
                // activity.
                showOutline = true;

                if (sizeDialog == null) {
                    sizeDialog = new SelectSizeDialog(RepairPreviewActivity.this);
                    sizeDialog.listener = new IDPhotoSizeSelectListener(this);
                }
                sizeDialog.show();
                break;
            case 5:
                titleView.setText("动态照片");
                hintTitleView.setText(getString(R.string.repair_motion_hint));
                desContent1.setText(R.string.repair_motion_hint_content1);
                desContent2.setText(R.string.repair_motion_hint_content2);
                desContent3.setText(R.string.repair_motion_hint_content3);
                // Type 5 is also reached through the 65537 result, so it shows desContent3 again
                // and hides the free button, replacing what an earlier type set.
                desContent3.setVisibility(View.VISIBLE);
                forFreeView.setVisibility(View.GONE);
                motionPicView.setImageResource(R.mipmap.repair_thinface_show_befor);
                showPicView.setVisibility(View.INVISIBLE);
                compareView.setVisibility(View.INVISIBLE);
                showGifLayout.setVisibility(View.VISIBLE);
                String path = "android.resource://" + getPackageName() + "/"
                        + R.raw.preview_dynamic_photo;
                videoView.setVideoURI(Uri.parse(path));
                videoView.start();

                mTargetClass =  MotionActivity.class;
                needSquare =false;
                needWhole = true;
                autoCrop = false;
                cameraId = 1;
                showOutline = true;
                break;
            case 8:
                titleView.setText("性别变化");
                hintTitleView.setText(getString(R.string.repair_gender_hint));
                desContent1.setText(R.string.repair_gender_hint_content1);
                desContent2.setText(R.string.repair_gender_hint_content2);
                desContent3.setVisibility(View.GONE);
                showPicView.setVisibility(View.INVISIBLE);
                compareView.setVisibility(View.VISIBLE);
                showGifLayout.setVisibility(View.INVISIBLE);
                Bitmap gender_befor = ImageUtils2.loadResourceBitmapFit(
                        R.drawable.repair_gender_show_befor, previewWidth, previewHeight, true);
                Bitmap gender_after = ImageUtils2.loadResourceBitmapFit(
                        R.drawable.repair_gender_show_after, previewWidth, previewHeight, true);
                compareView.setBitmaps(gender_befor, gender_after, previewWidth, previewHeight);
                compareView.playIntroAnimation();
                mTargetClass = RepairGenderActivity.class;
                needSquare =false;
                needWhole = true;
                autoCrop = false;
                cameraId = 1;
                break;
            case 10:
                titleView.setText("铅笔画");
                hintTitleView.setText(getString(R.string.repair_pencil_hint));
                desContent1.setText(R.string.repair_pencil_hint_content1);
                desContent2.setText(R.string.repair_pencil_hint_content2);
                desContent3.setVisibility(View.GONE);
                showPicView.setVisibility(View.INVISIBLE);
                compareView.setVisibility(View.VISIBLE);
                showGifLayout.setVisibility(View.INVISIBLE);
                Bitmap pend_befor = ImageUtils2.loadResourceBitmapFit(
                        R.drawable.repair_pencil_show_befor, previewWidth, previewHeight, true);
                Bitmap pend_after = ImageUtils2.loadResourceBitmapFit(
                        R.drawable.repair_pencil_show_after, previewWidth, previewHeight, true);
                compareView.setBitmaps(pend_befor, pend_after, previewWidth, previewHeight);
                compareView.playIntroAnimation();
                mTargetClass = RepairPencilActivity.class;
                needSquare =false;
                needWhole = true;
                autoCrop = false;
                cameraId = 1;
                break;
            case 34:
                titleView.setText("宠物变身");
                hintTitleView.setText(getString(R.string.repair_pet_hint));
                desContent1.setText(R.string.repair_pet_hint_content1);
                desContent2.setText(R.string.repair_pet_hint_content2);
                desContent3.setText(R.string.repair_pet_hint_content3);
                showPicView.setVisibility(View.INVISIBLE);
                compareView.setVisibility(View.VISIBLE);
                showGifLayout.setVisibility(View.INVISIBLE);
                Bitmap pet_befor = ImageUtils2.loadResourceBitmapFit(
                        R.drawable.repair_pet_show_befor, previewWidth, previewHeight, true);
                Bitmap pet_after = ImageUtils2.loadResourceBitmapFit(
                        R.drawable.repair_pet_show_after, previewWidth, previewHeight, true);
                compareView.setBitmaps(pet_befor, pet_after, previewWidth, previewHeight);
                compareView.playIntroAnimation();
                mTargetClass = RepairPetActivity.class;
                needSquare = false;
                needWhole = true;
                autoCrop = false;
                cameraId = 1;
                break;
            case 37:
                // Type 37 relabels the select button. For this type onClick starts the target
                // activity directly, without picking a photo.
                selectView.setText("开始制作");
                titleView.setText("AI写真");
                hintTitleView.setText("个性化写真定制");
                desContent1.setText("请上传单人正脸照，确保五官清楚，照片清晰");
                desContent2.setText("上传照片越好看，生成的写真也越好看");
                desContent3.setVisibility(View.GONE);
                showPicView.setVisibility(View.INVISIBLE);
                compareView.setVisibility(View.VISIBLE);
                showGifLayout.setVisibility(View.INVISIBLE);
                Bitmap portray_befor = ImageUtils2.loadResourceBitmapFit(
                        R.drawable.repair_protray_show_befor, previewWidth, previewHeight, true);
                Bitmap portray_after = ImageUtils2.loadResourceBitmapFit(
                        R.drawable.repair_protray_show_after, previewWidth, previewHeight, true);
                compareView.setBitmaps(portray_befor, portray_after, previewWidth, previewHeight);
                compareView.playIntroAnimation();
                mTargetClass = ProtrayActivity.class;
                needSquare = false;
                needWhole = true;
                autoCrop = false;
                cameraId = 1;
                break;
            case 13:
                titleView.setText("抠图换背景");
                hintTitleView.setText(getString(R.string.repair_matting_hint));
                desContent1.setText(R.string.repair_matting_hint_content1);
                desContent2.setText(R.string.repair_matting_hint_content2);
                desContent3.setText(R.string.repair_matting_hint_content3);
                showPicView.setVisibility(View.INVISIBLE);
                compareView.setVisibility(View.VISIBLE);
                showGifLayout.setVisibility(View.INVISIBLE);
                Bitmap matting_before = ImageUtils2.loadResourceBitmapFit(R.mipmap.repair_matting_show_befor, previewWidth, previewHeight, true);

                Bitmap matting_after = ImageUtils2.loadResourceBitmapFit(R.mipmap.repair_matting_show_after, previewWidth, previewHeight, true);
                compareView.setBitmaps(matting_before, matting_after, previewWidth, previewHeight);
                compareView.playIntroAnimation();

                mTargetClass = MattingActivity.class;
                needSquare = false;
                needWhole = true;
                autoCrop = false;
                cameraId = 0;
                break;
            case 20:
                titleView.setText("头像制作");
                hintTitleView.setText("专属头像制作");
                desContent1.setText("需将照片裁剪为正方形");
                desContent2.setText("可将照片变卡通后再制作");
                desContent3.setVisibility(View.GONE);
                showPicView.setVisibility(View.INVISIBLE);
                compareView.setVisibility(View.VISIBLE);
                showGifLayout.setVisibility(View.INVISIBLE);
                Bitmap flag_befor = ImageUtils2.loadResourceBitmapFit(
                        R.drawable.repair_flag_show_befor, previewWidth, previewHeight, true);
                Bitmap flag_after = ImageUtils2.loadResourceBitmapFit(
                        R.drawable.repair_flag_show_after, previewWidth, previewHeight, true);
                compareView.setBitmaps(flag_befor, flag_after, previewWidth, previewHeight);
                compareView.playIntroAnimation();

                mTargetClass =  FlagActivity.class;
                // The only branch that asks the crop screen for a square result.
                needSquare =true;
                needWhole = true;
                autoCrop = false;
                cameraId = 1;

                break;
            case 28:
                titleView.setText(R.string.repair_hair_title);

                hintTitleView.setText(getString(R.string.repair_hair_hint));
                desContent1.setText(R.string.repair_hair_hint_content1);
                desContent2.setText(R.string.repair_hair_hint_content2);
                desContent3.setVisibility(View.GONE);
                showPicView.setVisibility(View.VISIBLE);
                compareView.setVisibility(View.INVISIBLE);
                showGifLayout.setVisibility(View.INVISIBLE);
                showPicView.setImageBitmap(ImageUtils2.loadBitmap(
                        R.drawable.repair_hair_show));

                mTargetClass = RepairHair2Activity.class;
                needSquare =false;
                needWhole = true;
                autoCrop = false;
                cameraId = 1;
                break;
            case 22:
                titleView.setText("消除笔");
                hintTitleView.setText("消除笔");
                desContent1.setText(R.string.repair_eliminate_hint_content1);
                desContent2.setText(R.string.repair_eliminate_hint_content2);
                desContent3.setVisibility(View.GONE);
                showPicView.setVisibility(View.INVISIBLE);
                compareView.setVisibility(View.VISIBLE);
                showGifLayout.setVisibility(View.INVISIBLE);
                Bitmap eliminate_befor = ImageUtils2.loadResourceBitmapFit(
                        R.mipmap.repair_eliminte_show_after, previewWidth, previewHeight, true);
                Bitmap eliminste_after = ImageUtils2.loadResourceBitmapFit(
                        R.mipmap.repair_eliminte_show_befor, previewWidth, previewHeight, true);
                compareView.setBitmaps(eliminate_befor, eliminste_after, previewWidth, previewHeight);
                compareView.playIntroAnimation();

                mTargetClass = RepairEliminateActivity.class;
                needSquare = false;
                needWhole = true;
                autoCrop = false;
                cameraId = 1;
                break;
            case 18:
                titleView.setText("黄金比例脸");
                hintTitleView.setText("黄金比例脸");
                desContent1.setText(R.string.repair_thinface_hint_content1);
                desContent2.setText(R.string.repair_thinface_hint_content2);
                desContent3.setText(R.string.repair_thinface_hint_content3);
                showPicView.setVisibility(View.INVISIBLE);
                compareView.setVisibility(View.VISIBLE);
                showGifLayout.setVisibility(View.INVISIBLE);
                Bitmap goldenratio_befor = ImageUtils2.loadResourceBitmapFit(
                        R.mipmap.repair_thinface_show_after, previewWidth, previewHeight, true);
                Bitmap goldenratio_after = ImageUtils2.loadResourceBitmapFit(
                        R.mipmap.repair_thinface_show_befor, previewWidth, previewHeight, true);
                compareView.setBitmaps(goldenratio_befor, goldenratio_after, previewWidth, previewHeight);
                compareView.playIntroAnimation();

                mTargetClass =  RepairGoldenRatioActivity.class;
                needSquare =false;
                needWhole = true;
                autoCrop = false;
                cameraId = 1;
                break;
            case 17:
                // The title comes from FeatureUtils for code 17 rather than from a string
                // resource.
                titleView.setText(FeatureUtils.getFeatureTitle(17));

                hintTitleView.setText(getString(R.string.repair_sketch_hint));
                desContent1.setText(R.string.repair_sketch_hint_content1);
                desContent2.setText(R.string.repair_sketch_hint_content2);
                desContent3.setVisibility(View.GONE);
                showPicView.setVisibility(View.INVISIBLE);
                compareView.setVisibility(View.VISIBLE);
                showGifLayout.setVisibility(View.INVISIBLE);
                Bitmap sketch_befor = ImageUtils2.loadResourceBitmapFit(
                        R.drawable.repair_sketch_show_befor, previewWidth, previewHeight, true);
                Bitmap sketch_after = ImageUtils2.loadResourceBitmapFit(
                        R.drawable.repair_sketch_show_after, previewWidth, previewHeight, true);
                compareView.setBitmaps(sketch_befor, sketch_after, previewWidth, previewHeight);
                compareView.playIntroAnimation();
                mTargetClass = RepairPencilActivity.class;
                needSquare =false;
                needWhole = true;
                autoCrop = false;
                cameraId = 1;
                break;
            // Unknown types show a toast and close the activity. finish only schedules the close,
            // so the picker popup below is still created.
            default:
                ToastHelper.showToast("功能未开放,敬请期待");
                finish();
                break;
        }
        // The popup is built after the switch for every type that passed the user check. It
        // receives this activity through setClickListeners, and onClick has cases for the
        // tv_camera, tv_alumselect, tv_cancel and tv_strategy ids.
        pickerDialog = new SelectPicPopup(RepairPreviewActivity.this);
        pickerDialog.setClickListeners(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        videoView.start();
        FeatureNotifier.getInstance();
        int currentType = type;
        if (currentType >= 0) {
            // 上报功能预览页
            String pageName = FeatureNotifier.getFeatureName(currentType).concat("-功能预览页");
            if (!TextUtils.isEmpty(pageName)) {
                TaskExecutor.getInstance().execute(new SendMessageTask(pageName));
            }
        }
    }

    /**
     * Handles every click from the screen and from the picker popup; the top-left and top-right
     * controls both close the activity. The select control takes one of three paths. Type 37 opens
     * its target directly under request 1003. Type 9 with no size chosen yet shows the size
     * dialog. Any other case shows the picker popup anchored on the clicked view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctl_top_left:
            case R.id.ctl_top_right:
                finish();
                break;
            case R.id.ctl_selectpic:
                if (type == 37) {
                    startActivityForResult(new Intent(this, mTargetClass), 1003);
                } else {

                    if (type == 9 && currentIdPhotoSize == null){
                        if (sizeDialog == null) {
                            sizeDialog = new SelectSizeDialog(RepairPreviewActivity.this);
                            // This listener stores the chosen size and shows its name in sizeView.
                            // Once currentIdPhotoSize is set, the next tap on the select control
                            // opens the picker.
                            sizeDialog.listener = new SelectSizeDialog.SizeSelectListener() {
                                @Override
                                public void onSizeSelected(IDPhotoSize size) {
                                    currentIdPhotoSize = size;
                                    sizeView.setVisibility(View.VISIBLE);
                                    sizeView.setText("  (已选 : " +size.getName()+")");
                                }
                            };
                        }
                        sizeDialog.show();
                    }else {

                        if (pickerDialog != null) {
                            pickerDialog.show(v);
                        }
                    }
                }
                break;
            case R.id.tv_camera:
                // VipText.counter records the photo source: 1 for the camera here, 0 for the album
                // below.
                VipText.counter  = 1;
                if (pickerDialog != null) {
                    pickerDialog.dismiss();
                }
                Intent cameraIntent = new Intent(this, CameraActivity.class);
                // The camera receives the branch's camera id, outline flag and type, and its
                // result returns under request 1001 with the photo in "path".
                cameraIntent.putExtra("extra_camera_id", cameraId);
                cameraIntent.putExtra("extra_show_outline", showOutline);
                cameraIntent.putExtra("extra_show_type", type);
                startActivityForResult(cameraIntent, 1001);
                break;
            case R.id.tv_alumselect:
                VipText.counter = 0;
                if (pickerDialog != null) {
                    pickerDialog.dismiss();
                }
                Intent intent = new Intent(this, AlbumActivity.class);
                // The album result returns under request 1000 with the photo in "single_path".
                // Type 3 adds "JUMP_TYPE" with the value amp.
                intent.putExtra("selectCount", 0);
                intent.putExtra("only_restore",true);

                if (type==3){
                    intent.putExtra("JUMP_TYPE", "amp");
                }
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_cancel:
                if (pickerDialog != null) {
                    pickerDialog.dismiss();
                }
                break;
            case R.id.tv_strategy:
                startActivity(new Intent(this, StrategyNewActivity.class));
                break;
            case R.id.tv_forfree:
                // The free button opens FreeSelectActivity with the type under request 1003. Its
                // result codes are therefore handled by the same 1003 branch as the target
                // activities, including 65537 for switching to the type 5 preview.
                Intent intent1 = new Intent(this, FreeSelectActivity.class);
                intent1.putExtra("extra_type", type);
                startActivityForResult(intent1, 1003);
                break;
            default:
                break;
        }
    }

    /**
     * Advances the flow by request code: 1000 and 1001 send a picked photo to cropping, 1002 sends
     * the cropped file to the target activity, and 1003 handles the target's outcome. The checks
     * are separate ifs, but each request code matches only one of them. For 1000, 1001 and 1002, a
     * result that is not RESULT_OK or that has no data is ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            currentPath = data.getStringExtra("single_path");
            // A missing or empty path does nothing. Type 2 uses the free-form crop screen; all
            // other types use CropActivity with the branch's flags.
            if (!TextUtils.isEmpty(currentPath)) {
                if (type == 2){
                    startArbitraryCropActivityForResult(currentPath);
                    return;
                }
                startCropActivityForResult(currentPath);
            }
        }

        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {

            // Type 18 skips cropping. The camera returns both "path" and "mappingPath", and both
            // go straight to the target activity under 1003.
            if ( type==18){

                currentPath = data.getStringExtra("path");
                String mapPath = data.getStringExtra("mappingPath");
                Intent intent = new Intent(this, mTargetClass);
                intent.putExtra("mappingPath", mapPath);
                intent.putExtra("extra_current_path", currentPath);
                intent.putExtra("extra_type", type);
                startActivityForResult(intent, 1003);
            } else if (type == 2){
                currentPath = data.getStringExtra("path");
                startArbitraryCropActivityForResult(currentPath);
            } else{

                currentPath = data.getStringExtra("path");
                // Turns the EXIF orientation into a rotation in degrees: ROTATE_90, ROTATE_180 and
                // ROTATE_270 give 90, 180 and 270, and any other value keeps 0. If the file cannot
                // be read, the IOException is printed and the degree stays 0. The degree is
                // written to the log, and the path goes on to cropping as the camera returned it.
                int degree = 0 ;
                try {
                    ExifInterface exifInterface = new ExifInterface(currentPath);
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    switch (orientation) {
                        default:
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            degree = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            degree = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            degree = 270;
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                GuideLog.log("旋转角度"+degree);

                startCropActivityForResult(currentPath);
            }
        }

        if (requestCode == 1003) {

            // RESULT_OK, or the custom code 511, from the target activity closes this screen.
            if (resultCode == RESULT_OK) {
                finish();
            }

            if (resultCode == 511) {
                finish();
            }

            // 切换到动态照片预览
            if (resultCode == 65537){
                // initPreview runs again on the same views. Settings the type 5 branch does not
                // touch, such as desContent2 visibility or sizeView, keep the values left by the
                // earlier type.
                type = 5;
                initPreview();
            }
        }

        // Cropping is finished; the cropped file arrives in the "savePath" result extra.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            if (type == 7) {
                // For type 7, a statusMap value of 1 or more for key 7 stops the flow with a
                // toast, and the cropped file is not passed on.
                if (AppState.getInstance().statusMap.get(7) >= 1) {
                    ToastHelper.showToast("当前有任务正在执行，请稍后再试");
                    return;
                }
            }

            if (type == 2){
                currentPath = data.getStringExtra("savePath");
            }else {

                currentPath = data.getStringExtra("savePath");
            }
            Intent intent = new Intent(this, mTargetClass);
            // Type 9 also passes the chosen size's index. This relies on currentIdPhotoSize being
            // set, which the select-control check in onClick enforces before the picker opens
            // there.
            if (type==9){
                intent.putExtra("EXTRA_INT_INDEX", currentIdPhotoSize.getIndex());
                GuideLog.debug("放置currentIdPhotoSize.getIndex() = " + currentIdPhotoSize.getIndex());
            }
            intent.putExtra("extra_current_path", currentPath);
            intent.putExtra("extra_type", type);
            startActivityForResult(intent, 1003);
            finish();
        }

        // For request code 10, the picker popup is shown again, anchored on the title view, when
        // the current user has VIP.
        if (requestCode == 10) {
            if (UserHelper.getCurrentUser().getVip() ) {
                pickerDialog.show(titleView);
            }
        }
    }

    //打开裁剪
    public final void startCropActivityForResult(String path){
        // Builds a new timestamped .png path in the app's external "repaired_befor" folder as the
        // crop output. It then starts CropActivity under 1002 with the source path and this type's
        // crop flags. Type 3 adds "need_is_ori" and type 9 passes the selected IDPhotoSize. The
        // type is sent under both "EXTRA_TYPE" and "extra_type", and the 1002 handler reads the
        // output path back from the "savePath" result extra.
        String savePath = new File(FileUtils.getExternalAppDir("repaired_befor"),
                android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("savePath", savePath);
        intent.putExtra("extra_auto_crop", autoCrop);
        intent.putExtra("need_square", needSquare);
        intent.putExtra("need_whole", needWhole);
        intent.putExtra("EXTRA_TYPE", type);
        if (type == 3) {
            intent.putExtra("need_is_ori",true);
        }
        if (type == 9){
            intent.putExtra("EXTRA_PHOTO_SIZE", currentIdPhotoSize);
        }
        intent.putExtra("extra_type", type);
        startActivityForResult(intent, 1002);
    }


    /**
     * Free-form crop used for type 2 after either the album or the camera. The output path is
     * built the same way as in startCropActivityForResult. The square, whole and frame flags are
     * fixed here instead of coming from the branch fields, and autoCrop is not sent. Its result
     * also returns under 1002, so the same handler passes the file to the target.
     */
    public final void startArbitraryCropActivityForResult(String path){
        String savePath = new File(FileUtils.getExternalAppDir("repaired_befor"),
                android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        Intent intent = new Intent(this, CropAddArbitrarilyActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("savePath", savePath);
        intent.putExtra("need_square", false);
        intent.putExtra("need_whole", true);
        intent.putExtra("EXTRA_TYPE", type);
        intent.putExtra("need_is_frame",true);
        startActivityForResult(intent, 1002);
    }


}
