/*
 * Drives an ID-photo editor screen. A chosen or captured photo is cropped, checked for a face and
 * cut out by a remote service, and the cut result is recorded in a serialized list file.
 * ProcessPhotoThread then renders it locally at the selected size and background colour into
 * processedBitmap, and refreshPreview pushes that bitmap to the GPU view and photo wall. When a
 * clothes result exists (diamondCost above zero), colour and size changes go back through the
 * remote ChangeClothesTask instead. Saving writes several JPEGs to the gallery and requests a
 * final image from the remote service. Workers report back through runOnUiThread or MainHandler
 * message codes.
 */
package com.obvetro.retouch.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.idphoto.ChangeClothesBean;
import com.obvetro.retouch.activity.repair.idphoto.ClothesBean;
import com.obvetro.retouch.activity.repair.idphoto.ClothesItemBean;
import com.obvetro.retouch.model.IDPhotoSize;
import com.obvetro.retouch.model.IdPhoto;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.PhotoWallView;
import com.obvetro.retouch.ui.view.guideview.GuideBuilder;
import com.obvetro.retouch.ui.view.guideview.GuideController;
import com.obvetro.retouch.ui.view.guideview.GuideListenerAdapter;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.picker.ColorPickerDialog;
import app.data.RetouchDao;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import app.dialog.SelectPicPopup;
import app.dialog.WarningDialog2;
import app.idphoto.dialog.SelectSizeDialog;
import app.image.ActivityStateUtil;
import app.image.IdPhotoUtils;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.AppPreferences;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.FreeCountUtil;
import app.util.ImageUtils2;
import app.util.PermissionRequestRegistry;

import ui.idphoto.AdjustAdapter;
import ui.idphoto.AdjustItem;
import ui.idphoto.ClothesAdapter;
import ui.idphoto.IdPhotoSavePopup;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Screen state lives in public fields shared by the UI thread, the worker threads and the inner
 * runnables, so most changes touch several of these classes at once.
 */
public class IDPhotoActivity extends BaseActivity implements View.OnClickListener, ClothesAdapter.ClothesListener {

    /**
     * Adjustment list and its seek bar; AdjustAdapter receives both, so moving the bar and picking
     * an item stay linked.
     */
    public RecyclerView listRecycler;
    public CenterLayoutManager functionLayoutManager;
    public SeekBar seekBar;
    public AdjustAdapter sizeAdapter;
    public TabLayout functionTabs;
    public TabLayout clothesTabs;
    public LoadingDialog loadingDialog;
    public MainHandler handler;
    public GPUImageView gpuImageView;
    /**
     * Path last sent for a clothes change; ClothesSuccessRunnable sets it once a change succeeds,
     * and later colour or size changes resend it.
     */
    public String sourcePath;
    /**
     * Local file of the last clothes result. Empty means no clothes are applied, which is what
     * cl_save and applySourcePath test.
     */
    public String resultPath;
    public int sizeType;
    public IdPhoto savedPhoto;
    /**
     * Background choice: 0, 1 and 2 for the three preset swatches, 3 for the custom picker colour.
     * The default of 1 selects the second swatch.
     */
    public int colorIndex = 1;
    public ScaleAnimation scaleAnimation;
    public SelectPicPopup pickerDialog;
    public TextView sizeNameText;
    public TextView sizeValueText;
    public ImageView picView;
    public ConstraintLayout functionLayout;
    public ConstraintLayout menuLayout;
    public ConstraintLayout colourLayout;
    /**
     * Latest rendered photo. ProcessPhotoThread or ChangeClothesTask writes it on a worker thread,
     * and refreshPreview and processAndSave read it.
     */
    public Bitmap processedBitmap;
    public ConstraintLayout saveLayout;
    public PhotoWallView photoWallView;
    public RecyclerView clothesRecycler;
    public ConstraintLayout clothesLayout;
    public ClothesAdapter clothesAdapter;
    public CenterLayoutManager clothesLayoutManager;
    /**
     * Photo path handed in by the launching intent. When set, it is re-imported instead of reusing
     * the cached cut.
     */
    public String currentPath;
    /**
     * Manual crop values returned by request 7. Null makes ProcessPhotoThread use automatic
     * detection.
     */
    public float[] manualCutInfo;
    public ImageView priceIcon;
    public TextView countText;
    public RelativeLayout colorLayout;
    public RelativeLayout redLayout;
    public RelativeLayout blueLayout;
    public RelativeLayout whiteLayout;
    public GradientDrawable selectedBackground;
    public GradientDrawable unselectedBackground;
    /**
     * ARGB colour from the picker, used as the fill when colorIndex is 3.
     */
    public int customColor;
    public IdPhotoSavePopup backAdapter;
    public GuideController guideView;
    public final GPUImageFilter filter = new GPUImageFilter();
    /**
     * Coin price of the current clothes result. Zero means no clothes result, so colour and size
     * edits are rendered locally.
     */
    public int diamondCost = 0;
    public int tabIndex = 0;
    /**
     * How often IdPhotoRepairTask has run for the current save; it stops at 10.
     */
    public int tempIndex = 0;

    public static final int DEFAULT_INDEX = 0;
    /**
     * Titles for the function tabs; they are read by index together with tabIcons, so both arrays
     * must keep the same length and order.
     */
    public final String[] tabTitles = {"换底色", "美化", "换装"};
    public final int[] tabIcons = {R.mipmap.change_back_icon,R.mipmap.beauty_icon, R.mipmap.change_dress_icon};


    static {
        // Loads the OpenCV native library once, when the class is first initialised. A failure is
        // only printed, so the activity still loads.
        try {
            System.loadLibrary("opencv_java4");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the screen. It reads the size type, saved record and photo path from the intent,
     * wires every view and listener, then starts either an import of the given photo or a local
     * render of the cached cut. Clothes loading runs in the background at the same time.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops this window's content appearing in screenshots or on non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_idphoto);
        loadingDialog = new LoadingDialog(this);
        handler = new MainHandler(this);

        Intent intent = getIntent();
        // The intent's size type is only a starting value; an IdPhoto record passed in below
        // overrides it, together with its colour and manual cut.
        sizeType = intent.getIntExtra("EXTRA_INT_INDEX", DEFAULT_INDEX);
        GuideLog.log("index = "+ sizeType);
        savedPhoto = (IdPhoto) intent.getSerializableExtra("EXTRA_IDPHOTO");
        currentPath = getIntent().getStringExtra("extra_current_path");
        if (savedPhoto != null){
            colorIndex = savedPhoto.getColorIndex();
            manualCutInfo = savedPhoto.getManualCutInfo();
            sizeType = savedPhoto.getType();
        }

        sizeNameText = findViewById(R.id.tv_sizeName);
        sizeValueText = findViewById(R.id.tv_sizeValue);
        sizeNameText.getPaint().setFakeBoldText(true);
        sizeNameText.getPaint().setUnderlineText(true);
        sizeValueText.getPaint().setFakeBoldText(true);
        sizeValueText.getPaint().setUnderlineText(true);
        // Size labels are filled before any image work, using the size type settled above.
        IDPhotoSize idPhotoSize = IDPhotoSize.getByType(sizeType);
        sizeNameText.setText(idPhotoSize.getName());
        sizeValueText.setText(idPhotoSize.getValue());

        picView = findViewById(R.id.iv_pic);
        gpuImageView = findViewById(R.id.iv_bitmap);
        gpuImageView.setOnClickListener(this);
        picView.setOnClickListener(this);
        functionLayout = findViewById(R.id.ll_function);
        menuLayout = findViewById(R.id.ll_menu);
         colourLayout = findViewById(R.id.cli_colour);

        ConstraintLayout contentLayout = findViewById(R.id.cl_content);
        saveLayout = findViewById(R.id.cl_save);
        saveLayout.setOnClickListener(this);
        photoWallView = findViewById(R.id.pho_wall_view1);
        clothesLayout = findViewById(R.id.cl_clothes);
        clothesRecycler = findViewById(R.id.recyclerView_clothes);

        priceIcon = findViewById(R.id.img_priceLeft);
        countText = findViewById(R.id.tv_count);

        View v_red = findViewById(R.id.v_red);
        View v_blue = findViewById(R.id.v_blue);
        View v_white = findViewById(R.id.v_white);
        v_red.setBackground(ImageUtils2.createOvalDrawable(0xFFFD0100));
        v_blue.setBackground(ImageUtils2.createOvalDrawable(0xFF0071BC));
        v_white.setBackground(ImageUtils2.createOvalDrawable(0xFFFFFFFF));

         redLayout = findViewById(R.id.rl_red);
         blueLayout = findViewById(R.id.rl_blue);
         whiteLayout = findViewById(R.id.rl_white);
         colorLayout = findViewById(R.id.rl_color);

        // Two ring drawables are shared by all four swatch containers: a thin grey stroke for
        // unselected, and a 2dp stroke in the theme colour for selected.
        unselectedBackground = ImageUtils2.createStrokedOvalDrawable(0xFFFFFF, 0x44000000, DeviceUtils.dpToPx(1));
        selectedBackground = ImageUtils2.createStrokedOvalDrawable(0xFFFFFF,
                getResources().getColor(R.color.theme), DeviceUtils.dpToPx(2));
        updateColorSelection();
        colorLayout.setOnClickListener(this);


        // Marks the inner dot for the starting colorIndex. Only updateColorSelection's rings
        // change on later clicks.
        v_red.setSelected(colorIndex == 0);
        v_blue.setSelected(colorIndex == 1);
        v_white.setSelected(colorIndex == 2);
        v_red.setOnClickListener(this);
        v_blue.setOnClickListener(this);
        v_white.setOnClickListener(this);


        // Pop-in effect for a chosen swatch: it scales from half size to full around its centre in
        // 200 ms and keeps the end state.
        scaleAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setFillAfter(true);

        pickerDialog = new SelectPicPopup(this);
        pickerDialog.setClickListeners(this);

        findViewById(R.id.ctl_back).setOnClickListener(this);
        findViewById(R.id.ll_size).setOnClickListener(this);
        findViewById(R.id.ctl_detail).setOnClickListener(this);
        findViewById(R.id.ctl_history).setOnClickListener(this);

        // With a path from the intent, the photo goes through face detection and cutting first.
        // Otherwise the cut paths already in the saved record or preferences are rendered
        // directly.
        if (!TextUtils.isEmpty(currentPath)){
                new ImportPhotoThread(currentPath).start();
        }else {
             new ProcessPhotoThread().start();
        }

        functionTabs = findViewById(R.id.tablayout_function);
        clothesTabs = findViewById(R.id.tablayout_clothes);

        // One custom tab view per title, pairing tabIcons[i] with tabTitles[i].
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = functionTabs.newTab();
            View customTabView = LayoutInflater.from(this).inflate(R.layout.tab_id_photo_function, null, false);
            ImageView imgLogo = customTabView.findViewById(R.id.img_logo);
            TextView tvTitle = customTabView.findViewById(R.id.tv_title);

            imgLogo.setImageResource(tabIcons[i]);
            tvTitle.setText(tabTitles[i]);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);

            tab.setCustomView(customTabView);
            functionTabs.addTab(tab);
        }
        functionTabs.addOnTabSelectedListener(new IDPhotoTabSelectedListener(this));

        this.listRecycler = findViewById(R.id.rcv);
        this.seekBar = findViewById(R.id.sb);
        listRecycler.setHasFixedSize(true);
        this.functionLayoutManager = new CenterLayoutManager();
        this.listRecycler.setLayoutManager(this.functionLayoutManager);
        // The adapter is given the seek bar, layout manager and list so it can centre the chosen
        // item and set the bar from it.
        this.sizeAdapter = new AdjustAdapter(this.seekBar, this.functionLayoutManager, listRecycler);

        this.listRecycler.setAdapter(this.sizeAdapter);
        this.seekBar.setOnSeekBarChangeListener(new FilterSeekBarListener(this));

         clothesLayoutManager = new CenterLayoutManager();
        clothesRecycler.setLayoutManager(clothesLayoutManager);
         clothesAdapter = new ClothesAdapter(mContext, this, clothesLayoutManager, clothesRecycler);
        clothesRecycler.setAdapter(clothesAdapter);


        // Fetches the clothes catalogue off the main thread; updateClothesList is where a result
        // is placed into clothesAdapter.
        TaskExecutor.getInstance().submit(new ClothesLoadRunnable(this));
    }

    /**
     * Puts the selected ring on exactly one of the four containers according to colorIndex. Any
     * value outside 0 to 3 leaves all four unselected.
     */
    public final void updateColorSelection() {
        redLayout.setBackground(colorIndex == 0 ? selectedBackground : unselectedBackground);
        blueLayout.setBackground(colorIndex == 1 ? selectedBackground : unselectedBackground);
        whiteLayout.setBackground(colorIndex == 2 ? selectedBackground : unselectedBackground);
        colorLayout.setBackground(colorIndex == 3 ? selectedBackground : unselectedBackground);
    }

    // An empty path drops the applied clothes and rebuilds the plain photo
    public final void applySourcePath(String path) {
        // An empty path with no clothes result does nothing, so repeated clears do no work.
        if (TextUtils.isEmpty(path)) {
            if (!TextUtils.isEmpty(resultPath)) {
                loadingDialog.show();
                // Clearing resultPath and diamondCost sends later colour and size edits back to
                // local rendering, and hides the price.
                resultPath = "";
                sourcePath = path;
                priceIcon.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
                diamondCost = 0;
                // Rebuilds the photo without clothes by the same route onCreate uses.
                if (!TextUtils.isEmpty(currentPath)) {
                    new ImportPhotoThread(currentPath).start();
                } else {
                    new ProcessPhotoThread().start();
                }
            }
        } else {
            // A non-empty path requests a clothes preview (keepOriginal true), which does not lead
            // into saving.
            loadingDialog.show();
            requestChangeClothes(path, true);
        }
    }

    /**
     * Handles results by request code: 0 is the album, 1 the camera, 2 the crop screen, 7 the
     * manual cut, and 4 and 5 are permission screens.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A manual cut result is stored on the matching record, then the photo is re-rendered
            // with it.
            case 7:
                if (data == null || resultCode != Activity.RESULT_OK) {
                    return;
                }
                float[] floatArrayExtra = data.getFloatArrayExtra("EXTRA_FLOAT_ARRAY");
                if (floatArrayExtra == null){
                    return;
                }
                manualCutInfo = floatArrayExtra;
                updateStoredPhoto(sizeType, colorIndex, manualCutInfo);
                new ProcessPhotoThread().start();
                break;
            // The camera result is used whenever it carries a path; unlike the album branch, the
            // result code is not checked.
            case 1:
                if (data != null) {
                    String path = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(path)) {
                        // Both the camera and album paths open CropActivity with a fresh
                        // timestamped target in repaired_befor, with need_whole set and
                        // need_square cleared. The crop comes back as request 2.
                        String savePath = new File(FileUtils.getExternalAppDir("repaired_befor"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                        Intent intentCrop = new Intent(this, CropActivity.class);
                        intentCrop.putExtra("path", path);
                        intentCrop.putExtra("savePath", savePath);
                        intentCrop.putExtra("need_square", false);
                        intentCrop.putExtra("need_whole", true);
                        this.startActivityForResult(intentCrop, 2);
                    }
                }
                break;
            case 0:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String path = data.getStringExtra("single_path");
                    if (!TextUtils.isEmpty(path)) {
                        String savePath = new File(FileUtils.getExternalAppDir("repaired_befor"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                        Intent intentCrop = new Intent(this, CropActivity.class);
                        intentCrop.putExtra("path", path);
                        intentCrop.putExtra("savePath", savePath);
                        intentCrop.putExtra("need_square", false);
                        intentCrop.putExtra("need_whole", true);
                        this.startActivityForResult(intentCrop, 2);
                    }
                }
                break;
            // The cropped file replaces the current photo through face detection and cutting.
            case 2:
                if (data != null) {
                    String savePath = data.getStringExtra("savePath");
                    if (!TextUtils.isEmpty(savePath)) {
                        new ImportPhotoThread(savePath).start();
                    }
                }
                break;
            // Permission screens launched under codes 4 and 5 are resolved by
            // PermissionRequestRegistry, the same one used in onRequestPermissionsResult.
            case 4:
            case 5:
                PermissionRequestRegistry.checkPendingPermission(this, requestCode);
                break;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 4:
            case 5:
                PermissionRequestRegistry.onRequestPermissionsResult(this, requestCode, permissions);
                break;
        }
    }

    /**
     * Leaving the screen clears the .idphoto folder that processAndSave writes its copies to,
     * frees the rendered bitmap, then finishes.
     */
    @Override
    public final void onBackPressed() {
        FileUtils.deleteRecursively(FileUtils.getExternalAppDir(".idphoto"), true);
        // The isRecycled check keeps a second back press from recycling the same bitmap twice.
        if (processedBitmap != null && !processedBitmap.isRecycled())
            processedBitmap.recycle();
        finish();

    }

    @Override
    public void onClick(View view) {
        // Routes every click on this screen, including the photo picker popup's buttons, which
        // were given this listener in onCreate.
        switch (view.getId()) {
            case R.id.ll_size:{
                SelectSizeDialog dialog = new SelectSizeDialog(this);
                dialog.show();
                dialog.listener = new SizeChangeListener(this);
                break;
            }
            case R.id.ctl_detail:{
                WarningDialog2 warningDialog2 = new WarningDialog2(IDPhotoActivity.this,
                        "",
                        getString(R.string.guide_idphoto_desc),
                        getString(R.string.warning_i_know), false,
                        "");
                warningDialog2.show();
                break;
            }
            case R.id.ctl_history:{
                // Opens the main screen with type 9 and closes this editor.
                AiTaskLauncher.openMainWithType(9);
                finish();
                break;
            }
            case R.id.ctl_back: {
                // Result code 511 is set before onBackPressed runs finish(), so the caller
                // receives it.
                this.setResult(511);
                onBackPressed();

                break;
            }
            case R.id.tv_select: {
                this.pickerDialog.show(view);
                break;
            }
            case R.id.tv_camera: {
                if (pickerDialog != null) {
                    pickerDialog.dismiss();
                }
                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_FRONT);
                intent.putExtra("extra_show_outline", true);
                this.startActivityForResult(intent, 1);
                break;
            }
            case R.id.tv_alumselect: {
                if (pickerDialog != null) {
                    pickerDialog.dismiss();
                }
                Intent i = new Intent(this, AlbumActivity.class);
                i.putExtra("selectCount", 0);
                i.putExtra("only_restore", true);
                this.startActivityForResult(i, 0);
                break;
            }
            case R.id.tv_cancel: {
                if (pickerDialog != null) {
                    pickerDialog.dismiss();
                }
                break;
            }
            // Save has two routes. With no clothes result, it checks free uses, login and VIP
            // before processAndSave. With a clothes result, it checks coins, the busy flag and
            // phone binding, then re-requests the clothes with keepOriginal false so success leads
            // into processAndSave.
            case R.id.cl_save: {
                // A custom colour is recorded in the picker history on every save attempt, before
                // any check below can stop the save.
                if (colorIndex == 3){
                    RetouchDao.getInstance().insertSelectColor(customColor);
                }

                if (TextUtils.isEmpty(resultPath)) {
                    // A non-VIP user with free uses left sees a confirm dialog; cancelling closes
                    // the whole editor rather than only the dialog.
                    if (!UserHelper.isVip() && FreeCountUtil.getRemainingFreeCount() > 0) {
                        CommonDialog commonDialog = new CommonDialog(this, "提示",
                                android.support.v4.media.TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次"), new ConfirmCallback() {
                            @Override
                            public void onCancel() {
                                finish();
                            }

                            @Override
                            public void onConfirm() {
                                processAndSave();
                            }
                        });
                        commonDialog.show();

                    } else if (AppState.loggedIn || UserHelper.isVip()) {
                        // Logged-in or VIP users save at once, after success event 9 is recorded.
                        successEvent(9);
                        processAndSave();
                    } else {
                        // Anyone else goes to the purchase screen and nothing is saved.
                        PayActivity.startWithOrigin(this, "IDPHOTO");
                    }
                } else {
                    // Example: with 3 coins and a diamondCost of 5, the user goes to the top-up
                    // screen and the save stops.
                    if (UserHelper.getCurrentUser().getDiamonds() < diamondCost){
                        ToastHelper.showToast("时光币不足~");
                        Intent intent = new Intent(this, DiaMondsActivity.class);
                        intent.putExtra("order_from", "IDPHOTO");
                        startActivity(intent);
                        return;
                    }

                    // VipText.autoRenewEnabled acts here as a busy flag. It is set just below and
                    // cleared by ChangeClothesTask on failure or on a final result, so a second
                    // tap while a job runs only shows a toast.
                    if (VipText.autoRenewEnabled){
                        ToastHelper.showToast("正在制作中~");
                        return;
                    }
                    if (FeatureUtils.shouldRequireBind()) {
                        bindPhone(this);
                        return;
                    }

                    loadingDialog.show();
                    VipText.autoRenewEnabled = true;
                    // keepOriginal false makes ChangeClothesTask call processAndSave after a
                    // successful result.
                    requestChangeClothes(sourcePath, false);
                }
                break;
            }
            // Each swatch sets colorIndex, moves the ring, and pops its own container while
            // stopping the other two.
            case R.id.v_red: {
                colorIndex = 0;
                updateColorSelection();
                blueLayout.clearAnimation();
                whiteLayout.clearAnimation();
                redLayout.startAnimation(scaleAnimation);

                // Without a clothes result, the photo is re-rendered locally and the colour stored
                // on the record. Otherwise the clothes image is requested again with the new
                // colour, because getAlgHexes reads colorIndex when the request runs.
                if (diamondCost == 0){
                    new ProcessPhotoThread().start();
                    updateStoredPhoto(sizeType, colorIndex, manualCutInfo);
                }else {
                    loadingDialog.show();
                    requestChangeClothes(sourcePath,true);
                }
                break;
            }
            case R.id.v_blue: {
                colorIndex = 1;
                updateColorSelection();
                redLayout.clearAnimation();
                whiteLayout.clearAnimation();
                blueLayout.startAnimation(scaleAnimation);

                if (diamondCost == 0){
                    new ProcessPhotoThread().start();
                    updateStoredPhoto(sizeType, colorIndex, manualCutInfo);
                }else {
                    loadingDialog.show();
                    requestChangeClothes(sourcePath,true);
                }
                break;
            }
            case R.id.v_white: {
                colorIndex = 2;
                updateColorSelection();
                blueLayout.clearAnimation();
                redLayout.clearAnimation();
                whiteLayout.startAnimation(scaleAnimation);

                if (diamondCost == 0){
                    new ProcessPhotoThread().start();
                    updateStoredPhoto(sizeType, colorIndex, manualCutInfo);
                }else {
                    loadingDialog.show();
                    requestChangeClothes(sourcePath,true);
                }
                break;
            }
            // The picker opens at a fixed initial colour without alpha. Its callback keeps both
            // the int colour for local rendering and the hex text for getAlgHexes.
            case R.id.rl_color: {
                int defaultColor = 0xffff0000;
                blueLayout.clearAnimation();
                redLayout.clearAnimation();
                whiteLayout.clearAnimation();
                ColorPickerDialog.ColorPickerBuilder colorPickerBuilder = new ColorPickerDialog.ColorPickerBuilder(this);
                colorPickerBuilder.initialColor = defaultColor;
                colorPickerBuilder.alphaEnabled = false;
                colorPickerBuilder.brightnessEnabled = true;
                colorPickerBuilder.okText = "确定";
                colorPickerBuilder.cancelText = "取消";
                colorPickerBuilder.showColorIndicator = true;
                colorPickerBuilder.showHexText = false;
                colorPickerBuilder.showHistory = true;
                colorPickerBuilder.colorType = 1;

                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(colorPickerBuilder);
                // colorIndex only becomes 3 once a colour is actually picked, so dismissing the
                // picker keeps the previous choice.
                colorPickerDialog.show(view, new ColorPickerDialog.ColorPickCallback() {
                    @Override
                    public void onColorPicked(int color, String hex) {
                        customColorHex = hex;
                        customColor = color;
                        colorIndex =3;
                        updateColorSelection();

                        if (diamondCost == 0){
                            new ProcessPhotoThread().start();
                            updateStoredPhoto(sizeType, colorIndex, manualCutInfo);
                        }else {
                            loadingDialog.show();
                            requestChangeClothes(sourcePath,true);
                        }
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Hex text from the last picker choice, used by getAlgHexes for index 3.
     */
    public String customColorHex = "";
    /**
     * Exports the finished photo. It writes the sized photo and, when available, the photo-wall
     * image to .idphoto and the gallery, then asks the remote service for a final image and shows
     * it in a popup. Everything except UI work runs on a TaskExecutor worker, behind phone binding
     * and the loading dialog.
     */
    public final void processAndSave() {
        if (FeatureUtils.shouldRequireBind()) {
            bindPhone(this);
            return;
        }

        loadingDialog.show();
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // IdPhotoRepairTask is posted from the main thread, 100 ms later, so it
                        // starts alongside the export below.
                        new Handler().postDelayed(new IdPhotoRepairTask(IDPhotoActivity.this), 100);
                    }
                });

                // With no rendered photo, the export stops after a hint. The repair task posted
                // above has already been scheduled.
                Bitmap bitmap = processedBitmap;
                if (bitmap == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.hide();
                            ToastHelper.showToast("请选择一张半身照");
                        }
                    });
                    return;
                }
                IDPhotoSize idPhotoSize = IDPhotoSize.getByType(sizeType);
                // Fits the rendered bitmap into the pixel size of the chosen type before saving it
                // as JPEG quality 90.
                Bitmap bitmap2 = ImageUtils2.fitBitmapInBounds(bitmap, idPhotoSize.getWidthPixel(), idPhotoSize.getHeightPixel());

                File file = new File(FileUtils.getExternalAppDir(".idphoto"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 90, bitmap2, file.getAbsolutePath());

                FileUtils.saveImageToGallery(file.getAbsolutePath(), System.currentTimeMillis() + ".jpg");

                // A null photo-wall bitmap only shows a hint; the remote request below still runs.
                Bitmap bitmap3 = photoWallView.getBitmapFromView();
                if (bitmap3 == null) {
                    runOnUiThread(new IdPhotoSelectHintTask(IDPhotoActivity.this));
                } else {
                    // The photo-wall image is fitted to the size registered under type 9999 rather
                    // than the selected type.
                    idPhotoSize = IDPhotoSize.getByType(9999);
                    Bitmap bitmap4 = ImageUtils2.fitBitmapInBounds(bitmap3, idPhotoSize.getWidthPixel(), idPhotoSize.getHeightPixel());

                    File file2 = new File(FileUtils.getExternalAppDir(".idphoto"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 90, bitmap4, file2.getAbsolutePath());
                    FileUtils.saveImageToGallery(file2.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
                }

                String[] list;
                // The remote request uses the original photo when no clothes are applied and the
                // clothes result otherwise, with the chosen size and background hex.
                if (TextUtils.isEmpty(resultPath)) {
                    list = AiApiClient.getInstance().textToImage(getSizeWidth(sizeType), getSizeHeight(sizeType),
                            currentPath, getAlgHexes(colorIndex));
                } else {
                    list = AiApiClient.getInstance().textToImage(getSizeWidth(sizeType), getSizeHeight(sizeType),
                            resultPath, getAlgHexes(colorIndex));
                }

                if (list != null && list.length != 0) {
                    // Only the first returned Base64 image is used; a null or empty array skips
                    // the popup, so the loading dialog stays up unless another task hides it.
                    Bitmap bitmap5 = ImageUtils2.decodeBase64ToBitmap(list[0]);
                    File file3 = new File(FileUtils.getExternalAppDir(".idphoto"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 90, bitmap5, file3.getAbsolutePath());
                    String path = file3.getAbsolutePath();
                    FileUtils.saveImageToGallery(path, System.currentTimeMillis() + ".jpg");
                    runOnUiThread(new IdPhotoPopupTask(IDPhotoActivity.this, path));
                }
            }
        });
    }

    /**
     * Maps colorIndex to the "#RRGGBB" text sent to the remote service; 0 to 2 are fixed values, 3
     * uses customColorHex, and any other value gets the same text as 2. ChangeClothesTask strips
     * the leading "#", so index 1 becomes "0071BC".
     */
    public final String getAlgHexes(int n) {
        if (n == 0) {
            return "#CC0000";
        }
        if (n == 1) {
            return "#0071BC";
        }
        if (n == 2) {
            return "#FFFFFF";
        }
        if (n == 3) {
            return "#" + customColorHex;
        }
        return "#FFFFFF";
    }

    /**
     * Clears the three cached cut paths when this was a fresh photo, so the next session cannot
     * render a previous photo's cut. Editing a saved record keeps them.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (savedPhoto == null) {
            AppPreferences.getInstance().putString("KEY_STR_IDP_FIRST_CUT_PATH", "");
            AppPreferences.getInstance().putString("KEY_STR_IDP_CUT_PATH", "");
            AppPreferences.getInstance().putString("KEY_STR_IDP_SCORE_PATH", "");
        }
    }


    /**
     * Width of a size type as IDPhotoSize reports it. Callers divide it by getSizeHeight to get
     * the aspect ratio, or convert it with mmToPx.
     */
    public static int getSizeWidth(int n) {
        IDPhotoSize idPhotoSize = IDPhotoSize.getByType(n);
        return idPhotoSize.getWidth();
    }

    public static int getSizeHeight(int n) {
        IDPhotoSize idPhotoSize = IDPhotoSize.getByType(n);
        return idPhotoSize.getHeight();
    }

    /**
     * Writes the size, colour and cut data onto the stored record whose mask and origin paths
     * match the current photo. With no match, the file is left unchanged.
     */
    public final void updateStoredPhoto(int type, int color, float[] data) {
        IdPhoto photo;
        String cut_path, score_path;
        List<IdPhoto> data2 = null;
        // An opened saved record supplies its own paths. A fresh session uses the paths cached in
        // preferences by the cutting step.
        if (savedPhoto != null) {
            photo = savedPhoto;
            cut_path = photo.getOriginPath();
            score_path = photo.getMaskPath();
        } else {
            cut_path = AppPreferences.getInstance().getString("KEY_STR_IDP_CUT_PATH");
            score_path = AppPreferences.getInstance().getString("KEY_STR_IDP_SCORE_PATH");
        }

        IdPhoto newPhoto = null;

        File file = new File(FileUtils.getExternalAppDir("idPhoto"),
                "idPhoto");
        try {
            // A missing or unreadable file leaves data2 null, and it is passed to ensureList.
            data2 = (List<IdPhoto>) FileUtils.readObject(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<IdPhoto> list = ActivityStateUtil.ensureList(data2);
        for (int idx = 0; idx < list.size(); idx++) {
            IdPhoto element = list.get(idx);
            // The first record matching both paths is updated; later duplicates are left alone.
            if (element.getMaskPath().equals(score_path) && element.getOriginPath().equals(cut_path)) {
                newPhoto = element;
                break;
            }
        }
        if (newPhoto != null) {
            IdPhoto idPhoto = newPhoto;
            idPhoto.setManualCutInfo(data);
            idPhoto.setType(type);
            idPhoto.setColorIndex(color);
            // The whole list is rewritten so the changed record stays in place.
            FileUtils.writeObject(list, file);
        }
    }

    /**
     * Shows processedBitmap at the ratio of the current size and resets the adjustment controls;
     * it does nothing while no bitmap exists. It must run on the main thread since it touches
     * views.
     */
    public static void refreshPreview(IDPhotoActivity thisC) {
        ArrayList<AdjustItem> arrayList;

        if (thisC.processedBitmap != null) {
            // New default adjustment items replace the old ones, and the seek bar is moved to the
            // value of the adapter's selected item.
            arrayList = AdjustItem.createDefaultItems();
            AdjustAdapter adapter = thisC.sizeAdapter;
            adapter.items = arrayList;
            adapter.notifyDataSetChanged();
            thisC.seekBar.setProgress(thisC.sizeAdapter.items.get(thisC.sizeAdapter.selectedPosition).value);

            final ViewGroup.LayoutParams layoutParams = thisC.gpuImageView.getLayoutParams();
            final float ratio = getSizeWidth(thisC.sizeType) * 1.0F / getSizeHeight(thisC.sizeType);
            // The view height is kept and the width follows the size ratio. Example: height 1000
            // and ratio 0.714 give a width of 714.
            layoutParams.width = (int) (layoutParams.height * ratio);
            // A bitmap narrower than the view is scaled up to the view width first. A wider one is
            // shown as is.
            if (thisC.processedBitmap.getWidth() < layoutParams.width) {
                Bitmap processedBitmap2 = ImageUtils2.scaleBitmapToWidth(thisC.processedBitmap, layoutParams.width);
                thisC.gpuImageView.setImage(processedBitmap2);
                // The photo wall gets the same ratio and bitmap, with scaledBitmap cleared,
                // followed by a new layout pass.
                PhotoWallView photoWallView = thisC.photoWallView;
                photoWallView.aspectRatio = ratio;
                photoWallView.bitmap = processedBitmap2;
                photoWallView.scaledBitmap = null;
                photoWallView.requestLayout();
            } else {
                thisC.gpuImageView.setImage(thisC.processedBitmap);
                PhotoWallView photoWallView2 = thisC.photoWallView;
                Bitmap bitmap = thisC.processedBitmap;
                photoWallView2.aspectRatio = ratio;
                photoWallView2.bitmap = bitmap;
                photoWallView2.scaledBitmap = null;
                photoWallView2.requestLayout();
            }
            thisC.gpuImageView.setRatio(ratio);
        }

    }

    /**
     * Runs a remote clothes change on a worker. keepOriginal true is a preview; false also runs
     * processAndSave after success.
     */
    public final void requestChangeClothes(String path, boolean keepOriginal) {
        TaskExecutor.getInstance().submit(new ChangeClothesTask(this, path, keepOriginal));
    }

    /**
     * Asks the remote service to dress the photo at the current size and colour. It stores the
     * result in resultPath and processedBitmap, and reports to the UI through
     * ClothesSuccessRunnable or ClothesFailRunnable.
     */
    public final class ChangeClothesTask implements Runnable {
        public final IDPhotoActivity activity;
        public final String path;
        public final boolean keepOriginal;

        public ChangeClothesTask(IDPhotoActivity activity, String path, boolean keepOriginal) {
            this.activity = activity;
            this.path = path;
            this.keepOriginal = keepOriginal;
        }

        @Override
        public void run() {
            ChangeClothesBean changeClothesBean;
            try {
                // The first cut path from preferences is sent with the request together with the
                // clothes path.
                String firstCutPath = AppPreferences.getInstance().getString("KEY_STR_IDP_FIRST_CUT_PATH");
                // Size is converted from the type's width and height with mmToPx. The colour is
                // sent without its "#".
                changeClothesBean = AiApiClient.getInstance().changeClothes((int) DeviceUtils.mmToPx(getSizeWidth(activity.sizeType)),
                        (int) DeviceUtils.mmToPx(getSizeHeight(activity.sizeType)), path,
                        firstCutPath, getAlgHexes(colorIndex).substring(1), keepOriginal);
                // An empty image, or the literal text "null", counts as a failure. The busy flag
                // is cleared only for a save request, because previews never set it.
                if (TextUtils.isEmpty(changeClothesBean.getImg()) || changeClothesBean.getImg().equals("null")) {
                    if (!keepOriginal) {
                        VipText.autoRenewEnabled = false;
                    }
                    activity.runOnUiThread(new ClothesFailRunnable(this));
                    return;
                } else {
                    // Success event 9 is recorded before the image is decoded.
                    activity.successEvent(9);
                    Bitmap bitmap = ImageUtils2.decodeBase64ToBitmap(changeClothesBean.getImg());
                    // Each result goes to a new timestamp-named file in the internal temp_pic
                    // folder, and resultPath points at it.
                    resultPath = new File(FileUtils.getInternalDir("temp_pic"), System.currentTimeMillis() + ".jpg").getAbsolutePath();
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 90, bitmap, resultPath);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.hide();
                        }
                    });
                    // processedBitmap is replaced on this worker thread, and the preview refresh
                    // is posted after it.
                    processedBitmap = bitmap;
                    runOnUiThread(new ClothesSuccessRunnable(this, changeClothesBean));
                    // For a save, the busy flag is cleared and processAndSave is posted to the
                    // main thread.
                    if (!keepOriginal){
                        VipText.autoRenewEnabled = false;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                processAndSave();
                            }
                        });
                    }
                }
            } catch (TaskException error) {
                // A TaskException clears the busy flag for previews and saves alike, then shows
                // the failure dialog.
                VipText.autoRenewEnabled = false;
                activity.runOnUiThread(new ClothesFailRunnable(this));
                return;
            }
        }

        /**
         * Applies a successful clothes result on the main thread. It refreshes the preview, shows
         * the coin price, remembers the clothes path and copies the user's coin balance from the
         * response.
         */
        public final class ClothesSuccessRunnable implements Runnable {
            public final ChangeClothesTask task;
            public final ChangeClothesBean bean;

            public ClothesSuccessRunnable(ChangeClothesTask task, ChangeClothesBean bean) {
                this.task = task;
                this.bean = bean;
            }

            @Override
            public void run() {
                IDPhotoActivity activity = task.activity;
                refreshPreview(activity);
                priceIcon.setVisibility(View.VISIBLE);
                countText.setVisibility(View.VISIBLE);
                // A nonzero price from the response switches later colour and size edits to remote
                // re-requests.
                diamondCost = bean.getNeedDiamonds();
                ViewHelpers.setTextWithSuffix(new StringBuilder(), diamondCost, "", countText);
                activity.sourcePath = task.path;
                UserHelper.getCurrentUser().setDiamonds(bean.getDiamonds());
            }
        }

        /**
         * Hides the loading dialog and shows the failure dialog through the launcher for function
         * 9.
         */
        public final class ClothesFailRunnable implements Runnable {
            public final ChangeClothesTask task;

            public ClothesFailRunnable(ChangeClothesTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                task.activity.loadingDialog.hide();
                AiTaskLauncher.getInstance().showFunctionDialog(9, "换装失败，请重新选择尺寸~");
            }
        }
    }

    /**
     * Fills the clothes list from a catalogue response. A null or empty item list leaves the
     * adapter untouched.
     */
    public static void updateClothesList(IDPhotoActivity activity, ClothesBean clothesBean) {
        if (clothesBean.getItem() == null || clothesBean.getItem().isEmpty()) {
            return;
        }
        // An empty item is put at position 0 ahead of the catalogue. Example: 5 catalogue items
        // give 6 rows, with no row selected.
        ArrayList<ClothesItemBean> blo = new ArrayList<>();
        ClothesItemBean clothesItemBean1 = new ClothesItemBean();
        blo.add(clothesItemBean1);
        blo.addAll(clothesBean.getItem());
        ClothesAdapter adapter = activity.clothesAdapter;
        adapter.clothes = blo;
        adapter.selectedIndex = -1;
        adapter.notifyDataSetChanged();
    }

    /**
     * Cuts the person out of the source photo remotely, clears any manual cut, and appends a new
     * record built from the cut and score paths then in preferences. Only a TaskException
     * propagates; file read errors are printed and the list rebuilt.
     */
    public static void saveIdPhotoRecord(IDPhotoActivity activity, String sourcePath, int sizeType,boolean keepOriginal) throws TaskException {
        AiApiClient.getInstance().cutPersonRegion(sourcePath, keepOriginal);
        // Clearing the manual cut makes the next render use automatic detection for the new photo.
        activity.manualCutInfo = null;

        String idp_cut_path = AppPreferences.getInstance().getString("KEY_STR_IDP_CUT_PATH");
        String idp_score_path = AppPreferences.getInstance().getString("KEY_STR_IDP_SCORE_PATH");

        IdPhoto idPhoto = new IdPhoto();
        idPhoto.init(sizeType, activity.colorIndex, idp_cut_path, idp_score_path);

        File file = new File(FileUtils.getExternalAppDir("idPhoto"),
                "idPhoto");
        List<IdPhoto> list = null;
        try {
            list = (List<IdPhoto>) FileUtils.readObject(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The new record is always appended, even if one with the same paths already exists.
        List<IdPhoto> list2 = ActivityStateUtil.ensureList(list);
        list2.add(idPhoto);
        FileUtils.writeObject(list2, file);
    }

    /**
     * Delivers worker results on the main thread. It holds the activity only weakly and drops
     * messages once it is finishing or destroyed.
     */
    public static final class MainHandler extends Handler {
        public final WeakReference<IDPhotoActivity> activityRef;

        public MainHandler(IDPhotoActivity activity) {
            this.activityRef = new WeakReference<IDPhotoActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            IDPhotoActivity activity = this.activityRef.get();
            // Without this check, a late message could show dialogs on a closed screen.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            int what = message.what;
            // Codes: 0 hides the dialog and renders; 1 and 3 hide it and show message.obj (which
            // must be a String) in a warning dialog; 2 only hides it; 4 reports that no face was
            // found and leaves the screen. Any other code is ignored.
            if (what != 0) {
                if (what != 1) {
                    if (what != 2) {
                        if (what != 3) {
                            if (what == 4) {
                                activity.loadingDialog.hide();
                                ToastHelper.showToast(activity.getString(R.string.warning_no_face_detected));
                                activity.onBackPressed();
                                return;
                            }
                            return;
                        }
                    } else {
                        activity.loadingDialog.hide();
                        return;
                    }
                }
                activity.loadingDialog.hide();
                String warningMessage = (String) message.obj;

                WarningDialog2 warningDialog = new WarningDialog2(activity, "",
                        warningMessage, activity.getString(R.string.warning_i_know), false, "");
                warningDialog.show();
                return;
            }
            // Code 0 comes from ImportPhotoThread after a successful cut and starts local
            // rendering.
            activity.loadingDialog.hide();
            activity.new ProcessPhotoThread().start();
        }
    }

    /**
     * Imports a new photo. It checks for a face, cuts and records it, then hands rendering to
     * MainHandler.
     */
    public final class ImportPhotoThread extends Thread {
        public final String path;
        public final boolean keepOriginal;

        /**
         * Must be built on the main thread, since the constructor shows the loading dialog.
         */
        public ImportPhotoThread(String path) {
            this.path = path;
            keepOriginal = true;
            loadingDialog.show();
        }

        @Override
        public void run() {
            String sourcePath = path;
            boolean keepOriginal = this.keepOriginal;
            IDPhotoActivity activity;
            Message message;
            activity = IDPhotoActivity.this;
            message = activity.handler.obtainMessage();
            try {
                try {
                    // Fewer than one face sends code 4, and the screen closes.
                    int countNo = AiApiClient.getInstance().detectFace(sourcePath);
                    if (countNo < 1) {
                        message.what = 4;
                        activity.handler.sendMessage(message);
                        return;
                    }
                } catch (Exception e) {
                    // An error during face detection is only printed, and the import carries on to
                    // the cut.
                    e.printStackTrace();
                }
                // Cutting and recording happen before code 0 is sent, so ProcessPhotoThread reads
                // the new preference paths.
                IDPhotoActivity.saveIdPhotoRecord(activity, sourcePath, activity.sizeType, keepOriginal);
                message.what = 0;
            } catch (final TaskException finalException) {
                finalException.printStackTrace();
                // A failed cut shows the error, then leaves the screen 500 ms later through the
                // handler.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.hide();
                        ToastHelper.showToast(finalException.getMessage());
                    }
                });
                activity.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 500);
                return;
            }
            // Only reached after a successful cut; message.what is 0 here.
            activity.handler.sendMessage(message);
        }
    }

    /**
     * Renders the cut photo locally at the current size ratio and background colour, then updates
     * the preview on the main thread. The constructor shows the loading dialog, so it must be
     * created on the main thread.
     */
    public final class ProcessPhotoThread extends Thread {
        public ProcessPhotoThread() {
            loadingDialog.show();
        }

        @Override
        public void run() {
            float[] clothes_tag;
            IDPhotoActivity activity = IDPhotoActivity.this;
            final Object buildMode = IdPhotoUtils.buildMode;
            // Example: a 25 by 35 size gives a ratio of 25 / 35, about 0.714.
            final float aspectRatio = getSizeWidth(activity.sizeType) * 1.0F / getSizeHeight(activity.sizeType);

            String cut_path;
            String score_path;

            // Paths come from the opened record if there is one, otherwise from the preferences
            // written by the last cut.
            if (activity.savedPhoto != null) {
                cut_path = activity.savedPhoto.getOriginPath();
                score_path = activity.savedPhoto.getMaskPath();
            } else {
                cut_path = AppPreferences.getInstance().getString("KEY_STR_IDP_CUT_PATH");
                score_path = AppPreferences.getInstance().getString("KEY_STR_IDP_SCORE_PATH");
            }

            IDPhotoSize getIDPhotoSize = IDPhotoSize.getByType(activity.sizeType);
            clothes_tag = activity.manualCutInfo;
            // Without a manual cut, detection places the crop itself; the else branch below passes
            // the stored manual values instead.
            if (clothes_tag == null) {
                float[] arrf3 = new float[4];
                final Bitmap result = IdPhotoUtils.detectIdPhoto(aspectRatio, cut_path, score_path, activity.sizeType, null, arrf3);
                if (result == null) {
                    activity.loadingDialog.hide();
                } else {
                    // Index 2 leaves selectedColor at -1, whose ARGB bits are 0xFFFFFFFF. Index 3
                    // uses the picker colour.
                    int selectedColor = -1;
                    if (activity.colorIndex == 0) {
                        selectedColor = 0xffcc0000;
                    } else if (activity.colorIndex == 1) {
                        selectedColor = 0xff0071bc;
                    } else if (activity.colorIndex == 2) {

                    } else if (activity.colorIndex == 3) {
                        selectedColor = customColor;
                    }

                    // The background fill replaces processedBitmap for the preview and for saving.
                    activity.processedBitmap = IdPhotoUtils.fillBackground(result, selectedColor, aspectRatio);
                }
            } else {
                float[] arrf2 = new float[4];
                final Bitmap result = IdPhotoUtils.detectIdPhoto(aspectRatio, cut_path, score_path, activity.sizeType, clothes_tag, arrf2);
                if (result == null) {
                    activity.loadingDialog.hide();
                } else {
                    int selectedColor = -1;
                    if (activity.colorIndex == 0) {
                        selectedColor = 0xffcc0000;
                    } else if (activity.colorIndex == 1) {
                        selectedColor = 0xff0071bc;
                    } else if (activity.colorIndex == 2) {

                    } else if (activity.colorIndex == 3) {
                        selectedColor = customColor;
                    }
                    activity.processedBitmap = IdPhotoUtils.fillBackground(result, selectedColor, aspectRatio);
                }
            }
        
            // If rendering failed, processedBitmap keeps its earlier value, so the preview
            // refreshes only when some bitmap exists.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IDPhotoActivity activity = getOuter();
                    if (activity.processedBitmap != null) {
                        refreshPreview(activity);
                        // The save bar and function panel are shown only the first time, and the
                        // panel slides up from the bottom of its parent in 100 ms.
                        if (getOuter().saveLayout.getVisibility() == View.GONE) {
                            getOuter().saveLayout.setVisibility(View.VISIBLE);
                            getOuter().functionLayout.setVisibility(View.VISIBLE);

                            final Animation translateAnimation = new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                                    0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                            translateAnimation.setDuration(100);
                            getOuter().functionLayout.startAnimation(translateAnimation);
                        }

                        // The guide over the size label appears unless the NOT_ID_PHOTO flag is
                        // set. It is posted to the label so it runs after layout.
                        if(!AppPreferences.getInstance().getBoolean("NOT_ID_PHOTO")){
                            getOuter().sizeNameText.post(new Runnable() {
                                @Override
                                public void run() {
                                    IDPhotoActivity activity = IDPhotoActivity.this;
                                    GuideBuilder builder = new GuideBuilder();
                                    builder.setTargetView(activity.sizeNameText);
                                    builder.setOverlayTarget();
                                    builder.setHighTargetPadding(5);
                                    builder.setOutsideTouchable();
                                    builder.setAutoDismiss();
                                    builder.setOnVisibilityChangedListener(new IDPhotoGuideVisibilityListener());
                                    builder.addComponent(new GuideListenerAdapter(new IDPhotoGuideListener(activity)));
                                    activity.guideView = builder.createGuide();
                                    activity.guideView.show(activity);
                                }
                            });
                        }

                    }
                    getOuter().loadingDialog.hide();
                }
            });
        }

        final IDPhotoActivity getOuter() {
            return IDPhotoActivity.this;
        }
    }

    /**
     * Applies a size picked in SelectSizeDialog. It asks first only when a manual cut exists and
     * the new ratio differs from the current one.
     */
    public final class SizeChangeListener
            implements SelectSizeDialog.SizeSelectListener {
        public final IDPhotoActivity activity;

        public SizeChangeListener(IDPhotoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSizeSelected(final IDPhotoSize size) {
            // check if current size differs and manualCutInfo exists
            if (activity.manualCutInfo != null && activity.sizeType != size.getIndex()) {
                // Ratios are compared as exact floats. Example: 25 by 35 and 35 by 49 both give
                // 5/7, so a manual cut survives that change without a prompt.
                IDPhotoSize currentSize = IDPhotoSize.getByType(activity.sizeType);
                float currentRatio = (float) currentSize.getWidth() / (float) currentSize.getHeight();
                float newRatio = (float) size.getWidth() / (float) size.getHeight();
                if (newRatio != currentRatio) {
                    WarningDialog2 dialog = new WarningDialog2(activity, "",
                            "修改尺寸后，您先前手动裁剪的内容将会舍弃，是否继续？",
                            activity.getString(R.string.warning_continue),
                            false,
                            activity.getString(R.string.warning_cancel));
                    dialog.show();
                    dialog.listener = new ChangeSizeConfirm(this, size);
                    return;
                }
            }
            // update to new size directly
            activity.sizeType = size.getIndex();
            // With no prompt needed, the labels and stored record take the new size at once.
            activity.sizeNameText.setText(size.getName());
            activity.sizeValueText.setText(size.getValue());
            activity.updateStoredPhoto(activity.sizeType, activity.colorIndex, activity.manualCutInfo);
            // As with colour changes, a nonzero price re-requests the clothes image at the new
            // size; otherwise the photo is re-rendered locally.
            if (activity.diamondCost == 0) {
                activity.new ProcessPhotoThread().start();
            } else {
                activity.loadingDialog.show();
                activity.requestChangeClothes(activity.sourcePath, true);
            }
        }

        // Confirmation callback for the warning dialog
        public final class ChangeSizeConfirm implements WarningDialog2.Callback2 {
            /**
             * Carries the pending size until the warning dialog reports back.
             */
            public final SizeChangeListener listener;
            public final IDPhotoSize size;

            public ChangeSizeConfirm(SizeChangeListener listener, IDPhotoSize size) {
                this.listener = listener;
                this.size = size;
            }

            /**
             * Cancel and confirm do nothing here; the size change runs only from onClose.
             */
            @Override
            public void onCancel() {
                // no-op
            }

            @Override
            public void onConfirm() {
                // no-op
            }

            @Override
            public void onClose() {
                // clear custom manual cut info
                listener.activity.manualCutInfo = null;
                // The manual cut is dropped and the record saved with null cut data before the
                // size changes, because the old crop belongs to the old ratio.
                listener.activity.updateStoredPhoto(listener.activity.sizeType, listener.activity.colorIndex, null);
                // update selected size and labels
                int newIndex = size.getIndex();
                // After the drop, the size is applied exactly as in onSizeSelected.
                listener.activity.sizeType = newIndex;
                listener.activity.sizeNameText.setText(size.getName());
                listener.activity.sizeValueText.setText(size.getValue());
                listener.activity.updateStoredPhoto(listener.activity.sizeType, listener.activity.colorIndex, listener.activity.manualCutInfo);
                // Same choice as onSizeSelected: local render when there is no clothes price,
                // remote re-request otherwise.
                if (listener.activity.diamondCost == 0) {
                    listener.activity.new ProcessPhotoThread().start();
                } else {
                    listener.activity.loadingDialog.show();
                    listener.activity.requestChangeClothes(listener.activity.sourcePath, true);
                }
            }
        }
    }

}
