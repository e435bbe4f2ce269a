/*
 * Lets the user crop an image file named by the "path" extra and writes the result as a JPEG to
 * the "savePath" extra, returning that path to the caller. onCreate decodes the image scaled to
 * the area the crop view may fill and sets the aspect-ratio mode from the extras. It then calls
 * fitCropViewToBitmap so the view is exactly bitmap plus padding. The shared bitmap field is
 * replaced on each rotation and the view is refitted; the OK button crops, saves and finishes.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.util.AppUtils;
import app.util.FileUtils;
import app.core.ImageUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.cropper.CropImageView;

public class CropActivityNew extends BaseActivity implements View.OnClickListener{
    public CropImageView cropImageView;
    public Button okButton;
    public String filePath;
    public String savePath;

    public ImageView rotateButton;

    public int screenWidth;
    public int screenHeight;
    public int maxWidth;
    public int maxHeight;
    public int statusBarHeight;

    public Bitmap bitmap;

    /**
     * These defaults match the defaults read from the intent in onCreate.
     */
    public boolean needSquare = false;
    public boolean needWhole = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setWhiteStatusBar();
        setContentView(R.layout.act_crop);

        Intent starter = getIntent();
        filePath = starter.getStringExtra("path");
        savePath = starter.getStringExtra("savePath");
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(savePath)) {
            finish();
        }

        screenWidth = AppUtils.getScreenWidth();
        screenHeight = AppUtils.getScreenHeight();
        statusBarHeight = AppUtils.getStatusBarHeight(this);

        needSquare = starter.getBooleanExtra("need_square", false);
        needWhole = starter.getBooleanExtra("need_whole", true);


        rotateButton = findViewById(R.id.iv_rotate);
        cropImageView = findViewById(R.id.cropImageView);
        okButton = findViewById(R.id.btn_ok);

        rotateButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // cropImageView的最大宽度是screenWidth - leftMargin * 2 - leftPadding * 2
        // 最大高度取可用高度的84%再减去上下margin
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cropImageView.getLayoutParams();
        maxWidth = screenWidth - layoutParams.leftMargin * 2 - cropImageView.getPaddingLeft() * 2;
        // For example, with a 2000 px screen and a 100 px status bar, 1900 * 0.84 gives 1596
        // before the margins are subtracted.
        maxHeight = (int) (1.0 * (screenHeight - statusBarHeight) * 0.84 - layoutParams.topMargin - layoutParams.bottomMargin);
        bitmap = ImageUtils.decodeFileScaledRotated(filePath, maxWidth, maxHeight);
        // Later steps dereference bitmap, so the activity ends here if decoding fails.
        if (bitmap == null) {
            finish();
            return;
        }

        if (needSquare) {
            cropImageView.setAspectRatio(1.0f, 1.0f);
            cropImageView.setFixedAspectRatio(true);
        } else {
            // Starts the crop box at the image's own proportions, but leaves it free to change.
            cropImageView.setAspectRatio(bitmap.getWidth(), bitmap.getHeight());
            cropImageView.setFixedAspectRatio(false);
        }
        if (needWhole) {
            cropImageView.setWholeImageMode(true, false);
        }

        cropImageView.setGuidelines(2);

        fitCropViewToBitmap();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                onBackPressed();
                return;
            }
            case R.id.iv_rotate: {
                // 旋转90度后宽高互换
                float scaleW = maxWidth * 1.0f / bitmap.getHeight();
                float scaleH = maxHeight * 1.0f / bitmap.getWidth();

                float scale = Math.min(scaleH, scaleW);
                bitmap = ImageUtils.transformBitmap(bitmap, scale, -90.0f);
                fitCropViewToBitmap();

                return;
            }
            case R.id.btn_ok: {
                Bitmap bitmap1 = cropImageView.getCroppedImage();
                // Always writes JPEG at quality 100, whatever extension savePath has.
                FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap1, savePath);
                // Reuses the starting intent, so the caller receives its original extras back
                // along with savePath.
                Intent data = getIntent();
                data.putExtra("savePath", savePath);
                setResult(RESULT_OK, data);
                finish();
                return;
            }
            default:
                return;
        }
    }


    /**
     * Must run after every change to bitmap. Doubling the left and top padding assumes the right
     * and bottom padding are equal to them.
     */
    public final void fitCropViewToBitmap() {
        cropImageView.setImageBitmap(bitmap);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cropImageView.getLayoutParams();
        layoutParams.width = bitmap.getWidth() + cropImageView.getPaddingLeft() * 2;
        layoutParams.height = bitmap.getHeight() + cropImageView.getPaddingTop() * 2;
        cropImageView.setLayoutParams(layoutParams);
    }

}
