/*
 * Runs a single-photo editing screen: the picture path comes from the launching intent, and
 * numbered editing functions chosen from a title strip each inflate a bottom panel whose adapters
 * live on the AllPicEditPanel presenter. Each applied result is stored as a map in history,
 * historyIndex marks the entry on screen, and refreshState rebuilds the preview and buttons from
 * that entry after undo, redo, reset or a new picture. getCurrentPath picks the file the next
 * function reads. Loader callbacks cache their lists in fields and post adapter updates to the UI
 * thread. Paid ID-photo work checks the diamond balance before the presenter runs it.
 */
package com.obvetro.retouch.activity.repair.all;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.user.FeatureNotifier;
import app.user.UserHelper;

import app.editor.tabs.AIModelAdapter;
import app.editor.tabs.AllPicTitleAdapter;
import app.editor.tabs.CopyAIModelAdapter;
import app.editor.tabs.AIModelAdapter2;
import app.editor.tabs.RepairResultAdapter;
import app.editor.tabs.ClothesAdapter;
import app.editor.tabs.ColorTypeAdapter;
import app.editor.tabs.ColorAdapter;
import app.editor.tabs.HairTabAdapter;
import app.editor.tabs.HairAdapter;
import app.editor.tabs.RestoreModeAdapter;
import app.editor.tabs.TitleAdapter;
import app.editor.tabs.TitleAdapter2;
import app.editor.tabs.UpdatePictureAdapter;
import app.editor.tabs.UpdatePictureTitleAdapter;

import ui.idphoto.AdjustAdapter;
import ui.idphoto.AdjustItem;

import app.photo.task.ApplyResultsRunnable;
import app.photo.task.SetPairListRunnable;
import app.photo.task.ResetAdapterRunnable;
import app.photo.task.ContrastTouchListener;
import app.photo.task.ExportImageTask;
import app.photo.task.SetHairListRunnable;
import app.photo.task.RepairHandler;
import app.photo.task.SavePhotoTask;
import app.photo.task.StickerRemoveListener;
import app.photo.task.SetListRunnable;

import app.picker.ColorPickerDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.ManualRepairActivity;
import com.obvetro.retouch.activity.SimpleWebviewActivity;
import com.obvetro.retouch.activity.StrategyNewActivity;
import com.obvetro.retouch.activity.repair.RepairMattingFActivity;
import com.obvetro.retouch.activity.repair.RepairRestoreActivity;
import com.obvetro.retouch.activity.repair.idphoto.ClothesItemBean;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.AllPicBean;
import com.obvetro.retouch.model.CopyAIModel;
import com.obvetro.retouch.model.HairBean;
import com.obvetro.retouch.model.IDPhotoSize;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.RestoreTitleBean;
import com.obvetro.retouch.model.UpdatePictureBean;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.PhotoWallView;
import com.obvetro.retouch.ui.sticker.StickerView;
import com.obvetro.retouch.ui.view.EditBoard;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import com.obvetro.retouch.ui.view.imagezoom.ZoomImageView;

import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.RemoteParams;
import app.ai.state.TaskExecutor;
import app.ai.state.VipText;
import app.ai.state.ToastHelper;

import app.brain.view.AiModelCallback;

import app.data.RetouchDao;

import app.dialog.CheckConfirmDialog;
import app.dialog.DefaultConfirmDialog;
import app.dialog.ProgressDialog;
import app.dialog.MenuDialog;
import app.dialog.ProgressDialog2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import app.mvp.BasePresenter;
import app.mvp.GameView;

import app.task.AIModelListType;
import app.task.RepairSeekBarListener;
import app.task.ListenerHolder;
import app.task.AllPicEditPanel;
import app.task.ItemOptionListener;
import app.task.GenderOptionListener;
import app.task.ModelListenerBridge;
import app.task.GenderTabListener;
import app.task.PresenterCallbackA;
import app.task.PresenterCallbackD;
import app.task.ModelListCallback;
import app.task.ModelCallback;
import app.task.HairDialogCallback;
import app.task.AllPicModeListener;
import app.task.AgeModelLoader;
import app.task.AIModelLoader;
import app.task.CollectionLoadTask;
import app.task.ClothesLoader;
import app.task.AiModelLoadTask;
import app.task.ModelLoader;
import app.task.RepairListLoader;
import app.task.PresenterCallbackB;
import app.task.HairCallbackB;
import app.task.PresenterCallbackC;
import app.task.PresenterCallbackE;

import app.idphoto.dialog.SelectSizeDialog;

import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils;
import app.util.SelectionState;
import app.util.SharedPrefsHelper;

/**
 * createPresenter returns an AllPicEditPanel, which is why every presenter access here casts to
 * it; initViews gives the panel a back reference to this activity, and the panel reads and writes
 * this class's public fields. The activity is handed to AllPicTitleAdapter as its TitleHost,
 * receives loader results through AiModelCallback, and is the click listener for the toolbar,
 * history and colour buttons bound in initViews and showFunctionPanel.
 */
public class AllPicActivity extends BaseMvpActivity implements AiModelCallback, View.OnClickListener, AllPicTitleAdapter.TitleHost {
    /**
     * Fixed at 0 by the static initialiser; the anonymous callbacks below only copy it into a
     * local.
     */
    public static final int DEFAULT_INDEX;
    public RepairResultAdapter cartoonResultAdapter;
    /**
     * Created in initViews on the main looper, so the messages it handles run on the UI thread
     * alongside the view updates done here.
     */
    public RepairHandler repairHandler;
    /**
     * Height budget for the bottom panels, computed once in initViews as 32% of the window height
     * minus a slice derived from the screen width: with a 2000 px window and a 1080 px screen, 640
     * - 1080 * 0.68 / 4.7 ≈ 640 - 156.3 = 483.7. It is copied into the presenter's topOffset,
     * which most panels then shrink by statusOffset.
     */
    public float panelHeight;
    public MenuDialog menuDialog;
    /**
     * Decoded from currentPath with a 3000 by 4000 bound in initViews, and again when a cropped
     * picture comes back on request 1002; it is the picture the zoom view shows while historyIndex
     * is -1.
     */
    public Bitmap originalBitmap;
    public ScrollView scrollView;
    public ImageView idPhotoView;
    public PhotoWallView photoWallView;
    public SelectSizeDialog sizeDialog;
    public GPUImageView gpuImageView;
    public ConstraintLayout beautifyLayout;
    public TextView sizeValueView;
    /**
     * Picture shown by gpuImageView while the current entry has type -1. refreshState reloads it
     * from the entry's result file, and getCurrentPath writes it out to a fresh JPEG whenever
     * currentType is -1, so its current pixels become the next function's input.
     */
    public Bitmap beautifyBitmap;
    public ConstraintLayout imgBgLayout;
    public ConstraintLayout mattingLayout;
    public ConstraintLayout backLayout;
    public ImageView backPicView;
    public StickerView stickerView;
    public EditBoard editBoard;
    public ImageView eraserView;
    /**
     * Left and top of editBoard, read right after refreshState resizes the board for a matting
     * entry.
     */
    public int boardLeft;
    public int boardTop;
    /**
     * Handled by releaseBitmaps: only the reference is dropped in the references-only mode, and
     * the bitmap is recycled in the full release.
     */
    public Bitmap cachedBitmap;
    public RecyclerView titleRecycler;
    public TextView diamondView;
    public AnimatorSet animatorSet;
    public AllPicTitleAdapter titleAdapter;
    /**
     * Filled by QrTarget once Glide delivers the image named by the remote
     * "blessing_poster_qr_code" parameter; stays null when that parameter is empty or the load
     * fails.
     */
    public Bitmap qrBitmap;
    public ConstraintLayout contentLayout;
    /**
     * Kept so a later initViews can clear the previous Glide request before starting another, and
     * so the full releaseBitmaps can cancel it.
     */
    public QrTarget qrTarget;
    public ZoomImageView zoomImageView;
    public ContrastImageView contrastView;
    public ConstraintLayout revokeLayout;
    public ConstraintLayout diamondsLayout;
    public ImageView revokeImage;
    public TextView revokeText;
    public TextView payDiamondsView;
    public TextView saveView;
    public RecyclerView cartoonRecycler;
    public ConstraintLayout switchLayout;
    public ImageView undoView;
    public ImageView redoView;
    /**
     * Group id returned by the strategy screen on request 1252; openStrategy matches it against
     * the restore group ids 1 to 4 and acts only when neither it nor functionId is -1.
     */
    public int parentId;
    public ImageView switchView;
    /**
     * Function id returned together with parentId; in openStrategy the values 3, 4, 6, 7, 8 and 9
     * start an in-place repair and 10 opens the manual repair screen.
     */
    public int functionId;
    /**
     * Function whose panel is on screen, set by showFunctionPanel; it names the function in the
     * progress dialog and is passed to the paid repair task when a strategy choice arrives while a
     * priced ID photo is shown.
     */
    public int currentFunction = 1;
    /**
     * Working picture path from the "extra_current_path" extra, replaced by the cropped file on
     * request 1002; with no history entry it is the input getCurrentPath falls back to for every
     * function except 1, and it is the file saved when currentType is 0.
     */
    public String currentPath = "";
    /**
     * Second path from the intent, used as the input for function 1 when history gives none; it is
     * set to currentPath whenever it arrives empty, so after setup it is never empty.
     */
    public String originPath = "";
    /**
     * Diamond balance of the current user, clamped to at least 0 by refreshDiamonds; compared with
     * the presenter's diamondCost before any paid ID-photo task starts.
     */
    public int diamondCount = 0;
    /**
     * Type of the history entry on screen: refreshState copies it from the entry, or sets 0 when
     * historyIndex is -1. 9 marks an ID photo, 13 a matting entry with stickers, 38 a list of
     * cartoon results and -1 a beautify bitmap; getCurrentPath, switchFunction and the save button
     * branch on it.
     */
    public int currentType;
    /**
     * Index into history of the entry on screen, or -1 for the unedited picture. New results go in
     * at the next index, undo and redo step it by one, and reset or a new picture sets it back to
     * -1; refreshState has to run after each change so the preview matches.
     */
    public int historyIndex;
    // Each entry is a map with at least "type", "originalPath" and "resultPath".
    public final ArrayList history;
    /**
     * Size chosen for the ID photo; null until a size dialog returns one, and while it is null the
     * colour buttons open that dialog instead of starting work. refreshState restores it from a
     * type 9 entry's "size" key, and showIdPhoto reads it without a null check, so a size must be
     * set before an ID photo is shown.
     */
    public IDPhotoSize idPhotoSize;
    public int selectedStickerIndex;
    public int lastStickerIndex;
    /**
     * Index returned by StickerView.addSticker for the sticker added as the main picture; the
     * other two sticker indices only receive their -1 start value here.
     */
    public int mainStickerIndex;
    /**
     * Board sizing fixed at construction from the screen size: width is the screen width minus 20
     * and height is 55% of the screen height minus 20, so a 1080 by 2340 screen gives a 1060 by
     * 1267 box, the one refreshState fits the main matting picture into.
     */
    public final double boardScale;
    public final int boardWidth;
    public final int boardHeight;
    /**
     * The background box the presenter fits backgrounds into; -1 until set, when the board size
     * stands in for it.
     */
    public int maxWidth = -1;
    public int maxHeight = -1;
    /**
     * Width to height of the main matting picture, set when the board is rebuilt; background
     * colours and gradients are sized to it.
     */
    public double imageRatio = 1.0;
    /**
     * Plain GPUImage filter created once with the activity.
     */
    public final GPUImageFilter defaultFilter;
    /**
     * Colour model delivered through onColorModelLoaded, either from the preference cache or from
     * AiModelLoadTask; the colour panel starts that task only while this is null, so one
     * successful load serves later openings.
     */
    public AIModel colorModel;
    /**
     * Per-panel caches filled by the loader callbacks below; while a cache is non-empty, reopening
     * its panel hands the stored list straight to the presenter instead of loading again. Panels
     * with several lists reload unless every one of them is non-empty.
     */
    public List<UpdatePictureBean> updatePictures;
    public List<AIModel> cartoonTabs;
    public List<AIModel> cartoonModels;
    public List<HairBean> hairBeans;
    public List<AIModel> hairModels;
    public List<CopyAIModel> avatarTabs;
    public List<CopyAIModel> avatarStyles;
    public List<CopyAIModel> avatarModels;
    public List<AIModel> ageModels;
    public List<ClothesItemBean> clothesItems;
    /**
     * Full-size layout params reused for every panel view that showFunctionPanel adds to
     * contentLayout.
     */
    public final ConstraintLayout.LayoutParams contentParams;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Starts with an empty history at index -1 and type 0, and takes the board size from the
     * screen before any view exists; the cache lists start empty so each panel's cache check falls
     * through to a load on first use.
     */
    public AllPicActivity() {
        DeviceUtils.getScreenWidth();
        DeviceUtils.getScreenHeight();
        currentType = 0;
        historyIndex = -1;
        history = new ArrayList<>();
        idPhotoSize = null;
        selectedStickerIndex = -1;
        lastStickerIndex = -1;
        mainStickerIndex = -1;
        boardScale = 0.8;
        boardWidth = DeviceUtils.getScreenWidth() - 20;
        boardHeight = (int) (DeviceUtils.getScreenHeight() * 0.55 - 20.0);
        defaultFilter = new GPUImageFilter();
        colorModel = null;
        updatePictures = new ArrayList<>();
        cartoonTabs = new ArrayList<>();
        cartoonModels = new ArrayList<>();
        new HashMap<>();
        hairBeans = new ArrayList<>();
        hairModels = new ArrayList<>();
        avatarTabs = new ArrayList<>();
        avatarStyles = new ArrayList<>();
        avatarModels = new ArrayList<>();
        ageModels = new ArrayList<>();
        clothesItems = new ArrayList<>();
        contentParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Keeps the clothes list for later openings of the ID-photo panel and posts the adapter update
     * with runOnUiThread, so it lands on the main thread whichever thread delivered the list.
     */
    @Override
    public final void onClothesLoaded(ArrayList items) {
        clothesItems = items;
        runOnUiThread(new ResetAdapterRunnable(this, items));
    }

    /**
     * Screen setup. The presenter's context, activity and offsets must be bound here before any
     * panel opens, because showFunctionPanel sizes every panel from them. An empty picture path
     * ends the activity after a toast and leaves all views unbound.
     */
    @Override
    public final void initViews() {
        // Block screenshots of the editing screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        repairHandler = new RepairHandler(this, Looper.getMainLooper());
        // The QR image is requested only when the remote parameter is non-empty and the activity
        // is still alive; an earlier target is cleared first so two requests cannot both set
        // qrBitmap. Exceptions from Glide are swallowed so a failed image load cannot stop the
        // rest of setup.
        String qrUrl = RemoteParams.loadParams().get("blessing_poster_qr_code");
        if (!TextUtils.isEmpty(qrUrl) && !isFinishing() && !isDestroyed()) {
            if (qrTarget != null) {
                try {
                    Glide.with(getApplicationContext()).clear(qrTarget);
                } catch (Exception exception) {}
            }
            qrTarget = new QrTarget(this);
            try {
                ((RequestBuilder) Glide.with(getApplicationContext()).asBitmap()
                        .downsample(DownsampleStrategy.CENTER_INSIDE)).load(qrUrl).into(qrTarget);
            } catch (Exception exception) {}
        }
        panelHeight = (float) (DeviceUtils.getWindowHeight(this) * 0.32 - DeviceUtils.getScreenWidth() * 0.68 / 4.7);
        currentPath = getIntent().getStringExtra("extra_current_path");
        originPath = getIntent().getStringExtra("extra_current_origin_path");
        if (TextUtils.isEmpty(currentPath)) {
            ToastHelper.show("\u56fe\u7247\u52a0\u8f7d\u5931\u8d25~");
            finish();
        } else {
            // Without an origin path the working path doubles as the original, so function 1 still
            // gets an input from getCurrentPath.
            if (TextUtils.isEmpty(originPath)) {
                originPath = currentPath;
            }
            AllPicEditPanel panel = (AllPicEditPanel) presenter;
            float height = panelHeight;
            Context context = this.mContext;
            panel.topOffset = height;
            panel.context = context;
            panel.activity = this;
            // statusOffset is 50 dp in pixels; panels use topOffset minus statusOffset as their
            // list height, so a 483.7 px topOffset on a 3x screen leaves 483.7 - 150 ≈ 333 px.
            panel.statusOffset = androidx.collection.ColorAndCheckHelpers.dpToPx(context, 50.0F);
            zoomImageView = (ZoomImageView) findViewById(R.id.iv_repair);
            // The 3000 by 4000 bound keeps a very large photo from producing an oversized bitmap
            // for the zoom view.
            Bitmap bitmap = originalBitmap = android.support.v4.media.TextAndBitmapHelpers.decodeScaledBitmap(currentPath, 3000, 4000);
            zoomImageView.setImageBitmap(bitmap);
            switchLayout = (ConstraintLayout) findViewById(R.id.ctl_switch);
            undoView = (ImageView) findViewById(R.id.iv_revoke);
            redoView = (ImageView) findViewById(R.id.iv_unrevoke);
            switchView = (ImageView) findViewById(R.id.iv_switch);
            undoView.setOnClickListener(this);
            redoView.setOnClickListener(this);
            contrastView = (ContrastImageView) findViewById(R.id.ivpc_repair);
            revokeLayout = (ConstraintLayout) findViewById(R.id.cl_revoke);
            saveView = (TextView) findViewById(R.id.tv_save);
            diamondsLayout = (ConstraintLayout) findViewById(R.id.cl_diamonds);
            revokeImage = (ImageView) findViewById(R.id.img_revoke);
            revokeText = (TextView) findViewById(R.id.tv_revoke);
            payDiamondsView = (TextView) findViewById(R.id.tv_pay_diamonds);
            revokeLayout.setOnClickListener(this);
            payDiamondsView.setOnClickListener(this);
            saveView.setOnClickListener(this);
            // Reset and save stay disabled until refreshState finds at least one history entry.
            revokeLayout.setEnabled(false);
            saveView.setEnabled(false);
            // Touches on the compare switch go to ContrastTouchListener, which is given this
            // activity so it can reach the preview views.
            switchLayout.setOnTouchListener(new ContrastTouchListener(this));
            cartoonRecycler = (RecyclerView) findViewById(R.id.cartoon_Recycler);
            // Cartoon results are laid out two per row.
            GridLayoutManager gridManager = new GridLayoutManager(this, 2);
            cartoonRecycler.setLayoutManager(gridManager);
            cartoonResultAdapter = new RepairResultAdapter(this);
            cartoonRecycler.setAdapter(cartoonResultAdapter);
            findViewById(R.id.ctl_top_left).setOnClickListener(this);
            findViewById(R.id.ctl_share).setOnClickListener(this);
            findViewById(R.id.ctl_top_right).setOnClickListener(this);
            contentLayout = (ConstraintLayout) findViewById(R.id.ll_content);
            ((ImageView) findViewById(R.id.img_update_pic)).setOnClickListener(this);
            diamondView = (TextView) findViewById(R.id.tv_diamond);
            titleRecycler = (RecyclerView) findViewById(R.id.recyclerView_title);
            CenterLayoutManager titleManager = new CenterLayoutManager();
            titleRecycler.setLayoutManager(titleManager);
            // When AppState holds no tab list yet, nine default tabs are built and stored there,
            // so later openings reuse the same list. Undo and redo match history entry types
            // against these tab types, and the same numbers choose a panel in showFunctionPanel;
            // type 7 has no case of its own there and gets the default layout.
            List<AllPicBean> tabs = AppState.allPicTabs;
            if (tabs == null || tabs.isEmpty()) {
                ArrayList<AllPicBean> list = new ArrayList<>();
                AllPicBean bean = new AllPicBean();
                bean.setType(1);
                bean.setTitle("\u7167\u7247\u4fee\u590d");
                list.add(bean);
                AllPicBean bean1 = new AllPicBean();
                bean1.setType(2);
                bean1.setTitle("\u7167\u7247\u4e0a\u8272");
                list.add(bean1);
                AllPicBean bean2 = new AllPicBean();
                bean2.setType(13);
                bean2.setTitle("\u62a0\u56fe\u6362\u80cc\u666f");
                list.add(bean2);
                AllPicBean bean3 = new AllPicBean();
                bean3.setType(48);
                bean3.setTitle("AI\u6539\u56fe");
                list.add(bean3);
                AllPicBean bean4 = new AllPicBean();
                bean4.setType(28);
                bean4.setTitle("\u6362\u53d1\u578b");
                list.add(bean4);
                AllPicBean bean5 = new AllPicBean();
                bean5.setType(6);
                bean5.setTitle("\u5361\u901a\u5934\u50cf");
                list.add(bean5);
                AllPicBean bean6 = new AllPicBean();
                bean6.setType(38);
                bean6.setTitle("\u7167\u7247\u53d8\u5361\u901a");
                list.add(bean6);
                AllPicBean bean7 = new AllPicBean();
                bean7.setType(7);
                bean7.setTitle("\u53d8\u8001\u53d8\u5e74\u8f7b");
                list.add(bean7);
                AllPicBean bean8 = new AllPicBean();
                bean8.setType(9);
                bean8.setTitle("\u8bc1\u4ef6\u7167\u5236\u4f5c");
                list.add(bean8);
                AppState.allPicTabs = list;
            }
            // The adapter receives this activity both as its context and as its TitleHost,
            // together with the layout manager and recycler it is shown in.
            titleAdapter = new AllPicTitleAdapter(this, this, AppState.allPicTabs, titleManager, titleRecycler);
            titleRecycler.setAdapter(titleAdapter);
            scrollView = (ScrollView) findViewById(R.id.scrollView);
            idPhotoView = (ImageView) findViewById(R.id.iv_bitmap);
            photoWallView = (PhotoWallView) findViewById(R.id.pho_wall_view1);
            gpuImageView = (GPUImageView) findViewById(R.id.iv_beautify_bitmap);
            beautifyLayout = (ConstraintLayout) findViewById(R.id.cl_beautify);
            sizeValueView = (TextView) findViewById(R.id.tv_size_value);
            // The size label is drawn bold and underlined, and tapping it reopens the size dialog
            // through the tv_size_value case in onClick.
            sizeValueView.getPaint().setFakeBoldText(true);
            sizeValueView.getPaint().setUnderlineText(true);
            sizeValueView.setOnClickListener(this);
            imgBgLayout = (ConstraintLayout) findViewById(R.id.ctl_imgBg);
            editBoard = (EditBoard) findViewById(R.id.editboard);
            eraserView = (ImageView) findViewById(R.id.iv_eraser);
            mattingLayout = (ConstraintLayout) findViewById(R.id.cl_matting);
            backLayout = (ConstraintLayout) findViewById(R.id.cl_back);
            backPicView = (ImageView) findViewById(R.id.iv_back_pic);
            stickerView = (StickerView) findViewById(R.id.sticker);
            // Sticker removal events go to StickerRemoveListener, which keeps a reference to this
            // activity.
            stickerView.setListener(new StickerRemoveListener(this));
        }
    }

    /**
     * Stores the hair models and tab beans together, since the hair panel reuses them only when
     * both are non-empty, then posts the model list to the UI thread.
     */
    @Override
    public final void onHairLoaded(List models, ArrayList beans) {
        this.hairBeans = beans;
        this.hairModels = models;
        runOnUiThread(new SetHairListRunnable(this, models));
    }

    /**
     * Adds the picture at path to stickerView with bounds scaled from the bitmap; nothing is added
     * when the file cannot be decoded. Only a main sticker records its index in mainStickerIndex.
     */
    public final void addSticker(String path, boolean isMain) {
        Bitmap bitmap = ImageUtils.decodeFile(path);
        if (bitmap != null) {
            double[] bounds = new double[4];
            // The longer side is capped at 200 dp and the other side keeps the aspect ratio: with
            // 200 dp = 600 px, a 3000 by 2000 bitmap gives bounds[2] = 600 and bounds[3] = 600 /
            // 3000 * 2000 = 400. Square bitmaps take the else branch, which yields the same
            // numbers.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                bounds[3] = (bounds[2] = Math.min(DeviceUtils.dp2px(200.0F), bitmap.getWidth())) * 1.0 / bitmap.getWidth()
                        * bitmap.getHeight();
            } else {
                bounds[2] = (bounds[3] = Math.min(DeviceUtils.dp2px(200.0F), bitmap.getHeight())) * 1.0 / bitmap.getHeight()
                        * bitmap.getWidth();
            }
            // The first two bounds are the scaled size less 100 dp each: 600 - 300 = 300 and 400 -
            // 300 = 100 in the example above.
            bounds[0] = bounds[2] - DeviceUtils.dp2px(100.0F);
            bounds[1] = bounds[3] - DeviceUtils.dp2px(100.0F);
            if (isMain) {
                mainStickerIndex = stickerView.addSticker(bitmap, path, bounds, true);
            } else {
                stickerView.addSticker(bitmap, path, bounds, true);
            }
        }
    }

    /**
     * Shows a generated ID photo, records it, then runs the follow-up chosen by action: 1 saves
     * the source bitmap, 2 selects title position and opens the function panel, 3 returns the
     * paper panel to its tool row, 4 resumes openStrategy. A null source does nothing, and
     * idPhotoSize must already be set.
     */
    public final void showIdPhoto(Bitmap source, int action, int function, int position, boolean replace) {
        if (source == null) {
            return;
        }
        // The scrolling ID-photo view becomes the only visible preview.
        scrollView.setVisibility(View.VISIBLE);
        zoomImageView.setVisibility(View.GONE);
        contrastView.setVisibility(View.GONE);
        cartoonRecycler.setVisibility(View.GONE);
        beautifyLayout.setVisibility(View.GONE);
        imgBgLayout.setVisibility(View.GONE);
        sizeValueView.setText(idPhotoSize.getValue());
        ViewGroup.LayoutParams layoutParams = idPhotoView.getLayoutParams();
        // The view keeps its height and takes its width from the size's width-to-height ratio: for
        // a 3:4 size and an 800 px tall view, width = 800 * 0.75 = 600.
        float sizeWidth = AllPicEditPanel.getIdPhotoWidth(idPhotoSize.getIndex()) * 1.0F;
        float ratio = sizeWidth / AllPicEditPanel.getIdPhotoHeight(idPhotoSize.getIndex());
        layoutParams.width = (int) (layoutParams.height * ratio);
        int width = source.getWidth();
        int targetWidth = layoutParams.width;
        Bitmap bitmap;
        // A bitmap narrower than the view is widened with fitWidth so the photo wall fills the
        // frame; a wider one is used as it is.
        if (width < targetWidth) {
            bitmap = ImageUtils.fitWidth(source, targetWidth);
            idPhotoView.setImageBitmap(bitmap);
            PhotoWallView wall = photoWallView;
            wall.aspectRatio = ratio;
            wall.bitmap = bitmap;
            // scaledBitmap is dropped whenever a new photo is set, so an older mask is never
            // combined with it.
            wall.scaledBitmap = null;
            wall.requestLayout();
        } else {
            idPhotoView.setImageBitmap(source);
            PhotoWallView wall = photoWallView;
            wall.aspectRatio = ratio;
            wall.bitmap = source;
            wall.scaledBitmap = null;
            wall.requestLayout();
            bitmap = source;
        }
        // With replace set, saveIdPhoto writes the file, a database record and the history entry;
        // otherwise only the PNG and the history entry are written here.
        if (replace) {
            activityHelper.hideLoading();
            saveIdPhoto(bitmap, replace, true);
        } else {
            activityHelper.hideLoading();
            String resultPath = new File(FileUtils.getDir("repaired"),
                    android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
            FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, bitmap, resultPath);
            AllPicEditPanel panel = (AllPicEditPanel) presenter;
            HashMap map = new HashMap<>();
            map.put("type", 9);
            // Read before currentType becomes 9 below, so when an entry of most other types is on
            // screen this yields that entry's result rather than its input.
            map.put("originalPath", getCurrentPath(9, true));
            map.put("resultPath", resultPath);
            map.put("size", idPhotoSize);
            // Price and clothes selections go into the entry so refreshState can put them back on
            // the presenter when this entry is revisited.
            map.put("diamonds", panel.diamondCost);
            map.put("clothesId", panel.lastImagePath);
            map.put("clothesPath", panel.tempImagePath);
            int type = currentType;
            ArrayList list = history;
            // Insertion rule shared with saveIdPhoto: after a non-ID-photo entry a new entry is
            // always added, while on an ID-photo entry replace overwrites it in place. Inserting
            // at ++historyIndex keeps later entries: with three entries at index 0 the new map
            // goes to 1 and the old 1 and 2 shift to 2 and 3.
            if (9 != type) {
                list.add(++historyIndex, map);
            } else if (replace) {
                list.set(historyIndex, map);
            } else {
                list.add(++historyIndex, map);
            }
        }
        // refreshState rebuilds the view from the current entry before currentType is pinned to 9,
        // which also covers the replace path where saveIdPhoto wrote the entry.
        refreshState();
        currentType = 9;
        if (action == 1) {
            // The unscaled source, not the widened copy, is what gets saved.
            TaskExecutor.getInstance().execute(new SavePhotoTask(this, source));
        } else if (action == 2) {
            if (position != -1) {
                titleAdapter.selectItem(position);
            }
            showFunctionPanel(function);
        } else if (action == 3) {
            AllPicEditPanel panel = (AllPicEditPanel) presenter;
            panel.extraLayout.setVisibility(View.GONE);
            panel.toolLayout.setVisibility(View.VISIBLE);
            panel.sizeRecycler.setVisibility(View.GONE);
        } else if (action == 4) {
            openStrategy();
        }
    }

    /**
     * Writes the bitmap as a quality-100 PNG with a time-stamped name under the "repaired"
     * directory, records it in the database as a type 9 result linked to the current input path,
     * and shows the success notice. Nothing happens when the bitmap is null or no input path is
     * found. With addToHistory false the history is left as it is, which the save button uses for
     * the entry already shown.
     */
    public final void saveIdPhoto(Bitmap bitmap, boolean replace, boolean addToHistory) {
        String originalPath = getCurrentPath(9, true);
        if (!TextUtils.isEmpty(originalPath) && bitmap != null) {
            String resultPath = new File(FileUtils.getDir("repaired"),
                    android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
            FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, bitmap, resultPath);
            RepairedPIC pic = new RepairedPIC();
            pic.setCreateTime(System.currentTimeMillis());
            pic.setUpdateTime(System.currentTimeMillis());
            pic.setPath(resultPath);
            pic.setBitmap_width(bitmap.getWidth());
            pic.setBitmap_height(bitmap.getHeight());
            pic.setOriginal_path(originalPath);
            pic.setResourceType(0);
            pic.setType(9);
            RetouchDao.getInstance().insertRepairedPic(pic);
            FeatureNotifier.getInstance();
            FeatureNotifier.showSuccessNotice(9);
            if (addToHistory) {
                AllPicEditPanel panel = (AllPicEditPanel) presenter;
                HashMap map = new HashMap<>();
                map.put("type", 9);
                map.put("originalPath", originalPath);
                map.put("resultPath", resultPath);
                map.put("size", idPhotoSize);
                map.put("diamonds", panel.diamondCost);
                map.put("clothesId", panel.lastImagePath);
                map.put("clothesPath", panel.tempImagePath);
                int type = currentType;
                ArrayList list = history;
                if (9 != type) {
                    list.add(++historyIndex, map);
                } else if (replace) {
                    list.set(historyIndex, map);
                } else {
                    list.add(++historyIndex, map);
                }
            }
        }
    }

    /**
     * Returns the file the next operation should read. The fallback input is the current entry's
     * "originalPath", or an intent path when there is none, and currentType decides between it and
     * the result. With {type 2, originalPath A, resultPath B} at index 0, function 9 gets B
     * because it differs from the type, function 28 also gets B, and function 2 gets B because
     * colouring always chains on the result. Empty answers fall back to the input.
     */
    public final String getCurrentPath(int function, boolean original) {
        Map map = new HashMap<>();
        String path = "";
        String originalPath = "";
        Object result = null;
        if (historyIndex > -1 && !history.isEmpty() && history.size() > historyIndex) {
            map = (Map) history.get(historyIndex);
            originalPath = (String) map.get("originalPath");
            result = map.get("resultPath");
        }
        // With no entry, or an entry without an original, the intent paths fill in: function 1
        // reads originPath and every other function reads currentPath.
        if (TextUtils.isEmpty(originalPath)) {
            if (function == 1) {
                originalPath = originPath;
            } else {
                originalPath = currentPath;
            }
        }
        int type = currentType;
        // On an ID-photo entry, function 9 asking for the original gets the photo's input, so a
        // new size or colour is applied to the source picture instead of stacking on the previous
        // ID photo; every other request gets the ID photo itself.
        if (type == 9) {
            if (function != 9) {
                path = (String) result;
            } else if (!original) {
                path = (String) result;
            } else {
                path = originalPath;
            }
        } else if (type == -1) {
            path = new File(FileUtils.getDir("repaired"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"))
                    .getAbsolutePath();
            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, beautifyBitmap, path);
        } else if (type == 13) {
            if (((Integer) map.get("flag")).intValue() == -1) {
                List stickers = (List) result;
                if (stickers != null) {
                    for (Object item : stickers) {
                        SelectionState state = (SelectionState) item;
                        if (state.checked) {
                            path = state.text;
                            break;
                        }
                    }
                }
            } else {
                path = ((AllPicEditPanel) presenter).composeSignBitmap(stickerView.getBank());
            }
        } else if (type == 38) {
            List results = (List) result;
            if (results != null && !results.isEmpty()) {
                path = ((RepairedPIC.PicDetail) results.get(cartoonResultAdapter.selectedPosition)).getPath();
            } else {
                path = originalPath;
            }
        } else if (function == 1 || function == 2 || function == 36 || function == 42 || function == 3) {
            path = (String) result;
        } else if (function != type) {
            path = (String) result;
        } else {
            path = originalPath;
        }
        return !TextUtils.isEmpty(path) ? path : originalPath;
    }

    /**
     * Opens the shared size dialog; its listener is replaced on every call, and a selection reads
     * the ID-photo input path, stores the size and starts the ID-photo task with it.
     */
    public final void showIdPhotoSizeDialog() {
        if (sizeDialog == null) {
            sizeDialog = new SelectSizeDialog(this);
        }
        sizeDialog.listener = new SelectSizeDialog.SizeSelectListener() {
            @Override
            public final void onSizeSelected(IDPhotoSize size) {
                AllPicActivity activity = AllPicActivity.this;
                String path = activity.getCurrentPath(9, true);
                activity.idPhotoSize = size;
                ((AllPicEditPanel) activity.presenter).startIdPhotoTask(size.getIndex(), path);
            }
        };
        sizeDialog.show();
    }

    /**
     * Moves to another function tab. Leaving a priced ID photo (type 9 with a positive
     * diamondCost) charges for it first: the repair task gets action 2 with the target type and
     * position, the same codes showIdPhoto answers by selecting that tab and opening its panel.
     * Leaving a matting entry requires its picture to still exist; every other case switches at
     * once.
     */
    public final void switchFunction(int type, int position) {
        int current = currentType;
        if (current == 9 && ((AllPicEditPanel) this.presenter).diamondCost > 0) {
            // The confirmation dialog appears only while the "All_PIC_DIAMONDS_DIALOG" preference
            // is false; otherwise the balance check runs directly with the same outcomes.
            if (!(Boolean) SharedPrefsHelper.getValue(Boolean.FALSE, "All_PIC_DIAMONDS_DIALOG")) {
                new CheckConfirmDialog(this,
                        android.support.v4.media.TextAndBitmapHelpers.appendWithSuffix(new StringBuilder("\u8be5\u6a21\u677f\u9700\u6d88\u8017"),
                        ((AllPicEditPanel) this.presenter).diamondCost,
                        "\u65f6\u5149\u5e01\uff0c\u751f\u6210\u7684\u56fe\u7247\u5c06\u81ea\u52a8\u4fdd\u5b58\u81f3\u5386\u53f2\u8bb0\u5f55"),
                        android.support.v4.media.TextAndBitmapHelpers.appendWithSuffix(new StringBuilder(), ((AllPicEditPanel) this.presenter).diamondCost, ""),
                        "All_PIC_DIAMONDS_DIALOG", new ConfirmCallback() {
                    @Override
                    public final void onConfirm() {
                        AllPicActivity activity = AllPicActivity.this;
                        // The balance is read when the user confirms, so a refresh of diamondCount
                        // while the dialog is open is taken into account.
                        if (activity.diamondCount >= ((AllPicEditPanel) activity.presenter).diamondCost) {
                            String path = activity.getCurrentPath(9, true);
                            AllPicEditPanel panel = (AllPicEditPanel) activity.presenter;
                            panel.startRepairTask(panel.lastImagePath, false, activity.idPhotoSize.getIndex(), 2, type, position, path);
                        } else {
                            ToastHelper.show("\u65f6\u5149\u5e01\u4e0d\u8db3~");
                            ((AllPicEditPanel) activity.presenter).openDiamondsPage("IDPHOTO");
                        }
                    }

                    @Override
                    public final void onCancel() {}
                }).show();
            } else if (diamondCount >= ((AllPicEditPanel) this.presenter).diamondCost) {
                String path = getCurrentPath(9, true);
                AllPicEditPanel panel = (AllPicEditPanel) this.presenter;
                panel.startRepairTask(panel.lastImagePath, false, idPhotoSize.getIndex(), 2, type, position, path);
            } else {
                ToastHelper.show("\u65f6\u5149\u5e01\u4e0d\u8db3~");
                ((AllPicEditPanel) this.presenter).openDiamondsPage("IDPHOTO");
            }
        } else if (current == 13) {
            Map map = new HashMap<>();
            Object result = null;
            if (historyIndex > -1 && !history.isEmpty() && history.size() > historyIndex) {
                map = (Map) history.get(historyIndex);
                result = map.get("resultPath");
            }
            if (!map.isEmpty() && result != null) {
                int flag = (Integer) map.get("flag");
                List stickers = (List) result;
                if (!stickers.isEmpty()) {
                    if (flag == -1) {
                        boolean hasMain = false;
                        for (Object item : stickers) {
                            if (((SelectionState) item).checked) {
                                hasMain = true;
                                break;
                            }
                        }
                        if (hasMain) {
                            if (position != -1) {
                                titleAdapter.selectItem(position);
                            }
                            showFunctionPanel(type);
                            return;
                        }
                        ToastHelper.show("\u5f53\u524d\u7167\u7247\u5df2\u88ab\u5220\u9664\uff0c\u8bf7\u8fd4\u56de\u4e0a\u4e00\u6b65\u6216\u91cd\u65b0\u4e0a\u4f20\u7167\u7247\u5236\u4f5c");
                        return;
                    }
                    if (position != -1) {
                        titleAdapter.selectItem(position);
                    }
                    showFunctionPanel(type);
                } else {
                    ToastHelper.show("\u5f53\u524d\u7167\u7247\u5df2\u88ab\u5220\u9664\uff0c\u8bf7\u8fd4\u56de\u4e0a\u4e00\u6b65\u6216\u91cd\u65b0\u4e0a\u4f20\u7167\u7247\u5236\u4f5c");
                }
            } else {
                ToastHelper.show("\u5f53\u524d\u7167\u7247\u5df2\u88ab\u5220\u9664\uff0c\u8bf7\u8fd4\u56de\u4e0a\u4e00\u6b65\u6216\u91cd\u65b0\u4e0a\u4f20\u7167\u7247\u5236\u4f5c");
            }
        } else {
            // A position of -1 leaves the title strip alone and changes only the panel.
            if (position != -1) {
                titleAdapter.selectItem(position);
            }
            showFunctionPanel(type);
        }
    }

    /**
     * Drops or frees the screen's bitmaps. With referencesOnly the fields are nulled and the
     * ID-photo view is emptied, leaving memory to the garbage collector; this runs on destroy and
     * before a new picture is decoded. Otherwise the QR request is cancelled, the beautify, board,
     * photo-wall and cached bitmaps are recycled, and the stickers and compare view are cleared;
     * the reset button uses this mode.
     */
    public final void releaseBitmaps(boolean referencesOnly) {
        if (referencesOnly) {
            try {
                if (qrTarget != null) {
                    // In this mode the target reference is dropped without a Glide clear call.
                    qrTarget = null;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            originalBitmap = null;
            beautifyBitmap = null;
            this.cachedBitmap = null;
            qrBitmap = null;
            try {
                ImageView view = idPhotoView;
                if (view != null) {
                    view.setImageDrawable(null);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            Bitmap bitmap = originalBitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                originalBitmap.recycle();
                originalBitmap = null;
            }
            return;
        }
        try {
            if (qrTarget != null) {
                Glide.with(getApplicationContext()).clear(qrTarget);
                qrTarget = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Bitmap bitmap = beautifyBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            beautifyBitmap.recycle();
            beautifyBitmap = null;
        }
        try {
            StickerView view = stickerView;
            if (view != null) {
                view.clearStickers();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        contrastView.release();
        EditBoard board = editBoard;
        Bitmap boardBitmap = board.bitmap;
        if (boardBitmap != null && !boardBitmap.isRecycled()) {
            board.bitmap.recycle();
            board.bitmap = null;
        }
        // The ID-photo view is emptied before the photo wall's bitmaps are recycled, since
        // showIdPhoto gives both the same bitmap and a view must not draw a recycled one.
        if (idPhotoView.getDrawable() instanceof BitmapDrawable) {
            idPhotoView.setImageDrawable(null);
        }
        PhotoWallView wall = photoWallView;
        Bitmap mask = wall.scaledBitmap;
        if (mask != null && !mask.isRecycled()) {
            wall.scaledBitmap.recycle();
            wall.scaledBitmap = null;
        }
        Bitmap source = wall.bitmap;
        if (source != null && !source.isRecycled()) {
            wall.bitmap.recycle();
            wall.bitmap = null;
        }
        Bitmap cached = this.cachedBitmap;
        if (cached != null && !cached.isRecycled()) {
            this.cachedBitmap.recycle();
            this.cachedBitmap = null;
        }
        if (qrBitmap != null) {
            qrBitmap = null;
        }
    }

    /**
     * Inflates the bottom panel for a function, builds its adapters on the presenter and puts it
     * into contentLayout in place of the previous panel. Stickers and the edit board accept moves
     * only for function 13. List-based panels first try this activity's cache and otherwise start
     * the matching loader, whose callback fills the adapter later. Unknown ids get the default
     * layout.
     */
    public final void showFunctionPanel(int function) {
        stickerView.setMove(function == 13);
        editBoard.setMove(function == 13);
        diamondsLayout.setVisibility(View.GONE);
        currentFunction = function;
        ProgressDialog dialog = activityHelper;
        FeatureNotifier.getInstance();
        dialog.setFunctionName(FeatureNotifier.getFeatureName(currentFunction));
        View view;
        switch (function) {
            case 1:
            case 3: {
                view = LayoutInflater.from(this).inflate(R.layout.function_restore, null);
                AllPicEditPanel panel = (AllPicEditPanel) presenter;
                // List height is topOffset less statusOffset, for example 483.7 - 150 ≈ 333 px.
                int height = (int) (panel.topOffset - panel.statusOffset);
                RecyclerView titleView = (RecyclerView) view.findViewById(R.id.recyclerView_title);
                RecyclerView modeView = (RecyclerView) view.findViewById(R.id.recyclerView_mode);
                titleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                CenterLayoutManager manager = new CenterLayoutManager();
                modeView.setLayoutManager(manager);
                panel.templateAdapter = new RestoreModeAdapter(panel.context, panel.activity,
                        manager, modeView, new PresenterCallbackB(panel));
                modeView.setAdapter(panel.templateAdapter);
                // The restore titles are built in code: four groups with ids 1 to 4 holding
                // function ids 1, 18 and 2; 3 and 4; 6 and 7; 8, 9 and 10. openStrategy relies on
                // these ids when it selects a group and a function.
                TitleAdapter restoreTitleAdapter = new TitleAdapter(panel.context, new HairCallbackB(panel));
                panel.restoreTitleAdapter = restoreTitleAdapter;
                ArrayList<RestoreTitleBean> list = new ArrayList<>();
                RestoreTitleBean bean = new RestoreTitleBean();
                bean.setTitle("\u9ad8\u7ea7\u4fee\u590d");
                bean.setId(1);
                ArrayList<RestoreTitleBean.FunctionBean> list1 = new ArrayList<>();
                RestoreTitleBean.FunctionBean bean1 = new RestoreTitleBean.FunctionBean();
                // The first two functions of group 1 are added only when their AppState switch is
                // exactly 1, so group 1 holds one to three entries.
                if (AppState.hdSwitch == 1) {
                    bean1.setName("\u4eba\u50cf\u539f\u751fPro");
                    bean1.setPic_path("https://media.example/restore/pic_make/portrait_restore.jpg");
                    bean1.setIcon(R.drawable.repair_magic);
                    bean1.setFunctionId(1);
                    list1.add(bean1);
                }
                if (AppState.hdProSwitch == 1) {
                    RestoreTitleBean.FunctionBean bean2 = new RestoreTitleBean.FunctionBean();
                    bean2.setName("\u9ad8\u6e05\u4fee\u590dPro");
                    bean2.setPic_path("https://media.example/restore/pic_make/magic_restre_pro.jpg");
                    bean2.setIcon(R.drawable.repair_magic_pro);
                    bean2.setFunctionId(18);
                    list1.add(bean2);
                }
                RestoreTitleBean.FunctionBean bean2 = new RestoreTitleBean.FunctionBean();
                bean2.setName("\u52a8\u6001\u4fee\u590d");
                bean2.setPic_path("https://media.example/restore/pic_make/ai_motion_restre.webp");
                bean2.setIcon(R.drawable.repair_torvara);
                bean2.setFunctionId(2);
                list1.add(bean2);
                bean.setFunctionBeans(list1);
                list.add(bean);
                RestoreTitleBean bean3 = new RestoreTitleBean();
                bean3.setTitle("\u57fa\u7840\u4fee\u590d");
                bean3.setId(2);
                ArrayList<RestoreTitleBean.FunctionBean> list2 = new ArrayList<>();
                RestoreTitleBean.FunctionBean bean4 = new RestoreTitleBean.FunctionBean();
                bean4.setName("\u67d4\u548c\u4fee\u590d");
                bean4.setPic_path("https://media.example/restore/pic_make/general2_restre.png");
                bean4.setIcon(R.drawable.repair_general_repair2);
                bean4.setFunctionId(3);
                list2.add(bean4);
                RestoreTitleBean.FunctionBean bean5 = new RestoreTitleBean.FunctionBean();
                bean5.setName("\u5f3a\u6548\u4fee\u590d");
                bean5.setPic_path("https://media.example/restore/pic_make/general1_restre.png");
                bean5.setIcon(R.drawable.repair_general_repair1);
                bean5.setFunctionId(4);
                list2.add(bean5);
                bean3.setFunctionBeans(list2);
                list.add(bean3);
                RestoreTitleBean bean6 = new RestoreTitleBean();
                bean6.setTitle("\u8138\u90e8\u7cbe\u4fee");
                bean6.setId(3);
                ArrayList<RestoreTitleBean.FunctionBean> list3 = new ArrayList<>();
                RestoreTitleBean.FunctionBean bean7 = new RestoreTitleBean.FunctionBean();
                bean7.setName("\u6df1\u5ea6\u5f3a\u4fee");
                bean7.setPic_path("https://media.example/restore/pic_make/depth_restore.png");
                bean7.setIcon(R.drawable.repair_face_depth);
                bean7.setFunctionId(6);
                list3.add(bean7);
                RestoreTitleBean.FunctionBean bean8 = new RestoreTitleBean.FunctionBean();
                bean8.setName("\u8f7b\u5ea6\u5fae\u4fee");
                bean8.setPic_path("https://media.example/restore/pic_make/slight_restore.png");
                bean8.setIcon(R.drawable.repair_face_slight);
                bean8.setFunctionId(7);
                list3.add(bean8);
                bean6.setFunctionBeans(list3);
                list.add(bean6);
                RestoreTitleBean bean9 = new RestoreTitleBean();
                bean9.setTitle("\u5212\u75d5\u4e13\u4fee");
                bean9.setId(4);
                ArrayList<RestoreTitleBean.FunctionBean> list4 = new ArrayList<>();
                RestoreTitleBean.FunctionBean bean10 = new RestoreTitleBean.FunctionBean();
                bean10.setName("\u667a\u80fd\u6d45\u4fee");
                bean10.setPic_path("https://media.example/restore/pic_make/automatic_repair1_restore.png");
                bean10.setIcon(R.drawable.repair_automatic_repair1);
                bean10.setFunctionId(8);
                list4.add(bean10);
                RestoreTitleBean.FunctionBean bean11 = new RestoreTitleBean.FunctionBean();
                bean11.setName("\u667a\u80fd\u6df1\u4fee");
                bean11.setPic_path("https://media.example/restore/pic_make/automatic_repair2_restore.png");
                bean11.setIcon(R.drawable.repair_automatic_repair2);
                bean11.setFunctionId(9);
                list4.add(bean11);
                RestoreTitleBean.FunctionBean bean12 = new RestoreTitleBean.FunctionBean();
                bean12.setName("\u624b\u52a8\u4fee\u590d");
                bean12.setPic_path("https://media.example/restore/pic_make/crease_repair_restore.png");
                bean12.setIcon(R.drawable.repair_crease);
                bean12.setFunctionId(10);
                list4.add(bean12);
                bean9.setFunctionBeans(list4);
                list.add(bean9);
                // Titles are assigned directly, the first group is selected and the adapter
                // redraws.
                restoreTitleAdapter.titles = list;
                restoreTitleAdapter.selectedIndex = 0;
                restoreTitleAdapter.notifyDataSetChanged();
                titleView.setAdapter(panel.restoreTitleAdapter);
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) modeView.getLayoutParams();
                layoutParams.height = height;
                modeView.setLayoutParams(layoutParams);
                break;
            }
            // Age panel: the bottom adapter is filled from the cached age models, or
            // AgeModelLoader starts and onAgeModelsLoaded fills it later.
            case 56: {
                view = LayoutInflater.from(this).inflate(R.layout.function_age, null);
                AllPicEditPanel panel = (AllPicEditPanel) presenter;
                RecyclerView modeView = (RecyclerView) view.findViewById(R.id.recyclerView_mode);
                CenterLayoutManager manager = new CenterLayoutManager();
                modeView.setLayoutManager(manager);
                panel.bottomAdapter = new AIModelAdapter(panel.context, new ListenerHolder(panel), manager, modeView);
                modeView.setAdapter(panel.bottomAdapter);
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) modeView.getLayoutParams();
                // This list takes the full topOffset, without the statusOffset deduction other
                // panels make.
                layoutParams.height = (int) panel.topOffset;
                modeView.setLayoutParams(layoutParams);
                List<AIModel> models = this.ageModels;
                if (models != null && !models.isEmpty()) {
                    AIModelAdapter adapter = ((AllPicEditPanel) presenter).bottomAdapter;
                    adapter.items = this.ageModels;
                    adapter.notifyDataSetChanged();
                    break;
                }
                TaskExecutor.getInstance().execute(new AgeModelLoader((AllPicEditPanel) presenter));
                break;
            }
            // Update-picture panel: titles and items get separate adapters, both reporting through
            // the presenter; a cached list goes to setUpdatePictures, otherwise RepairListLoader
            // runs through BasePresenter.runAsync and onUpdatePicturesLoaded brings the result.
            case 48: {
                view = LayoutInflater.from(this).inflate(R.layout.function_update_picture, null);
                AllPicEditPanel panel = (AllPicEditPanel) presenter;
                int height = (int) (panel.topOffset - panel.statusOffset);
                RecyclerView titleView = (RecyclerView) view.findViewById(R.id.recyclerView_title);
                RecyclerView modeView = (RecyclerView) view.findViewById(R.id.recyclerView_mode);
                titleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                CenterLayoutManager manager = new CenterLayoutManager();
                modeView.setLayoutManager(manager);
                panel.updateAdapter = new UpdatePictureAdapter(panel.context, new PresenterCallbackC(panel), manager,
                        modeView);
                modeView.setAdapter(panel.updateAdapter);
                panel.pictureAdapter = new UpdatePictureTitleAdapter(panel.context, new PresenterCallbackE(panel));
                titleView.setAdapter(panel.pictureAdapter);
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) modeView.getLayoutParams();
                layoutParams.height = height;
                modeView.setLayoutParams(layoutParams);
                List<UpdatePictureBean> pictures = updatePictures;
                if (pictures != null && !pictures.isEmpty()) {
                    ((AllPicEditPanel) presenter).setUpdatePictures(updatePictures);
                    break;
                }
                BasePresenter.runAsync(new RepairListLoader((AllPicEditPanel) presenter));
                break;
            }
            // Colour functions 2, 36 and 42 share one layout whose list is sized to the full
            // topOffset.
            case 2:
            case 36:
            case 42: {
                view = LayoutInflater.from(this).inflate(R.layout.function_colour, null);
                AllPicEditPanel panel = (AllPicEditPanel) presenter;
                RecyclerView colorView = (RecyclerView) view.findViewById(R.id.colorRecyclerView);
                CenterLayoutManager manager = new CenterLayoutManager();
                colorView.setLayoutManager(manager);
                colorView.setAdapter(new ColorTypeAdapter(panel.context, panel.activity, manager, colorView, new PresenterCallbackD(panel)));
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) colorView.getLayoutParams();
                layoutParams.height = (int) panel.topOffset;
                colorView.setLayoutParams(layoutParams);
                AllPicEditPanel colorPanel = (AllPicEditPanel) presenter;
                // A Gson list stored under "AIMODEL_COLOR" supplies the colour model without a
                // load: its first element goes to the presenter's view through onColorModelLoaded,
                // and a parse failure passes null. Either way, AiModelLoadTask starts only if
                // colorModel is still null afterwards.
                String cached = (String) SharedPrefsHelper.getValue("", "AIMODEL_COLOR");
                if (!TextUtils.isEmpty(cached)) {
                    try {
                        List list = (List) new Gson()
                                .fromJson(cached, new AIModelListType().getType());
                        if (list != null && !list.isEmpty()) {
                            GameView baseView = colorPanel.view;
                            if (baseView != null) {
                                ((AiModelCallback) baseView).onColorModelLoaded((AIModel) list.get(0));
                            }
                        }
                    } catch (Exception exception) {
                        GameView baseView = colorPanel.view;
                        if (baseView != null) {
                            ((AiModelCallback) baseView).onColorModelLoaded(null);
                        }
                    }
                }
                if (colorPanel.activity.colorModel == null) {
                    TaskExecutor.getInstance().execute(new AiModelLoadTask(colorPanel));
                }
                break;
            }
            // Cartoon panel: gender tabs come from initTabs and items from AIModelAdapter2; cached
            // tabs and models are reused only when both are non-empty, otherwise
            // CollectionLoadTask gets fresh empty containers to fill.
            case 38: {
                view = LayoutInflater.from(this).inflate(R.layout.function_new_cartoon, null);
                AllPicEditPanel panel = (AllPicEditPanel) presenter;
                int height = (int) (panel.topOffset - panel.statusOffset);
                panel.initTabs((RecyclerView) view.findViewById(R.id.tablayout), new GenderTabListener(panel));
                RecyclerView itemView = (RecyclerView) view.findViewById(R.id.rey_item);
                CenterLayoutManager manager = new CenterLayoutManager();
                itemView.setLayoutManager(manager);
                panel.cartoonAdapter = new AIModelAdapter2(panel.context, manager, itemView, new ModelListenerBridge(panel));
                itemView.setAdapter(panel.cartoonAdapter);
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) itemView.getLayoutParams();
                layoutParams.height = height;
                itemView.setLayoutParams(layoutParams);
                List<AIModel> tabs = this.cartoonTabs;
                if (tabs != null && !tabs.isEmpty()) {
                    List<AIModel> models = this.cartoonModels;
                    if (models != null && !models.isEmpty()) {
                        ((AllPicEditPanel) presenter).setCartoonModels(this.cartoonTabs, this.cartoonModels);
                        break;
                    }
                }
                AllPicEditPanel loadPanel = (AllPicEditPanel) presenter;
                ArrayList tabList = new ArrayList<>();
                ArrayList modelList = new ArrayList<>();
                HashMap map = new HashMap<>();
                TaskExecutor.getInstance().execute(new CollectionLoadTask(loadPanel, tabList, modelList, map));
                break;
            }
            // Hair functions 28 and 35: three recyclers for tabs, types and colours, each with its
            // own centring manager and presenter-bound callback; the type and colour lists take
            // the panel height.
            case 28:
            case 35: {
                view = LayoutInflater.from(this).inflate(R.layout.function_hair, null);
                AllPicEditPanel panel = (AllPicEditPanel) presenter;
                int height = (int) (panel.topOffset - panel.statusOffset);
                panel.modelRecycler = (RecyclerView) view.findViewById(R.id.tablayout);
                panel.hairRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_type);
                panel.hairItemRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_color);
                CenterLayoutManager typeManager = new CenterLayoutManager();
                panel.hairRecycler.setLayoutManager(typeManager);
                panel.hairItemAdapter = new HairAdapter(panel.context, panel.activity, typeManager, panel.hairRecycler, new HairDialogCallback(panel));
                panel.hairRecycler.setAdapter(panel.hairItemAdapter);
                CenterLayoutManager colorManager = new CenterLayoutManager();
                panel.hairItemRecycler.setLayoutManager(colorManager);
                panel.hairAdapter = new ColorAdapter(panel.context, panel.activity, colorManager, panel.hairItemRecycler, new ModelListCallback(panel));
                panel.hairItemRecycler.setAdapter(panel.hairAdapter);
                CenterLayoutManager tabManager = new CenterLayoutManager();
                panel.modelRecycler.setLayoutManager(tabManager);
                panel.hairTypeAdapter = new HairTabAdapter(panel.context, tabManager, panel.modelRecycler, new ModelCallback(panel));
                panel.modelRecycler.setAdapter(panel.hairTypeAdapter);
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) panel.hairRecycler.getLayoutParams();
                layoutParams.height = height;
                panel.hairRecycler.setLayoutParams(layoutParams);
                ViewGroup.MarginLayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) panel.hairItemRecycler.getLayoutParams();
                layoutParams1.height = height;
                panel.hairItemRecycler.setLayoutParams(layoutParams1);
                // Cached hair data is reused only when both lists are non-empty; otherwise
                // ModelLoader runs and onHairLoaded delivers them.
                List<HairBean> beans = this.hairBeans;
                if (beans != null && !beans.isEmpty()) {
                    List<AIModel> models = this.hairModels;
                    if (models != null && !models.isEmpty()) {
                        ((AllPicEditPanel) presenter).setHairModels(this.hairModels, this.hairBeans);
                        break;
                    }
                }
                BasePresenter.runAsync(new ModelLoader((AllPicEditPanel) presenter));
                break;
            }
            // The matting panel starts in mode -1 only when the entry on screen is a matting entry
            // still in cut-out state (flag -1); any other state, or any other current type, starts
            // it in mode 0.
            case 13: {
                view = LayoutInflater.from(this).inflate(R.layout.function_matting, null);
                if (currentType == 13) {
                    Map map = new HashMap<>();
                    if (historyIndex > -1 && !history.isEmpty() && history.size() > historyIndex) {
                        map = (Map) history.get(historyIndex);
                    }
                    if (((Integer) map.get("flag")).intValue() == -1) {
                        ((AllPicEditPanel) presenter).initEditViews(view, -1);
                        break;
                    }
                    ((AllPicEditPanel) presenter).initEditViews(view, 0);
                    break;
                }
                ((AllPicEditPanel) presenter).initEditViews(view, 0);
                break;
            }
            // Avatar functions 6 and 33 need three cached lists; if any is empty, AIModelLoader
            // loads them again and onCartoonAvatarLoaded stores them.
            case 6:
            case 33: {
                view = LayoutInflater.from(this).inflate(R.layout.function_cartoon_avatar, null);
                AllPicEditPanel panel = (AllPicEditPanel) presenter;
                int height = (int) (panel.topOffset - panel.statusOffset);
                panel.initTabs((RecyclerView) view.findViewById(R.id.tablayout), new GenderOptionListener(panel));
                panel.contentRecycler = (RecyclerView) view.findViewById(R.id.rey_item);
                CenterLayoutManager manager = new CenterLayoutManager();
                panel.contentRecycler.setLayoutManager(manager);
                panel.sexAdapter = new CopyAIModelAdapter(panel.context, manager, panel.contentRecycler, new ItemOptionListener(panel));
                panel.contentRecycler.setAdapter(panel.sexAdapter);
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) panel.contentRecycler.getLayoutParams();
                layoutParams.height = height;
                panel.contentRecycler.setLayoutParams(layoutParams);
                List<CopyAIModel> tabs = this.avatarTabs;
                if (tabs != null && !tabs.isEmpty()) {
                    List<CopyAIModel> styles = this.avatarStyles;
                    if (styles != null && !styles.isEmpty()) {
                        List<CopyAIModel> models = avatarModels;
                        if (models != null && !models.isEmpty()) {
                            ((AllPicEditPanel) presenter).setSexModels(this.avatarTabs, this.avatarStyles, avatarModels);
                            break;
                        }
                    }
                }
                TaskExecutor.getInstance().execute(new AIModelLoader((AllPicEditPanel) presenter));
                break;
            }
            // Paper panel for ID photos (9) and beautify (-1): binds the presenter's menu, tool
            // row, four background tabs, adjust list, clothes list and seek bar, then routes the
            // three preset colour circles and the custom colour tab to onClick.
            case -1:
            case 9: {
                view = LayoutInflater.from(this).inflate(R.layout.function_paper, null);
                AllPicEditPanel panel = (AllPicEditPanel) presenter;
                int height = (int) (panel.topOffset - panel.statusOffset);
                View functionView = (ConstraintLayout) view.findViewById(R.id.ll_function);
                panel.extraLayout = (ConstraintLayout) view.findViewById(R.id.ll_menu);
                panel.toolLayout = (ConstraintLayout) view.findViewById(R.id.cli_colour);
                panel.pureColorTab = (RelativeLayout) view.findViewById(R.id.rl_blue);
                panel.recommendTab = (RelativeLayout) view.findViewById(R.id.rl_red);
                panel.gradientTab = (RelativeLayout) view.findViewById(R.id.rl_white);
                panel.veinTab = (RelativeLayout) view.findViewById(R.id.rl_color);
                panel.zoomRecycler = (RecyclerView) view.findViewById(R.id.rcv);
                panel.sizeRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_clothes);
                panel.brushSizeBar = (SeekBar) view.findViewById(R.id.sb);
                View redView = view.findViewById(R.id.v_red);
                View blueView = view.findViewById(R.id.v_blue);
                View whiteView = view.findViewById(R.id.v_white);
                redView.setBackground(ImageUtils.circleDrawable(-196352));
                blueView.setBackground(ImageUtils.circleDrawable(-16748100));
                whiteView.setBackground(ImageUtils.circleDrawable(-1));
                // The circle matching the presenter's selectedTab starts selected: 0 for v_red, 1
                // for v_blue, 2 for v_white; tab 3 is the custom colour and leaves all three
                // unselected.
                redView.setSelected(panel.selectedTab == 0);
                blueView.setSelected(panel.selectedTab == 1);
                whiteView.setSelected(panel.selectedTab == 2);
                redView.setOnClickListener(this);
                blueView.setOnClickListener(this);
                whiteView.setOnClickListener(this);
                panel.veinTab.setOnClickListener(this);
                // The normal ring has a 1 dp border, the selected ring a 2 dp border in the theme
                // colour.
                panel.normalTabBg = ImageUtils.ringDrawable(16777215, 1140850688, DeviceUtils.dp2px(1.0F));
                panel.selectedTabBg = ImageUtils.ringDrawable(16777215, panel.context.getResources().getColor(R.color.theme), DeviceUtils.dp2px(2.0F));
                // Scales from half size to full size around the view's own centre over
                // 200 ms. fillAfter keeps the full size once the
                // animation ends.
                panel.scaleAnimation = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                panel.scaleAnimation.setDuration(200L);
                panel.scaleAnimation.setRepeatCount(0);
                panel.scaleAnimation.setFillAfter(true);
                panel.refreshTabBackgrounds();
                panel.zoomRecycler.setHasFixedSize(true);
                CenterLayoutManager manager = new CenterLayoutManager();
                panel.zoomRecycler.setLayoutManager(manager);
                panel.adjustAdapter = new AdjustAdapter(panel.brushSizeBar, manager, panel.zoomRecycler);
                panel.zoomRecycler.setAdapter(panel.adjustAdapter);
                // The adjust list starts with AdjustItem's default items, and seek bar changes go
                // to RepairSeekBarListener.
                ArrayList items = AdjustItem.createDefaultItems();
                AdjustAdapter adjustAdapter = panel.adjustAdapter;
                adjustAdapter.items = items;
                adjustAdapter.notifyDataSetChanged();
                panel.brushSizeBar.setOnSeekBarChangeListener(new RepairSeekBarListener(panel));
                CenterLayoutManager clothesManager = new CenterLayoutManager();
                panel.sizeRecycler.setLayoutManager(clothesManager);
                panel.clothesAdapter = new ClothesAdapter(panel.context, new PresenterCallbackA(panel), clothesManager, panel.sizeRecycler);
                panel.sizeRecycler.setAdapter(panel.clothesAdapter);
                RecyclerView tabView = (RecyclerView) view.findViewById(R.id.tablayout);
                // The three tab titles are assigned to the tab adapter that initTabs created.
                String[] tabs = {"\u6362\u5e95\u8272", "\u7f8e\u5316", "\u6362\u88c5"};
                panel.initTabs(tabView, new AllPicModeListener(panel));
                TitleAdapter2 tabAdapter = panel.tabAdapter;
                tabAdapter.titles = tabs;
                tabAdapter.notifyDataSetChanged();
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) functionView.getLayoutParams();
                layoutParams.height = height;
                functionView.setLayoutParams(layoutParams);
                ViewGroup.MarginLayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) panel.zoomRecycler.getLayoutParams();
                // The function area takes the panel height, split 70% to the adjust list and 30%
                // to the seek bar: 333 px gives 233 and 99.
                double panelSize = height;
                layoutParams1.height = (int) (0.7 * panelSize);
                panel.zoomRecycler.setLayoutParams(layoutParams1);
                ViewGroup.MarginLayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) panel.brushSizeBar.getLayoutParams();
                layoutParams2.height = (int) (panelSize * 0.3);
                panel.brushSizeBar.setLayoutParams(layoutParams2);
                List<ClothesItemBean> clothes = clothesItems;
                // A cached clothes list is shown with nothing selected; otherwise ClothesLoader
                // runs and onClothesLoaded fills the adapter.
                if (clothes != null && !clothes.isEmpty()) {
                    ClothesAdapter clothesAdapter = ((AllPicEditPanel) presenter).clothesAdapter;
                    clothesAdapter.clothes = clothesItems;
                    clothesAdapter.selectedPosition = -1;
                    clothesAdapter.notifyDataSetChanged();
                } else {
                    BasePresenter.runAsync(new ClothesLoader((AllPicEditPanel) presenter));
                }
                break;
            }
            default:
                view = LayoutInflater.from(this).inflate(R.layout.function_default, null);
                break;
        }
        // The previous panel is removed first, so contentLayout holds one panel at a time.
        contentLayout.removeAllViews();
        contentLayout.addView(view, contentParams);
    }

    /**
     * Reads the user's balance, clamps negatives to 0 and shows it. diamondView is null-checked
     * because onStart calls this even when initViews ended early on an empty path.
     */
    public final void refreshDiamonds() {
        if ((diamondCount = UserHelper.getCurrentUser().getDiamonds()) < 0) {
            diamondCount = 0;
        }
        TextView view = diamondView;
        if (view != null) {
            com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder(), diamondCount, "", view);
        }
    }

    /**
     * Brings the controls and preview in line with history and historyIndex. With entries present,
     * reset and save are enabled, undo unless the index is -1 and redo unless it is the last:
     * three entries at index 2 leave redo grey, index -1 leaves undo grey with redo active. The
     * preview is chosen from the current entry's type, which also becomes currentType.
     */
    public final void refreshState() {
        ArrayList list = history;
        if (list != null && !list.isEmpty()) {
            switchLayout.setVisibility(View.VISIBLE);
            revokeImage.setImageResource(R.mipmap.all_revoke_black_icon);
            revokeText.setTextColor(Color.parseColor("#000000"));
            saveView.setBackgroundResource(R.drawable.bg_corner_theme_r25);
            revokeLayout.setEnabled(true);
            saveView.setEnabled(true);
            if (historyIndex == -1) {
                undoView.setImageResource(R.mipmap.revoke_grey_icon);
                undoView.setEnabled(false);
            } else {
                undoView.setImageResource(R.mipmap.revoke_white_icon);
                undoView.setEnabled(true);
            }
            if (historyIndex == list.size() - 1) {
                redoView.setImageResource(R.mipmap.unrevoke_grey_icon);
                redoView.setEnabled(false);
            } else {
                redoView.setImageResource(R.mipmap.unrevoke_white_icon);
                redoView.setEnabled(true);
            }
        } else {
            switchLayout.setVisibility(View.GONE);
            revokeImage.setImageResource(R.mipmap.all_revoke_grey_icon);
            revokeText.setTextColor(Color.parseColor("#979797"));
            saveView.setBackgroundResource(R.drawable.bg_corner_grey_r30);
            revokeLayout.setEnabled(false);
            saveView.setEnabled(false);
        }
        // At -1 the untouched picture shows in the zoom view and currentType returns to 0.
        if (historyIndex == -1) {
            zoomImageView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            beautifyLayout.setVisibility(View.GONE);
            imgBgLayout.setVisibility(View.GONE);
            contrastView.setVisibility(View.GONE);
            cartoonRecycler.setVisibility(View.GONE);
            currentType = 0;
        } else {
            zoomImageView.setVisibility(View.GONE);
            Map map = (Map) list.get(historyIndex);
            if (map != null && !map.isEmpty()) {
                int type = (Integer) map.get("type");
                String originalPath = (String) map.get("originalPath");
                Object result = map.get("resultPath");
                // previousType lets the beautify branch skip reloading from file when a beautify
                // entry was already on screen, keeping the bitmap gpuImageView holds.
                int previousType = currentType;
                currentType = type;
                if (type != -1) {
                    switch (type) {
                        // These functions produce one result file, handed together with its input
                        // to the compare view.
                        case 1:
                        case 2:
                        case 3:
                        case 6:
                        case 28:
                        case 33:
                        case 35:
                        case 36:
                        case 42:
                        case 48:
                        case 56:
                            scrollView.setVisibility(View.GONE);
                            beautifyLayout.setVisibility(View.GONE);
                            imgBgLayout.setVisibility(View.GONE);
                            contrastView.setVisibility(View.VISIBLE);
                            cartoonRecycler.setVisibility(View.GONE);
                            contrastView.setImages(originalPath, (String) result);
                            break;
                        // A cartoon entry lists several results; the grid selection resets to the
                        // first one.
                        case 38: {
                            scrollView.setVisibility(View.GONE);
                            beautifyLayout.setVisibility(View.GONE);
                            imgBgLayout.setVisibility(View.GONE);
                            contrastView.setVisibility(View.GONE);
                            cartoonRecycler.setVisibility(View.VISIBLE);
                            List results = (List) result;
                            RepairResultAdapter adapter = cartoonResultAdapter;
                            adapter.selectedPosition = 0;
                            adapter.details = results;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                        // Matting entries store stickers as SelectionState items, text being the
                        // file and checked marking the main picture. The sticker view is rebuilt
                        // from the list, and the last checked item's bitmap sizes the board.
                        case 13: {
                            scrollView.setVisibility(View.GONE);
                            beautifyLayout.setVisibility(View.GONE);
                            imgBgLayout.setVisibility(View.VISIBLE);
                            contrastView.setVisibility(View.GONE);
                            cartoonRecycler.setVisibility(View.GONE);
                            List stickers = (List) map.get("resultPath");
                            if (stickers != null && !stickers.isEmpty()) {
                                stickerView.clearStickers();
                                Bitmap bitmap = null;
                                for (SelectionState state : (List<SelectionState>) stickers) {
                                    addSticker(state.text, state.checked);
                                    if (state.checked) {
                                        bitmap = ImageUtils.decodeBitmap(state.text);
                                    }
                                }
                                if (bitmap != null) {
                                    // Fit the main picture into the board area, keeping its aspect ratio.
                                    ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) editBoard.getLayoutParams();
                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();
                                    imageRatio = (double) width / height;
                                    GuideLog.log("\u539f\u59cbbitmap\u5bbd\u9ad8 = "
                                            + width + "," + height);
                                    int maxWidth = boardWidth;
                                    int maxHeight = boardHeight;
                                    GuideLog.log("\u539f\u59cbboardWH = " + maxWidth + ","
                                            + maxHeight);
                                    // The picture is fitted by its tighter side: 3000 by 4000
                                    // against a 1060 by 1267 board compares 0.75 with about 0.837,
                                    // so height becomes 1267 and width 3000 * 1267 / 4000 = 950
                                    // after integer division.
                                    if ((double) width / height > (double) maxWidth / maxHeight) {
                                        layoutParams.width = maxWidth;
                                        layoutParams.height = height * maxWidth / width;
                                    } else {
                                        layoutParams.height = maxHeight;
                                        layoutParams.width = width * maxHeight / height;
                                    }
                                    editBoard.setLayoutParams(layoutParams);
                                    editBoard.measure(0, 0);
                                    GuideLog.log("layoutParams.WH = "
                                            + layoutParams.width + "," + layoutParams.height);
                                    // The board receives a copy scaled to the fitted size, so its
                                    // pixels match its layout size.
                                    Bitmap scaled = ImageUtils.scaleBitmapToSize(bitmap, layoutParams.width, layoutParams.height);
                                    GuideLog.log("\u4fee\u6539\u540e bWH = "
                                            + scaled.getWidth() + "," + scaled.getHeight());
                                    GuideLog.log("\u4fee\u6539\u540e boardWH = "
                                            + editBoard.getWidth() + "," + editBoard.getHeight());
                                    editBoard.setBitmap(scaled);
                                } else {
                                    // Without a checked sticker the board is emptied and redrawn.
                                    EditBoard board = editBoard;
                                    board.bitmap = null;
                                    board.invalidate();
                                }
                                boardLeft = editBoard.getLeft();
                                boardTop = editBoard.getTop();
                                editBoard.getRight();
                                editBoard.getBottom();
                                // The flag picks the background state: -1 shows the cut-out tools,
                                // 1 applies a solid colour from "back" when it is non-zero, 2 a
                                // gradient from an Integer "back", and 0 and 3 a bitmap
                                // background. The unboxing expects "flag" to be present.
                                int flag = (Integer) map.get("flag");
                                switch (flag) {
                                    case -1:
                                        mattingLayout.setVisibility(View.VISIBLE);
                                        backLayout.setVisibility(View.GONE);
                                        break;
                                    case 1: {
                                        mattingLayout.setVisibility(View.GONE);
                                        backLayout.setVisibility(View.VISIBLE);
                                        int back = (Integer) map.get("back");
                                        if (back != 0) {
                                            ((AllPicEditPanel) presenter).applyColorBackground(back, flag);
                                        }
                                        break;
                                    }
                                    case 2: {
                                        mattingLayout.setVisibility(View.GONE);
                                        backLayout.setVisibility(View.VISIBLE);
                                        Integer back = (Integer) map.get("back");
                                        if (back != null) {
                                            ((AllPicEditPanel) presenter).applyGradientBackground(flag, back);
                                        }
                                        break;
                                    }
                                    case 0:
                                    case 3: {
                                        mattingLayout.setVisibility(View.GONE);
                                        backLayout.setVisibility(View.VISIBLE);
                                        Bitmap back = (Bitmap) map.get("back");
                                        if (back != null) {
                                            ((AllPicEditPanel) presenter).applyBitmapBackground(flag, back);
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                            break;
                        }
                        // Restores ID-photo state from the entry: size, price and clothes
                        // selection go back to the field and the presenter so the next paid action
                        // is priced for this entry. The view sizing repeats showIdPhoto's rule.
                        case 9: {
                            scrollView.setVisibility(View.VISIBLE);
                            beautifyLayout.setVisibility(View.GONE);
                            imgBgLayout.setVisibility(View.GONE);
                            contrastView.setVisibility(View.GONE);
                            cartoonRecycler.setVisibility(View.GONE);
                            idPhotoSize = (IDPhotoSize) map.get("size");
                            AllPicEditPanel panel = (AllPicEditPanel) presenter;
                            int price = (Integer) map.get("diamonds");
                            String clothesId = (String) map.get("clothesId");
                            String clothesPath = (String) map.get("clothesPath");
                            panel.diamondCost = price;
                            panel.lastImagePath = clothesId;
                            panel.tempImagePath = clothesPath;
                            ViewGroup.LayoutParams layoutParams = idPhotoView.getLayoutParams();
                            float sizeWidth = AllPicEditPanel.getIdPhotoWidth(idPhotoSize.getIndex()) * 1.0F;
                            float ratio = sizeWidth / AllPicEditPanel.getIdPhotoHeight(idPhotoSize.getIndex());
                            layoutParams.width = (int) (layoutParams.height * ratio);
                            // Decoded from the result file, then widened with fitWidth when
                            // narrower than the view, otherwise shown as decoded.
                            Bitmap bitmap = ImageUtils.decodeBitmap((String) result);
                            int width = bitmap.getWidth();
                            int targetWidth = layoutParams.width;
                            if (width < targetWidth) {
                                Bitmap fitted = ImageUtils.fitWidth(bitmap, targetWidth);
                                idPhotoView.setImageBitmap(fitted);
                                PhotoWallView wall = photoWallView;
                                wall.aspectRatio = ratio;
                                wall.bitmap = fitted;
                                wall.scaledBitmap = null;
                                wall.requestLayout();
                                break;
                            }
                            idPhotoView.setImageBitmap(bitmap);
                            PhotoWallView wall = photoWallView;
                            wall.aspectRatio = ratio;
                            wall.bitmap = bitmap;
                            wall.scaledBitmap = null;
                            wall.requestLayout();
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    // Beautify entries show in the GPU image view; the file is decoded only when
                    // arriving from another type.
                    beautifyLayout.setVisibility(View.VISIBLE);
                    contrastView.setVisibility(View.GONE);
                    cartoonRecycler.setVisibility(View.GONE);
                    zoomImageView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    imgBgLayout.setVisibility(View.GONE);
                    if (previousType != -1) {
                        Bitmap bitmap = ImageUtils.decodeBitmap((String) result);
                        gpuImageView.setImage(bitmap);
                        beautifyBitmap = bitmap;
                    }
                }
            }
        }
    }

    /**
     * Switches the current matting entry between cut-out and background modes. Mode -1 shows the
     * cut-out tools and sets flag to -1; -2 only shows the background tools; any other mode
     * returns to the background tools when oldFlag is not -1 and, if the entry was in cut-out
     * state, sets flag back to oldFlag. With flag 1 and oldFlag 1, mode -1 gives flag -1 and mode
     * 0 then gives 1 again. Nothing happens unless currentType is 13.
     */
    public final void updateMattingMode(int mode) {
        if (currentType == 13) {
            Map map = (Map) history.get(historyIndex);
            if (mode != -2) {
                if (mode != -1) {
                    int oldFlag = (Integer) map.get("oldFlag");
                    if (oldFlag != -1) {
                        mattingLayout.setVisibility(View.GONE);
                        backLayout.setVisibility(View.VISIBLE);
                        if (((Integer) map.get("flag")).intValue() == -1) {
                            map.put("flag", oldFlag);
                            map.put("oldFlag", oldFlag);
                        }
                    }
                } else {
                    mattingLayout.setVisibility(View.VISIBLE);
                    backLayout.setVisibility(View.GONE);
                    map.put("flag", -1);
                }
            } else {
                mattingLayout.setVisibility(View.GONE);
                backLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inserts or moves a history entry and keeps historyIndex on it. contains and indexOf compare
     * HashMaps by content, so an equal map counts as present. With [A, B, C] at index 1, pushing C
     * (found at 2) reinserts it at 2 and moves the index to 2; pushing A (found at 0) gives [B, A,
     * C] with the index still 1, now on A. An absent map is inserted after the index.
     */
    public final void pushHistory(HashMap map) {
        ArrayList list = history;
        if (list.contains(map)) {
            int indexOf = list.indexOf(map);
            list.remove(map);
            int index = historyIndex;
            if (indexOf <= index) {
                list.add(index, map);
            } else {
                index++;
                historyIndex = index;
                list.add(index, map);
            }
        } else {
            list.add(++historyIndex, map);
        }
    }

    /**
     * Carries out a choice from the strategy screen. Panel 1 is shown first because it creates the
     * presenter's restoreTitleAdapter that the next lines select in. Group 1 opens the restore
     * screen with the function-1 input; otherwise functions 3, 4, 6, 7, 8 and 9 start a repair on
     * that input, 10 opens manual repair for request 19, and other ids only select the group.
     */
    public final void openStrategy() {
        if (this.parentId != -1 && this.functionId != -1) {
            titleAdapter.selectItem(0);
            showFunctionPanel(1);
            AllPicEditPanel panel = (AllPicEditPanel) presenter;
            int parentId = this.parentId;
            int functionId = this.functionId;
            TitleAdapter adapter = panel.restoreTitleAdapter;
            adapter.subSelection = functionId;
            for (int i = 0; i < adapter.titles.size(); i++) {
                if (parentId == adapter.titles.get(i).getId()) {
                    adapter.pendingSelection = i;
                    adapter.selectedIndex = i;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            if (parentId == 1) {
                Intent intent = new Intent(panel.activity, RepairRestoreActivity.class);
                // The restore screen gets the function-1 input plus both ids and the strategy
                // flags, so it can open on the same group and function.
                intent.putExtra("extra_current_path", panel.activity.getCurrentPath(1, true));
                intent.putExtra("extra_type", 1);
                intent.putExtra("IS_STRATEGY", true);
                intent.putExtra("IS_MAKE", true);
                intent.putExtra("SELECT_TITLE_ID", parentId);
                intent.putExtra("SELECT_FUNCTION_ID", functionId);
                panel.activity.startActivity(intent);
                return;
            }
            switch (functionId) {
                case 3:
                case 4:
                case 6:
                case 7:
                case 8:
                case 9:
                    panel.startRepairFlow(functionId, panel.activity.getCurrentPath(1, true));
                    return;
                case 10: {
                    Intent intent = new Intent(panel.activity, ManualRepairActivity.class);
                    intent.putExtra("savePath", panel.activity.getCurrentPath(1, true));
                    panel.activity.startActivityForResult(intent, 19);
                    return;
                }
                default:
                    return;
            }
        }
    }

    /**
     * Caches the update-picture list and posts it to the adapter on the UI thread.
     */
    @Override
    public final void onUpdatePicturesLoaded(ArrayList pictures) {
        updatePictures = pictures;
        runOnUiThread(new SetListRunnable(this, pictures));
    }

    /**
     * Handles returns from the screens this activity opens: 1000 is an album pick that leads to
     * cropping (1002); 1002 replaces the picture and clears all history; 1252 applies a strategy
     * choice; 4098 picks a picture for matting, which comes back through 4115 as an extra sticker;
     * 4097 sets a picture as background. Results other than OK, or without data, are ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList list = history;
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK && data != null) {
                    String picked = data.getStringExtra("single_path");
                    if (!TextUtils.isEmpty(picked)) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Both crop outputs share one timestamp, so the compressed file and its
                        // original are named as a pair.
                        String savePath = new File(FileUtils.getDir("repaired_befor"), currentTimeMillis + ".png").getAbsolutePath();
                        String saveOriginPath = new File(FileUtils.getDir("repaired_befor"), currentTimeMillis + "origin.png")
                                .getAbsolutePath();
                        Intent intent = new Intent(this, CropActivity.class);
                        intent.putExtra("path", picked);
                        intent.putExtra("savePath", savePath);
                        intent.putExtra("saveOriginPath", saveOriginPath);
                        intent.putExtra("need_square", false);
                        intent.putExtra("need_whole", true);
                        intent.putExtra("EXTRA_TYPE", 6);
                        intent.putExtra("extra_auto_crop", true);
                        intent.putExtra("IS_ORIGIN_AND_COMPRESS", true);
                        startActivityForResult(intent, 1002);
                    }
                }
                break;
            case 1002:
                if (resultCode == RESULT_OK && data != null) {
                    currentPath = data.getStringExtra("savePath");
                    originPath = data.getStringExtra("saveOriginPath");
                    // References to the old bitmaps are dropped before the new picture is decoded;
                    // then history, the index and the presenter's ID-photo state are cleared so
                    // nothing from the previous picture carries over.
                    releaseBitmaps(true);
                    Bitmap bitmap = originalBitmap = android.support.v4.media.TextAndBitmapHelpers.decodeScaledBitmap(currentPath, 3000, 4000);
                    zoomImageView.setImageBitmap(bitmap);
                    if (TextUtils.isEmpty(originPath)) {
                        originPath = currentPath;
                    }
                    historyIndex = -1;
                    list.clear();
                    AllPicEditPanel panel = (AllPicEditPanel) presenter;
                    panel.diamondCost = 0;
                    panel.lastImagePath = "";
                    panel.tempImagePath = "";
                    undoView.setImageResource(R.mipmap.revoke_grey_icon);
                    undoView.setEnabled(false);
                    redoView.setImageResource(R.mipmap.unrevoke_grey_icon);
                    redoView.setEnabled(false);
                    // With history empty and the index at -1, refreshState shows the new picture
                    // and disables reset and save.
                    refreshState();
                }
                break;
            case 1252:
                if (resultCode == RESULT_OK && data != null) {
                    parentId = data.getIntExtra("parentId", -1);
                    functionId = data.getIntExtra("functionId", -1);
                    // A priced ID photo on screen is charged before the strategy choice runs: the
                    // repair task gets action 4, the code showIdPhoto answers by calling
                    // openStrategy, with currentFunction and position 0. Otherwise openStrategy
                    // runs at once.
                    if (currentType == 9 && ((AllPicEditPanel) presenter).diamondCost > 0) {
                        if (!(Boolean) SharedPrefsHelper.getValue(Boolean.FALSE, "All_PIC_DIAMONDS_DIALOG")) {
                            new CheckConfirmDialog(this,
                                    android.support.v4.media.TextAndBitmapHelpers.appendWithSuffix(new StringBuilder("\u8be5\u6a21\u677f\u9700\u6d88\u8017"),
                                    ((AllPicEditPanel) presenter).diamondCost,
                                    "\u65f6\u5149\u5e01\uff0c\u751f\u6210\u7684\u56fe\u7247\u5c06\u81ea\u52a8\u4fdd\u5b58\u81f3\u5386\u53f2\u8bb0\u5f55"),
                                    android.support.v4.media.TextAndBitmapHelpers.appendWithSuffix(new StringBuilder(), ((AllPicEditPanel) presenter).diamondCost, ""),
                                    "All_PIC_DIAMONDS_DIALOG", new ConfirmCallback() {
                                @Override
                                public final void onConfirm() {
                                    AllPicActivity activity = AllPicActivity.this;
                                    if (activity.diamondCount >= ((AllPicEditPanel) activity.presenter).diamondCost) {
                                        String path = activity.getCurrentPath(9, true);
                                        AllPicEditPanel panel = (AllPicEditPanel) activity.presenter;
                                        panel.startRepairTask(panel.lastImagePath, false, activity.idPhotoSize.getIndex(), 4, activity.currentFunction, 0, path);
                                    } else {
                                        ToastHelper.show("\u65f6\u5149\u5e01\u4e0d\u8db3~");
                                        ((AllPicEditPanel) activity.presenter).openDiamondsPage("IDPHOTO");
                                    }
                                }

                                @Override
                                public final void onCancel() {}
                            }).show();
                        } else if (diamondCount >= ((AllPicEditPanel) presenter).diamondCost) {
                            String path = getCurrentPath(9, true);
                            AllPicEditPanel panel = (AllPicEditPanel) presenter;
                            panel.startRepairTask(panel.lastImagePath, false, idPhotoSize.getIndex(), 4, currentFunction, 0, path);
                        } else {
                            ToastHelper.show("\u65f6\u5149\u5e01\u4e0d\u8db3~");
                            ((AllPicEditPanel) presenter).openDiamondsPage("IDPHOTO");
                        }
                    } else {
                        openStrategy();
                    }
                }
                break;
            // The matted picture is added as a plain sticker and the background tools are shown.
            // It is appended unchecked to the current entry's sticker list, and the background
            // recorded under oldFlag is applied again. Expects historyIndex on a matting entry
            // holding "oldFlag".
            case 4115:
                if (resultCode == RESULT_OK && data != null) {
                    String path = data.getStringExtra("extra_current_path");
                    addSticker(path, false);
                    mattingLayout.setVisibility(View.GONE);
                    backLayout.setVisibility(View.VISIBLE);
                    ((AllPicEditPanel) presenter).picLayout.setVisibility(View.VISIBLE);
                    ((AllPicEditPanel) presenter).recommendRecycler.setVisibility(View.VISIBLE);
                    ((AllPicEditPanel) presenter).gradientRecycler.setVisibility(View.GONE);
                    ((AllPicEditPanel) presenter).colorRecycler.setVisibility(View.GONE);
                    ((AllPicEditPanel) presenter).veinRecycler.setVisibility(View.GONE);
                    ((AllPicEditPanel) presenter).editLayout.setVisibility(View.GONE);
                    Map map = (Map) list.get(historyIndex);
                    if (!map.isEmpty()) {
                        List stickers = (List) map.get("resultPath");
                        if (stickers == null) {
                            // A missing list is created so the first added picture has a place to
                            // go.
                            stickers = new ArrayList<>();
                        }
                        SelectionState state = new SelectionState();
                        state.checked = false;
                        state.text = path;
                        stickers.add(state);
                        map.put("resultPath", stickers);
                        int oldFlag = (Integer) map.get("oldFlag");
                        switch (oldFlag) {
                            case -1:
                                ((AllPicEditPanel) presenter).showBackgroundTab(oldFlag);
                                break;
                            case 1: {
                                ((AllPicEditPanel) presenter).showBackgroundTab(oldFlag);
                                mattingLayout.setVisibility(View.GONE);
                                backLayout.setVisibility(View.VISIBLE);
                                int back = (Integer) map.get("back");
                                if (back != 0) {
                                    ((AllPicEditPanel) presenter).applyColorBackground(back, oldFlag);
                                }
                                break;
                            }
                            case 2: {
                                ((AllPicEditPanel) presenter).showBackgroundTab(oldFlag);
                                mattingLayout.setVisibility(View.GONE);
                                backLayout.setVisibility(View.VISIBLE);
                                Integer back = (Integer) map.get("back");
                                if (back != null) {
                                    ((AllPicEditPanel) presenter).applyGradientBackground(oldFlag, back);
                                }
                                break;
                            }
                            case 0:
                            case 3: {
                                ((AllPicEditPanel) presenter).showBackgroundTab(oldFlag);
                                mattingLayout.setVisibility(View.GONE);
                                backLayout.setVisibility(View.VISIBLE);
                                Bitmap back = (Bitmap) map.get("back");
                                if (back != null) {
                                    ((AllPicEditPanel) presenter).applyBitmapBackground(oldFlag, back);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
                break;
            case 4097:
                if (resultCode == RESULT_OK && data != null) {
                    String picked = data.getStringExtra("single_path");
                    if (!TextUtils.isEmpty(picked)) {
                        // Decoded with a 3000 by 3000 bound. Outside matting it becomes the
                        // presenter's background picture for processRepairedImage(0); during
                        // matting it is applied directly with flag 0.
                        Bitmap bitmap = ImageUtils.decodeSampled(3000, 3000, picked);
                        if (currentType != 13) {
                            AllPicEditPanel panel = (AllPicEditPanel) presenter;
                            panel.backgroundBitmap = bitmap;
                            panel.processRepairedImage(0);
                        } else {
                            ((AllPicEditPanel) presenter).applyBitmapBackground(0, bitmap);
                        }
                    }
                }
                break;
            // The picked picture goes to the matting screen with the add flag; its result comes
            // back as request 4115.
            case 4098:
                if (resultCode == RESULT_OK && data != null) {
                    String picked = data.getStringExtra("single_path");
                    if (!TextUtils.isEmpty(picked)) {
                        Intent intent = new Intent(this, RepairMattingFActivity.class);
                        intent.putExtra("extra_current_path", picked);
                        intent.putExtra("extra_is_add_matting", true);
                        startActivityForResult(intent, 4115);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * One handler for every view bound to this listener. Reset, picture change, undo, redo and
     * save consult VipText and refuse with a toast while it reports work in progress; the colour
     * and size controls first check that an ID-photo input exists.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        ArrayList list = history;
        switch (id) {
            // Reset asks first; on confirm it fully frees the screen's bitmaps, empties history,
            // clears the presenter's ID-photo state, greys undo and redo, and lets refreshState
            // show the untouched picture.
            case R.id.cl_revoke:
                new DefaultConfirmDialog(this,
                        "\u8fd4\u56de\u539f\u56fe\u5c06\u6e05\u7a7a\u4e4b\u524d\u7684\u6240\u6709\u64cd\u4f5c\uff0c\u53ef\u5728\u5386\u53f2\u8bb0\u5f55\u4e2d\u67e5\u770b\u524d\u671f\u7ed3\u679c",
                        new ConfirmCallback() {
                    @Override
                    public final void onConfirm() {
                        // While VipText reports a running or uploading task, the reset is
                        // refused and only a toast is shown.
                        if (!VipText.autoRenewEnabled && !VipText.trialActive) {
                            int index = AllPicActivity.DEFAULT_INDEX;
                            AllPicActivity activity = AllPicActivity.this;
                            activity.releaseBitmaps(false);
                            activity.historyIndex = -1;
                            activity.history.clear();
                            AllPicEditPanel panel = (AllPicEditPanel) activity.presenter;
                            panel.diamondCost = 0;
                            panel.lastImagePath = "";
                            panel.tempImagePath = "";
                            activity.undoView.setImageResource(R.mipmap.revoke_grey_icon);
                            activity.undoView.setEnabled(false);
                            activity.redoView.setImageResource(R.mipmap.unrevoke_grey_icon);
                            activity.redoView.setEnabled(false);
                            activity.refreshState();
                            return;
                        }
                        ToastHelper.show("\u5f53\u524d\u6709\u4efb\u52a1\u6b63\u5728\u6267\u884c\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5~");
                    }

                    @Override
                    public final void onCancel() {}
                }).show();
                break;
            // Both the share control and the pay label open the diamonds page with order source
            // "PIC_HANDLE".
            case R.id.ctl_share:
            case R.id.tv_pay_diamonds: {
                Intent intent = new Intent(this, DiaMondsActivity.class);
                intent.putExtra("order_from", "PIC_HANDLE");
                startActivity(intent);
                break;
            }
            case R.id.ctl_top_left:
                finish();
                break;
            case R.id.ctl_top_right:
                // The menu dialog is built once and reused: item 0 shares, item 1 opens the
                // strategy screen for request 1252, item 2 opens a web page with a terms title,
                // and other items do nothing.
                if (menuDialog == null) {
                    menuDialog = new MenuDialog(this, this, true, new MenuDialog.MenuItemListener() {
                        @Override
                        public final void onItemSelected(int item) {
                            AllPicActivity activity = AllPicActivity.this;
                            if (item != 0) {
                                if (item != 1) {
                                    if (item == 2) {
                                        Intent intent = new Intent(AllPicActivity.webContextOf(activity),
                                                SimpleWebviewActivity.class);
                                        intent.putExtra("EXTRA_TITLE",
                                                "AI\u751f\u6210\u5f0f\u4eba\u5de5\u667a\u80fd\u670d\u52a1\u4f7f\u7528\u6761\u6b3e");
                                        intent.putExtra("EXTRA_URL", "http://terms.example/restore_ai_usage_terms.html");
                                        activity.startActivity(intent);
                                    }
                                } else {
                                    activity.startActivityForResult(new Intent(activity, StrategyNewActivity.class),
                                            1252);
                                }
                            } else {
                                activity.shareTo(view);
                            }
                        }
                    });
                }
                menuDialog.show();
                break;
            // Changing the picture also asks first; on confirm the album opens for a single
            // restore pick, which returns as request 1000.
            case R.id.img_update_pic:
                new DefaultConfirmDialog(this,
                        "\u66f4\u6362\u56fe\u7247\u5c06\u6e05\u7a7a\u4e4b\u524d\u7684\u6240\u6709\u64cd\u4f5c\uff0c\u53ef\u5728\u5386\u53f2\u8bb0\u5f55\u4e2d\u67e5\u770b\u524d\u671f\u7ed3\u679c",
                        new ConfirmCallback() {
                    @Override
                    public final void onConfirm() {
                        if (!VipText.autoRenewEnabled && !VipText.trialActive) {
                            AllPicActivity activity = AllPicActivity.this;
                            Intent intent = new Intent(activity, AlbumActivity.class);
                            intent.putExtra("selectCount", 0);
                            intent.putExtra("only_restore", true);
                            activity.startActivityForResult(intent, 1000);
                            return;
                        }
                        ToastHelper.show("\u5f53\u524d\u6709\u4efb\u52a1\u6b63\u5728\u6267\u884c\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5~");
                    }

                    @Override
                    public final void onCancel() {}
                }).show();
                break;
            // Undo steps back one entry. If the new entry's type differs from the selected tab's
            // type, tab and panel switch to it; reaching -1 switches nothing and shows the
            // original. The presenter's price and clothes are cleared before refreshState, which
            // restores them when the entry is an ID photo.
            case R.id.iv_revoke: {
                if (VipText.autoRenewEnabled) {
                    ToastHelper.show("\u5f53\u524d\u6709\u4efb\u52a1\u6b63\u5728\u6267\u884c\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5~");
                    return;
                }
                int index = historyIndex;
                if (index >= 0) {
                    int previous = index - 1;
                    historyIndex = previous;
                    if (previous >= 0) {
                        int type = (Integer) ((Map) list.get(previous)).get("type");
                        AllPicTitleAdapter adapter = titleAdapter;
                        // Comparing with the selected title's type rebuilds the panel only when
                        // the entry belongs to a different function.
                        if (adapter.items.get(adapter.selectedPosition).getType() != type) {
                            titleAdapter.selectByType(type);
                            showFunctionPanel(type);
                        }
                    }
                    AllPicEditPanel panel = (AllPicEditPanel) this.presenter;
                    panel.diamondCost = 0;
                    panel.lastImagePath = "";
                    panel.tempImagePath = "";
                    refreshState();
                }
                break;
            }
            // Redo steps forward when a later entry exists, switching tab and panel the same way
            // as undo.
            case R.id.iv_unrevoke:
                if (VipText.autoRenewEnabled) {
                    ToastHelper.show("\u5f53\u524d\u6709\u4efb\u52a1\u6b63\u5728\u6267\u884c\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5~");
                    return;
                }
                if (historyIndex < list.size() - 1) {
                    if (++historyIndex < list.size()) {
                        int type = (Integer) ((Map) list.get(historyIndex)).get("type");
                        AllPicTitleAdapter adapter = titleAdapter;
                        if (adapter.items.get(adapter.selectedPosition).getType() != type) {
                            titleAdapter.selectByType(type);
                            showFunctionPanel(type);
                        }
                    }
                    AllPicEditPanel panel = (AllPicEditPanel) this.presenter;
                    panel.diamondCost = 0;
                    panel.lastImagePath = "";
                    panel.tempImagePath = "";
                    refreshState();
                }
                break;
            // The custom colour needs an ID-photo input; without one only a toast is shown. The
            // path is read before the picker opens and used when a colour comes back.
            case R.id.rl_color: {
                String path = getCurrentPath(9, false);
                if (TextUtils.isEmpty(path)) {
                    ToastHelper.show("\u5f53\u524d\u65e0\u56fe\u7247\u53ef\u5236\u4f5c~");
                    return;
                }
                ColorPickerDialog.ColorPickerBuilder builder = new ColorPickerDialog.ColorPickerBuilder(this);
                // The picker starts at a fixed colour, with brightness but no alpha, shows recent
                // colours and a colour indicator, and gets colour type 1.
                builder.initialColor = -65536;
                builder.alphaEnabled = false;
                builder.brightnessEnabled = true;
                builder.okText = "\u786e\u5b9a";
                builder.cancelText = "\u53d6\u6d88";
                builder.showColorIndicator = true;
                builder.showHexText = false;
                builder.showHistory = true;
                builder.colorType = 1;
                new ColorPickerDialog(builder).show(view, new ColorPickerDialog.ColorPickCallback() {
                    @Override
                    public final void onColorPicked(int color, String hex) {
                        int index = AllPicActivity.DEFAULT_INDEX;
                        AllPicActivity activity = AllPicActivity.this;
                        AllPicEditPanel panel = (AllPicEditPanel) activity.presenter;
                        // A picked colour becomes tab 3, and the three preset tabs stop any
                        // running scale animation.
                        panel.hexColor = hex;
                        panel.selectedColor = color;
                        panel.selectedTab = 3;
                        panel.refreshTabBackgrounds();
                        ((AllPicEditPanel) activity.presenter).pureColorTab.clearAnimation();
                        ((AllPicEditPanel) activity.presenter).recommendTab.clearAnimation();
                        ((AllPicEditPanel) activity.presenter).gradientTab.clearAnimation();
                        // With no size yet the size dialog opens; with one, a free photo starts
                        // the ID-photo task and a priced one reruns the repair task with the
                        // stored clothes and action 0.
                        IDPhotoSize size = activity.idPhotoSize;
                        if (size == null) {
                            activity.showIdPhotoSizeDialog();
                        } else {
                            AllPicEditPanel sizePanel = (AllPicEditPanel) activity.presenter;
                            if (sizePanel.diamondCost == 0) {
                                sizePanel.startIdPhotoTask(size.getIndex(), path);
                            } else {
                                sizePanel.startRepairTask(sizePanel.lastImagePath, true, size.getIndex(), 0, 0, 0, path);
                            }
                        }
                    }
                });
                break;
            }
            // Saves what the current entry shows, chosen by currentType: 48, 6 and 33 through
            // needAiPic into a new JPEG in the pictures folder; 9 after payment or through
            // SavePhotoTask; 13 the main or composed picture; 38 the selected result; 0 the
            // working file; 1, 2, 36 and 42 through ExportImageTask behind a progress dialog; any
            // other type its result file.
            case R.id.tv_save: {
                if (VipText.autoRenewEnabled) {
                    ToastHelper.show("\u5f53\u524d\u6709\u4efb\u52a1\u6b63\u5728\u6267\u884c\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5~");
                    return;
                }
                int type = currentType;
                if (type != 48 && type != 6 && type != 33) {
                    if (type == 9) {
                        // A custom colour (tab 3) is stored in the database before saving.
                        if (((AllPicEditPanel) this.presenter).selectedTab == 3) {
                            RetouchDao.getInstance().insertSelectColor(((AllPicEditPanel) this.presenter).selectedColor);
                        }
                        // A priced ID photo is charged before saving, with action 1, the code
                        // showIdPhoto answers by saving; confirmation and balance rules match
                        // switchFunction.
                        if (((AllPicEditPanel) this.presenter).diamondCost > 0) {
                            if (!(Boolean) SharedPrefsHelper.getValue(Boolean.FALSE, "All_PIC_DIAMONDS_DIALOG")) {
                                new CheckConfirmDialog(this,
                                        android.support.v4.media.TextAndBitmapHelpers.appendWithSuffix(new StringBuilder("\u8be5\u6a21\u677f\u9700\u6d88\u8017"),
                                        ((AllPicEditPanel) this.presenter).diamondCost,
                                        "\u65f6\u5149\u5e01\uff0c\u751f\u6210\u7684\u56fe\u7247\u5c06\u81ea\u52a8\u4fdd\u5b58\u81f3\u5386\u53f2\u8bb0\u5f55"),
                                        android.support.v4.media.TextAndBitmapHelpers.appendWithSuffix(new StringBuilder(), ((AllPicEditPanel) this.presenter).diamondCost, ""),
                                        "All_PIC_DIAMONDS_DIALOG", new ConfirmCallback() {
                                    @Override
                                    public final void onConfirm() {
                                        AllPicActivity activity = AllPicActivity.this;
                                        if (activity.diamondCount >= ((AllPicEditPanel) activity.presenter).diamondCost) {
                                            String path = activity.getCurrentPath(9, true);
                                            AllPicEditPanel panel = (AllPicEditPanel) activity.presenter;
                                            panel.startRepairTask(panel.lastImagePath, false, activity.idPhotoSize.getIndex(), 1, 0, 0, path);
                                        } else {
                                            ToastHelper.show("\u65f6\u5149\u5e01\u4e0d\u8db3~");
                                            ((AllPicEditPanel) activity.presenter).openDiamondsPage("IDPHOTO");
                                        }
                                    }

                                    @Override
                                    public final void onCancel() {}
                                }).show();
                                break;
                            }
                            if (diamondCount >= ((AllPicEditPanel) this.presenter).diamondCost) {
                                String path = getCurrentPath(9, true);
                                AllPicEditPanel panel = (AllPicEditPanel) this.presenter;
                                panel.startRepairTask(panel.lastImagePath, false, idPhotoSize.getIndex(), 1, 0, 0, path);
                                break;
                            }
                            ToastHelper.show("\u65f6\u5149\u5e01\u4e0d\u8db3~");
                            ((AllPicEditPanel) this.presenter).openDiamondsPage("IDPHOTO");
                            break;
                        }
                        // A free ID photo is recorded again without a new history entry and saved
                        // in the background while the loading indicator shows.
                        successEvent(9);
                        Bitmap bitmap = ImageUtils.decodeBitmap((String) ((Map) list.get(historyIndex)).get("resultPath"));
                        saveIdPhoto(bitmap, true, false);
                        activityHelper.showLoading();
                        TaskExecutor.getInstance().execute(new SavePhotoTask(this, bitmap));
                        break;
                    }
                    // Same picture choice as getCurrentPath for matting; an empty path means no
                    // picture is left, so only a toast is shown.
                    if (type == 13) {
                        String path = "";
                        Map map = (Map) list.get(historyIndex);
                        if (((Integer) map.get("flag")).intValue() == -1) {
                            List stickers = (List) map.get("resultPath");
                            if (stickers != null) {
                                for (Object item : stickers) {
                                    SelectionState state = (SelectionState) item;
                                    if (state.checked) {
                                        path = state.text;
                                        break;
                                    }
                                }
                            }
                        } else {
                            path = ((AllPicEditPanel) this.presenter).composeSignBitmap(stickerView.getBank());
                        }
                        if (TextUtils.isEmpty(path)) {
                            ToastHelper.show("\u5f53\u524d\u65e0\u56fe\u7247\u53ef\u4fdd\u5b58");
                            break;
                        }
                        saveToAlubm(path);
                        break;
                    }
                    if (type == 38) {
                        List results = (List) ((Map) list.get(historyIndex)).get("resultPath");
                        if (results != null && !results.isEmpty()) {
                            saveToAlubm(((RepairedPIC.PicDetail) results.get(cartoonResultAdapter.selectedPosition)).getPath());
                        }
                        break;
                    }
                    if (type == 0) {
                        saveToAlubm(currentPath);
                        break;
                    }
                    if (type != 1 && type != 2 && type != 36 && type != 42) {
                        saveToAlubm((String) ((Map) list.get(historyIndex)).get("resultPath"));
                        break;
                    }
                    String resultPath = (String) ((Map) list.get(historyIndex)).get("resultPath");
                    // The save progress dialog is created on first use and reused afterwards.
                    if (loadingHelper == null) {
                        loadingHelper = new ProgressDialog2(this, getString(R.string.progress_hint_save), false, false);
                    }
                    loadingHelper.setMessage("\u6b63\u5728\u4fdd\u5b58....\u8bf7\u7a0d\u540e ~");
                    loadingHelper.showDialog();
                    TaskExecutor.getInstance().execute(new ExportImageTask(this, resultPath));
                    break;
                }
                needAiPic((String) ((Map) list.get(historyIndex)).get("resultPath"),
                        new File(FileUtils.getPictureDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"))
                        .getAbsolutePath(), true);
                break;
            }
            // The size label opens a fresh size dialog after the same input check; the chosen size
            // is stored, then the free or priced task starts as with the colour picker.
            case R.id.tv_size_value: {
                String path = getCurrentPath(9, false);
                if (TextUtils.isEmpty(path)) {
                    ToastHelper.show("\u5f53\u524d\u65e0\u56fe\u7247\u53ef\u5236\u4f5c~");
                    return;
                }
                SelectSizeDialog dialog = new SelectSizeDialog(this);
                dialog.listener = new SelectSizeDialog.SizeSelectListener() {
                    @Override
                    public final void onSizeSelected(IDPhotoSize size) {
                        AllPicActivity activity = AllPicActivity.this;
                        activity.idPhotoSize = size;
                        AllPicEditPanel panel = (AllPicEditPanel) activity.presenter;
                        if (panel.diamondCost == 0) {
                            panel.startIdPhotoTask(size.getIndex(), path);
                        } else {
                            panel.startRepairTask(panel.lastImagePath, true, size.getIndex(), 0, 0, 0, path);
                        }
                    }
                };
                dialog.show();
                break;
            }
            // Blue circle: selects tab 1, plays the scale animation on its tab after stopping the
            // others, then follows the same size, free and priced rules as the custom colour.
            case R.id.v_blue: {
                String path = getCurrentPath(9, false);
                if (TextUtils.isEmpty(path)) {
                    ToastHelper.show("\u5f53\u524d\u65e0\u56fe\u7247\u53ef\u5236\u4f5c~");
                    return;
                }
                AllPicEditPanel panel = (AllPicEditPanel) this.presenter;
                panel.selectedTab = 1;
                panel.refreshTabBackgrounds();
                ((AllPicEditPanel) this.presenter).recommendTab.clearAnimation();
                ((AllPicEditPanel) this.presenter).gradientTab.clearAnimation();
                AllPicEditPanel animPanel = (AllPicEditPanel) this.presenter;
                animPanel.pureColorTab.startAnimation(animPanel.scaleAnimation);
                IDPhotoSize size = idPhotoSize;
                if (size == null) {
                    showIdPhotoSizeDialog();
                    break;
                }
                AllPicEditPanel sizePanel = (AllPicEditPanel) this.presenter;
                if (sizePanel.diamondCost == 0) {
                    sizePanel.startIdPhotoTask(size.getIndex(), path);
                    break;
                }
                sizePanel.startRepairTask(sizePanel.lastImagePath, true, size.getIndex(), 0, 0, 0, path);
                break;
            }
            // Red circle: the same flow with tab 0 and the recommend tab animated.
            case R.id.v_red: {
                String path = getCurrentPath(9, false);
                if (TextUtils.isEmpty(path)) {
                    ToastHelper.show("\u5f53\u524d\u65e0\u56fe\u7247\u53ef\u5236\u4f5c~");
                    return;
                }
                AllPicEditPanel panel = (AllPicEditPanel) this.presenter;
                panel.selectedTab = 0;
                panel.refreshTabBackgrounds();
                ((AllPicEditPanel) this.presenter).pureColorTab.clearAnimation();
                ((AllPicEditPanel) this.presenter).gradientTab.clearAnimation();
                AllPicEditPanel animPanel = (AllPicEditPanel) this.presenter;
                animPanel.recommendTab.startAnimation(animPanel.scaleAnimation);
                IDPhotoSize size = idPhotoSize;
                if (size == null) {
                    showIdPhotoSizeDialog();
                    break;
                }
                AllPicEditPanel sizePanel = (AllPicEditPanel) this.presenter;
                if (sizePanel.diamondCost == 0) {
                    sizePanel.startIdPhotoTask(size.getIndex(), path);
                    break;
                }
                sizePanel.startRepairTask(sizePanel.lastImagePath, true, size.getIndex(), 0, 0, 0, path);
                break;
            }
            // White circle: the same flow with tab 2 and the gradient tab animated.
            case R.id.v_white: {
                String path = getCurrentPath(9, false);
                if (TextUtils.isEmpty(path)) {
                    ToastHelper.show("\u5f53\u524d\u65e0\u56fe\u7247\u53ef\u5236\u4f5c~");
                    return;
                }
                AllPicEditPanel panel = (AllPicEditPanel) this.presenter;
                panel.selectedTab = 2;
                panel.refreshTabBackgrounds();
                ((AllPicEditPanel) this.presenter).pureColorTab.clearAnimation();
                ((AllPicEditPanel) this.presenter).recommendTab.clearAnimation();
                AllPicEditPanel animPanel = (AllPicEditPanel) this.presenter;
                animPanel.gradientTab.startAnimation(animPanel.scaleAnimation);
                IDPhotoSize size = idPhotoSize;
                if (size == null) {
                    showIdPhotoSizeDialog();
                    break;
                }
                AllPicEditPanel sizePanel = (AllPicEditPanel) this.presenter;
                if (sizePanel.diamondCost == 0) {
                    sizePanel.startIdPhotoTask(size.getIndex(), path);
                    break;
                }
                sizePanel.startRepairTask(sizePanel.lastImagePath, true, size.getIndex(), 0, 0, 0, path);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only references are dropped here; the bitmaps are not recycled.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        releaseBitmaps(true);
    }

    /**
     * The balance is read again each time the screen becomes visible, such as after returning from
     * the diamonds page.
     */
    @Override
    public final void onStart() {
        super.onStart();
        refreshDiamonds();
    }

    /**
     * Caches the age models and fills the bottom adapter of the latest age panel on the UI thread.
     */
    @Override
    public final void onAgeModelsLoaded(List<AIModel> models) {
        ageModels = models;
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                int index = AllPicActivity.DEFAULT_INDEX;
                AIModelAdapter adapter = ((AllPicEditPanel) AllPicActivity.this.presenter).bottomAdapter;
                adapter.items = models;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Caches all three avatar lists, which the panel reuses only when all are non-empty, then
     * posts the update.
     */
    @Override
    public final void onCartoonAvatarLoaded(ArrayList tabs, ArrayList styles, ArrayList models) {
        this.avatarTabs = tabs;
        this.avatarStyles = styles;
        avatarModels = models;
        runOnUiThread(new ApplyResultsRunnable(this, models));
    }

    /**
     * Caches cartoon tabs and models and posts both to the panel on the UI thread.
     */
    @Override
    public final void onCartoonLoaded(List tabs, List models) {
        this.cartoonTabs = tabs;
        this.cartoonModels = models;
        runOnUiThread(new SetPairListRunnable(this, tabs, models));
    }

    /**
     * Five static accessors that all return the same mContext, for callers that hold the activity
     * but not its context field.
     */
    public static Context contextOf(AllPicActivity activity) {
        return activity.mContext;
    }

    public static Context ownerContextOf(AllPicActivity activity) {
        return activity.mContext;
    }

    public static Context webContextOf(AllPicActivity activity) {
        return activity.mContext;
    }

    public static Context hostContextOf(AllPicActivity activity) {
        return activity.mContext;
    }

    public static Context parentContextOf(AllPicActivity activity) {
        return activity.mContext;
    }

    /**
     * Only stores the model; the colour panel checks it before starting another load.
     */
    @Override
    public final void onColorModelLoaded(AIModel model) {
        this.colorModel = model;
    }

    /**
     * Every presenter cast in this class depends on this returning an AllPicEditPanel.
     */
    @Override
    public final BasePresenter createPresenter() {
        return new AllPicEditPanel();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_all_pic;
    }

    /**
     * The refresh is posted with runOnUiThread so it runs on the main thread whichever thread
     * reports the change.
     */
    @Override
    public final void onDiamondsChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                AllPicActivity.this.refreshDiamonds();
            }
        });
    }

    /**
     * Glide target for the QR image. It holds the activity weakly, so a pending request does not
     * keep a finished activity in memory, and a delivery after the activity is gone is dropped.
     */
    public static final class QrTarget extends SimpleTarget {
        public final WeakReference<AllPicActivity> activityRef;

        public QrTarget(AllPicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void onResourceReady(Object resource, Transition transition) {
            Bitmap bitmap = (Bitmap) resource;
            AllPicActivity activity = activityRef.get();
            if (activity != null) {
                activity.qrBitmap = bitmap;
            }
        }
    }
}
