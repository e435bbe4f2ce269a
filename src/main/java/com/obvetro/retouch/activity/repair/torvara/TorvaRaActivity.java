/*
 * Drives the screen that turns a text prompt, a single picture, or a start and end frame into an
 * AI video job. The static initViews binds the views and reads the launch extras to prefill
 * images, then submits TorvaRaInitTask. Models arrive through onModelsLoaded and are filtered by
 * tab in showFilteredModels, which calls applyModel to rebuild the ratio, duration, style and
 * quality lists. Quality and duration choices feed updateRequiredDiamonds, and startGeneration
 * checks that cost against diamondBalance before it submits ResultPrepTask. Picked images pass
 * through onActivityResult into setImageBitmap, which uses selectTarget to choose the slot and
 * path field that receive each image.
 */
package com.obvetro.retouch.activity.repair.torvara;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.SimpleWebviewActivity;
import com.obvetro.retouch.activity.repair.Txt2picActivity;
import com.obvetro.retouch.activity.repair.inspiration.TorvaRaInspirationActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.dialog.SelectPicPopup;

import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;

import app.brain.view.TorvaRaModelCallback;

import app.push.job.NetworkUtil;

import app.task.CharCounterWatcher;
import app.task.ClipboardPaster;
import app.task.LoadListTask2;

import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.UserHelper;

import app.util.AppPreferences;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;
import app.util.JsonUtils;
import app.util.HomeDataProvider;
import app.util.SharedPrefsHelper;

import download.FileInfo;

import app.mvp.BasePresenter;

import torvara.TorvaRaHandler;
import torvara.TorvaRaTutorialPopup;
import torvara.LoadHintsTask;
import torvara.ProportionAdapter;
import torvara.RandomWordTask;
import torvara.ResultPrepTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callbacks of its own adapters and popups, so each adapter's listener field holds
 * this activity; applyModel relies on that when it casts those listeners back to TorvaRaActivity.
 */
public class TorvaRaActivity extends BaseMvpActivity implements TorvaRaModelCallback, View.OnClickListener, TorvaRaPopup.OnSubmitListener, TorvaRaModelAdapter.ModelSelectListener, DurationAdapter.DurationSelectListener, QualityAdapter.QualitySelectListener, StyleAdapter.StyleSelectListener, HintAdapter.HintListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Hint labels for the text, picture and two-frame editors; initViews binds each to a
     * CharCounterWatcher on the matching editor.
     */
    public TextView textHintView;
    public TextView picHintView;
    public TextView moreHintView;
    /**
     * First-frame and last-frame paths for the two-frame tab; startGeneration requires both to be
     * non-empty, and the close icons reset them to an empty string.
     */
    public String startPath;
    public String endPath;
    /**
     * onClick sets this before opening the picker, and setImageBitmap routes the next picked image
     * by it.
     */
    public int selectTarget = 0; // 0=图生视频 1=首帧图像 2=尾帧图像
    public TabLayout tabLayout;
    public ConstraintLayout textLayout;
    public ConstraintLayout picLayout;
    public ConstraintLayout moreLayout;
    public ConstraintLayout proportionLayout;
    public RecyclerView proportionRecycler;
    public ProportionAdapter proportionAdapter;
    public ConstraintLayout durationLayout;
    public RecyclerView durationRecycler;
    public DurationAdapter durationAdapter;
    public ConstraintLayout qualityLayout;
    public RecyclerView qualityRecycler;
    public QualityAdapter qualityAdapter;
    public ConstraintLayout styleLayout;
    public RecyclerView styleRecycler;
    public StyleAdapter styleAdapter;
    /**
     * initViews reassigns this for each option list, so afterwards it refers to the style list's
     * manager; the other lists keep their own managers.
     */
    public CenterLayoutManager centerLayoutManager;
    public EditText textEdit;
    public EditText picEdit;
    public EditText moreEdit;
    /**
     * Path of the most recently picked or cropped image; setImageBitmap copies it into picPath,
     * startPath or endPath depending on selectTarget.
     */
    public String currentPath;
    /**
     * Image for the single-picture tab; when this is empty or null, startGeneration refuses with a
     * toast.
     */
    public String picPath;
    public TextView countText;
    /**
     * Defaults to 40 and is replaced by the make_type launch extra; it is passed to clickEvent
     * when the start button is tapped.
     */
    public int makeType = 40;
    public ConstraintLayout startLayout;
    public TextView tutorialText; // 教程
    public ImageView picCloseIcon;
    public ImageView leftMoreImage;
    public ImageView leftMoreCloseIcon;
    public ImageView rightMoreImage;
    public ImageView rightMoreCloseIcon;
    public ConstraintLayout picSelectLayout;
    public ImageView picImage;
    public ConstraintLayout leftMoreSelectLayout;
    public ConstraintLayout rightMoreSelectLayout;
    public String picPrompt;
    public TorvaRaTutorialPopup tutorialPopup;
    public TorvaRaPopup modifierPopup;
    public SelectPicPopup mediaPicker;
    public String defaultTaskType = "1";
    /**
     * Holds the "data" launch extra; when it is non-empty, applyModel's first call restores the
     * saved model, quality, duration, ratio and style choices.
     */
    public String pendingData = "";

    public TorvaRaHandler mainHandler;
    public String taskTag = null;
    public RecyclerView picHintRecycler;
    public HintAdapter picHintAdapter;
    public TextView modeDescText;
    public TextView styleDescText;
    public ImageView hintImg1;
    public ImageView hintImg2;
    public ImageView hintImg3;
    public ImageView hintImg4;
    public ImageView hintImg5;

    /**
     * Binds every view and listener, builds the model grid and the four option lists, then
     * prefills images from the launch intent. The option lists stay empty until applyModel fills
     * them once models are loaded.
     */
    public static void initViews(TorvaRaActivity activity) {

        TextView t = activity.findViewById(R.id.tv_title);
        t.setText("AI视频");
        ConstraintLayout ctlDm = activity.findViewById(R.id.ctl_diamond);
        ctlDm.setVisibility(View.VISIBLE);
        ctlDm.setOnClickListener(activity);
        activity.findViewById(R.id.ctl_top_right).setOnClickListener(activity);
        activity.findViewById(R.id.ctl_top_left).setOnClickListener(activity);
        activity.findViewById(R.id.tv_inspiration).setOnClickListener(activity);
        ConstraintLayout rootView = activity.findViewById(R.id.rootView);
        activity.countText = activity.findViewById(R.id.tv_count);
        activity.startLayout = activity.findViewById(R.id.cl_start);
        activity.tabLayout = (TabLayout) activity.findViewById(R.id.tablayout);
        activity.textLayout = (ConstraintLayout) activity.findViewById(R.id.cl_text);
        activity.picLayout = (ConstraintLayout) activity.findViewById(R.id.cl_pic);
        activity.moreLayout = (ConstraintLayout) activity.findViewById(R.id.cl_more);
        activity.tutorialText = (TextView) activity.findViewById(R.id.tv_tutorial);
        activity.proportionLayout = (ConstraintLayout) activity.findViewById(R.id.cl_proportion);
        activity.durationLayout = (ConstraintLayout) activity.findViewById(R.id.cl_duration);
        activity.qualityLayout = (ConstraintLayout) activity.findViewById(R.id.cl_quality);
        activity.styleLayout = (ConstraintLayout) activity.findViewById(R.id.cl_style);
        activity.modeRecycler = (RecyclerView) activity.findViewById(R.id.recycler_mode);
        activity.qualityRecycler = (RecyclerView) activity.findViewById(R.id.recycler_quality);
        activity.durationRecycler = (RecyclerView) activity.findViewById(R.id.recycler_duration);
        activity.proportionRecycler = (RecyclerView) activity.findViewById(R.id.recycler_proportion);
        activity.styleRecycler = (RecyclerView) activity.findViewById(R.id.recycler_style);
        ConstraintLayout llContent = activity.findViewById(R.id.ll_content);
        activity.picHintRecycler = activity.findViewById(R.id.pic_recycler_hint);
        // Hint chips scroll horizontally; the adapter receives the activity both as its context
        // and as its HintListener.
        LinearLayoutManager pinhintLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        activity.picHintRecycler.setLayoutManager(pinhintLayoutManager);
        activity.picHintAdapter = new HintAdapter(activity, activity);
        activity.picHintRecycler.setAdapter(activity.picHintAdapter);

        activity.startLayout.setOnClickListener(activity);
        // One picker popup serves all three image slots, and its buttons report back to onClick by
        // view id.
        activity.mediaPicker = new SelectPicPopup(activity);
        activity.mediaPicker.setClickListeners(activity);
        activity.tutorialText.setOnClickListener(activity);
        activity.tutorialPopup = new TorvaRaTutorialPopup(activity);
        activity.tutorialText.setText(Html.fromHtml("<u>教程</u>"));

        // Models are laid out four per row.
        activity.modeRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
        activity.modeAdapter = new TorvaRaModelAdapter(activity.mContext, activity);
        activity.modeRecycler.setAdapter(activity.modeAdapter);

        // Each option list gets its own CenterLayoutManager, which is also handed to that list's
        // adapter; the shared field serves only as a temporary here.
        activity.centerLayoutManager = new CenterLayoutManager();
        activity.qualityRecycler.setLayoutManager(activity.centerLayoutManager);
        activity.qualityRecycler.addItemDecoration(new Txt2picActivity.ShapeSpacingDecoration());
        activity.qualityAdapter = new QualityAdapter(activity.mContext, activity.centerLayoutManager, activity.qualityRecycler, activity);
        activity.qualityRecycler.setAdapter(activity.qualityAdapter);

        activity.centerLayoutManager = new CenterLayoutManager();
        activity.durationRecycler.setLayoutManager(activity.centerLayoutManager);
        activity.durationRecycler.addItemDecoration(new Txt2picActivity.ShapeSpacingDecoration());
        activity.durationAdapter = new DurationAdapter(activity.mContext, activity.centerLayoutManager, activity.durationRecycler, activity);
        activity.durationRecycler.setAdapter(activity.durationAdapter);

        activity.centerLayoutManager = new CenterLayoutManager();
        activity.proportionRecycler.setLayoutManager(activity.centerLayoutManager);
        activity.proportionRecycler.addItemDecoration(new Txt2picActivity.ShapeSpacingDecoration());
        activity.proportionAdapter = new ProportionAdapter(activity.mContext, activity.centerLayoutManager, activity.proportionRecycler);
        activity.proportionRecycler.setAdapter(activity.proportionAdapter);

        activity.centerLayoutManager = new CenterLayoutManager();
        activity.styleRecycler.setLayoutManager(activity.centerLayoutManager);
        activity.styleRecycler.addItemDecoration(new Txt2picActivity.ShapeSpacingDecoration());
        activity.styleAdapter = new StyleAdapter(activity.mContext, activity, activity.centerLayoutManager, activity.styleRecycler, activity);
        activity.styleRecycler.setAdapter(activity.styleAdapter);
        // LoadListTask2 runs with the presenter, which createPresenter makes a ClipboardPaster,
        // and that is why the cast holds.
        BasePresenter.execute(new LoadListTask2((ClipboardPaster) activity.presenter));
        ConstraintLayout clPicContent = activity.findViewById(R.id.cl_pic_content);
        activity.modeDescText = activity.findViewById(R.id.tv_mdoe_des);
        activity.styleDescText = activity.findViewById(R.id.tv_style_des);

        activity.picSelectLayout = activity.findViewById(R.id.cl_select_pic);
        activity.picImage = activity.findViewById(R.id.img_select_pic);
        activity.picCloseIcon = activity.findViewById(R.id.img_close);
        activity.picEdit = activity.findViewById(R.id.et_pic_describe);
        activity.picHintView = activity.findViewById(R.id.tv_pic_describe);
        activity.picSelectLayout.setOnClickListener(activity);
        activity.picCloseIcon.setOnClickListener(activity);

        activity.textEdit = activity.findViewById(R.id.et_text_describe);
        activity.textHintView = activity.findViewById(R.id.tv_text_describe);
        activity.hintImg1 = activity.findViewById(R.id.img_wenhao1);
        activity.hintImg2 = activity.findViewById(R.id.img_wenhao2);
        activity.hintImg3 = activity.findViewById(R.id.img_wenhao3);
        activity.hintImg4 = activity.findViewById(R.id.img_wenhao_text_pic);
        activity.hintImg5 = activity.findViewById(R.id.img_wenhao_text_more);

        activity.moreEdit = activity.findViewById(R.id.et_more_describe);
        activity.moreHintView = activity.findViewById(R.id.tv_more_describe);

        activity.leftMoreImage = activity.findViewById(R.id.img_select_left_more);
        activity.leftMoreCloseIcon = activity.findViewById(R.id.img_more_left_close);
        activity.rightMoreImage = activity.findViewById(R.id.img_select_right_more);
        activity.rightMoreCloseIcon = activity.findViewById(R.id.img_more_right_close);
        activity.leftMoreSelectLayout = activity.findViewById(R.id.cl_select_left_more);
        activity.rightMoreSelectLayout = activity.findViewById(R.id.cl_select_right_more);

        activity.leftMoreCloseIcon.setOnClickListener(activity);
        activity.rightMoreCloseIcon.setOnClickListener(activity);
        activity.leftMoreSelectLayout.setOnClickListener(activity);
        activity.rightMoreSelectLayout.setOnClickListener(activity);


        activity.findViewById(R.id.cl_txt_modifier).setOnClickListener(activity);
        activity.findViewById(R.id.cl_txt_copy).setOnClickListener(activity);
        activity.findViewById(R.id.cl_txt_clear).setOnClickListener(activity);
        activity.findViewById(R.id.cl_pic_modifier).setOnClickListener(activity);
        activity.findViewById(R.id.cl_pic_copy).setOnClickListener(activity);
        activity.findViewById(R.id.cl_pic_clear).setOnClickListener(activity);
        activity.findViewById(R.id.cl_more_modifier).setOnClickListener(activity);
        activity.findViewById(R.id.cl_more_copy).setOnClickListener(activity);
        activity.findViewById(R.id.cl_more_clear).setOnClickListener(activity);
        activity.hintImg1.setOnClickListener(activity);
        activity.hintImg2.setOnClickListener(activity);
        activity.hintImg3.setOnClickListener(activity);
        activity.hintImg4.setOnClickListener(activity);
        activity.hintImg5.setOnClickListener(activity);

        activity.editScroll(activity.textEdit);
        activity.editScroll(activity.picEdit);
        activity.editScroll(activity.moreEdit);

        // Each editor gets its own CharCounterWatcher, bound to the matching hint view.
        activity.textEdit.addTextChangedListener(new CharCounterWatcher(activity.textHintView));

        activity.picEdit.addTextChangedListener(new CharCounterWatcher(activity.picHintView));

        activity.moreEdit.addTextChangedListener(new CharCounterWatcher(activity.moreHintView));
        // The single-picture panel is the one visible at start.
        activity.showModeLayout(1);
        // An end-frame extra means the caller passed two frames, so extra_current_path becomes the
        // start frame instead of the single-picture image.
        activity.endPath = activity.getIntent().getStringExtra("extra_current_end_path");
        if(TextUtils.isEmpty(activity.endPath)) {
            activity.currentPath = activity.getIntent().getStringExtra("extra_current_path");
        }else{
            activity.startPath = activity.getIntent().getStringExtra("extra_current_path");
        }
        // The description comes from extra_description, and pendingData from the "data" extra,
        // which later triggers the restore step.
        activity.pendingData = activity.getIntent().getStringExtra("data");
        activity.description = activity.getIntent().getStringExtra("extra_description");
        activity.makeType = activity.getIntent().getIntExtra("make_type",40);
        // A single image is loaded to the target size of the slot chosen by selectTarget. The
        // picture slot is the display width minus 100dp; a frame slot is half the width minus
        // 50dp; both are 17% of the display height. For example, a 1080x2340 screen at density 3
        // gives 780x397 or 390x397.
        if (!TextUtils.isEmpty(activity.currentPath)) {
            Bitmap bitmap;// 创建一个目标尺寸
            if(activity.selectTarget==0){
                int picWidth=DeviceUtils.getDisplayWidth() - DeviceUtils.dpToPx ( 100.0F );
                int targetWidth = picWidth;
                int targetHeight = (int) (DeviceUtils.getDisplayHeight() * 0.17);

                bitmap = ImageUtils2.loadBitmapFitSize(
                        targetWidth,
                        targetHeight,
                        activity.currentPath
                );
            }else{
                int picWidth=DeviceUtils.getDisplayWidth() /2 - DeviceUtils.dpToPx ( 50.0F );
                int targetWidth = picWidth;
                int targetHeight = (int) (DeviceUtils.getDisplayHeight() * 0.17);

                bitmap = ImageUtils2.loadBitmapFitSize(
                        targetWidth,
                        targetHeight,
                        activity.currentPath
                );
            }
            activity.setImageBitmap(bitmap);
        }else if(!TextUtils.isEmpty(activity.startPath) && !TextUtils.isEmpty(activity.endPath)){
            int picWidth=DeviceUtils.getDisplayWidth() /2 - DeviceUtils.dpToPx ( 50.0F );
            int targetWidth = picWidth;
            int targetHeight = (int) (DeviceUtils.getDisplayHeight() * 0.17);

            Bitmap bitmap1 = ImageUtils2.loadBitmapFitSize(
                    targetWidth,
                    targetHeight,
                    activity.startPath
            );
            Bitmap bitmap2 = ImageUtils2.loadBitmapFitSize(
                    targetWidth,
                    targetHeight,
                    activity.endPath
            );
            activity.leftMoreImage.setImageBitmap(bitmap1);
            ViewGroup.LayoutParams imivLayoutParams = activity.leftMoreImage.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) imivLayoutParams;
            layoutParams2.width = bitmap1.getWidth();
            layoutParams2.height = bitmap1.getHeight() ;
            activity.leftMoreImage.setLayoutParams(layoutParams2);
            activity.leftMoreImage.setVisibility(View.VISIBLE);
            activity.leftMoreCloseIcon.setVisibility(View.VISIBLE);
            activity.leftMoreSelectLayout.setVisibility(View.GONE);

            activity.rightMoreImage.setImageBitmap(bitmap2);
            imivLayoutParams = activity.rightMoreImage.getLayoutParams();
            layoutParams2 = (ConstraintLayout.LayoutParams) imivLayoutParams;
            layoutParams2.width = bitmap2.getWidth();
            layoutParams2.height = bitmap2.getHeight();
            activity.rightMoreImage.setLayoutParams(layoutParams2);
            activity.rightMoreImage.setVisibility(View.VISIBLE);
            activity.rightMoreCloseIcon.setVisibility(View.VISIBLE);
            activity.rightMoreSelectLayout.setVisibility(View.GONE);
        }
        // The handler is created before TorvaRaInitTask is submitted, so it already exists when
        // that task runs with this activity. Its main looper makes it handle messages on the UI
        // thread.
        activity.mainHandler = new TorvaRaHandler ( activity, Looper.getMainLooper() );
        TorvaRaInitTask task = new TorvaRaInitTask ( activity );
        TaskExecutor.getInstance ( ).submit ( task );

    }
    public TorvaRaModelAdapter modeAdapter;
    public RecyclerView modeRecycler;
    public String styleName="";
    public String videoUrl="";
    public String description="";
    public List<TorvaRaLabelBean> labelList=new ArrayList<>();
    /**
     * onModelsLoaded replaces this list as a whole, and showFilteredModels reads it on the UI
     * thread.
     */
    public List<TorvaRaModelBean> modelList=new ArrayList<>();
    /**
     * applyModel's restore step matches modelName, proportionValue, durationValue, hrEnabled and
     * styleName against adapter data. With these defaults nothing matches, so index 0 stays
     * selected.
     */
    public String modelName="";
    public String proportionValue="";
    public int durationValue=0;
    public boolean hrEnabled=false;
    public int extraCount = 0;
    public boolean extraFlag = false;
    @Override
    public final void onModelsLoaded(List<TorvaRaModelBean> models) {
        this.modelList = models;
        runOnUiThread(() -> showFilteredModels(TorvaRaActivity.this, true));
    }
    @Override
    public final int getLayoutId() {
        return R.layout.ac_ai_motion;
    }

    @Override
    public final void initViews() {
        activityHelper.setItems(AiTaskLauncher.getRandomFunctions(40));
        TextView ctlDm = findViewById(R.id.tv_diamond);
        diamondText = ctlDm;
        hintPayText=findViewById(R.id.tv_hint_pay);
        ConstraintLayout clPay = findViewById(R.id.cl_hint_pay);
        clPay.setOnClickListener(this);
        findViewById(R.id.cl_random).setOnClickListener(this);
        getWindow ( ).getDecorView ( ).post ( new LoadHintsTask ( this) );
    }

    @Override
    public final void onSubmit(int tag, String pickedText) {
        if(tag==1) {
            //文本
            textEdit.setText(pickedText);
        }else if(tag==2) {
            //文本
            picEdit.setText(pickedText);
        }else if(tag==3){
            moreEdit.setText(pickedText);
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId ( );
        if (id == R.id.ctl_top_right) {
            Intent intent = new Intent ( mContext, SimpleWebviewActivity.class );
            intent.putExtra ( "EXTRA_TITLE", "AI生成式人工智能服务使用条款" );
            intent.putExtra ( "EXTRA_URL", "http://app.example/restore_ai_usage_terms.html" );
            startActivity ( intent );
        } else if (id == R.id.ctl_diamond) {
            // 跳转到钻石版页面
            Intent intent = new Intent(TorvaRaActivity.this, DiaMondsActivity.class);
            // "AI_MOTION" is the order source tag, also used by the low-balance path in
            // startGeneration and by the pay hint.
            intent.putExtra("order_from", "AI_MOTION");
            startActivity(intent);
        } else if (id == R.id.ctl_top_left) {
            onBackPressed ( );
        } else if (id == R.id.tv_tutorial) {
            // The tutorial opens only once its video exists in the app's ai_motion_video
            // directory; until then a wait toast is shown.
            File txtfile = new File ( FileUtils.getExternalAppDir ( "ai_motion_video" ), "torvara100.mp4" );
             if (txtfile.exists()) {
                 tutorialPopup.showTutorial ( tutorialText ,false);
            } else {
                ToastHelper.showToast ( "教程视频加载中，请稍后~" );
            }
        } else if (id == R.id.cl_start) {
            // clickEvent runs before any check, so it fires even when generation is refused later.
            clickEvent(makeType);
            // 检查 first_hint 开关，决定是否显示提示弹窗
            if (FeatureUtils.isOppoEnabled("AI_MOTION_FIRST_HINT")) {
                FeatureUtils.showAiTermsDialog(this, new ConfirmCallback() {
                    @Override
                    public final void onConfirm() {
                        SharedPrefsHelper.putValue(Boolean.FALSE, "AI_MOTION_FIRST_HINT");
                        startGeneration();
                    }

                    @Override
                    public final void onCancel() {
                        // 取消，不执行生成
                    }
                });
            } else {
                startGeneration();
            }
        }else if (id ==R.id.cl_txt_copy){
            ClipboardPaster.pasteClipboard(textEdit,mContext);
        }else if (id ==R.id.cl_txt_modifier){
           // The tag passed here comes back in onSubmit, where it picks the editor that receives
           // the edited text.
           modifierPopup.show(1,v,textEdit.getText().toString());
        }else if (id ==R.id.cl_txt_clear){
            textEdit.setText("");
        }else if (id ==R.id.cl_more_copy){
            ClipboardPaster.pasteClipboard(moreEdit,mContext);
        }else if (id ==R.id.cl_more_modifier){
            modifierPopup.show(3,v,moreEdit.getText().toString());
        }else if (id ==R.id.cl_more_clear){
            moreEdit.setText("");
        }else if (id ==R.id.cl_pic_copy){
            ClipboardPaster.pasteClipboard(picEdit,mContext);
        }else if (id ==R.id.cl_pic_modifier){
            modifierPopup.show(2,v,picEdit.getText().toString());
        }else if (id ==R.id.cl_pic_clear){
            picEdit.setText("");
        }else if (id ==R.id.cl_select_pic){
            //弹出添加照片弹窗
            selectTarget=0;
            // selectTarget is set before the picker opens because the image comes back later
            // through onActivityResult, and setImageBitmap routes it by this value.
            mediaPicker.show(v);
        }else if (id ==R.id.cl_select_left_more){
            //弹出添加照片弹窗
            selectTarget=1;
            mediaPicker.show(v);
        }else if (id ==R.id.cl_select_right_more){
            //弹出添加照片弹窗
            if (AppPreferences.getInstance().getBoolean("SHOW_TORVARA_DIALOG")) {
                // When the SHOW_TORVARA_DIALOG preference is true, a notice dialog is shown
                // instead of the picker, and selectTarget is not changed on this path.
                TorvaRaDialog dialog = new TorvaRaDialog(this, new ActivityDialogListener(this, v));
                dialog.show();
            }else{
                selectTarget=2;
                mediaPicker.show(v);
            }
        }else if (id ==R.id.img_close){
             // The drawable is cleared before the bitmap is recycled, so the view never draws a
             // recycled bitmap. Resetting picPath to an empty string makes startGeneration treat
             // the slot as empty.
             if (picImage.getDrawable() instanceof BitmapDrawable) {
                 Bitmap bitmap = ((BitmapDrawable) picImage.getDrawable()).getBitmap();
                 picImage.setImageDrawable(null); // 清除对 Bitmap 的引用
                 bitmap.recycle(); // 释放 Bitmap 占用的内存
             }
            picPath="";
            picImage.setVisibility(View.GONE);
            picCloseIcon.setVisibility(View.GONE);
            picSelectLayout.setVisibility(View.VISIBLE);
        }else if (id ==R.id.img_more_left_close){
            // Same teardown as the picture slot; the empty startPath makes the two-frame tab
            // refuse to generate until a new frame is picked.
            if (leftMoreImage.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) leftMoreImage.getDrawable()).getBitmap();
                leftMoreImage.setImageDrawable(null); // 清除对 Bitmap 的引用
                bitmap.recycle(); // 释放 Bitmap 占用的内存
            }
            startPath="";
            leftMoreImage.setVisibility(View.GONE);
            leftMoreCloseIcon.setVisibility(View.GONE);
            leftMoreSelectLayout.setVisibility(View.VISIBLE);
        }else if (id ==R.id.img_more_right_close){
            // Same teardown for the end frame, which clears endPath.
            if (rightMoreImage.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) rightMoreImage.getDrawable()).getBitmap();
                rightMoreImage.setImageDrawable(null); // 清除对 Bitmap 的引用
                bitmap.recycle(); // 释放 Bitmap 占用的内存
            }
            endPath="";
            rightMoreImage.setVisibility(View.GONE);
            rightMoreCloseIcon.setVisibility(View.GONE);
            rightMoreSelectLayout.setVisibility(View.VISIBLE);
        }else if (id == R.id.img_wenhao1) {
            // Help dialogs take an index; both text-entry help icons use 4.
            new app.dialog.TorvaRaDialog(this, 0).show();
        }else if (id == R.id.img_wenhao2) {
            new app.dialog.TorvaRaDialog(this, 1).show();
        }else if (id == R.id.img_wenhao3) {
            new app.dialog.TorvaRaDialog(this, 2).show();
        }else if (id == R.id.img_wenhao_text_pic) {
            new app.dialog.TorvaRaDialog(this, 4).show();
        }else if (id == R.id.img_wenhao_text_more) {
            new app.dialog.TorvaRaDialog(this, 4).show();
        }else if (id ==R.id.cl_random){
            // RandomWordTask runs on a freshly created thread, off the UI thread.
            new Thread(new RandomWordTask(this,0)).start();
        }else if (id == R.id.tv_alumselect) {
            // VipText.counter is set to 0 before the album opens and to 1 before the camera opens.
            // The album result returns under request code 1000.
            VipText.counter = 0;
            if (mediaPicker != null) {
                mediaPicker.dismiss();
            }
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("selectCount", 0);
            intent.putExtra("only_restore",true);
            startActivityForResult(intent, 1000);
        } else if (id == R.id. tv_cancel) {
            if (mediaPicker != null) {
                mediaPicker.dismiss();
            }
        } else if (id == R.id. tv_camera) {
            VipText.counter = 1;
            if (mediaPicker != null) {
                mediaPicker.dismiss();
            }
            Intent intent = new Intent(this, CameraActivity.class);
            // The camera starts facing back, with no outline overlay, and returns under request
            // code 1001.
            intent.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
            intent.putExtra("extra_show_outline", false);
            intent.putExtra("extra_show_type", 1);
            startActivityForResult(intent, 1001);
        } else if (id ==R.id.tv_inspiration){
            Intent intent=new Intent(TorvaRaActivity.this,TorvaRaInspirationActivity.class);
            startActivity(intent);
            // finish follows the launch, so the inspiration screen replaces this one.
            finish();
        } else if (id == R.id.cl_hint_pay) {
            PayActivity.startWithOrigin(TorvaRaActivity.this, "AI_MOTION");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null
                && !TextUtils.isEmpty(currentPath = data.getStringExtra("single_path"))) {
            startCropActivity(currentPath, true);
        }
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            // The EXIF rotation of the camera image is only logged here.
            GuideLog.e("旋转角度" + readExifRotation(currentPath = data.getStringExtra("path")));
            startCropActivity(currentPath, true);
        }
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null
                && !TextUtils.isEmpty(currentPath = data.getStringExtra("savePath"))) {
            setImageBitmap(selectTarget == 0
                    ? ImageUtils2.loadBitmapFitSize(DeviceUtils.getDisplayWidth() - DeviceUtils.dpToPx(100.0F),
                            (int) (DeviceUtils.getDisplayHeight() * 0.17), currentPath)
                    : ImageUtils2.loadBitmapFitSize(DeviceUtils.getDisplayWidth() / 2 - DeviceUtils.dpToPx(50.0F),
                            (int) (DeviceUtils.getDisplayHeight() * 0.17), currentPath));
        }
    }

    /**
     * The checks run in a fixed order, and each failure returns after a toast or dialog: a task
     * already running, no network, no valid phone, too few diamonds, then the inputs of the
     * selected tab. Only after all of them pass is the loading view shown, VipText.trialActive set
     * and ResultPrepTask submitted with the prompt, up to two image paths and the cost.
     */
    public final void startGeneration() {
        if(VipText.trialActive||VipText.vipActive){
            ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
            return;
        }
        // 检查网络
        if (NetworkUtil.getNetworkType() == 0) {
            ToastHelper.showToast("当前无可用网络，请检查网络");
            return;
        }

        // 检查手机号
        if (!UserHelper.hasValidPhone()) {
            FeatureUtils.showPermissionDialog(this);
            return;
        }

        // 检查钻石是否足够
        if (diamondBalance < requiredDiamonds) {
            ToastHelper.showToast("时光币不足~");
            Intent intent = new Intent(TorvaRaActivity.this, DiaMondsActivity.class);
            intent.putExtra("order_from", "AI_MOTION");
            startActivity(intent);
            return;
        }
        // Tab 0 needs text; tab 1 needs an image but allows an empty prompt; tab 2 needs both
        // frames. Newlines become spaces. Any other position leaves the prompt and paths null.
        int selectedIndex = tabLayout.getSelectedTabPosition();
        String prompt = null;
        String finalImagePath = null;
        String finalPic2 = null;
        switch (selectedIndex) {
            case 0:
                prompt = textEdit.getText().toString().replace("\n", " ");
                if (prompt.isEmpty()) {
                    ToastHelper.showToast("请输入文字描述");
                    return;
                }
                break;
            case 1:
                if ("".equals(picPath) || picPath == null) {
                    ToastHelper.showToast("请先上传图片");
                    return;
                } else {
                    prompt = picEdit.getText().toString().replace("\n", " ");
                    finalImagePath = picPath;
                }
                break;
            case 2:
                if (!"".equals(startPath) && startPath != null && !"".equals(endPath) && endPath != null) {
                    prompt = moreEdit.getText().toString().replace("\n", " ");
                    finalImagePath = startPath;
                    finalPic2 = endPath;
                } else {
                    ToastHelper.showToast("请先上传图片");
                    return;
                }
                break;
            default:
        }
        // 显示加载界面
        activityHelper.showLoading();
        // Set before the task is submitted, so a second tap during the job hits the busy check at
        // the top.
        VipText.trialActive=true;
        // 提交 AI 任务
        ResultPrepTask task=new ResultPrepTask(this,prompt, finalImagePath, finalPic2,requiredDiamonds);
        TaskExecutor.getInstance().submit(task);
    }
    /**
     * refreshDiamondBalance clamps this to zero, and startGeneration compares it with
     * requiredDiamonds.
     */
    public int diamondBalance; // 当前钻石
    /**
     * Starts at 10, the same fallback that updateRequiredDiamonds uses when no cost is found.
     */
    public int requiredDiamonds = 10;
    public TextView diamondText;
    public TextView hintPayText;
    public String extraTextA= "";
    public String extraTextB= "";
    public String extraTextC = "";
    /**
     * Shows the selected style's description in parentheses, so "soft" becomes "(soft)", and hides
     * the label when the description is empty.
     */
    public final void updateStyleDesc() {
        if(TextUtils.isEmpty(styleAdapter.getSelectedDescription())){
            styleDescText.setVisibility(View.GONE);
        }else{
            styleDescText.setText("(" +styleAdapter.getSelectedDescription() + ")");
            styleDescText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Preference key that showModeLayout reads, defaulting to true, to decide whether opening the
     * two-frame tab also opens the tutorial.
     */
    private static final String MORE_VIDEO = "MORE_VIDEO";

    @Override
    public final void onPause() {
        super.onPause();
        if (tutorialPopup != null && tutorialPopup.isShowing()) {
            tutorialPopup.videoView.pause();
            tutorialPopup.dismiss();
        }
        if (modifierPopup != null && modifierPopup.isShowing()) {
            modifierPopup.dismiss();
        }


    }

    @Override
    public final void onResume() {
        super.onResume();
        if (tutorialPopup != null && tutorialPopup.isShowing()) {
            tutorialPopup.videoView.start();
        }
    }

    @Override
    public final BasePresenter createPresenter() {
        return new ClipboardPaster();
    }

    @Override
    public final void onStart() {
        super.onStart();
        refreshDiamondBalance();
    }
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获取当前获得焦点的View
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, event)) {

                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }
    /**
     * Shows exactly one of the three input panels for index 0, 1 or 2; any other index changes
     * nothing. Index 2 also opens the tutorial when the MORE_VIDEO preference is true and the
     * video exists.
     */
    public final void showModeLayout(int selectedIndex) {
        switch (selectedIndex) {
            case 0:
                textLayout.setVisibility(View.VISIBLE);
                picLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                break;
            case 1:
                textLayout.setVisibility(View.GONE);
                picLayout.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.GONE);
                break;
            case 2:
                // getValue returns the stored value or the Boolean.TRUE default, hence the cast.
                if((boolean) SharedPrefsHelper.getValue(Boolean.TRUE,MORE_VIDEO)) {
                    File txtfile = new File(FileUtils.getExternalAppDir("ai_motion_video"),
                            "torvara100.mp4");
                    if (txtfile.exists()) {
                        tutorialPopup.showTutorial(tutorialText, true);
                    }
                }
                textLayout.setVisibility(View.GONE);
                picLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Tab 0 reuses modelList itself; tab 1 keeps models that accept a start or an end image; tab 2
     * keeps only those that accept both. An empty result, or a tab position outside 0-2, leaves
     * the grid unchanged; otherwise the first model is selected and applyModel rebuilds its
     * options.
     */
    public static void showFilteredModels(TorvaRaActivity activity, boolean defaultCall) {
        List<TorvaRaModelBean> filteredList = null;
        if (activity.modelList != null) {
            filteredList = new ArrayList<>();
            switch (activity.tabLayout.getSelectedTabPosition()) {
                case 0:
                    filteredList = activity.modelList;
                    break;
                case 1:
                    for (TorvaRaModelBean model : activity.modelList) {
                        if (model.isStartImage()||model.isEndImage()) {
                            filteredList.add(model);
                        }
                    }
                    break;
                case 2:
                    for (TorvaRaModelBean model : activity.modelList) {
                        if (model.isStartImage()&&model.isEndImage()) {
                            filteredList.add(model);
                        }
                    }
                    break;
            }
            if (filteredList != null && !filteredList.isEmpty()) {
                activity.modeAdapter.data = filteredList;
                activity.modeAdapter.selectedPosition = 0;
                activity.modeAdapter.notifyDataSetChanged();
                // The description is read after selectedPosition is reset, so it belongs to the
                // first filtered model.
                activity.modeDescText.setText(activity.modeAdapter.getSelectedRestoreText());
                activity.applyModel(0, filteredList, defaultCall);
            }
        }
    }
    /**
     * Rebuilds the option lists from the model at position: ratios on tab 0 only, durations,
     * styles parsed from JSON, and a second quality entry only when the model enables it. Each
     * list resets to its first entry and the cost is recomputed. With defaultCall true and
     * pendingData set, it then restores the saved choices once.
     */
    public final void applyModel(int position, List<TorvaRaModelBean> validModels, boolean defaultCall) {
        // 获取选中的模型数据
        String sizeOptions = validModels.get(position).getVideoPercent();
        String durationOptions = validModels.get(position).getVideoDuration();
        String stylesJson = validModels.get(position).getVideoStyle();
        boolean isHrEnabled = validModels.get(position).isEnableHr();
        int selectedIndex = tabLayout.getSelectedTabPosition();

        // 1. 处理风格列表
        List<TorvaRaVideoStyleBean> styles = new ArrayList<>();
        if (!TextUtils.isEmpty(stylesJson)) {
            // VideoStyleListType supplies the full generic type, so Gson builds
            // TorvaRaVideoStyleBean items.
            styles = new Gson().fromJson(stylesJson, new VideoStyleListType().getType());
        }

        // 2. 处理比例选项
        if (!TextUtils.isEmpty(sizeOptions) && (selectedIndex == 0)) {
            proportionLayout.setVisibility(View.VISIBLE);
            // Comma-separated options such as "16:9,9:16" become one entry per item, and the first
            // entry is selected.
            String[] proportionArray = sizeOptions.split(",");
            proportionAdapter.data = HomeDataProvider.splitToList(proportionArray);
            proportionAdapter.selectedPosition = 0;
            proportionAdapter.notifyDataSetChanged();
        } else {
            proportionLayout.setVisibility(View.GONE);
        }

        // 3. 处理时长选项
        if (!TextUtils.isEmpty(durationOptions)) {
            durationLayout.setVisibility(View.VISIBLE);
            String[] durationArray = durationOptions.split(",");
            durationAdapter.data = HomeDataProvider.splitToList(durationArray);
            durationAdapter.selectedPosition = 0;
            durationAdapter.notifyDataSetChanged();
        } else {
            durationLayout.setVisibility(View.GONE);
        }

        // 4. 处理风格选项
        if (!styles.isEmpty()) {
            styleLayout.setVisibility(View.VISIBLE);
            styleAdapter.data = styles;
            styleAdapter.notifyDataSetChanged();
            updateStyleDesc();
        } else {
            styleLayout.setVisibility(View.GONE);
            MediaPlayer player = styleAdapter.mediaPlayer;
            if (player != null) {
                player.stop();
                styleAdapter.mediaPlayer.release();
                styleAdapter.mediaPlayer = null;
                styleAdapter.surfaceHolder.removeCallback(styleAdapter.surfaceCallback);
            }
        }

        // 5. 处理清晰度选项
        ArrayList<String> qualityTitles = new ArrayList<>();
        ArrayList<String> qualityDescriptions = new ArrayList<>();
        // A model with HR enabled gets a second quality entry. Otherwise only the standard entry
        // exists and the quality row is hidden.
        if (isHrEnabled) {
            qualityTitles.add("标准");
            qualityTitles.add("高品质");
            qualityDescriptions.add("生成速度更快");
            qualityDescriptions.add("画面质量更佳");
        } else {
            qualityTitles.add("标准");
            qualityDescriptions.add("生成速度更快");
        }
        // selectedIndex is reset before updateRequiredDiamonds runs, so the cost is computed at
        // standard quality.
        qualityAdapter.selectedIndex = 0;
        qualityAdapter.titles = qualityTitles;
        qualityAdapter.descriptions = qualityDescriptions;
        qualityAdapter.notifyDataSetChanged();
        if (isHrEnabled) {
            qualityLayout.setVisibility(View.VISIBLE);
        } else {
            qualityLayout.setVisibility(View.GONE);
        }

        // 6. 更新视频生成所需钻石数（如果需要）
        updateRequiredDiamonds();
        if(defaultCall&&!TextUtils.isEmpty(pendingData)){
            // 恢复传入的模型
            int modelIndex = 0;
            for (int index = 0; index < modeAdapter.data.size(); index++) {
                if (modelName.equals(modeAdapter.data.get(index).getModelName())) {
                    modelIndex = index;
                    break;
                }
            }
            modeAdapter.selectedPosition = modelIndex;
            modeAdapter.notifyDataSetChanged();
            List<TorvaRaModelBean> models = modeAdapter.data;
            TorvaRaActivity modelListener = (TorvaRaActivity) modeAdapter.listener;
            // Rebuilds the options for the restored model with defaultCall false, so this restore
            // block cannot run again from the nested call.
            modelListener.applyModel(modelIndex, models, false);
            modelListener.modeDescText.setText(modelListener.modeAdapter.getSelectedRestoreText());

            // 恢复清晰度
            int hrIndex;
            // Index 1 is the high-quality entry; it is chosen only when hrEnabled is set and that
            // entry exists.
            if (hrEnabled && qualityAdapter.titles.size() >= 2) {
                hrIndex = 1;
            } else {
                hrIndex = 0;
            }
            qualityAdapter.recyclerView.scrollToPosition(hrIndex);
            qualityAdapter.selectedIndex = hrIndex;
            qualityAdapter.notifyDataSetChanged();
            ((TorvaRaActivity) qualityAdapter.listener).updateRequiredDiamonds();

            // 恢复时长
            String duration = durationValue + "";
            int durationIndex = 0;
            for (int index = 0; index < durationAdapter.data.size(); index++) {
                if (duration.equals(durationAdapter.data.get(index))) {
                    durationIndex = index;
                    break;
                }
            }
            durationAdapter.recyclerView.scrollToPosition(durationIndex);
            durationAdapter.selectedPosition = durationIndex;
            durationAdapter.notifyDataSetChanged();
            ((TorvaRaActivity) durationAdapter.listener).updateHrVisibility(duration);

            // 恢复比例
            int proportionIndex = 0;
            // An unmatched proportionValue keeps the first ratio.
            for (int index = 0; index < proportionAdapter.data.size(); index++) {
                if (proportionValue.equals(proportionAdapter.data.get(index))) {
                    proportionIndex = index;
                    break;
                }
            }
            proportionAdapter.recyclerView.scrollToPosition(proportionIndex);
            proportionAdapter.selectedPosition = proportionIndex;
            proportionAdapter.notifyDataSetChanged();

            // 恢复风格，本地没有对应视频时下载
            int styleIndex = 0;
            for (int index = 0; index < styleAdapter.data.size(); index++) {
                if (styleName.equals(styleAdapter.data.get(index).getStyle())) {
                    styleIndex = index;
                    break;
                }
            }
            List<TorvaRaVideoStyleBean> styleItems = styleAdapter.data;
            // The index is checked against the list size before the saved style is selected.
            if (styleItems != null && styleItems.size() > styleIndex) {
                // The player is released under JsonUtils.lock, so this cannot interleave with
                // other code that holds the same lock.
                synchronized (JsonUtils.lock) {
                    // Any preview that is playing is released before the selection changes, so an
                    // old style's video does not keep playing.
                    MediaPlayer player = styleAdapter.mediaPlayer;
                    if (player != null) {
                        player.stop();
                        styleAdapter.mediaPlayer.release();
                        styleAdapter.mediaPlayer = null;
                        styleAdapter.surfaceHolder.removeCallback(styleAdapter.surfaceCallback);
                    }
                }
                styleAdapter.recyclerView.scrollToPosition(styleIndex);
                styleAdapter.selectedPosition = styleIndex;
                ((TorvaRaActivity) styleAdapter.listener).updateStyleDesc();
                // The local name is the part of the video path from its last slash on, so
                // "a/b/c.mp4" gives "/c.mp4", placed in the ai_motion_video directory. An existing
                // non-empty file needs only a refresh; otherwise the download starts again with
                // retryCount reset to 0.
                String videoPath = styleAdapter.data.get(styleIndex).getVideo_path();
                File file = new File(FileUtils.getExternalAppDir("ai_motion_video"),
                        videoPath.substring(videoPath.lastIndexOf("/")));
                if (file.exists() && file.length() > 0L) {
                    styleAdapter.notifyDataSetChanged();
                    return;
                }
                FileInfo fileInfo = new FileInfo(file.getAbsolutePath(),
                        styleAdapter.data.get(styleAdapter.selectedPosition).getVideo_path());
                styleAdapter.retryCount = 0;
                styleAdapter.downloadVideo(0, fileInfo);
            }
        }

    }

    /**
     * The cost JSON keeps a "restore" entry whose value is itself a JSON string. HR is offered
     * only when that string holds "hr_" plus the duration, such as "hr_5". A missing entry or bad
     * JSON hides the quality row and resets it to standard before the cost is recomputed.
     */
    public final void updateHrVisibility(String duration) {
        // 检查选中项的 costPoints JSON 是否有 "hr_" + duration 键
        boolean hasHrDuration = false;
        String costPoints = modeAdapter.getSelectedCostPoints();
        if (!TextUtils.isEmpty(costPoints)) {
            try {
                JSONObject json = new JSONObject(costPoints);
                if(!TextUtils.isEmpty(json.getString("restore")) ){
                    JSONObject json2=new JSONObject(json.getString("restore"));
                    String key = "hr_" + duration;
                    hasHrDuration = json2.has(key);
                }
            } catch (JSONException e) {
                hasHrDuration = false;
            }
        }
        // 根据 JSON 中是否存在高清模式，切换清晰度布局的显隐
        if (!hasHrDuration) {
            qualityLayout.setVisibility(View.GONE);
            qualityAdapter.selectedIndex = 0;
            qualityAdapter.notifyDataSetChanged();
        } else {
            qualityLayout.setVisibility(View.VISIBLE);
        }

        // 更新钻石消耗
        updateRequiredDiamonds();
    }
    /**
     * 更新当前所需钻石数
     */
    public final void updateRequiredDiamonds() {
        String costPoints = modeAdapter.getSelectedCostPoints();
        if (!TextUtils.isEmpty(costPoints)) {
            try {
                JSONObject json = new JSONObject(costPoints);
                if(!TextUtils.isEmpty(json.getString("restore")) ){
                    JSONObject json2=new JSONObject(json.getString("restore"));
                    if (qualityAdapter.selectedIndex == 1) {
                        requiredDiamonds = json2.optInt("hr_" + durationAdapter.getSelectedDuration());
                    } else {
                        requiredDiamonds = json2.optInt("basic_" + durationAdapter.getSelectedDuration());
                    }
                }else{
                    requiredDiamonds = 0;
                }
            } catch (JSONException e) {
                requiredDiamonds = 0;
            }
        }else{
            requiredDiamonds = 0;
        }
        if(requiredDiamonds==0){
            requiredDiamonds=10;
        }
        countText.setText(requiredDiamonds+"");
    }

    /**
     * 刷新当前钻石余额显示
     */
    public final void refreshDiamondBalance() {
        diamondBalance = UserHelper.getCurrentUser().getDiamonds ( );
        if(diamondBalance<0){
            diamondBalance=0;
        }
        if (diamondText!=null) {
            diamondText.setText(diamondBalance + "");
        }
    }

    @Override
    public final void onBackPressed() {
        if(tutorialPopup == null || !tutorialPopup.isShowing()){
            super.onBackPressed();
        }
    }

    /**
     * Copies currentPath into the path field of the slot chosen by selectTarget, sizes the image
     * view to the bitmap's pixel size, shows its close icon and hides the picker placeholder. Any
     * selectTarget outside 0-2 does nothing.
     */
    public final void setImageBitmap(Bitmap bitmap) {
        switch (selectTarget) {
        case 0:
            picPath=currentPath;
            picImage.setImageBitmap(bitmap);
            ViewGroup.LayoutParams imivLayoutParams = picImage.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) imivLayoutParams;
            layoutParams2.width = bitmap.getWidth();
            layoutParams2.height = bitmap.getHeight() ;
            picImage.setLayoutParams(layoutParams2);
            picImage.setVisibility(View.VISIBLE);
            picCloseIcon.setVisibility(View.VISIBLE);
            picSelectLayout.setVisibility(View.GONE);
            break;
        case 1:
            startPath=currentPath;
            // 首帧图像
            leftMoreImage.setImageBitmap(bitmap);
            ViewGroup.LayoutParams imivLayoutParams1 = leftMoreImage.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) imivLayoutParams1;
            layoutParams3.width = bitmap.getWidth();
            layoutParams3.height = bitmap.getHeight() ;
            leftMoreImage.setLayoutParams(layoutParams3);
            leftMoreImage.setVisibility(View.VISIBLE);
            leftMoreCloseIcon.setVisibility(View.VISIBLE);
            leftMoreSelectLayout.setVisibility(View.GONE);
            break;
        case 2:
            endPath=currentPath;
            // 尾帧图像
            rightMoreImage.setImageBitmap(bitmap);
            ViewGroup.LayoutParams imivLayoutParams2 = rightMoreImage.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams4 = (ConstraintLayout.LayoutParams) imivLayoutParams2;
            layoutParams4.width = bitmap.getWidth();
            layoutParams4.height = bitmap.getHeight() ;
            rightMoreImage.setLayoutParams(layoutParams4);
            rightMoreImage.setVisibility(View.VISIBLE);
            rightMoreCloseIcon.setVisibility(View.VISIBLE);
            rightMoreSelectLayout.setVisibility(View.GONE);
            break;
    }
    }

    /** Callback of the two-frame notice: after it is confirmed the picker opens for the end frame. */
    public static final class ActivityDialogListener implements TorvaRaDialog.DialogCallback {
        /**
         * Holds the tapped end-frame slot together with the activity for the callback.
         */
        public final TorvaRaActivity activity;
        public final View item;

        public ActivityDialogListener(TorvaRaActivity activity, View item) {
            this.activity = activity;
            this.item = item;
        }
    }
}
