/*
 * Lets the user load a photo, pick a restore function from a two-level menu of titles and
 * functions, and launch the screen that runs it, spending free uses or the user's diamonds where
 * the function is paid. initViews reads the launch extras and any saved selection, binds the
 * views, and calls initView to build the six-title menu; it then selects the stored title in
 * titleAdapter, while the chosen function is read from functionAdapter's list at lastSelected.
 * Photos arrive through onActivityResult: album or camera results go to a crop screen first, and
 * the crop result sets imagePath. A start tap flows through onClick into runRepairTask or
 * openRepairScan, which start RepairRestoreScanActivity with request 1020. imagePath, previewPath,
 * titleId, functionId and the two adapters' lastSelected values are the shared state, and
 * refreshViewState must be called after imagePath changes so the visible layouts match it.
 */
package com.obvetro.retouch.activity.repair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v4.media.TextAndBitmapHelpers;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.CropAddArbitrarilyActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.ManualRepairActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.StrategyNewActivity;
import com.obvetro.retouch.activity.repair.draw.NewPrilaTecModelItem;
import com.obvetro.retouch.activity.repair.restore.RepairRestoreScanActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RestoreFunctionSelectPosition;
import com.obvetro.retouch.model.RestoreHintBean;
import com.obvetro.retouch.model.RestoreTitleBean;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.view.imagezoom.ZoomImageView;

import app.restore.TitleAdapter;
import app.restore.TitleAdapter2;
import app.mvp.BasePresenter;
import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.RemoteParams;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.dialog.CheckConfirmDialog;
import app.dialog.MoreFunctionPopup;
import app.dialog.ProgressDialog2;
import app.dialog.SelectPicPopup;
import app.dialog.TipsDialog;
import app.task.BlankPresenter;
import app.user.FeatureUtils;
import app.user.RepairNavigator;
import app.user.UserHelper;
import app.util.AppPreferences;
import app.util.FileUtils;
import app.util.FitCenterListener;
import app.util.SharedPrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for its own layouts and the picker popup's rows, as the host both
 * menu adapters call back into, and as the listener for MoreFunctionPopup selections.
 */
public class RepairRestoreActivity extends BaseMvpActivity implements MoreFunctionPopup.SelectionListener, TitleAdapter2.TitleListener, TitleAdapter.TitleClickHost, View.OnClickListener {

    public ConstraintLayout shareLayout;
    public ConstraintLayout uploadLayout;
    public ConstraintLayout startLayout;
    public ConstraintLayout editLayout;
    public ConstraintLayout changeLayout;
    public ConstraintLayout topLeftLayout;
    public ConstraintLayout historyLayout;
    public TextView titleText;
    public TextView countText;
    public TextView strengthLabelLeft;
    public TextView strengthLabelRight;
    public TextView hintText;
    public TextView freeTextOne;
    public TextView freeTextTwo;
    public ConstraintLayout emptyHintLayout;
    public ImageView emptyImage;
    public ZoomImageView repairImage;
    public CenterLayoutManager titleLayoutManager;
    public RecyclerView titleRecycler;
    public RecyclerView functionRecycler;
    public CenterLayoutManager functionLayoutManager;
    public TitleAdapter functionAdapter;
    public SeekBar strengthSeekBar;
    /**
     * Strength value forwarded to every scan launch as FACE_SEEK_POSITION; it starts at 0.05 and
     * only the seek bar listener is wired to the bar that adjusts it.
     */
    public double faceSeekPosition = 0.05;
    /**
     * Step id received through EXTRA_STEP_ID; it is passed unchanged to the manual repair,
     * colouring and scan screens.
     */
    public int stepId = 0;
    public boolean restoreHistoryFlag = false;
    public boolean colorHistoryFlag = false;
    public boolean strategyFlag = false;
    public boolean makeFlag = false;
    /**
     * Path of the photo being worked on; null or empty means no photo, which refreshViewState
     * turns into the empty-hint layout with an example image.
     */
    public String imagePath;
    /**
     * Path of the latest result; results from repair screens are written here and then copied into
     * imagePath, and openRepairScan copies it back into imagePath for title 5.
     */
    public String previewPath;
    public ImageView priceIcon;
    /**
     * Id of the selected title; the menu built in initView uses ids 1 to 6, where 5 is the
     * colouring group and 6 the group of other operations that onClick routes to separate screens.
     */
    public int titleId = 1;
    /**
     * Id of the selected function, defaulting to 1; onFunctionSelected keeps it current and
     * refreshViewState falls back to it when the function list cannot supply one.
     */
    public int functionId = 1;
    public TitleAdapter2 titleAdapter;
    /**
     * Diamond price of function 2; the price label shows it and runRepairTask compares it with the
     * user's diamonds, so at the default 20 a user with 15 diamonds is sent to the diamonds page.
     */
    public int costPoints = 20;
    /**
     * Template that function 2 needs; runRepairTask shows a load-failure toast and starts nothing
     * while it is null.
     */
    public NewPrilaTecModelItem motionModel;
    /**
     * Models that function 1 needs; an empty list blocks the start button for title 1 and
     * runRepairTask's function-1 branch, and the list is passed to the scan screen as
     * EXTRA_MAGIC_DATA.
     */
    public ArrayList<AIModel> aiModels = new ArrayList<>();
    /**
     * Set when upload is tapped with no photo under title 5 or 6, so that the crop result (request
     * 2003) presses the start button by itself instead of waiting for another tap.
     */
    public boolean pendingUpload = false;
    /**
     * Set to true wherever titleId and functionId are replaced from a result or a new intent.
     */
    public boolean needsReselect = true;
    /**
     * When true, the next onFunctionSelected clears it and starts the repair at once instead of
     * updating the price label; request 1252 sets it after a function is chosen on the strategy
     * screen.
     */
    public boolean reloadFunction = false;
    /**
     * Grants a single extra run to a user who is neither logged in nor VIP after FREE_MAKE_COUNT
     * reaches the limit; openRepairScan clears it when it launches the scan screen.
     */
    public boolean freeTrialAvailable = true;
    /**
     * Created on first use by onClick or showImagePicker and kept for later taps; its album,
     * camera and cancel rows report back to onClick.
     */
    public SelectPicPopup imagePicker;
    /**
     * Model that function 18 needs; runRepairTask refuses to start function 18 while it is null.
     */
    public AIModel magicProModel;
    public static final int NO_SELECTION = 0;

    @Override
    public final BasePresenter createPresenter() {
        return new BlankPresenter(1);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.act_repair_restore;
    }

    /**
     * Runs once when the activity is created and before any click is possible, so the menus are
     * filled before the user can tap them.
     */
    @Override
    public final void initViews() {
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays while a
        // photo is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        imagePath = getIntent().getStringExtra("extra_current_path");
        strategyFlag = getIntent().getBooleanExtra("IS_STRATEGY",false);
        stepId = getIntent().getIntExtra("EXTRA_STEP_ID", 0);
        restoreHistoryFlag = getIntent().getBooleanExtra("EXTRA_IS_RESTORE_HISTORY", false);
        colorHistoryFlag = getIntent().getBooleanExtra("EXTRA_IS_COLOR_HISTORY", false);
        makeFlag = getIntent().getBooleanExtra("IS_MAKE", false);
        // Without the strategy flag, the last selection kept in AppState is restored; if none is
        // stored, the defaults of title 1 and function 1 stay.
        if (!strategyFlag) {
            RestoreFunctionSelectPosition restoreFunctionSelectPosition = AppState.restoreSelectPosition;
            if (restoreFunctionSelectPosition != null) {
                titleId = restoreFunctionSelectPosition.getTitleId();
                functionId = AppState.restoreSelectPosition.getFunctionId();
            }
        } else {
            // With the strategy flag, -1 marks a missing SELECT_TITLE_ID, and in that case the
            // default ids are kept.
            if (getIntent().getIntExtra("SELECT_TITLE_ID", -1) != -1) {
                titleId = getIntent().getIntExtra("SELECT_TITLE_ID", -1);
                functionId = getIntent().getIntExtra("SELECT_FUNCTION_ID", -1);
            }
        }
        ConstraintLayout repairLayout = (ConstraintLayout) findViewById(R.id.ctl_repair);
        repairImage = (ZoomImageView) findViewById(R.id.iv_repair);
        emptyHintLayout = (ConstraintLayout) findViewById(R.id.cl_empty_hint);
        emptyImage = (ImageView) findViewById(R.id.iv_empty_left);
        ConstraintLayout picLayout = (ConstraintLayout) findViewById(R.id.ctl_repair_pic);
        shareLayout = (ConstraintLayout) findViewById(R.id.ctl_share);
        titleRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        functionRecycler = (RecyclerView) findViewById(R.id.recycler_function);
        startLayout = (ConstraintLayout) findViewById(R.id.cl_start);
        uploadLayout = (ConstraintLayout) findViewById(R.id.cl_upload);
        editLayout = (ConstraintLayout) findViewById(R.id.cl_edit);
        changeLayout = (ConstraintLayout) findViewById(R.id.cl_change);
        historyLayout = (ConstraintLayout) findViewById(R.id.ctl_top_history);
        topLeftLayout = (ConstraintLayout) findViewById(R.id.ctl_top_left);
        priceIcon = (ImageView) findViewById(R.id.img_priceLeft);
        countText = (TextView) findViewById(R.id.tv_count);
        startLayout.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        changeLayout.setOnClickListener(this);
        topLeftLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        strengthLabelLeft = (TextView) findViewById(R.id.tv_seek1);
        strengthLabelRight = (TextView) findViewById(R.id.tv_seek2);
        hintText = (TextView) findViewById(R.id.tv_des);
        freeTextOne = (TextView) findViewById(R.id.tv_free1);
        freeTextTwo = (TextView) findViewById(R.id.tv_free2);
        strengthSeekBar = (SeekBar) findViewById(R.id.seekBar);
        // The seek bar is used only by function 5; onFunctionSelected shows or hides it together
        // with its two labels.
        strengthSeekBar.setOnSeekBarChangeListener(new StrengthSeekListener(this));
        // initView must come after the findViewById calls because it uses titleRecycler,
        // functionRecycler, repairImage and the layouts that refreshViewState toggles.
        initView();
        new ProgressDialog2(this, "准备中...", false, true);
        // The template loading is handed to TaskExecutor so it does not run inline on this call.
        TaskExecutor.getInstance().submit(new RestoreTemplateLoader(this));
        // Must follow initView, because the search walks titleAdapter.titles, which is empty until
        // initView fills it.
        selectCurrentTitle();
    }

    /**
     * Works on the bitmap currently shown rather than on imagePath, so any edit already displayed
     * is what gets saved and passed on.
     */
    public final void openManualRepair() {
        Drawable drawable = repairImage.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                // The copy is written as a full-quality JPEG under a time-stamped name in the
                // app's repaired directory, giving each call its own file.
                String savePath = new File(FileUtils.getExternalAppDir("repaired"), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmapDrawable.getBitmap(), savePath);
                Intent intent = new Intent(this, ManualRepairActivity.class);
                intent.putExtra("savePath", savePath);
                intent.putExtra("EXTRA_STEP_ID", stepId);
                // Request 1000 brings back PREVIEWPATH, which onActivityResult shows as the new
                // photo.
                startActivityForResult(intent, 1000);
                return;
            }
        }
        // Reached when no bitmap is displayed, for example after onNewIntent cleared the drawable.
        ToastHelper.showToast("请先上传图片");
    }

    /**
     * Finds the list index whose title id equals titleId; with titleId 3 and the six titles from
     * initView it picks index 2. If no title matches, the adapter keeps its current selection.
     */
    public final void selectCurrentTitle() {
        int targetId = titleId;
        for (int i = 0; i < titleAdapter.titles.size(); i++) {
            if (targetId == titleAdapter.titles.get(i).getId()) {
                // Both positions are set so that the adapter and later reads of lastSelected, such
                // as in runRepairTask and openRepairScan, agree on the selected title.
                titleAdapter.selectedPosition = i;
                titleAdapter.lastSelected = i;
                titleAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * With a photo, the image, start, edit and change controls show and the upload control and
     * empty hint hide; without one the reverse holds and an example image is loaded.
     */
    public final void refreshViewState() {
        boolean hasImage = !TextUtils.isEmpty(imagePath);
        repairImage.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        emptyHintLayout.setVisibility(hasImage ? View.GONE : View.VISIBLE);
        startLayout.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        uploadLayout.setVisibility(hasImage ? View.GONE : View.VISIBLE);
        editLayout.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        changeLayout.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        int currentFunctionId = functionId;
        if (!hasImage) {
            // The function at the adapter's lastSelected wins over functionId, but only when the
            // list is non-empty and the index is within its size, so an empty or shorter list
            // never throws here.
            if (functionAdapter != null && !functionAdapter.functions.isEmpty() && functionAdapter.lastSelected < functionAdapter.functions.size()) {
                currentFunctionId = functionAdapter.functions.get(functionAdapter.lastSelected).getFunctionId();
            }
            showExampleImage(currentFunctionId);
        }
    }

    /**
     * Maps a function id to its bundled example image; ids 5 and 6 share one image, and 18 or any
     * id not listed uses the default example.
     */
    public final void showExampleImage(int funcId) {
        // Returns quietly when the empty-state view is not yet bound.
        if (emptyImage == null) {
            return;
        }
        int resId = R.mipmap.magic_restore_example;
        switch (funcId) {
            case 1: resId = R.mipmap.restore_portrait; break;
            case 2: resId = R.mipmap.ai_motion_restore_pop; break;
            case 3: resId = R.mipmap.general2_restore_example; break;
            case 4: resId = R.mipmap.general1_restore_example; break;
            case 5:
            case 6: resId = R.mipmap.depth_restore_example; break;
            case 7: resId = R.mipmap.slight_restore_example; break;
            case 8: resId = R.mipmap.automatic2_restore_example; break;
            case 9: resId = R.mipmap.automatic1_restore_example; break;
            case 10: resId = R.mipmap.crease_example; break;
            case 11: resId = R.mipmap.torvara_function_example; break;
            case 12: resId = R.mipmap.change_bg_function_example; break;
            case 13: resId = R.mipmap.amp_function_example; break;
            case 14: resId = R.mipmap.motion_photo_function_example; break;
            case 15: resId = R.mipmap.color1_function_example; break;
            case 16: resId = R.mipmap.color2_function_example; break;
            case 17: resId = R.mipmap.color3_function_example; break;
            default: resId = R.mipmap.magic_restore_example; break;
        }
        // The same CenterInside transform is applied to plain bitmaps and, through
        // WebpDrawableTransformation, to animated WebP drawables, so either kind of example is
        // scaled the same way.
        CenterInside inside = new CenterInside();
        Glide.with((Context) this).load(Integer.valueOf(resId)).optionalTransform(inside)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(inside))
                .addListener(new FitCenterListener(emptyImage)).into(emptyImage);
    }

    /**
     * Rebuilds the whole menu and new adapters each time it runs, which discards any selection
     * held by the old adapters; onNewIntent relies on this when a new photo arrives.
     */
    public final void initView() {
        // Resets previewPath so it starts from the photo passed in rather than an earlier result.
        previewPath = imagePath;
        titleText.setText("照片修复");
        titleLayoutManager = new CenterLayoutManager();
        functionLayoutManager = new CenterLayoutManager();
        HashMap<String, Integer> spaceConfig = new HashMap<>();
        spaceConfig.put("bottom_decoration", 20);
        spaceConfig.put("left_decoration", 30);
        spaceConfig.put("right_decoration", 30);
        titleRecycler.setLayoutManager(titleLayoutManager);
        titleAdapter = new TitleAdapter2(this, this, titleLayoutManager, titleRecycler);
        titleRecycler.setAdapter(titleAdapter);
        ArrayList<RestoreTitleBean> titles = new ArrayList<>();
        RestoreTitleBean titleSuper = new RestoreTitleBean();
        titleSuper.setTitle("高级修复");
        titleSuper.setId(1);
        titleSuper.setDefaultChildId(1);
        ArrayList<RestoreTitleBean.FunctionBean> functions = new ArrayList<>();
        RestoreTitleBean.FunctionBean magicBean = new RestoreTitleBean.FunctionBean();
        // Function 1 is listed only when AppState.hdSwitch is 1 and function 18 only when
        // AppState.hdProSwitch is 1; with both off, the first title holds function 2 alone.
        if (AppState.hdSwitch == 1) {
            magicBean.setName("人像原生Pro");
            magicBean.setPic_path("https://assets.example/restore/pic_make/restore_portrait.jpg");
            magicBean.setIcon(R.drawable.repair_magic);
            magicBean.setFunctionId(1);
            // Badge text is set only when AppState.subscript is present; otherwise each function
            // keeps its default badge.
            if (AppState.subscript != null) {
                magicBean.setSubscript(AppState.subscript.getMagic());
            }
            functions.add(magicBean);
        }
        if (AppState.hdProSwitch == 1) {
            RestoreTitleBean.FunctionBean magicProBean = new RestoreTitleBean.FunctionBean();
            magicProBean.setName("高清修复Pro");
            magicProBean.setPic_path("https://assets.example/restore/pic_make/magic_restre_pro.jpg");
            magicProBean.setIcon(R.drawable.repair_magic_pro);
            magicProBean.setFunctionId(18);
            if (AppState.subscript != null) {
                magicProBean.setSubscript(AppState.subscript.getRepair_magic_pro());
            }
            functions.add(magicProBean);
        }
        RestoreTitleBean.FunctionBean torvaRaBean = new RestoreTitleBean.FunctionBean();
        torvaRaBean.setName("动态修复");
        torvaRaBean.setPic_path("https://assets.example/restore/pic_make/ai_motion_restre.webp");
        torvaRaBean.setIcon(R.drawable.repair_torvara);
        torvaRaBean.setFunctionId(2);
        if (AppState.subscript != null) {
            torvaRaBean.setSubscript(AppState.subscript.getTorvara());
        }
        functions.add(torvaRaBean);
        titleSuper.setFunctionBeans(functions);
        titles.add(titleSuper);
        RestoreTitleBean titleBasic = new RestoreTitleBean();
        titleBasic.setTitle("基础修复");
        titleBasic.setId(2);
        // The default child id names the function preferred when its title is chosen; title 2
        // points to function 3, its first entry.
        titleBasic.setDefaultChildId(3);
        ArrayList<RestoreTitleBean.FunctionBean> functionsBasic = new ArrayList<>();
        RestoreTitleBean.FunctionBean generalRepair2 = new RestoreTitleBean.FunctionBean();
        generalRepair2.setName("柔和修复");
        generalRepair2.setPic_path("https://assets.example/restore/pic_make/general2_restre.png");
        generalRepair2.setIcon(R.drawable.repair_general_repair2);
        generalRepair2.setFunctionId(3);
        if (AppState.subscript != null) {
            generalRepair2.setSubscript(AppState.subscript.getGeneral_repair2());
        }
        functionsBasic.add(generalRepair2);
        RestoreTitleBean.FunctionBean generalRepair1 = new RestoreTitleBean.FunctionBean();
        generalRepair1.setName("强效修复");
        generalRepair1.setPic_path("https://assets.example/restore/pic_make/general1_restre.png");
        generalRepair1.setIcon(R.drawable.repair_general_repair1);
        generalRepair1.setFunctionId(4);
        if (AppState.subscript != null) {
            generalRepair1.setSubscript(AppState.subscript.getGeneral_repair1());
        }
        functionsBasic.add(generalRepair1);
        titleBasic.setFunctionBeans(functionsBasic);
        titles.add(titleBasic);
        RestoreTitleBean titleDepth = new RestoreTitleBean();
        titleDepth.setTitle("脸部精修");
        titleDepth.setId(3);
        // Title 3 holds functions 6 and 7 and defaults to 6; function 5, which shows the strength
        // bar, is not in any list built here.
        titleDepth.setDefaultChildId(6);
        ArrayList<RestoreTitleBean.FunctionBean> functionsDepth = new ArrayList<>();
        RestoreTitleBean.FunctionBean faceDepth = new RestoreTitleBean.FunctionBean();
        faceDepth.setName("深度强修");
        faceDepth.setPic_path("https://assets.example/restore/pic_make/depth_restore.png");
        faceDepth.setIcon(R.drawable.repair_face_depth);
        faceDepth.setFunctionId(6);
        if (AppState.subscript != null) {
            faceDepth.setSubscript(AppState.subscript.getFace_depth());
        }
        functionsDepth.add(faceDepth);
        RestoreTitleBean.FunctionBean faceSlight = new RestoreTitleBean.FunctionBean();
        faceSlight.setName("轻度微修");
        faceSlight.setPic_path("https://assets.example/restore/pic_make/slight_restore.png");
        faceSlight.setIcon(R.drawable.repair_face_slight);
        faceSlight.setFunctionId(7);
        if (AppState.subscript != null) {
            faceSlight.setSubscript(AppState.subscript.getFace_slight());
        }
        functionsDepth.add(faceSlight);
        titleDepth.setFunctionBeans(functionsDepth);
        titles.add(titleDepth);
        RestoreTitleBean titleCrease = new RestoreTitleBean();
        titleCrease.setTitle("划痕专修");
        titleCrease.setId(4);
        // Title 4 defaults to function 9; its function 10 is the manual repair that openRepairScan
        // sends to the tips dialog or ManualRepairActivity instead of the scan screen.
        titleCrease.setDefaultChildId(9);
        ArrayList<RestoreTitleBean.FunctionBean> functionsCrease = new ArrayList<>();
        RestoreTitleBean.FunctionBean autoRepair1 = new RestoreTitleBean.FunctionBean();
        autoRepair1.setName("智能浅修");
        autoRepair1.setPic_path("https://assets.example/restore/pic_make/automatic_repair1_restore.png");
        autoRepair1.setIcon(R.drawable.repair_automatic_repair1);
        autoRepair1.setFunctionId(8);
        if (AppState.subscript != null) {
            autoRepair1.setSubscript(AppState.subscript.getAutomatic_repair1());
        }
        functionsCrease.add(autoRepair1);
        RestoreTitleBean.FunctionBean autoRepair2 = new RestoreTitleBean.FunctionBean();
        autoRepair2.setName("智能深修");
        autoRepair2.setPic_path("https://assets.example/restore/pic_make/automatic_repair2_restore.png");
        autoRepair2.setIcon(R.drawable.repair_automatic_repair2);
        autoRepair2.setFunctionId(9);
        if (AppState.subscript != null) {
            autoRepair2.setSubscript(AppState.subscript.getAutomatic_repair2());
        }
        functionsCrease.add(autoRepair2);
        RestoreTitleBean.FunctionBean creaseRepair = new RestoreTitleBean.FunctionBean();
        creaseRepair.setName("手动修复");
        creaseRepair.setPic_path("https://assets.example/restore/pic_make/crease_repair_restore.png");
        creaseRepair.setIcon(R.drawable.repair_crease);
        creaseRepair.setFunctionId(10);
        if (AppState.subscript != null) {
            creaseRepair.setSubscript(AppState.subscript.getCrease());
        }
        functionsCrease.add(creaseRepair);
        titleCrease.setFunctionBeans(functionsCrease);
        titles.add(titleCrease);
        // Titles 5 and 6 get no picture path, badge or default child id, unlike titles 1 to 4.
        RestoreTitleBean titleColor = new RestoreTitleBean();
        titleColor.setTitle("照片上色");
        titleColor.setId(5);
        ArrayList<RestoreTitleBean.FunctionBean> functionsColor = new ArrayList<>();
        RestoreTitleBean.FunctionBean smartColor = new RestoreTitleBean.FunctionBean();
        smartColor.setName("智能上色");
        smartColor.setIcon(R.mipmap.intelligent_color_icon);
        smartColor.setFunctionId(15);
        functionsColor.add(smartColor);
        RestoreTitleBean.FunctionBean magicColor = new RestoreTitleBean.FunctionBean();
        magicColor.setName("魔法上色");
        magicColor.setIcon(R.mipmap.magic_color_icon);
        magicColor.setFunctionId(16);
        functionsColor.add(magicColor);
        RestoreTitleBean.FunctionBean partialColor = new RestoreTitleBean.FunctionBean();
        partialColor.setName("局部上色");
        partialColor.setIcon(R.mipmap.partial_color_icon);
        partialColor.setFunctionId(17);
        functionsColor.add(partialColor);
        titleColor.setFunctionBeans(functionsColor);
        titles.add(titleColor);
        // Functions 11 to 14 of this title never reach runRepairTask; onClick hands each straight
        // to its own screen.
        RestoreTitleBean titleOther = new RestoreTitleBean();
        titleOther.setTitle("更多操作");
        titleOther.setId(6);
        ArrayList<RestoreTitleBean.FunctionBean> functionsOther = new ArrayList<>();
        RestoreTitleBean.FunctionBean aiVideo = new RestoreTitleBean.FunctionBean();
        aiVideo.setName("AI视频");
        aiVideo.setIcon(R.mipmap.preview_torvara_icon);
        aiVideo.setFunctionId(11);
        functionsOther.add(aiVideo);
        RestoreTitleBean.FunctionBean changeBg = new RestoreTitleBean.FunctionBean();
        changeBg.setName("换背景");
        changeBg.setIcon(R.mipmap.icon_change_bg);
        changeBg.setFunctionId(12);
        functionsOther.add(changeBg);
        RestoreTitleBean.FunctionBean ampLoss = new RestoreTitleBean.FunctionBean();
        ampLoss.setName("无损放大");
        ampLoss.setIcon(R.mipmap.icon_amp);
        ampLoss.setFunctionId(13);
        functionsOther.add(ampLoss);
        RestoreTitleBean.FunctionBean movingPhoto = new RestoreTitleBean.FunctionBean();
        movingPhoto.setName("动态照片");
        movingPhoto.setIcon(R.mipmap.icon_moting_photo);
        movingPhoto.setFunctionId(14);
        functionsOther.add(movingPhoto);
        titleOther.setFunctionBeans(functionsOther);
        titles.add(titleOther);
        // The list is assigned before notifyDataSetChanged so the redraw reads the new titles.
        this.titleAdapter.titles = titles;
        this.titleAdapter.notifyDataSetChanged();

        functionRecycler.setLayoutManager(functionLayoutManager);
        // The function adapter is created empty here; its list is what lastSelected indexes into
        // in runRepairTask and openRepairScan.
        functionAdapter = new TitleAdapter(this, this, functionLayoutManager, functionRecycler);
        functionRecycler.setAdapter(functionAdapter);
        if (!TextUtils.isEmpty(imagePath)) {
            // A photo given at launch is decoded at bounds of 1000 by 1000, smaller than the 3000
            // by 4000 bounds used for repair results.
            Bitmap bmp = TextAndBitmapHelpers.decodeScaledBitmap(imagePath, 1000, 1000);
            repairImage.setImageBitmap(bmp);
        }
        refreshViewState();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Handles every screen started from here: 2001 album, 2002 camera, 2003 crop after picking,
     * 1000 manual repair, 1252 strategy screen, 1003 crop from the edit button, and 1002 and 10002
     * other results. Request 1020 from the scan screen has no case and only triggers the refresh
     * at the end.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2001:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The album returns its choice in single_path while the camera uses path; both
                    // go through the crop screen before becoming imagePath.
                    String path = data.getStringExtra("single_path");
                    if (!TextUtils.isEmpty(path)) {
                        openCropBeforeRepair(path);
                    }
                }
                break;
            case 2002:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String path = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(path)) {
                        openCropBeforeRepair(path);
                    }
                }
                break;
            case 2003:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String newPath = data.getStringExtra("savePath");
                    if (!TextUtils.isEmpty(newPath)) {
                        imagePath = newPath;
                        previewPath = newPath;
                        Bitmap bmp = TextAndBitmapHelpers.decodeScaledBitmap(newPath, 1000, 1000);
                        repairImage.setImageBitmap(bmp);
                        // Starting on the user's behalf returns early, so the refresh at the end
                        // is skipped; refreshViewState is called first so the start button is
                        // visible when performClick runs.
                        if (pendingUpload) {
                            pendingUpload = false;
                            refreshViewState();
                            startLayout.performClick();
                            return;
                        }
                    }
                }
                break;
            case 1000:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // If PREVIEWPATH is missing, previewPath keeps its previous value and
                    // imagePath is set to that, so the last result is shown again.
                    String resultPath = data.getStringExtra("PREVIEWPATH");
                    if (resultPath != null) {
                        previewPath = resultPath;
                    }
                    imagePath = previewPath;
                    Bitmap bmp = TextAndBitmapHelpers.decodeScaledBitmap(previewPath, 3000, 4000);
                    repairImage.setImageBitmap(bmp);
                }
                break;
            case 1252:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    int parentId = data.getIntExtra("parentId", -1);
                    int childId = data.getIntExtra("functionId", -1);
                    // Both ids must be present; the title is reselected and reloadFunction makes
                    // the next function selection run the repair straight away.
                    if (parentId != -1 && childId != -1) {
                        needsReselect = true;
                        titleId = parentId;
                        functionId = childId;
                        reloadFunction = true;
                        selectCurrentTitle();
                    }
                }
                break;
            case 1002:
                // The result is applied only when savePath is present, so a cancelled or empty
                // reply leaves the photo unchanged.
                if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("savePath") != null) {
                    String newPath = data.getStringExtra("savePath");
                    if (newPath != null) {
                        previewPath = newPath;
                    }
                    imagePath = previewPath;
                    Bitmap bmp = TextAndBitmapHelpers.decodeScaledBitmap(previewPath, 3000, 4000);
                    repairImage.setImageBitmap(bmp);
                }
                break;
            case 1003:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String newPath = data.getStringExtra("savePath");
                    if (newPath != null) {
                        previewPath = newPath;
                        imagePath = newPath;
                        Bitmap bmp = TextAndBitmapHelpers.decodeScaledBitmap(newPath, 3000, 4000);
                        repairImage.setImageBitmap(bmp);
                        refreshViewState();
                    }
                }
                break;
            case 10002:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String resultPath = data.getStringExtra("PREVIEWPATH");
                    if (resultPath != null) {
                        previewPath = resultPath;
                    }
                    imagePath = previewPath;
                    Bitmap bmp = TextAndBitmapHelpers.decodeScaledBitmap(previewPath, 3000, 4000);
                    repairImage.setImageBitmap(bmp);
                }
                break;
            default:
                break;
        }
        // Runs for every request code and result, including cancellations, so the visible layouts
        // always follow imagePath.
        refreshViewState();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String path = intent.getStringExtra("extra_current_path");
        stepId = intent.getIntExtra("EXTRA_STEP_ID", 0);
        restoreHistoryFlag = intent.getBooleanExtra("EXTRA_IS_RESTORE_HISTORY", false);
        colorHistoryFlag = intent.getBooleanExtra("EXTRA_IS_COLOR_HISTORY", false);
        strategyFlag = intent.getBooleanExtra("IS_STRATEGY", false);
        if (!TextUtils.isEmpty(path)) {
            imagePath = path;
            // initView is called after imagePath is set so that the rebuilt menu starts with
            // previewPath equal to the new photo.
            initView();
            Bitmap bmp = TextAndBitmapHelpers.decodeScaledBitmap(imagePath, 1000, 1000);
            repairImage.setImageBitmap(bmp);
        } else {
            // An intent without a path clears both the path and the shown drawable, which returns
            // the screen to its empty state.
            imagePath = null;
            repairImage.setImageDrawable(null);
        }
        refreshViewState();
        // A strategy launch may also choose a title and function; they are applied only when
        // SELECT_TITLE_ID is present.
        if (strategyFlag) {
            if (intent.getIntExtra("SELECT_TITLE_ID", -1) != -1) {
                needsReselect = true;
                titleId = intent.getIntExtra("SELECT_TITLE_ID", -1);
                functionId = intent.getIntExtra("SELECT_FUNCTION_ID", -1);
                selectCurrentTitle();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_change:
                showImagePicker();
                break;
            case R.id.cl_upload:
                // Under titles 5 and 6 the start tap is the only route to those screens, so the
                // upload is marked to run start automatically once cropping finishes.
                if (TextUtils.isEmpty(imagePath) && (titleId == 6 || titleId == 5)) {
                    pendingUpload = true;
                    showImagePicker();
                    return;
                }
                if (imagePicker == null) {
                    imagePicker = new SelectPicPopup(this);
                    imagePicker.setClickListeners(this);
                }
                imagePicker.show(v);
                break;
            case R.id.tv_alumselect:
                // VipText.counter is set to 0 for an album pick and to 1 for a camera pick before
                // the pick screen opens.
                VipText.counter = 0;
                if (imagePicker != null) {
                    imagePicker.dismiss();
                }
                Intent albumIntent = new Intent(this, AlbumActivity.class);
                // The album is opened in single-pick mode for restore, and its result comes back
                // on request 2001.
                albumIntent.putExtra("selectCount", 0);
                albumIntent.putExtra("JUMP_TYPE", "restore");
                albumIntent.putExtra("only_restore", true);
                startActivityForResult(albumIntent, 2001);
                break;
            case R.id.tv_camera:
                VipText.counter = 1;
                if (imagePicker != null) {
                    imagePicker.dismiss();
                }
                Intent cameraIntent = new Intent(this, CameraActivity.class);
                // The back camera opens without the outline overlay, and the shot comes back on
                // request 2002.
                cameraIntent.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
                cameraIntent.putExtra("extra_show_outline", false);
                cameraIntent.putExtra("extra_show_type", 1);
                startActivityForResult(cameraIntent, 2002);
                break;
            case R.id.tv_cancel:
                if (imagePicker != null) {
                    imagePicker.dismiss();
                }
                break;
            case R.id.ctl_top_left:
                finish();
                break;
            case R.id.ctl_share:
                // The strategy screen replies on request 1252 with the title and function to run.
                startActivityForResult(new Intent(this, StrategyNewActivity.class), 1252);
                break;
            case R.id.ctl_top_history:
                // ACTION_DIAL opens the dialer with the number from the remote cust_number
                // parameter filled in; it does not place the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + RemoteParams.loadParams().get("cust_number")));
                startActivity(dialIntent);
                break;
            case R.id.cl_edit:
                if (TextUtils.isEmpty(imagePath)) {
                    showImagePicker();
                    return;
                }
                // The edit crop writes a PNG with a time-stamped name to the repaired_befor
                // directory, and its result returns on request 1003.
                String editPath = new File(FileUtils.getExternalAppDir("repaired_befor"), StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
                Intent cropIntent = new Intent(this, CropActivity.class);
                cropIntent.putExtra("path", imagePath);
                cropIntent.putExtra("savePath", editPath);
                startActivityForResult(cropIntent, 1003);
                break;
            case R.id.cl_start:
                boolean hasImage = true;
                // A missing photo produces a toast and a refresh, which brings back the upload
                // control.
                if (TextUtils.isEmpty(imagePath)) {
                    hasImage = false;
                    ToastHelper.showToast(getString(R.string.album_select_sth));
                    refreshViewState();
                }
                if (!hasImage) {
                    return;
                }
                if (titleId == 6) {
                    // Title 6 functions go to separate screens: 11 and any unknown id use
                    // RepairNavigator code 40, 12 uses 13, 14 uses 5, and 13 opens
                    // RepairAmpActivity with extra_type 3.
                    int funcId = functionAdapter.functions.get(functionAdapter.lastSelected).getFunctionId();
                    switch (funcId){
                        case 11:
                            RepairNavigator.startRepairActivity(40,this,imagePath,true);
                            break;
                        case 12:
                            RepairNavigator.startRepairActivity(13,this,imagePath,true);
                            break;
                        case 13:
                            Intent intent13 = new Intent(this, RepairAmpActivity.class);
                            intent13.putExtra("extra_current_path", imagePath);
                            intent13.putExtra("extra_type", 3);
                            startActivity(intent13);
                            break;
                        case 14:
                            RepairNavigator.startRepairActivity(5,this,imagePath,true);
                            break;
                        default:
                            RepairNavigator.startRepairActivity(40,this,imagePath,true);
                            break;

                    }
                } else {
                    if (titleId == 5) {
                        Intent colorIntent = new Intent(this, RepairColourActivity.class);
                        colorIntent.putExtra("mappingPath", (String)null);
                        colorIntent.putExtra("extra_current_path", this.imagePath);
                        colorIntent.putExtra("EXTRA_IS_COLOR_HISTORY", this.colorHistoryFlag);
                        colorIntent.putExtra("EXTRA_IS_RESTORE_HISTORY", this.restoreHistoryFlag);
                        colorIntent.putExtra("EXTRA_STEP_ID", stepId);
                        // Maps the colouring function to a tab position: 15 gives 1, 16 gives 2,
                        // and any other id, such as 17, gives 3.
                        int selectPosition = functionAdapter.functions.get(functionAdapter.lastSelected).getFunctionId() == 15 ? 1 :
                                functionAdapter.functions.get(functionAdapter.lastSelected).getFunctionId() == 16 ? 2 : 3;
                        colorIntent.putExtra("EXTRA_SELECT_POSITION", selectPosition);
                        startActivity(colorIntent);
                        return;
                    }
                    // For title 1 the start tap waits for aiModels whatever function is selected,
                    // so functions 2 and 18 are blocked too until the models arrive.
                    if (titleId == 1) {
                        if (aiModels == null || aiModels.isEmpty()) {
                            ToastHelper.showToast("模型加载中，请稍后");
                            return;
                        }
                    }
                    clickEvent(1);
                    // runRepairTask reads the user's diamond count, so it is called only after a
                    // current user is confirmed.
                    if (UserHelper.getCurrentUser() == null) {
                        ToastHelper.showToast(getString(R.string.have_no_user_hint));
                        return;
                    } else {
                        runRepairTask();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The popup is always anchored to the upload layout, even when the edit or change control was
     * the one tapped.
     */
    public final void showImagePicker() {
        if (imagePicker == null) {
            imagePicker = new SelectPicPopup(this);
            imagePicker.setClickListeners(this);
        }
        imagePicker.show(uploadLayout);
    }

    /**
     * Every new photo from the album or camera is cropped into a fresh PNG before use; the crop
     * result arrives on request 2003, which sets imagePath.
     */
    public final void openCropBeforeRepair(String path) {
        String savePath = new File(FileUtils.getExternalAppDir("repaired_befor"), StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        Intent intent = new Intent(this, CropAddArbitrarilyActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("savePath", savePath);
        startActivityForResult(intent, 2003);
    }

    @Override
    public final void onSelected(int resId, boolean isFree) {
        RepairNavigator.startRepairActivity(resId, this, null , isFree);
    }

    /**
     * Called by the function adapter when a function is chosen; it resets the price label, records
     * functionId, shows the matching example and hint, then either runs the repair or shows the
     * price.
     */
    public final void onFunctionSelected(RestoreTitleBean.FunctionBean functionBean) {
        // The price label is hidden first, so functions with no case in the switch below never
        // show a price.
        priceIcon.setVisibility(View.GONE);
        countText.setVisibility(View.GONE);
        functionId = functionBean.getFunctionId();
        showExampleImage(functionBean.getFunctionId());
        if (functionBean.getFunctionId() == 5) {
            strengthSeekBar.setVisibility(View.VISIBLE);
            strengthLabelLeft.setVisibility(View.VISIBLE);
            strengthLabelRight.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);
        } else {
            strengthSeekBar.setVisibility(View.GONE);
            strengthLabelLeft.setVisibility(View.GONE);
            strengthLabelRight.setVisibility(View.GONE);
            String desc = "";
            // Uses the first hint whose id matches the function and that is flagged to show; an
            // empty result hides the text as INVISIBLE, so the space stays reserved, while
            // function 5 uses GONE to make room for the bar.
            for (RestoreHintBean hintBean : AppState.restoreHints) {
                if (hintBean.getId() == functionBean.getFunctionId() && hintBean.isShow()) {
                    desc = hintBean.getHint();
                    break;
                }
            }
            if (TextUtils.isEmpty(desc)) {
                hintText.setVisibility(View.INVISIBLE);
            } else {
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(desc);
            }
        }
        // When reloadFunction is set, the price update is skipped, because the repair is started
        // right away.
        if (reloadFunction) {
            reloadFunction = false;
            if (UserHelper.getCurrentUser() == null) {
                ToastHelper.showToast(getString(R.string.have_no_user_hint));
            } else {
                runRepairTask();
            }
        } else {
            // Paid functions show their price while no free uses are left
            switch (functionBean.getFunctionId()) {
                // A cost of 0 still counts as priced, so with no free uses left the label shows 0;
                // a negative cost hides the price.
                case 1: if (AppState.portraitRestoreCost >= 0 && AppState.paintingFreeCount <= 0) {
                            priceIcon.setVisibility(View.VISIBLE);
                            countText.setVisibility(View.VISIBLE);
                    ViewHelpers.setTextWithSuffix(new StringBuilder(), AppState.portraitRestoreCost, "", countText);
                        } else {
                            priceIcon.setVisibility(View.GONE);
                            countText.setVisibility(View.GONE);

                        } break;
                // Function 2 uses its own price and AppState.restoreFreeCount rather than the
                // count shared by functions 1 and 18.
                case 2: if (costPoints >= 0 && AppState.restoreFreeCount <= 0) {
                            priceIcon.setVisibility(View.VISIBLE);
                            countText.setVisibility(View.VISIBLE);
                    ViewHelpers.setTextWithSuffix(new StringBuilder(), costPoints, "", countText);
                        } else {
                            priceIcon.setVisibility(View.GONE);
                            countText.setVisibility(View.GONE);

                        } break;
                case 18:
                        // Uses paintingFreeCount and not a count of its own, which matches the
                        // free-use rule in runRepairTask.
                        if (AppState.magicProCost >= 0 && AppState.paintingFreeCount <= 0) {
                            priceIcon.setVisibility(View.VISIBLE);
                            countText.setVisibility(View.VISIBLE);
                            ViewHelpers.setTextWithSuffix(new StringBuilder(), AppState.magicProCost, "", countText);
                        } else {
                            priceIcon.setVisibility(View.GONE);
                            countText.setVisibility(View.GONE);

                        } break;
                default:
                    break;
            }

        }

    }

    /**
     * Starts the selected function after checking its model, a running task, free uses and the
     * diamond balance; functions other than 1, 2 and 18 go through the login and VIP check to
     * openRepairScan.
     */
    public final void runRepairTask() {
        boolean ready = true;
        if (TextUtils.isEmpty(imagePath)) {
            ready = false;
            ToastHelper.showToast(getString(R.string.album_select_sth));
            refreshViewState();
        }
        if (!ready) {
            return;
        }
        // The function is read from the adapter at lastSelected rather than from functionId, so
        // the highlighted entry decides what runs.
        int funcId = functionAdapter.functions.get(functionAdapter.lastSelected).getFunctionId();
        if (funcId == 2) {
            if (motionModel == null) {
                ToastHelper.showToast("模板加载失败，请重新尝试~");
            } else if (VipText.trialActive) {
                ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
            } else {
                // The stored flag is true once the user has chosen to stop seeing the cost prompt,
                // and then the balance is checked with no dialog.
                boolean neverShow = (boolean) SharedPrefsHelper.getValue(Boolean.FALSE, "SHOW_RESTORE_DIAMONDS_DIALOG");
                // Free uses come before any diamond check. When restoreFreeCount > 0, the scan
                // starts with AI_MOTION_IS_FREE true and no balance is read.
                if (AppState.restoreFreeCount <= 0) {
                    // A cost of 0 or less also skips the prompt; a balance equal to the cost is
                    // enough, so with costPoints 20 a balance of exactly 20 passes.
                    if (neverShow || costPoints <= 0) {
                        if (UserHelper.getCurrentUser().getDiamonds() >= costPoints) {
                            Intent intent;
                            intent = new Intent(this, RepairRestoreScanActivity.class);
                            intent.putExtra("extra_current_path", imagePath);
                            intent.putExtra("TITLE_ID", titleAdapter.titles.get(titleAdapter.lastSelected).getId());
                            intent.putExtra("FUNCTION_ID", functionAdapter.functions.get(functionAdapter.lastSelected).getFunctionId());
                            intent.putExtra("FACE_SEEK_POSITION", faceSeekPosition);
                            intent.putExtra("EXTRA_STEP_ID", stepId);
                            intent.putExtra("EXTRA_IS_COLOR_HISTORY", colorHistoryFlag);
                            intent.putExtra("AI_MOTION_MODEL_BEAN", motionModel);
                            intent.putExtra("AI_MOTION_IS_FREE", false);
                            intent.putExtra("IS_AI_MOTION", true);
                            intent.putExtra("AI_MOTION_COST_POINT", costPoints);
                            startActivityForResult(intent, 1020);
                        } else {
                            ToastHelper.showToast("时光币不足~");
                            openDiamondsPage();
                        }
                    } else {
                        // The dialog stores its do-not-show choice under the same key read above,
                        // and onConfirm checks the balance again because it runs later, when the
                        // balance may have changed.
                        CheckConfirmDialog dialog = new CheckConfirmDialog(mContext, TextAndBitmapHelpers.appendWithSuffix(new StringBuilder("AI动态修复功能需要消耗"), costPoints, "时光币")
                                , TextAndBitmapHelpers.appendWithSuffix(new StringBuilder(), costPoints, ""), "SHOW_RESTORE_DIAMONDS_DIALOG", new ConfirmCallback() {
                            @Override
                            public final void onConfirm() {
                                if (UserHelper.getCurrentUser().getDiamonds() >= costPoints) {
                                    Intent intent;
                                    intent = new Intent(RepairRestoreActivity.this, RepairRestoreScanActivity.class);
                                    intent.putExtra("extra_current_path", imagePath);
                                    intent.putExtra("TITLE_ID", titleAdapter.titles.get(titleAdapter.lastSelected).getId());
                                    intent.putExtra("FUNCTION_ID", functionAdapter.functions.get(functionAdapter.lastSelected).getFunctionId());
                                    intent.putExtra("FACE_SEEK_POSITION", faceSeekPosition);
                                    intent.putExtra("EXTRA_STEP_ID", stepId);
                                    intent.putExtra("EXTRA_IS_COLOR_HISTORY", colorHistoryFlag);
                                    intent.putExtra("AI_MOTION_MODEL_BEAN", motionModel);
                                    intent.putExtra("AI_MOTION_IS_FREE", false);
                                    intent.putExtra("IS_AI_MOTION", true);
                                    intent.putExtra("AI_MOTION_COST_POINT", costPoints);
                                    startActivityForResult(intent, 1020);
                                } else {
                                    ToastHelper.showToast("时光币不足~");
                                    openDiamondsPage();
                                }
                            }

                            @Override
                            public final void onCancel() {

                            }
                        });
                        dialog.show();
                    }
                } else {
                    // A free run passes AI_MOTION_IS_FREE true, and no balance is read.
                    Intent intent = new Intent(this, RepairRestoreScanActivity.class);
                    intent.putExtra("extra_current_path", imagePath);
                    intent.putExtra("TITLE_ID", titleAdapter.titles.get(titleAdapter.lastSelected).getId());
                    intent.putExtra("FUNCTION_ID", functionAdapter.functions.get(functionAdapter.lastSelected).getFunctionId());
                    intent.putExtra("FACE_SEEK_POSITION", faceSeekPosition);
                    intent.putExtra("EXTRA_STEP_ID", stepId);
                    intent.putExtra("EXTRA_IS_COLOR_HISTORY", colorHistoryFlag);
                    intent.putExtra("AI_MOTION_MODEL_BEAN", motionModel);
                    intent.putExtra("AI_MOTION_IS_FREE", true);
                    intent.putExtra("IS_AI_MOTION", true);
                    intent.putExtra("AI_MOTION_COST_POINT", costPoints);
                    startActivityForResult(intent, 1020);
                }
            }
        } else {
            int funcId2 = functionAdapter.functions.get(functionAdapter.lastSelected).getFunctionId();
            if (funcId2 == 1) {
                if (aiModels == null || aiModels.isEmpty()) {
                    ToastHelper.showToast("模板加载失败，请重新尝试~");
                } else if (VipText.autoRenewEnabled) {
                    ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                } else {
                    if (AppState.paintingFreeCount <= 0) {
                        // Functions 1 and 18 share this do-not-show key, so declining the prompt
                        // for one also silences it for the other.
                        boolean neverShow = (boolean) SharedPrefsHelper.getValue(Boolean.FALSE, "SHOW_RESTORE_MAGIC_DIAMONDS_DIALOG");
                        if (neverShow || AppState.portraitRestoreCost <= 0) {
                            if (UserHelper.getCurrentUser().getDiamonds() >= AppState.portraitRestoreCost) {
                                Intent intent;
                                intent = new Intent(this, RepairRestoreScanActivity.class);
                                intent.putExtra("extra_current_path", imagePath);
                                intent.putExtra("TITLE_ID", titleAdapter.titles.get(titleAdapter.lastSelected).getId());
                                intent.putExtra("FUNCTION_ID", functionAdapter.functions.get(functionAdapter.lastSelected).getFunctionId());
                                intent.putExtra("FACE_SEEK_POSITION", faceSeekPosition);
                                intent.putExtra("EXTRA_STEP_ID", stepId);
                                intent.putExtra("EXTRA_IS_COLOR_HISTORY", colorHistoryFlag);
                                intent.putExtra("AI_MOTION_IS_FREE", false);
                                intent.putExtra("IS_AI_MAGIC", true);
                                // Function 1 sends IS_AI_MAGIC and the whole aiModels list, while
                                // function 18 sends IS_AI_MAGIC_PRO and the single magicProModel.
                                intent.putExtra("EXTRA_MAGIC_DATA", this.aiModels);
                                startActivityForResult(intent, 1020);
                            } else {
                                ToastHelper.showToast("时光币不足~");
                                openDiamondsPage();
                            }
                        } else {
                            CheckConfirmDialog dialog = new CheckConfirmDialog(mContext, TextAndBitmapHelpers.appendWithSuffix(new StringBuilder("人像原生Pro功能需要消耗"), AppState.portraitRestoreCost, "时光币")
                                    , TextAndBitmapHelpers.appendWithSuffix(new StringBuilder(), AppState.portraitRestoreCost, ""), "SHOW_RESTORE_MAGIC_DIAMONDS_DIALOG", new ConfirmCallback() {
                                @Override
                                public final void onConfirm() {
                                    if (UserHelper.getCurrentUser().getDiamonds() >= AppState.portraitRestoreCost) {
                                        Intent intent;
                                        intent = new Intent(RepairRestoreActivity.this, RepairRestoreScanActivity.class);
                                        intent.putExtra("extra_current_path", imagePath);
                                        intent.putExtra("TITLE_ID", titleAdapter.titles.get(titleAdapter.lastSelected).getId());
                                        intent.putExtra("FUNCTION_ID", functionAdapter.functions.get(functionAdapter.lastSelected).getFunctionId());
                                        intent.putExtra("FACE_SEEK_POSITION", faceSeekPosition);
                                        intent.putExtra("EXTRA_STEP_ID", stepId);
                                        intent.putExtra("EXTRA_IS_COLOR_HISTORY", colorHistoryFlag);
                                        intent.putExtra("AI_MOTION_IS_FREE", false);
                                        intent.putExtra("IS_AI_MAGIC", true);
                                        intent.putExtra("EXTRA_MAGIC_DATA", aiModels);
                                        startActivityForResult(intent, 1020);
                                    } else {
                                        ToastHelper.showToast("时光币不足~");
                                        openDiamondsPage();
                                    }
                                }

                                @Override
                                public final void onCancel() {

                                }
                            });
                            dialog.show();
                        }
                    } else {
                        Intent intent = new Intent(this, RepairRestoreScanActivity.class);
                        intent.putExtra("extra_current_path", imagePath);
                        intent.putExtra("TITLE_ID", titleAdapter.titles.get(titleAdapter.lastSelected).getId());
                        intent.putExtra("FUNCTION_ID", functionAdapter.functions.get(functionAdapter.lastSelected).getFunctionId());
                        intent.putExtra("FACE_SEEK_POSITION", faceSeekPosition);
                        intent.putExtra("EXTRA_STEP_ID", stepId);
                        intent.putExtra("EXTRA_IS_COLOR_HISTORY", colorHistoryFlag);
                        intent.putExtra("AI_MOTION_IS_FREE", true);
                        intent.putExtra("IS_AI_MAGIC", true);
                        intent.putExtra("EXTRA_MAGIC_DATA", aiModels);
                        startActivityForResult(intent, 1020);
                    }
                }
            } else if (funcId2 == 18) {
                if (magicProModel == null) {
                    ToastHelper.showToast("模板加载失败，请重新尝试~");
                } else if (VipText.autoRenewEnabled) {
                    ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                } else {
                    // Function 18 shares AppState.paintingFreeCount with function 1, so a free use of
                    // either draws from the same count.
                    if (AppState.paintingFreeCount <= 0) {
                        boolean neverShow = (boolean) SharedPrefsHelper.getValue(Boolean.FALSE, "SHOW_RESTORE_MAGIC_DIAMONDS_DIALOG");
                        if (neverShow || AppState.magicProCost <= 0) {
                            if (UserHelper.getCurrentUser().getDiamonds() >= AppState.magicProCost) {
                                Intent intent;
                                intent = new Intent(this, RepairRestoreScanActivity.class);
                                intent.putExtra("extra_current_path", imagePath);
                                intent.putExtra("TITLE_ID", titleAdapter.titles.get(titleAdapter.lastSelected).getId());
                                intent.putExtra("FUNCTION_ID", functionAdapter.functions.get(functionAdapter.lastSelected).getFunctionId());
                                intent.putExtra("FACE_SEEK_POSITION", faceSeekPosition);
                                intent.putExtra("EXTRA_STEP_ID", stepId);
                                intent.putExtra("EXTRA_IS_COLOR_HISTORY", colorHistoryFlag);
                                intent.putExtra("AI_MOTION_IS_FREE", false);
                                intent.putExtra("IS_AI_MAGIC_PRO", true);
                                intent.putExtra("EXTRA_MAGIC_MODEL", magicProModel);
                                startActivityForResult(intent, 1020);
                            } else {
                                ToastHelper.showToast("时光币不足~");
                                openDiamondsPage();
                            }
                        } else {
                            CheckConfirmDialog dialog = new CheckConfirmDialog(mContext, TextAndBitmapHelpers.appendWithSuffix(new StringBuilder("高清修复Pro功能需要消耗"), AppState.magicProCost, "时光币")
                                    , TextAndBitmapHelpers.appendWithSuffix(new StringBuilder(), AppState.magicProCost, ""), "SHOW_RESTORE_MAGIC_DIAMONDS_DIALOG", new ConfirmCallback() {
                                @Override
                                public final void onConfirm() {
                                    if (UserHelper.getCurrentUser().getDiamonds() >= AppState.magicProCost) {
                                        Intent intent;
                                        intent = new Intent(RepairRestoreActivity.this, RepairRestoreScanActivity.class);
                                        intent.putExtra("extra_current_path", imagePath);
                                        intent.putExtra("TITLE_ID", titleAdapter.titles.get(titleAdapter.lastSelected).getId());
                                        intent.putExtra("FUNCTION_ID", functionAdapter.functions.get(functionAdapter.lastSelected).getFunctionId());
                                        intent.putExtra("FACE_SEEK_POSITION", faceSeekPosition);
                                        intent.putExtra("EXTRA_STEP_ID", stepId);
                                        intent.putExtra("EXTRA_IS_COLOR_HISTORY", colorHistoryFlag);
                                        intent.putExtra("AI_MOTION_IS_FREE", false);
                                        intent.putExtra("IS_AI_MAGIC_PRO", true);
                                        intent.putExtra("EXTRA_MAGIC_MODEL", magicProModel);
                                        startActivityForResult(intent, 1020);
                                    } else {
                                        ToastHelper.showToast("时光币不足~");
                                        openDiamondsPage();
                                    }
                                }

                                @Override
                                public final void onCancel() {

                                }
                            });
                            dialog.show();
                        }
                    } else {
                        Intent intent = new Intent(this, RepairRestoreScanActivity.class);
                        intent.putExtra("extra_current_path", imagePath);
                        intent.putExtra("TITLE_ID", titleAdapter.titles.get(titleAdapter.lastSelected).getId());
                        intent.putExtra("FUNCTION_ID", functionAdapter.functions.get(functionAdapter.lastSelected).getFunctionId());
                        intent.putExtra("FACE_SEEK_POSITION", faceSeekPosition);
                        intent.putExtra("EXTRA_STEP_ID", stepId);
                        intent.putExtra("EXTRA_IS_COLOR_HISTORY", colorHistoryFlag);
                        intent.putExtra("AI_MOTION_IS_FREE", true);
                        intent.putExtra("IS_AI_MAGIC_PRO", true);
                        intent.putExtra("EXTRA_MAGIC_MODEL", magicProModel);
                        startActivityForResult(intent, 1020);
                    }
                }
            } else if (!AppState.loggedIn && !UserHelper.isVip()) {
                int viewCount = (int) SharedPrefsHelper.getValue(0, "FREE_MAKE_COUNT");
                if (AppState.freeMakeLimit > viewCount) {
                    openRepairScan();
                } else if (freeTrialAvailable) {
                    openRepairScan();
                } else {
                    ToastHelper.showToast("您的试用次数已用完");
                    PayActivity.startWithOrigin(this, "OLD_PHOTO");
                }
            } else if (FeatureUtils.shouldRequireBind()) {
                bindPhone(this);
            } else {
                openRepairScan();
            }
        }
    }

    /**
     * Opens the diamond purchase screen tagged OLD_PHOTO, the same tag the pay screen gets when
     * free runs are used up.
     */
    public final void openDiamondsPage(){
        Intent intent7 = new Intent(this, DiaMondsActivity.class);
        intent7.putExtra("order_from", "OLD_PHOTO");
        startActivity(intent7);
    }

    /**
     * Final launch step for functions with no diamond price; it is refused while
     * VipText.autoRenewEnabled is set.
     */
    public final void openRepairScan() {
        if (VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
        } else {
            // For the colouring title, imagePath is replaced by previewPath before launch, so the
            // latest result is the photo processed.
            if (titleAdapter.titles.get(titleAdapter.lastSelected).getId() == 5) {
                imagePath = previewPath;
            }
            // Function 10 goes to ManualRepairActivity rather than the scan screen; the tips
            // dialog comes first unless NOT_TIPS_CREASEREPAIR is stored as true, and its listener
            // is an ActivityCallbackAdapter holding this activity.
            if (functionAdapter.functions.get(functionAdapter.lastSelected).getFunctionId() == 10) {
                if (!AppPreferences.getInstance().getBoolean("NOT_TIPS_CREASEREPAIR")) {
                    TipsDialog tipsDialog = new TipsDialog(this);
                    tipsDialog.listener = new ActivityCallbackAdapter(this);
                    tipsDialog.show();
                } else {
                    openManualRepair();
                }
            } else {
                // Cleared on each scan launch, so the extra trial in runRepairTask is available
                // only until the first scan from this activity instance.
                freeTrialAvailable = false;
                Intent intent = new Intent(this, RepairRestoreScanActivity.class);
                intent.putExtra("extra_current_path", imagePath);
                intent.putExtra("TITLE_ID", titleAdapter.titles.get(titleAdapter.lastSelected).getId());
                intent.putExtra("FUNCTION_ID", functionAdapter.functions.get(functionAdapter.lastSelected).getFunctionId());
                intent.putExtra("FACE_SEEK_POSITION", faceSeekPosition);
                intent.putExtra("EXTRA_STEP_ID", stepId);
                intent.putExtra("EXTRA_IS_COLOR_HISTORY", colorHistoryFlag);
                // Only function 1 receives the model list; the other functions get no model extra.
                if (functionAdapter.functions.get(functionAdapter.lastSelected).getFunctionId() == 1) {
                    intent.putExtra("EXTRA_MAGIC_DATA", aiModels);
                }
                startActivityForResult(intent, 1020);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        TaskExecutor.getInstance().submit(new FreeCountLoader(this));
    }

}
