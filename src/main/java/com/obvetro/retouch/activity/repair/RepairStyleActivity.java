/*
 * Sets up the photo-stylisation screen on top of RepairBaseActivity. onCreate binds the four style
 * boxes and their labels, calls switchPage, and registers this class as the click listener.
 * Clicking a box calls selectStyle, which highlights one box and sets styleName. The repair button
 * goes to dealPic, which writes a downsized copy of the current image and submits a
 * StyledBitmapTask carrying styleName.
 */
package com.obvetro.retouch.activity.repair;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetro.retouch.R;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.user.FeatureUtils;
import app.user.RepairNavigator;
import app.user.UserHelper;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;

public class RepairStyleActivity extends RepairBaseActivity {

    public TextView oceanLabel;
    public TextView starsLabel;
    public TextView circuitLabel;
    public TextView starryLabel;
    public ImageView oceanBox;
    public ImageView starsBox;
    public ImageView circuitBox;
    public ImageView starryBox;
    /**
     * Label colours as opaque ARGB values, one for unselected styles and one for the selected
     * style.
     */
    public final int normalColor = 0xFF333333;
    public final int selectedColor = 0xFFEBB90B;
    /**
     * Empty until selectStyle runs; showRepairPage calls selectStyle(1) so a style is set by
     * default.
     */
    public String styleName = "";

    @Override
    public final boolean setNeedSquare() {
        return true;

    }

    @Override
    public final boolean setNeedWhole() {
        return true;
    }

    @Override
    public final void onCreate() {
        ctl_repair = findViewById(R.id.ctl_repair);
        ctl_repair_finish = findViewById(R.id.ctl_repair_finish);
        iv_repair = findViewById(R.id.iv_repair);
        ivpc_repair = findViewById(R.id.ivpc_repair);
        ctl_repair_pic = findViewById(R.id.ctl_repair_pic);
        getTopTitleView().setText("照片风格化");

        oceanBox = findViewById(R.id.iv_box_ocean);
        starsBox = findViewById(R.id.iv_box_stars);
        circuitBox = findViewById(R.id.iv_box_circuit);
        starryBox = findViewById(R.id.iv_box_starrynew);//星空

        oceanLabel = findViewById(R.id.tv_box_ocean);
        starsLabel = findViewById(R.id.tv_box_stars);
        circuitLabel = findViewById(R.id.tv_box_circuit);
        starryLabel = findViewById(R.id.tv_box_starrynew);

        switchPage(65538);

        findViewById(R.id.bt_repair).setOnClickListener(this);
        findViewById(R.id.ctl_save_pic).setOnClickListener(this);
        findViewById(R.id.ctl_share_pic).setOnClickListener(this);
        oceanBox.setOnClickListener(this);
        starsBox.setOnClickListener(this);
        circuitBox.setOnClickListener(this);
        starryBox.setOnClickListener(this);
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.act_repair_style;
    }

    @Override
    public void onClick(View v) {
        // The base class handles every click first; the switch below adds only this screen's
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_repair:
                if (UserHelper.getCurrentUser() == null) {
                    // 没有用户提示登录
                    ToastHelper.showToast(getString(R.string.have_no_user_hint));
                    return;
                }
                // Each branch ends in dealPic.
                if (RepairNavigator.isSpecialType(4)) {
                    dealPic();
                } else {
                    if (AppState.loggedIn || UserHelper.isVip()) {
                        dealPic();
                    } else {
                        dealPic();
                    }
                }
                break;
            case R.id.iv_box_ocean:
                // Clicking a box that is already selected is ignored, so selectStyle and styleName
                // are not recomputed.
                if (!oceanBox.isSelected()) {
                    selectStyle(1);
                }
                break;
            case R.id.iv_box_stars:
                if (!starsBox.isSelected()) {
                    selectStyle(2);
                }
                break;
            case R.id.iv_box_circuit:
                if (!circuitBox.isSelected()) {
                    selectStyle(3);
                }
                break;
            case R.id.iv_box_starrynew:
                if (!starryBox.isSelected()) {
                    selectStyle(4);
                }
                break;
        }
    }


    public final void dealPic() {
        // When a phone must be bound first, that flow starts and no progress dialog or task
        // begins.
        if (FeatureUtils.shouldRequireBind()) {
            bindPhone(this);
            return;
        }
        showProgressLoading(getString(R.string.progress_hint_making));
        // The copy goes in the "repaired_befor" app folder with a timestamped name ending in
        // ".png".
        String DestPath = new File(FileUtils.getExternalAppDir("repaired_befor"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();

        Bitmap originBitmap = ImageUtils2.loadFileBitmapLimited(1024,1024*900, currentPath);
        // The bitmap is written with JPEG compression at quality 100.
        FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, originBitmap, DestPath);
        // currentPath is moved to the new copy before the task is submitted, so later steps see
        // the downsized file, not the original.
        currentPath = DestPath;
        TaskExecutor.getInstance().submit(new RepairBaseActivity.StyledBitmapTask(styleName));
    }

    @Override
    public final void showRepairPage() {
        selectStyle(1);
    }

    /**
     * Exactly one box is selected for an index from 1 to 4; any other index deselects every box.
     * For example, selectStyle(3) selects only circuitBox and colours only circuitLabel with
     * selectedColor.
     */
    public final void selectStyle(int index) {
        boolean oceanSelected = index == 1;
        boolean starsSelected = index == 2;
        boolean circuitSelected = index == 3;
        boolean starrySelected = index == 4;

        oceanBox.setSelected(oceanSelected);
        starsBox.setSelected(starsSelected);
        circuitBox.setSelected(circuitSelected);
        starryBox.setSelected(starrySelected);

        oceanLabel.setTextColor(oceanSelected ? selectedColor : normalColor);
        starsLabel.setTextColor(starsSelected ? selectedColor : normalColor);
        circuitLabel.setTextColor(circuitSelected ? selectedColor : normalColor);
        starryLabel.setTextColor(starrySelected ? selectedColor : normalColor);

        styleName = anet.channel.strategy.dispatch.CacheAndStringHelpers.styleName(index);
    }
}
