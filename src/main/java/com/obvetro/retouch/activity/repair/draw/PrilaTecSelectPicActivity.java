/*
 * Runs the photo-selection screen for an AI image task, identified by feature id 46 throughout.
 * The template item passed in the intent, and the JSON in its background-type field, decide which
 * tab is shown, which slot a preloaded background fills, and whether a prompt box or hints appear.
 * Taps on a slot record it in selectedMode before the album/camera popup opens. The pick result is
 * sent to a crop screen, and a result with request code 1002 fills that slot through pendingPath
 * and setImageBitmap. Starting validates the slots and the account, writes the picked images to
 * outputPath, and submits one of two background jobs.
 */
package com.obvetro.retouch.activity.repair.draw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;

import app.dialog.ProgressDialog2;
import app.dialog.SelectPicPopup;

import app.mvp.BasePresenter;

import app.task.EmptyPageC;

import app.push.job.NetworkUtil;

import app.prilatec.SelectPicFinisher;
import app.prilatec.SelectPicHandler;
import app.prilatec.SelectPicImageProcessor;
import app.prilatec.SelectPicTabListener;
import app.prilatec.SelectPicProgressCallback;
import app.prilatec.VideoDownloadCallback;

import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.UserHelper;

import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.HomeDataProvider;
import app.util.ImageUtils2;
import app.util.SharedPrefsHelper;

import com.google.android.material.tabs.TabLayout;
import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import download.DownloadTask;
import download.FileInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PrilaTecSelectPicActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * Shared zero used as the default for selectedMode, diamonds and editMode, as the camera id
     * extra, and as the draw offsets on the composed canvas.
     */
    public static final int initialIndex = 0;
    /**
     * Path carried from onActivityResult or showPreview into setImageBitmap, which copies it into
     * leftPath, rightPath or morePath according to selectedMode.
     */
    public String pendingPath;
    public SelectPicHandler uiHandler;
    public SelectPicPopup picSelector;
    public NewPrilaTecModelItem modelItem;
    public int stateFlag = 0;
    /**
     * Target slot for the next image: 0 is left, 1 is right, 2 is the single group slot. It also
     * picks the fixed-ratio crop in onActivityResult when modelType is 1.
     */
    public int selectedMode = initialIndex;
    /**
     * Cached balance, refreshed in onStart, never below zero, and compared with the template cost
     * in startRepair.
     */
    public int diamonds = initialIndex;
    public Paint paint;
    /**
     * File handed to AiTaskLauncher. startRepair sets it either to a new composed file or to
     * morePath itself.
     */
    public String outputPath = "";
    public TextView titleView;
    public TextView diamondView;
    public TextView countView;
    /**
     * Read from the "BACK" extra. startRepair uses it to choose SelectPicImageProcessor or
     * SelectPicFinisher.
     */
    public boolean fromBack = false;
    /**
     * Read from the "model" key of the template JSON. It stays 3 (the group-photo tab only) when
     * the key is absent or parsing fails.
     */
    public int modelType = 3;
    public int editMode = initialIndex;
    /**
     * Crop aspect for the right slot when modelType is 1. It defaults to 9:16 and is replaced from
     * the template's people-image ratio in initViews.
     */
    public float ratioWidth = 9f;
    public float ratioHeight = 16f;
    /**
     * Slot paths are null until first filled, and set to "" when a slot is cleared. startRepair
     * rejects both.
     */
    public String leftPath;
    public String rightPath;
    public String morePath;

    public TabLayout tabLayout;
    public ConstraintLayout tabContainer;
    public ConstraintLayout editLayout;
    public LinearLayout hintLayout;
    public LinearLayout hintLayout2;
    public ConstraintLayout hintContainer;
    public ConstraintLayout hintContainer2;
    public EditText promptEdit;
    public ConstraintLayout singleLayout;
    public ConstraintLayout moreLayout;
    public ConstraintLayout selectLeftLayout;
    public ConstraintLayout selectRightLayout;
    public ConstraintLayout selectMoreLayout;
    public ImageView leftImage;
    public ImageView leftCloseImage;
    public ImageView rightImage;
    public ImageView rightCloseImage;
    public ImageView moreImage;
    public ImageView moreCloseImage;
    public DownloadTask downloadTask;

    /**
     * Reads the prompt text, outputPath and the template's name, cost and duration at call time,
     * so outputPath must already hold the written image. Progress is reported to
     * SelectPicProgressCallback, which receives this activity.
     */
    public static void startPrilaTecTask(PrilaTecSelectPicActivity activity) {
        AiTaskLauncher.getInstance().startTask(activity, activity.promptEdit.getText().toString(), activity.outputPath, "",
                AppState.maxSize, null, 46, "时光绘影", activity.modelItem.getModelName(),
                activity.modelItem.getCostPoints(), "", "", activity.modelItem.getDuration(), false, "", false,
                new SelectPicProgressCallback(activity));
    }

    @Override
    public final void initViews() {
        // Loads the random function list for feature 46 into the activity helper, whose show and
        // dismiss bracket the work in startRepair.
        activityHelper.setItems(AiTaskLauncher.getInstance().getRandomFunctions(46));
        uiHandler = new SelectPicHandler(this, Looper.getMainLooper());
        new ProgressDialog2(this, "数据加载中，请稍后...", false, false);
        // Without a template the screen finishes and returns before any view lookup. All later
        // code therefore assumes modelItem is non-null.
        modelItem = (NewPrilaTecModelItem) getIntent().getSerializableExtra("EXTRA_PIC_BEAN");
        if (modelItem == null) {
            ToastHelper.showToast("模板加载失败，请重新尝试~");
            finish();
            return;
        } else {
            try {
                // Example: {"model":1,"edit":2} gives modelType 1 and editMode 2. Missing keys
                // fall back to 3 and 0. A JSONException is swallowed, leaving the defaults.
                JSONObject jsonObject = new JSONObject(modelItem.getBackgroundImagType());
                modelType = jsonObject.optInt("model", 3);
                editMode = jsonObject.optInt("edit", 0);
            } catch (JSONException e) {
            }
        }

        fromBack = getIntent().getBooleanExtra("BACK", false);

        // The top-right and history buttons are not used on this screen.
        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);
        findViewById(R.id.ctl_top_history).setVisibility(View.GONE);

        titleView = findViewById(R.id.tv_title);
        diamondView = findViewById(R.id.tv_diamond);
        countView = findViewById(R.id.tv_count);

        titleView.setText(FeatureUtils.getFeatureTitle(46));

        tabLayout = findViewById(R.id.tablayout);

        tabContainer = findViewById(R.id.cl_tab);
        editLayout = findViewById(R.id.cl_edit);
        hintLayout = findViewById(R.id.ll_hint);
        hintContainer = findViewById(R.id.cl_hint);
        hintLayout2 = findViewById(R.id.ll_hint2);
        hintContainer2 = findViewById(R.id.cl_hint2);
        promptEdit = findViewById(R.id.et_prompt);
        singleLayout = findViewById(R.id.cl_single);
        moreLayout = findViewById(R.id.cl_more);
        leftImage = findViewById(R.id.img_select_left);
        leftCloseImage = findViewById(R.id.img_left_close);
        rightImage = findViewById(R.id.img_select_right);
        rightCloseImage = findViewById(R.id.img_right_close);
        moreImage = findViewById(R.id.img_select_more);
        moreCloseImage = findViewById(R.id.img_more_close);
        selectLeftLayout = findViewById(R.id.cl_select_left);
        selectRightLayout = findViewById(R.id.cl_select_right);
        selectMoreLayout = findViewById(R.id.cl_select_more);

        // Slot areas and their close icons all route to onClick, which tells them apart by view
        // id.
        selectLeftLayout.setOnClickListener(this);
        selectRightLayout.setOnClickListener(this);
        selectMoreLayout.setOnClickListener(this);
        leftCloseImage.setOnClickListener(this);
        rightCloseImage.setOnClickListener(this);
        moreCloseImage.setOnClickListener(this);


        findViewById(R.id.cl_start).setOnClickListener(this);
        findViewById(R.id.ctl_share).setOnClickListener(this);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);


        countView.setText(modelItem.getCostPoints() + "");
        // The popup's album, camera and cancel buttons also call onClick, handled by the
        // tv_alumselect, tv_camera and tv_cancel cases.
        this.picSelector = new SelectPicPopup(this);
        this.picSelector.setClickListeners(this);
        // Tab index 0 needs two single photos (left and right slots). Index 1 needs one group
        // photo (the more slot). startRepair branches on getSelectedTabPosition with the same
        // indices.
        String[] tabs = {"两张单人照", " 单张合照 "};
        TabLayout.Tab pictab;
        for (int i = 0; i < tabs.length; i++) {
            pictab = this.tabLayout.newTab();
            View tabContent = LayoutInflater.from(this).inflate(R.layout.tab_time_draw_select_pic, null, false);
            TextView title = tabContent.findViewById(R.id.tv_title);
            ConstraintLayout cl_content = tabContent.findViewById(R.id.cl_content);

            // The first tab gets the left-rounded background and every later tab the right one.
            if (i == 0) {
                cl_content.setBackgroundResource(R.drawable.bg_tab_torvara_left);
            } else {
                cl_content.setBackgroundResource(R.drawable.bg_tab_torvara_right);
            }

            title.setText(tabs[i]);

            // dpToPx already converts to pixels, so the size is given in COMPLEX_UNIT_PX to avoid
            // scaling it twice.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(15));
            title.setTypeface(Typeface.DEFAULT_BOLD);

            pictab.setCustomView(tabContent);
            this.tabLayout.addTab(pictab);

        }
        tabLayout.addOnTabSelectedListener(new SelectPicTabListener(this));

        // Model 0 shows the tabs and lets the user choose. Models 1 and 2 hide them and force the
        // two-photo tab. Model 3 hides them and forces the group tab. Any other value leaves the
        // tab bar as laid out.
        switch (modelType) {
            case 0:
                tabContainer.setVisibility(View.VISIBLE);
                break;
            case 1:
                // selectedMode 0 here makes the preloaded background below land in the left slot.
                // Model 2 sets 1, so it lands in the right slot instead.
                selectedMode = 0;
                tabContainer.setVisibility(View.GONE);
                tabLayout.selectTab(tabLayout.getTabAt(0), true);

                // Example: "3:4" gives width 3, height 4. A single value "2" gives width 1, height
                // 0.5. A non-numeric part on either side keeps the 9:16 default.
                if (!modelItem.getPeopleImageRatio().isEmpty()) {
                    String arr1 = modelItem.getPeopleImageRatio();
                    String[] arr2 = arr1.split(":");
                    if (arr2.length > 0) {
                        if (arr2.length >= 2) {
                            if (HomeDataProvider.isInteger(arr2[0]) || HomeDataProvider.isFloat(arr2[0])) {
                                if (HomeDataProvider.isInteger(arr2[1]) || HomeDataProvider.isFloat(arr2[1])) {
                                    ratioWidth = HomeDataProvider.isInteger(arr2[0]) ? Integer.parseInt(arr2[0]) : Float.parseFloat(arr2[0]);
                                    ratioHeight = HomeDataProvider.isInteger(arr2[1]) ? Integer.parseInt(arr2[1]) : Float.parseFloat(arr2[1]);
                                }
                            }
                        } else {
                            if (HomeDataProvider.isInteger(arr2[0]) || HomeDataProvider.isFloat(arr2[0])) {
                                ratioWidth = 1;
                                ratioHeight = 1f / (HomeDataProvider.isInteger(arr2[0]) ? Integer.parseInt(arr2[0]) : Float.parseFloat(arr2[0]));
                            }
                        }
                    }
                }
                if (!modelItem.getBackgroundImageUrl().isEmpty()) {
                    // The cached name is the URL's last segment, including its leading slash. The
                    // file is stored under the time_draw_pic app directory.
                    String picName = modelItem.getBackgroundImageUrl().substring(modelItem.getBackgroundImageUrl().lastIndexOf("/"));
                    File picFile = new File(FileUtils.getExternalAppDir("time_draw_pic"), picName);
                    // A non-empty cached copy is shown at once. Otherwise it is downloaded, and
                    // VideoDownloadCallback receives the same file and URL.
                    if (picFile.exists() && picFile.length() > 0) {
                        showPreview(picFile.getAbsolutePath());
                    } else {
                        downloadBackground(picFile, modelItem.getBackgroundImageUrl());
                    }
                }
                break;
            case 2:
                selectedMode = 1;
                tabContainer.setVisibility(View.GONE);
                tabLayout.selectTab(tabLayout.getTabAt(0), true);
                if (!modelItem.getBackgroundImageUrl().isEmpty()) {
                    String picName = modelItem.getBackgroundImageUrl().substring(modelItem.getBackgroundImageUrl().lastIndexOf("/"));
                    File picFile = new File(FileUtils.getExternalAppDir("time_draw_pic"), picName);
                    if (picFile.exists() && picFile.length() > 0) {
                        showPreview(picFile.getAbsolutePath());
                    } else {
                        downloadBackground(picFile, modelItem.getBackgroundImageUrl());
                    }
                }
                break;
            case 3:
                tabContainer.setVisibility(View.GONE);
                tabLayout.selectTab(tabLayout.getTabAt(1), true);
                break;
        }

        // Edit mode 0 hides both the prompt box and the hints, 1 shows only the prompt box, and 2
        // shows only the hint rows. Other values leave the layout defaults.
        switch (editMode) {
            case 0:
                editLayout.setVisibility(View.GONE);
                hintLayout.setVisibility(View.GONE);
                hintContainer.setVisibility(View.GONE);
                hintLayout2.setVisibility(View.GONE);
                hintContainer2.setVisibility(View.GONE);
                break;
            case 1:
                editLayout.setVisibility(View.VISIBLE);
                hintLayout.setVisibility(View.GONE);
                hintContainer.setVisibility(View.GONE);
                hintLayout2.setVisibility(View.GONE);
                hintContainer2.setVisibility(View.GONE);
                break;
            case 2:
                editLayout.setVisibility(View.GONE);
                hintLayout.setVisibility(View.VISIBLE);
                hintContainer.setVisibility(View.VISIBLE);
                hintLayout2.setVisibility(View.VISIBLE);
                hintContainer2.setVisibility(View.VISIBLE);
                break;
        }

        // Prefills the prompt that startPrilaTecTask later reads back from this field.
        promptEdit.setText(modelItem.getPrompt());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_time_draw_select_pic;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new EmptyPageC(1);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_alumselect:
                // VipText.counter is set to 0 for the album path and 1 for the camera path before
                // the popup closes.
                VipText.counter = 0;
                if (picSelector != null) {
                    picSelector.dismiss();
                }
                Intent intent = new Intent();
                intent.setClass(this, AlbumActivity.class);
                intent.putExtra("selectCount", 0);
                intent.putExtra("only_restore", true);
                // Request code 1000 is matched in onActivityResult, which reads the "single_path"
                // extra.
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_camera:
                VipText.counter = 1;
                if (picSelector != null) {
                    picSelector.dismiss();
                }
                Intent intent1 = new Intent(this, CameraActivity.class);
                intent1.putExtra("extra_camera_id", initialIndex);
                intent1.putExtra("extra_show_outline", false);
                intent1.putExtra("extra_show_type", 1);
                // Request code 1001 is matched in onActivityResult, which reads the "path" extra.
                startActivityForResult(intent1, 1001);
                break;
            case R.id.tv_cancel:
                if (picSelector != null) {
                    picSelector.dismiss();
                }
                break;
            case R.id.ctl_top_left:
                finish();
                break;
            case R.id.ctl_share:
                Intent intentShare = new Intent(this, DiaMondsActivity.class);
                intentShare.putExtra("order_from", "TIME_DRAW");
                startActivity(intentShare);
                break;
            case R.id.cl_start:
                this.clickEvent(46);
                // When the check passes, the terms dialog must be confirmed first. Confirming
                // stores false under the same key and then starts. Cancelling does nothing.
                if (FeatureUtils.isOppoEnabled("TIME_DRAW_FIRST_HINT")) {
                    FeatureUtils.showAiTermsDialog(this, new ConfirmCallback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            SharedPrefsHelper.putValue(false, "TIME_DRAW_FIRST_HINT");
                            startRepair();
                        }
                    });
                } else {
                    startRepair();
                }
                break;
            case R.id.cl_select_left:
                // Recording the slot before opening the popup is what routes the later crop result
                // into this slot.
                selectedMode = 0;
                this.picSelector.show(view);
                break;
            case R.id.cl_select_right:
                selectedMode = 1;
                this.picSelector.show(view);
                break;
            case R.id.cl_select_more:
                selectedMode = 2;
                this.picSelector.show(view);
                break;
            case R.id.img_left_close: {
                // The drawable is detached before its bitmap is recycled, so the view never draws
                // a recycled bitmap. Clearing the path makes startRepair refuse to run until the
                // slot is refilled.
                Drawable drawable = leftImage.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    leftImage.setImageDrawable(null);
                    bitmap.recycle();
                }
                leftPath = "";
                leftImage.setVisibility(View.GONE);
                leftCloseImage.setVisibility(View.GONE);
                selectLeftLayout.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.img_right_close: {
                Drawable drawable = rightImage.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    rightImage.setImageDrawable(null);
                    bitmap.recycle();
                }
                rightPath = "";

                rightImage.setVisibility(View.GONE);
                rightCloseImage.setVisibility(View.GONE);
                selectRightLayout.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.img_more_close: {
                Drawable drawable = moreImage.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    moreImage.setImageDrawable(null);
                    bitmap.recycle();
                }
                morePath = "";
                moreImage.setVisibility(View.GONE);
                moreCloseImage.setVisibility(View.GONE);
                selectMoreLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    public final void refreshDiamondCount() {
        // A negative balance is clamped to 0. The view check covers calls made before initViews
        // has found diamondView.
        diamonds = UserHelper.getCurrentUser().getDiamonds();
        if (diamonds < 0) {
            diamonds = 0;
        }
        if (diamondView != null) {
            ViewHelpers.setTextWithSuffix(new StringBuilder(), diamonds, "", diamondView);
        }
    }

    public final void startRepair() {
        // Checks run in this order: images present, no task running, network, balance, phone. Each
        // failure shows a toast and returns before the progress helper is shown.
        if (tabLayout.getSelectedTabPosition() == 1) {
            if ("".equals(this.morePath) || this.morePath == null) {
                ToastHelper.showToast("请先上传图片");
                return;
            }
        } else {
            if ("".equals(this.leftPath) || this.leftPath == null || "".equals(this.rightPath) || this.rightPath == null) {
                ToastHelper.showToast("请先上传图片");
                return;
            }
        }

        if (VipText.trialActive || VipText.vipActive) {
            ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
            return;
        }

        if (0 == NetworkUtil.getNetworkType()) {
            ToastHelper.showToast("当前无可用网络，请检查网络");
            return;
        }

        // Uses the balance cached at the last onStart. A shortfall also opens the purchase screen
        // with the same order source as the share button.
        if (diamonds < this.modelItem.getCostPoints()) {
            ToastHelper.showToast("时光币不足~");
            Intent intentShare = new Intent(this, DiaMondsActivity.class);
            intentShare.putExtra("order_from", "TIME_DRAW");
            startActivity(intentShare);
            return;
        }

        if (!UserHelper.hasValidPhone()) {
            FeatureUtils.showPermissionDialog(this);
            return;
        }
        activityHelper.show();

        // Two-photo tab: both images are loaded with orientation applied and composed side by side
        // into a new timestamped file under repaired_befor.
        if (tabLayout.getSelectedTabPosition() == 0) {
            File filePath = FileUtils.getExternalAppDir("repaired_befor");
            String fileName = StringHelpers.timeStampedName(new StringBuilder(), ".png");
            File repairedFile = new File(filePath, fileName);
            outputPath = repairedFile.getAbsolutePath();
            Bitmap bitmap1 = ImageUtils2.loadBitmapWithOrientation(leftPath);
            Bitmap bitmap2 = ImageUtils2.loadBitmapWithOrientation(rightPath);
            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
            }
            // 两张图缩放到相同高度后左右拼接
            int maxHeight = Math.max(bitmap1.getHeight(), bitmap2.getHeight());
            // Example: heights 1200 and 900 give ratio 1200/900 ≈ 1.333, passed to scaleBitmap for
            // the 900-high image, and a canvas 1200 high. Equal heights take the else branch with
            // ratio 1.0.
            double ratio = 0;
            if (bitmap1.getHeight() > bitmap2.getHeight()) {
                ratio = (double) bitmap1.getHeight() / (double) bitmap2.getHeight();
                bitmap2 = ImageUtils2.scaleBitmap(bitmap2, (float) (ratio));
            } else {
                ratio = (double) bitmap2.getHeight() / (double) bitmap1.getHeight();
                bitmap1 = ImageUtils2.scaleBitmap(bitmap1, (float) (ratio));
            }

            // Canvas width is the sum of both widths after scaling. The white fill covers any
            // strip the scaled image leaves uncovered.
            Bitmap bitmapAll = Bitmap.createBitmap(bitmap1.getWidth() + bitmap2.getWidth(), maxHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapAll);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap1, initialIndex, initialIndex, paint);
            canvas.drawBitmap(bitmap2, bitmap1.getWidth(), initialIndex, paint);

            boolean saved;
            // Any exception inside the try, including failure to open the file, counts as not
            // saved. The stream is closed either way.
            try (FileOutputStream out = new FileOutputStream(outputPath)) {
                saved = bitmapAll.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                saved = false;
            }
            if (!saved) {
                // The progress helper shown above must be dismissed on this early return, or it
                // stays on screen.
                activityHelper.dismiss();
                ToastHelper.showToast("图片处理失败，请重新尝试~");
                return;
            }
        } else {
            // Group tab: the picked file is re-encoded in place as JPEG at quality 100, and that
            // same path becomes outputPath.
            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(this.morePath);
            outputPath = morePath;
            boolean saved;
            try (FileOutputStream out = new FileOutputStream(outputPath)) {
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                saved = false;
            }
            if (!saved) {
                activityHelper.dismiss();
                ToastHelper.showToast("图片处理失败，请重新尝试~");
                return;
            }
        }


        // Both jobs get this activity and run on the shared TaskExecutor after the image file is
        // written.
        if (fromBack) {
            TaskExecutor.getInstance().submit(new SelectPicImageProcessor(this));
        } else {
            TaskExecutor.getInstance().submit(new SelectPicFinisher(this));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 从相册选择
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String path = data.getStringExtra("single_path");
                if (!TextUtils.isEmpty(path)) {
                    if (modelType == 1) {
                        if (selectedMode == 1) {
                            startFixedCropActivity(path, ratioWidth, ratioHeight);
                        } else {
                            // 跳转对应的裁剪或编辑界面
                            startCropActivity(path, true);
                        }
                    } else {
                        startCropActivity(path, true);
                    }
                }
            }
        }

        //拍照获取
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Camera pick: unlike the album branch, the path is not checked for emptiness
                // before its EXIF rotation is logged and it is cropped.
                String path = data.getStringExtra("path");
                GuideLog.e("旋转角度" + readExifRotation(path));
                if (modelType == 1) {
                    if (selectedMode == 1) {
                        startFixedCropActivity(path, ratioWidth, ratioHeight);
                    } else {
                        // 跳转对应的裁剪或编辑界面
                        startCropActivity(path, true);
                    }
                } else {
                    startCropActivity(path, true);
                }
            }
        }
        // Any OK result with code 1002 carries the final image in "savePath". It is decoded at a
        // size fitted to its slot, then placed by setImageBitmap.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                pendingPath = data.getStringExtra("savePath");
                if (!TextUtils.isEmpty(pendingPath)) {
                    Bitmap bitmap1 = null;
                    if (selectedMode == 2) {
                        // Group slot box: screen width minus 100dp, height 0.65 of that. Example:
                        // 1080px with dpToPx(100) = 300 gives 780×507. Single slots get half the
                        // width minus 50dp at 1.5 times: 540−150 = 390, giving 390×585.
                        int tmpWidth = DeviceUtils.getDisplayWidth() - DeviceUtils.dpToPx(100);
                        int tmpHeight = (int) (tmpWidth * 0.65);
                        bitmap1 = ImageUtils2.loadBitmapFitSize(tmpWidth, tmpHeight, pendingPath);
                    } else {
                        int tmpWidth = DeviceUtils.getDisplayWidth() / 2 - DeviceUtils.dpToPx(50);
                        int tmpHeight = (int) (tmpWidth * 1.5);
                        bitmap1 = ImageUtils2.loadBitmapFitSize(tmpWidth, tmpHeight, pendingPath);
                    }
                    setImageBitmap(bitmap1);
                }
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Refreshing here keeps the balance current after returning from the purchase screen
        // opened by startRepair or the share button.
        refreshDiamondCount();
    }

    /**
     * The target ImageView is resized to the bitmap's pixel size, and its picker area is hidden so
     * the close icon becomes the way to clear it. A selectedMode outside 0–2 changes nothing.
     */
    public final void setImageBitmap(Bitmap bitmap) {
        switch (selectedMode) {
            case 0:
                leftPath = pendingPath;
                leftImage.setImageBitmap(bitmap);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) leftImage.getLayoutParams();
                layoutParams.width = bitmap.getWidth();
                layoutParams.height = bitmap.getHeight();
                leftImage.setLayoutParams(layoutParams);
                leftImage.setVisibility(View.VISIBLE);
                leftCloseImage.setVisibility(View.VISIBLE);
                selectLeftLayout.setVisibility(View.GONE);
                break;
            case 1:
                rightPath = pendingPath;
                rightImage.setImageBitmap(bitmap);
                ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) rightImage.getLayoutParams();
                layoutParams1.width = bitmap.getWidth();
                layoutParams1.height = bitmap.getHeight();
                rightImage.setLayoutParams(layoutParams1);
                rightImage.setVisibility(View.VISIBLE);
                rightCloseImage.setVisibility(View.VISIBLE);
                selectRightLayout.setVisibility(View.GONE);
                break;
            case 2:
                morePath = pendingPath;
                moreImage.setImageBitmap(bitmap);
                ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) moreImage.getLayoutParams();
                layoutParams2.width = bitmap.getWidth();
                layoutParams2.height = bitmap.getHeight();
                moreImage.setLayoutParams(layoutParams2);
                moreImage.setVisibility(View.VISIBLE);
                moreCloseImage.setVisibility(View.VISIBLE);
                selectMoreLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Used for the template's preloaded background. The slot comes from selectedMode as set by the
     * modelType switch, and the box matches the single-slot size from onActivityResult. Exceptions
     * are swallowed, so a failed load leaves the slot empty.
     */
    public final void showPreview(String path) {
        try {
            int tmpWidth = DeviceUtils.getDisplayWidth() / 2 - DeviceUtils.dpToPx(50);
            int tmpHeight = (int) (tmpWidth * 1.5);
            Bitmap bitmap1 = ImageUtils2.loadScaledBitmap(tmpWidth, tmpHeight, path);
            pendingPath = path;
            setImageBitmap(bitmap1);
        } catch (Exception e) {

        }
    }

    /**
     * Each call creates a new DownloadTask for this file and URL, keeps it in downloadTask and
     * starts it. Completion handling belongs to VideoDownloadCallback.
     */
    public final void downloadBackground(File filePath, String url) {
        FileInfo fileInfo = new FileInfo(filePath.getAbsolutePath(), url);
        if (downloadTask != null) {
            downloadTask = null;
        }
        downloadTask = new DownloadTask(fileInfo, new VideoDownloadCallback(this, filePath, url));
        downloadTask.start();
    }

}
