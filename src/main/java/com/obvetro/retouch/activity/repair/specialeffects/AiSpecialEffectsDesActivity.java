/*
 * Screen for an AI special-effect feature that previews styles, collects a photo and starts a paid
 * effect task. Style records arrive through onVideoStyleSelected, which fills the style adapter
 * and sets the cost. showStyle shows one style's description, image and preview video, playing a
 * cached copy or downloading it first. The start button opens a camera-or-album popup. The picked
 * image comes back through onActivityResult, which stores selectedPath and opens cropping. A
 * result with request code 1002 then runs startRepair, either directly or after a terms dialog.
 * startRepair checks busy state, network, balance, phone and style before shrinking the image and
 * submitting SpecialEffectsTask.
 */
package com.obvetro.retouch.activity.repair.specialeffects;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ai.state.VipText;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.brain.view.TorvaRaVideoCallback;
import app.dialog.SelectPicPopup;
import app.push.job.NetworkUtil;
import app.task.TorvaRaPage;
import app.task.LoadListWithCheckTask;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaVideoStyleBean;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import download.DownloadTask;
import download.FileInfo;

import specialeffects.SpecialEffectsHandler;
import specialeffects.HintDialogCallback;
import specialeffects.SpecialEffectsTask;
import specialeffects.VideoDownloadCallback;
import specialeffects.VideoLoopListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.mvp.BasePresenter;

public class AiSpecialEffectsDesActivity extends BaseMvpActivity implements TorvaRaVideoCallback, View.OnClickListener, AiStyleAdapter.StyleSelectListener {

    public VideoView videoView;
    public ImageView imageView;
    public TextView describeText;


    public RecyclerView styleList;
    public AiStyleAdapter styleAdapter;

    //style选择
    public List<TorvaRaVideoStyleBean> styles = new ArrayList<>();
    /**
     * The style now shown; startRepair refuses to run while it is null.
     */
    public TorvaRaVideoStyleBean selectedStyle;


    /**
     * Balance read by refreshDiamonds and clamped to zero or more.
     */
    public int diamonds = 0;
    public TextView diamondText;

    /**
     * Price per run, 10 until onVideoStyleSelected replaces it with the consume value it receives.
     */
    public int cost = 10;
    public TextView countText;

    public DownloadTask downloadTask;

    public static final int INITIAL_FLAG = 0;
    /**
     * Starts at 5 and is replaced by the selectedPosition argument of onVideoStyleSelected.
     */
    public int styleFlag = 5;

    public SpecialEffectsHandler uiHandler;

    public SelectPicPopup orderHelper;
    public String styleTitle;
    /**
     * picPath and videoPath come from the style shown in showStyle, while selectedPath is the
     * image chosen through onActivityResult and becomes the input to startRepair.
     */
    public String picPath = "";
    public String videoPath = "";
    public String selectedPath;

    @Override
    public final int getLayoutId() {
        return R.layout.ac_ai_special_effects_des;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new TorvaRaPage();
    }

    @Override
    public final void initViews() {
        // Function type 47 is also the type used for clickEvent and openMainWithType in this
        // screen.
        activityHelper.setItems(AiTaskLauncher.getInstance().getRandomFunctions(47));
        uiHandler = new SpecialEffectsHandler(this, Looper.getMainLooper());

        styleList = findViewById(R.id.recyclerView);
        CenterLayoutManager layoutManager = new CenterLayoutManager();
        styleList.setLayoutManager(layoutManager);
        styleAdapter = new AiStyleAdapter(this, this, layoutManager, styleList);
        styleList.setAdapter(styleAdapter);
        ((TextView) findViewById(R.id.tv_title)).setText("AI趣特效");
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_share).setOnClickListener(this);
        findViewById(R.id.cl_start).setOnClickListener(this);
        findViewById(R.id.ctl_top_history).setVisibility(View.GONE);
        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);



        describeText = findViewById(R.id.tv_describe);
        diamondText = findViewById(R.id.tv_diamond);
        countText = findViewById(R.id.tv_count);
        videoView = findViewById(R.id.videoView);
        imageView = findViewById(R.id.image);

        // Shows the default cost until style data supplies the real one.
        countText.setText(cost + "");
        orderHelper = new SelectPicPopup(this);
        orderHelper.setClickListeners(this);
        BasePresenter.execute(new LoadListWithCheckTask((TorvaRaPage) presenter));
    }

    /**
     * Each guard stops with a toast, in this order: a task already running, no network, too few
     * diamonds (which also opens the purchase screen), no valid phone (which shows a dialog), and
     * no style. With diamonds 8 and cost 10, the balance check fails before phone or style are
     * looked at.
     */
    public final void startRepair() {
        if (VipText.trialActive) {
            ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
            return;
        }
        if (NetworkUtil.getNetworkType() == 0) {
            ToastHelper.showToast("当前无可用网络，请检查网络");
            return;
        }
        if (diamonds < cost) {
            ToastHelper.showToast("时光币不足~");
            startActivity(new Intent(this, DiaMondsActivity.class).putExtra("order_from", "SPECIAL_EFFECTS"));
            return;
        }
        if (!UserHelper.hasValidPhone()) {
            FeatureUtils.showPermissionDialog(this);
            return;
        }

        // Copies the fields into locals so the task receives the same cost and path that were
        // checked here.
        String path = selectedPath;
        int cost = this.cost;
        TorvaRaVideoStyleBean selectedStyle = AiSpecialEffectsDesActivity.this.selectedStyle;


        if (selectedStyle == null) {
            ToastHelper.showToast("该功能正在优化维护中，请稍后再试~");
            return;
        }

        // A picked image is loaded through loadFileBitmapLimited and saved again as JPEG at
        // quality 100 into a new timestamped file under repaired_befor, and that new path replaces
        // the original; a null or empty path skips this and is passed on unchanged.
        if (path != null && !path.isEmpty()) {

            String newPath = new File(FileUtils.getExternalAppDir("repaired_befor"), StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();

            Bitmap loadedScaledBitmap = ImageUtils2.loadFileBitmapLimited(1024, 1024
                    * 900, path);
            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, loadedScaledBitmap, newPath);
            path = newPath;
        }

        activityHelper.show();

        TaskExecutor.getInstance().submit(new SpecialEffectsTask(this, path, cost));
    }


    /**
     * The style is stored even when null. The method then stops with a toast for a null style or
     * an empty video path, so the image and preview load only for a style that has a video.
     */
    public final void showStyle(TorvaRaVideoStyleBean torvaRaVideoStyleBean) {

        selectedStyle = torvaRaVideoStyleBean;

        if (selectedStyle == null) {
            ToastHelper.showToast("信息加载失败~");
            return;
        }
        describeText.setText(selectedStyle.getDescription());
        picPath = selectedStyle.getPic_path();
        videoPath = selectedStyle.getVideo_path();

        if (TextUtils.isEmpty(videoPath)) {
            ToastHelper.showToast("信息加载失败~");
            return;
        }
        loadImageWithCache(this, imageView, picPath, "specialEffects");

        VideoView videoView = this.videoView;
        String path = videoPath;
        // videoPath must contain a '/', since lastIndexOf would return -1 otherwise. The name
        // keeps its leading slash, so '.../fx/clip.mp4' gives '/clip.mp4', which File still places
        // inside ai_motion_video.
        String substring = path.substring(path.lastIndexOf("/"));
        File saveFile = new File(FileUtils.getExternalAppDir("ai_motion_video"), substring);

        // Only an existing, non-empty cache file counts, so a zero-length file is downloaded
        // again; the cached copy plays with VideoLoopListener set for completion.
        if (saveFile.exists() && saveFile.length() > 0) {
            videoView.setZOrderOnTop(true);
            videoView.setVideoPath(new File(FileUtils.getExternalAppDir("ai_motion_video"), substring).getAbsolutePath());
            videoView.setOnCompletionListener(new VideoLoopListener(this, videoView));
            videoView.requestFocus();
            videoView.start();

        } else {
            // The download targets the same cache file, so a later call for this style finds it on
            // disk once it completes; VideoDownloadCallback gets the view and name needed to play
            // it.
            FileInfo fileInfo = new FileInfo(saveFile.getAbsolutePath(), path);
            if (this.downloadTask != null) {
                downloadTask = null;
            }
            this.downloadTask = new DownloadTask(fileInfo, new VideoDownloadCallback(this, videoView, substring));
            this.downloadTask.start();
        }
    }


    /**
     * Reads the current user's balance, showing a negative value as 0; the null check lets it run
     * before diamondText is bound.
     */
    public final void refreshDiamonds() {
        diamonds = UserHelper.getCurrentUser().getDiamonds();
        if (diamonds < 0) {
            diamonds = 0;
        }
        if (diamondText != null) {
            ViewHelpers.setTextWithSuffix(new StringBuilder(), diamonds, "", diamondText);
        }
    }

    /**
     * Code 1000 is the album result (single_path) and 1001 the camera result (path), both launched
     * in onClick. The album path is cropped only when non-empty, and the camera path is cropped
     * without that check. Code 1002 carries savePath, which becomes selectedPath before the repair
     * flow.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            selectedPath = data.getStringExtra("single_path");
            if (!TextUtils.isEmpty(selectedPath)) {
                startCropActivity(selectedPath, true);
            }
        }
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            selectedPath = data.getStringExtra("path");
            GuideLog.error("旋转角度" + readExifRotation(selectedPath));
            startCropActivity(selectedPath, false);
        }

        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("savePath");
            selectedPath = path;
            // The click event is recorded before either branch, so it fires whether or not the
            // terms dialog is shown.
            clickEvent(47);

            // When this flag is on, the terms dialog is shown through HintDialogCallback.
            // Otherwise the repair starts directly.
            if (FeatureUtils.isOppoEnabled("SPECIAL_EFFECTS_FIRST_HINT")) {
                FeatureUtils.showAiTermsDialog(this, new HintDialogCallback(this));
            } else {
                startRepair();
            }
        }
    }


    /**
     * Re-reads the balance each time the activity becomes visible, for example after returning
     * from DiaMondsActivity.
     */
    @Override
    public final void onStart() {
        super.onStart();
        refreshDiamonds();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctl_top_left:
                finish();
                break;
            case R.id.ctl_top_history:
                AiTaskLauncher.getInstance().openMainWithType(47);
                finish();
                break;
            // Opens the purchase screen with the same order_from tag that startRepair sends when
            // the balance is short.
            case R.id.ctl_share:
                startActivity(new Intent(this, DiaMondsActivity.class).putExtra("order_from", "SPECIAL_EFFECTS"));
                break;
            // The popup's entries tv_camera, tv_alumselect and tv_cancel also land in this method
            // through setClickListeners(this) in initViews, and each dismisses the popup.
            case R.id.cl_start:
                orderHelper.show(v);
                break;
            // VipText.counter is 1 for camera and 0 for album; request codes 1001 and 1000 match
            // these launches to onActivityResult.
            case R.id.tv_camera: {
                VipText.counter = 1;
                if (orderHelper != null) {
                    orderHelper.dismiss();
                }
                startActivityForResult(new Intent(this, CameraActivity.class)
                        .putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK)
                        .putExtra("extra_show_outline", false)
                        .putExtra("extra_show_type", 1), 1001);
            }
            break;
            case R.id.tv_alumselect: {
                VipText.counter = 0;
                if (orderHelper != null) {
                    orderHelper.dismiss();
                }
                startActivityForResult(new Intent(this, AlbumActivity.class)
                        .putExtra("selectCount", 0)
                        .putExtra("only_restore", true), 1000);
            }
            break;
            case R.id.tv_cancel:
                if (orderHelper != null) {
                    orderHelper.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The body runs through runOnUiThread, so list, adapter and text updates happen on the UI
     * thread. A null or empty list shows a toast and closes the screen.
     */
    @Override
    public final void onVideoStyleSelected(List<TorvaRaVideoStyleBean> allRecords, int consume, String title, String firstMediaPath, int selectedPosition) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                styles = allRecords;
                if (styles == null || styles.isEmpty()) {
                    ToastHelper.showToast("该功能正在优化维护中，请稍后再试~");
                    finish();
                    return;
                }
                // 移除名为“无”的样式
                for (int i = 0; i < styles.size(); i++) {
                    // The break removes only the first match. Because styles holds the same list
                    // as allRecords, that list itself is edited: [无, A, B] becomes [A, B].
                    if ("无".equals(styles.get(i).getName())) {
                        styles.remove(i);
                        break;
                    }
                }
                // The adapter shares this list and is reset to select and scroll to position 0,
                // the first remaining style.
                styleAdapter.styles = styles;
                styleAdapter.selectedPosition = 0;
                styleAdapter.pendingScrollPosition = 0;
                styleAdapter.notifyDataSetChanged();
                // cost now follows the received consume value, which the balance check in
                // startRepair compares against.
                cost = consume;
                styleTitle = title;
                styleFlag = selectedPosition;
                ViewHelpers.setTextWithSuffix(new StringBuilder(), cost, "", countText);
            }
        });
    }

    /**
     * Resumes the preview on every onResume unless it is already playing; onPause pauses it.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!videoView.isPlaying())
            videoView.start(); //开始播放视频
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (videoView.isPlaying())
            videoView.pause();       //把视频暂停
    }

    /**
     * Pauses if needed, then stopPlayback ends playback as the activity is destroyed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (videoView.isPlaying())
            videoView.pause();       //把视频暂停
        videoView.stopPlayback();
    }

    /**
     * All three static accessors return the same mContext field of the given activity.
     */
    public static Context getActivityContext(AiSpecialEffectsDesActivity activity) {
        return activity.mContext;
    }

    public static Context getHostContext(AiSpecialEffectsDesActivity activity) {
        return activity.mContext;
    }

    public static Context getOwnerContext(AiSpecialEffectsDesActivity activity) {
        return activity.mContext;
    }

}
