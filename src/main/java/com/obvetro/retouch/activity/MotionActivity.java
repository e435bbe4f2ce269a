/*
 * Lets the user pick a motion template for a still photo and start an AI job on it. onCreate shows
 * a progress dialog and starts LoadItemsThread, which fetches the templates off the main thread
 * and reports through MotionMessageHandler. The horizontal list plays the selected template's
 * preview video, downloading it first when no cached copy exists. Generate runs onClick, then
 * checkQuotaAndDeal, then dealPic, which counts faces on TaskExecutor and posts message 4 or 5.
 * RepairThread submits the job and turns each callback into a handler message. The adapter, the
 * click path and the worker threads all share currentPosition, motionPics and imagePath.
 */
package com.obvetro.retouch.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.Receiver.BackstageReceiver;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.MotionPicBean;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.RLRoundCorner;

import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.dialog.CommonDialog;
import app.dialog.ProgressDialog;
import app.dialog.ProgressDialog2;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.RepairNavigator;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.FreeCountUtil;
import app.util.ImageUtils;
import app.util.ImageUtils2;
import app.util.PermissionRequestRegistry;
import app.util.SharedPrefsHelper;

import download.DownloadTask;
import download.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MotionActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerView recyclerView;
    /**
     * Replaced as a whole on the main thread once LoadItemsThread succeeds. Until then it is
     * empty, so the list shows nothing and any get(currentPosition) throws.
     */
    public List<MotionPicBean> motionPics = new ArrayList<>();
    public TextView generateButton;
    public ProgressDialog2 progressDialog;
    public CenterLayoutManager layoutManager;
    /**
     * Index into motionPics of the selected template. The adapter uses it to choose the row that
     * plays video, generate uses it to check the type, and RepairThread uses it for the job type.
     * It starts from the EXTRA_CURRENT_POSITION extra, with 0 as the default.
     */
    public int currentPosition = 0;
    public ImageView picView;
    public MotionMessageHandler handler;
    /**
     * Path of the photo to animate. A crop result (request 1002) replaces it, and dealPic replaces
     * it again with its re-encoded copy, which is the file the face check reads.
     */
    public String imagePath;
    /**
     * Holds the preview download most recently started by startRepairThread.
     */
    public DownloadTask repairTask;

    public ProgressDialog motionHelper;
    public int retryCount = 0;
    /**
     * Set when the user cancels the motionHelper dialog. RepairThread then also sends the outcome
     * as a backstage broadcast.
     */
    public boolean inBackstage = false;
    /**
     * Read only in checkQuotaAndDeal. There, true lets a non-VIP who is not logged in skip the pay
     * screen.
     */
    public boolean trialUsed = false;
    public static final int UNUSED_CODE = 0;
    /**
     * Final and built with the activity. It reads motionPics and currentPosition straight from the
     * enclosing instance.
     */
    public final MotionAdapter adapter = new MotionAdapter();

    @Override
    public final void onStart() {
        super.onStart();

    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion);
        // Bound to the main looper, so messages sent from LoadItemsThread, the face check and
        // RepairThread are all handled on the UI thread.
        handler = new MotionMessageHandler(this, Looper.getMainLooper());
        motionHelper = new ProgressDialog(this, new LoginRedirectHandler());
        AiTaskLauncher.getInstance().getClass();
        // Fills the dialog with five functions from AiTaskLauncher.getRandomFunctions. A click on
        // one of them goes to LoginRedirectHandler.
        motionHelper.setItems(AiTaskLauncher.getRandomFunctions(5));
        motionHelper.cancelCallback = new ProgressDialog2.CancelListener() {
            @Override
            public void onCancel() {
                inBackstage = true;
            }
        };
        // Shown while templates load and again during the face check in dealPic.
        progressDialog = new ProgressDialog2(this, getString(R.string.progress_hint_motion_init), false, false);
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("extra_current_path");
        currentPosition = intent.getIntExtra("EXTRA_CURRENT_POSITION", 0);
        findViewById(R.id.ll_back).setOnClickListener(this);
        ImageView videoGeneratorView1 = findViewById(R.id.iv_back);
        ImageView iv_finish = findViewById(R.id.iv_finish);
        // Icon drawable for the history button with a separate pressed state.
        Drawable drawable = ImageUtils2.createStateDrawable(-1, 0xFFFFFF, R.mipmap.history, R.mipmap.history, android.R.attr.state_pressed);
        iv_finish.setImageDrawable(drawable);
        findViewById(R.id.ll_finish).setOnClickListener(this);
        generateButton = findViewById(R.id.tv_generate);
        int color1 = ImageUtils.getColorCompat(R.color.themeSub);
        // The pressed background uses the theme color at half alpha. The rounded selector below
        // gets a 30 dp radius, converted to pixels.
        int color2 = androidx.collection.ColorAndCheckHelpers.withAlpha(0.5f, color1);
        StateListDrawable drawable1 = ImageUtils2.createPressedRoundedSelector(color1, color2, new float[]{DeviceUtils.dpToPx(30.0f)});
        generateButton.setBackground(drawable1);
        ColorStateList createColorStateList1 = ImageUtils2.createColorStateList(0xEEFFFFFF, 0x22000000, android.R.attr.state_pressed);
        generateButton.setTextColor(createColorStateList1);
        generateButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.pageRecyclerViewH);
        layoutManager = new CenterLayoutManager();
        HashMap<String, Integer> offsetMap = new HashMap<>();
        // Only the right side is set: a raw 50 px gap after each item, not passed through dpToPx.
        offsetMap.put("right_decoration", 50);
        recyclerView.addItemDecoration(new MotionActivity.SpacingDecoration(offsetMap));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // refresh the selected item once scrolling has stopped
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.notifyItemChanged(currentPosition);
                }
            }
        });
        picView = findViewById(R.id.iv_pic);
        // Loaded at display size, so a large photo is not decoded at full resolution for the
        // preview.
        Glide.with(MotionActivity.this).load(imagePath).override(DeviceUtils.getDisplayWidth(), DeviceUtils.getDisplayHeight()).into(picView);
        findViewById(R.id.tv_selectImg).setOnClickListener(this);
        // Its constructor shows progressDialog here on the main thread, before run begins.
        new LoadItemsThread().start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_generate:
                clickEvent(5);
                // The template list must be loaded first, since an empty motionPics makes
                // get(currentPosition) throw. A template with an empty type stops here with a
                // toast.
                if(TextUtils.isEmpty(motionPics.get(currentPosition).getType())) {
                    ToastHelper.showToast("信息加载失败，请更换模型重新尝试~");
                    return;
                }
                // When the MOTION_HINT check passes, processing waits for the terms dialog.
                // Confirm writes false under that key and continues; cancel does nothing.
                if(FeatureUtils.isOppoEnabled("MOTION_HINT")) {
                    FeatureUtils.showAiTermsDialog(this, new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            SharedPrefsHelper.putValue(false, "MOTION_HINT");
                            checkQuotaAndDeal();
                        }
                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    checkQuotaAndDeal();
                }

                break;
            case R.id.tv_selectImg:
                // Opens the album to pick one photo. The result returns as request 1000, which
                // leads on to cropping.
                Intent intent = new Intent(this, AlbumActivity.class);
                intent.putExtra("selectCount", 0);
                intent.putExtra("only_restore", true);
                startActivityForResult(intent, 1000);
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_finish:
                startActivity(new Intent(this, GifHistoryActivity.class));
                // Passing zero for both animations shows the history screen without a transition.
                overridePendingTransition(0, 0);
                break;
        }
    }
    /**
     * Runs its checks in a fixed order, and the first one that fails returns: a signed-in user,
     * then VipText.autoRenewEnabled being false, then quota. A non-VIP with free uses left only
     * confirms a dialog and never reaches the pay check below.
     */
    public final void checkQuotaAndDeal() {
        if(UserHelper.getCurrentUser() == null) {
            ToastHelper.showToast(getString(R.string.have_no_user_hint));
            return;
        }
        if(VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
            return;
        }
        int freeCount = FreeCountUtil.getRemainingFreeCount();
        if (!UserHelper.isVip() && freeCount > 0) {
            // For example, with freeCount 2 the dialog says two free trials remain. Only
            // confirming starts dealPic.
            CommonDialog tips = new CommonDialog(this, "提示", anet.channel.strategy.dispatch.CacheAndStringHelpers.concat("当前还可以免费试用", freeCount, "次"), new  ConfirmCallback() {
                @Override
                public void onConfirm() {
                    dealPic();
                }

                @Override
                public void onCancel() {

                }
            });
            tips.show();

            return;
        }

        // Reached by VIPs, or by non-VIPs with freeCount 0. A non-VIP with AppState.loggedIn false
        // and trialUsed false goes to PayActivity with origin PHOTO_MOTION. If either flag is
        // true, dealPic runs.
        if (!AppState.loggedIn && !UserHelper.isVip() && !trialUsed) {
            PayActivity.startWithOrigin(this,"PHOTO_MOTION");
        } else {
            dealPic();
        }
    }
    /**
     * Prepares the photo and counts its faces. The result leaves this method only as handler
     * message 4 or 5.
     */
    public final void dealPic() {
        // When phone binding is required, bindPhone runs instead and no further steps happen.
        if(FeatureUtils.shouldRequireBind()) {
                bindPhone(this);
                return;
        }
        if(progressDialog != null) {
            progressDialog.setHint(getString(R.string.progress_hint_face_testing));
            progressDialog.showDialog();
        }
        // Re-encodes the photo through loadFileBitmapLimited into a new time-stamped file under
        // repaired_befor. imagePath then points at that copy, so the detection below reads it.
        String filePath = new File(FileUtils.getExternalAppDir("repaired_befor"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        Bitmap bitmap = ImageUtils2.loadFileBitmapLimited(1024, 921600, imagePath);
        FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap, filePath);
        imagePath = filePath;
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                // Any exception leaves count at 0, so a failed call is reported the same way as a
                // photo with no face.
                try {
                    count = AiApiClient.getInstance().detectFace(imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed from the worker thread, before the result message is sent.
                progressDialog.dismissDialog();
                // Exactly one face gives message 4. Any other count, for example 0 or 3, goes as
                // message 5 with the count in arg1.
                if (count == 1) {
                    handler.sendEmptyMessage(4);
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 5;
                    message.arg1 = count;
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public final void onPause() {
        // Rebinds the selected row with isPaused set, so onBindViewHolder skips starting or
        // downloading its video. onResume clears the flag and rebinds, which starts it again.
        super.onPause();
        if (adapter != null) {
            adapter.isPaused = true;
            adapter.notifyItemChanged(currentPosition);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.isPaused = false;
            adapter.notifyItemChanged(currentPosition);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is a pending permission, 1000 an album pick that goes on to cropping, 1002 the crop
        // result, and 0 closes this screen when it returns OK.
        switch (requestCode) {
            case 1:
                PermissionRequestRegistry.checkPendingPermission(this, requestCode);
                break;
            case 1000:
                if (resultCode == RESULT_OK && data != null) {
                    String singlePath = data.getStringExtra("single_path");
                    if (!TextUtils.isEmpty(singlePath)) {
                        // The crop writes to a new time-stamped file instead of over the picked
                        // photo. Its path comes back under savePath as request 1002.
                        File saveFile = new File(FileUtils.getExternalAppDir("repaired_befor"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png"));
                        String savePath = saveFile.getAbsolutePath();
                        Intent intent = new Intent(MotionActivity.this, CropActivity.class);
                        intent.putExtra("extra_type", -1);
                        intent.putExtra("path", singlePath);
                        intent.putExtra("savePath", savePath);
                        intent.putExtra("need_square", false);
                        intent.putExtra("need_whole", false);
                        startActivityForResult(intent, 1002);
                    }
                }
                break;
            case 1002:
                if (resultCode == RESULT_OK && data != null) {
                    // The cropped file becomes the photo to animate, and the preview reloads at
                    // display size.
                    imagePath = data.getStringExtra("savePath");
                    Glide.with(this).load(imagePath).override(DeviceUtils.getDisplayWidth(), DeviceUtils.getDisplayHeight()).into(picView);
                }
                break;
            case 0:
                if (resultCode == RESULT_OK) {
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Request 1 is handed to the registry, the same as in onActivityResult.
                PermissionRequestRegistry.onRequestPermissionsResult(this, requestCode, permissions);
                break;
        }
    }

    public final class LoadItemsThread extends Thread {
        public LoadItemsThread() {
            // Runs on the creating thread, so the dialog is up before run starts.
            progressDialog.showDialog();
        }

        @Override
        public final void run() {
            Message msg = handler.obtainMessage();
            try {
                AiApiClient.getInstance();
                // Only TaskException is caught. When it is, motionPics keeps its earlier value and
                // message 3 carries the error text in obj.
                final List<MotionPicBean> items = AiApiClient.getDynamicImageTemplates();
                // Assigned on the main thread, ahead of message 2 in the same queue.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        motionPics = items;
                    }
                });
                msg.what = 2;
            } catch (TaskException e) {
                e.printStackTrace();
                msg.what = 3;
                msg.obj = e.getMessage();
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * Applies fixed pixel offsets read from a map keyed top_decoration, left_decoration,
     * right_decoration and bottom_decoration. A missing key leaves that side of outRect as it was
     * passed in.
     */
    public static final class SpacingDecoration extends  RecyclerView.ItemDecoration {
        public final HashMap<String, Integer> offsets;

        public SpacingDecoration(HashMap<String, Integer> offsets) {
            this.offsets = offsets;
        }

        @Override
        public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (offsets.get("top_decoration") != null) {
                outRect.top = offsets.get("top_decoration").intValue();
            }
            if (offsets.get("left_decoration") != null) {
                outRect.left = offsets.get("left_decoration").intValue();
            }
            if (offsets.get("right_decoration") != null) {
                outRect.right = offsets.get("right_decoration").intValue();
            }
            if (offsets.get("bottom_decoration") != null) {
                outRect.bottom = offsets.get("bottom_decoration").intValue();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Both dialogs are dismissed here, so neither outlives the activity window.
        super.onDestroy();
        if (motionHelper != null) {
            motionHelper.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismissDialog();
        }

    }


    /**
     * Submits the motion job and relays each AiTaskLauncher callback to the handler. Start sends
     * 104, progress sends 103 with the value in arg1, success sends 0 with the RepairedPIC,
     * failure sends 1 with the error text, and cancel sends 106.
     */
    public final class RepairThread extends Thread {
        public final String videoUrl;

        public RepairThread(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        @Override
        public final void run() {

            // The template type is read from currentPosition when run executes, not when the
            // thread is built. A change of selection in between therefore changes the job.
            AiTaskLauncher.getInstance().startSizedTask(motionPics.get(currentPosition).getType(), videoUrl, 0, 0, new AiTaskLauncher.SimpleTaskCallback() {
                @Override
                public void onStart() {
                    Message msg1 = outerActivity().handler.obtainMessage();
                    msg1.what = 104;
                    outerActivity().handler.sendMessage(msg1);
                }

                @Override
                public void onProgress(int progress) {
                    Message msg2 = outerActivity().handler.obtainMessage();
                    msg2.what = 103;
                    msg2.arg1 = progress;
                    outerActivity().handler.sendMessage(msg2);
                }

                @Override
                public void onSuccess(RepairedPIC result) {
                    Message msg1 = outerActivity().handler.obtainMessage();
                    msg1.what = 0;
                    msg1.obj = result;
                    // The bundle is used only in the backstage case: status 0 marks success, and
                    // the result is stored as a Serializable.
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", 0);
                    bundle.putString("type", "Motion");
                    bundle.putSerializable("repairedPIC", result);
                    RepairNavigator.reportFeatureUsage(5);
                    MotionActivity activity = outerActivity();
                    // report the result in the background when the user left the progress dialog
                    if (activity.inBackstage) {
                        // Skipped when the application context is this very activity.
                        if (RetouchApp.appContext != activity) {
                            BackstageReceiver.sendBackstageBroadcast(activity, bundle);
                        }
                    }
                    AiTaskLauncher.getInstance().getClass();
                    // Sent on success and on failure, always before the handler message.
                    AiTaskLauncher.sendLocationBroadcast(activity.mContext, 5);
                    activity.handler.sendMessage(msg1);
                }

                @Override
                public void onFailure(String error) {
                    Message msg1 = outerActivity().handler.obtainMessage();
                    msg1.what = 1;
                    msg1.obj = error;
                    Bundle bundle = new Bundle();
                    // The failure bundle has status 1, the error under Exception, and type as int
                    // 0, unlike the string type in the success bundle.
                    bundle.putInt("type", 0);
                    bundle.putInt("status", 1);
                    bundle.putString("Exception", error);
                    RepairNavigator.reportFeatureUsage(5);
                    MotionActivity activity = outerActivity();
                    if (activity.inBackstage) {
                        if (RetouchApp.appContext != activity) {
                            BackstageReceiver.sendBackstageBroadcast(activity, bundle);
                        }
                    }
                    AiTaskLauncher.getInstance().getClass();
                    AiTaskLauncher.sendLocationBroadcast(activity.mContext, 5);
                    activity.handler.sendMessage(msg1);
                }

                @Override
                public void onCancel() {
                    Message msg1 = outerActivity().handler.obtainMessage();
                    msg1.what = 106;
                    outerActivity().handler.sendMessage(msg1);
                }
            });
        }

        /**
         * Gives the callbacks access to the enclosing activity's handler and flags.
         */
        final MotionActivity outerActivity() {
            return MotionActivity.this;
        }
    }

    public final class MotionAdapter extends RecyclerView.Adapter {
        public final MotionActivity activity = MotionActivity.this;


        public boolean isPaused = false;

        @NonNull
        @Override
        public final MotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = com.huawei.agconnect.config.impl.ViewHelpers.inflate(parent, R.layout.recycler_motion, parent, false);
            return new MotionViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MotionViewHolder viewHolder = (MotionViewHolder) holder;

            // Each row gets a click listener for its own position, whether or not it is selected.
            MotionPicBean motionPic = motionPics.get(position);
            String url = motionPic.getVideoUrl();
            viewHolder.itemView.setOnClickListener(new MotionTabClickListener(this, position));
            ImageView imageView = viewHolder.coverView;
            if (position == currentPosition) {
                viewHolder.videoView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                if (!isPaused) {
                    // Keeps the leading slash, so …/clip.mp4 gives /clip.mp4 under motion_video. A
                    // URL with no slash makes lastIndexOf -1, and substring then throws.
                    String fileName = url.substring(url.lastIndexOf("/"));
                    File saveFile = new File(FileUtils.getExternalAppDir("motion_video"), fileName);
                    // A missing or zero-length file counts as not cached, so the download starts
                    // again and the progress bar shows until VideoDownloadCallback takes over.
                    if (!saveFile.exists() || saveFile.length() <= 0) {
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        MotionActivity.startRepairThread(position, viewHolder.progressBar, viewHolder.videoView, MotionActivity.this, url, saveFile.getAbsolutePath());
                    } else {
                        viewHolder.progressBar.setVisibility(View.GONE);
                        // Puts the video surface above the window so the cached clip is visible in
                        // the row.
                        viewHolder.videoView.setZOrderOnTop(true);
                        viewHolder.videoView.setVideoPath(saveFile.getAbsolutePath());
                        // The listener gets this position and holder, so it handles completion of
                        // this row's clip.
                        viewHolder.videoView.setOnCompletionListener(new MotionLoopCompletionListener(this, position, viewHolder));
                        viewHolder.videoView.requestFocus();
                        viewHolder.videoView.start();

                    }
                    viewHolder.rootLayout.setSelected(true);
                    // The selected row grows from 95% to full size over 80 ms.
                    // ScaleAnimationListener applies each value to the holder.
                    ValueAnimator animator = ValueAnimator.ofFloat(0.95f, 1f);
                    animator.addUpdateListener(new ScaleAnimationListener(viewHolder));
                    animator.setDuration(80);
                    animator.start();
                }
            } else {
                // Unselected rows hide and pause their video and show a 200 by 200 center-cropped
                // cover. The loading drawable serves as both placeholder and error image.
                viewHolder.videoView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.videoView.pause();
                Glide.with(mContext).load(motionPics.get(position).getCoverImageUrl()).placeholder(R.drawable.camerasdk_pic_loading)
                        .error(R.drawable.camerasdk_pic_loading)
                        .override(200, 200).centerCrop().into(imageView);
                viewHolder.rootLayout.setSelected(false);
                // The selector uses a 4 dp and a 2 dp measure, converted to pixels.
                StateListDrawable selectorDrawable = ImageUtils2.createStrokedSelectorDrawable(DeviceUtils.dpToPx(4.0f), DeviceUtils.dpToPx(2.0f));
                viewHolder.selectorView.setBackground(selectorDrawable);
            }

        }

        @Override
        public final int getItemCount() {
            // Returns 0 until LoadItemsThread's list is assigned.
            return motionPics.size();
        }

        @Override
        public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            MotionViewHolder viewHolder = (MotionViewHolder) holder;
            super.onViewAttachedToWindow(viewHolder);
            // Runs for every attached row, not only the selected one, so every row's video surface
            // sits on top.
            viewHolder.videoView.setZOrderOnTop(true);
        }
    }

    /**
     * Caches the row views that onBindViewHolder switches between video, cover and progress bar.
     */
    public final class MotionViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout rootLayout;
        public final VideoView videoView;
        public final RLRoundCorner roundCorner;
        public final View selectorView;
        public final ImageView coverView;
        public final ProgressBar progressBar;

        public MotionViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_one);
            videoView = itemView.findViewById(R.id.video_mostion);
            TextView textView = itemView.findViewById(R.id.tv_title1);
             roundCorner = itemView.findViewById(R.id.rlRoundCornerOne);
             selectorView = itemView.findViewById(R.id.v_selector1);
             coverView = itemView.findViewById(R.id.iv_cover);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }
    // downloads the template preview video to the given file path
    public static void startRepairThread(int position, ProgressBar progressBar, VideoView videoView, MotionActivity activity, String url, String name) {
        // Only the reference in repairTask is replaced; nothing here stops an earlier download.
        // The new task starts at once and reports to VideoDownloadCallback with the row's progress
        // bar, video view and target path.
        FileInfo info = new FileInfo(name, url);
        if (activity.repairTask != null) {
            activity.repairTask = null;
        }
        activity.repairTask = new DownloadTask(info, new VideoDownloadCallback(position, progressBar, videoView, activity, name, url));
        activity.repairTask.start();
    }


}
