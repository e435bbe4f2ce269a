/*
 * Shows one template's details and starts the photo flow for it. initViews reads the
 * NewPrilaTecModelItem passed as the "BEAN" extra and fills the views. It then either plays a
 * cached preview video or downloads it first through DownloadTask. onStart copies the user's
 * diamond balance into the diamonds field, and the start click compares that field with the item's
 * cost. For model 3 the SelectPicPopup opens the album or camera for a result. onActivityResult
 * sends the picked path to cropping and, on a 1002 result, queues SubmitNewRepairTask on
 * TaskExecutor, while VideoView playback follows the pause, resume and destroy callbacks.
 */
package com.obvetro.retouch.activity.repair.draw;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.ai.state.TaskExecutor;
import app.dialog.SelectPicPopup;
import app.mvp.BasePresenter;
import app.push.job.NetworkUtil;
import app.task.PlaceholderRow;
import app.prilatec.NewPrilaTecDesHandler;
import app.prilatec.PreviewLayoutTask;
import app.prilatec.SubmitNewRepairTask;
import app.prilatec.VideoCompletionListener;
import app.prilatec.DynamicPhotoDownloadCallback;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.FileUtils;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import download.DownloadTask;
import download.FileInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail page for one time-draw template. It plays the preview video, caching it under the
 * time_draw app folder. Model 3 templates pick a photo right here; every other model goes on to
 * PrilaTecSelectPicActivity.
 */
public class NewPrilaTecDesActivity extends  BaseMvpActivity implements View.OnClickListener {
    public TextView titleView,diamondView;
    /**
     * Balance taken from the current user in updateDiamondCount and clamped to at least 0; onClick
     * compares it with the item's cost before model 3 starts.
     */
    public int diamonds;
    public ImageView backImageView;
    public TextView modeHintView,promptView,countView;
    public ConstraintLayout videoContainer;
    /**
     * savePath stays empty until a 1002 result sets it, right before SubmitNewRepairTask is built
     * with this activity and queued.
     */
    public String imageUrl,videoUrl,savePath;
    /**
     * Holds the item's prompt text; initViews closes the page when it ends up empty.
     */
    public final StringBuffer promptBuffer;
    public NewPrilaTecModelItem item;
    public VideoView videoView;
    /**
     * Only assigned when the preview video is not cached yet.
     */
    public DownloadTask downloadTask;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Created on the main looper at the end of initViews.
     */
    public NewPrilaTecDesHandler  handler;
    /**
     * Popup offering album, camera and cancel; its buttons report back to this activity's onClick,
     * and it stays null when initViews returns early.
     */
    public SelectPicPopup presenter2;

    /**
     * Strings start empty rather than null and the balance starts at DEFAULT_VALUE, so reads
     * before initViews and onStart get defined values.
     */
    public NewPrilaTecDesActivity() {
        this.promptBuffer = new StringBuffer();
        this.diamonds = DEFAULT_VALUE;
        this.imageUrl ="";
        this.videoUrl ="";
        this.savePath ="";
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_new_time_draw_des;
    }

    @Override
    public final void initViews() {
        // Loads a random set of functions for feature 46 into the shared helper; 46 is also the id
        // used for the page title below.
        activityHelper.setItems(AiTaskLauncher.getInstance().getRandomFunctions(46));
        // Without the serialized item the page shows a toast and closes before touching any view.
        item = (NewPrilaTecModelItem)getIntent().getSerializableExtra("BEAN");
        if(item==null){
            ToastHelper.showToast("信息获取失败~");
            this.finish();
            return;
        }
        imageUrl = item.getImageUrl();
        videoUrl = item.getVideoUrl();
        String prompt = item.getPrompt();
        promptBuffer.append(prompt);
        // Image URL, video URL and prompt are all required; the video URL also names the cache
        // file below, so an empty one must not get past this check.
        if(TextUtils.isEmpty(imageUrl)||TextUtils.isEmpty(videoUrl)||
                TextUtils.isEmpty(promptBuffer)){
            ToastHelper.showToast("信息获取失败~");
            this.finish();
            return;
        }

        // Hides the top right and history controls; back, start and share all go to onClick.
        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);
        findViewById(R.id.ctl_top_history).setVisibility(View.GONE);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.cl_start).setOnClickListener(this);
        findViewById(R.id.ctl_share).setOnClickListener(this);

        modeHintView = findViewById(R.id.tv_mode_hint);
        videoContainer = findViewById(R.id.cl_videoView);
        titleView =findViewById(R.id.tv_title);
        diamondView = findViewById(R.id.tv_diamond);
        titleView.setText(FeatureUtils.getFeatureTitle(46));
        backImageView = findViewById(R.id.img_load_back);
        videoView = findViewById(R.id.videoView);
        promptView = findViewById(R.id.tv_prompt);
        countView = findViewById(R.id.tv_count);
        promptView.setText(item.getCopywriting());

        modeHintView.setText(item.getModelName());
        // Concatenating with an empty string turns the int cost into text; passing the int
        // straight to setText would be read as a resource id.
        countView.setText(""+item.getCostPoints());
        loadImageWithCache(this,backImageView,imageUrl,"prilaTec");

        // The cache name is the URL's last segment including its slash, e.g. ".../clips/a.mp4"
        // gives "/a.mp4", which File resolves to a.mp4 inside the time_draw folder.
        int lastIndexOf = videoUrl.lastIndexOf("/");
        String substring = videoUrl.substring(lastIndexOf);
        File outFile = new File(FileUtils.getExternalAppDir("time_draw"), substring);

        // A missing or zero-length file counts as not cached and is downloaded; the download
        // callback receives the VideoView and the target File.
        if (!outFile.exists() || outFile.length() <= 0) {
            FileInfo fileInfo = new FileInfo(outFile.getAbsolutePath(), videoUrl);
            // Any earlier task reference is dropped before the new task is created.
            if (downloadTask != null) {
                downloadTask = null;
            }
            downloadTask = new DownloadTask(fileInfo, new DynamicPhotoDownloadCallback(this, videoView, outFile));
            downloadTask.start();
        }else {
            // Cached path: the video plays at once, drawn above the window; PreviewLayoutTask is
            // posted to run later on the UI thread and VideoCompletionListener handles the end of
            // playback.
            videoView.setZOrderOnTop(true);
            videoView.setVideoPath(outFile.getAbsolutePath());
            videoContainer.post(new PreviewLayoutTask(this, outFile));
            videoView.setOnCompletionListener(new VideoCompletionListener(this, videoView));
            videoView.requestFocus();
            videoView.start();
        }

        presenter2 = new SelectPicPopup(this);
        presenter2.setClickListeners(this);
        handler = new NewPrilaTecDesHandler( this,Looper.getMainLooper());

    }

    @Override
    public final BasePresenter createPresenter() {
        return new PlaceholderRow(1);
    }




    /**
     * Reads the balance from the current user, shows a negative value such as -3 as 0, and updates
     * the label only once initViews has found it.
     */
    public final void updateDiamondCount() {
        diamonds = UserHelper.getCurrentUser().getDiamonds();
        if(diamonds<0){
            diamonds = 0;
        }
        if (diamondView != null){
            diamondView.setText(diamonds+"");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result (1000): the single_path extra goes to cropping, and an empty path is
        // ignored.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            String stringExtra = data.getStringExtra("single_path");
            if (!TextUtils.isEmpty(stringExtra)) {
                startCropActivity(stringExtra, true);
            }
        }
        // Camera result (1001): the EXIF rotation is only logged, and the path goes to cropping
        // unchanged, without an empty check.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("path");
            int readExifRotation = readExifRotation(path);
            GuideLog.e("旋转角度"+readExifRotation);
            startCropActivity(path, true);
        }

        // A 1002 result stores savePath, shows the shared helper and queues SubmitNewRepairTask on
        // TaskExecutor.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            savePath = data.getStringExtra("savePath");
            activityHelper.show();
            TaskExecutor instance = TaskExecutor.getInstance();
            SubmitNewRepairTask submitNewRepairTask = new SubmitNewRepairTask(this);
            instance.submit(submitNewRepairTask);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch tests one view id; back returns at once, and a click matches at most one of
        // the later checks.
        if (id == R.id.ctl_top_left) {
            finish();
            return;
        }
        if(id == R.id.cl_start){
            // The start flow comes from the "model" key of the item's backgroundImagType JSON,
            // e.g. {"model":3} gives 3; malformed text leaves 0 and takes the picture-page route.
            int anInt = 0;
            try {
                JSONObject jsonObject = new JSONObject(item.getBackgroundImagType());
                anInt = jsonObject.optInt("model", 0);
            } catch (JSONException e) {
            }

                // model 3 picks the photo here, other models go to the picture selection page
                if(anInt==3){
                    // For model 3 the checks run in order: busy flags, network, balance, phone.
                    // The first one that fails shows a toast or dialog and stops the click.
                    if (VipText.trialActive || VipText.vipActive) {
                        ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
                        return;
                    }

                    int currentNetWorkType = NetworkUtil.getNetworkType();
                    // A network type of 0 is treated as no connection.
                    if (currentNetWorkType == 0) {
                        ToastHelper.showToast("当前无可用网络，请检查网络");
                        return;
                    }
                    int point = diamonds;
                    // With a balance of 10 and a cost of 20, the user is sent to DiaMondsActivity
                    // with order_from TIME_DRAW instead of seeing the popup.
                    if (point < item.getCostPoints()) {
                        ToastHelper.showToast("时光币不足~");
                        Intent intent = new Intent(this, DiaMondsActivity.class);
                        intent.putExtra("order_from", "TIME_DRAW");
                        this.startActivity(intent);
                        return;
                    }

                    // A user without a valid phone gets the permission dialog instead.
                    if (!UserHelper.hasValidPhone()) {
                        FeatureUtils.showPermissionDialog(this);
                        return;
                    }
                    presenter2.show(v);
                    return;
                }

            // BACK is false because no background prompt was added on this page, unlike in
            // PrilaTecDesActivity.
            Intent intent = new Intent(this,PrilaTecSelectPicActivity.class);
            intent.putExtra("EXTRA_PIC_BEAN",item);
            intent.putExtra("BACK",false);
            startActivity(intent);
        }
        if(id == R.id.ctl_share){
            Intent intent = new Intent(this,DiaMondsActivity.class);
            intent.putExtra("order_from","TIME_DRAW");
            startActivity(intent);
        }

        if (id == R.id.tv_cancel) {
            //取消
            if (presenter2 != null) {
                presenter2.dismiss();
            }
        }
        if (id == R.id.tv_alumselect) {
            // Choosing the album sets VipText.counter to 0 (the camera sets 1) and closes the
            // popup; the album result returns as 1000 to onActivityResult.
            VipText.counter = 0;
            // 从相册选择
            if (presenter2 != null) {
                presenter2.dismiss();
            }
            Intent intent2 = new Intent(this,AlbumActivity.class);
            intent2.putExtra("selectCount",0);
            intent2.putExtra("only_restore",true);
            startActivityForResult(intent2, 1000);
        }
        if (id == R.id.tv_camera) {
            VipText.counter = 1;
            // 相机
            if (presenter2 != null) {
                presenter2.dismiss();
            }
            // Opens the back camera with no outline; its result returns as 1001.
            Intent intent4 = new Intent(this, CameraActivity.class);
            intent4.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
            intent4.putExtra("extra_show_outline", false);
            intent4.putExtra("extra_show_type", 1);
            startActivityForResult(intent4, 1001);
        }



    }



    /**
     * All three static helpers return the same mContext from the base activity.
     */
    public static Context getActivityContext(NewPrilaTecDesActivity activity) {
        return activity.mContext;
    }

    public static Context getHostContext(NewPrilaTecDesActivity activity) {
        return activity.mContext;
    }

    public static Context getOwnerContext(NewPrilaTecDesActivity activity) {
        return activity.mContext;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // videoView is still null when initViews returned early, so destroy stops before touching
        // playback.
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        videoView.stopPlayback();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Starts the preview whenever it is not playing, including the first resume after
        // initViews.
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Refreshing here means a purchase made in DiaMondsActivity shows on return and is used by
        // the next cost check.
        updateDiamondCount();
    }
}
