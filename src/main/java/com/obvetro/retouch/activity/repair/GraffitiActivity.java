/*
 * Lets the user draw or trace a sketch and submit it with a text description and a chosen style
 * for AI image generation. onCreate loads the style configuration from AppState or from built-in
 * defaults. It finds the processor named by the scribble settings and the styles that settings
 * support, then builds a DoodleView over either the decoded image or a blank white canvas. onClick
 * routes every tap: the make button runs a chain of checks before dealPic shows the progress
 * dialog and saves the drawing. The save result goes to GraffitiSaveCallback. currentTool and
 * lastTool are shared by setTool and the clear action, and StyleAdapter reads supportStyles and
 * selectedIndex to draw the style strip.
 */
package com.obvetro.retouch.activity.repair;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.SimpleWebviewActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.DrawnStyleCfgInfo;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.RLRoundCorner;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.dialog.CommonDialog;
import app.dialog.ProgressDialog;
import doodle.DoodleColor;
import doodle.DoodleController;
import doodle.DoodleShape;
import doodle.DoodleTouchDetector;
import doodle.DoodleView;
import doodle.PenType;
import app.push.job.NetworkUtil;
import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import sticker.Renderer;
import sticker.Sticker;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.DeviceUtils;
import app.util.FreeCountUtil;
import app.util.ImageUtils;
import app.util.SharedPrefsHelper;

import java.util.ArrayList;

/**
 * 智能绘图
 */
public class GraffitiActivity extends BaseActivity implements View.OnClickListener {

    public static final int INITIAL_VALUE = 0;

    public DoodleView doodleView;
    public DoodleController doodleController;
    public FrameLayout frameLayout;
    public Bitmap sourceBitmap;
    /**
     * Replaced in onCreate by the style string of the first supported style, so this initial value
     * never survives setup.
     */
    public String style = "anime";
    /**
     * The processor whose id equals the scribble configuration's processor id; onCreate reads its
     * first args entry.
     */
    public DrawnStyleCfgInfo.ProcessorsBean processorsBean;
    /**
     * Filled in the order of the scribble support list, not the style list; it backs StyleAdapter
     * and must not be empty when onCreate reaches the style selection.
     */
    public final ArrayList<DrawnStyleCfgInfo.StyleListBean> supportStyles = new ArrayList<>();
    public DrawnStyleCfgInfo styleConfig;
    public RecyclerView recyclerTheme;
    public CenterLayoutManager layoutManager;
    public SeekBar seekBarSize;
    public TextView tvBrush;
    public TextView tvEraser;
    public ProgressDialog progressDialog;
    public EditText etSeniorMsg;
    /**
     * Read from the intent extra; null or empty means no image, which gives a blank canvas and
     * lets the first-run guide show.
     */
    public String currentPath = "";
    /**
     * -1 means no tool is active, which is the state at start and after the clear action;
     * otherwise 1 is brush and 2 is eraser, as set by setTool.
     */
    public int currentTool = -1;
    /**
     * Remembers the last tool chosen even after a clear, so setTool can decide whether switching
     * to the brush wipes the canvas.
     */
    public int lastTool = -1;
    /**
     * Position in supportStyles that StyleAdapter draws with the highlighted border; 0 matches the
     * style picked in onCreate.
     */
    public int selectedIndex = 0;
    public GraffitiHandler handler;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Reads the image path, inflates the layout and prepares the configuration before building
        // the doodle view. Every later step assumes the configuration yields a matching processor
        // and at least one supported style.
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the extra is absent; the later TextUtils.isEmpty checks
        // treat null the same as empty.
        currentPath = getIntent().getStringExtra("extra_current_path");
        setContentView(R.layout.activity_graffiti);
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        handler = new GraffitiHandler(this, this.getMainLooper());
        // 配置参数
        if (AppState.drawnStyleConfig != null) {
            // A configuration already held in AppState wins, and the hard-coded defaults below are
            // built only when it is null.
            styleConfig = AppState.drawnStyleConfig;
        } else {
            // 默认
            ArrayList<DrawnStyleCfgInfo.StyleListBean> styleList = new ArrayList<>();
            // Default style ids run 1 to 5; the scribble support list refers to styles by these
            // ids, not by list position.
            DrawnStyleCfgInfo.StyleListBean styleListBean = new DrawnStyleCfgInfo.StyleListBean(1, "默认", "common", "control_v11p_sd15_scribble [d4ba51ff]");
            styleListBean.setImg_url("http://res.photo-works.example/textToImage/style/intelligent.jpg");
            DrawnStyleCfgInfo.StyleListBean styleListBean1 = new DrawnStyleCfgInfo.StyleListBean(2, "二次元", "anime", "control_v11p_sd15_scribble [d4ba51ff]");
            styleListBean1.setImg_url("http://res.photo-works.example/textToImage/style/anime1.jpg");
            DrawnStyleCfgInfo.StyleListBean styleListBean2 = new DrawnStyleCfgInfo.StyleListBean(3, "二次元2", "anime2", "control_v11p_sd15_scribble [d4ba51ff]");
            styleListBean2.setImg_url("http://res.photo-works.example/textToImage/style/anime2.jpg");
            DrawnStyleCfgInfo.StyleListBean styleListBean3 = new DrawnStyleCfgInfo.StyleListBean(4, "默认", "doll", "control_v11p_sd15_canny [d14c016b]");
            styleListBean3.setImg_url("http://res.photo-works.example/textToImage/style/charaterPort.jpg");
            DrawnStyleCfgInfo.StyleListBean styleListBean4 = new DrawnStyleCfgInfo.StyleListBean(5, "默认", "dream", "control_v11p_sd15_scribble [d4ba51ff]");
            styleListBean4.setImg_url("http://res.photo-works.example/textToImage/style/dream.jpg");
            styleList.add(styleListBean);
            styleList.add(styleListBean1);
            styleList.add(styleListBean2);
            styleList.add(styleListBean3);
            styleList.add(styleListBean4);
            // Four default processors with ids 1 to 4, each holding exactly one args entry,
            // because onCreate later reads only index 0 of the matched processor's args.
            ArrayList<DrawnStyleCfgInfo.ProcessorsBean> processors = new ArrayList<>();
            ArrayList<DrawnStyleCfgInfo.ProcessorsBean.ArgsBean> processors1 = new ArrayList<>();
            DrawnStyleCfgInfo.ProcessorsBean.ArgsBean sResolution = new DrawnStyleCfgInfo.ProcessorsBean.ArgsBean("", "", "canny", "", 1, "Scale to Fit (Inner Fit)", false, 512, 100.0F, 200.0F, 1, 0, 1, false);
            processors1.add(sResolution);
            ArrayList<DrawnStyleCfgInfo.ProcessorsBean.ArgsBean> processors2 = new ArrayList<>();
            DrawnStyleCfgInfo.ProcessorsBean.ArgsBean sResolution1 = new DrawnStyleCfgInfo.ProcessorsBean.ArgsBean(" ", " ", "mlsd", "", 1, "Scale to Fit (Inner Fit)", false, 512, 0.1F, 2.1F, 1, 0, 1, false);
            processors2.add(sResolution1);
            ArrayList<DrawnStyleCfgInfo.ProcessorsBean.ArgsBean> processors3 = new ArrayList<>();
            DrawnStyleCfgInfo.ProcessorsBean.ArgsBean sResolution2 = new DrawnStyleCfgInfo.ProcessorsBean.ArgsBean("", "", "scribble_pidinet", "", 1, "Scale to Fit (Inner Fit)", false, 512, 64.0F, 64.0F, 1, 0, 1, false);
            processors3.add(sResolution2);
            ArrayList<DrawnStyleCfgInfo.ProcessorsBean.ArgsBean> processors4 = new ArrayList<>();
            DrawnStyleCfgInfo.ProcessorsBean.ArgsBean sResolution3 = new DrawnStyleCfgInfo.ProcessorsBean.ArgsBean("", "", "lineart_standard (from white bg & black line)", "", 1, "Scale to Fit (Inner Fit)", false, 512, 64.0F, 64.0F, 1, 0, 1, false);
            processors4.add(sResolution3);
            processors.add(new DrawnStyleCfgInfo.ProcessorsBean(1, processors1));
            processors.add(new DrawnStyleCfgInfo.ProcessorsBean(2, processors2));
            processors.add(new DrawnStyleCfgInfo.ProcessorsBean(3, processors3));
            processors.add(new DrawnStyleCfgInfo.ProcessorsBean(4, processors4));

            // 配置主功能
            ArrayList<DrawnStyleCfgInfo.FeaturesBean> features = new ArrayList<>();
            ArrayList<Integer> supportStyleList = new ArrayList<>();
            supportStyleList.add(1);
            supportStyleList.add(2);
            supportStyleList.add(3);
            DrawnStyleCfgInfo.FeaturesBean feature = new DrawnStyleCfgInfo.FeaturesBean(1, "线稿上色", "http://res.photo-works.example/textToImage/outline/xiangao.jpg", "识别白纸黑线的线稿图，发挥想象进行上色，如卡通、建筑线稿等", 1, supportStyleList, true);
            // 默认第二
            ArrayList<Integer> supportStyleList2 = new ArrayList<>();
            supportStyleList2.add(4);
            DrawnStyleCfgInfo.FeaturesBean feature2 = new DrawnStyleCfgInfo.FeaturesBean(1, "素描着色", "http://res.photo-works.example/textToImage/outline/sumiao.jpg", "提取详细轮廓，发挥想象进行上色，如人物、风景素描等", 1, supportStyleList2, true);
            // 默认第三
            ArrayList<Integer> supportStyleList3 = new ArrayList<>();
            supportStyleList3.add(1);
            DrawnStyleCfgInfo.FeaturesBean feature3 = new DrawnStyleCfgInfo.FeaturesBean(1, "风格改造", "http://res.photo-works.example/textToImage/outline/fengge1.jpg", "提取详细轮廓，根据输入的描述词进行风格变化，如房屋风格改造", 1, supportStyleList3, false);
            ArrayList<Integer> supportStyleList4 = new ArrayList<>();
            supportStyleList4.add(1);
            DrawnStyleCfgInfo.FeaturesBean feature4 = new DrawnStyleCfgInfo.FeaturesBean(1, "风格改造(2)", "http://res.photo-works.example/textToImage/outline/fengge2.jpg", "提取主要的直线轮廓，根据输入的描述词进行稍大风格变化，如房屋风格改造", 2, supportStyleList4, false);
            features.add(feature);
            features.add(feature2);
            features.add(feature3);
            features.add(feature4);

            // controlnet 的配置
            ArrayList<Integer> steps = new ArrayList<>();
            steps.add(1);
            steps.add(2);
            steps.add(3);
            DrawnStyleCfgInfo.ScribbleBean scribble = new DrawnStyleCfgInfo.ScribbleBean(3, steps);

            // The assembled defaults take the same form as the AppState configuration, so the
            // matching code below handles both cases the same way.
            DrawnStyleCfgInfo cfg = new DrawnStyleCfgInfo();
            cfg.setStyleList(styleList);
            cfg.setProcessors(processors);
            cfg.setFeatures(features);
            cfg.setScribble(scribble);
            styleConfig = cfg;
        }

        // controlnet 的配置
        DrawnStyleCfgInfo.ScribbleBean scribbleBean = styleConfig.getScribble();
        // Linear search over processors by id; if several share the id, the last one wins. If none
        // matches, processorsBean stays null and the args lookup below fails.
        for (int i = 0; i < styleConfig.getProcessors().size(); i++) {
            if (styleConfig.getProcessors().get(i).getId().equals(scribbleBean.getProcessor())) {
                processorsBean = styleConfig.getProcessors().get(i);
            }
        }
        // 再匹配 scribble 支持的所有风格
        for (int i = 0; i < scribbleBean.getSupportStyleList().size(); i++) {
            for (int j = 0; j < styleConfig.getStyleList().size(); j++) {
                if (scribbleBean.getSupportStyleList().get(i).equals(styleConfig.getStyleList().get(j).getId())) {
                    supportStyles.add(styleConfig.getStyleList().get(j));
                }
            }
        }
        // 拿到具体风格就行
        style = supportStyles.get(0).getStyle();
        String style_value = supportStyles.get(0).getName();
        DrawnStyleCfgInfo.ProcessorsBean.ArgsBean argsBean = processorsBean.getArgs().get(0);

        TextView tvSeniorDescribe = findViewById(R.id.tv_senior_describe);
        etSeniorMsg = findViewById(R.id.et_senior_msg);
        etSeniorMsg.addTextChangedListener(new GraffitiTextWatcher(this, tvSeniorDescribe));
        frameLayout = findViewById(R.id.fl);
        if (!TextUtils.isEmpty(currentPath)) {
            // Decodes the file with 1000 by 1000 as the size arguments; a null result falls
            // through to the blank canvas below.
            sourceBitmap = android.support.v4.media.TextAndBitmapHelpers.decodeScaledBitmap(currentPath, 1000, 1000);
        }
        // Fallback canvas: a 512 by 512 dp bitmap filled white. The border paint is also white,
        // with a zero corner radius, so the result is a plain white square.
        if (sourceBitmap == null) {
            String backgroundColor = "#FFffffff";
            String borderColor = "#FFffffff";
            int width = GuideLog.dpToPx(this, 512.0F);
            int height = GuideLog.dpToPx(this, 512.0F);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            RectF rectF = new RectF(0.0F, 0.0F, width, height);
            float cornerRadius = 0;  // 默认无圆角
            Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(Color.parseColor(backgroundColor));
            backgroundPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, backgroundPaint);
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(Color.parseColor(borderColor));
            borderPaint.setStrokeWidth(0);
            borderPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, borderPaint);
            sourceBitmap = bitmap;
        }
        // GraffitiSaveCallback receives what doodleView.save() produces when dealPic starts a job.
        doodleView = new DoodleView(this, sourceBitmap, new GraffitiSaveCallback(this), false);
        doodleController = new DoodleController(doodleView);
        DoodleTouchDetector detector = new DoodleTouchDetector(this, doodleController);
        doodleView.setDefaultTouchDetector(detector);
        // A pen that draws nothing is set first; setTool(1) at the end of onCreate replaces it
        // with the brush.
        doodleView.setPen(new NoOpDrawer());
        doodleView.setColor(new DoodleColor(getResources().getColor(R.color.black)));
        doodleView.setEditMode(false);
        // Turns on the magnifier shown while drawing, at 1.5 times scale.
        doodleView.zoomerEnabled = true;
        doodleView.setZoomerScale(1.5f);
        doodleView.setId(R.id.doodleView);
        frameLayout.addView(doodleView);

        //AI绘图
        findViewById(R.id.but_make).setOnClickListener(this);
        // RepairResultListener is given to the dialog, which shows 26 randomly chosen function
        // entries while a job runs.
        progressDialog = new ProgressDialog(this, new RepairResultListener());
        progressDialog.setItems(AiTaskLauncher.getInstance().getRandomFunctions(26));

        //返回
        findViewById(R.id.iv_back).setOnClickListener(this);
        //案例
        findViewById(R.id.cli_anli).setOnClickListener(this);

        //免责声明
        findViewById(R.id.cli_copy_senior).setOnClickListener(this);
        //粘贴
        findViewById(R.id.cli_paste_senior).setOnClickListener(this);
        //清空
        findViewById(R.id.cli_empty_senior).setOnClickListener(this);
        ConstraintLayout cliTop2 = findViewById(R.id.cli_top_2);
        ConstraintLayout cliTop3 = findViewById(R.id.cli_top_3);
        ConstraintLayout cliTop4 = findViewById(R.id.cli_top_4);
        ConstraintLayout cliTop5 = findViewById(R.id.cli_top_5);
        tvBrush = findViewById(R.id.tv_2);
        ImageView ivTool2 = findViewById(R.id.iv_2);
        tvEraser = findViewById(R.id.tv_3);
        ImageView ivTool3 = findViewById(R.id.iv_3);
        cliTop2.setOnClickListener(this);
        cliTop3.setOnClickListener(this);
        cliTop4.setOnClickListener(this);
        cliTop5.setOnClickListener(this);
        // 第一次进来展示 操作指南
        if (TextUtils.isEmpty(currentPath) && !(Boolean) SharedPrefsHelper.getValue(Boolean.FALSE, "GRAFFITI_ISSHOW")) {
            ConstraintLayout ctlGuide = findViewById(R.id.ctl_guide);
            ctlGuide.setVisibility(View.VISIBLE);
            // 设置点击事件
            ctlGuide.setOnTouchListener(new GraffitiTouchHideListener(ctlGuide));
        }
        // 风格列表
        recyclerTheme = findViewById(R.id.recy_theme);
        // The adapter is created after supportStyles is filled, so getItemCount already sees the
        // final list.
        layoutManager = new CenterLayoutManager();
        recyclerTheme.setLayoutManager(layoutManager);
        GraffitiActivity.StyleAdapter styleAdapter = new StyleAdapter();
        recyclerTheme.setAdapter(styleAdapter);

        //画笔大小 开始20 最大75
        seekBarSize = findViewById(R.id.seekBar_size);
        // Brush size runs from 1, set by the helper, to 75 and starts at 20;
        // GraffitiSeekBarListener reacts to changes.
        seekBarSize.setMax(75);
        androidx.appcompat.app.SeekBarMinOne.setMinToOne(seekBarSize);
        seekBarSize.setProgress(20);
        seekBarSize.setOnSeekBarChangeListener(new GraffitiSeekBarListener(this));

        // 默认选中画笔
        setTool(1);

        // Queued on the view's message queue, so it runs after onCreate returns rather than during
        // it.
        doodleView.post(new GraffitiSetSizeRunnable(this));
    }

    @Override
    public final void onDestroy() {
        // The progress dialog is dismissed so it is not left attached to a window that is being
        // destroyed.
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onClick(View view) {
        if (view.getId() == R.id.but_make) {
            // This flag is set by dealPic when a job starts; while it is true, further make taps
            // are refused with a toast.
            if (VipText.autoRenewEnabled) {
                ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
                return;
            }
            // 首先要看网络
            int netType = NetworkUtil.getNetworkType();
            // A network type of 0 is treated as no connection.
            if (netType == 0) {
                ToastHelper.showToast("图绘制作失败, 请检查网络连接~");
                return;
            }
            if (androidx.fragment.app.ActivityAndLevelHelpers.isTextEmpty(etSeniorMsg) ) {
                ToastHelper.showToast("请填写描述词~");
                return;
            }
            // 非会员且还有免费次数时，提示剩余次数
            if(!UserHelper.isVip() && FreeCountUtil.getRemainingFreeCount()>0) {
                new CommonDialog(
                        this,
                        "提示",
                        android.support.v4.media.TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次"),
                        new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                int initialValue = GraffitiActivity.INITIAL_VALUE;
                                dealPic();
                            }

                            @Override
                            public void onCancel() {
                            }
                        }
                ).show();
            }else {
                if (!UserHelper.isVip() && !AppState.loggedIn) {
                    PayActivity.startWithOrigin(this, "PAINTING_GRAFFITI");
                    return;
                }
                dealPic();
            }
        }
        if (view.getId() == R.id.cli_anli) {
            Intent intent = new Intent(this, SimpleWebviewActivity.class);
            intent.putExtra("EXTRA_TITLE", "案例");
            intent.putExtra("EXTRA_URL", "https://g.h5-pages.example/p/kt9ggtjr");
            this.startActivity(intent);
        }
        if (view.getId() == R.id.iv_back) {
            this.onBackPressed();
        }
        if (view.getId() == R.id.cli_copy_senior) {
            Intent intent1 = new Intent(this, SimpleWebviewActivity.class);
            intent1.putExtra("EXTRA_TITLE", "免责声明");
            intent1.putExtra("EXTRA_URL", "http://photo-works.example/restore_copyrightNotice_zhcn.html");
            this.startActivity(intent1);
        }
        if (view.getId() == R.id.cli_paste_senior) {
            // The clipboard text is appended after any existing description, and a null read
            // leaves the field unchanged.
            String text = ImageUtils.readClipboardText(this);
            if (text != null) {
                etSeniorMsg.append(text);
            }
        }
        if (view.getId() == R.id.cli_empty_senior) {
            etSeniorMsg.setText("");
        }
        if (view.getId() == R.id.cli_top_2) {
            setTool(1);
        }
        if (view.getId() == R.id.cli_top_3) {
            setTool(2);
        }
        if (view.getId() == R.id.cli_top_4) {
            if (doodleView != null) {
                doodleView.undo();
            }
        }
        // Resetting currentTool to -1 lets the next brush or eraser tap pass the same-tool check
        // in setTool and apply its tool again.
        if (view.getId() == R.id.cli_top_5) {
            if (doodleView != null) {
                currentTool = -1;
                doodleView.clear();
            }
        }
    }

    /**
     * Order matters here. The bind check must come first so that nothing is marked busy when the
     * user is sent to bind a phone. The busy flag and dialog are set before saving, and saved is
     * reset so that save() starts from an unsaved state.
     */
    public final void dealPic() {
        // 如果没有绑定手机号跳转到绑定
        if (FeatureUtils.shouldRequireBind()) {
            this.bindPhone(this);
            return;
        }
        VipText.autoRenewEnabled = true;
        progressDialog.show();
        //获取将截取的图片的Bitmap
        doodleView.getBitmap();
        doodleView.saved = false;
        //保存
        doodleView.save();
    }

    // 1 为画笔，2 为橡皮擦
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void setTool(int type) {
        // Does nothing when the requested tool is already current. Types other than 1 and 2 match
        // no case and are ignored.
        String content;
        if (doodleView == null) {
            content = "请导入图片~";
            ToastHelper.showToast(content);
            return;
        }
        if (type == currentTool) {
            return;
        }
        switch (type) {
            case 1: {
                // Picking the brush wipes the canvas unless the previous tool was the eraser. For
                // example, eraser then brush keeps the strokes, but clear then brush, with
                // lastTool still 1, clears again.
                doodleView.setPen(PenType.BRUSH);
                if (lastTool != 2) {
                    doodleView.clear();
                }
                lastTool = 1;
                currentTool = 1;
                tvBrush.setSelected(true);
                tvEraser.setSelected(false);
                // The brush always resets to black freehand, whatever color or shape was set
                // before.
                int colorValue = getResources().getColor(R.color.black);
                doodleView.setColor(new DoodleColor(colorValue));
                doodleView.setShape(DoodleShape.HAND_WRITE);
                break;
            }
            case 2: {
                currentTool = 2;
                lastTool = 2;
                tvBrush.setSelected(false);
                tvEraser.setSelected(true);
                // The eraser branch changes only the pen and the labels, keeping the current color
                // and shape for when the brush returns.
                doodleView.setPen(PenType.ERASER);
                break;
            }
        }
    }

    /**
     * Both static accessors return the same mContext inherited from BaseActivity, for helper
     * classes that hold a reference to the activity.
     */
    public static Context getActivityContext(GraffitiActivity activity) {
        return activity.mContext;
    }

    public static Context getHostContext(GraffitiActivity activity) {
        return activity.mContext;
    }

    /**
     * Shows one thumbnail per supported style. The item click listener receives the adapter and
     * its position.
     */
    public final class StyleAdapter extends RecyclerView.Adapter {
        public final GraffitiActivity activity = GraffitiActivity.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = com.huawei.agconnect.config.impl.ViewHelpers.inflate(parent, R.layout.outline_item_layout, parent, false);
            return new StyleViewHolder(inflate);
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            StyleViewHolder viewHolder = (StyleViewHolder) holder;
            DrawnStyleCfgInfo.StyleListBean styleListBean = supportStyles.get(position);
            if (!TextUtils.isEmpty(styleListBean.getImg_url())) {
                // The thumbnail width is a twelfth-something of the screen in pixels, then passed
                // to dpToPx as if it were dp. For example, a 1080 px display gives 83, which is
                // then converted.
                int w = DeviceUtils.getDisplayWidth() / 13;
                w = DeviceUtils.dpToPx(w);
                // Appends a resize query with w set to that width, then resolves the full address
                // through RemoteApi before loading it with Glide.
                String s = String.format("?x-oss-process=image/resize,w_%s", String.valueOf(w));
                Glide.with(RetouchApp.instance).load(app.util.RemoteApi.serverUrl(styleListBean.getImg_url() + s)).into(viewHolder.ivPaintings);
                viewHolder.tvMsg.setText(styleListBean.getName());
            }
            // 选中项显示边框
            if (GraffitiActivity.this.selectedIndex == position) {
                int color = 0xfff9b901;
                viewHolder.roundCorner.strokeColor = color;
                viewHolder.roundCorner.strokeWidth = DeviceUtils.dpToPx(4.0F);
            } else {
                viewHolder.roundCorner.strokeColor = 0xffffffff;
                viewHolder.roundCorner.strokeWidth = 0;
            }
            viewHolder.itemView.setOnClickListener(new StyleItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // The count comes from the same list onBindViewHolder indexes, so positions always
            // stay within range.
            return GraffitiActivity.this.supportStyles.size();
        }
    }

    /**
     * Looks up the thumbnail, label and rounded-corner frame once per inflated item layout.
     */
    public final class StyleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivPaintings;
        public final TextView tvMsg;
        public final RLRoundCorner roundCorner;

        public StyleViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPaintings = itemView.findViewById(R.id.iv_paintings);
            tvMsg = itemView.findViewById(R.id.tv_msg);
            roundCorner = itemView.findViewById(R.id.iv_rlrcorner);
        }
    }

    /**
     * A placeholder pen that draws nothing and ignores stickers. Because it holds no state, copy
     * can return the same instance.
     */
    public static final class NoOpDrawer implements Renderer {
        @Override
        public void draw(Canvas canvas, DoodleView doodleView) {
        }

        @Override
        public Renderer copy() {
            return this;
        }

        @Override
        public void attach(Sticker sticker) {
        }
    }

}
