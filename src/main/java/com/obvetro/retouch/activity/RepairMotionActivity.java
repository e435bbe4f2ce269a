/*
 * Guides the user from picking a photo to opening MotionActivity, but only for a photo with
 * exactly one detected face. A choice from the album (request 1000) or the camera (request 1001)
 * is always sent to CropActivityNew with a square crop (request 1002). The crop result is decoded
 * into the shared bitmap field and switches the screen from the select layout to the repair
 * layout. Pressing repair then needs the loaded flag or the vip flag, re-saves the image, counts
 * faces and either moves on or shows a warning. imagePath carries the current file between these
 * steps.
 */
package com.obvetro.retouch.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.FaceDetector;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.StringUtil;
import app.ui.util.AppUtils;
import app.cache.DataCache;
import app.dialog.SelectPicPopup;
import app.dialogs.WarningDialog;
import app.activity.listeners.MotionListLoader;
import app.activity.listeners.RepairMotionCallback;
import app.util.FileUtils;
import app.core.ImageUtils;

import com.obvetro.retouch.R;
import com.obvetro.scanner.widget.gif.GifImageView;

import java.io.File;
import java.util.ArrayList;

public class RepairMotionActivity extends BaseActivity implements View.OnClickListener {
  public SelectPicPopup selectPopup;
  public TextView descripText;
  public Button selectPicButton;
  public Button repairButton;
  public ConstraintLayout repairPicLayout;
  public ConstraintLayout selectPicLayout;
  public ImageView cutImage;
  public GifImageView showGifView;
  public ImageView repairImage = null;
  public String imagePath = "";
  public Bitmap bitmap = null;

  /**
   * The loader is built with this activity, but the constructor keeps no reference to it.
   */
  public RepairMotionActivity() {
    new MotionListLoader(this);
  }

  /**
   * Static accessor so code outside the activity can reach the GIF view.
   */
  public static GifImageView getShowGifView(RepairMotionActivity activity) {
    return activity.showGifView;
  }

  /**
   * Reads the bitmap field, so it must run after a crop result has set it; it does not read the
   * file that bt_repair saves. FaceDetector is limited here to two faces, so the result is 0, 1 or
   * 2.
   */
  public int countFaces() {
    // FaceDetector only accepts RGB_565 bitmaps, so the image is copied into that format first.
    Bitmap bitmapTemp = bitmap.copy(Bitmap.Config.RGB_565, true);
    // FaceDetector also needs an even width, so an odd width loses its last column.
    if (bitmapTemp.getWidth() % 2 != 0) {
      bitmapTemp = Bitmap.createBitmap(bitmapTemp, 0, 0, bitmapTemp.getWidth() - 1,
          bitmapTemp.getHeight()).copy(Bitmap.Config.RGB_565, true);
    }

    FaceDetector mFaceDetector = new FaceDetector(bitmapTemp.getWidth(),
        bitmapTemp.getHeight(), 2);
    FaceDetector.Face[] mFace = new FaceDetector.Face[2];

    int count = mFaceDetector.findFaces(bitmapTemp, mFace);
    AppUtils.logError("发现的人脸数量" + count);
    return count;
  }

  /**
   * Hides the picker and shows the cropped image with the repair and re-crop controls;
   * showSelectState below is its exact inverse.
   */
  public void showRepairState() {
    selectPicLayout.setVisibility(View.GONE);
    repairPicLayout.setVisibility(View.VISIBLE);
    repairButton.setVisibility(View.VISIBLE);
    cutImage.setVisibility(View.VISIBLE);
  }

  public void showSelectState() {
    selectPicLayout.setVisibility(View.VISIBLE);
    repairPicLayout.setVisibility(View.GONE);
    cutImage.setVisibility(View.GONE);
    repairButton.setVisibility(View.GONE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Album result: the chosen path comes back under "single_path"; an empty or null path starts
    // no crop.
    if (requestCode == 1000
        && resultCode == Activity.RESULT_OK && data != null) {
      imagePath = data.getStringExtra("single_path");

      if (!TextUtils.isEmpty(imagePath)) {
        // Each crop gets a fresh file name in the "repaired_befor" directory, so earlier crops are
        // not overwritten.
        File file = new File(FileUtils.getExternalDir("repaired_befor"),
            StringUtil.buildName(new StringBuilder(), ".png"));
        String savePath1 = file.getAbsolutePath();
        Intent intent7 = new Intent(this, CropActivityNew.class);
        intent7.putExtra("path", imagePath);
        intent7.putExtra("savePath", savePath1);
        intent7.putExtra("need_square", true);
        startActivityForResult(intent7, 1002);
      }

    }
    // Crop result: the layout switches first, then the saved crop is decoded, scaled to fit 3000
    // by 4000, and shown.
    if (requestCode == 1002 && resultCode == Activity.RESULT_OK
        && data != null) {
      showRepairState();
      imagePath = data.getStringExtra("savePath");
      bitmap = ImageUtils.decodeWithScale(imagePath, 3000, 4000, new ArrayList<>());
      repairImage.setImageBitmap(bitmap);
    }

    // Camera result: unlike the album branch, the path is passed to the crop without an emptiness
    // check.
    if (requestCode == 1001
        && Activity.RESULT_OK == resultCode && data != null) {
      imagePath = data.getStringExtra("path");

      File file = new File(FileUtils.getExternalDir("repaired_befor"),
          StringUtil.buildName(new StringBuilder(), ".png"));
      String savePath1 = file.getAbsolutePath();
      Intent intent7 = new Intent(this, CropActivityNew.class);
      intent7.putExtra("path", imagePath);
      intent7.putExtra("savePath", savePath1);
      intent7.putExtra("need_square", true);
      startActivityForResult(intent7, 1002);

    }
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_close:
        finish();
        break;
      case R.id.bt_selectpic:
        // Shows the picker popup at the top-start of the window that holds the button, with zero
        // offsets.
        PopupWindow popupWindow = selectPopup.popupWindow;
        int sdkInt = Build.VERSION.SDK_INT;
        popupWindow.showAtLocation(v, Gravity.START | Gravity.TOP, 0, 0);
        break;
      // The next three cases are views inside selectPopup; they reach this method because onCreate
      // passes this activity to setClickListeners.
      case R.id.tv_cancel:
        if (selectPopup != null) {
          selectPopup.dismiss();
        }
        break;
      case R.id.tv_camera:
        if (selectPopup != null) {
          selectPopup.dismiss();
        }

        Intent intent = new Intent(RepairMotionActivity.this,
            CameraActivity.class);
        startActivityForResult(intent, 1001);
        break;
      case R.id.tv_alumselect:
        if (selectPopup != null) {
          selectPopup.dismiss();
        }

        Intent intent2 = new Intent(this, AlbumActivity.class);
        intent2.putExtra("selectCount", 0);
        intent2.putExtra("only_restore", true);
        startActivityForResult(intent2, 1000);
        break;
      case R.id.bt_repair:
        // Users without the loaded flag or the vip flag are sent to PayActivity instead.
        if (DataCache.loaded || DataCache.getInstance().loader.vip) {
          File file = new File(FileUtils.getExternalDir("repaired_befor"),
              StringUtil.buildName(new StringBuilder(), ".png"));
          String savePath = file.getAbsolutePath();
          // 1024 * 900 gives 921600, passed as the second size limit for the sampled decode.
          int maxSideLength = 1024 * 900;
          Bitmap scaledBitmap = ImageUtils.decodeSampledFile(imagePath, 1024,
              maxSideLength);
          // The decoded image is written as JPEG at quality 100 under a name ending in ".png", and
          // imagePath then points at that new file.
          FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, scaledBitmap,
              savePath);
          imagePath = savePath;

          int count = countFaces();
          // Exactly one face opens MotionActivity and closes this screen; 0 gives the no-face
          // warning and 2 gives the too-many-faces warning.
          if (count == 1) {
            Intent intent1 = new Intent(this, MotionActivity.class);
            intent1.putExtra("path", imagePath);
            startActivity(intent1);
            finish();
          } else {
            String warningText = count < 1 ? getString(R.string.warning_no_face_detected) : getString(R.string.warning_face_morethan);
            WarningDialog warningDialog = new WarningDialog(this, "", warningText, getString(R.string.warning_i_know), "");
            warningDialog.show();
            // The callback is set after show(), so the dialog gets it only once it is already
            // visible.
            warningDialog.callback = new RepairMotionCallback(this);
          }
        } else {
          StringUtil.launch(this, PayActivity.class);
        }
        break;
      // Re-crop sends the current image through the same square crop, and the result comes back
      // through request 1002.
      case R.id.iv_cut:
        File file = new File(FileUtils.getExternalDir("repaired_befor"),
            StringUtil.buildName(new StringBuilder(), ".png"));
        String savePath1 = file.getAbsolutePath();
        Intent intent7 = new Intent(this, CropActivityNew.class);
        intent7.putExtra("path", imagePath);
        intent7.putExtra("savePath", savePath1);
        intent7.putExtra("need_square", true);
        startActivityForResult(intent7, 1002);
        break;
    }
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_motion);
    setWhiteStatusBar();
    // The views must be looked up before showSelectState, which uses selectPicLayout,
    // repairPicLayout, cutImage and repairButton.
    selectPicButton = (Button) findViewById(R.id.bt_selectpic);
    repairImage = (ImageView) findViewById(R.id.iv_repair);
    descripText = (TextView) findViewById(R.id.tv_descrip);
    repairButton = (Button) findViewById(R.id.bt_repair);
    selectPicLayout = (ConstraintLayout) findViewById(R.id.ctl_select_pic);
    repairPicLayout = (ConstraintLayout) findViewById(R.id.ctl_repair_pic);
    cutImage = (ImageView) findViewById(R.id.iv_cut);
    showGifView = (GifImageView) findViewById(R.id.iv_show_gif);

    showSelectState();
    descripText.setText(getResources()
        .getString(R.string.deal_pic_alive));
    repairButton.setText("一件制作");

    createProgressDialog();

    selectPopup = new SelectPicPopup(this);
    selectPopup.setClickListeners(this);

    selectPicButton.setOnClickListener(this);
    repairButton.setOnClickListener(this);
    cutImage.setOnClickListener(this);
    findViewById(R.id.iv_close).setOnClickListener(this);

    showGifView.setImageResource(R.drawable.motion_gif_show);
  }

  /**
   * Builds a full-screen dialog that cannot be dismissed by touch or the back key, with a white
   * panel whose corners are rounded by 5 dp; the dialog is kept only in a local variable.
   */
  private void createProgressDialog() {
    String progressHint = this.getString(R.string.progress_hint_old_restore_time);
    Dialog progressDialog = new Dialog(this, R.style.MyDialog);
    Window window = progressDialog.getWindow();
    // 设置全屏
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // 设置提示框的布局
    progressDialog.setContentView(R.layout.dialog_progress);

    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setCancelable(false);
    WindowManager.LayoutParams lp = window.getAttributes();
    // 设置显示的位置
    lp.gravity = Gravity.CENTER;

    // 圆角
    LinearLayout layout = window.findViewById(R.id.ll_parent);
    int radius = AppUtils.dp2px(5.0F);
    // 0xffffffff is opaque white in ARGB.
    Drawable bg = ImageUtils.createRoundRectDrawable(0xffffffff, radius);
    AppUtils.setBackgroundCompat(layout, bg);


    TextView tv = window.findViewById(R.id.tv_hint);
    tv.setText(progressHint);

    AppUtils.isHighDensity();
    tv.setTextSize(14);

  }

}
