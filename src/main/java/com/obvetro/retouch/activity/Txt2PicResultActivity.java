/*
 * Shows a text-to-image result from the RepairedPIC passed as extra_pic_bean: its description, and
 * its image scaled to the display in a zoomable TouchImageView. Buttons close the screen, delete
 * the picture (offered only when is_history is true), run needAiPic for fl_shape, and save through
 * showCloudPopAndListener. Saving needs write-storage permission. When that permission is missing,
 * the save resumes in onRequestPermissionsResult once the grant arrives.
 */
package com.obvetro.retouch.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.SimpleCallback;
import app.user.PermissionUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.RepairedPIC;
import com.ortiz.touchview.TouchImageView;

import java.io.File;

/**
 * 文字生图：结果
 */
public class Txt2PicResultActivity extends BaseActivity implements View.OnClickListener {

    public RepairedPIC repairedPic = null;
    public boolean isHistory = false;
    public FrameLayout deleteView;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_txt2pic_result);
        repairedPic = (RepairedPIC)getIntent().getSerializableExtra("extra_pic_bean");
        isHistory = getIntent().getBooleanExtra("is_history", false);
        // Without the extra the screen finishes at once, since every button handler reads
        // repairedPic.
        if (repairedPic == null) {
            finish();
            return;
        }
        findViewById(R.id.fl_close).setOnClickListener(this);
        findViewById(R.id.fl_shape).setOnClickListener(this);
        findViewById(R.id.bt_save).setOnClickListener(this);
        deleteView = findViewById(R.id.fl_delete);
        deleteView.setVisibility(isHistory?View.VISIBLE:View.GONE);
        deleteView.setOnClickListener(this);

        ((TextView)findViewById(R.id.tv_describe)).setText(repairedPic.getDescribe());

        Bitmap orgBitmap;
        TouchImageView imageView = findViewById(R.id.touchImageView);
        String path = repairedPic.getPath();
        // The bitmap is scaled for the display size; if loading returns null, the image view is
        // left empty.
        orgBitmap = ImageUtils2.loadScaledBitmap(DeviceUtils.getDisplayWidth(), DeviceUtils.getDisplayHeight(), path);
        if (orgBitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), orgBitmap);
            imageView.setImageDrawable(drawable);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This runs for any request code and result. The save happens only if write permission is
        // now held, using the same timestamped .jpg path in the pictures directory and the same
        // true flag as the direct save path.
        if (PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String newOutPutFile = new File(FileUtils.getPicturesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            needAiPic(repairedPic.getPath(), newOutPutFile, true);
        }
    }

    @Override
    public void onClick(final View v) {
        // Separate ifs rather than else-ifs are harmless here, because a view has one id and so at
        // most one branch runs.
        if (v.getId() == R.id.fl_delete) {
            RepairedPIC pic = repairedPic;
            // deleteRepairedPIC gets true and the picture's own type; the delete button is visible
            // only for history entries.
            deleteRepairedPIC(pic, true,pic.getType());
        }
        if (v.getId() == R.id.fl_close) {
            onBackPressed();
        }
        if (v.getId() == R.id.fl_shape) {
            String newOutPutFile = new File(FileUtils.getPicturesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            // fl_shape passes false as the last argument, where both save paths pass true.
            needAiPic(repairedPic.getPath(), newOutPutFile, false);
        }

        if (v.getId() == R.id.bt_save) {
            showCloudPopAndListener(repairedPic.getPath(), this, new SimpleCallback() {
                @Override
                public void onAction() {
                    // Requests permission when it is missing and stops; the save then continues
                    // from onRequestPermissionsResult.
                    if(!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        PermissionUtils.requestPermission(Txt2PicResultActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
                    } else{
                        String newOutPutFile = new File(FileUtils.getPicturesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                        needAiPic(repairedPic.getPath(), newOutPutFile, true);
                    }
                }
            });
        }
    }
}
