/*
 * Runs the AI outfit-change screen: the user picks a model photo and one garment (upper body,
 * lower body or dress), previews both, and submits a replacement task. initViews wires the views
 * and three center-aligned lists, reads earlier uploads of four categories from RetouchDao, and
 * hands them to onQuadLoaded through the presenter's view. Picking an item goes through
 * previewModelItem or loadCategoryImage, which show a local file or download to a cache folder
 * first. That sets the public modelPath, clothesPath and selectedCategory fields that the activity
 * carries into ReplacementTaskRunner. Photos from camera or album come back through
 * onActivityResult by request code.
 */
package com.obvetro.retouch.activity.repair.replacement;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.task.EmptyPageFour;
import app.task.StyleLoader;

import app.brain.view.FourListCallback;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.model.ReplacementBean;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import com.makeramen.roundedimageview.RoundedImageView;

import app.mvp.BasePresenter;
import app.mvp.GameView;

import app.dialog.CommonDialog;
import app.dialog.SelectPicPopup;
import app.dialog.ProgressDialog2;

import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;

import app.data.RetouchDao;

import app.util.FileUtils;
import app.util.SharedPrefsHelper;

import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.UserHelper;

import app.push.job.NetworkUtil;

import anet.channel.strategy.dispatch.CacheAndStringHelpers;

import download.DownloadListener;
import download.DownloadTask;
import download.FileInfo;

import replacement.ui.ReplacementHandler;
import replacement.ui.ReplacementTaskRunner;
import replacement.ui.TabInitializer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReplacementActivity extends BaseMvpActivity implements FourListCallback, View.OnClickListener, ReplacementTitleAdapter.TitleAdapterCallback, ReplacementItemAdapter.ItemAdapterCallback, ClothesAdapter.ClothesAdapterListener {
    public ConstraintLayout hintLayout;
    public RoundedImageView modelImage;
    public RoundedImageView topImage;
    public RoundedImageView bottomImage;
    public RoundedImageView topAndBottomImage;
    public ImageView topAndBottomDefaultImage;
    public ImageView bottomDefaultImage;
    public ImageView topDefaultImage;
    public ConstraintLayout modelLayout;
    public ConstraintLayout topLayout;
    public ConstraintLayout bottomLayout;
    public ConstraintLayout topAndBottomLayout;
    /**
     * Absolute path of the model photo in the preview; set only after the image is on disk,
     * whether local, cached or freshly downloaded.
     */
    public String modelPath = "";
    /**
     * Absolute path of the chosen garment image, kept in step with selectedCategory; both change
     * together in every branch that sets them.
     */
    public String clothesPath = "";
    /**
     * API key of the chosen garment, one of the three values toCategoryKey produces;
     * updateClothesList maps it back to a display name to decide which tab keeps its highlight.
     */
    public String selectedCategory = "upper_body";
    /**
     * Index restored as the clothes adapter's selection when the tab for selectedCategory is
     * rebuilt; index 0 there is the placeholder entry, so the default 1 is the first real item.
     */
    public int selectedPosition = 1;
    public RecyclerView modelRecycler;
    public RecyclerView titleRecycler;
    public RecyclerView clothesRecycler;
    public CenterLayoutManager modelLayoutManager;
    public CenterLayoutManager titleLayoutManager;
    public CenterLayoutManager clothesLayoutManager;
    public ReplacementItemAdapter modelAdapter;
    public ReplacementTitleAdapter titleAdapter;
    public ClothesAdapter clothesAdapter;
    public TabLayout tabLayout;
    /**
     * Cleared when the screen opens with a model path already supplied in the intent.
     */
    public boolean showHint = true;
    /**
     * Earlier uploaded model photos; onQuadLoaded replaces the list and new uploads are prepended
     * at index 0.
     */
    public List<ReplacementBean.Item> modelItems = new ArrayList<>();
    public ProgressDialog2 loadingDialog;
    public List<ReplacementBean.Item> upperItems = new ArrayList<>();
    public List<ReplacementBean.Item> lowerItems = new ArrayList<>();
    public List<ReplacementBean.Item> dressItems = new ArrayList<>();
    public DownloadTask downloadTask;
    public int retryCount = 0;
    public ReplacementHandler handler;
    public ReplacementModelDialog hintDialog;
    public ReplacementClothesDialog clothesTipDialog;
    public SelectPicPopup photoPicker;
    /**
     * Category of the pending upload; onActivityResult switches on it for request code 1002 to
     * decide which slot, list and database category receive the picture.
     */
    public String pickedCategory;

    /**
     * Maps the garment tab's display name (tops, bottoms, dresses) to the API key; any other name,
     * null included, gives "" because equals is called on the literal, e.g. "下装" gives
     * "lower_body".
     */
    public static String toCategoryKey(String localisedName) {
        if ("上装".equals(localisedName)) {
            return "upper_body";
        } else if ("下装".equals(localisedName)) {
            return "lower_body";
        } else if ("连衣裙".equals(localisedName)) {
            return "dresses";
        } else {
            return "";
        }
    }

    @Override
    public final BasePresenter createPresenter() {
        return new EmptyPageFour();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_replacement;
    }

    @Override
    public final void onQuadLoaded(ArrayList modelList, ArrayList upperList, ArrayList lowerList, ArrayList allList) {
        this.modelItems = modelList;
        this.upperItems = upperList;
        this.lowerItems = lowerList;
        this.dressItems = allList;
    }

    @Override
    public final void initViews() {
        // Handler bound to the main looper, so messages it receives run on the UI thread.
        handler = new ReplacementHandler(this, Looper.getMainLooper());
        ((TextView) findViewById(R.id.tv_title)).setText("AI换装");
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
        findViewById(R.id.bt_repair).setOnClickListener(this);
        // The dialog is built once and reused by every download and preview; the null check keeps
        // a repeated initViews from making a second one.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog2(this, "图片加载中...", false, false);
        }
        photoPicker = new SelectPicPopup(this);
        photoPicker.setClickListeners(this);
        hintLayout = (ConstraintLayout) findViewById(R.id.cl_hint);
        modelImage = (RoundedImageView) findViewById(R.id.model_image);
        topImage = (RoundedImageView) findViewById(R.id.top_image);
        bottomImage = (RoundedImageView) findViewById(R.id.bottom_image);
        topAndBottomImage = (RoundedImageView) findViewById(R.id.topAndBottom_image);
        topAndBottomDefaultImage = (ImageView) findViewById(R.id.topAndBottom_image_default);
        bottomDefaultImage = (ImageView) findViewById(R.id.bottom_image_default);
        topDefaultImage = (ImageView) findViewById(R.id.top_image_default);
        modelLayout = (ConstraintLayout) findViewById(R.id.cl_model);
        topLayout = (ConstraintLayout) findViewById(R.id.cl_top);
        bottomLayout = (ConstraintLayout) findViewById(R.id.cl_bottom);
        topAndBottomLayout = (ConstraintLayout) findViewById(R.id.cl_topAndBottom);
        modelLayout.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        topAndBottomLayout.setOnClickListener(this);
        // getStringExtra returns null when the extra is missing, replacing the "" default;
        // TextUtils.isEmpty treats null and "" alike, so only a real path turns the hint off and
        // fills the preview.
        modelPath = getIntent().getStringExtra("next_path");
        if (!TextUtils.isEmpty(modelPath)) {
            showHint = false;
            Glide.with(mContext).load(modelPath).into(modelImage);
        }
        modelRecycler = (RecyclerView) findViewById(R.id.recycler_model);
        titleRecycler = (RecyclerView) findViewById(R.id.recyclerView_title);
        clothesRecycler = (RecyclerView) findViewById(R.id.recyclerView_clothes);
        modelLayoutManager = new CenterLayoutManager();
        titleLayoutManager = new CenterLayoutManager();
        clothesLayoutManager = new CenterLayoutManager();
        modelRecycler.setLayoutManager(modelLayoutManager);
        titleRecycler.setLayoutManager(titleLayoutManager);
        clothesRecycler.setLayoutManager(clothesLayoutManager);
        modelAdapter = new ReplacementItemAdapter(this, this, modelLayoutManager, modelRecycler);
        modelRecycler.setAdapter(modelAdapter);
        // 标题
        titleAdapter = new ReplacementTitleAdapter(this, this);
        titleRecycler.setAdapter(titleAdapter);
        // 试用服装
        clothesAdapter = new ClothesAdapter(this, this, clothesLayoutManager, clothesRecycler);
        clothesRecycler.setAdapter(clothesAdapter);
        // 从数据库读取已上传的模特和服装图片
        BasePresenter basePresenter = (EmptyPageFour) presenter;
        ArrayList modelList = RetouchDao.getInstance().queryReplacementPics("model");
        ArrayList upperList = RetouchDao.getInstance().queryReplacementPics("upper_body");
        ArrayList lowerList = RetouchDao.getInstance().queryReplacementPics("lower_body");
        ArrayList dressList = RetouchDao.getInstance().queryReplacementPics("dresses");
        GameView view = basePresenter.view;
        if (view != null) {
            ((FourListCallback) view).onQuadLoaded(modelList, upperList, lowerList, dressList);
        }
        // Remote style data is loaded off the main thread; the uploads above are already in place
        // when it starts.
        BasePresenter.runAsync(new StyleLoader((EmptyPageFour) presenter));
        // 49 is the same feature code passed to clickEvent and to the camera's extra_show_type.
        activityHelper.setItems(AiTaskLauncher.getInstance().getRandomFunctions(49));
    }

    @Override
    public void onClick(View v) {
        // One listener serves the title bar, the repair button, the four preview slots and the
        // photo picker's three buttons, all told apart by view id.
        switch (v.getId()) {
            case R.id.bt_repair:
                clickEvent(49);
                // Guards run in order: a task already running, then no network (type 0); either
                // shows a toast and returns before anything starts.
                if (VipText.autoRenewEnabled) {
                    ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
                    return;
                }
                if (NetworkUtil.getNetworkType() == 0) {
                    ToastHelper.showToast("当前无可用网络，请检查网络");
                    return;
                } else {
                    // While the REPLACEMENT_HINT flag is on, the terms dialog comes first;
                    // confirming stores false so later clicks go straight to startRepair, and
                    // cancelling leaves the flag on and starts nothing.
                    if (FeatureUtils.isOppoEnabled("REPLACEMENT_HINT")) {
                        FeatureUtils.showAiTermsDialog(this, new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                SharedPrefsHelper.putValue(false, "REPLACEMENT_HINT");
                                startRepair();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    } else {
                        startRepair();
                    }
                    break;
                }
            case R.id.ctl_top_left:
            case R.id.ctl_top_right:
                finish();
                break;
            case R.id.cl_model:
                // tabLayout is assigned nowhere in this class; if it is still null, selectTab
                // throws, the catch discards it, and the panel switch already done by showTabPanel
                // stays.
                try {
                    showTabPanel(0);
                    tabLayout.selectTab(tabLayout.getTabAt(0), true);
                } catch (Exception e) {
                    // 忽略异常
                }
                break;
            case R.id.cl_top:
                try {
                    showTabPanel(1);
                    tabLayout.selectTab(tabLayout.getTabAt(1), true);
                    // The three garment slots open the clothes panel on title groups 0, 1 and 2,
                    // in the order top, bottom, top-and-bottom.
                    titleAdapter.selectGroup(0);
                } catch (Exception e) {
                    // 忽略异常
                }
                break;
            case R.id.cl_bottom:
                try {
                    showTabPanel(1);
                    tabLayout.selectTab(tabLayout.getTabAt(1), true);
                    titleAdapter.selectGroup(1);
                } catch (Exception e) {
                    // 忽略异常
                }
                break;
            case R.id.cl_topAndBottom:
                try {
                    showTabPanel(1);
                    tabLayout.selectTab(tabLayout.getTabAt(1), true);
                    titleAdapter.selectGroup(2);
                } catch (Exception e) {
                    // 忽略异常
                }
                break;
            case R.id.tv_camera:
                // 打开相机
                VipText.counter = 1;
                if (photoPicker != null) {
                    photoPicker.dismiss();
                }
                Intent intent = new Intent(this, CameraActivity.class);
                // Back camera with no outline; the result comes back under request code 1001.
                intent.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
                intent.putExtra("extra_show_outline", false);
                intent.putExtra("extra_show_type", 49);
                startActivityForResult(intent, 1001);
                break;

            case R.id.tv_alumselect:
                // 从相册选择
                VipText.counter = 0;
                if (photoPicker != null) {
                    photoPicker.dismiss();
                }
                Intent alumIntent = new Intent(this, AlbumActivity.class);
                // The album result comes back under request code 1000 with the chosen file in
                // single_path.
                alumIntent.putExtra("selectCount", 0);
                alumIntent.putExtra("only_restore", true);
                startActivityForResult(alumIntent, 1000);
                break;
            case R.id.tv_cancel:
                if (photoPicker != null) {
                    photoPicker.dismiss();
                }
                break;

        }
    }

    // AI换装，开始执行任务
    public final void startRepair() {
        int nSize = (Integer) SharedPrefsHelper.getValue(1, "REPLACEMENT_FREE");
        if (!UserHelper.isVip() && nSize > 0) {
            new CommonDialog(this, "提示", CacheAndStringHelpers.concat("当前还可以免费试用", nSize, "次"), new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // 执行任务
                    if (!UserHelper.hasValidPhone()) {
                        // Without a valid phone only the permission dialog shows, and no task is
                        // submitted.
                        FeatureUtils.showPermissionDialog(ReplacementActivity.this);
                    } else {
                        // The helper is shown before the runner is queued, so it is already up
                        // when the task begins.
                        activityHelper.show();
                        ReplacementTaskRunner repairTaskRunner = new ReplacementTaskRunner(ReplacementActivity.this);
                        TaskExecutor.getInstance().submit(repairTaskRunner);
                    }
                }

                @Override
                public void onCancel() {

                }
            }).show();
        } else {
            if (!AppState.loggedIn && !UserHelper.isVip()) {
                // Reached only by a user who is neither logged in nor VIP and has no free trials
                // left.
                PayActivity.startWithOrigin(this,"PHOTO_COLORING");
            } else {
                if (!UserHelper.hasValidPhone()) {
                    FeatureUtils.showPermissionDialog(ReplacementActivity.this);
                } else {
                    activityHelper.show();
                    ReplacementTaskRunner repairTaskRunner = new ReplacementTaskRunner(this);
                    TaskExecutor.getInstance().submit(repairTaskRunner);
                }
            }
        }
    }

    public final void previewModelItem(ReplacementBean.Item item) {
        // Local items already hold a file path, so they load at once and set modelPath with no
        // dialog.
        if (item.isLocal()) {
            File file = new File(item.getImageUrl());
            Glide.with(mContext).load(file).into(modelImage);
            modelPath = file.getAbsolutePath();
            return;
        }
        // The cache name is the URL's last segment with its leading slash, e.g. "a/b/c.png" gives
        // "/c.png", stored under the AI_INSPIRATION_IMAGE folder; if that file exists, no download
        // happens.
        String substring = item.getImageUrl().substring(item.getImageUrl().lastIndexOf("/"));
        File file = new File(FileUtils.getExternalAppDir("AI_INSPIRATION_IMAGE"), substring);
        if (!file.exists()) {
            loadingDialog.showDialog();
            // isLoading true makes the download callback write modelPath; the category argument is
            // ignored on that path.
            downloadImage(item.getImageUrl(), file, modelImage, true, "");
        } else {
            Glide.with(mContext).load(file).into(modelImage);
            modelPath = file.getAbsolutePath();
        }
    }

    @Override
    public final void onListUpdated(ArrayList categories) {
        // May be called off the main thread; runOnUiThread posts the tab building so
        // TabInitializer touches the views on the UI thread.
        runOnUiThread(new TabInitializer(this, categories));
    }

    /**
     * Follows the same steps as previewModelItem: local file directly, otherwise cached file or a
     * download into modelImage.
     */
    public final void previewModelItemAgain(ReplacementBean.Item item) {
        if (item.isLocal()) {
            File file = new File(item.getImageUrl());
            Glide.with(mContext).load(file).into(modelImage);
            modelPath = file.getAbsolutePath();
            return;
        }
        String substring = item.getImageUrl().substring(item.getImageUrl().lastIndexOf("/"));
        File file = new File(FileUtils.getExternalAppDir("AI_INSPIRATION_IMAGE"), substring);
        if (!file.exists()) {
            loadingDialog.showDialog();
            downloadImage(item.getImageUrl(), file, modelImage, true, "");
        } else {
            Glide.with(mContext).load(file).into(modelImage);
            modelPath = file.getAbsolutePath();
        }

    }

    public final void updateClothesList(String localisedName, List dataList) {
        // Display name of the current garment, e.g. "dresses" gives "连衣裙"; it decides whether this
        // tab keeps a highlighted item.
        String firstCat = "upper_body".equals(this.selectedCategory) ? "上装"
                : "lower_body".equals(this.selectedCategory) ? "下装"
                : "dresses".equals(this.selectedCategory) ? "连衣裙" : "";
        // Both branches build the same list: an empty placeholder at index 0, then uploads of that
        // category, then dataList. Example: two lower-body uploads and five remote items on the
        // bottoms tab give eight entries. Only on the tab matching selectedCategory is
        // selectedIndex restored to selectedPosition; any other tab gets -1, nothing highlighted.
        // A name toCategoryKey does not know adds no uploads.
        if (firstCat.equals(localisedName)) {
            List<ReplacementBean.Item> combined = new ArrayList();
            combined.add(new ReplacementBean.Item("", false));
            String apiCategory = toCategoryKey(localisedName);
            if ("upper_body".equals(apiCategory)) {
                combined.addAll(upperItems);
            } else if ("lower_body".equals(apiCategory)) {
                combined.addAll(lowerItems);
            } else if ("dresses".equals(apiCategory)) {
                combined.addAll(dressItems);
            }

            combined.addAll(dataList);
            // The adapter's list is replaced, not merged, and the pending scroll is reset to -1
            // before the full refresh.
            clothesAdapter.items = combined;
            clothesAdapter.category = localisedName;
            clothesAdapter.pendingScrollPosition = -1;
            clothesAdapter.selectedIndex = selectedPosition;
            clothesAdapter.notifyDataSetChanged();
        } else {
            List<ReplacementBean.Item> combined = new ArrayList();
            combined.add(new ReplacementBean.Item("", false));

            String finalKey = toCategoryKey(localisedName);
            if ("upper_body".equals(finalKey)) {
                combined.addAll(upperItems);
            } else if ("lower_body".equals(finalKey)) {
                combined.addAll(lowerItems);
            } else if ("dresses".equals(finalKey)) {
                combined.addAll(dressItems);
            }

            combined.addAll(dataList);
            clothesAdapter.items = combined;
            clothesAdapter.category = localisedName;
            clothesAdapter.pendingScrollPosition = -1;
            clothesAdapter.selectedIndex = -1;
            clothesAdapter.notifyDataSetChanged();
        }
    }

    public final void showTabPanel(int position) {
        // 0 shows the model list and its hint; any other value shows the garment titles and
        // clothes list.
        if (position == 0) {
            // 显示模特区域
            titleRecycler.setVisibility(View.GONE);
            clothesRecycler.setVisibility(View.GONE);
            modelRecycler.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            // 显示服装区域
            titleRecycler.setVisibility(View.VISIBLE);
            clothesRecycler.setVisibility(View.VISIBLE);
            modelRecycler.setVisibility(View.GONE);
            hintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * isLoading true means path is already a local file, loaded straight away; false means a URL,
     * cached under its last segment and downloaded only when that file is missing.
     */
    public final void loadCategoryImage(String path, String category, RoundedImageView imageView, boolean isLoading) {
        if (isLoading) {
            File file = new File(path);
            Glide.with(mContext).load(file).into(imageView);
            clothesPath = file.getAbsolutePath();
            selectedCategory = category;
        } else {
            String substring = path.substring(path.lastIndexOf("/"));
            File file = new File(FileUtils.getExternalAppDir("AI_INSPIRATION_IMAGE"), substring);
            if (!file.exists()) {
                loadingDialog.showDialog();
                // clothesPath and selectedCategory are set in the download callback, so until it
                // succeeds they keep the previous garment.
                downloadImage(path, file, imageView, false, category);
            } else {
                Glide.with(mContext).load(file).into(imageView);
                clothesPath = file.getAbsolutePath();
                selectedCategory = category;
            }
        }
    }

    public final void downloadImage(String url, File file, RoundedImageView imageView, boolean isLoading, String category) {
        // The listener captures every argument, so each retry repeats the same URL, target file,
        // view and category.
        FileInfo fileInfo = new FileInfo(file.getAbsolutePath(), url);
        if (downloadTask != null) {
            downloadTask = null;
        }
        downloadTask = new DownloadTask(fileInfo, new DownloadListener() {
            @Override
            public void downloadSucced(String path) {
                GuideLog.e("视频素材下载成功");
                retryCount = 0;
                loadingDialog.dismissDialog();
                // On success the image is loaded from the target file, and modelPath or
                // clothesPath is updated according to isLoading, matching the synchronous branches
                // of the callers.
                Glide.with(mContext).load(file).into(imageView);
                if (isLoading) {
                    modelPath = file.getAbsolutePath();
                } else {
                    clothesPath = file.getAbsolutePath();
                    selectedCategory = category;
                }
            }

            @Override
            public void downloadFailed(String message) {
                GuideLog.e("视频素材下载失败");
                // retryCount is a field shared by every download, so a failure retries the same
                // URL up to three more times, four attempts in all. It goes back to zero after a
                // success or after the last retry fails, and the loading dialog stays up until then.
                if (retryCount < 3) {
                    retryCount++;
                    downloadImage(url, file, imageView, isLoading, category);
                    return;
                }
                loadingDialog.dismissDialog();
                ToastHelper.showToast("下载失败，请检查网络后重新尝试~");
                retryCount = 0;
            }
        });
        downloadTask.start();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            // Album and camera results both go to cropping with true; the camera returns its file
            // under "path", the album under "single_path".
            if (resultCode == Activity.RESULT_OK && data != null) {
                String select_path = data.getStringExtra("single_path");
                if (!TextUtils.isEmpty(select_path)) {
                    startCropActivity(select_path, true);
                }
            }
        }
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String picPath = data.getStringExtra("path");
                int i = readExifRotation(picPath);
                GuideLog.e("旋转角度" + i);
                startCropActivity(picPath, true);
            }
        }
        // 换装上传图片
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A returned upload is recorded by category: savePath becomes the current path and
                // is stored in RetouchDao. An id of -1 is treated as a failed insert and only
                // skips the list updates.
                switch (pickedCategory) {
                    case "upper_body":
                        selectedCategory = "upper_body";
                        this.clothesPath = data.getStringExtra("savePath");
                        long topId = RetouchDao.getInstance().insertReplacementPic(pickedCategory,clothesPath);
                        Glide.with(mContext).load(clothesPath).into(topImage);
                        if (topId != -1) {
                            ReplacementBean.Item data2 = new ReplacementBean.Item((int) topId, clothesPath, true);
                            // The new item goes first in the category list but at adapter index 1,
                            // after the placeholder, and becomes the selection.
                            upperItems.add(0,data2);
                            clothesAdapter.items.add(1, data2);
                            clothesAdapter.selectedIndex = 1;
                            clothesAdapter.notifyDataSetChanged();
                        }
                        // Only one garment slot shows at a time: the other two lose their images
                        // and show their default icons again.
                        bottomImage.setImageDrawable(null);
                        topAndBottomImage.setImageDrawable(null);
                        topDefaultImage.setVisibility(View.GONE);
                        bottomDefaultImage.setVisibility(View.VISIBLE);
                        topAndBottomDefaultImage.setVisibility(View.VISIBLE);
                        break;
                    case "lower_body":
                        selectedCategory = "lower_body";
                        this.clothesPath = data.getStringExtra("savePath");
                        long bottomId = RetouchDao.getInstance().insertReplacementPic(pickedCategory,clothesPath);
                        if (bottomId != -1) {
                            ReplacementBean.Item data1 = new ReplacementBean.Item((int) bottomId, clothesPath, true);
                            lowerItems.add(0,data1);
                            clothesAdapter.items.add(1, data1);
                            clothesAdapter.selectedIndex = 1;
                            clothesAdapter.notifyDataSetChanged();
                        }
                        Glide.with(mContext).load(clothesPath).into(bottomImage);
                        topImage.setImageDrawable(null);
                        topAndBottomImage.setImageDrawable(null);
                        topDefaultImage.setVisibility(View.VISIBLE);
                        bottomDefaultImage.setVisibility(View.GONE);
                        topAndBottomDefaultImage.setVisibility(View.VISIBLE);
                        break;
                    case "dresses":
                        selectedCategory = "dresses";
                        this.clothesPath = data.getStringExtra("savePath");
                        long dressId = RetouchDao.getInstance().insertReplacementPic(pickedCategory,clothesPath);
                        if (dressId != -1) {
                            ReplacementBean.Item data3 = new ReplacementBean.Item((int) dressId, clothesPath, true);
                            dressItems.add(0,data3);
                            clothesAdapter.items.add(1, data3);
                            clothesAdapter.selectedIndex = 1;
                            clothesAdapter.notifyDataSetChanged();
                        }
                        Glide.with(mContext).load(clothesPath).into(topAndBottomImage);
                        topImage.setImageDrawable(null);
                        bottomImage.setImageDrawable(null);
                        topDefaultImage.setVisibility(View.VISIBLE);
                        bottomDefaultImage.setVisibility(View.VISIBLE);
                        topAndBottomDefaultImage.setVisibility(View.GONE);
                        break;
                    case "model":
                        this.modelPath = data.getStringExtra("savePath");
                        long modelId = RetouchDao.getInstance().insertReplacementPic(pickedCategory,this.modelPath);
                        if (modelId != -1) {
                            ReplacementBean.Item data4 = new ReplacementBean.Item((int) modelId, modelPath, true);
                            modelItems.add(0,data4);
                            modelAdapter.items.add(1, data4);
                            // The old highlighted row is refreshed before selectedPosition moves
                            // to 1, so it redraws unselected; the list then scrolls to the new row
                            // and announces the insert.
                            modelAdapter.notifyItemChanged(modelAdapter.selectedPosition);
                            modelAdapter.selectedPosition = 1;
                            modelAdapter.recyclerView.scrollToPosition(1);
                            modelAdapter.notifyItemInserted(1);
                        }
                        Glide.with(mContext).load(this.modelPath).into(modelImage);
                        break;
                }
            }
        }
        if (requestCode == 1005) {
            // After a new model arrives the view switches straight to
            // the clothes panel.
            if (resultCode == RESULT_OK && data != null) {
                // Same "next_path" key as the launch intent, so an edited model replaces the
                // preview just as an initial one does.
                modelPath = data.getStringExtra("next_path");
                Glide.with(mContext).load(this.modelPath).into(modelImage);
                showTabPanel(1);
                tabLayout.selectTab(tabLayout.getTabAt(1), true);
            }
        }
    }
}
