/*
 * Collects up to two photos, one male slot and one female slot, and returns copies of them to the
 * caller. Each add button opens a picker popup that leads to the camera or the album. Either
 * result then goes through CropActivity, and the crop result fills whichever slot isMale marked
 * when the add button was tapped. OK needs at least one valid slot. It copies each valid one into
 * repaired_befor and finishes with RESULT_OK, adding extra_male and extra_female only for copies
 * that exist.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Intent;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.media.FileAndLevelHelpers;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ai.state.ToastHelper;
import app.dialog.SelectPicPopup;
import app.user.FeatureUtils;
import app.util.FileUtils;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.io.IOException;

public class WeddingAddPicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Album and camera results both lead into a crop, and only the crop result fills a slot.
     */
    private final static int REQUEST_ALBUM = 1000;
    private final static int REQUEST_CROP = 1003;
    private final static int REQUEST_CAMERA = 1002;

    public ImageView maleImage, femaleImage, addMaleButton, addFemaleButton, closeMaleButton, closeFemaleButton;

    /**
     * Set by the add button that was tapped and read when the crop returns. Only one pick can be
     * in flight at a time, so a single flag is enough.
     */
    public boolean isMale = true;

    /**
     * This activity is the popup's click listener. onClick handles tv_camera, tv_alumselect and
     * tv_cancel, and each of them dismisses the popup.
     */
    public SelectPicPopup pickerPopup;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_wedding_addpic);

        ((TextView) findViewById(R.id.tv_title)).setText(FeatureUtils.getFeatureTitle(29));
        maleImage = findViewById(R.id.iv_male);
        femaleImage = findViewById(R.id.iv_female);
        addMaleButton = findViewById(R.id.iv_addMale);
        addFemaleButton = findViewById(R.id.iv_addFemale);
        closeMaleButton = findViewById(R.id.iv_closeMale);
        closeFemaleButton = findViewById(R.id.iv_closeFemale);
        addMaleButton.setOnClickListener(this);
        addFemaleButton.setOnClickListener(this);
        closeMaleButton.setOnClickListener(this);
        closeFemaleButton.setOnClickListener(this);
        findViewById(R.id.iv_top_left).setOnClickListener(this);
        findViewById(R.id.iv_top_right).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        pickerPopup = new SelectPicPopup(this);
        pickerPopup.setClickListeners(this);
    }

    /**
     * Null until a crop fills the slot and "" after the slot is cleared. isValidImagePath rejects
     * both values.
     */
    public String malePath, femalePath;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
            // An album result without a single_path value is ignored.
            String path = data.getStringExtra("single_path");
            if (!TextUtils.isEmpty(path))
                startCropActivityForResult(path);
        }
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("path");
            // angle becomes 90, 180 or 270 for the matching EXIF orientation, and 0 otherwise or
            // on IOException. It is only logged; the path goes to the crop unchanged.
            int angle = 0;
            try {

                ExifInterface exifInterface = new ExifInterface(path);
                int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (ori == ExifInterface.ORIENTATION_ROTATE_90) {
                    angle = 90;
                } else if (ori == ExifInterface.ORIENTATION_ROTATE_180) {
                    angle = 180;
                } else if (ori == ExifInterface.ORIENTATION_ROTATE_270) {
                    angle = 270;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            GuideLog.e("旋转角度" + angle);
            startCropActivityForResult(path);
        }

        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && data != null) {

            // The crop result goes to the pending slot and replaces any earlier image there. The
            // add button is hidden and the close button shown.
            if (isMale) {
                malePath = data.getStringExtra("savePath");
                Glide.with(this).load(malePath).into(maleImage);
                addMaleButton.setVisibility(View.GONE);
                closeMaleButton.setVisibility(View.VISIBLE);
            } else {
                femalePath = data.getStringExtra("savePath");
                Glide.with(this).load(femalePath).into(femaleImage);
                addFemaleButton.setVisibility(View.GONE);
                closeFemaleButton.setVisibility(View.VISIBLE);
            }
        }
    }

    //进入裁剪
    public final void startCropActivityForResult(String path) {
        // The crop output goes to a timestamped temp_pic file. That file becomes the slot's path,
        // and OK later copies it out.
        String updatePath = new File(FileUtils.getExternalAppDir("temp_pic"), StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        Intent intent = new Intent(WeddingAddPicActivity.this, CropActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("savePath", updatePath);
        intent.putExtra("need_square", false);
        intent.putExtra("need_whole", true);
        intent.putExtra("EXTRA_TYPE", 26);
        intent.putExtra("isFlag", false);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * True only for a non-empty path that also passes FileAndLevelHelpers.fileExists.
     */
    public static boolean isValidImagePath(String pic) {
        if (TextUtils.isEmpty(pic))
            return false;

        if (!FileAndLevelHelpers.fileExists(pic))
            return false;

        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_top_left) {
            onBackPressed();
        }
        if (v.getId() == R.id.iv_top_right) {
            // Result code 511 is set before going back the same way as the top-left button.
            setResult(511);
            onBackPressed();
        }

        if (v.getId() == R.id.iv_addFemale || v.getId() == R.id.iv_addMale) {
            // Records which slot the coming camera or album pick is for.
            isMale = (v.getId() == R.id.iv_addMale);
            pickerPopup.show(v);
        }
        if (v.getId() == R.id.iv_closeMale) {
            // Clearing sets the path to "", so OK treats the slot as empty and the add button
            // comes back.
            malePath = "";
            maleImage.setImageBitmap(null);
            addMaleButton.setVisibility(View.VISIBLE);
            closeMaleButton.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.iv_closeFemale) {
            femalePath = "";
            femaleImage.setImageBitmap(null);
            addFemaleButton.setVisibility(View.VISIBLE);
            closeFemaleButton.setVisibility(View.GONE);
        }

        if (v.getId() == R.id.tv_camera) {
            if (pickerPopup != null)
                pickerPopup.dismiss();

            //相机
            Intent cameraIntent = new Intent(WeddingAddPicActivity.this, CameraActivity.class);
            // Opens the front camera with no outline and feature type 26.
            cameraIntent.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_FRONT);
            cameraIntent.putExtra("extra_show_outline", false);
            //特征的类型
            cameraIntent.putExtra("extra_show_type", 26);

            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        }
        if (v.getId() == R.id.tv_alumselect) {
            if (pickerPopup != null)
                pickerPopup.dismiss();

            //相册
            Intent intent = new Intent(WeddingAddPicActivity.this, AlbumActivity.class);
            intent.putExtra("selectCount", 0);
            intent.putExtra("only_restore", true);
            startActivityForResult(intent, REQUEST_ALBUM);
        }

        if (v.getId() == R.id.tv_cancel) {
            if (pickerPopup != null)
                pickerPopup.dismiss();
        }

        if (v.getId() == R.id.btn_ok) {
            // At least one slot must hold an existing file; otherwise a toast is shown and the
            // screen stays open.
            if (!isValidImagePath(malePath) && !isValidImagePath(femalePath)) {
                ToastHelper.showToast("请添加图片~");
                return;
            }

            String newMalePath = "";
            String newFemalePath = "";

            Intent intent = new Intent();
            if (!TextUtils.isEmpty(malePath) && isValidImagePath(malePath)) {
                // Each copy keeps its file name, so temp_pic/abc.png becomes
                // repaired_befor/abc.png.
                newMalePath = FileUtils.getExternalAppDir("repaired_befor").getAbsolutePath()
                        + File.separator + new File(malePath).getName();
                FileUtils.copyFile(malePath, newMalePath);
            }

            if (isValidImagePath(femalePath)) {
                newFemalePath = FileUtils.getExternalAppDir("repaired_befor").getAbsolutePath()
                        + File.separator + new File(femalePath).getName();
                FileUtils.copyFile(femalePath, newFemalePath);
            }
            // An extra is added only if its copy passes FileAndLevelHelpers.fileExists, so an empty slot is left out of the
            // result.
            if (!TextUtils.isEmpty(newMalePath) && FileAndLevelHelpers.fileExists(newMalePath)) {
                intent.putExtra("extra_male", newMalePath);
            }
            if (!TextUtils.isEmpty(newFemalePath) && FileAndLevelHelpers.fileExists(newFemalePath)) {
                intent.putExtra("extra_female", newFemalePath);
            }
            // RESULT_OK is returned even when only one slot is filled, and the caller sees only
            // the extras that were added.
            setResult(RESULT_OK, intent);
            finish();
        }

    }
}
