/*
 * Base screen for the sample flow: onCreate reads the image path and an integer type from the
 * launching Intent, finishes at once if the path is empty, inflates the subclass layout into the
 * shared frame and calls init. init wires the top bar, builds the progress dialog, calls the
 * abstract onCreate(), which must assign ctl_repair, ctl_repair_finish, iv_repair and ivpc_repair,
 * and then loads the image. switchPage moves among three page states that drive back handling, the
 * top-right icon and what the top-right tap does; subclasses set repairedPath, which saving,
 * sharing and the finish page read.
 */
package com.obvetro.retouch.sample;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ai.state.ToastHelper;
import app.dialog.ProgressDialog2;
import app.user.PermissionUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.ui.IVPicConstract;

import java.io.File;

abstract public class SampleBaseActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_CURRENT_PATH = "extra_current_path";

    protected LayoutInflater mInflater;

    /**
     * Page ids are only compared with each other; currentPageIndex starts on the repair page.
     */
    public static final int PAGE_REPAIR = 0x00010002;
    public static final int PAGE_FINISH = 0x00010003;
    public static final int PAGE_SHARE = 0x00010004;
    public int currentPageIndex = PAGE_REPAIR;
    /**
     * Request code matched in onActivityResult, where an OK result carrying data supplies a new
     * image path under the savePath extra.
     */
    public final int CROP_PIC = 1002;

    public ConstraintLayout ctl_repair, ctl_repair_finish;

    public ImageView iv_repair;
    public Bitmap currentBitmap;//当前待修复的图片

    public IVPicConstract ivpc_repair;

    public String currentPath;//当前处理的图片路径
    public String repairedPath;//修复后的图片路径

    private ImageView iv_top_right;
    private TextView tv_title;

    public boolean hasVideoFreeTime = false;
    public ProgressDialog2 dialogProgress;

    /**
     * Read from the extra_type Intent extra, defaulting to 1 when absent.
     */
    public int type = 1;
    /**
     * Set to true by saveToAlubm after it broadcasts the copy; nothing in this class resets it.
     */
    public boolean has_saved = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent recData = getIntent();
        currentPath = recData.getStringExtra(EXTRA_CURRENT_PATH);
        type = recData.getIntExtra("extra_type", 1);
        // Without a path there is nothing to show, so the activity finishes before any layout is
        // set and init never runs.
        if (TextUtils.isEmpty(currentPath)) {
            finish();
            return;
        }
        setContentView(R.layout.act_sample_base);
        setWhiteStatusBar();
        iv_top_right = findViewById(R.id.iv_top_right);
        tv_title = findViewById(R.id.tv_title);
        mInflater = (LayoutInflater) getSystemService(
                LAYOUT_INFLATER_SERVICE);
        FrameLayout fl_content = findViewById(R.id.fl_content);
        // A layout id of 0 skips inflation and leaves the content frame empty.
        int layoutId = getContentLayoutId();
        if (layoutId != 0) {
            mInflater.inflate(layoutId, fl_content);
        }
        init();
    }

    @SuppressLint("HandlerLeak")
    public void init() {

        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);

        dialogProgress = new ProgressDialog2(this, getString(R.string.progress_hint_old_restore_time), false, false);

        // The subclass hook must run before the bitmap load below because it is what assigns
        // iv_repair; a null view there would throw.
        onCreate();

        currentBitmap = android.support.v4.media.TextAndBitmapHelpers.decodeScaledBitmap(currentPath, 3000, 4000);
        iv_repair.setImageBitmap(currentBitmap);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop result replaces currentPath and the shown bitmap and returns to the repair page;
        // cancelled or data-less results leave everything as it was.
        if (requestCode == CROP_PIC && resultCode == RESULT_OK && data != null) {
            switchPage(PAGE_REPAIR);
            currentPath = data.getStringExtra("savePath");
            currentBitmap = android.support.v4.media.TextAndBitmapHelpers.decodeScaledBitmap(currentPath, 3000, 4000);
            iv_repair.setImageBitmap(currentBitmap);
        }
    }


    @Override
    public void onBackPressed() {
        // Back from the finish page returns to the repair page; on the repair or share page it
        // closes the activity, and any other index does nothing.
        switch (currentPageIndex) {
            case PAGE_FINISH:
                switchPage(PAGE_REPAIR);
                break;
            case PAGE_REPAIR:
            case PAGE_SHARE:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Save and share both act on repairedPath, so they rely on a subclass having set it
            // first.
            case R.id.ctl_save_pic:
                saveToAlubm(repairedPath);
                break;
            case R.id.ctl_share_pic:
                SharePic(repairedPath);
                break;
            case R.id.ctl_top_left:
                switch (currentPageIndex) {
                    case PAGE_FINISH:
                        switchPage(PAGE_REPAIR);
                        break;
                    case PAGE_REPAIR:
                    case PAGE_SHARE:
                        finish();
                        break;
                }
                break;
            // On the share page the top-right tap shares; on other pages it finishes with
            // RESULT_OK and no data.
            case R.id.ctl_top_right:
                if (currentPageIndex == PAGE_SHARE) {
                    SharePic(repairedPath);
                } else {
                    setResult(RESULT_OK, null);
                    finish();
                }
                break;
        }
    }

    public void showProgressLoading(String hint) {
        dialogProgress.setHint(hint);
        dialogProgress.showDialog();
    }

    abstract public void onCreate();

    /**
     * Without write permission it only requests it and returns without saving.
     */
    public void saveToAlubm(final String pathAlbum) {
        if (!PermissionUtils.hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
            return;
        }
        // The target is a new .jpg in the pictures directory named through timeStampedName; the
        // intent built with ACTION_MEDIA_SCANNER_SCAN_FILE is pointed at that file's URI and
        // broadcast so the media scanner picks up the copy.
        String filePath = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
        Intent intent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(pathAlbum, filePath, Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setData(uri);
        sendBroadcast(intent);
        ToastHelper.showToast(getString(R.string.customtoast_save_suc));
        has_saved = true;
    }

    abstract public int getContentLayoutId();

    /**
     * No-op hook that switchPage calls on entering the share page with currentPath and
     * repairedPath; subclasses may override it.
     */
    public void modifyCartoonText(String oldResID, String childResID){}

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    /**
     * Empty hooks that switchPage calls after toggling visibility, for subclasses to extend.
     */
    public void showRepairPage() {

    }

    public void showFinishPage() {
    }

    /**
     * Repair and share both show the repair layout; share also calls modifyCartoonText and puts
     * the share icon top right, which matches onClick sharing on that page. An unknown index
     * changes nothing.
     */
    public void switchPage(int index) {
        switch (index) {
            case PAGE_REPAIR:
                ctl_repair.setVisibility(View.VISIBLE);
                ctl_repair_finish.setVisibility(View.GONE);
                showRepairPage();
                currentPageIndex = PAGE_REPAIR;
                iv_top_right.setImageResource(R.mipmap.close);
                break;
            case PAGE_FINISH:
                ctl_repair.setVisibility(View.GONE);
                ctl_repair_finish.setVisibility(View.VISIBLE);
                showFinishPage();
                currentPageIndex = PAGE_FINISH;
                iv_top_right.setImageResource(R.mipmap.close);
                break;
            case PAGE_SHARE:
                ctl_repair.setVisibility(View.VISIBLE);
                ctl_repair_finish.setVisibility(View.GONE);
                showRepairPage();
                modifyCartoonText(currentPath, repairedPath);
                currentPageIndex = PAGE_SHARE;
                iv_top_right.setImageResource(R.drawable.share);
                break;
        }
    }

    public TextView getTopTitleView() {
        return tv_title;
    }

    /**
     * Loads the original and repaired images fitted to the display width and a height of
     * width*100/75, e.g. 1080 wide gives 1440, then sizes ivpc_repair to the repaired bitmap
     * before starting its intro animation.
     */
    public void updateFinishPage() {
        // The cast requires ivpc_repair's layout params to be ConstraintLayout.LayoutParams, i.e.
        // the view sits directly in a ConstraintLayout; other params throw ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivpc_repair.getLayoutParams();
        int width = DeviceUtils.getDisplayWidth();
        int height = width * 100 / 75;
        Bitmap orgBitmap = ImageUtils2.loadBitmapFitSize(width, height, currentPath);
        Bitmap repairBitmap = ImageUtils2.loadBitmapFitSize(width, height, repairedPath);
        ivpc_repair.setBitmaps(orgBitmap, repairBitmap, repairBitmap.getWidth(), repairBitmap.getHeight());
        layoutParams.width = repairBitmap.getWidth();
        layoutParams.height = repairBitmap.getHeight();
        ivpc_repair.setLayoutParams(layoutParams);
        ivpc_repair.playIntroAnimation();
    }
}
