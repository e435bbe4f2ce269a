/*
 * Shows one finished image from the history as a before/after comparison with a watermark strip.
 * From here the user can save or share it, dial support, restart a restore or recolor, or open
 * other functions from a list. initViews reads the RepairedPIC extra, titles the screen by its
 * type and loads a QR bitmap into a weakly held Glide target. It then sizes three nested layouts
 * around the repaired bitmap and fills the function list. Saving and sharing go through
 * processAction, which either copies the stored file directly or builds a photo card on
 * TaskExecutor and posts the outcome to a ColorHistoryHandler. initViews creates that handler on
 * every exit path.
 */
package com.obvetro.retouch.activity.repair.restore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ai.state.AppState;
import app.ai.state.RemoteParams;
import app.ai.state.StatusListener;
import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.brain.view.ItemsCallback;
import app.dialog.AiHintDialog;
import app.dialog.ProgressDialog2;
import app.dialog.SimpleCallback;
import app.mvp.BasePresenter;
import app.restore.ColorHistoryHandler;
import app.task.DurationPage;
import app.task.HistoryLoader;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.RepairNavigator;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils;
import app.util.ImageUtils2;
import app.util.RemoteApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.RepairColourActivity;
import com.obvetro.retouch.activity.repair.RepairRestoreActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.IVPicConstract;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RepairColorHistoryActivity extends BaseMvpActivity implements ItemsCallback, View.OnClickListener, FunctionHistoryAdapter.FunctionClickCallback
{

    public IVPicConstract picView;
    public TextView flagView;
    public TextView titleView;

    public ConstraintLayout ivpcRepairLayout;
    public ConstraintLayout markLayout;

    /**
     * The width bound for loading both bitmaps is the display width minus 20 dp. For example, a
     * 1080 px screen at 3x density gives 1080 - 60 = 1020 px.
     */
    public final int maxWidth = DeviceUtils.getDisplayWidth() - DeviceUtils.dpToPx(20);
    /**
     * The height bound is 59.2% of the display height minus 20 dp. For example, a 2340 px screen
     * at 3x gives (int)(1385.28 - 60) = 1325 px.
     */
    public final int maxHeight = (int) (DeviceUtils.getDisplayHeight() * 0.592 - DeviceUtils.dpToPx(20));
    public RecyclerView recyclerView;
    /**
     * initViews replaces this by assigning the AppState list itself, so both names refer to one
     * list object.
     */
    public List<Integer> historyIds = new ArrayList<Integer>();
    /**
     * 0 is the action value that saveOrSharePic treats as saving to the gallery; 1 means share.
     */
    public static final int defaultAction = 0;
    public FunctionHistoryAdapter adapter;
    public RepairedPIC repairedPic;
    public ImageView qrCodeView;

    /**
     * The target is kept so that a later Glide load first clears the previous request.
     */
    public WatermarkTarget watermarkTarget;

    /**
     * Holds the loaded QR bitmap. It stays null until WatermarkTarget delivers one and is passed
     * to buildPhotoCard when saving in the background.
     */
    public Bitmap currentBitmap;
    /**
     * Empty until initViews reads the repaired image path. Save, share and the cloud popup all use
     * it.
     */
    public String picPath = "";

    /**
     * The background save task posts its result here, so this must be non-null before
     * saveOrShareInBackground runs.
     */
    public ColorHistoryHandler handler;

    @Override
    public final void initViews()
    {
        RepairedPIC value = (RepairedPIC) getIntent().getSerializableExtra("extra_repaired");
        // Without the extra the screen finishes at once. The handler is still created, as on every
        // other exit path.
        if (value == null)
        {
            ToastHelper.showToast("未找到相关图片");
            finish();
            handler = new ColorHistoryHandler(this, Looper.getMainLooper());
            return;
        }
        repairedPic = value;

        picPath = repairedPic.getPath();

        findViewById(R.id.ctl_top_left).setOnClickListener(this);

        findViewById(R.id.ctl_share).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);

        findViewById(R.id.ctl_restore_pic).setOnClickListener(this);
        findViewById(R.id.ctl_again_pic).setOnClickListener(this);
        findViewById(R.id.tv_repair).setOnClickListener(this);

        qrCodeView = findViewById(R.id.img_qrcode);
        ivpcRepairLayout = findViewById(R.id.cl_ivpc_repair);
        markLayout = findViewById(R.id.cl_mark);
        ConstraintLayout llRoot = findViewById(R.id.cl_content);
        picView = findViewById(R.id.ivpc_repair);
        titleView = findViewById(R.id.tv_title);
        flagView = findViewById(R.id.tv_flag2);
        // The type picks the screen title. A type not listed below leaves the title empty.
        final int type = repairedPic.getType();
        String title = "";
        // On the "toutiao" channel, several titles drop their "AI" prefix.
        String channelName = AppUtils.getChannelName();
        switch (type)
        {
            case 1: // 照片修复
                title = "照片修复";
                break;
            case 6: // 卡通头像
            case 33: // 卡通头像
                title = "卡通头像";
                break;
            case 18: // 黄金比例脸
                title = "黄金比例脸";
                break;
            case 17: // 人像素描
                title = "人像素描";
                break;
            case 9: // 证件照制作
                title = "证件照制作";
                break;
            case 10: // 铅笔画
                if (channelName.equals("toutiao"))
                    title = "铅笔画";
                else
                    title = "AI铅笔画";
                break;
            case 31: // 艺术字
                if (channelName.equals("toutiao"))
                    title = "艺术字";
                else
                    title = "AI艺术字";
                break;
            case 5: // 动态照片
                title = "动态照片";
                break;
            case 32: // 照片会唱歌
                title = "照片会唱歌";
                break;
            case 29: // 婚纱照
                if (channelName.equals("toutiao"))
                    title = "婚纱照";
                else
                    title = "AI婚纱照";
                break;
            case 34: // 宠物变身
                title = "宠物变身";
                break;
            case 38: // 照片变卡通
                title = "照片变卡通";
                break;
            case 26: // 涂鸦生图
                title = "涂鸦生图";
                break;
            case 22: // 消除笔
                title = "消除笔";
                break;
            case 39: // 时光聊天室
                title = "时光聊天室";
                break;
            case 37: // AI写真
                title = "AI写真";
                break;
            case 23: // 私密相册
                title = "私密相册";
                break;
            case 40: // AI视频
                title = "AI视频";
                break;
            case 46: // 时光绘影
                title = "时光绘影";
                break;
            case 45: // 每日祝福
                title = "每日祝福";
                break;
            case 20: // 头像制作
                title = "头像制作";
                break;
            case 24: // 漫画/AI漫画
                if (channelName.equals("toutiao"))
                    title = "漫画";
                else
                    title = "AI漫画";
                break;
            case 36: // 照片上色
            case 61: // 照片上色
                title = "照片上色";
                break;
            case 4: // 照片风格化
                title = "照片风格化";
                break;
            case 3: // 无损放大
                title = "无损放大";
                break;
            case 2: // 照片上色
            case 42: // 照片上色
                title = "照片上色";
                break;
            case 27: // 绘画/AI绘画
                if (channelName.equals("toutiao"))
                    title = "绘画";
                else
                    title = "AI绘画";
                break;
            case 30: // 应用推荐
                title = "应用推荐";
                break;
            case 14: // 颜值评估
                title = "颜值评估";
                break;
            case 28: // 换发型
                title = "换发型";
                break;
            case 41: // 动态照片修复
                title = "动态照片修复";
                break;
            case 8: // 异性的自己
                title = "异性的自己";
                break;
            case 49: // AI换装
                title = "AI换装";
                break;
            case 7: // 变老变年轻
                title = "变老变年轻";
                break;
            case 13: // 抠图换背景
                title = "抠图换背景";
                break;
            case 47: // AI 趣特效
                title = "AI趣特效";
                break;
            case 48: // AI改图
                title = "AI改图";
                break;
            case 11: // 视频截屏修复
                title = "视频截屏修复";
                break;
        }
        titleView.setText(title);
        // If the font asset cannot be loaded, the flag keeps its default typeface.
        try
        {
            Typeface font = Typeface.createFromAsset(RetouchApp.instance.getAssets(), "fonts/mark.ttf");
            flagView.setTypeface(font);
        }
        catch (Exception ignored)
        {
        }

        // An empty or missing URL skips the QR load, leaving qrCodeView without an image and
        // currentBitmap null.
        String url = RemoteParams.loadParams().get("blessing_poster_qr_code");

        if (!TextUtils.isEmpty(url))
        {
// 安全检查
            if (isFinishing() || isDestroyed())
            {
                Log.w("照片上色", "Activity已销毁，跳过Glide请求");
            } else
            {
                // 1. 清理之前的Target
                if (watermarkTarget != null)
                {
                    try
                    {
                        Glide.with(this).clear(watermarkTarget);
                    }
                    catch (Exception e)
                    {
                        Log.e("照片上色", "清理之前的watermarkTarget失败", e);
                    }
                }

                // 2. 创建新的Target（使用弱引用）
                watermarkTarget = new WatermarkTarget(this);

                // 3. 安全加载图片
                try
                {
                    // CENTER_INSIDE lets Glide decode the QR image at a reduced size that fits the
                    // target instead of at full resolution.
                    Glide.with(this)
                            .asBitmap()
                            .downsample(DownsampleStrategy.CENTER_INSIDE)
                            .load(url)
                            .into(watermarkTarget);
                }
                catch (Exception e)
                {
                    Log.e("照片上色", "Glide加载图片失败", e);
                }
            }
        }

        try
        {
            // p1 sizes the outer frame, p2 the watermark strip under the picture, and p3 the
            // comparison view itself.
            ConstraintLayout.LayoutParams p1 = (ConstraintLayout.LayoutParams) ivpcRepairLayout.getLayoutParams();
            ConstraintLayout.LayoutParams p2 = (ConstraintLayout.LayoutParams) markLayout.getLayoutParams();
            ConstraintLayout.LayoutParams p3 = (ConstraintLayout.LayoutParams) picView.getLayoutParams();

            // Both bitmaps are bounded by maxWidth and maxHeight. Any exception in this block is
            // caught below, where the not-found toast is shown and the screen finishes.
            Bitmap originalBmp = ImageUtils2.loadBitmapFitSize(maxWidth, maxHeight, repairedPic.getOriginal_path());
            Bitmap repairedBmp = ImageUtils2.loadBitmapFitSize(maxWidth, maxHeight, repairedPic.getPath());
            // The frame size comes from the repaired bitmap alone; the original is drawn into the
            // same frame.
            int frameW = repairedBmp.getWidth();
            int frameH = repairedBmp.getHeight();

            //set image size
            picView.setBitmaps(originalBmp, repairedBmp, frameW, frameH);
            if (frameW < frameH)
            {
                //如果宽小于高（竖图）
                float a = 0;
                int t = DeviceUtils.dpToPx(20);
                // The unscaled stack height is the picture, a strip 11% of the width, and 20 dp of
                // padding. For example, a 600x1000 frame at 3x gives 1000 + 66 + 60 = 1126.
                a = (float) ((frameH + (int) (frameW * 0.110)) + t);
                // Portrait frames are scaled to fill 65.8% of the display height. A 2340 px screen
                // gives 1539 px.
                p1.height = (int) (DeviceUtils.getDisplayHeight() * 0.658);
                // Int divided by float gives a float factor. 1539 / 1126 is about 1.367, which may
                // also scale the frame up.
                float s = p1.height / a;
                // The width, like the strip height, is scaled by the same factor: (600 + 60) *
                // 1.367 gives 902 px.
                p1.width = (int) (s * (frameW + DeviceUtils.dpToPx(20)));
                p2.width = (int) (s * (frameW + DeviceUtils.dpToPx(20)));

                p3.width = (int) (frameW * s);
                // With s about 1.367 the picture becomes about 820x1366, and the strip below is
                // (int)(1.367 * 66) = 90 px high.
                p3.height = (int) (frameH * s);

                p2.height = (int) (s * (int) (frameW * 0.11));

                // The outer height is recomputed from s so it matches the scaled parts, about 1539
                // px in the example.
                p1.height = (int) (s * (frameH + (int) (frameW * 0.110) + t));

            } else
            {
                // 宽不小于高 (横图)
                int t = DeviceUtils.dpToPx(20);
                // Landscape frames are not scaled. For example, a 1000x600 frame at 3x gives an
                // outer width of 1060 px and a 600x... picture view of 1000x600.
                p1.width = frameW + t;
                p2.width = frameW + t;

                p3.width = frameW;
                p3.height = frameH;

                // Here the strip height is 11% of the frame height: (int)(600 * 0.11) = 66 px,
                // making the outer height 600 + 66 + 60 = 726 px.
                p2.height = (int) (frameH * 0.11);

                p1.height = frameH + p2.height + t;
            }
            ivpcRepairLayout.setLayoutParams(p1);
            markLayout.setLayoutParams(p2);
            picView.setLayoutParams(p3);

            // The intro animation starts only after the final sizes are applied.
            picView.playIntroAnimation();

        }
        catch (Exception e)
        {
            ToastHelper.showToast("未找到相关图片");
            finish();
            // The handler is created on this failure path too, before returning.
            handler = new ColorHistoryHandler(this, Looper.getMainLooper());
            return;
        }

        recyclerView = findViewById(R.id.recyclerView);
        CenterLayoutManager layoutManager = new CenterLayoutManager();

        recyclerView.setLayoutManager(layoutManager);
        adapter = new FunctionHistoryAdapter(this, this);
        recyclerView.setAdapter(adapter);

        // A null list from AppState becomes an empty one, so getFunctionsByTypeIds always receives
        // a list.
        historyIds = AppState.integerList;
        if (historyIds == null)
            historyIds = new ArrayList<>();
        adapter.functions = AiTaskLauncher.getFunctionsByTypeIds(historyIds);
        adapter.notifyDataSetChanged();
        // The cast relies on createPresenter returning a DurationPage.
        BasePresenter.execute(new HistoryLoader((DurationPage) presenter));

        // The handler is created last on the success path, after the views the result messages
        // will touch exist.
        handler = new ColorHistoryHandler(this, Looper.getMainLooper());
    }

    @Override
    public final BasePresenter createPresenter()
    {
        // initViews casts the presenter to DurationPage, so changing this type breaks the
        // HistoryLoader call.
        return new DurationPage();
    }


    @Override
    public final int getLayoutId()
    {
        return R.layout.ac_repair_color_history;
    }

    @Override
    public final void onItemsChanged(ArrayList list)
    {
    }

    /**
     * Callers pass 1 to share and 0 to save. Watermark mode 1 uses the stored file directly, mode
     * 2 always builds the photo card, and any other mode defers to the remembered choice.
     */
    public final void processAction(final int action)
    {
        if (FeatureUtils.getWatermarkMode() == 1)
            saveOrSharePic(action, picPath);
        else if (FeatureUtils.getWatermarkMode() == 2)
            saveOrShareInBackground(action);
        else
        {
            // A stored 0 asks through AiHintDialog, 1 uses the file directly, and any other value
            // builds the photo card.
            int showAiDialog = AppPreferences.getInstance().getInt("SHOW_AI_DIALOG");
            if (showAiDialog == 0)
            {
                // Either callback carries on with its path whatever the flag is. The flag only
                // decides whether the choice is stored, 1 for direct and 2 for card, so the dialog
                // is skipped next time.
                new AiHintDialog(mContext, new StatusListener()
                {
                    @Override
                    public void onEnabledChanged(boolean enabled)
                    {
                        if (enabled)
                            AppPreferences.getInstance().putInt(1, "SHOW_AI_DIALOG");
                        saveOrSharePic(action, picPath);
                    }

                    @Override
                    public void onVisibleChanged(boolean visible)
                    {
                        if (visible)
                            AppPreferences.getInstance().putInt(2, "SHOW_AI_DIALOG");
                        saveOrShareInBackground(action);
                    }
                }).show();
            } else if (showAiDialog == 1)
                saveOrSharePic(action, picPath);
            else
                saveOrShareInBackground(action);
        }
    }

    public final void saveOrSharePic(final int action, String savePath)
    {
        // The success toast appears before the copy or share is attempted and does not depend on
        // its outcome.
        if (action == 1)
            showShortToast("分享成功");
        else
            showShortToast("保存成功");
        if (action == 0)
        {
            // The copy goes to a new time-stamped .jpg in the pictures directory, so repeated
            // saves do not overwrite each other.
            File file2 = new File(FileUtils.getPicturesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
            String filename = file2.getAbsolutePath();

            Intent mediaScanIntent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(savePath, filename, Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Pointing the media-scan broadcast at the new file makes the gallery index the copy.
            mediaScanIntent.setData(Uri.fromFile(new File(filename)));
            sendBroadcast(mediaScanIntent);

        } else if (action == 1)
        {
            SharePic(savePath);
        }
    }

    public final void saveOrShareInBackground(final int action)
    {
        // The progress dialog is created on first use and then reused, with only its hint changed
        // per action.
        if (loadingHelper == null)
            loadingHelper = new ProgressDialog2(this, getString(R.string.progress_hint_save), false, false);
        if (action == 1)
            loadingHelper.setHint("正在分享....请稍后 ~");
        else
            loadingHelper.setHint("正在保存....请稍后 ~");
        loadingHelper.showDialog();

        TaskExecutor.getInstance().submit(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // This runs off the main thread. It reloads the image upright, composes the
                    // card with currentBitmap, and stores it through RemoteApi. It then posts what
                    // = 1 with the saved path and the action.
                    Bitmap b = ImageUtils2.loadBitmapWithOrientation(picPath);

                    b = ImageUtils.buildPhotoCard(b, currentBitmap);

                    String savePath = RemoteApi.getInstance().restoreImage(b);

                    // An empty save path posts no message at all.
                    if (!TextUtils.isEmpty(savePath))
                    {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = savePath;
                        message.arg1 = action;
                        handler.sendMessage(message);
                    }
                }
                catch (TaskException e)
                {
                    Message message = handler.obtainMessage();
                    message.obj = e.getMessage();
                    message.what = 4;
                    message.arg1 = action;
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        Intent intent;
        switch (view.getId())
        {
            case R.id.ctl_top_left:
                finish();
                break;
            case R.id.ctl_top_right:
            // Both ids open the dialer prefilled with the support number from the remote
            // parameters. ACTION_DIAL does not place the call.
            case R.id.ctl_strategy_pic:
                intent = new Intent(Intent.ACTION_DIAL
                        , Uri.parse("tel:" + RemoteParams.loadParams().get("cust_number")));
                startActivity(intent);
                break;
            case R.id.ctl_share:
                processAction(1);
                break;
            // Saving first goes through the cloud popup. processAction(0) runs only if the popup
            // calls onAction.
            case R.id.tv_repair:
                showCloudPopAndListener(picPath, this, new SimpleCallback()
                {
                    @Override
                    public void onAction()
                    {
                        processAction(0);
                    }
                });
                break;
            case R.id.ctl_restore_pic:
                intent = new Intent(this, RepairRestoreActivity.class);
                intent.putExtra("EXTRA_IS_COLOR_HISTORY", true);
                intent.putExtra("extra_current_path", repairedPic.getPath());
                startActivity(intent);
                // The screen finishes after launching the restore screen, so going back from there
                // skips this history view.
                finish();
                break;
            case R.id.ctl_again_pic:
                intent = new Intent(this, RepairColourActivity.class);
                intent.putExtra("EXTRA_IS_COLOR_HISTORY", true);
                intent.putExtra("extra_current_path", repairedPic.getPath());
                startActivity(intent);
                // As with restore, the recolor screen replaces this one with the current repaired
                // path as its input.
                finish();
                break;
        }
    }

    @Override
    public final void onFunctionClick(int id)
    {
        // Called by the function list's click listener with the tapped item's type id.
        RepairNavigator.openPreviewActivity(this,id);
    }

    @Override
    public final void onBackPressed()
    {
        super.onBackPressed();
    }


    @Override
    public final void onPause()
    {
        super.onPause();
    }


    /**
     * Delivers the QR bitmap to the activity only if it is still referenced. It sets both the QR
     * view and currentBitmap, which the background photo card uses.
     */
    public static final class WatermarkTarget extends SimpleTarget<Bitmap>
    {
        public final WeakReference<RepairColorHistoryActivity> activityRef;

        public WatermarkTarget(RepairColorHistoryActivity activity)
        {

            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
        {
            RepairColorHistoryActivity act = activityRef.get();
            // A collected activity means the bitmap is dropped and nothing is updated.
            if (act != null)
            {
                act.qrCodeView.setImageBitmap(resource);
                act.currentBitmap = resource;
            }
        }
    }

}
