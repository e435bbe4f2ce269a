/*
 * Offers two behaviours chosen by the inherited type. For type 10 it shows a pencil /
 * colour-pencil selector and submits a PencilTask; for any other type it hides the selector and
 * submits a LoadTextTask. setMode keeps the two selector boxes, their label colours and
 * currentMode in step. dealPic binds if needed, shows progress, writes a JPEG copy of the picture
 * and points currentPath at it before the task is queued on TaskExecutor.
 */
package com.obvetro.retouch.activity.repair;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivity;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.user.FeatureUtils;
import app.user.RepairNavigator;
import app.user.UserHelper;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;

public class RepairPencilActivity extends RepairBaseActivity {

    //颜色值
    public final int unselectedTextColor = 0xFF333333;
    /**
     * These are opaque ARGB colours for the mode labels: setMode gives the selected colour to the
     * active label and the other to the inactive one.
     */
    public final int selectedTextColor = 0xFFEBB90B;

    /**
     * 0 --铅笔画
     * 1--彩铅画
     */
    public int currentMode = 0;

    public ConstraintLayout pencilLayout;
    public ImageView pencilBox;
    public ImageView colorPencilBox;

    public TextView pencilLabel;
    public TextView colorPencilLabel;


    @Override
    public final void onCreate() {


        ctl_repair = findViewById(R.id.ctl_repair);
        ctl_repair_finish = findViewById(R.id.ctl_repair_finish);

        pencilLayout = findViewById(R.id.ctl_pencil);

        iv_repair = findViewById(R.id.iv_repair);

        ivpc_repair = findViewById(R.id.ivpc_repair);

        ctl_repair_pic = findViewById(R.id.ctl_repair_pic);



        //加载对应类型
        if (type == 10) {
            // Only type 10 shows the mode selector with its title; every other type hides the
            // selector and uses the other title.
            pencilLayout.setVisibility(View.VISIBLE);
            getTopTitleView().setText("铅笔画");
        } else {
            pencilLayout.setVisibility(View.GONE);
            getTopTitleView().setText("人像素描");

        }

        pencilBox = findViewById(R.id.iv_box_pencil);
        colorPencilBox = findViewById(R.id.iv_box_colorPencil);

        pencilLabel = findViewById(R.id.tv_box_pencil);
        colorPencilLabel = findViewById(R.id.tv_box_colorPencil);
        switchPage(65538);

        findViewById(R.id.bt_repair).setOnClickListener(this);
        findViewById(R.id.ctl_save_pic).setOnClickListener(this);
        findViewById(R.id.ctl_share_pic).setOnClickListener(this);
        pencilBox.setOnClickListener(this);
        colorPencilBox.setOnClickListener(this);

        // This call must come after both boxes and both labels are bound, because setMode writes
        // to all four; the screen starts in plain pencil mode.
        setMode(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.iv_box_colorPencil) {
            // Tapping the box that is already selected does nothing, so setMode runs only on an
            // actual change.
            if (!colorPencilBox.isSelected()) {
                setMode(1);
            }
        } else if (v.getId() == R.id.iv_box_pencil) {
            if (!pencilBox.isSelected()) {
                setMode(0);
            }
        } else if (v.getId() == R.id.bt_repair) { //点击开始修复
            if (UserHelper.getCurrentUser() == null) {
                ToastHelper.showToast(getString(R.string.have_no_user_hint));
                return;
            }
            // For type 10, the special-type check lets dealPic run without payment. Otherwise a
            // logged-in or VIP user proceeds, and others go to PayActivity with origin
            // VIDEO_SCREENSHOT_REPAIR. Any other type calls dealPic with no payment or free-use
            // check.
            if (type == 10) {
                if (RepairNavigator.isSpecialType(10)) {
                    dealPic();
                } else {
                    if (AppState.loggedIn || UserHelper.isVip()) {
                        dealPic();
                    } else {
                        PayActivity.startWithOrigin(this, "VIDEO_SCREENSHOT_REPAIR");
                    }

                }
            } else {
                dealPic();
            }

        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final boolean setNeedWhole() {
        return true;
    }

    /**
     * The body is empty, so showRepairPage does nothing on this screen.
     */
    @Override
    public final void showRepairPage() {

    }

    @Override
    public final boolean setNeedSquare() {
        return true;
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.act_repair_pencil;
    }


    /**
     * @desc function :我的照片制作
     */
    public final void dealPic() {

        if (FeatureUtils.shouldRequireBind()) {
            bindPhone(this);
            return;
        }


        // Progress appears before the file copy and task submission; the bind branch above returns
        // before reaching it.
        showProgressLoading(getString(R.string.progress_hint_making));

        //原图路径
        String orgiPathAfter = new File(FileUtils.getExternalAppDir("repaired_befor"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();

        Bitmap originBitmap = ImageUtils2.loadFileBitmapLimited(1024, 921600, currentPath);

        FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, originBitmap, orgiPathAfter);

        currentPath = orgiPathAfter;

        //算法设置
        if (type == 10) {
            // currentMode 1 selects the color_pencil key and any other value selects the pencil
            // key; for example, after setMode(0) the task gets pencil.
            TaskExecutor.getInstance().submit(new PencilTask(currentMode == 1 ? "color_pencil" : "pencil"));
        } else {
            TaskExecutor.getInstance().submit(new LoadTextTask());
        }

    }

    //设置当前的模式，并修改界面显示
    public final void setMode(int mode) {
        int selectedColor = selectedTextColor;
        int unselectedColor = unselectedTextColor;

        // Only 0 and 1 change the views. Any other mode leaves the views as they were but is still
        // stored in currentMode.
        switch (mode) {
            case 0:
                pencilBox.setSelected(true);
                colorPencilBox.setSelected(false);
                pencilLabel.setTextColor(selectedColor);
                colorPencilLabel.setTextColor(unselectedColor);
                break;
            case 1:
                pencilBox.setSelected(false);
                colorPencilBox.setSelected(true);
                pencilLabel.setTextColor(unselectedColor);
                colorPencilLabel.setTextColor(selectedColor);
                break;
        }

        this.currentMode = mode;
    }
}
