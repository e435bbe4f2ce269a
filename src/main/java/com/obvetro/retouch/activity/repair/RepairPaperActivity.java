/*
 * Builds ID photos: after the same user, free-use and payment checks as the motion screen, it
 * copies the chosen picture and opens IDPhotoActivity with the size index and the copied path. The
 * IDPhotoSize arrives as a serializable intent extra read in onCreate. No face detection happens
 * on this screen.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.IDPhotoActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.model.IDPhotoSize;
import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.ToastHelper;
import app.dialog.CommonDialog;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.FileUtils;
import app.util.FreeCountUtil;
import app.util.ImageUtils2;

import java.io.File;

public class RepairPaperActivity extends RepairBaseActivity {

    public static final int DEFAULT_PAPER_INDEX = 0;

    /**
     * This default instance is replaced in onCreate by the EXTRA_PHOTO_SIZE extra, and dealPic
     * reads its index.
     */
    public IDPhotoSize photoSize = new IDPhotoSize();

    @Override
    public final void onCreate() {

        photoSize = (IDPhotoSize) getIntent().getSerializableExtra("EXTRA_PHOTO_SIZE");


        ctl_repair = findViewById(R.id.ctl_repair);
        ctl_repair_finish = findViewById(R.id.ctl_repair_finish);

        iv_repair = findViewById(R.id.iv_repair);
        ivpc_repair = findViewById(R.id.ivpc_repair);
        ctl_repair_pic = findViewById(R.id.ctl_repair_pic);

        switchPage(65538);

        getTopTitleView().setText("证件照制作");


        findViewById(R.id.bt_repair).setOnClickListener(this);
        findViewById(R.id.ctl_save_pic).setOnClickListener(this);
        findViewById(R.id.ctl_share_pic).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bt_repair) {

            if (UserHelper.getCurrentUser() == null) {
                ToastHelper.showToast(getString(R.string.have_no_user_hint));
                return;
            }

            // A non-VIP with free uses left always stops here after the dialog is shown, and
            // dealPic runs only from its confirm button. PayActivity opens with origin IDPHOTO
            // only when the user is neither logged in nor VIP.
            if (!UserHelper.isVip() && FreeCountUtil.getRemainingFreeCount() > 0) {
                new CommonDialog(this, "提示", android.support.v4.media.TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次"), new ConfirmCallback() {

                    @Override
                    public void onConfirm() {
                        dealPic();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
                return;
            }

            if (AppState.loggedIn || UserHelper.isVip()) {
                dealPic();
            } else {

                PayActivity.startWithOrigin(this, "IDPHOTO");
            }
        }
    }

    @Override
    public final boolean setNeedWhole() {
        return true;
    }

    @Override
    public final boolean setNeedSquare() {
        // Unlike the motion and pencil screens, this one answers false for the square flag.
        return false;
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.act_repair_paper;
    }


    public final void dealPic() {

        if (FeatureUtils.shouldRequireBind()) {
            bindPhone(this);
            return;
        }


        //原图路径
        String orgiPathAfter = new File(FileUtils.getExternalAppDir("repaired_befor"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        // The source picture is re-encoded as a JPEG copy with the same limits as the other repair
        // screens, and currentPath then points to that copy.
        Bitmap originBitmap = ImageUtils2.loadFileBitmapLimited(1024, 921600, currentPath);
        FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, originBitmap, orgiPathAfter);
        currentPath = orgiPathAfter;

        //进入制作页面
        Intent intent = new Intent(this, IDPhotoActivity.class);
        // IDPhotoActivity receives the size index under EXTRA_INT_INDEX and the copied picture
        // under extra_current_path.
        intent.putExtra("EXTRA_INT_INDEX", photoSize.getIndex());
        intent.putExtra("extra_current_path", currentPath);
        startActivity(intent);

    }
}
