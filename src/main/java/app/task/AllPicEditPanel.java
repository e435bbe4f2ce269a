/*
 * Drives the background-replacement editor of AllPicActivity and launches its server-side AI jobs.
 * initEditViews wires four background sources (recommended images, solid colors, gradient
 * drawables, textures) and an eraser board. Once activity.currentType is 13, a pick is composited
 * locally by the apply methods. They size activity.stickerView and backPicView to fit
 * maxWidth×maxHeight and record the choice in the current history map. Before that, a pick is
 * parked in backgroundBitmap, selectedColorIndex or selectedGradient, and processRepairedImage
 * runs matting first. initEditViews must run before showBackgroundTab, because it creates
 * tabAdapter and backgroundAdapter.
 */
package app.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.all.AllPicActivity;
import com.obvetro.retouch.activity.repair.idphoto.ChangeClothesBean;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.CopyAIModel;
import com.obvetro.retouch.model.HairBean;
import com.obvetro.retouch.model.IDPhotoSize;
import com.obvetro.retouch.model.IdPhoto;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.Sign;
import com.obvetro.retouch.model.UpdatePictureBean;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.view.EditBoard;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.ai.state.AppState;
import app.ai.state.RemoteParams;
import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.mvp.BasePresenter;
import app.data.RetouchDao;
import app.editor.tabs.AIModelAdapter;
import app.editor.tabs.AIModelAdapter2;
import app.editor.tabs.BgMattingAdapter;
import app.editor.tabs.BgMattingRecommendAdapter;
import app.editor.tabs.ClothesAdapter;
import app.editor.tabs.ColorAdapter;
import app.editor.tabs.ColorAdapter2;
import app.editor.tabs.CopyAIModelAdapter;
import app.editor.tabs.DrawableColorAdapter;
import app.editor.tabs.HairAdapter;
import app.editor.tabs.HairTabAdapter;
import app.editor.tabs.RestoreModeAdapter;
import app.editor.tabs.TitleAdapter;
import app.editor.tabs.TitleAdapter2;
import app.editor.tabs.UpdatePictureAdapter;
import app.editor.tabs.UpdatePictureTitleAdapter;
import app.image.ActivityStateUtil;
import app.image.IdPhotoUtils;
import app.push.job.NetworkUtil;
import sticker.StickerItem;
import app.user.AiTaskLauncher;
import app.user.FeatureNotifier;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.AppPreferences;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.HomeDataProvider;
import app.util.ImageUtils2;
import app.util.SharedPrefsHelper;
import ui.idphoto.AdjustAdapter;

/**
 * Presenter for AllPicActivity: sets up the background-editing panels and starts the AI tasks.
 * Every task entry point checks VipText.autoRenewEnabled and refuses while it is true.
 * startRepairTask and startIdPhotoTask set it for the length of their work. Results go back
 * through activity.repairHandler, keyed by the message's what code.
 */
public final class AllPicEditPanel extends BasePresenter {
    /**
     * setCartoonModels fills it with the female-tab models and resets its selection to -1; it is
     * not created in this class.
     */
    public AIModelAdapter2 cartoonAdapter ;
    /**
     * setHairModels shows hairRecycler and hides hairItemRecycler; these recyclers and the hair
     * adapters are only read here, so the owner has to assign them first.
     */
    public RecyclerView hairRecycler ;
    public RecyclerView hairItemRecycler ;
    public HairAdapter hairItemAdapter ;
    public ColorAdapter hairAdapter ;
    public RecyclerView modelRecycler ;
    public HairTabAdapter hairTypeAdapter;
    public ClothesAdapter clothesAdapter ;
    /**
     * Packed color int that makeIdPhotoBitmap uses as the ID-photo background when selectedTab is
     * 3; the string form for that tab is hexColor.
     */
    public int selectedColor  ;
    /**
     * Set on the UI thread to the face image path of the last successful change-clothes run.
     */
    public String lastImagePath ;
    /**
     * Path of the JPEG written for the latest change-clothes result, in the internal "temp_pic"
     * directory and named by System.currentTimeMillis(), so each run gets a new file.
     */
    public String tempImagePath ;
    public GradientDrawable normalTabBg , selectedTabBg ;
    public RelativeLayout pureColorTab ,recommendTab,gradientTab , veinTab ;
    public ScaleAnimation scaleAnimation  ;
    public RecyclerView zoomRecycler ,sizeRecycler ;
    public SeekBar brushSizeBar ;
    /**
     * topOffset minus statusOffset, truncated to int, becomes the height of picLayout and
     * editLayout in initEditViews.
     */
    public float topOffset  ;
    public AdjustAdapter adjustAdapter ;
    public Context context;
    public ColorAdapter colorListAdapter  ;
    public AllPicActivity activity;
    public int statusOffset ;
    public ConstraintLayout extraLayout, toolLayout;
    public TitleAdapter2 tabAdapter;
    public RestoreModeAdapter templateAdapter ;
    public TitleAdapter restoreTitleAdapter;
    public AIModelAdapter bottomAdapter;
    public ConstraintLayout writeLayout ;
    public ConstraintLayout editLayout ;
    public ConstraintLayout picLayout  ;
    public ConstraintLayout mattingLayout ;
    public RecyclerView recommendRecycler , colorRecycler ,  veinRecycler ,gradientRecycler ;
    public BgMattingRecommendAdapter backgroundAdapter ;
    public UpdatePictureTitleAdapter pictureAdapter  ;
    public UpdatePictureAdapter updateAdapter ;
    public RecyclerView contentRecycler ;
    public CopyAIModelAdapter sexAdapter ;
    /**
     * Background bitmap loaded before matting has run. It is stored just before
     * processRepairedImage(0) for a recommended image or processRepairedImage(3) for a texture.
     * The matting result message carries the same type back in arg1.
     */
    public Bitmap backgroundBitmap = null ;
    /**
     * Despite the name, this holds the picked color value from the palette, not a position in it;
     * it is set just before processRepairedImage(1).
     */
    public int selectedColorIndex = 0  ;
    /**
     * Drawable resource id of the picked gradient, set before processRepairedImage(2); it stays
     * null until a gradient is picked before matting.
     */
    public Integer selectedGradient  = null ;
    /**
     * The three model lists are replaced wholesale by setSexModels, which does not check its
     * arguments, so they can become null after that call.
     */
    public List<CopyAIModel> femaleModels = new ArrayList<>() ;
    public List<CopyAIModel> maleModels = new ArrayList<>() ;
    public List<CopyAIModel> coupleModels = new ArrayList<>() ;
    public List<AIModel> cartoonModels = new ArrayList<>() ;
    public List<AIModel> cartoonSubModels = new ArrayList<>() ;
    public List<HairBean> hairBeans = new ArrayList<>() ;
    /**
     * Custom background color as hex digits without '#'. It is used only when selectedTab is 3:
     * getColorHex prefixes '#', and ChangeClothesTask sends it as is.
     */
    public String hexColor = "" ;
    /**
     * Background tab for ID photos; -1 means none chosen. Every value except 0, 1 and 3 falls
     * through to the "FFFFFF" branch of the color mappings, so -1 behaves like tab 2.
     */
    public int selectedTab = -1 ;
    /**
     * Diamonds that a change-clothes run with operateType 0 would cost, as quoted by the server.
     * It is reset to 0 when a run with any other operateType updates the user's diamond balance.
     */
    public int diamondCost = 0 ;

    /**
     * Left empty, so a refresh request from BasePresenter has no effect on this panel.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Maps a tab to a '#'-prefixed color string: 0 gives "#CC0000", 1 gives "#0071BC", 3 gives '#'
     * plus hexColor, and every other value, including -1 and 2, gives "#FFFFFF". Example: tab 3
     * with hexColor "1A2B3C" returns "#1A2B3C"; with hexColor empty it returns just "#".
     */
    public String getColorHex(int tab){
        return tab == 0 ?  "#CC0000" : tab == 1 ? "#0071BC" : tab == 2 || tab != 3 ? "#FFFFFF" : "#"+hexColor ;
    }

    /**
     * 背景编辑
     *
     * @param tab
     */
    public void initEditViews(View baseView, int tab) {
        // Panel height shared by picLayout and editLayout and applied at the end of this method;
        // e.g. topOffset 820.6 and statusOffset 60 give (int) 760.6 = 760 pixels.
        int resultHeight = (int) (topOffset - statusOffset);
        RecyclerView frameRecycler = baseView.findViewById(R.id.tablayout);
        editLayout = baseView.findViewById(R.id.cl_edit);
        picLayout = baseView.findViewById(R.id.cl_pic);
        mattingLayout = baseView.findViewById(R.id.cl_matting);
        writeLayout = baseView.findViewById(R.id.cl_write);
        ConstraintLayout addLayout = baseView.findViewById(R.id.cl_add);
        //滑动条
        SeekBar sizeBar = baseView.findViewById(R.id.seekBar_size);
        //背景编辑
        String[] editTitles = new String[]{"背景推荐", "纯色", "渐变色","纹理"};
        //推荐背景
        recommendRecycler = baseView.findViewById(R.id.recyclerView_recommend);
        //纯色
        colorRecycler = baseView.findViewById(R.id.recyclerView_color);
        //纹理
        veinRecycler = baseView.findViewById(R.id.recyclerView_vein);
        //渐变色
        gradientRecycler = baseView.findViewById(R.id.recyclerView_gradient);
        TextView tv_more = baseView.findViewById(R.id.tv_more);
        //撤销
        ImageView iv_undo = baseView.findViewById(R.id.iv_undo);
        //重做
        ImageView iv_redo = baseView.findViewById(R.id.iv_redo);
        //初始化一些界面
        activity.mattingLayout.setVisibility(View.GONE);
        activity.backLayout.setVisibility(View.VISIBLE);
        // The eraser cursor is sized square to the slider's current value, and the board gets the
        // same number, so the cursor matches the erase size from the start; onProgressChanged
        // below keeps both in step.
        ViewGroup.LayoutParams imgParams = activity.eraserView.getLayoutParams();
        imgParams.width = sizeBar.getProgress();
        imgParams.height = sizeBar.getProgress();
        activity.eraserView.setLayoutParams(imgParams);
        activity.editBoard.setEraserSize(sizeBar.getProgress());
        // The board holds the undo and redo buttons. Both start disabled here, and their click
        // handlers check isEnabled() again, so a tap on a disabled button does nothing.
        activity.editBoard.undoButton = iv_undo;
        activity.editBoard.redoButton = iv_redo;
        iv_undo.setEnabled(false);
        iv_redo.setEnabled(false);
        // Touches on the matting area drive the eraser through BoardTouchListener, which ignores
        // them until matting is done.
        activity.mattingLayout.setOnTouchListener(new BoardTouchListener());
        iv_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo is refused with a toast while a task runs, so the board history is not
                // changed under a running job.
                if (VipText.autoRenewEnabled) {
                    ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                    return;
                }
                if (iv_undo.isEnabled()) {
                    activity.editBoard.undo();
                }
            }
        });
        iv_redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VipText.autoRenewEnabled) {
                    ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                    return;
                }
                if (iv_redo.isEnabled()) {
                    activity.editBoard.redo();
                }
            }
        });
        // Each eraser change is saved on a new thread and reported with message 4101.
        activity.editBoard.setListener(new EraserBoardCallback(this));
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While a task runs, the slider still moves, but neither the cursor size nor the
                // board's eraser size changes.
                if (!VipText.autoRenewEnabled) {
                    ViewGroup.LayoutParams params = activity.eraserView.getLayoutParams();
                    params.width = progress;
                    params.height = progress;
                    activity.eraserView.setLayoutParams(params);
                    activity.editBoard.setEraserSize(progress);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (VipText.autoRenewEnabled) {
                    ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                }
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Before matting, this starts it with type -1. That value comes back in arg1 of the 4099
        // message and marks a plain matting request, unlike the 0–3 that background picks send.
        // Busy and network checks come first, and the tab is marked selected only after the job
        // has started.
        mattingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.currentType == 13) {
                    ToastHelper.showToast("您已完成抠图");
                } else {
                    if (VipText.autoRenewEnabled) {
                        ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                        return;
                    }
                    if (NetworkUtil.getNetworkType() == 0) {
                        ToastHelper.showToast("当前无可用网络，请检查网络");
                        return;
                    }
                 processRepairedImage(-1);
                    mattingLayout.setSelected(true);
                    writeLayout.setSelected(false);
                    addLayout.setSelected(false);
                }
            }
        });
        // Manual erase mode is reachable only once currentType is 13 (matting done). This handler
        // only switches the selection; the erasing itself happens through BoardTouchListener.
        writeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.currentType == 13) {
                    if (VipText.autoRenewEnabled) {
                        ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                    } else {
                        mattingLayout.setSelected(false);
                        writeLayout.setSelected(true);
                        addLayout.setSelected(false);
                    }
                } else {
                    ToastHelper.showToast("请先进行抠图");
                }
            }
        });
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.currentType == 13) {
                    if (VipText.autoRenewEnabled) {
                        ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                    } else {
                        mattingLayout.setSelected(false);
                        writeLayout.setSelected(false);
                        addLayout.setSelected(true);
                        // Opens the album to pick an extra image; the pick returns to the activity
                        // with request code 4098.
                        Intent intent = new Intent(activity, AlbumActivity.class);
                        intent.putExtra("selectCount", 0);
                        intent.putExtra("only_restore", true);
                        activity.startActivityForResult(intent, 4098);
                    }
                } else {
                    ToastHelper.showToast("请先进行抠图");
                }
            }
        });
        // Goes back from a background list to the category grid: the mode becomes -1, the list
        // panel is hidden, the tab highlight is cleared and the titles are reset.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.updateMattingMode(-1);
                picLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                tabAdapter.selectedIndex = -1 ;
                tabAdapter.titles = editTitles ;
                tabAdapter.notifyDataSetChanged();
            }
        });
        // initTabs creates tabAdapter, which the code right after this call uses, so the call has
        // to stay before that code.
        initTabs(frameRecycler, new TitleAdapter2.TitleSelectListener() {
            @Override
            public void onTitleSelected(int position) {
                // Positions 0–3 each show one list (recommend, color, gradient, texture) and hide
                // the category grid; any other position only updates the matting mode.
                activity.updateMattingMode(position);
                switch (position) {
                    case 0:
                        picLayout.setVisibility(View.VISIBLE);
                        recommendRecycler.setVisibility(View.VISIBLE);
                        veinRecycler.setVisibility(View.GONE);
                        colorRecycler.setVisibility(View.GONE);
                        gradientRecycler.setVisibility(View.GONE);
                        editLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        picLayout.setVisibility(View.VISIBLE);
                        recommendRecycler.setVisibility(View.GONE);
                        colorRecycler.setVisibility(View.VISIBLE);
                        gradientRecycler.setVisibility(View.GONE);
                        veinRecycler.setVisibility(View.GONE);
                        editLayout.setVisibility(View.GONE);
                        break;
                    case 2:
                        picLayout.setVisibility(View.VISIBLE);
                        recommendRecycler.setVisibility(View.GONE);
                        colorRecycler.setVisibility(View.GONE);
                        gradientRecycler.setVisibility(View.VISIBLE);
                        veinRecycler.setVisibility(View.GONE);
                        editLayout.setVisibility(View.GONE);
                        break;
                    case 3:
                        picLayout.setVisibility(View.VISIBLE);
                        recommendRecycler.setVisibility(View.GONE);
                        colorRecycler.setVisibility(View.GONE);
                        gradientRecycler.setVisibility(View.GONE);
                        veinRecycler.setVisibility(View.VISIBLE);
                        editLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Inserted twice at the top of the solid-color palette.
        Integer whiteColor = -1;
        // Tab 0 opens straight on the recommend tab; any other value starts on the category grid
        // with no tab selected.
        if (tab == 0) {
            tabAdapter.selectedIndex = tab ;
            tabAdapter.titles = editTitles ;
            tabAdapter.notifyDataSetChanged();
        } else {
            activity.updateMattingMode(-1);
            picLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            tabAdapter.selectedIndex = -1 ;
            tabAdapter.titles = editTitles ;
            tabAdapter.notifyDataSetChanged();
        }
        ArrayList<String> urlList = new ArrayList<>();
        ArrayList<String> urlList2 = new ArrayList<>();
        ArrayList<Integer> colorList = new ArrayList<>();
        ArrayList<Integer> bgRes = new ArrayList<>();
        // The counts of remote background images come from the BG_MATTING remote JSON. A missing
        // key keeps its count at 0, and a parse error is printed and keeps whatever was read
        // before it. When the parameter is absent, the lists stay empty and only a toast is shown;
        // the adapters below are still built, with empty data.
        String bgMatting = RemoteParams.loadParams().get("BG_MATTING");
        if (bgMatting != null) {
            int recommend = 0 ,back = 0 ;
            try {
                JSONObject jSONObject = new JSONObject(bgMatting);
                if (jSONObject.has("recommend")) {
                    recommend = jSONObject.optInt("recommend");
                }
                if (jSONObject.has("texture")) {
                    back = jSONObject.optInt("texture");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //默认数据
            urlList.add("");
            if (recommend > 0) {
                for (int i = 1; i <= recommend; i++) {
                    // Image URLs are numbered from 1 to the count and passed through
                    // AiApiClient.serverUrl before use.
                    String url = AiApiClient.serverUrl("https://cdn.example/background/recommend/" + i + ".jpg");
                    urlList.add(url);
                }
            }
            if (back > 0) {
                for (int i = 1; i <= back; i++) {
                    String url = AiApiClient.serverUrl("https://cdn.example/background/texture/" + i + ".jpg");
                    urlList2.add(url);
                }
            }
            GuideLog.log("recommendPics.size() == " + urlList.size() + ",texturePics.size() = " + urlList2.size());
            if (urlList.size() <= 1 && urlList2.size() == 0) {
                ToastHelper.showToast("背景更新失败");
            }
            // Fixed palette of packed ARGB ints shown in the solid-color list, in this order.
            colorList.add(whiteColor);
            colorList.add(whiteColor);
            colorList.add(-65536);
            colorList.add(-16744193);
            colorList.add(-16744256);
            colorList.add(-32640);
            colorList.add(-8355585);
            colorList.add(-8388608);
            colorList.add(-16777216);
            colorList.add(-256);
            colorList.add(-32768);
            colorList.add(-8372224);
            colorList.add(-8355840);
            colorList.add(-8323200);
            colorList.add(-16744448);
            colorList.add(-16760832);
            colorList.add(-8355776);
            colorList.add(-16711808);
            colorList.add(-16711872);
            colorList.add(-16744320);
            colorList.add(-16744384);
            colorList.add(-16760768);
            colorList.add(-8355712);
            colorList.add(-8323073);
            colorList.add(-16711681);
            colorList.add(-16760704);
            colorList.add(-16776961);
            colorList.add(-16777088);
            colorList.add(-12550016);
            colorList.add(-16777056);
            colorList.add(-16777152);
            colorList.add(-4144960);
            colorList.add(-32576);
            colorList.add(-8355648);
            colorList.add(-8388544);
            colorList.add(-8388480);
            colorList.add(-12582848);
            colorList.add(-32513);
            colorList.add(-65281);
            colorList.add(-65408);
            colorList.add(-8388353);
            colorList.add(-12582784);
            //渐变色背景
            bgRes.add(R.drawable.color_gradient_shape1);
            bgRes.add(R.drawable.color_gradient_shape2);
            bgRes.add(R.drawable.color_gradient_shape3);
            bgRes.add(R.drawable.color_gradient_shape4);
            bgRes.add(R.drawable.color_gradient_shape5);
            bgRes.add(R.drawable.color_gradient_shape6);
            bgRes.add(R.drawable.color_gradient_shape7);
            bgRes.add(R.drawable.color_gradient_shape8);
            bgRes.add(R.drawable.color_gradient_shape9);
            bgRes.add(R.drawable.color_gradient_shape10);
            bgRes.add(R.drawable.color_gradient_shape11);
            bgRes.add(R.drawable.color_gradient_shape12);
            bgRes.add(R.drawable.color_gradient_shape13);
        } else {
            ToastHelper.showToast("数据初始化失败，请重新进入~");
        }
        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recommendRecycler.setLayoutManager(layoutManager);
        // Kept in a field because showBackgroundTab(-1) asks it for getSecondPath().
        backgroundAdapter = new BgMattingRecommendAdapter(context, activity, urlList, new BackgroundSelectListener(this));
        recommendRecycler.setAdapter(backgroundAdapter);
        //纯色背景
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(baseView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        // After matting, a color is painted locally with result type 1 and needs no network.
        // Before matting, the color is parked in selectedColorIndex and matting runs with type 1,
        // which is why the network check sits only on that branch.
        ColorAdapter2 colorAdapter = new ColorAdapter2(context, activity, colorList, new ColorAdapter2.ColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                if (VipText.autoRenewEnabled) {
                    ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                    return;
                }
                // Mode -2 is set before branching, so it applies whether the color is painted now
                // or after matting.
                activity.updateMattingMode(-2);
                if (activity.currentType == 13) {
                    applyColorBackground(color, 1);
                } else {
                    if (NetworkUtil.getNetworkType() == 0) {
                        ToastHelper.showToast("当前无可用网络，请检查网络");
                        return;
                    }
                    AllPicEditPanel.this.selectedColorIndex = color;
                    processRepairedImage(1);
                }
            }
        });
        colorRecycler.setLayoutManager(layoutManager1);
        colorRecycler.setAdapter(colorAdapter);
        //渐变色
        DrawableColorAdapter bgAdapter = new DrawableColorAdapter(context, activity, bgRes, new DrawableColorAdapter.DrawableSelectListener() {
            @Override
            public void onDrawableSelected(Integer item) {
                if (VipText.autoRenewEnabled) {
                    ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                    return;
                }
                activity.updateMattingMode(-2);
                if (activity.currentType == 13) {
                    applyGradientBackground(2, item);
                } else {
                    if (NetworkUtil.getNetworkType() == 0) {
                        ToastHelper.showToast("当前无可用网络，请检查网络");
                        return;
                    }
                    AllPicEditPanel.this.selectedGradient = item;
                    processRepairedImage(2);
                }
            }
        });
        gradientRecycler.setLayoutManager(new LinearLayoutManager(baseView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        gradientRecycler.setAdapter(bgAdapter);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(baseView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Textures are remote images, so the network check comes before the load in both cases.
        // Once loaded, the bitmap is either applied with result type 3 or parked in
        // backgroundBitmap for matting.
        BgMattingAdapter bgMattingAdapter = new BgMattingAdapter(context, activity, urlList2, new BgMattingAdapter.PathPickListener() {
            @Override
            public void onPick(String path) {
                if (VipText.autoRenewEnabled) {
                    ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                    return;
                }
                if (NetworkUtil.getNetworkType() == 0) {
                    ToastHelper.showToast("当前无可用网络，请检查网络");
                    return;
                }
                activity.updateMattingMode(-2);
                // Glide delivers onResourceReady on the main thread, and currentType is read at
                // that moment. So if matting finishes while the image loads, the bitmap is applied
                // directly.
                Glide.with(activity).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (activity.currentType == 13) {
                            applyBitmapBackground(3, resource);
                        } else {
                            backgroundBitmap = resource;
                            processRepairedImage(3);
                        }
                    }
                });
            }
        });
        veinRecycler.setLayoutManager(layoutManager2);
        veinRecycler.setAdapter(bgMattingAdapter);
        //面板高度
        ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) picLayout.getLayoutParams();
        containerParams.height = resultHeight;
        picLayout.setLayoutParams(containerParams);
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) editLayout.getLayoutParams();
        layoutParams2.height = resultHeight;
        editLayout.setLayoutParams(layoutParams2);
    }

    /**
     * Index -1 selects the recommend tab, swaps backLayout for the matting area and auto-applies
     * backgroundAdapter.getSecondPath() with result type 0. The image is painted at once after
     * matting, or otherwise stored in backgroundBitmap for processRepairedImage(0). With no
     * network or an empty path, it stops after the tab switch with a toast.
     */
    public void showBackgroundTab(int index) {
        if (index == -1) {
            tabAdapter.selectedIndex = 0 ;
            tabAdapter.notifyDataSetChanged();
            activity.mattingLayout.setVisibility(View.VISIBLE);
            activity.backLayout.setVisibility(View.GONE);
            if (NetworkUtil.getNetworkType() == 0) {
                ToastHelper.showToast("当前无可用网络，请检查网络");
                return;
            }
            if (TextUtils.isEmpty(backgroundAdapter.getSecondPath())) {
                ToastHelper.showToast("模板加载失败");
                return;
            }
            Glide.with(activity).asBitmap().load(backgroundAdapter.getSecondPath()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    activity.updateMattingMode(-2);
                    if (activity.currentType == 13) {
                        applyBitmapBackground(0, resource);
                    } else {
                        backgroundBitmap = resource;
                        processRepairedImage(0);
                    }
                }
            });
        } else {
            // Any other index only moves the tab highlight; nothing is loaded.
            tabAdapter.selectedIndex = index ;
            tabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fits the bitmap's aspect ratio into maxWidth×maxHeight, using the board size while a max is
     * still negative. Example: a 1000×500 bitmap (ratio 2.0) in an 800×1000 box (0.8) gets 800
     * wide and 800*500/1000 = 400 high. A 500×1000 bitmap (0.5) gets 1000 high and 1000*500/1000 =
     * 500 wide. The integer math multiplies before dividing, so only the final division truncates.
     * A null bitmap leaves everything unchanged.
     */
    public void applyBitmapBackground(int resultType, Bitmap resource) {
        if (resource != null) {
            GuideLog.log("下载resource = " + resource.getWidth() + "," + resource.getHeight() + "," + resource.getByteCount());
            AllPicActivity allPicActivity = activity;
            allPicActivity.cachedBitmap = resource;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) allPicActivity.stickerView.getLayoutParams();
            int cutWidth = allPicActivity.cachedBitmap.getWidth();
            int cutHeight = allPicActivity.cachedBitmap.getHeight();
            if (allPicActivity.maxWidth < 0) {
                allPicActivity.maxWidth = allPicActivity.boardWidth;
            }
            if (allPicActivity.maxHeight < 0) {
                allPicActivity.maxHeight = allPicActivity.boardHeight;
            }
            double ratio = (double) cutWidth / cutHeight;
            if (ratio > (double) allPicActivity.maxWidth / allPicActivity.maxHeight) {
                layoutParams.width = allPicActivity.maxWidth;
                layoutParams.height = allPicActivity.maxWidth * cutHeight / cutWidth;
            } else {
                layoutParams.height = allPicActivity.maxHeight;
                layoutParams.width = allPicActivity.maxHeight * cutWidth / cutHeight;
            }
            // Zero is ConstraintLayout.LayoutParams.PARENT_ID, so all four edges pin to the parent
            // and the view is centered.
            layoutParams.leftToLeft = 0;
            layoutParams.rightToRight = 0;
            layoutParams.topToTop = 0;
            layoutParams.bottomToBottom = 0;
            // The same LayoutParams object goes to both views, so the sticker layer and the
            // background stay exactly the same size.
            allPicActivity.stickerView.setLayoutParams(layoutParams);
            allPicActivity.backPicView.setLayoutParams(layoutParams);
            allPicActivity.backPicView.setImageBitmap(allPicActivity.cachedBitmap);
            // The current history entry is edited in place. Here "back" holds the Bitmap (the
            // other apply methods store a color int or a drawable id), and "flag" and "oldFlag"
            // hold the result type. An empty map is left alone, and the unchecked cast throws if
            // the entry is not a Map.
            Map<String, Object> map = (Map<String, Object>) allPicActivity.history.get(allPicActivity.historyIndex);
            if (!map.isEmpty()) {
                map.put("back", resource);
                map.put("flag", resultType);
                map.put("oldFlag", resultType);
            }
        }
    }

    /**
     * Sizes the background by activity.imageRatio instead of by a bitmap. Example: a box of
     * 800×1000 (ratio 0.8) with imageRatio 0.75 fails 0.8 < 0.75, giving height 1000 and width
     * (int) 750. With imageRatio 1.0 it takes width 800 and height 800. Color 0 skips everything,
     * so a fully transparent value cannot be applied.
     */
    public void applyColorBackground(int color, int resultType) {
        if (color != 0) {
            AllPicActivity allPicActivity = activity;
            if (allPicActivity.maxWidth < 0) {
                allPicActivity.maxWidth = allPicActivity.boardWidth;
            }
            if (allPicActivity.maxHeight < 0) {
                allPicActivity.maxHeight = allPicActivity.boardHeight;
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) allPicActivity.stickerView.getLayoutParams();
            layoutParams.leftToLeft = 0;
            layoutParams.rightToRight = 0;
            layoutParams.topToTop = 0;
            layoutParams.bottomToBottom = 0;
            double imgRatio = allPicActivity.imageRatio;
            if ((float) allPicActivity.maxWidth * 1.0f / allPicActivity.maxHeight < imgRatio) {
                layoutParams.width = allPicActivity.maxWidth;
                layoutParams.height = (int) (allPicActivity.maxWidth / imgRatio);
            } else {
                layoutParams.height = allPicActivity.maxHeight;
                layoutParams.width = (int) (allPicActivity.maxHeight * imgRatio);
            }
            allPicActivity.stickerView.setLayoutParams(layoutParams);
            allPicActivity.backPicView.setLayoutParams(layoutParams);
            // Bitmap.createBitmap throws IllegalArgumentException unless both sides are positive,
            // so the fit above must not round either side down to 0; eraseColor then fills every
            // pixel.
            Bitmap bitmap = Bitmap.createBitmap(layoutParams.width, layoutParams.height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            allPicActivity.cachedBitmap = bitmap;
            allPicActivity.backPicView.setImageBitmap(bitmap);
            Map<String, Object> map = (Map<String, Object>) allPicActivity.history.get(allPicActivity.historyIndex);
            if (!map.isEmpty()) {
                map.put("back", color);
                map.put("flag", resultType);
                map.put("oldFlag", resultType);
            }
        }
    }

    /**
     * 渐变色
     *
     * @param resultType     类型
     * @param gradientBackId 渐变色
     */
    public void applyGradientBackground(int resultType, Integer gradientBackId) {
        // getDrawable returns whatever the resource inflates to, and anything other than a
        // GradientDrawable makes this cast throw ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) activity.getResources().getDrawable(gradientBackId);
        AllPicActivity allPicActivity = activity;
        if (allPicActivity.maxWidth < 0) {
            allPicActivity.maxWidth = allPicActivity.boardWidth;
        }
        if (allPicActivity.maxHeight < 0) {
            allPicActivity.maxHeight = allPicActivity.boardHeight;
        }
        int width, height ;
        Bitmap bitmap ;
        // Same fit as applyColorBackground: it compares the box ratio with imageRatio and
        // truncates the derived side. The bitmap here and the layout params further down use
        // identical formulas, so the drawn gradient matches the view size exactly.
        if ((float) allPicActivity.maxWidth * 1.0f / allPicActivity.maxHeight < allPicActivity.imageRatio) {
            width = allPicActivity.maxWidth;
            height = (int) (width / allPicActivity.imageRatio);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            height = allPicActivity.maxHeight;
            width = (int) (height * allPicActivity.imageRatio);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // setBounds covers the full canvas, so the gradient is stretched across the whole bitmap
        // before drawing.
        Canvas canvas = new Canvas(bitmap);
        gradientDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        gradientDrawable.draw(canvas);
        if (allPicActivity.maxWidth < 0) {
            allPicActivity.maxWidth = allPicActivity.boardWidth;
        }
        if (allPicActivity.maxHeight < 0) {
            allPicActivity.maxHeight = allPicActivity.boardHeight;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) allPicActivity.stickerView.getLayoutParams();
        if ((float) allPicActivity.maxWidth * 1.0f / allPicActivity.maxHeight < allPicActivity.imageRatio) {
            layoutParams.width = allPicActivity.maxWidth;
            layoutParams.height = (int) (layoutParams.width / allPicActivity.imageRatio);
        } else {
            layoutParams.height = allPicActivity.maxHeight;
            layoutParams.width = (int) (layoutParams.height * allPicActivity.imageRatio);
        }
        layoutParams.leftToLeft = 0;
        layoutParams.rightToRight = 0;
        layoutParams.topToTop = 0;
        layoutParams.bottomToBottom = 0;
        allPicActivity.stickerView.setLayoutParams(layoutParams);
        allPicActivity.backPicView.setLayoutParams(layoutParams);
        allPicActivity.cachedBitmap = bitmap;
        allPicActivity.backPicView.setImageBitmap(bitmap);
        Map<String, Object> map = (Map<String, Object>) allPicActivity.history.get(allPicActivity.historyIndex);
        if (!map.isEmpty()) {
            map.put("back", gradientBackId);
            map.put("flag", resultType);
            map.put("oldFlag", resultType);
        }
    }

    /**
     * 抠图处理
     *
     * @param type 类型
     */
    public void processRepairedImage(int type) {
        // Matting job. It shows the progress helper, then on a background thread sends the image
        // at getCurrentPath(13, true) to AiApiClient.requestCartoon. It decodes the Base64 reply
        // and saves it as a PNG in the external "repaired" directory, named by the current
        // millisecond. Success posts 4099, delayed 200 ms, with a RepairedPIC of type 13 and arg1
        // = type; an empty reply posts 4100. This method neither checks nor sets the busy flag, so
        // callers check it first.
        activity.activityHelper.show();
        BasePresenter.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    Message message = activity.repairHandler.obtainMessage();
                    String imgPath = activity.getCurrentPath(13, true);
                    String result = AiApiClient.getInstance().requestCartoon(imgPath);
                    if (!result.isEmpty()) {
                        Bitmap newBitmap = ImageUtils2.decodeBase64ToBitmap(result);
                        // A decode that yields null or a zero-byte bitmap counts as a failure, the
                        // same as an empty reply.
                        if (newBitmap != null && newBitmap.getByteCount() > 0) {
                            String filePath = new File(FileUtils.getExternalAppDir("repaired"), System.currentTimeMillis() + ".png").getAbsolutePath();
                            FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, newBitmap, filePath);
                            RepairedPIC repairedPIC = new RepairedPIC();
                            repairedPIC.setType(13);
                            repairedPIC.setPath(filePath);
                            repairedPIC.setOriginal_path(imgPath);
                            message.what = 4099;
                            message.obj = repairedPIC;
                            message.arg1 = type;
                            activity.repairHandler.sendMessageDelayed(message, 200L);
                        } else {
                            message.what = 4100;
                            message.obj = "图片处理失败";
                            activity.repairHandler.sendMessage(message);
                        }
                    }  else{
                        message.what = 4100;
                        message.obj = "图片处理失败";
                        activity.repairHandler.sendMessage(message);
                    }
                }catch (TaskException exception) {
                    Message message = activity.repairHandler.obtainMessage();
                    message.what = 4100;
                    message.obj = exception.getMessage();
                    activity.repairHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Creates a fresh tabAdapter on each call and replaces the field, so every later titles or
     * selectedIndex update goes to the adapter of the last recycler passed in.
     */
    public void initTabs(RecyclerView recycler, TitleAdapter2.TitleSelectListener listener) {
        CenterLayoutManager layoutManager = new CenterLayoutManager();
        recycler.setLayoutManager(layoutManager);
        tabAdapter = new TitleAdapter2(context, layoutManager, recycler, listener);
        recycler.setAdapter(tabAdapter);
    }

    //抠图后的橡皮擦触摸
    public final class BoardTouchListener implements View.OnTouchListener {
        /**
         * Consumes every touch, but erases nothing while busy or before matting. Otherwise it
         * clicks writeLayout to select erase mode, centers the square cursor on the finger and
         * forwards board-relative points with 0 for down, 2 for move and 1 for up. Example: touch
         * (300, 450), cursor 60 wide, board at left 20, top 100: the cursor goes to (270, 420) and
         * the board gets (280, 350). Events with y <= 0, including an up there, are dropped.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (VipText.autoRenewEnabled) {
                ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                return true;
            }
            if (activity.currentType != 13) {
                return true;
            }
            writeLayout.performClick();
            int offsetX = activity.eraserView.getWidth() / 2;
            activity.boardLeft = activity.editBoard.getLeft();
            activity.boardTop = activity.editBoard.getTop();
            int right = activity.editBoard.getRight();
            int bottom = activity.editBoard.getBottom();
            int moveX = (int) event.getX();
            int moveY = (int) event.getY();
            if (moveY <= 0) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                activity.eraserView.setX(moveX - offsetX);
                activity.eraserView.setY(moveY - offsetX);
                activity.editBoard.handleTouch(moveX - activity.boardLeft, moveY - activity.boardTop, 0);
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                activity.eraserView.setX(moveX - offsetX);
                activity.eraserView.setY(moveY - offsetX);
                activity.editBoard.handleTouch(moveX - activity.boardLeft, moveY - activity.boardTop, 2);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                activity.editBoard.handleTouch(moveX - activity.boardLeft, moveY - activity.boardTop, 1);
            }
            return true;
        }
    }

    /**
     * 橡皮擦
     *
     */
    public static final class EraserBoardCallback implements EditBoard.OnBitmapChangeListener {
        public final AllPicEditPanel panel;
        public EraserBoardCallback(AllPicEditPanel panel) {
            this.panel = panel;
        }

        /**
         * Each change starts its own thread, which writes the bitmap as a PNG over the file at
         * getCurrentPath(13, true) and then posts 4101 with that path, so the matting result on
         * disk follows every erase step.
         */
        @Override
        public void onBitmapChanged(Bitmap bitmap) {
            new Thread(new EraserBoardCallback.EraserSaveTask(this, bitmap)).start();
        }

        public static final class EraserSaveTask implements Runnable {
            public final EraserBoardCallback callback;
            public final Bitmap bitmap;

            public EraserSaveTask(EraserBoardCallback callback, Bitmap bitmap) {
                this.callback = callback;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                String imgPath = callback.panel.activity.getCurrentPath(13, true);
                FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, bitmap, imgPath);
                Message message = callback.panel.activity.repairHandler.obtainMessage();
                message.what = 4101;
                message.obj = imgPath;
                callback.panel.activity.repairHandler.sendMessage(message);
            }
        }
    }

    /**
     * 推荐背景
     */
    public static final class BackgroundSelectListener implements BgMattingRecommendAdapter.PathPickListener {
        public final AllPicEditPanel panel;
        public BackgroundSelectListener(AllPicEditPanel panel) {
            this.panel = panel;
        }
        /**
         * Recommended-image picks pass busy and network checks, then start a Glide load. Its
         * target applies the bitmap with result type 0 after matting, or before matting parks it
         * in backgroundBitmap and runs matting with type 0.
         */
        @Override
        public void onPick(String path) {
            if (VipText.autoRenewEnabled) {
                ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                return;
            }
            if (NetworkUtil.getNetworkType() == 0) {
                ToastHelper.showToast("当前无可用网络，请检查网络");
                return;
            }
            Glide.with(panel.activity).asBitmap().load(path).into(new AllPicEditPanel.BackgroundSelectListener.BackgroundLoadTarget(this));
        }
        /**
         * Named Glide target that reaches the panel through listener.panel rather than through its
         * enclosing instance.
         */
        public final class BackgroundLoadTarget extends SimpleTarget<Bitmap> {
            public final BackgroundSelectListener listener;
            public BackgroundLoadTarget(BackgroundSelectListener listener) {
                this.listener = listener;
            }
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                listener.panel.activity.updateMattingMode(-2);
                if (listener.panel.activity.currentType == 13) {
                    listener.panel.applyBitmapBackground(0, resource);
                } else {
                    listener.panel.backgroundBitmap = resource;
                    listener.panel.processRepairedImage(0);
                }
            }
        }
    }
    //换装
    public void startRepairTask(String imagePath, boolean fixScale, int ratioIndex, int operateType, int paddingPercent, int paddingPercent1, String fromPath) {
        // Entry point for changing clothes on an ID photo: it checks busy and network, shows
        // progress, raises the busy flag and submits the work to TaskExecutor. The task's
        // constructor takes fromPath before imagePath; fixScale becomes keepFlag and ratioIndex
        // becomes sizeType.
        if (VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
            return;
        }
        if (NetworkUtil.getNetworkType() == 0) {
            ToastHelper.showToast("当前无可用网络，请检查网络");
            return;
        }
        activity.activityHelper.show();
        VipText.autoRenewEnabled = true ;
        TaskExecutor.getInstance().submit(new ChangeClothesTask(this, fromPath, imagePath, fixScale, ratioIndex, operateType, paddingPercent, paddingPercent1));
    }

    /**
     * Runs in two phases on a TaskExecutor thread. First it detects faces on fromPath, then it
     * calls changeClothes with the face image and getCurrentPath(9, true). Results reach the UI
     * through one of three runnables posted with runOnUiThread.
     */
    public final class ChangeClothesTask implements Runnable  {
        public final AllPicEditPanel panel ;
        public final String fromPath ;
        public final String faceImagePath ;
        /**
         * Passed to changeClothes as is and to showIdPhoto negated.
         */
        public final boolean keepFlag  ;
        /**
         * IDPhotoSize type whose millimetre width and height set the output size.
         */
        public final int sizeType   ;
        public final int  operateType ;
        public final int paddingPercent ,paddingPercent1  ;
        public ChangeClothesTask(AllPicEditPanel panel, String fromPath, String faceImagePath, boolean keepFlag, int ratioIndex, int operateType, int paddingPercent, int paddingPercent1) {
            this.panel = panel ;
            this.fromPath = fromPath ;
            this.faceImagePath = faceImagePath ;
            this.keepFlag = keepFlag ;
            this.sizeType = ratioIndex ;
            this.operateType = operateType ;
            this.paddingPercent = paddingPercent ;
            this.paddingPercent1 = paddingPercent1 ;
        }
        @Override
        public void run() {
            try {
                // Finding no face is reported with code 7, an exception from face detection with
                // code 1 and its message.
                int faceCount = AiApiClient.getInstance().detectFace(fromPath);
                if (faceCount < 1) {
                    Message message = panel.activity.repairHandler.obtainMessage();
                    message.what = 7;
                    message.obj = panel.activity.getString(R.string.warning_no_face_detected);
                    panel.activity.repairHandler.sendMessage(message);
                    return;
                }
            } catch (Exception e1) {
                Message message = panel.activity.repairHandler.obtainMessage();
                message.what = 1;
                message.obj = e1.getMessage();
                panel.activity.repairHandler.sendMessage(message);
                return;
            }
            try {
                // Same mapping as getColorHex, without the '#'. Examples: selectedTab 1 sends
                // "0071BC", selectedTab 3 with hexColor "1A2B3C" sends "1A2B3C", and -1 or 2 send
                // "FFFFFF".
                String bgColor = panel.selectedTab == 0 ? "CC0000" : panel.selectedTab == 1 ? "0071BC" : panel.selectedTab == 2 || panel.selectedTab != 3 ? "FFFFFF" : panel.hexColor;
                // IDPhotoSize dimensions are in millimetres; mmToPx converts them, and the cast
                // truncates the fraction.
                ChangeClothesBean taskResponseBean = AiApiClient.getInstance().changeClothes(
                        (int)  DeviceUtils.mmToPx(getIdPhotoWidth(sizeType)),
                                (int) DeviceUtils.mmToPx(getIdPhotoHeight(sizeType)),
                        faceImagePath,
                        panel.activity.getCurrentPath(9, true),
                        bgColor,
                        keepFlag);
                // An empty image and the literal text "null" from the server both count as no
                // result.
                if (!TextUtils.isEmpty(taskResponseBean.getImg()) && !taskResponseBean.getImg().equals("null")) {
                    // Usage is reported as soon as a non-empty image arrives, before it is decoded
                    // or saved.
                    reportUsage(9);
                    Bitmap newBitmap = ImageUtils2.decodeBase64ToBitmap(taskResponseBean.getImg());
                    panel.tempImagePath = new File(FileUtils.getInternalDir("temp_pic"), System.currentTimeMillis() + ".jpg").getAbsolutePath();
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, newBitmap, panel.tempImagePath);
                    panel.activity.runOnUiThread(new ChangeClothesTask.ChangeClothesSuccess(this, taskResponseBean, newBitmap));
                }else {
                    panel.activity.runOnUiThread(new ChangeClothesTask.ChangeClothesEmptyResult(this));
                }
                // The busy flag is lowered after the UI runnable is posted, so that runnable may
                // run before or after the flag changes.
                VipText.autoRenewEnabled = false ;
            } catch (TaskException e) {
                VipText.autoRenewEnabled = false;
                panel.activity.runOnUiThread(new ChangeClothesTask.ChangeClothesError(this));
            }
        }
        /**
         * Runs on the UI thread after a successful change. With operateType 0 it only stores the
         * diamond cost the server quotes. Any other value takes the returned balance as the user's
         * diamonds, refreshes the display and zeroes diamondCost. The image is shown with keepFlag
         * inverted.
         */
        public final class ChangeClothesSuccess implements Runnable{
            public final AllPicEditPanel.ChangeClothesTask task;
            public final Bitmap bitmap;
            public final ChangeClothesBean bean ;
            public ChangeClothesSuccess(AllPicEditPanel.ChangeClothesTask task, ChangeClothesBean bean,Bitmap bitmap) {
                this.task = task ;
                this.bean = bean ;
                this.bitmap = bitmap ;
            }
            @Override
            public void run() {
                task.panel.lastImagePath = task.faceImagePath ;
                if(task.operateType == 0){
                    task.panel.diamondCost = bean.getNeedDiamonds() ;
                }else{
                    task.panel.diamondCost = 0 ;
                    UserHelper.getCurrentUser().setDiamonds(bean.getDiamonds());
                    task.panel.activity.refreshDiamonds();
                }
                task.panel.activity.showIdPhoto(bitmap, task.operateType, task.paddingPercent, task.paddingPercent1 , !task.keepFlag);
            }
        }
        /**
         * On a TaskException, hides progress and shows the failure dialog for feature 9.
         */
        public final class ChangeClothesError implements Runnable{
            public final AllPicEditPanel.ChangeClothesTask task;
            public ChangeClothesError(AllPicEditPanel.ChangeClothesTask task) {
                this.task = task ;
            }
            @Override
            public void run() {
                task.panel.activity.activityHelper.dismiss();
                AiTaskLauncher.getInstance().showFunctionDialog(9, "换装失败，请重新选择尺寸~");
            }
        }
        /**
         * Same UI as the error case, for a response whose image is empty or "null".
         */
        public final class ChangeClothesEmptyResult implements Runnable{
            public final AllPicEditPanel.ChangeClothesTask task;
            public ChangeClothesEmptyResult(AllPicEditPanel.ChangeClothesTask task) {
                this.task = task ;
            }
            @Override
            public void run() {
                task.panel.activity.activityHelper.dismiss();
                AiTaskLauncher.getInstance().showFunctionDialog(9, "换装失败，请重新选择尺寸~");
            }
        }
    }
    /**
     * 制作证件照
     *
     * @param resultIndex 类型
     * @param path        路径
     */
    public void startIdPhotoTask(int resultIndex, String path) {
        // Refusals come in this order: no current image, busy, no network, then non-VIP, which
        // opens the payment page with origin IDPHOTO and starts nothing. For VIPs, the busy flag
        // is raised and progress is shown before the background work starts.
        if (TextUtils.isEmpty(activity.getCurrentPath(9, true))) {
            ToastHelper.showToast("当前无图片可制作~");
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
        if (!UserHelper.isVip()) {
            PayActivity.startWithOrigin(activity, "IDPHOTO");
        } else {
            VipText.autoRenewEnabled = true;
            activity.activityHelper.show();
            BasePresenter.runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Face detection runs on the source path first. No face posts 7, an
                        // exception posts 1 with its message, and both return before any record is
                        // saved.
                        int faceCount = AiApiClient.getInstance().detectFace(path);
                        if (faceCount < 1) {
                            Message message = activity.repairHandler.obtainMessage();
                            message.what = 7;
                            message.obj = activity.getString(R.string.warning_no_face_detected);
                            activity.repairHandler.sendMessage(message);
                            return;
                        }
                    } catch (Exception e1) {
                        Message message = activity.repairHandler.obtainMessage();
                        message.what = 1;
                        message.obj = e1.getMessage();
                        activity.repairHandler.sendMessage(message);
                        return;
                    }
                    // Obtained up front with what 0. If both steps succeed, it is sent untouched
                    // (what 0, obj null) after makeIdPhotoBitmap returns. On TaskException it
                    // carries what 1 and the exception text, sent after the flag is lowered and
                    // progress is dismissed.
                    Message message = activity.repairHandler.obtainMessage();
                    try {
                        saveIdPhotoRecord(AllPicEditPanel.this, path, resultIndex);
                        makeIdPhotoBitmap(AllPicEditPanel.this, resultIndex);
                    } catch (TaskException exception) {
                        VipText.autoRenewEnabled = false;
                        activity.activityHelper.dismiss();
                        message.obj = exception.getMessage();
                        message.what = 1;
                    }
                    activity.repairHandler.sendMessage(message);
                }
            });
        }
    }
    //保存证件照数据
    public static void saveIdPhotoRecord(AllPicEditPanel panel, String imagePath, int resultIndex) throws TaskException{
        // Cuts the person region from the image, then reads the cut and score paths from
        // AppPreferences; makeIdPhotoBitmap reads the same two keys right after, so this call must
        // come first. The new IdPhoto record, tagged with the size type and selectedTab, is
        // appended to the serialized list in the external "idPhoto" file. A failed read is
        // printed, and the list goes through ActivityStateUtil.ensureList before the append.
        AiApiClient.getInstance().cutPersonRegion(imagePath, true);
        String cutPath = AppPreferences.getInstance().getString("KEY_STR_IDP_CUT_PATH");
        String scorePath = AppPreferences.getInstance().getString("KEY_STR_IDP_SCORE_PATH");
        IdPhoto idPhoto = new IdPhoto();
        idPhoto.init(resultIndex, panel.selectedTab, cutPath, scorePath);
        File file = new File(FileUtils.getExternalAppDir("idPhoto"), "idPhoto");
        List<IdPhoto> temp = null;
        try {
            temp = (List<IdPhoto>) FileUtils.readObject(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        temp = ActivityStateUtil.ensureList(temp);
        temp.add(idPhoto);
        FileUtils.writeObject(temp, file);
    }
    //生成Bitmap
    public static void makeIdPhotoBitmap(AllPicEditPanel allPicEditPanel, int i) {
        // The target aspect comes from the size type's dimensions; e.g. a 25×35 type gives 25/35 ≈
        // 0.714. A null result from detectIdPhoto lowers the busy flag and dismisses progress from
        // this background thread. Otherwise the cutout is filled with the tab's color and handed
        // to ApplyBitmapTask on the UI thread.
        float width = getIdPhotoWidth(i);
        float height = getIdPhotoHeight(i);
        float newRatio = width * 1.0f / height;
        String cutPath = AppPreferences.getInstance().getString("KEY_STR_IDP_CUT_PATH");
        String scorePath = AppPreferences.getInstance().getString("KEY_STR_IDP_SCORE_PATH");
        IDPhotoSize.getByType(i);
        Bitmap bitmap = IdPhotoUtils.detectIdPhoto(newRatio, cutPath, scorePath, i, null, new float[4]);
        if (bitmap == null) {
            VipText.autoRenewEnabled = false;
            allPicEditPanel.activity.activityHelper.dismiss() ;
        } else {
            int tab = allPicEditPanel.selectedTab;
            // Packed form of the tab colors: tab 3 uses selectedColor rather than hexColor, and
            // every tab other than 0, 1 and 3 gets 0xffFFFFFF.
            int bgColor = tab == 0 ? 0xffCC0000 : tab == 1 ? 0xff0071BC : tab == 2 || tab != 3 ? 0xffFFFFFF : allPicEditPanel.selectedColor;
            Bitmap result = IdPhotoUtils.fillBackground(bitmap, bgColor, newRatio);
            allPicEditPanel.activity.runOnUiThread(new ApplyBitmapTask(allPicEditPanel,result));
        }
    }
    /**
     * Checks busy, network and a valid phone (showing the permission dialog if there is none),
     * then shows progress and runs PhotoTask. Unlike startRepairTask, it leaves the busy flag
     * unchanged.
     */
    public void startPhotoTask(int modelId, String model, String gender, String select, String generateNum) {
        if (VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
            return;
        }
        if (NetworkUtil.getNetworkType() == 0) {
            ToastHelper.showToast("当前无可用网络，请检查网络");
            return;
        }
        if (!UserHelper.hasValidPhone()) {
            FeatureUtils.showPermissionDialog(activity);
            return;
        }
        activity.activityHelper.show();
        BasePresenter.runInBackground(new AllPicEditPanel.PhotoTask(this, generateNum, gender, select, modelId, model));
    }
    public final class PhotoTask implements Runnable {
        public final AllPicEditPanel panel;
        public final String generateNum;
        public final String gender;
        public final String select;
        public final int modelId;
        public final String model;
        public PhotoTask(AllPicEditPanel panel, String generateNum, String gender, String select, int modelId, String model) {
            this.panel = panel;
            this.generateNum = generateNum;
            this.gender = gender;
            this.select = select;
            this.modelId = modelId;
            this.model = model;
        }

        @Override
        public void run() {
            // Most arguments are fixed literals; the 48 passed here is the same type that
            // reportUsage receives on success.
            AiTaskLauncher.getInstance().startImageGeneration(true, panel.activity, generateNum, gender, select, 0, true, 0.5, modelId, model, "", false, false, false, 1, 48, new PhotoTaskCallback(this));
        }
        public final class PhotoTaskCallback implements AiTaskLauncher.TaskCallback {
            public final PhotoTask task;
            public PhotoTaskCallback(PhotoTask task) {
                this.task = task;
            }
            @Override
            public void onStart() {
                // Message codes used by both task callbacks: 4 on start, 2 on success, 3 for
                // progress, 1 for failure, 5 on cancel and 6 for an error that carries a picture.
                task.panel.activity.repairHandler.sendEmptyMessage(4);
            }
            @Override
            public void onSuccess(RepairedPIC repairedPIC) {
                AllPicEditPanel.reportUsage(48);
                Message message = task.panel.activity.repairHandler.obtainMessage();
                message.what = 2;
                message.obj = repairedPIC;
                task.panel.activity.repairHandler.sendMessage(message);
            }
            @Override
            public void onProgress(int progress) {
                // Progress of 0 or less is not forwarded.
                if (progress > 0) {
                    Message message = task.panel.activity.repairHandler.obtainMessage();
                    message.what = 3;
                    message.arg1 = progress;
                    task.panel.activity.repairHandler.sendMessage(message);
                }
            }
            @Override
            public void onFailure(String error) {
                Message message = task.panel.activity.repairHandler.obtainMessage();
                message.obj = error;
                message.what = 1;
                task.panel.activity.repairHandler.sendMessage(message);
            }
            @Override
            public void onCancel() {
                Message message = task.panel.activity.repairHandler.obtainMessage();
                message.what = 5;
                task.panel.activity.repairHandler.sendMessage(message);
            }
            @Override
            public void onErrorWithPic(RepairedPIC failedPic, String errorMessage) {
                // The error code is extracted by LogAndStringHelpers.substringBeforeEnd. Messages shorter than 2 characters, or
                // whose result is not an integer, are dropped with no message.
                if (!TextUtils.isEmpty(errorMessage) && errorMessage.length() >= 2) {
                    String errorCode = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(errorMessage, -1, 0);
                    if (HomeDataProvider.isInteger(errorCode)) {
                        Message message = task.panel.activity.repairHandler.obtainMessage();
                        message.what = 6;
                        message.obj = failedPic;
                        // arg1 carries the parsed code, and obj carries the picture that failed.
                        message.arg1 = Integer.parseInt(errorCode);
                        task.panel.activity.repairHandler.sendMessage(message);
                    }
                }
            }
        }
    }
    //修复图片任务
    public static final class RepairTask implements Runnable {
        public final AllPicEditPanel panel;
        public final String imagePath;
        public final int restoreMode, restoreLevel, restoreFlag;
        public RepairTask(AllPicEditPanel panel, String imagePath, int restoreMode, int restoreLevel, int restoreFlag) {
            this.panel = panel;
            this.imagePath = imagePath;
            this.restoreMode = restoreMode;
            this.restoreLevel = restoreLevel;
            this.restoreFlag = restoreFlag;
        }
        @Override
        public void run() {
            // Starts a photo restore for imagePath with the chosen mode, level and flag, zeros for
            // the remaining options, and this task's callback.
            AiTaskLauncher.getInstance().startPhotoRestore(this.imagePath, this.restoreMode, this.restoreLevel, 0, 0, this.restoreFlag, 0, new RepairTask.RepairTaskCallback(this));
        }
        public static final class RepairTaskCallback implements AiTaskLauncher.TaskCallback {
            public final RepairTask task;

            public RepairTaskCallback(RepairTask task) {
                this.task = task;
            }
            @Override
            public void onStart() {
                task.panel.activity.repairHandler.sendEmptyMessage(4);
            }
            @Override
            public void onSuccess(RepairedPIC repairedPIC) {
                // Success posts code 2 with arg1 1 before the picture's parentId is set to its own
                // id and the row is stored through RetouchDao. The handler therefore receives the
                // same object that this thread is still updating.
                reportUsage(1);
                Message message = task.panel.activity.repairHandler.obtainMessage();
                message.what = 2;
                message.obj = repairedPIC;
                message.arg1 = 1;
                task.panel.activity.repairHandler.sendMessage(message);
                repairedPIC.setParentId(repairedPIC.getId());
                RetouchDao.getInstance().insertRepairedStepPic(repairedPIC);
            }
            @Override
            public void onProgress(int progress) {
                // As in PhotoTask, only positive progress reaches the handler.
                if (progress > 0) {
                    Message message = task.panel.activity.repairHandler.obtainMessage();
                    message.what = 3;
                    message.arg1 = progress;
                    task.panel.activity.repairHandler.sendMessage(message);
                }
            }
            @Override
            public void onFailure(String error) {
                Message message = task.panel.activity.repairHandler.obtainMessage();
                message.obj = error;
                message.what = 1;
                task.panel.activity.repairHandler.sendMessage(message);
            }
            @Override
            public void onCancel() {
                Message message = task.panel.activity.repairHandler.obtainMessage();
                message.what = 5;
                task.panel.activity.repairHandler.sendMessage(message);
            }
            @Override
            public void onErrorWithPic(RepairedPIC failedPic, String errorMessage) {
                // Same error-code extraction as in PhotoTaskCallback.onErrorWithPic.
                if (!TextUtils.isEmpty(errorMessage) && errorMessage.length() >= 2) {
                    String errorCode = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(errorMessage, -1, 0);
                    if (HomeDataProvider.isInteger(errorCode)) {
                        Message message = task.panel.activity.repairHandler.obtainMessage();
                        message.what = 6;
                        message.obj = failedPic;
                        message.arg1 = Integer.parseInt(errorCode);
                        task.panel.activity.repairHandler.sendMessage(message);
                    }
                }
            }
        }
    }
    /**
     * 老照片修复
     *
     * @param resultIndex
     * @param path
     */
    public void startRepairFlow(int resultIndex, String path) {
        // VIPs only need a bound phone. Others are stopped once the stored FREE_MAKE_COUNT reaches
        // AppState.freeMakeLimit; e.g. limit 3 and count 3 show the toast and open payment with
        // origin OLD_PHOTO. The count is read here, not increased. Busy and network checks follow,
        // and the busy flag is not raised.
        if (UserHelper.isVip()) {
            if (FeatureUtils.shouldRequireBind()) {
                BaseActivity baseActivity = activity;
                baseActivity.bindPhone(baseActivity);
                return;
            }
        } else {
            int repairCount = (Integer) SharedPrefsHelper.getValue(0, "FREE_MAKE_COUNT");
            if (AppState.freeMakeLimit <= repairCount) {
                ToastHelper.showToast("您的试用次数已用完");
                PayActivity.startWithOrigin( activity,"OLD_PHOTO");
                return;
            }
        }
        if (VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
            return;
        }
        if (NetworkUtil.getNetworkType() == 0) {
            ToastHelper.showToast("当前无可用网络，请检查网络");
            return;
        }
        // resultIndex picks mode, level and flag: 3 → 1/0/1, 4 → -1/0/1, 6 → 4/0/1, 7 → 3/0/1, 8 →
        // 1/2/1, 9 → 1/1/1. Any other index, such as 5, sends 0/0/0.
        int restoreMode = 0;
        int restoreLevel = 0;
        int restoreFlag = 0;
        switch (resultIndex) {
            case 3:
                restoreMode = 1;
                restoreLevel = 0;
                restoreFlag = 1;
                break;
            case 4:
                restoreMode = -1;
                restoreLevel = 0;
                restoreFlag = 1;
                break;
            case 6:
                restoreMode = 4;
                restoreLevel = 0;
                restoreFlag = 1;
                break;
            case 7:
                restoreMode = 3;
                restoreLevel = 0;
                restoreFlag = 1;
                break;
            case 8:
                restoreMode = 1;
                restoreLevel = 2;
                restoreFlag = 1;
                break;
            case 9:
                restoreMode = 1;
                restoreLevel = 1;
                restoreFlag = 1;
                break;
            default:
                break;
        }
        activity.activityHelper.show();
        TaskExecutor.getInstance().submit(new RepairTask(this, path, restoreMode, restoreLevel, restoreFlag));
    }

    public void refreshTabBackgrounds() {
        // Highlights the tab that matches selectedTab; with -1 or any value outside 0–3, all four
        // tabs show the normal background.
        recommendTab.setBackground(selectedTab == 0 ? selectedTabBg : normalTabBg);
        pureColorTab.setBackground(selectedTab == 1 ? selectedTabBg : normalTabBg);
        gradientTab.setBackground(selectedTab == 2 ? selectedTabBg : normalTabBg);
        veinTab.setBackground(selectedTab == 3 ? selectedTabBg : normalTabBg);
    }

    public void openDiamondsPage(String origin) {
        // order_from records which feature opened the diamond store.
        Intent intent = new Intent(activity, DiaMondsActivity.class);
        intent.putExtra("order_from", origin);
        activity.startActivity(intent);
    }


    /**
     * Switches the tab titles to the three groups and stores all three lists. Only the female list
     * reaches sexAdapter, and only when it is non-empty; otherwise the adapter keeps its previous
     * models.
     */
    public void setSexModels(List<CopyAIModel> femaleList, List<CopyAIModel> maleList, List<CopyAIModel> coupleList) {
        String[] titles = new String[]{"女生", "男生", "情侣"};
        this.femaleModels = femaleList;
        this.maleModels = maleList;
        this.coupleModels = coupleList;
        tabAdapter.titles = titles;
        tabAdapter.notifyDataSetChanged();
        if (femaleModels != null && !femaleModels.isEmpty()) {
            sexAdapter.models = femaleModels;
            sexAdapter.gender = "female";
            sexAdapter.selectedIndex = -1;
            sexAdapter.notifyDataSetChanged();
        }

    }
    /**
     * hairAdapter takes the models even if they are null. When hair beans exist, the type tabs are
     * filled and the item list is loaded from the first bean with no item selected, while the item
     * recycler stays hidden.
     */
    public void setHairModels(List<AIModel> models, List<HairBean> hairBeans) {
        this.hairBeans = hairBeans;
        hairAdapter.models = models;
        hairAdapter.notifyDataSetChanged();
        hairRecycler.setVisibility(View.VISIBLE);
        hairItemRecycler.setVisibility(View.GONE);
        if (hairBeans != null && !hairBeans.isEmpty()) {
            hairTypeAdapter.hairs = hairBeans;
            hairTypeAdapter.notifyDataSetChanged();
            hairRecycler.setVisibility(View.VISIBLE);
            hairItemRecycler.setVisibility(View.GONE);
            List<HairBean.HairItemBean> list = this.hairBeans.get(0).getList();
            hairItemAdapter.items = list;
            hairItemAdapter.selectedPosition = -1;
            hairItemAdapter.notifyDataSetChanged();
        }
    }
    /**
     * The raw List parameters are assigned to the typed fields unchecked. The female-tab data goes
     * to cartoonAdapter when non-empty; cartoonSubModels is only stored.
     */
    public void setCartoonModels(List models, List subModels) {
        this.cartoonModels = models;
        this.cartoonSubModels = subModels;
        String[] title = new String[]{"女生", "男生"};
        tabAdapter.titles = title;
        tabAdapter.notifyDataSetChanged();
        if (cartoonModels != null && !cartoonModels.isEmpty()) {
            cartoonAdapter.models = cartoonModels;
            cartoonAdapter.gender = "female";
            cartoonAdapter.selectedIndex = -1;
            cartoonAdapter.notifyDataSetChanged();
        }
    }

    public void setUpdatePictures(List<UpdatePictureBean> list) {
        // Titles are set before the empty check, so list must be non-null. The first group's items
        // fill updateAdapter with no selection.
        pictureAdapter.titles = list;
        pictureAdapter.selectedTitle = 0;
        pictureAdapter.notifyDataSetChanged();
        if (!list.isEmpty()) {
            updateAdapter.items = list.get(0).getList();
            updateAdapter.selectedIndex = -1;
            updateAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Checks busy and network, then the phone-binding gate; only a bound user gets the progress
     * helper and a RepairTask2 on TaskExecutor.
     */
    public void startModelTask(AIModel item, String imagePath) {
        if (VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
            return;
        }
        if (NetworkUtil.getNetworkType() == 0) {
            ToastHelper.showToast("当前无可用网络，请检查网络");
            return;
        }
        if (FeatureUtils.shouldRequireBind()) {
            BaseActivity baseActivity = AllPicEditPanel.this.activity;
            baseActivity.bindPhone(baseActivity);
        } else {
            activity.activityHelper.show();
            TaskExecutor.getInstance().submit(new RepairTask2(item, this, imagePath));
        }

    }
    /**
     * Shows the success notice for a feature type; the callers here pass 9, 48 or 1 from their
     * success paths.
     */
    public static void reportUsage(int pictureType) {
        FeatureNotifier.getInstance().showSuccessNotice(pictureType);
    }
    /**
     * Burns the stickers into the current background, saves a PNG under external "repaired" and
     * returns its path. Window locations of the sticker layer and the background image convert
     * sticker centers into image-view coordinates. Before layout, the view size falls back to the
     * board size, and a missing cachedBitmap becomes a blank one of that size. If drawSigns
     * returns null, the base bitmap is saved unchanged.
     */
    public String composeSignBitmap(LinkedHashMap<Integer, StickerItem> stickerItems) {
        int[] viewLocation = new int[2];
        AllPicEditPanel.this.activity.stickerView.getLocationInWindow(viewLocation);
        int[] imageLocation = new int[2];
        AllPicEditPanel.this.activity.backPicView.getLocationInWindow(imageLocation);
        ArrayList<Float> scaleValues = new ArrayList<>();
        scaleValues.add(1.0f);

        Bitmap baseBitmap = AllPicEditPanel.this.activity.cachedBitmap;
        float currentScale = scaleValues.get(0).floatValue();
        int boundWidth = AllPicEditPanel.this.activity.backPicView.getWidth();
        int boundHeight = AllPicEditPanel.this.activity.backPicView.getHeight();
        if (boundWidth <= 0) {
            boundWidth = AllPicEditPanel.this.activity.boardWidth;
        }
        if (boundHeight <= 0) {
            boundHeight = AllPicEditPanel.this.activity.boardHeight;
        }
        if (baseBitmap == null) {
            baseBitmap = Bitmap.createBitmap(boundWidth, boundHeight, Bitmap.Config.ARGB_8888);
        }
        float widthRatio = (1.0f * baseBitmap.getWidth()) / boundWidth;
        float heightRatio = (1.0f * baseBitmap.getHeight()) / boundHeight;
        //贴纸
        ArrayList<Sign> dynamicSigns = new ArrayList<>();
        //编辑的贴纸
        ArrayList<Sign> modifiedSigns = new ArrayList<>();
        //全部的贴纸
        ArrayList<Sign> allSigns = new ArrayList<>();

        // The bitmap is letterboxed inside the view along one axis, so the image origin shifts by
        // half the leftover space. Example: a 2000×1000 bitmap in an 800×800 view gives ratios 2.5
        // and 1.25. The shown height is 1000/2.5 = 400, so the origin moves down (800 − 400)/2 =
        // 200. In the else branch, heightRatio becomes the single scale.
        if (widthRatio > heightRatio) {
            float croppedHeight = baseBitmap.getHeight() / widthRatio;
            float bitmapOffsetY = imageLocation[1] + ((boundHeight - croppedHeight) / 2.0f);
            imageLocation[1] = (int) bitmapOffsetY;
        } else {
            float croppedWidth = baseBitmap.getWidth() / heightRatio;
            float bitmapOffsetX = imageLocation[0] + ((boundWidth - croppedWidth) / 2.0f);
            imageLocation[0] = (int) bitmapOffsetX;
            widthRatio = heightRatio;
        }
        for (Integer stickerId : stickerItems.keySet()) {
            StickerItem stickerItem = stickerItems.get(stickerId);
            RectF stickerRect = stickerItem.contentRect;
            // Gives the sticker center relative to the shown image. Continuing the example with
            // both views at window y 100 (image origin now 300), a center at (400, 500) gives
            // (400, 300). Times 2.5, that is bitmap point (1000, 750), and a sticker 100 pixels
            // wide becomes 250. currentScale is 1, so both copies of the position match.
            double[] editPos = {(stickerRect.centerX() + viewLocation[0]) - imageLocation[0], (stickerRect.centerY() + viewLocation[1]) - imageLocation[1], 0, 0};
            float rotation = stickerItem.rotation;
            stickerRect.width();
            stickerRect.height();
            double[] posRatio = new double[4];
            posRatio[2] = stickerRect.width() * widthRatio;
            posRatio[0] = widthRatio * editPos[0];
            posRatio[1] = widthRatio * editPos[1];
            editPos[2] = posRatio[2] / currentScale;
            editPos[0] = posRatio[0] / currentScale;
            editPos[1] = posRatio[1] / currentScale;
            Sign currentSign = new Sign();
            currentSign.setSignPath(stickerItem.key);
            currentSign.setSignPos(editPos);
            currentSign.setSignRotate(rotation);
            modifiedSigns.add(currentSign);

            Sign ratioSign = new Sign();
            ratioSign.setSignPath(stickerItem.key);
            ratioSign.setSignPos(posRatio);
            ratioSign.setSignRotate(rotation);
            allSigns.add(ratioSign);
        }
        for (int i = 0; i < dynamicSigns.size(); i++) {
            Sign sign = dynamicSigns.get(i);
            Sign scaledSign = new Sign();
            scaledSign.setSignPath(sign.getSignPath());
            scaledSign.setSignRotate(sign.getSignRotate());
            double[] signPos = sign.getSignPos();
            if (signPos != null) {
                double[] scaledPos = new double[signPos.length];
                scaledSign.setSignPos(scaledPos);
                for (int j = 0; j < signPos.length; j++) {
                    scaledPos[j] = signPos[j] * currentScale;
                }
            }
            allSigns.add(scaledSign);
        }
        Bitmap resultBitmap = IdPhotoUtils.drawSigns(allSigns, baseBitmap);
        if (resultBitmap != null) {
            File externalDir = FileUtils.getExternalAppDir("repaired");
            String fileName = android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png");
            File outputFile = new File(externalDir, fileName);
            String outputPath = outputFile.getAbsolutePath();
            FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, resultBitmap, outputPath);
            return outputPath;
        } else {
            File externalDir = FileUtils.getExternalAppDir("repaired");
            String fileName = android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png");
            File outputFile = new File(externalDir, fileName);
            String outputPath = outputFile.getAbsolutePath();
            FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, baseBitmap, outputPath);
            return outputPath;
        }
    }
    //获取修复过的数据
    public static RepairedPIC findRepairedPic(AllPicEditPanel panel
            , String videoName, String picType, int Id) {
        // Looks in the internal "repaired" directory for a saved repaired frame. Its name is built
        // from videoName from the last '/' up to the last '.', plus picType, Id and ".jpg" via
        // appendWithSuffix; e.g. "/x/clip.mp4" yields the stem "/clip". videoName needs a '.'
        // after its last '/', or substring throws StringIndexOutOfBoundsException. Returns a
        // RepairedPIC of type Id when the file exists, otherwise null.
        File outputFile = new File(FileUtils.getInternalDir("repaired"),
                android.support.v4.media.TextAndBitmapHelpers.appendWithSuffix(new StringBuilder()
                        .append(videoName.substring(videoName.lastIndexOf("/"), videoName.lastIndexOf("."))).append(picType), Id, ".jpg"));
        if (outputFile.exists()) {
            try {
                RepairedPIC po2Source = new RepairedPIC();
                po2Source.setType(Id);
                po2Source.setPath(outputFile.getAbsolutePath());
                po2Source.setOriginal_path(videoName);
                return po2Source;
            } catch (Exception e) {
            }
        }
        return null;
    }
    //id转width
    public static int getIdPhotoWidth(int id) {
        // Width of the size type; callers treat it as millimetres.
        return IDPhotoSize.getByType(id).getWidth();
    }
    //id转height
    public static int getIdPhotoHeight(int id) {
        // Height of the size type, in the same unit as getIdPhotoWidth.
        return IDPhotoSize.getByType(id).getHeight();
    }

    /**
     * For i == 1, a user with no VIP expiry date is sent to payment first. After that, busy,
     * network and phone binding are checked in order, and only then does AiModelTask run in the
     * background.
     */
    public static void startCartoonTask(AllPicEditPanel panel, CopyAIModel cartoonModel, int i) {
        if (i == 1 && TextUtils.isEmpty(UserHelper.getCurrentUser().getVipExpireDate())) {
            ToastHelper.showToast("请充值VIP会员永久解锁该功能");
            PayActivity.startWithOrigin(panel.activity, "PHOTO_CARTOON");
        } else if (VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
        } else if (NetworkUtil.getNetworkType() == 0) {
            ToastHelper.showToast("当前无可用网络，请检查网络");
        } else if (FeatureUtils.shouldRequireBind()) {
            BaseActivity baseActivity = panel.activity;
            baseActivity.bindPhone(baseActivity);
        } else {
            panel.activity.activityHelper.show();
            BasePresenter.runInBackground(new AiModelTask(panel, cartoonModel, i));
        }

    }
    /**
     * Same busy, network and binding gates as startBackgroundTask, then CopyRepairTask runs in the
     * background.
     */
    public static void startAiRepairTask(AIModel cartoonModel, AllPicEditPanel panel, String filePath) {
        if (VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
        } else if (NetworkUtil.getNetworkType() == 0) {
            ToastHelper.showToast("当前无可用网络，请检查网络");
        } else if (FeatureUtils.shouldRequireBind()) {
            BaseActivity baseActivity = panel.activity;
            baseActivity.bindPhone(baseActivity);
        } else {
            panel.activity.activityHelper.show();
            BasePresenter.runInBackground(new CopyRepairTask(cartoonModel, panel, filePath));
        }
    }
    /**
     * Here binding is checked before busy and network. Before branching, the current image (path
     * type 36) is loaded with limits 1024 and 1024 * 900 = 921600 and written as JPEG into
     * external "repaired_befor". This copy is made for every i, even when the i == 0 branch then
     * refuses because colorModel is still null. i == 0 submits RepairTaskStarter, i == 1 submits
     * RepairedPicSaver, and any other value does nothing more.
     */
    public static void saveAndRepair(AllPicEditPanel panel, int i) {
        if (FeatureUtils.shouldRequireBind()) {
            BaseActivity baseActivity = panel.activity;
            baseActivity.bindPhone(baseActivity);
        } else if (VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
        } else if (NetworkUtil.getNetworkType() == 0) {
            ToastHelper.showToast("当前无可用网络，请检查网络");
        } else {
            String filePath = new File(FileUtils.getExternalAppDir("repaired_befor"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
            Bitmap repairBitmap = ImageUtils2.loadFileBitmapLimited(1024, 1024 * 900, panel.activity.getCurrentPath(36, true));
            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, repairBitmap, filePath);
            if (i == 0) {
                if (panel.activity.colorModel == null) {
                    ToastHelper.showToast("数据准备中，请稍后重试~");
                } else {
                    panel.activity.activityHelper.show();
                    TaskExecutor.getInstance().submit(new RepairTaskStarter(panel));
                }
            } else if (i == 1) {
                panel.activity.activityHelper.show();
                TaskExecutor.getInstance().submit(new RepairedPicSaver(panel));
            }
        }
    }
    /**
     * Non-VIPs go straight to payment; VIPs pass busy, network and binding checks before
     * NoFaceAiTask runs in the background.
     */
    public static void startAiModelTask(AIModel cartoonModel, AllPicEditPanel panel, String imagePath) {
        if (!UserHelper.isVip()) {
            PayActivity.startWithOrigin(panel.activity, "PHOTO_CARTOON");
        } else if (VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
        } else if (NetworkUtil.getNetworkType() == 0) {
            ToastHelper.showToast("当前无可用网络，请检查网络");
        } else if (FeatureUtils.shouldRequireBind()) {
            BaseActivity baseActivity = panel.activity;
            baseActivity.bindPhone(baseActivity);
        } else {
            panel.activity.activityHelper.show();
            BasePresenter.runInBackground(new NoFaceAiTask(cartoonModel, panel, imagePath));
        }
    }
    public static void startBackgroundTask(AllPicEditPanel panel, String bgValue, String bgType, String imagePath) {
        if (VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
        } else if (NetworkUtil.getNetworkType() == 0) {
            ToastHelper.showToast("当前无可用网络，请检查网络");
        } else if (FeatureUtils.shouldRequireBind()) {
            BaseActivity baseActivity = panel.activity;
            baseActivity.bindPhone(baseActivity);
        } else {
            panel.activity.activityHelper.show();
            // The qualified name is required: inside this class the simple name RepairTask
            // resolves to the nested RepairTask, which takes different arguments.
            TaskExecutor.getInstance().submit(new app.task.RepairTask(panel, imagePath, bgValue, bgType));
        }
    }
}
