/*
 * Drives a photo hair-editing screen with three tabs: preset hairstyles, hair colour models and AI
 * hairstyles, each shown in its own grid inside a bottom sheet. A tap on a grid item reaches one
 * of the static change methods. Each checks phone binding first, then either reuses a result image
 * from the "repaired" cache directory or shows a dialog and submits a background task to
 * TaskExecutor. A shown result is stored in repairedPic and drawn by showRepairedPreview as a
 * before/after view. selectedPosition, repairedPic and contrastBeans are shared by the adapters,
 * the click handler and the contrast bar, and contrastBeans is exchanged with HairContrastActivity
 * through onActivityResult.
 */
package com.obvetro.retouch.activity.repair;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.repair.hair.HairContrastActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.AiHairBean;
import com.obvetro.retouch.model.DialogHintBean;
import com.obvetro.retouch.model.HairBean;
import com.obvetro.retouch.model.HairContrastBean;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.IVPicConstract;
import com.obvetro.retouch.ui.RLRoundCorner;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.dialog.ProgressDialog;
import app.dialog.ProgressDialog2;
import app.dialog.RotateHandler;
import app.dialog.SimpleCallback;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.PermissionUtils;
import app.user.UserHelper;
import app.util.DeviceUtils;
import app.util.DownloadManager;
import app.util.FileUtils;
import app.util.ImageUtils2;
import app.util.StringUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick dispatches on view id.
 */
public class RepairHair2Activity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Thumbnail width in pixels for 80 dp; grid images are loaded at this width and 4/3 of it in
     * height, so at a density of 3 that is 240 by 320 pixels.
     */
    public final int thumbSize = DeviceUtils.dpToPx(80.0F);
    public TextView diamondsView;
    public TextView countView;
    public TextView checkView;
    public ImageView imageView;
    public FrameLayout frameLayout;
    public String imagePath;
    public Bitmap originalBitmap;
    public HairAdapter hairAdapter;
    public RecyclerView typeRecyclerView;
    /**
     * One entry per preset-hairstyle tab; showHairList and onActivityResult index it by tab
     * position.
     */
    public final ArrayList<HairBean> hairBeans = new ArrayList<>();
    public BottomSheetBehavior bottomSheet;
    public LinearLayout hairTab;
    public LinearLayout colorTab;
    public LinearLayout aiHairTab;
    public TabLayout tabLayout;
    public TabLayout aiTabLayout;
    public IVPicConstract repairView;
    public RepairedPIC repairedPic;
    public RepairHair2Handler handler;
    public List<AIModel> models;
    /**
     * Index of the selected grid item, or -1 for none; the preset and AI adapters share it, and
     * selectTab and the show-list methods reset it.
     */
    public int selectedPosition = -1;
    public ColorAdapter colorAdapter;
    /**
     * Mirrors the user's diamond balance, clamped to zero or more by refreshDiamonds.
     */
    public int diamonds = 0;
    /**
     * Bounds for the before/after bitmaps; on a 1080-pixel-wide display this gives 980 wide and
     * 1080 * 100 / 75 = 1440 high.
     */
    public final int imageWidth = DeviceUtils.getDisplayWidth() - 100;
    public final int imageHeight = DeviceUtils.getDisplayWidth() * 100 / 75;
    public ProgressDialog progressDialog;
    public RecyclerView colorRecyclerView;

    public ConstraintLayout noContrastLayout;
    public ConstraintLayout contrastLayout;

    public List<AiHairBean> aiHairBeans = new ArrayList<>();
    public AiHairAdapter aiHairAdapter;
    public RecyclerView aiHairRecyclerView;

    /**
     * Items chosen for comparison; tv_count refuses additions once it holds 9, and
     * onActivityResult replaces it with the list HairContrastActivity returns.
     */
    public List<HairContrastBean> contrastBeans = new ArrayList<>();

    public ConstraintLayout contentLayout;
    public ProgressDialog2 waitingDialog;
    public String pendingPath;

    public RepairHair2Activity() {
        new ArrayList<>();
    }

    /**
     * Builds the cache file name from the image name (the text from the last "/" up to the last
     * "." of imagePath, slash included) together with hairType and ".jpg". For
     * "/sdcard/a/photo.png" the name starts with "/photo". The path must contain a "/" and a later
     * ".", or substring throws before the try block. Returns true only when the file exists and
     * every step up to showRepairedPreview finished; any exception inside leaves false.
     */
    public static boolean showCachedHairStyle(RepairHair2Activity activity, String hairType, String title) {
        String path = activity.imagePath;
        File file = new File(FileUtils.getCacheDir("repaired"),
                android.support.v4.media.SchulteAndTileLevels.appendBoth(new StringBuilder()
                        .append(path.substring(path.lastIndexOf("/"), activity.imagePath.lastIndexOf("."))),
                        hairType, ".jpg"));
        boolean exists = file.exists();
        boolean loaded = false;
        if (exists) {
            try {
                RepairedPIC pic = new RepairedPIC();
                JSONObject object = new JSONObject();
                object.put("hair_type", hairType);
                pic.setParms(object.toString());
                pic.setCreateTime(System.currentTimeMillis());
                // The record passes through STATE_MAKING and is marked STATE_SUCCESS once the file
                // has been loaded.
                pic.setState(RepairedPIC.STATE_MAKING);
                pic.setOriginal_path(activity.imagePath);
                pic.setType(28);
                pic.setTitle(title);
                // The cached image is scaled to fit the display; if it cannot be decoded the width
                // and height stay unset, but the path is still stored.
                Bitmap bitmap = ImageUtils2.loadScaledBitmap(DeviceUtils.getDisplayWidth(),
                        DeviceUtils.getDisplayHeight(),
                        file.getAbsolutePath());
                pic.setState(RepairedPIC.STATE_SUCCESS);
                if (bitmap != null) {
                    pic.setBitmap_width(bitmap.getWidth());
                    pic.setBitmap_height(bitmap.getHeight());
                }
                pic.setPath(file.getAbsolutePath());
                activity.imageView.setImageBitmap(bitmap);
                // repairedPic must be set before showRepairedPreview, which reads its path.
                activity.repairedPic = pic;
                activity.showRepairedPreview();
                loaded = true;
            } catch (Exception e) {
                // 读取缓存失败时返回 false
            }
        }
        return loaded;
    }

    /**
     * Preset-hairstyle change: the bind check comes first and stops the whole action when binding
     * is required. A cached result for this image and hairType is shown at once and the method
     * returns. Otherwise, including when reading the cache throws, the waiting dialog is shown and
     * a RepairHairTask is submitted.
     */
    public static void changeHairStyle(RepairHair2Activity activity, String hairType, String title) {
        if (FeatureUtils.shouldRequireBind()) {
            activity.bindPhone(activity);
        } else {
            String path = activity.imagePath;
            File file = new File(FileUtils.getCacheDir("repaired"),
                    android.support.v4.media.SchulteAndTileLevels.appendBoth(new StringBuilder()
                            .append(path.substring(path.lastIndexOf("/"), activity.imagePath.lastIndexOf("."))),
                            hairType, ".jpg"));
            if (file.exists()) {
                try {
                    RepairedPIC pic = new RepairedPIC();
                    JSONObject object = new JSONObject();
                    object.put("hair_type", hairType);
                    pic.setParms(object.toString());
                    pic.setCreateTime(System.currentTimeMillis());
                    pic.setState(RepairedPIC.STATE_MAKING);
                    pic.setOriginal_path(activity.imagePath);
                    pic.setType(28);
                    pic.setTitle(title);
                    Bitmap bitmap = ImageUtils2.loadScaledBitmap(DeviceUtils.getDisplayWidth(),
                            DeviceUtils.getDisplayHeight(),
                            file.getAbsolutePath());
                    pic.setState(RepairedPIC.STATE_SUCCESS);
                    if (bitmap != null) {
                        pic.setBitmap_width(bitmap.getWidth());
                        pic.setBitmap_height(bitmap.getHeight());
                    }
                    pic.setPath(file.getAbsolutePath());
                    activity.imageView.setImageBitmap(bitmap);
                    activity.repairedPic = pic;
                    activity.showRepairedPreview();
                    return;
                } catch (Exception e) {
                    // 读取缓存失败时重新生成
                }
            }
            // Server-provided hint texts replace the dialog's items only when the list exists and
            // is non-empty; otherwise the dialog keeps whatever items it already had.
            DialogHintBean hintBean = AppState.dialogHint;
            if (hintBean != null && !hintBean.getHair().isEmpty()) {
                activity.waitingDialog.items = AppState.dialogHint.getHair();
            }
            ProgressDialog2 dialog = activity.waitingDialog;
            dialog.showDialog();
            // Resets the dialog's progress to 0 so a second run does not start from the previous
            // value.
            dialog.progress = 0;
            List<String> hints = dialog.items;
            // The rotating-hint handler is created once, on the main looper, and reused. Message
            // 11 is posted after 3000 ms only when there are hints to show; onDestroy removes any
            // message still pending.
            if (hints != null && !hints.isEmpty()) {
                if (dialog.listener == null) {
                    dialog.listener = new RotateHandler(dialog, Looper.getMainLooper());
                }
                dialog.listener.sendEmptyMessageDelayed(11, 3000L);
            }
            activity.waitingDialog.showDialog();
            TaskExecutor.getInstance().submit(new RepairHairTask(activity, hairType, title));
        }
    }

    /**
     * Colour changes have no cache lookup: after the bind check, every call shows progressDialog
     * and submits a HairRepairTask for the chosen model.
     */
    public static void changeHairColor(RepairHair2Activity activity, AIModel model) {
        if (FeatureUtils.shouldRequireBind()) {
            activity.bindPhone(activity);
        } else {
            activity.progressDialog.show();
            TaskExecutor.getInstance().submit(new HairRepairTask(activity, model));
        }
    }

    /**
     * AI-hairstyle change. The cache name is the plain concatenation of the image name, the item's
     * show info and "52.jpg", so "/sdcard/a/photo.png" with show info "Bob" gives
     * "/photoBob52.jpg" in the "repaired" directory. A hit rebuilds a record of type 52 with the
     * prompt, model id and fixed generation flags, then shows it. A miss, or an exception while
     * reading, falls through to progressDialog and a HairRepairTask2.
     */
    public static void changeAiHairStyle(RepairHair2Activity activity, AiHairBean.HairItemBean bean) {
        if (FeatureUtils.shouldRequireBind()) {
            activity.bindPhone(activity);
        } else {
            String path = activity.imagePath;
            File file = new File(FileUtils.getCacheDir("repaired"),
                    path.substring(path.lastIndexOf("/"), activity.imagePath.lastIndexOf(".")) + bean.getShowInfo()
                            + "52.jpg");
            if (file.exists()) {
                try {
                    RepairedPIC pic = new RepairedPIC();
                    pic.setCreateTime(System.currentTimeMillis());
                    pic.setUpdateTime(System.currentTimeMillis());
                    pic.setPaintingsStatus("STARTED");
                    pic.setResourceType(5);
                    pic.setOriginal_path(activity.imagePath);
                    pic.setDescribe(bean.getPrompt());
                    pic.setPaintingsTitle(bean.getShowInfo());
                    pic.setTitle("AI换发型");
                    pic.setShape(0);
                    pic.setEnhance(true);
                    pic.setModel(bean.getModelId());
                    pic.setLora("");
                    pic.setType(52);
                    JSONObject object = new JSONObject();
                    object.put("enable_hr", false);
                    object.put("faceEditor", false);
                    object.put("restore_faces", false);
                    object.put("batch_size", 1);
                    pic.setParms(object.toString());
                    Bitmap bitmap = ImageUtils2.loadScaledBitmap(DeviceUtils.getDisplayWidth(),
                            DeviceUtils.getDisplayHeight(),
                            file.getAbsolutePath());
                    // Unlike the preset path there is no STATE_MAKING step; the record goes
                    // straight to STATE_SUCCESS because the file already exists.
                    pic.setState(RepairedPIC.STATE_SUCCESS);
                    if (bitmap != null) {
                        pic.setBitmap_width(bitmap.getWidth());
                        pic.setBitmap_height(bitmap.getHeight());
                    }
                    pic.setPath(file.getAbsolutePath());
                    activity.imageView.setImageBitmap(bitmap);
                    activity.repairedPic = pic;
                    activity.showRepairedPreview();
                    return;
                } catch (Exception e) {
                    // 读取缓存失败时重新生成
                }
            }
            activity.progressDialog.show();
            TaskExecutor.getInstance().submit(new HairRepairTask2(activity, bean));
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, so the caller must be on a thread that
     * has one; HairUserLoader runs there 1000 ms later.
     */
    public static void postDelayedUpdate(RepairHair2Activity activity) {
        new Handler().postDelayed(new HairUserLoader(activity), 1000L);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 禁止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Without an input path nothing can be shown: the toast and finish happen before
        // setContentView, and the return keeps the view lookups below from running.
        imagePath = getIntent().getStringExtra("extra_current_path");
        if (TextUtils.isEmpty(imagePath)) {
            ToastHelper.showToast("图片未找到，请重新选择图片~");
            finish();
            return;
        }
        setContentView(R.layout.act_repair_hair2);
        // The handler is bound to the main looper, so messages sent to it from background tasks
        // are handled on the UI thread.
        handler = new RepairHair2Handler(this, Looper.getMainLooper());
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_history).setOnClickListener(this);
        findViewById(R.id.ctl_share).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);
        diamondsView = findViewById(R.id.tv_diamond);
        countView = findViewById(R.id.tv_count);
        checkView = findViewById(R.id.tv_check);

        noContrastLayout = findViewById(R.id.cl_no_contrast);
        contentLayout = findViewById(R.id.cl_content);
        contrastLayout = findViewById(R.id.cl_contrast);
        noContrastLayout.setOnClickListener(this);
        countView.setOnClickListener(this);
        checkView.setOnClickListener(this);

        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.ctl_bottomsheet));
        TextView titleTextView = findViewById(R.id.tv_title);
        titleTextView.setText("换发型");
        frameLayout = findViewById(R.id.frameLayout);
        frameLayout.setOnClickListener(this);
        // Posting to the view defers RepairHair2LayoutRunnable until after the view's layout pass,
        // when sizes are known.
        frameLayout.post(new RepairHair2LayoutRunnable(this));

        imageView = findViewById(R.id.iv_pic);
        // The original is decoded once, scaled to fit the display, and shown until a result
        // replaces it.
        originalBitmap = ImageUtils2.loadScaledBitmap(DeviceUtils.getDisplayWidth(),
                DeviceUtils.getDisplayHeight(),
                imagePath);
        imageView.setImageBitmap(originalBitmap);
        typeRecyclerView = findViewById(R.id.recyclerView_type);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 4);
        typeRecyclerView.setLayoutManager(layoutManager);
        hairAdapter = new HairAdapter();
        typeRecyclerView.setAdapter(hairAdapter);

        ((Button) findViewById(R.id.bt_repair)).setOnClickListener(this);
        hairTab = findViewById(R.id.ll_hair);
        colorTab = findViewById(R.id.ll_color);
        aiHairTab = findViewById(R.id.ll_ai_hair);

        hairTab.setOnClickListener(this);
        colorTab.setOnClickListener(this);
        aiHairTab.setOnClickListener(this);

        tabLayout = findViewById(R.id.tablayout);
        aiTabLayout = findViewById(R.id.ai_tablayout);
        repairView = findViewById(R.id.ivpc_repair);

        colorRecyclerView = findViewById(R.id.recyclerView_color);
        colorAdapter = new ColorAdapter();
        RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(this, 4);
        colorRecyclerView.setLayoutManager(layoutManager2);
        colorRecyclerView.setAdapter(colorAdapter);
        // The colour and AI lists get a touch listener that moves nested scrolling to the touched
        // list; the preset list gets it only through selectTab.
        colorRecyclerView.setOnTouchListener(new RecyclerTouchListener());

        aiHairRecyclerView = findViewById(R.id.recyclerView_ai_hair);
        aiHairAdapter = new AiHairAdapter();
        RecyclerView.LayoutManager layoutManager3 = new GridLayoutManager(this, 4);
        aiHairRecyclerView.setLayoutManager(layoutManager3);
        aiHairRecyclerView.setAdapter(aiHairAdapter);
        aiHairRecyclerView.setOnTouchListener(new RecyclerTouchListener());

        // The list data loads on TaskExecutor; the screen opens on the AI tab (index 2).
        TaskExecutor.getInstance().submit(new HairInitTask(this));
        selectTab(2);

        progressDialog = new ProgressDialog(this, new RepairActionCallback());
        // progressDialog is used by changeHairColor and changeAiHairStyle; its items come from the
        // launcher for type 28.
        progressDialog.setItems(AiTaskLauncher.getInstance().getRandomFunctions(28));

        waitingDialog = new ProgressDialog2(this, "准备中...", false, false);
        TaskExecutor.getInstance().submit(new RepairHair2ModelLoader(this));
    }

    /**
     * Pending rotate messages on the waiting dialog's handler are removed before dismissal, so a
     * delayed message does not reach the dialog after the activity is gone.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (waitingDialog != null) {
            if (waitingDialog.listener != null) {
                waitingDialog.listener.removeCallbacksAndMessages(null);
            }
            waitingDialog.dismiss();
        }
    }

    /**
     * Runs every time the screen becomes visible, so the balance also refreshes after returning
     * from DiaMondsActivity.
     */
    @Override
    public final void onStart() {
        super.onStart();
        refreshDiamonds();
    }

    /**
     * A negative balance is shown as 0, so -5 from the user record displays "0". The null check on
     * diamondsView covers a call before the view has been looked up.
     */
    public final void refreshDiamonds() {
        diamonds = UserHelper.getCurrentUser().getDiamonds();
        if (diamonds < 0) {
            diamonds = 0;
        }
        if (diamondsView != null) {
            diamondsView.setText(diamonds + "");
        }
    }

    /**
     * Swaps the plain ImageView for the comparison view and loads the original and the result,
     * both fitted within imageWidth by imageHeight. The view is then resized to the result
     * bitmap's dimensions before the intro animation plays. repairedPic must be set and its file
     * must decode, since newBitmap is used without a null check.
     */
    public final void showRepairedPreview() {
        imageView.setVisibility(View.GONE);
        repairView.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) repairView.getLayoutParams();
        Bitmap oldBimap = ImageUtils2.loadBitmapFitSize(imageWidth,
                imageHeight,
                imagePath);
        Bitmap newBitmap = ImageUtils2.loadBitmapFitSize(imageWidth,
                imageHeight,
                repairedPic.getPath());

        repairView.setBitmaps(oldBimap, newBitmap, newBitmap.getWidth(), newBitmap.getHeight());
        params.width = newBitmap.getWidth();
        params.height = newBitmap.getHeight();
        repairView.setLayoutParams(params);
        repairView.playIntroAnimation();
    }

    public final void openDiamonds() {
        Intent intent = new Intent(this, DiaMondsActivity.class);
        intent.putExtra("order_from", "CHANGE_HAIRSTYLE");
        startActivity(intent);
    }

    /**
     * Tab selection flags are set for all three tabs first; an index other than 0, 1 or 2 changes
     * only those flags. Only the chosen tab's list keeps nested scrolling. Indexes 0 and 2 clear
     * selectedPosition and rebind their adapter, while the colour tab (1) leaves the selection as
     * it was. The content bar holding the contrast controls is visible only on tab 0.
     */
    public final void selectTab(int index) {
        hairTab.setSelected(index == 0);
        colorTab.setSelected(index == 1);
        aiHairTab.setSelected(index == 2);

        if (index == 0) {
            contentLayout.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            typeRecyclerView.setVisibility(View.VISIBLE);
            updateNestedScrolling(typeRecyclerView);
            colorRecyclerView.setVisibility(View.GONE);
            aiTabLayout.setVisibility(View.GONE);
            aiHairRecyclerView.setVisibility(View.GONE);
            selectedPosition = -1;
            hairAdapter.notifyDataSetChanged();
        } else if (index == 1) {
            contentLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            typeRecyclerView.setVisibility(View.GONE);
            updateNestedScrolling(colorRecyclerView);
            colorRecyclerView.setVisibility(View.VISIBLE);
            aiTabLayout.setVisibility(View.GONE);
            aiHairRecyclerView.setVisibility(View.GONE);
        } else if (index == 2) {
            contentLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            typeRecyclerView.setVisibility(View.GONE);
            colorRecyclerView.setVisibility(View.GONE);
            updateNestedScrolling(aiHairRecyclerView);
            aiTabLayout.setVisibility(View.VISIBLE);
            aiHairRecyclerView.setVisibility(View.VISIBLE);
            selectedPosition = -1;
            aiHairAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the upper bound of index is checked, so it must not be negative. A tab with a null list
     * leaves the grid unchanged; otherwise the grid is replaced, scrolled to the top, and the
     * selection is cleared.
     */
    public final void showHairList(int index) {
        if (hairBeans.size() > index) {
            selectedPosition = -1;
            List<HairBean.HairItemBean> items = hairBeans.get(index).getList();
            if (items != null) {
                hairAdapter.items = items;
                hairAdapter.notifyDataSetChanged();
                typeRecyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * Same as showHairList, but for the AI-hairstyle grid and its data.
     */
    public final void showAiHairList(int index) {
        if (aiHairBeans.size() > index) {
            selectedPosition = -1;
            List<AiHairBean.HairItemBean> items = aiHairBeans.get(index).getList();
            if (items != null) {
                aiHairAdapter.items = items;
                aiHairAdapter.notifyDataSetChanged();
                aiHairRecyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * Handles any request that returns RESULT_OK; tv_check starts HairContrastActivity with
     * request code 1. The returned list replaces contrastBeans. Each removed bean clears the flag
     * at its stored tab and hair position, so those positions must still match the loaded
     * hairBeans or the lookups throw.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            contrastBeans = (List<HairContrastBean>) data.getSerializableExtra("extra_pic_bean");
            List<HairContrastBean> removeBeans =
                    (List<HairContrastBean>) data.getSerializableExtra("extra_pic_remove_bean");
            for (HairContrastBean bean : removeBeans) {
                hairBeans.get(bean.getTabPosition()).getList().get(bean.getHairPosition()).setContrast(false);
            }
            updateContrastBar();
            hairAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ctl_top_left) {
            onBackPressed();
        } else if (v.getId() == R.id.bt_repair) {
            // Shares and saves the result image when one exists; before any result the original
            // image is used.
            if (repairedPic != null) {
                String share_string = repairedPic.getPath();
                showCloudPopAndListener(share_string, RepairHair2Activity.this, new SimpleCallback() {
                    @Override
                    public void onAction() {
                        saveToAlubm(repairedPic.getPath());
                    }
                });
            } else {
                String share_string = imagePath;
                showCloudPopAndListener(share_string, RepairHair2Activity.this, new SimpleCallback() {
                    @Override
                    public void onAction() {
                        saveToAlubm(imagePath);
                    }
                });
            }
        } else if (v.getId() == R.id.frameLayout) {
            // Tapping the image area collapses the bottom sheet.
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (v.getId() == R.id.ctl_share) {
            openDiamonds();
        } else if (v.getId() == R.id.ctl_top_history) {
            // The history view for type 28 replaces this screen.
            AiTaskLauncher.getInstance().openMainWithType(28);
            finish();
        } else if (v.getId() == R.id.ll_hair) {
            selectTab(0);
        } else if (v.getId() == R.id.ll_color) {
            selectTab(1);
        } else if (v.getId() == R.id.ll_ai_hair) {
            selectTab(2);
        } else if (v.getId() == R.id.cl_no_contrast) {
            // This branch only checks for an empty list and a missing selection; the duplicate and
            // nine-item checks are in the tv_count branch.
            if (hairAdapter.items.isEmpty()) {
                return;
            }
            if (selectedPosition == -1) {
                ToastHelper.showToast("请先选择模板制作");
                return;
            }
            addContrast();
        } else if (v.getId() == R.id.tv_count) {
            // Checks run in order: empty grid, no selection, already in the comparison, then the
            // limit; for example, with 9 entries the fourth check stops a tenth item.
            if (hairAdapter.items.isEmpty()) {
                return;
            }
            if (selectedPosition == -1) {
                ToastHelper.showToast("请先选择模板制作");
                return;
            }
            if (hairAdapter.items.get(selectedPosition).isContrast()) {
                ToastHelper.showToast("已加入过对比了哦！");
                return;
            }
            if (contrastBeans.size() >= 9) {
                ToastHelper.showToast("最多只能添加9张图片");
                return;
            }
            addContrast();
        } else if (v.getId() == R.id.tv_check) {
            Intent intent = new Intent(this, HairContrastActivity.class);
            intent.putExtra("extra_pic_bean", (Serializable) contrastBeans);
            // The current comparison list goes to HairContrastActivity; the edited list comes back
            // in onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Marks the selected preset item and records its tab and grid position, so onActivityResult
     * can find it again later. Any position other than 0 uses repairedPic's path, so a result must
     * already exist. Only that one row is rebound, and then the bar count is updated.
     */
    public final void addContrast() {
        hairAdapter.items.get(selectedPosition).setContrast(true);
        HairContrastBean bean = new HairContrastBean();
        bean.setTabPosition(tabLayout.getSelectedTabPosition());
        bean.setHairPosition(selectedPosition);

        // 第 0 项为原图
        if (selectedPosition == 0) {
            bean.setImage_path(imagePath);
        } else {
            bean.setImage_path(repairedPic.getPath());
        }
        contrastBeans.add(bean);
        hairAdapter.notifyItemChanged(selectedPosition);
        updateContrastBar();
    }

    /**
     * With one entry the bar reads "加入对比 1/9"; with none, the empty-state layout is shown instead.
     */
    public final void updateContrastBar() {
        if (contrastBeans.isEmpty()) {
            noContrastLayout.setVisibility(View.VISIBLE);
            contrastLayout.setVisibility(View.GONE);
        } else {
            countView.setText("加入对比 " + contrastBeans.size() + "/9");
            noContrastLayout.setVisibility(View.GONE);
            contrastLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the given list keeps nested scrolling, so the bottom sheet drags with the visible grid
     * and not with a hidden one.
     */
    public final void updateNestedScrolling(RecyclerView recyclerView) {
        typeRecyclerView.setNestedScrollingEnabled(recyclerView == typeRecyclerView);
        colorRecyclerView.setNestedScrollingEnabled(recyclerView == colorRecyclerView);
        aiHairRecyclerView.setNestedScrollingEnabled(recyclerView == aiHairRecyclerView);
    }

    /**
     * Touching a list lets only that list scroll with the bottom sheet.
     */
    public final class RecyclerTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            updateNestedScrolling((RecyclerView) v);
            // Returning false leaves the touch unconsumed, so the list still scrolls normally.
            return false;
        }
    }

    /**
     * Grid for preset hairstyles; items is replaced by showHairList. Position 0 is the "original"
     * entry and every other position is a style thumbnail.
     */
    public final class HairAdapter extends RecyclerView.Adapter<HairViewHolder> {

        public final RepairHair2Activity activity = RepairHair2Activity.this;


        public List<HairBean.HairItemBean> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            // A null or empty list reports no rows.
            if (items == null || items.size() < 1) {
                return 0;
            }
            return items.size();
        }

        @NonNull
        @Override
        public HairViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HairViewHolder(inflater.inflate(R.layout.item_hairstyle, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final HairViewHolder holder, final int position) {

            final HairBean.HairItemBean bean = items.get(position);

            if (bean.isContrast()) {
                holder.contrastView.setVisibility(View.VISIBLE);
            } else {
                holder.contrastView.setVisibility(View.GONE);
            }

            // The cost badge shows only for a numeric cost above zero. For cost "5" it shows "5";
            // for "0" or non-numeric text the icon and the number are hidden.
            if (StringUtil.isNumeric(bean.getCostPoint()) && Integer.parseInt(bean.getCostPoint()) > 0) {
                holder.diamondIcon.setVisibility(View.VISIBLE);
                holder.costView.setVisibility(View.VISIBLE);
                holder.costView.setText(String.valueOf(bean.getCostPoint()));
            } else {
                holder.diamondIcon.setVisibility(View.GONE);
                holder.costView.setVisibility(View.GONE);
            }

            // The original entry shows a plain layout whose background marks the selection and
            // hides both badges. Its tap goes to HairPreviewClickListener rather than to a style
            // change.
            if (position == 0) {
                // 此处为原图
                holder.noneLayout.setVisibility(View.VISIBLE);
                holder.corner.setVisibility(View.GONE);
                if (selectedPosition == position) {
                    holder.noneLayout.setBackgroundResource(R.drawable.bg_clothes_select_item_back);
                } else {
                    holder.noneLayout.setBackgroundResource(R.drawable.bg_clothes_item_back);
                }
                // 钻石
                holder.diamondIcon.setVisibility(View.GONE);
                // 免费
                holder.freeIcon.setVisibility(View.GONE);
                String name = bean.getName();
                holder.nameView.setText(name);

                holder.noneLayout.setOnClickListener(new HairPreviewClickListener(this, position));
            } else {
                holder.noneLayout.setVisibility(View.GONE);
                holder.corner.setVisibility(View.VISIBLE);
                String cost = bean.getCostPoint();
                final String image = bean.getImage();

                // Items without an image URL get no thumbnail, no stroke and no click listener.
                if (!TextUtils.isEmpty(image)) {
                    // This runs after the numeric check, so any non-empty cost shows the diamond
                    // icon again. For cost "0" the icon becomes visible while the number stays
                    // hidden.
                    holder.diamondIcon.setVisibility(TextUtils.isEmpty(cost) ? View.GONE : View.VISIBLE);
                    holder.freeIcon.setVisibility(!bean.isFree() ? View.GONE : View.VISIBLE);

                    // The selected cell gets a 3 dp stroke in the select colour; the others get a
                    // 1 dp light-grey stroke.
                    if (selectedPosition == position) {
                        holder.corner.strokeWidth = DeviceUtils.dpToPx(3.0F);
                        holder.corner.strokeColor = getResources().getColor(R.color.select_board);
                    } else {
                        holder.corner.strokeWidth = DeviceUtils.dpToPx(1.0F);
                        holder.corner.strokeColor = 0xffdddddd;
                    }

                    String name = bean.getName();
                    holder.nameView.setText(name);

                    // Local cache path for this thumbnail URL under "hairStyle". When the file
                    // exists Glide loads it from disk; otherwise Glide loads the URL and a
                    // download to that path starts, so later binds can use the local file.
                    final String thumb = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("hairStyle", new StringBuilder(), image, "/");

                    if (android.support.v4.media.FileAndLevelHelpers.fileExists(thumb)) {
                        Glide.with(RepairHair2Activity.this)
                                .load(thumb)
                                .override(thumbSize, thumbSize * 4 / 3)
                                .centerCrop()
                                .into(holder.image);
                    } else {
                        Glide.with(RepairHair2Activity.this)
                                .load(image)
                                .override(thumbSize, thumbSize * 4 / 3)
                                .centerCrop()
                                .into(holder.image);
                        //这个就是用来把图片从网络下载到本地的；
                        DownloadManager.getInstance().download(new EmptyDownloadListener(), image, thumb);
                    }

                    // The listener receives the item, its position and its cost string.
                    holder.image.setOnClickListener(new HairItemClickListener(this, bean, position, cost));
                }
            }
        }

    }

    /**
     * Holds the views of one preset-hairstyle cell, looked up once per inflated row.
     */
    public final class HairViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final ImageView diamondIcon;
        public final ImageView freeIcon;
        public final TextView nameView;
        public final TextView contrastView;
        public final ConstraintLayout noneLayout;
        public final RLRoundCorner corner;
        public final TextView costView;

        public HairViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv);
            diamondIcon = itemView.findViewById(R.id.iv_diamond);
            freeIcon = itemView.findViewById(R.id.iv_forfree);
            corner = itemView.findViewById(R.id.rlrcorner);
            nameView = itemView.findViewById(R.id.tv);
            contrastView = itemView.findViewById(R.id.tv_join_contrast);
            noneLayout = itemView.findViewById(R.id.cl_none);
            costView = itemView.findViewById(R.id.tv_diamonds);
        }

    }

    /**
     * Grid for hair-colour models; it reads the activity's models list directly and shows nothing
     * while that list is null.
     */
    public final class ColorAdapter extends RecyclerView.Adapter<ColorViewHolder> {

        public final RepairHair2Activity activity = RepairHair2Activity.this;


        @NonNull
        @Override
        public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ColorViewHolder(inflater.inflate(R.layout.item_hair_color, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ColorViewHolder holder, final int position) {
            final RepairHair2Activity act = RepairHair2Activity.this;
            final AIModel model = models.get(position);
            Glide.with(act).load(model.url).override(thumbSize, thumbSize).into(holder.image);
            holder.nameView.setText(model.title);
            // The model goes to HairRepairClickListener.
            holder.image.setOnClickListener(new HairRepairClickListener(this, model));
        }

        @Override
        public int getItemCount() {
            return models != null ? models.size() : 0;
        }
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder {

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv);
            nameView = itemView.findViewById(R.id.tv);
            @SuppressWarnings("unused")
            RLRoundCorner corner = itemView.findViewById(R.id.rlrcorner);
        }

        public final ImageView image;
        public final TextView nameView;
    }

    /**
     * Grid for AI hairstyles, filled by showAiHairList. Position 0 is the "original" entry, as in
     * HairAdapter.
     */
    public final class AiHairAdapter extends RecyclerView.Adapter<AiHairViewHolder> {

        public final RepairHair2Activity activity = RepairHair2Activity.this;


        public List<AiHairBean.HairItemBean> items = new ArrayList<>();

        @NonNull
        @Override
        public AiHairViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AiHairViewHolder(inflater.inflate(R.layout.item_ai_hairstyle, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final AiHairViewHolder holder, int position) {
            final AiHairBean.HairItemBean bean = items.get(position);

            // The cost here is an int, so the badge shows for any value above zero with no
            // parsing.
            int costRestoreCoins = bean.getCostRestoreCoins();
            if (costRestoreCoins > 0) {
                holder.diamondIcon.setVisibility(View.VISIBLE);
                holder.costView.setVisibility(View.VISIBLE);
                holder.costView.setText(String.valueOf(bean.getCostRestoreCoins()));
            } else {
                holder.diamondIcon.setVisibility(View.GONE);
                holder.costView.setVisibility(View.GONE);
            }

            // The original entry hides the diamond icon and routes its tap to
            // HairStyleClickListener.
            if (position == 0) {
                // 此处为原图
                holder.noneLayout.setVisibility(View.VISIBLE);
                holder.corner.setVisibility(View.GONE);
                if (selectedPosition == position) {
                    holder.noneLayout.setBackgroundResource(R.drawable.bg_clothes_select_item_back);
                } else {
                    holder.noneLayout.setBackgroundResource(R.drawable.bg_clothes_item_back);
                }
                // 钻石
                holder.diamondIcon.setVisibility(View.GONE);
                holder.noneLayout.setOnClickListener(new HairStyleClickListener(this, position));
            } else {
                holder.noneLayout.setVisibility(View.GONE);
                holder.corner.setVisibility(View.VISIBLE);
                int cost = bean.getCostRestoreCoins();
                final String image = bean.getResultImageUrl();
                // Items with no result image URL get no thumbnail or click listener.
                if (!TextUtils.isEmpty(image)) {
                    holder.diamondIcon.setVisibility(cost > 0 ? View.VISIBLE : View.GONE);
                    if (selectedPosition == position) {
                        holder.corner.strokeWidth = DeviceUtils.dpToPx(3.0F);
                        holder.corner.strokeColor = getResources().getColor(R.color.select_board);
                    } else {
                        holder.corner.strokeWidth = DeviceUtils.dpToPx(1.0F);
                        holder.corner.strokeColor = 0xffdddddd;
                    }
                    // Same cache-or-download logic as the preset grid, but under "aiHairStyle".
                    final String thumb = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("aiHairStyle", new StringBuilder(), image,
                            "/");
                    if (android.support.v4.media.FileAndLevelHelpers.fileExists(thumb)) {
                        Glide.with(RepairHair2Activity.this)
                                .load(thumb)
                                .override(thumbSize, thumbSize * 4 / 3)
                                .centerCrop()
                                .into(holder.image);
                    } else {
                        Glide.with(RepairHair2Activity.this)
                                .load(image)
                                .override(thumbSize, thumbSize * 4 / 3)
                                .centerCrop()
                                .into(holder.image);
                        DownloadManager.getInstance().download(new EmptyDownloadListener2(), image, thumb);
                    }
                    // The listener receives the item, its position and its integer cost.
                    holder.image.setOnClickListener(new HairItemClickListener2(this, bean, position, cost));
                }
            }
        }

        @Override
        public int getItemCount() {
            if (items == null || items.size() < 1) {
                return 0;
            }
            return items.size();
        }
    }

    /**
     * Holds the views of one AI-hairstyle cell; this layout has no name, free-badge or contrast
     * views.
     */
    public final class AiHairViewHolder extends RecyclerView.ViewHolder {

        public AiHairViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv);
            diamondIcon = itemView.findViewById(R.id.iv_diamond);
            corner = itemView.findViewById(R.id.rlrcorner);
            noneLayout = itemView.findViewById(R.id.cl_none);
            costView = itemView.findViewById(R.id.tv_diamonds);
        }

        public final ImageView image;
        public final ImageView diamondIcon;
        public final ConstraintLayout noneLayout;
        public final RLRoundCorner corner;
        public final TextView costView;
    }

    /**
     * Without write permission the call only requests it and returns, so this call saves nothing
     * and a later call is needed. With permission the file is copied into the pictures directory
     * under a time-stamped ".jpg" name. The returned intent carries
     * ACTION_MEDIA_SCANNER_SCAN_FILE.
     */
    public final void saveToAlubm(String local) {
        if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
            return;
        }
        File dir = FileUtils.getPicturesDir();
        File newImage = new File(dir, android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
        String new_image = newImage.getAbsolutePath();
        Intent intent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(local, new_image, Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Setting the new file's URI and broadcasting asks the media scanner to index the copy, so
        // it shows up in gallery apps.
        Uri uri = Uri.fromFile(new File(new_image));
        intent.setData(uri);
        sendBroadcast(intent);
        ToastHelper.showToast("保存成功");
    }
}
