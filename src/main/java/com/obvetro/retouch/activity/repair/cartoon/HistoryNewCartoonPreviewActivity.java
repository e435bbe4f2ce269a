/*
 * Shows up to four stored cartoon results of one history record, lets the user switch between them
 * with four mutually exclusive tabs, and saves, shares, deletes or re-edits the image of the
 * selected tab. onCreate reads the RepairedPIC from the intent, decodes its JSON parameters into
 * an AIModel and splits its comma-separated path into paths, whose first four entries become
 * bitmapA to bitmapD. The save, share and onSelected handlers all map the selected tab to the same
 * index into paths and treat a null bitmap as a missing image. Regeneration shows the progress
 * dialog and hands this activity to a CartoonPreviewTask, and handler runs on the main looper.
 */
package com.obvetro.retouch.activity.repair.cartoon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.ExpandableTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.cartoon.CartoonPreviewHandler;
import app.cartoon.CartoonPreviewTask;
import app.cartoon.HistoryPreviewMenuRunnable;
import app.dialog.MoreFunctionPopup;
import app.dialog.ProgressDialog;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.RepairNavigator;
import app.user.UserHelper;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryNewCartoonPreviewActivity extends BaseActivity implements View.OnClickListener, MoreFunctionPopup.SelectionListener {
    /**
     * Decoded images for tabs A to D, which are indexes 0 to 3 of paths; a null entry means that
     * index was absent or failed to load, and save, share and onSelected then treat the tab as
     * having no image.
     */
    public Bitmap bitmapA;
    public Bitmap bitmapB;
    public Bitmap bitmapC;
    public Bitmap bitmapD;
    public FrameLayout tabA;
    public FrameLayout tabB;
    public FrameLayout tabC;
    public FrameLayout tabD;
    public ConstraintLayout baseView;
    public RoundedImageView imageA;
    public RoundedImageView imageB;
    public RoundedImageView imageC;
    public RoundedImageView imageD;
    /**
     * The history record from the extra extra_pic_bean; when it is null onCreate finishes before
     * any click listener is registered, so the handlers can read its type without a null check.
     */
    public RepairedPIC pic = null;
    /**
     * Replaced in onCreate by a fixed-size list view of the split path string, so entries must not
     * be added to or removed from it afterwards.
     */
    public List<String> paths = new ArrayList<>();
    public TextView regenButton;
    public TextView moreButton;
    public MoreFunctionPopup popup;
    public ProgressDialog presenter;
    public AIModel model;
    /**
     * Source image of the record; an empty value makes the regenerate button show a toast instead
     * of starting a task.
     */
    public String originalPath = "";
    public CartoonPreviewHandler handler; // UI 主线程任务队列
    public ExpandableTextView descriptionView; // 显示 model.keywords
    public final ArrayList items = new ArrayList<>();

    /**
     * Targets a timestamped .jpg name under the pictures directory: the helper is given the source
     * path, that destination and the media-scanner action, and the returned intent is pointed at
     * the destination file and broadcast so the system scans it, then a success toast is shown.
     */
    public void saveToGallery(String path) {
        String absolutePath = new File(FileUtils.getPicturesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
        Intent intent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(path, absolutePath, Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(absolutePath)));
        sendBroadcast(intent);
        ToastHelper.showToast(getString(R.string.customtoast_save_suc));
    }

    /**
     * Called by the more-functions popup with a function type; it forwards the selected tab's
     * image path to RepairNavigator with the effect flag, or an empty string when that tab's
     * bitmap is null or no tab is selected. For example, with tab C selected and bitmapC loaded,
     * path becomes paths.get(2).
     */
    @Override
    public void onSelected(int type, boolean isEffectEnabled) {
        String path = "";
        if (tabA.isSelected()){
            if (bitmapA == null){
                path = "";
            }else {
                path = paths.get(0);
            }
        }else if (tabB.isSelected()){
            if (bitmapB == null){
                path = "";
            }else {
                path = paths.get(1);
            }
        }else if (tabC.isSelected()){
            if (bitmapC == null){
                path = "";
            }else {
                path = paths.get(2);
            }
        }else if (tabD.isSelected()){
            if (bitmapD == null){
                path = "";
            }else {
                path = paths.get(3);
            }
        }
        RepairNavigator.startRepairActivity(type, this, path, isEffectEnabled);
    }

    @Override
    public void onClick(View v) {
        // The bt_save and fl_share cases share a rule: type 38 records require VIP, so a non-VIP
        // user is sent to the pay screen with origin PHOTO_CARTOON and nothing is saved or shared.
        switch (v.getId()){
            case R.id.bt_reser:
                // Regeneration needs the original photo; without it a toast is shown and the
                // progress dialog never opens.
                if (TextUtils.isEmpty(originalPath)){
                    ToastHelper.showToast("未找到原图，制作失败");
                    return;
                }
                // The dialog is shown before the task is submitted so it is already visible while
                // the CartoonPreviewTask built on this activity goes through the shared
                // TaskExecutor.
                presenter.show();
                TaskExecutor.getInstance().submit(new CartoonPreviewTask(this));
                break;
            case R.id.bt_more:
                // popup may still be null when the button is tapped; a toast is shown in that
                // case.
                if (this.popup != null) {
                    this.popup.showWithDim(this.baseView);
                } else {
                    ToastHelper.showToast("数据初始化失败，请稍后重试");
                }
                break;
            case R.id.bt_save:
                if ((pic.getType() == 38) && !UserHelper.isVip()){
                    PayActivity.startWithOrigin(this,"PHOTO_CARTOON");
                    break;
                }
                // Only the selected tab is saved; a tab whose bitmap is null returns with a
                // not-exist toast rather than saving its path.
                if (tabA.isSelected()){
                    if (bitmapA == null){
                        ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                        return;
                    }
                    saveToGallery(paths.get(0));
                }else if (tabB.isSelected()){
                    if (bitmapB == null){
                        ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                        return;
                    }
                    saveToGallery(paths.get(1));
                }else if (tabC.isSelected()){
                    if (bitmapC == null){
                        ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                        return;
                    }
                    saveToGallery(paths.get(2));
                }else if (tabD.isSelected()){
                    if (bitmapD == null){
                        ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                        return;
                    }
                    saveToGallery(paths.get(3));
                }
                break;
            case R.id.fl_share:
                if ((pic.getType() == 38) && !UserHelper.isVip()){
                    PayActivity.startWithOrigin(this,"PHOTO_CARTOON");
                    break;
                }
                // Same tab-to-index mapping and null-bitmap check as saving, but the path goes to
                // SharePic.
                if (tabA.isSelected()){
                    if (bitmapA == null){
                        ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                        return;
                    }
                    SharePic(paths.get(0));
                }else if (tabB.isSelected()){
                    if (bitmapB == null){
                        ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                        return;
                    }
                    SharePic(paths.get(1));
                }else if (tabC.isSelected()){
                    if (bitmapC == null){
                        ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                        return;
                    }
                    SharePic(paths.get(2));
                }else if (tabD.isSelected()){
                    if (bitmapD == null){
                        ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                        return;
                    }
                    SharePic(paths.get(3));
                }
                break;
            // The four tab cases keep exactly one tab selected; tapping the tab that is already
            // selected changes nothing.
            case R.id.fl_a:
                if (!tabA.isSelected()) {
                    tabA.setSelected(true);
                    tabB.setSelected(false);
                    tabC.setSelected(false);
                    tabD.setSelected(false);
                }
                break;
            case R.id.fl_b:
                if (!tabB.isSelected()) {
                    tabA.setSelected(false);
                    tabB.setSelected(true);
                    tabC.setSelected(false);
                    tabD.setSelected(false);
                }
                break;
            case R.id.fl_c:
                if (!tabC.isSelected()) {
                    tabA.setSelected(false);
                    tabB.setSelected(false);
                    tabC.setSelected(true);
                    tabD.setSelected(false);
                }
                break;
            case R.id.fl_d:
                if (!tabD.isSelected()) {
                    tabA.setSelected(false);
                    tabB.setSelected(false);
                    tabC.setSelected(false);
                    tabD.setSelected(true);
                }
                break;
            case R.id.fl_close:
                finish();
                break;
            case R.id.fl_delete:
                // Passes the record, true and the type 38 to the base-class delete routine.
                deleteRepairedPIC(pic, true, 38);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果不是VIP用户，则阻止截屏操作
        if (!UserHelper.isVip()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setWhiteStatusBar();
        setContentView(R.layout.act_history_new_cartoon_preview);
        // The record must arrive as a Serializable extra; without it the screen closes before any
        // view or listener is set up.
        pic = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");
        if (pic == null) {
            ToastHelper.showToast("未找到图片");
            finish();
            return;
        }else {
            originalPath = pic.getOriginal_path();
            // The record's parms string is JSON for an AIModel; its title decides the regenerate
            // UI below and its keyWords fill the description.
            model = new Gson().fromJson(pic.getParms(), AIModel.class); // 反序列化字符串
        }
        // The progress dialog carries random functions for type 38; tapping one goes through
        // CodeResultCallback, which opens the secret album login for type 23 and the preview of
        // any other type.
        presenter = new ProgressDialog(this, new CodeResultCallback());
        presenter.setItems(AiTaskLauncher.getInstance().getRandomFunctions(38));
        ((TextView)findViewById(R.id.tv_title)).setText(FeatureUtils.getFeatureTitle(pic.getType()));
        // Display width and height are passed to loadScaledBitmap as the target size for every tab
        // image.
        int screenWidth = DeviceUtils.getDisplayWidth();
        int screenHeight = DeviceUtils.getDisplayHeight();
        tabA = findViewById(R.id.fl_a);
        tabB = findViewById(R.id.fl_b);
        tabC = findViewById(R.id.fl_c);
        tabD = findViewById(R.id.fl_d);
        baseView = findViewById(R.id.baseview);
        regenButton = findViewById(R.id.bt_reser);
        moreButton = findViewById(R.id.bt_more);
        descriptionView = findViewById(R.id.etv);
        regenButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        // Only models titled "自定义" keep the regenerate button and description; the description
        // text is still set below even when its view is hidden.
        if (!"自定义".equals(model.title)){
            regenButton.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
        }
        descriptionView.setText("描述词:" + model.keyWords);
        imageA = findViewById(R.id.touchImageView_a);
        imageB = findViewById(R.id.touchImageView_b);
        imageC = findViewById(R.id.touchImageView_c);
        imageD = findViewById(R.id.touchImageView_d);
        if (pic.getPath() != null) {
            // The record's path holds comma-separated files: for "a.jpg,b.jpg" paths has two
            // entries, bitmapA and bitmapB are loaded, and bitmapC and bitmapD stay null, so tabs
            // C and D report a missing image. Entries beyond the fourth are ignored.
            paths = Arrays.asList(pic.getPath().split(","));
            for (int i = 0; i < paths.size(); i++) {
                if (i == 0){
                    bitmapA = ImageUtils2.loadScaledBitmap(screenWidth,screenHeight,paths.get(i));
                    if (bitmapA != null){
                        imageA.setImageBitmap(bitmapA);
                    }
                }

                if (i == 1){
                    bitmapB = ImageUtils2.loadScaledBitmap(screenWidth,screenHeight,paths.get(i));
                    if (bitmapB != null){
                        imageB.setImageBitmap(bitmapB);
                    }
                }

                if (i == 2){
                    bitmapC = ImageUtils2.loadScaledBitmap(screenWidth,screenHeight,paths.get(i));
                    if (bitmapC != null){
                        imageC.setImageBitmap(bitmapC);
                    }
                }

                if (i == 3){
                    bitmapD = ImageUtils2.loadScaledBitmap(screenWidth,screenHeight,paths.get(i));
                    if (bitmapD != null){
                        imageD.setImageBitmap(bitmapD);
                    }
                }
            }
        }
        findViewById(R.id.bt_save).setOnClickListener(this);
        findViewById(R.id.fl_share).setOnClickListener(this);
        // An empty path string closes the screen; finish() does not return here, so the handler
        // and menu runnable below are still created.
        if (pic.getPath() == null || pic.getPath().isEmpty()) {
            ToastHelper.showToast("未找到图片");
            finish();
        } else {
            // Tab A is the default selection, and the tab, close and delete listeners are
            // registered only when the record has a path.
            tabA.setSelected(true);
            tabB.setSelected(false);
            tabC.setSelected(false);
            tabD.setSelected(false);
            findViewById(R.id.fl_close).setOnClickListener(this);
            findViewById(R.id.fl_delete).setOnClickListener(this);
            tabA.setOnClickListener(this);
            tabB.setOnClickListener(this);
            tabC.setOnClickListener(this);
            tabD.setOnClickListener(this);

        }
        // Built on the main looper, so messages sent to handler run on the UI thread.
        handler = new CartoonPreviewHandler(this, Looper.getMainLooper());
        // Posting to moreButton runs the HistoryPreviewMenuRunnable on the UI thread after the
        // current pass, once the views above are set up.
        moreButton.post(new HistoryPreviewMenuRunnable(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the bitmap references lets the decoded images be collected; the dialog is
        // dismissed so it does not outlive the window.
        bitmapA = null;
        bitmapB = null;
        bitmapC = null;
        bitmapD = null;
        if (this.presenter != null) {
            this.presenter.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the popup whenever the screen leaves the foreground.
        if (this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
        }
    }

    /**
     * Both static accessors return the same base-class mContext of the given activity.
     */
    public static Context getContext(HistoryNewCartoonPreviewActivity activity) {
        return activity.mContext;
    }

    public static Context getActivityContext(HistoryNewCartoonPreviewActivity activity) {
        return activity.mContext;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
