/*
 * Drives a background-replacement screen with two modes. In one, the user picks an AI template and
 * generates a new image, which needs a diamond balance at least equal to the template cost; in the
 * other, the user mattes the picture and composes it over recommended images, colours, gradients
 * or textures before saving. initViews wires every view, adapter and listener and builds the
 * background lists from the remote BG_MATTING counts. The MattingRepairTask presenter runs repairs
 * and exports stickers, while uiHandler receives worker results on the main looper. startMatting
 * raises the busy flag on VipText, and the start, tool, undo/redo and touch handlers refuse work
 * while it is set. hasMatted, tabAdapter.selectedIndex and pendingPath together decide which file
 * a generation or a save uses.
 */
package com.obvetro.retouch.activity.repair.matting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ai.state.ConfirmCallback;
import app.ai.state.RemoteParams;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.mvp.BasePresenter;
import app.brain.view.StyleListCallback;
import app.dialog.CheckConfirmDialog;
import app.dialog.PictureRepairDialog;
import app.dialog.SimpleCallback;
import app.editor.tabs.BgMattingAdapter;
import app.editor.tabs.BgMattingRecommendAdapter;
import app.editor.tabs.ColorAdapter2;
import app.editor.tabs.DrawableColorAdapter;
import app.matting.ColorPickListener;
import app.matting.GradientPickListener;
import app.matting.MattingHandler;
import app.matting.MattingImageLoader;
import app.matting.RecommendPickListener;
import app.matting.SeekBarListener;
import app.matting.StickerListener;
import app.matting.StylesUpdateRunnable;
import app.push.job.NetworkUtil;
import app.task.MattingRepairTask;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.DeviceUtils;
import app.util.DownloadManager;
import app.util.ImageUtils2;
import app.util.SharedPrefsHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.repair.RepairMattingFActivity;
import com.obvetro.retouch.model.EliminateBean;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.sticker.StickerView;
import com.obvetro.retouch.ui.view.EditBoard;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MattingActivity extends BaseMvpActivity implements StyleListCallback, View.OnClickListener, MattingTitleAdapter.TitleAdapterCallback, MattingAdapter.MattingCallback, MattingChildAdapter.ChildAdapterCallback {
    public EditBoard editBoard;
    public ImageView ivEraser;
    public ImageView ivUndo;
    public ImageView ivRedo;
    public ImageView ivBackPic;
    public ConstraintLayout mattingLayout;
    public ConstraintLayout backLayout;
    public ConstraintLayout startLayout;
    public MattingTitleAdapter titleAdapter;
    public TextView tvDiamond;
    public TextView tvStart;
    public RecyclerView recommendRecycler;
    public RecyclerView colorRecycler;
    public RecyclerView gradientRecycler;

    /**
     * Preview dialog created lazily on first use, then reused by showResult and
     * DownloadResultTask.
     */
    public PictureRepairDialog compositor;

    public RecyclerView aiRecycler;
    public MattingChildAdapter tabAdapter;
    /**
     * True while the AI template mode is active. switchMode sets it, and the start button
     * generates from selectedBean when it is true and saves to the album when it is false.
     */
    public boolean makeSameMode = true;
    public MattingHandler uiHandler;
    /**
     * Template picked in AI mode; the start button refuses to run while it is null.
     */
    public EliminateBean selectedBean;
    public BgMattingRecommendAdapter recommendAdapter;
    /**
     * Balance shown in tvDiamond, clamped to 0 by refreshDiamonds, and compared against
     * diamondCost before any paid generation.
     */
    public int diamondBalance = 0;
    public int diamondCost = 0;
    /**
     * Derived at construction from the display size. For example, a 1080 by 2340 display gives
     * 1060 here and 1267 below (2340 * 0.55 = 1287, minus 20).
     */
    public final int panelWidth = DeviceUtils.getDisplayWidth() - 20;
    public final int panelHeight = (int) (DeviceUtils.getDisplayHeight() * 0.55 - 20);

    public int lastTabIndex = -1;
    public int lastPanelHeight = -1;
    public int lastColorIndex = -1;

    /**
     * Background tab that onActivityResult restores after a sticker is added: 0 recommend, 1
     * colour, 2 gradient, 3 texture, matching the recycler it makes visible.
     */
    public int tabIndex = 0;
    /**
     * Template bitmap kept before matting. onActivityResult stores it and asks the presenter to
     * run repair 0 while hasMatted is false.
     */
    public Bitmap templateBitmap = null;
    public Bitmap resultBitmap = null;
    public int pendingCount = 0;
    public Integer pendingColor = null;
    public Bitmap previewBitmap;

    public SeekBar sizeSeekBar;
    public MattingAdapter effectAdapter;
    public RecyclerView titleRecycler;
    /**
     * Index passed to the presenter's showResult for a picked or loaded template.
     */
    public static final int ZERO_INDEX = 0;
    public ConstraintLayout contentLayout;
    /**
     * Image used when no background tab is selected (selectedIndex -1). startMatting and the save
     * branch treat an empty value as nothing to make.
     */
    public String pendingPath;
    public TextView tvMore;
    public RecyclerView veinRecycler;
    public ConstraintLayout picLayout;
    public ConstraintLayout editLayout;
    public ConstraintLayout functionLayout;
    public ConstraintLayout writeLayout;
    public ConstraintLayout addLayout;

    public int boardLeft;
    public int boardTop;
    public RecyclerView tabRecycler;
    public StickerView sticker;

    @Override
    public final BasePresenter createPresenter() {
        return new MattingRepairTask();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_matting;
    }
    /**
     * True after matting. It moves startMatting and saving from the original image to pendingPath
     * or the exported stickers, and it gates the write, add and matting tools.
     */
    public boolean hasMatted = false;

    @Override
    public final void initViews() {
        // Gives the progress helper 13 random function items from AiTaskLauncher before it is
        // first shown.
        activityHelper.setItems(AiTaskLauncher.getInstance().getRandomFunctions(13));

        ((MattingRepairTask) presenter).activity = this;
        // Source image path from the launching intent. SaveBitmapTask later rewrites the file at
        // this path when the edit board changes.
        imagePath = getIntent().getStringExtra("extra_current_path");


        titleRecycler = findViewById(R.id.recyclerView_title);
        aiRecycler = findViewById(R.id.recycler_ai_matting);
        contentLayout = findViewById(R.id.ll_content);
        recommendRecycler = findViewById(R.id.recyclerView_recommend);
        colorRecycler = findViewById(R.id.recyclerView_color);
        veinRecycler = findViewById(R.id.recyclerView_vein);
        gradientRecycler = findViewById(R.id.recyclerView_gradient);
        tabRecycler = findViewById(R.id.tablayout);
        picLayout = findViewById(R.id.cl_pic);
        editLayout = findViewById(R.id.cl_edit);
        functionLayout = findViewById(R.id.cl_matting_function);
        writeLayout = findViewById(R.id.cl_write);
        addLayout = findViewById(R.id.cl_add);
        startLayout = findViewById(R.id.cl_start);
        sizeSeekBar = findViewById(R.id.seekBar_size);
        tvMore = findViewById(R.id.tv_more);
        ivUndo = findViewById(R.id.iv_undo);
        ivRedo = findViewById(R.id.iv_redo);
        editBoard = findViewById(R.id.editboard);
        ivEraser = findViewById(R.id.iv_eraser);
        mattingLayout = findViewById(R.id.cl_matting);
        backLayout = findViewById(R.id.cl_back);
        sticker = findViewById(R.id.sticker);
        ivBackPic = findViewById(R.id.iv_back_pic);

        tvDiamond = findViewById(R.id.tv_diamond);
        tvStart = findViewById(R.id.tv_start);

        ((TextView) findViewById(R.id.tv_title)).setText("抠图换背景");
        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);
        findViewById(R.id.ctl_share).setOnClickListener(this);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);

        startLayout.setOnClickListener(this);
        // Shows the untouched source picture in the background panel.
        Glide.with(mContext).load(imagePath).into(ivBackPic);
        // Handler on the main looper. MattingTaskCallback and SaveBitmapTask post their results
        // here from worker threads.
        uiHandler = new MattingHandler(MattingActivity.this, Looper.getMainLooper());
        ArrayList<String> titleText = new ArrayList<>();
        titleText.add("AI换背景");
        titleText.add("智能换背景");
        // The four tab labels line up by index with the recommend, colour, gradient and texture
        // recyclers.
        ArrayList<String> tabText = new ArrayList<>();
        tabText.add("背景推荐");
        tabText.add("纯色");
        tabText.add("渐变色");
        tabText.add("纹理");
        CenterLayoutManager titleLayoutManager = new CenterLayoutManager();
        titleAdapter = new MattingTitleAdapter(mContext, MattingActivity.this, titleLayoutManager, titleRecycler, titleText);
        titleRecycler.setLayoutManager(titleLayoutManager);
        titleRecycler.setAdapter(titleAdapter);


        CenterLayoutManager effectLayoutManager = new CenterLayoutManager();
        effectAdapter = new MattingAdapter(mContext, MattingActivity.this, effectLayoutManager, aiRecycler);
        aiRecycler.setLayoutManager(effectLayoutManager);
        aiRecycler.setAdapter(effectAdapter);

        CenterLayoutManager tabLayoutManager = new CenterLayoutManager();
        tabAdapter = new MattingChildAdapter(mContext, tabLayoutManager, tabRecycler, MattingActivity.this, tabText);
        tabRecycler.setAdapter(tabAdapter);
        tabRecycler.setLayoutManager(tabLayoutManager);


        // Starts on the background panel; the eraser panel appears only through tv_more after
        // matting.
        setPanelMode(-2);

        // The eraser preview icon is sized in pixels to the seek bar's progress, and the board
        // uses the same value, so the icon matches the erased area.
        ViewGroup.LayoutParams params_eraser = ivEraser.getLayoutParams();
        params_eraser.width = sizeSeekBar.getProgress();
        params_eraser.height = sizeSeekBar.getProgress();
        ivEraser.setLayoutParams(params_eraser);
        editBoard.setEraserSize(sizeSeekBar.getProgress());
        // The board is given the undo and redo views. They start disabled because there is nothing
        // to undo yet, and onClick acts only while they are enabled.
        editBoard.undoButton = ivUndo;
        editBoard.redoButton = ivRedo;
        ivUndo.setEnabled(false);
        ivRedo.setEnabled(false);
        // Touches anywhere on the matting layout go through EraserTouchListener, which turns them
        // into board coordinates.
        mattingLayout.setOnTouchListener(new EraserTouchListener());

        sticker.setMove(true);
        editBoard.setMove(true);
        sticker.setListener(new StickerListener(MattingActivity.this));
        ivUndo.setOnClickListener(this);
        ivRedo.setOnClickListener(this);
        functionLayout.setOnClickListener(this);
        writeLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        // editListener is a field initialised at construction, so it already exists when initViews
        // runs.
        editBoard.setListener(editListener);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBarListener(MattingActivity.this));
        ArrayList<String> recommendPics = new ArrayList<>();
        ArrayList<String> texturePics = new ArrayList<>();
        ArrayList<Integer> colorList = new ArrayList<>();
        ArrayList<Integer> gradientList = new ArrayList<>();
        // BG_MATTING holds a JSON object whose optional recommend and texture integers say how
        // many numbered images exist. A missing key or bad JSON leaves that count at 0.
        String remoteConfig = RemoteParams.loadParams().get("BG_MATTING");
        if (remoteConfig != null) {
            int recommendCount = 0;
            int veinCount = 0;
            try {
                JSONObject obj = new JSONObject(remoteConfig);
                if (obj.has("recommend")) {
                    recommendCount = obj.optInt("recommend");
                }
                if (obj.has("texture")) {
                    veinCount = obj.optInt("texture");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Index 0 is an empty placeholder, so the recommend list has one more entry than the
            // count: recommend = 3 gives 4 items.
            recommendPics.add("");
            if (recommendCount > 0) {
                for (int i = 1; i <= recommendCount; i++) {
                    // Image addresses are numbered from 1 up to the count and passed through
                    // RemoteApi.serverUrl.
                    recommendPics.add(app.util.RemoteApi.serverUrl("https://media.example/background/recommend/" + i + ".jpg"));
                }
            }

            if (veinCount > 0) {
                for (int i = 1; i <= veinCount; i++) {
                    texturePics.add(app.util.RemoteApi.serverUrl("https://media.example/background/texture/" + i + ".jpg"));
                }
            }
            GuideLog.log("recommendPics.size() == " + recommendPics.size() + ",texturePics.size() = " + texturePics.size());
            // A size of 1 means only the placeholder is there, so this warns when neither list
            // received remote images.
            if (recommendPics.size() <= 1 && texturePics.size() == 0) {
                ToastHelper.showToast("背景更新失败");
            }

            // Fixed swatch palette in display order; the gradients below are drawable resources.
            colorList.add(0xffffffff);
            colorList.add(0xffffffff);
            colorList.add(0xffff0000);
            colorList.add(0xff0080ff);
            colorList.add(0xff0080c0);
            colorList.add(0xffff8080);
            colorList.add(0xff8080ff);
            colorList.add(0xff800000);
            colorList.add(0xff000000);
            colorList.add(0xffffff00);
            colorList.add(0xffff8000);
            colorList.add(0xff804000);
            colorList.add(0xff808000);
            colorList.add(0xff80ff80);
            colorList.add(0xff008000);
            colorList.add(0xff004000);
            colorList.add(0xff808040);
            colorList.add(0xff00ff80);
            colorList.add(0xff00ff40);
            colorList.add(0xff008080);
            colorList.add(0xff008040);
            colorList.add(0xff004040);
            colorList.add(0xff808080);
            colorList.add(0xff80ffff);
            colorList.add(0xff00ffff);
            colorList.add(0xff004080);
            colorList.add(0xff0000ff);
            colorList.add(0xff000080);
            colorList.add(0xff408080);
            colorList.add(0xff0000a0);
            colorList.add(0xff000040);
            colorList.add(0xffc0c0c0);
            colorList.add(0xffff80c0);
            colorList.add(0xff8080c0);
            colorList.add(0xff800040);
            colorList.add(0xff800080);
            colorList.add(0xff400040);
            colorList.add(0xffff80ff);
            colorList.add(0xffff00ff);
            colorList.add(0xffff0080);
            colorList.add(0xff8000ff);
            colorList.add(0xff400080);

            gradientList.add(R.drawable.color_gradient_shape1);
            gradientList.add(R.drawable.color_gradient_shape2);
            gradientList.add(R.drawable.color_gradient_shape3);
            gradientList.add(R.drawable.color_gradient_shape4);
            gradientList.add(R.drawable.color_gradient_shape5);
            gradientList.add(R.drawable.color_gradient_shape6);
            gradientList.add(R.drawable.color_gradient_shape7);
            gradientList.add(R.drawable.color_gradient_shape8);
            gradientList.add(R.drawable.color_gradient_shape9);
            gradientList.add(R.drawable.color_gradient_shape10);
            gradientList.add(R.drawable.color_gradient_shape11);
            gradientList.add(R.drawable.color_gradient_shape12);
            gradientList.add(R.drawable.color_gradient_shape13);
        } else {
            // Without remote params all four lists stay empty, but the adapters below are still
            // attached, so every recycler has an adapter.
            ToastHelper.showToast("数据初始化失败，请重新进入~");
        }
        // Each background list gets its own horizontal recycler and a pick listener that receives
        // the activity.
        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recommendRecycler.setLayoutManager(recommendLayoutManager);
        recommendAdapter = new BgMattingRecommendAdapter(mContext, MattingActivity.this, recommendPics, new RecommendPickListener(MattingActivity.this));
        recommendRecycler.setAdapter(recommendAdapter);
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        ColorAdapter2 colorAdapter = new ColorAdapter2(mContext, MattingActivity.this, colorList, new ColorPickListener(MattingActivity.this));
        colorRecycler.setLayoutManager(colorLayoutManager);
        colorRecycler.setAdapter(colorAdapter);
        DrawableColorAdapter gradientAdapter = new DrawableColorAdapter(mContext, MattingActivity.this, gradientList, new GradientPickListener(MattingActivity.this));
        gradientRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        gradientRecycler.setAdapter(gradientAdapter);
        LinearLayoutManager veinLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        BgMattingAdapter veinAdapter = new BgMattingAdapter(mContext, MattingActivity.this, texturePics, new MattingImageLoader(MattingActivity.this));
        veinRecycler.setLayoutManager(veinLayoutManager);
        veinRecycler.setAdapter(veinAdapter);
    }

    public String imagePath;
    public String foregroundPath;
    public String backgroundPath;

    /**
     * Starts an AI generation for bean. Before matting it sends the original imagePath; after
     * matting it sends pendingPath when no tab is selected, or otherwise the stickers exported by
     * the presenter. An empty choice stops with a toast before the busy flag is raised.
     */
    public final void startMatting(EliminateBean bean) {
        String filePath = imagePath;
        if (hasMatted) {
            if (tabAdapter.selectedIndex == -1) {
                if (TextUtils.isEmpty(pendingPath)) {
                    ToastHelper.showToast("当前无图片可制作~");
                    return;
                }
                filePath = pendingPath;
            } else {
                if (sticker.getBank().isEmpty()) {
                    ToastHelper.showToast("当前无图片可制作~");
                    return;
                }
                filePath = ((MattingRepairTask) presenter).exportSigns(sticker.getBank());
            }
        }
        // 标记有任务正在执行
        VipText.autoRenewEnabled = true;
        activityHelper.messageView.setText(getString(R.string.progress_hint_old_restore_time));
        activityHelper.show();
        // The generation runs on the executor's thread, and MattingTask reports back through
        // uiHandler.
        TaskExecutor.getInstance().submit(new MattingTask(MattingActivity.this, bean, filePath));
    }

    /**
     * Result file checked by showResult; it counts as present only when it exists and is
     * non-empty.
     */
    public File resultFile;
    public File cacheFile;
    public final double scaleRatio = 0.8;

    /**
     * Created at construction with this activity; initViews hands it to the edit board.
     */
    public final EditBoardListener editListener = new EditBoardListener(MattingActivity.this);

    /**
     * Counts the attempt before starting it, then downloads url to savePath. The DownloadCallback
     * keeps every argument so that a failure can repeat the same call.
     */
    public final void downloadImage(String url, String savePath, boolean compose, EliminateBean bean) {
        retryCount++;
        DownloadManager.DownloadListener listener = new DownloadCallback(MattingActivity.this,url,savePath,compose,bean);
        DownloadManager.getInstance().download(listener, url, savePath);
    }

    /**
     * Attempt counter shared by every download of this activity; DownloadCallback retries only
     * while it is below 5.
     */
    public int retryCount = 0;

    /**
     * Type 0 is the AI template mode with start enabled. Type 1 is the save mode, where start is
     * enabled only after matting. Other values change nothing.
     */
    public final void switchMode(int type) {
        switch (type) {
            case 0:
                makeSameMode = true;
                tvStart.setText("制作同款");
                aiRecycler.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                setActionEnabled(true);
                break;
            case 1:
                makeSameMode = false;
                tvStart.setText("保存到相册");
                aiRecycler.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                setActionEnabled(hasMatted);
                break;
        }
    }




    /**
     * Reads the current user's diamonds, shows a negative balance as 0, and skips the label while
     * tvDiamond is not bound.
     */
    public final void refreshDiamonds() {
        diamondBalance = UserHelper.getCurrentUser().getDiamonds();
        if (diamondBalance < 0) {
            diamondBalance = 0;
        }
        if (tvDiamond != null) {
            tvDiamond.setText(diamondBalance + "");
        }
    }

    /**
     * Preview height derived from the display: height minus 6% of it, minus a fifth of 80% of the
     * width, minus 75 dp, truncated, then times 0.6. For example, at 2000 by 1000 px with 75 dp =
     * 225 px: 2000 - 120 - 160 - 225 = 1495, times 0.6 gives 897.
     */
    public final int thumbSize = (int) ((int) (DeviceUtils.getDisplayHeight() - DeviceUtils.getDisplayHeight() * 0.06 - DeviceUtils.getDisplayWidth() * 0.8 / 5 - DeviceUtils.dpToPx(75)) * 0.6);
    /**
     * Enables or disables the start button and swaps its background between the theme and grey
     * drawables to show the state.
     */
    public final void setActionEnabled(boolean enabled) {
        startLayout.setEnabled(enabled);
        startLayout.setBackgroundResource(enabled ? R.drawable.bg_corner_theme_r25 : R.drawable.bg_corner_grey_r30);
    }

    /**
     * If the result file already holds data, the foreground and background are composed at once in
     * the lazily created dialog. Otherwise the result image is downloaded to backgroundPath with
     * compose set, and DownloadResultTask composes it when the download finishes.
     */
    public final void showResult(EliminateBean bean) {
        if (resultFile != null && resultFile.exists() && resultFile.length() > 0) {
            Bitmap foreground = ImageUtils2.loadBitmapFitSize(thumbSize * 3 / 4, thumbSize, foregroundPath);
            Bitmap background = ImageUtils2.loadBitmapFitSize(thumbSize * 3 / 4, thumbSize, backgroundPath);
            if (background != null && foreground != null) {
                if (compositor == null) {
                    compositor = new PictureRepairDialog(mContext);
                }
                compositor.showPicture(foreground, background);
            }
        } else {
            downloadImage(bean.getResultImageUrl(), backgroundPath, true, bean);
        }
    }

    /**
     * -1 shows the eraser panel and hides the background panel; -2 does the reverse; other values
     * do nothing.
     */
    public final void setPanelMode(int mode) {
        switch (mode) {
            case -1:
                mattingLayout.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.GONE);
                break;
            case -2:
                mattingLayout.setVisibility(View.GONE);
                backLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Opens the diamond store tagged with this screen as the order source.
     */
    public final void openDiamondStore() {
        Intent intent = new Intent(this, DiaMondsActivity.class);
        intent.putExtra("order_from", "PHOTO_MATTING");
        startActivity(intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4098 is the album pick started by the add tool. Its path goes to RepairMattingFActivity,
        // whose result returns as 4115 and becomes a new sticker.
        switch (requestCode) {
            case 4097:
                if (resultCode == RESULT_OK && data != null) {
                    String imagePath = data.getStringExtra("single_path");
                    if (!TextUtils.isEmpty(imagePath)) {
                        // The picked image is decoded within 3000 by 3000. Before matting it
                        // becomes the template and repair 0 runs; after matting it goes to the
                        // presenter's showResult at index 0.
                        Bitmap bitmap = ImageUtils2.loadScaledBitmap(3000, 3000, imagePath);
                        if (!hasMatted) {
                            templateBitmap = bitmap;
                            ((MattingRepairTask) presenter).runRepair(0);
                        } else {
                            ((MattingRepairTask) presenter).showResult(ZERO_INDEX, bitmap);
                        }
                    }
                }
                break;
            case 4098:
                // 添加的图片先进入抠图页
                if (resultCode == RESULT_OK && data != null) {
                    String pickedPath = data.getStringExtra("single_path");
                    if (!TextUtils.isEmpty(pickedPath)) {
                        Intent intent = new Intent(this, RepairMattingFActivity.class);
                        intent.putExtra("extra_current_path", pickedPath);
                        intent.putExtra("extra_is_add_matting", true);
                        startActivityForResult(intent, 4115);
                    }
                }
                break;
            case 4115:
                if (resultCode == RESULT_OK && data != null) {
                    String signPath = data.getStringExtra("extra_current_path");
                    ((MattingRepairTask) presenter).addSign(signPath, false);
                    // Restores the background panel, shows only the recycler for the remembered
                    // tabIndex, then reselects that tab in the tab adapter.
                    setPanelMode(-2);
                    picLayout.setVisibility(View.VISIBLE);
                    recommendRecycler.setVisibility(tabIndex == 0 ? View.VISIBLE : View.GONE);
                    colorRecycler.setVisibility(tabIndex == 1 ? View.VISIBLE : View.GONE);
                    gradientRecycler.setVisibility(tabIndex == 2 ? View.VISIBLE : View.GONE);
                    veinRecycler.setVisibility(tabIndex == 3 ? View.VISIBLE : View.GONE);
                    editLayout.setVisibility(View.GONE);
                    tabAdapter.selectedIndex = tabIndex;
                    tabAdapter.notifyDataSetChanged();
                    // On the recommend tab with no template yet, the recommend adapter's second
                    // path is loaded as the template. This needs network and a non-empty path, and
                    // each failure only shows a toast.
                    if (tabIndex == 0 && templateBitmap == null) {
                        if (NetworkUtil.getNetworkType() == 0) {
                            ToastHelper.showToast("当前无可用网络，请检查网络");
                        } else if (TextUtils.isEmpty(recommendAdapter.getSecondPath())) {
                            ToastHelper.showToast("模板加载失败");
                        } else {
                            // Glide delivers the bitmap on the main thread, where the same matted
                            // or not-matted split as the album result is applied.
                            Glide.with(mContext).asBitmap().load(recommendAdapter.getSecondPath()).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    setPanelMode(-2);
                                    if (!hasMatted) {
                                        templateBitmap = resource;
                                        ((MattingRepairTask) presenter).runRepair(0);
                                    } else {
                                        ((MattingRepairTask) presenter).showResult(ZERO_INDEX, resource);

                                    }

                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctl_top_left:
                finish();
                break;
            case R.id.ctl_share:
                openDiamondStore();
                break;
            // Matting runs once: it is refused after hasMatted, while the busy flag is set, or
            // with no network. The selection highlight moves to this tool only after repair -1 is
            // requested.
            case R.id.cl_matting_function:
                if (hasMatted) {
                    ToastHelper.showToast("您已完成抠图");
                    return;
                }
                if (VipText.autoRenewEnabled) {
                    ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                    return;
                }
                if (NetworkUtil.getNetworkType() == 0) {
                    ToastHelper.showToast("当前无可用网络，请检查网络");
                    return;
                }
                ((MattingRepairTask) presenter).runRepair(-1);
                functionLayout.setSelected(true);
                writeLayout.setSelected(false);
                addLayout.setSelected(false);

                break;
            case R.id.cl_start:
                // Checks run in order: template chosen, no running task, network, verified phone,
                // then cost. A cost of 0 starts at once.
                if (makeSameMode) {
                    if (selectedBean == null) {
                        ToastHelper.showToast("请先选择模板");
                        return;
                    }
                    if (VipText.autoRenewEnabled) {
                        ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
                        return;
                    }
                    // 网络检查
                    if (NetworkUtil.getNetworkType() == 0) {
                        ToastHelper.showToast("当前无可用网络，请检查网络");
                        return;
                    }
                    if (!UserHelper.hasValidPhone()) {
                        FeatureUtils.showPermissionDialog(this);
                        return;
                    }
                    if (diamondCost > 0) {
                        // Once the SHOW_MATTING_DIALOG preference is true, the confirmation is
                        // skipped, but the balance check still applies. For example, a balance of
                        // 10 against a cost of 12 shows a toast and opens the store instead of
                        // starting.
                        if ((boolean) (SharedPrefsHelper.getValue(false, "SHOW_MATTING_DIALOG"))) {
                            if (diamondBalance >= diamondCost) {
                                startMatting(selectedBean);
                            } else {
                                ToastHelper.showToast("时光币不足~");
                                openDiamondStore();
                            }
                        } else {
                            // The dialog receives the preference key and repeats the same balance
                            // check on confirm; cancel does nothing.
                            new CheckConfirmDialog(MattingActivity.this, "该模板需消耗" + diamondCost + "时光币，生成的图片将自动保存至历史记录", diamondCost + "", "SHOW_MATTING_DIALOG", new ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    if (diamondBalance >= diamondCost) {
                                        startMatting(selectedBean);
                                    } else {
                                        ToastHelper.showToast("时光币不足~");
                                        openDiamondStore();
                                    }

                                }

                                @Override
                                public void onCancel() {
                                }
                            }).show();
                        }
                    } else {
                        startMatting(selectedBean);
                    }
                } else {
                    // Save source: after matting, pendingPath when no tab is selected (an empty
                    // one becomes null) or the exported stickers otherwise; before matting, the
                    // original imagePath.
                    String genPath = hasMatted ? (tabAdapter.selectedIndex == -1 ? (TextUtils.isEmpty(pendingPath) ? null : pendingPath) : ((MattingRepairTask) presenter).exportSigns(sticker.getBank())) : imagePath;
                    if (TextUtils.isEmpty(genPath)) {
                        ToastHelper.showToast("当前无图片可保存~");
                    } else {
                        // Saving to the album happens only from the popup's action callback.
                        showCloudPopAndListener(genPath, this, new SimpleCallback() {
                            @Override
                            public void onAction() {
                                saveToAlubm(genPath);
                            }
                        });
                    }
                }
                break;
            case R.id.tv_more:
                // Deselecting every tab makes later starts and saves use pendingPath. The eraser
                // panel opens only after matting, while the edit layout replaces the picture
                // layout either way.
                tabAdapter.selectedIndex = -1;
                tabAdapter.notifyDataSetChanged();
                if (hasMatted) {
                    setPanelMode(-1);
                }
                picLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.iv_undo:
                // Undo and redo are ignored while a task runs; otherwise they act only while their
                // button is enabled.
                if (VipText.autoRenewEnabled) {
                    ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                } else if (ivUndo.isEnabled()) {
                    editBoard.undo();
                }
                break;
            case R.id.iv_redo:
                if (VipText.autoRenewEnabled) {
                    ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                } else if (ivRedo.isEnabled()) {
                    editBoard.redo();
                }
                break;
            case R.id.cl_write:
                // The write tool needs a finished matting and no running task, and it only moves
                // the selection highlight.
                if (hasMatted) {
                    if (VipText.autoRenewEnabled) {
                        ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                        return;
                    } else {
                        functionLayout.setSelected(false);
                        writeLayout.setSelected(true);
                        addLayout.setSelected(false);
                    }
                } else {
                    ToastHelper.showToast("请先进行抠图");
                    return;
                }
                break;
            // The add tool has the same preconditions, then opens the album with request 4098.
            case R.id.cl_add:
                if (hasMatted) {
                    if (VipText.autoRenewEnabled) {
                        ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                        return;
                    } else {
                        functionLayout.setSelected(false);
                        writeLayout.setSelected(false);
                        addLayout.setSelected(true);
                    }
                } else {
                    ToastHelper.showToast("请先进行抠图");
                    return;
                }
                Intent intent = new Intent(this, AlbumActivity.class);
                intent.putExtra("selectCount", 0);
                intent.putExtra("only_restore", true);
                startActivityForResult(intent, 4098);
                break;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Refreshes the balance each time the screen becomes visible, such as after returning from
        // the diamond store.
        refreshDiamonds();
    }

    /**
     * Static accessor for mContext, used by DownloadResultTask to build the dialog.
     */
    public static Context contextOf(MattingActivity activity) {
        return activity.mContext;
    }

    /**
     * Forwards touches on the matting layout to the edit board while moving the floating eraser
     * icon under the finger. It consumes every event, including those refused while a task runs.
     */
    public final class EraserTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (VipText.autoRenewEnabled) {
                ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                return true;
            }
            // Triggers the write tool's click on each touch, so the highlight moves to it; before
            // matting that click only shows its toast.
            writeLayout.performClick();
            //控制悬浮view的位置
            int size = ivEraser.getWidth();
            // Half the icon width centres the icon on the finger. For example, a 40 px icon at
            // touch (300, 400) is placed at (280, 380), and with the board at left 10 and top 50
            // the board receives (290, 350).
            Integer x1 = size / 2;
            boardLeft = editBoard.getLeft();
            boardTop = editBoard.getTop();
            int boardRight = editBoard.getRight();
            int boardBottom = editBoard.getBottom();
            int x = (int) event.getX();
            int y = (int) event.getY(); //悬浮球所需要移动到的坐标

            // Touches at or above the layout's top edge are dropped without reaching the board.
            if (y <= 0) {
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ivEraser.setX(x - x1);
                ivEraser.setY(y - x1);
                editBoard.handleTouch(x - boardLeft, y - boardTop, MotionEvent.ACTION_DOWN);
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                ivEraser.setX(x - x1);
                ivEraser.setY(y - x1);
                editBoard.handleTouch(x - boardLeft, y - boardTop, MotionEvent.ACTION_MOVE);
            }
            // On release only the board is told; the icon stays where it was last placed.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                editBoard.handleTouch(x - boardLeft, y - boardTop, MotionEvent.ACTION_UP);
            }

            return true;
        }
    }

    @Override
    public final void onStylesLoaded(ArrayList beans) {
        // The style update is posted to the main thread, so views change there whatever thread
        // delivers the list.
        runOnUiThread(new StylesUpdateRunnable(MattingActivity.this, beans));
    }


}
