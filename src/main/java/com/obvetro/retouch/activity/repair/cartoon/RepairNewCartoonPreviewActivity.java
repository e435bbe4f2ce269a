/*
 * Shows a female and a male sample of the cartoon effect and leads the user to pick and crop a
 * photo for it. Views are built in initViews, posted from onCreate to run after onCreate returns.
 * The ok button shows a one-time guide popup, then the camera or album picker. Both sources go
 * through the crop screen, and the cropped path opens RepairNewCartoonActivity. A free-select
 * screen started under 1003 can close this activity through its result.
 */
package com.obvetro.retouch.activity.repair.cartoon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.repair.FreeSelectActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import com.makeramen.roundedimageview.RoundedImageView;

import app.ai.state.RemoteParams;
import app.ai.state.VipText;
import app.dialog.SelectPicPopup;
import app.popup.GuidePopup;
import app.user.FeatureUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;
import app.util.SharedPrefsHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RepairNewCartoonPreviewActivity extends BaseActivity implements View.OnClickListener {
    public static final int defaultIndex = 0;
    public String currentPath;
    public ImageView previewImage;
    public FrameLayout femaleTab;
    /**
     * Resource ids of the two large previews, read by selectGender: index 0 is female, index 1 is
     * male.
     */
    public ArrayList previewList;
    /**
     * Picker popup whose camera, album and cancel buttons are all routed to this activity's
     * onClick.
     */
    public SelectPicPopup guideHelper;
    /**
     * Guide popup shown only the first time the ok button is pressed, tracked by the
     * b_cartoon_simple_pop preference.
     */
    public GuidePopup cartoonPopup;
    public ImageView femaleSelectIcon;
    public ImageView maleSelectIcon;
    public TextView maleLabel;
    public RoundedImageView maleImage;
    public TextView femaleLabel;
    public RoundedImageView femaleImage;
    /**
     * The preview box is 85% of the display width, with a height 114% of that. For example, 1080
     * px wide gives 918 x 1046 px.
     */
    public final int previewWidth = (int) (DeviceUtils.getDisplayWidth() * 0.85d);
    public final int previewHeight = (this.previewWidth * 114) / 100;
    public FrameLayout maleTab;

    /**
     * 0 selects female and 1 male, setting tab state, the preview bitmap fitted to the preview box
     * and which check icon shows. Any other index changes nothing, and previewList must be filled
     * first.
     */
    public final void selectGender(int index) {
        Bitmap bitmap;
        if (index == 0) {
            this.femaleTab.setSelected(true);
            this.maleTab.setSelected(false);
            bitmap = ImageUtils2.loadResourceBitmapFit((Integer) this.previewList.get(0), this.previewWidth, this.previewHeight, true);
            this.previewImage.setImageBitmap(bitmap);
            this.femaleSelectIcon.setVisibility(View.VISIBLE);
            this.maleSelectIcon.setVisibility(View.GONE);
        } else if (index == 1) {
            this.femaleTab.setSelected(false);
            this.maleTab.setSelected(true);
            bitmap = ImageUtils2.loadResourceBitmapFit((Integer) this.previewList.get(1), this.previewWidth, this.previewHeight, true);
            this.previewImage.setImageBitmap(bitmap);
            this.femaleSelectIcon.setVisibility(View.GONE);
            this.maleSelectIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes chain the flow: 1000 album and 1001 camera both lead to crop, crop returns
        // under 1002, and 1003 is the free-select screen.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            // The album returns its pick under single_path; an empty or missing path skips
            // cropping.
            this.currentPath = data.getStringExtra("single_path");
            if (!TextUtils.isEmpty(this.currentPath)) {
                startCropActivityForResult(this.currentPath);
            }
        }
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            // The camera returns its photo under path.
            this.currentPath = data.getStringExtra("path");
            int i = 0;
            try {
                ExifInterface exif = new ExifInterface(this.currentPath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // The three rotations map to 180, 90 and 270 degrees. Every other value, or an
                // IOException, leaves 0.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        i = 180;
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                    default:
                        i = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        i = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        i = 270;
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            GuideLog.e("旋转角度" + i);
            // Cropping starts whatever the rotation lookup gave, even after an IOException.
            startCropActivityForResult(this.currentPath);
        }
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            // Crop returns under savePath, the key startCropActivityForResult set. This activity
            // stays open beneath the next screen.
            this.currentPath = data.getStringExtra("savePath");
            Intent terminateIntent = new Intent(this, RepairNewCartoonActivity.class);
            terminateIntent.putExtra("extra_current_path", this.currentPath);
            terminateIntent.putExtra("extra_type", 1);
            startActivity(terminateIntent);
        }
        if (requestCode == 1003) {
            // Only RESULT_OK or result 511 from the free-select screen closes this activity; other
            // results leave it open.
            if (resultCode == RESULT_OK) {
                finish();
            }
            if (resultCode == 511) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Either top corner button closes the screen.
        if (v.getId() == R.id.ctl_top_right || v.getId() == R.id.ctl_top_left) {
            finish();
        }
        if (v.getId() == R.id.tv_ok) {
            // The first press shows the guide popup and stores the flag; later presses go straight
            // to the picker.
            boolean simplePopShown = (Boolean) SharedPrefsHelper.getValue(false, "b_cartoon_simple_pop");
            if (simplePopShown) {
                this.guideHelper.show(v);
            } else {
                TranslateAnimation animation = this.cartoonPopup.showAnimation;
                // The animation starts on the popup content, then the popup is placed at the
                // top-start corner of the window this button belongs to.
                this.cartoonPopup.contentView.startAnimation(animation);
                this.cartoonPopup.popupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, 0, 0);
                SharedPrefsHelper.putValue(true, "b_cartoon_simple_pop");
            }
        }
        if (v.getId() == R.id.tv_pop_ikown) {
            // The guide's confirm button closes the guide and opens the picker, so a first run
            // reaches the same picker as later ones.
            PopupWindow popupWindow = this.cartoonPopup.popupWindow;
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            this.guideHelper.show(v);
        }
        if (v.getId() == R.id.tv_camera) {
            // VipText.counter records the source before launching: 1 for camera, 0 for album.
            VipText.counter = 1;
            if (this.guideHelper != null) {
                this.guideHelper.dismiss();
            }
            Intent cameraIntent = new Intent(this, CameraActivity.class);
            // Back camera with no outline and show type 1; the photo returns under 1001.
            cameraIntent.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
            cameraIntent.putExtra("extra_show_outline", false);
            cameraIntent.putExtra("extra_show_type", 1);
            startActivityForResult(cameraIntent, 1001);
        }
        if (v.getId() == R.id.tv_alumselect) {
            VipText.counter = 0;
            if (this.guideHelper != null) {
                this.guideHelper.dismiss();
            }
            Intent albumIntent = new Intent(this, AlbumActivity.class);
            // Album with selectCount 0 and only_restore set; the pick returns under 1000.
            albumIntent.putExtra("selectCount", 0);
            albumIntent.putExtra("only_restore", true);
            startActivityForResult(albumIntent, 1000);
        }
        if (v.getId() == R.id.tv_cancel && this.guideHelper != null) {
            this.guideHelper.dismiss();
        }
        if (v.getId() == R.id.tv_forfree) {
            // Free-select screen for type 6; its result under 1003 may close this activity.
            Intent freeIntent = new Intent(this, FreeSelectActivity.class);
            freeIntent.putExtra("extra_type", 6);
            startActivityForResult(freeIntent, 1003);
        }
        if (v.getId() == R.id.fl_female) {
            selectGender(0);
        }
        if (v.getId() == R.id.fl_male) {
            selectGender(1);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_repair_new_cartoon_preview);
        // initViews is posted to the decor view, so it runs on the main thread after onCreate
        // returns. No click listeners exist before then, so nothing reaches onClick earlier.
        getWindow().getDecorView().post(new Runnable() {

            @Override
            public final void run() {
                int unused = RepairNewCartoonPreviewActivity.defaultIndex;
                RepairNewCartoonPreviewActivity.this.initViews();
            }
        });
    }

    private void initViews() {
        String showAndHide = RemoteParams.loadParams().get("cartoon_forfree_showAndHide");
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        // The title is the feature title for type 38.
        titleView.setText(FeatureUtils.getFeatureTitle(38));
        this.femaleImage = (RoundedImageView) findViewById(R.id.iv_female);
        this.maleImage = (RoundedImageView) findViewById(R.id.iv_male);
        this.femaleTab = (FrameLayout) findViewById(R.id.fl_female);
        this.maleTab = (FrameLayout) findViewById(R.id.fl_male);
        this.femaleLabel = (TextView) findViewById(R.id.tv_female);
        this.maleLabel = (TextView) findViewById(R.id.tv_male);
        this.femaleSelectIcon = (ImageView) findViewById(R.id.img_female_select);
        this.maleSelectIcon = (ImageView) findViewById(R.id.img_male_select);
        this.previewImage = (ImageView) findViewById(R.id.ivpc_showpic);
        TextView freeBtn = (TextView) findViewById(R.id.tv_forfree);
        freeBtn.setOnClickListener(this);
        // Preview ids are added before the closing selectGender(0), which reads them by index.
        this.previewList = new ArrayList();
        this.previewList.add(Integer.valueOf(R.mipmap.new_cartoon_preview1_show));
        this.previewList.add(Integer.valueOf(R.mipmap.new_cartoon_preview2_show));
        this.femaleImage.setImageResource(R.mipmap.new_cartoon_preview1);
        this.femaleLabel.setText("女生");
        this.maleImage.setImageResource(R.mipmap.new_cartoon_preview2);
        this.maleLabel.setText("男生");
        this.femaleTab.setOnClickListener(this);
        this.maleTab.setOnClickListener(this);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        this.cartoonPopup = new GuidePopup(this);
        // The guide button lives in the popup's own view, not the activity layout, so it is looked
        // up there.
        View popupView = this.cartoonPopup.contentView;
        popupView.findViewById(R.id.tv_pop_ikown).setOnClickListener(this);
        this.guideHelper = new SelectPicPopup(this);
        // Routes the picker's buttons to onClick.
        this.guideHelper.setClickListeners(this);
        // Female is the default, matching the starting tab of RepairNewCartoonActivity.
        selectGender(0);
    }

    public final void startCropActivityForResult(String path) {
        // Crop output path: a .png in the repaired_befor external app directory, named by
        // timeStampedName.
        String cropPath = new File(FileUtils.getExternalAppDir("repaired_befor"), StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        Intent cropIntent = new Intent(this, CropActivity.class);
        cropIntent.putExtra("path", path);
        cropIntent.putExtra("savePath", cropPath);
        // No forced square, whole image kept, type 38 and auto crop. The result comes back under
        // 1002 with savePath.
        cropIntent.putExtra("need_square", false);
        cropIntent.putExtra("need_whole", true);
        cropIntent.putExtra("EXTRA_TYPE", 38);
        cropIntent.putExtra("extra_auto_crop", true);
        startActivityForResult(cropIntent, 1002);
    }
}
