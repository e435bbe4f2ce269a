/*
 * Lets the user pick a photo, crop it, describe the motion in text and submit a paid generation
 * task, while offering up to three sample videos and a grid of prompt suggestions. Photos from the
 * camera (request 1001) and the album (request 1000) both go on to the crop screen (request 1002),
 * and in these flows the crop result is what sets currentPath and redraws the preview. The
 * presenter's label loader reports back through the callback methods, which build the prompt
 * popup, fill the suggestion list and sample configs, and set the cost. Tapping a sample slot
 * plays a cached video, or downloads it first through VideoDownloadListener, which shares
 * retryCount and videoPopup with this activity.
 */
package com.obvetro.retouch.activity.repair.norbera;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Looper;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.BasePresenter;

import app.norbera.handlers.BitmapCacheTarget;
import app.norbera.handlers.NorbeRaHandler;
import app.norbera.handlers.RetryRepairTask;
import app.norbera.handlers.SaveAndRepairTask;

import app.task.TorvaRaLabelLoader;
import app.task.TorvaRaPage2;
import app.task.CharCounterWatcher2;

import app.brain.view.TorvaRaLabelCallback;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaLabelBean;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaPopup;
import com.obvetro.retouch.model.VideoConfig;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.dialog.TorvaRaDialog;
import app.dialog.SelectPicPopup;

import app.ai.state.ToastHelper;
import app.ai.state.TaskExecutor;
import app.ai.state.VipText;

import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import app.push.job.NetworkUtil;

import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.UserHelper;

import download.DownloadTask;
import download.FileInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NorbeRaActivity extends BaseMvpActivity implements View.OnClickListener, TorvaRaPopup.OnSubmitListener, LabelAdapter.LabelInputListener,
        TorvaRaLabelCallback, NorbeRaPopup.PopupActionListener {

    /**
     * Zero; used as the starting balance and as the floor when the stored balance is negative.
     */
    public static final int DEFAULT_FLAG = 0;
    public TextView describeTextView,costText;
    public EditText describeInput;
    public RecyclerView recyclerView;
    public ConstraintLayout selectPicLayout, rootLayout;
    public ImageView selectPicImage, closeImage, leftCoverImage, centerCoverImage, centerBeforeImage, rightBeforeImage, rightCoverImage, leftBeforeImage;
    public TextView leftTitle, centerTitle, rightTitle, diamondText;
    public ProgressBar leftProgress, centerProgress, rightProgress;
    /**
     * diamonds is the balance read in refreshDiamonds; diamondCost starts at 10 until
     * onLabelSelected replaces it, and the start button compares the two.
     */
    public int diamonds = DEFAULT_FLAG, diamondCost = 10;
    public LabelAdapter picAdapter;//图标题库
    public SelectPicPopup picSelectHelper;
    public NorbeRaPopup videoPopup;
    public TorvaRaPopup labelPopup;
    public NorbeRaHandler handler;
    /**
     * allPaths holds every suggestion received in onLabelsUpdated; shownPaths is the subset of at
     * most eight that the grid displays.
     */
    public List<String> allPaths = new ArrayList<>();
    /**
     * Indexes 0, 1 and 2 feed the left, center and right sample slots.
     */
    public List<VideoConfig> motionConfigs = new ArrayList<>();
    public List<String> shownPaths = new ArrayList<>();
    /**
     * Path of the cropped photo; null or empty means no photo is chosen, and the start button then
     * stops with a toast.
     */
    public String currentPath;
    public DownloadTask downloadTask;
    /**
     * Shared with VideoDownloadListener across all three slots; it goes back to zero after a
     * success or once the retries run out.
     */
    public int retryCount = 0; // 下载失败重试次数

    @Override
    public final int getLayoutId() {
        return R.layout.ac_restore_motion;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new TorvaRaPage2();
    }

    @Override
    public final void initViews() {
        activityHelper.setItems(AiTaskLauncher.getInstance().getRandomFunctions(41));
        describeInput = (EditText) findViewById(R.id.et_text_describe);
        recyclerView = (RecyclerView) findViewById(R.id.gridview);
        selectPicLayout = (ConstraintLayout) findViewById(R.id.cl_select_pic);
        rootLayout = (ConstraintLayout) findViewById(R.id.rootView);
        selectPicImage = (ImageView) findViewById(R.id.img_select_pic);
        closeImage = (ImageView) findViewById(R.id.img_close);
        leftCoverImage = (ImageView) findViewById(R.id.iv_cover_left);
        centerCoverImage = (ImageView) findViewById(R.id.iv_cover_center);
        rightCoverImage = (ImageView) findViewById(R.id.iv_cover_right);
        leftBeforeImage = (ImageView) findViewById(R.id.iv_bf_left);
        centerBeforeImage = (ImageView) findViewById(R.id.iv_bf_center);
        rightBeforeImage = (ImageView) findViewById(R.id.iv_bf_right);
        leftTitle = (TextView) findViewById(R.id.tv_title_left);
        centerTitle = (TextView) findViewById(R.id.tv_title_center);
        rightTitle = (TextView) findViewById(R.id.tv_title_right);
        diamondText = (TextView) findViewById(R.id.tv_diamond);
        costText = (TextView) findViewById(R.id.tv_count);
        describeTextView = (TextView) findViewById(R.id.tv_text_describe);
        leftProgress = (ProgressBar) findViewById(R.id.progress_bar_left);
        centerProgress = (ProgressBar) findViewById(R.id.progress_bar_center);
        rightProgress = (ProgressBar) findViewById(R.id.progress_bar_right);

        selectPicLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        findViewById(R.id.fl_close).setOnClickListener(this);
        findViewById(R.id.ctl_share).setOnClickListener(this);
        findViewById(R.id.cl_txt_modifier).setOnClickListener(this);
        findViewById(R.id.cl_start).setOnClickListener(this);
        findViewById(R.id.cl_txt_copy).setOnClickListener(this);
        findViewById(R.id.cl_txt_clear).setOnClickListener(this);
        findViewById(R.id.cl_notify).setOnClickListener(this);
        findViewById(R.id.cl_center_pic).setOnClickListener(this);
        findViewById(R.id.img_wenhao).setOnClickListener(this);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.rl_center).setOnClickListener(this);
        findViewById(R.id.rl_right).setOnClickListener(this);


        // currentPath is read before loadCurrentImage so a photo passed in by the caller shows at
        // once; without the extra nothing is drawn.
        currentPath = getIntent().getStringExtra("extra_current_path");
        loadCurrentImage();

        // Four columns; GridSpacingDecoration relies on this count when it picks the first item of
        // a row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridSpacingDecoration());

        picAdapter = new LabelAdapter(this, this);
        recyclerView.setAdapter(picAdapter);

        editScroll(describeInput);
        describeInput.addTextChangedListener(new CharCounterWatcher2(describeTextView));
        // Starts loading label data through the presenter; until onLabelsLoaded builds labelPopup,
        // the prompt-edit button only shows a toast.
        BasePresenter.execute(new TorvaRaLabelLoader((TorvaRaPage2) presenter));

        // The activity is passed as the popup's click listener, and onClick handles the popup's
        // tv_camera, tv_alumselect and tv_cancel ids.
        picSelectHelper = new SelectPicPopup(this);
        picSelectHelper.setClickListeners(this);

        setClicksEvent("动态照片修复-点击进入");
        handler = new NorbeRaHandler(this, Looper.getMainLooper());
    }

    public final void loadCurrentImage() {
        if (!TextUtils.isEmpty(currentPath)) {
            // Decodes currentPath to fit a box as wide as the screen minus 100 dp and 17% of the
            // screen tall. For example, on a 1080 by 2340 screen where 100 dp is 300 px, the box
            // is 780 by 397 (2340 × 0.17 = 397.8, truncated). A null or empty path leaves every
            // view unchanged.
            Bitmap bitmap = ImageUtils2.loadBitmapFitSize(DeviceUtils.getDisplayWidth() - DeviceUtils.dpToPx(100.0F), (int) (DeviceUtils.getDisplayHeight() * 0.17), currentPath);
            selectPicImage.setImageBitmap(bitmap);
            // Width and height are taken from the decoded bitmap, so the view matches the image
            // rather than the layout's own size.
            ViewGroup.MarginLayoutParams lp = ((ConstraintLayout.LayoutParams) selectPicImage.getLayoutParams());
            lp.width = bitmap.getWidth();
            lp.height = bitmap.getHeight();
            selectPicImage.setLayoutParams(lp);
            selectPicImage.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.VISIBLE);
            selectPicLayout.setVisibility(View.GONE);
        }
    }

    public final void refreshDiamonds() {
        // A negative stored balance is shown and used as 0.
        diamonds = UserHelper.getCurrentUser().getDiamonds();
        if (diamonds < 0) {
            diamonds = DEFAULT_FLAG;
        }
        if (diamondText != null) {
            diamondText.setText(diamonds + "");
        }
    }

    // 按下载到的配置刷新左中右三个示例
    public static void refreshMotionCovers(NorbeRaActivity activity) {
        // Slots are filled in order: with two configs the left and center slots get a title and a
        // 200 by 200 center-cropped cover, and the right slot is hidden with its title and image
        // cleared. An empty list returns without touching any slot, so earlier covers stay.
        if (!activity.motionConfigs.isEmpty()) {
            if (activity.motionConfigs.size() >= 1) {
                activity.leftBeforeImage.setVisibility(View.VISIBLE);
                activity.leftTitle.setText(activity.motionConfigs.get(0).getTitle());
                Glide.with(activity.mContext).load(activity.motionConfigs.get(0).getImgUrl())
                        .placeholder(R.drawable.camerasdk_pic_loading).error(R.drawable.camerasdk_pic_loading)
                        .override(200, 200).centerCrop().into(activity.leftCoverImage);
            } else {
                activity.leftBeforeImage.setVisibility(View.GONE);
                activity.leftTitle.setText("");
                activity.leftCoverImage.setImageDrawable(null);
            }
            if (activity.motionConfigs.size() >= 2) {
                activity.centerBeforeImage.setVisibility(View.VISIBLE);
                activity.centerTitle.setText(activity.motionConfigs.get(1).getTitle());
                Glide.with(activity.mContext).load(activity.motionConfigs.get(1).getImgUrl())
                        .placeholder(R.drawable.camerasdk_pic_loading).error(R.drawable.camerasdk_pic_loading)
                        .override(200, 200).centerCrop().into(activity.centerCoverImage);
            } else {
                activity.centerBeforeImage.setVisibility(View.GONE);
                activity.centerTitle.setText("");
                activity.centerCoverImage.setImageDrawable(null);
            }
            if (activity.motionConfigs.size() >= 3) {
                activity.rightBeforeImage.setVisibility(View.VISIBLE);
                activity.rightTitle.setText(activity.motionConfigs.get(2).getTitle());
                Glide.with(activity.mContext).load(activity.motionConfigs.get(2).getImgUrl())
                        .placeholder(R.drawable.camerasdk_pic_loading).error(R.drawable.camerasdk_pic_loading)
                        .override(200, 200).centerCrop().into(activity.rightCoverImage);
            } else {
                activity.rightBeforeImage.setVisibility(View.GONE);
                activity.rightTitle.setText("");
                activity.rightCoverImage.setImageDrawable(null);
            }
        }
    }

    // 填入提示词并加载示例图片
    public final void useSample(String prompt, String imageUrl, String cacheName) {
        describeInput.setText(prompt);
        // The bitmap is delivered to a BitmapCacheTarget named by cacheName; the preview views
        // below are switched on right away, before the load finishes.
        Glide.with(mContext).asBitmap().load(imageUrl)
                .placeholder(R.drawable.camerasdk_pic_loading).error(R.drawable.camerasdk_pic_loading).fitCenter()
                .into(new BitmapCacheTarget(this, cacheName));
        selectPicImage.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.VISIBLE);
        selectPicLayout.setVisibility(View.GONE);
    }

    public final void shuffleShownPictures() {
        // With eight or fewer suggestions the grid shows all of them in received order. With more,
        // it shows the first eight of a shuffled copy, so allPaths keeps its order. For example,
        // twelve suggestions give eight of the twelve positions, a new pick on each tap of
        // cl_notify. An empty list leaves the grid as it was.
        if (!allPaths.isEmpty()) {
            if (allPaths.size() <= 8) {
                shownPaths = allPaths;
            } else {
                List<String> shuffled = new ArrayList<>(allPaths);
                Collections.shuffle(shuffled);
                if (8 > shuffled.size()) {
                    throw new IllegalArgumentException("k must be between 1 and " + shuffled.size());
                }
                shownPaths = shuffled.subList(0, 8);
            }
            // The adapter receives the list object itself and is told to redraw every item.
            picAdapter.labels = shownPaths;
            picAdapter.notifyDataSetChanged();
        }
    }

    //修复之前图片
    public final void startCropActivityForResult(String path) {
        // Each crop writes to a new timestamped .png in the repaired_befor directory; the crop
        // screen returns this path as savePath, which the request 1002 branch reads.
        File file = new File(FileUtils.getExternalAppDir("repaired_befor"), StringHelpers.timeStampedName(new StringBuilder(), ".png"));
        String savePath = file.getAbsolutePath();
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("savePath", savePath);
        intent.putExtra("need_square", false);
        intent.putExtra("need_whole", true);
        intent.putExtra("EXTRA_TYPE", 41);
        intent.putExtra("extra_auto_crop", false);
        // Request code 1002 routes the result to the branch that replaces currentPath.
        startActivityForResult(intent, 1002);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results with data are handled; a cancelled album, camera or crop screen
        // leaves currentPath as it was.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            // currentPath changes only when the crop returns; an empty path starts no crop.
            String path = data.getStringExtra("single_path");
            if (!TextUtils.isEmpty(path)) {
                startCropActivityForResult(path);
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            // The camera returns its file under the path extra, the album under single_path.
            String path = data.getStringExtra("path");
            // The EXIF orientation maps to 0, 90, 180 or 270; flipped and transposed orientations
            // fall through to 0.
            int rotateAngle;
            try {
                // A missing tag reads as ORIENTATION_NORMAL, which maps to 0 like an unreadable
                // file.
                int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotateAngle = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotateAngle = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotateAngle = 270;
                } else {
                    rotateAngle = 0;
                }
            } catch (IOException e) {
                e.printStackTrace();
                rotateAngle = 0;
            }
            GuideLog.e("旋转角度" + rotateAngle);
            startCropActivityForResult(path);
        } else if (requestCode == 1002 && resultCode == RESULT_OK && data != null) { // 修复之前图片
            // The crop's output path replaces the previous photo and is drawn at once.
            currentPath = data.getStringExtra("savePath");
            loadCurrentImage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_start: { // 开始生成
                // Checks run in a fixed order, each stopping with a toast or a new screen: a task
                // already running, no network, no verified phone, too few diamonds, no photo. For
                // example, with 8 diamonds and a cost of 10 the user is sent to the recharge
                // screen even when no photo is chosen yet.
                if (VipText.trialActive) {
                    ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
                    return;
                }
                // A network type of 0 is handled as no connection.
                if (NetworkUtil.getNetworkType() == 0) {
                    ToastHelper.showToast("当前无可用网络，请检查网络");
                    return;
                }
                setClicksEvent("动态照片修复-生成视频");
                if (!UserHelper.hasValidPhone()) {
                    FeatureUtils.showPermissionDialog(this);
                    return;
                }
                if (diamonds < diamondCost) {
                    ToastHelper.showToast("时光币不足~");
                    Intent intent = new Intent(this, DiaMondsActivity.class);
                    intent.putExtra("order_from", "RESTORE_MOTION");
                    startActivity(intent);
                    return;
                }
                if (TextUtils.isEmpty(currentPath)) {
                    ToastHelper.showToast("请先上传图片");
                    return;
                }
                // A blank or whitespace-only entry falls back to the input's hint text as the
                // prompt.
                String promot = describeInput.getText().toString().trim();
                if (TextUtils.isEmpty(promot)) {
                    promot = describeInput.getHint().toString();
                }
                // The task gets the path as it is now; clearing the photo afterwards does not
                // change what was submitted.
                String path = currentPath;
                activityHelper.show();
                // Setting the flag before submitting makes any further tap stop at the first check
                // for as long as the flag stays set.
                VipText.trialActive = true;
                TaskExecutor.getInstance().submit(new SaveAndRepairTask(this, promot, path));
                break;
            }
            case R.id.ctl_share: //钻石充值
                Intent intent = new Intent(this, DiaMondsActivity.class);
                intent.putExtra("order_from", "RESTORE_MOTION");
                startActivity(intent);
                break;
            case R.id.img_wenhao: // 问号弹窗提示
                TorvaRaDialog dialog = new TorvaRaDialog(this, 3);
                dialog.show();
                break;
            case R.id.cl_select_pic:
                picSelectHelper.show(v);
                break;
            case R.id.tv_camera: //拍摄照片
                VipText.counter = 1;
                if (picSelectHelper != null) {
                    picSelectHelper.dismiss();
                }
                Intent i = new Intent(this, CameraActivity.class);
                i.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
                i.putExtra("extra_show_outline", false);
                i.putExtra("extra_show_type", 1);
                // Opens the back camera; its result comes back as request 1001, which sends the
                // photo on to the crop.
                startActivityForResult(i, 1001);
                break;
            case R.id.tv_alumselect: // 从相册选取图片
                VipText.counter = 0;
                if (picSelectHelper != null) {
                    picSelectHelper.dismiss();
                }
                Intent intent1 = new Intent(NorbeRaActivity.this, AlbumActivity.class);
                intent1.putExtra("selectCount", 0);
                intent1.putExtra("only_restore", true);
                // The result comes back as request 1000 with the picked file under single_path.
                startActivityForResult(intent1, 1000);
                break;
            case R.id.fl_close: // 关闭页面
                onBackPressed();
                break;
            case R.id.img_close: // 关闭选好图片
                // An empty path makes the start button report that no photo is chosen until a new
                // crop result arrives.
                currentPath = "";
                selectPicImage.setVisibility(View.GONE);
                closeImage.setVisibility(View.GONE);
                selectPicLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.cl_txt_modifier: //点击提示词修改
                if (labelPopup != null) {
                    // The popup gets type 4 and the current text; its choice comes back through
                    // onSubmit.
                    labelPopup.show(4, v, describeInput.getText().toString());
                } else {
                    ToastHelper.showToast("提示题库初始化失败");
                }
                break;
            case R.id.cl_txt_copy: { // 复制生效
                // Only the first clipboard item is used, and its text is appended to what is
                // already typed; an empty clipboard or an item with no text changes nothing.
                ClipData primaryClip = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
                if (primaryClip != null && primaryClip.getItemCount() > 0) {
                    CharSequence text = primaryClip.getItemAt(0).getText();
                    if (text != null) {
                        describeInput.setText(describeInput.getText().toString() + text);
                    }
                }
                break;
            }
            case R.id.cl_txt_clear: // 清空输入框
                describeInput.setText("");
                break;
            case R.id.tv_cancel:
                if (picSelectHelper != null) {
                    picSelectHelper.dismiss();
                }
                break;
            case R.id.rl_left: // 播放视频
                // Each slot plays only when a config exists at its index. For a config of type 5,
                // the file is norbera5.mp4, so configs of the same type share one cached
                // file.
                if (!motionConfigs.isEmpty()) {
                    playVideo("norbera" + motionConfigs.get(0).getType() + ".mp4", motionConfigs.get(0).getGifUrl(), leftProgress, motionConfigs.get(0).getTitle(), motionConfigs.get(0).getPic_image(), "norbera" + motionConfigs.get(0).getType());
                }
                break;
            case R.id.rl_center:
                if (motionConfigs.size() >= 2) {
                    playVideo("norbera" + motionConfigs.get(1).getType() + ".mp4", motionConfigs.get(1).getGifUrl(), centerProgress, motionConfigs.get(1).getTitle(), motionConfigs.get(1).getPic_image(), "norbera" + motionConfigs.get(1).getType());
                }
                break;
            case R.id.rl_right:
                if (motionConfigs.size() >= 3) {
                    playVideo("norbera" + motionConfigs.get(2).getType() + ".mp4", motionConfigs.get(2).getGifUrl(), rightProgress, motionConfigs.get(2).getTitle(), motionConfigs.get(2).getPic_image(), "norbera" + motionConfigs.get(2).getType());
                }
                break;
            case R.id.cl_notify: // 随机刷新提示词
                shuffleShownPictures();
                break;
        }
    }

    /**
     * 加载视频链接,播放修复之后的视频
     *
     * @param videoName 视频名称
     * @param gifUrl    链接
     * @param progress  进度条
     * @param desc      描述
     * @param picImage  本地修复后视频预览图
     */
    public final void playVideo(String videoName, String gifUrl, ProgressBar progress, String desc,
                           String picImage, String typeLabel) {
        // The file name is the cache key: an existing file in restore_motion_video is played at
        // once; otherwise it is downloaded first, and VideoDownloadListener opens the popup when
        // it finishes. One NorbeRaPopup is created on first use and reused for later videos.
        File file = new File(FileUtils.getExternalAppDir("restore_motion_video"), videoName);
        if (!file.exists()) { // 本地目录无视频才去下载
            downloadVideo(videoName, gifUrl, progress, desc, picImage, typeLabel);
        } else { // 弹窗播放
            if (videoPopup == null) {
                videoPopup = new NorbeRaPopup(this, this);
            }
            videoPopup.show(rootLayout, videoName, desc, picImage, typeLabel);
        }
    }

    /**
     * 开始下载
     *
     * @param videoName 视频名称
     * @param url       链接
     * @param progress  进度条
     * @param desc      描述
     */
    public final void downloadVideo(String videoName, String url, ProgressBar progress, String desc, String
            picImage, String typeLabel) {
        // The slot's progress bar stays visible until the listener hides it on success or after
        // the last retry.
        progress.setVisibility(View.VISIBLE);
        File file = new File(FileUtils.getExternalAppDir("restore_motion_video"), videoName);
        String savePath = file.getAbsolutePath();
        // The target is the same path playVideo checks, so a finished file is found there on the
        // next tap.
        FileInfo fileInfo = new FileInfo(savePath, url);

        if (downloadTask != null) {
            downloadTask = null;
        }
        // The listener keeps every argument so a failed download can call this method again with
        // the same values.
        downloadTask = new DownloadTask(fileInfo, new VideoDownloadListener(progress, this,
                videoName, desc, picImage, typeLabel, url));
        downloadTask.start();
    }

    /**
     * 加载标签
     *
     * @param labels 标签列表
     */
    @Override
    public final void onLabelsLoaded(List<TorvaRaLabelBean> labels) {
        // Until this runs labelPopup is null; each call builds a new popup that replaces any
        // earlier one.
        labelPopup = new TorvaRaPopup(this, labels, this);
    }

    /**
     * 更新输入框内容
     *
     * @param type 弹窗编辑类型
     * @param text 根据类型获取对应提词类型内容
     */
    @Override
    public final void onSubmit(int type, String text) {
        // Replaces the whole input, unlike the clipboard button, which appends.
        describeInput.setText(text);
    }

    @Override
    public final void onLabelsUpdated(List<String> labels) {
        // The list is stored by reference. With 8 or fewer items the grid shows this same list
        // object. The grid is updated on the main thread, whichever thread delivers the list.
        this.allPaths = labels;
        runOnUiThread(this::shuffleShownPictures);
    }

    @Override
    public final void onLabelItemsLoaded(ArrayList list) {
        // The list is stored by reference and read directly by the three play slots; the follow-up
        // task is posted to the main thread.
        motionConfigs = list;
        runOnUiThread(new RetryRepairTask(this));
    }

    @Override
    public final void onLabelSelected(int labelId) {
        // The received value becomes the cost that the start button compares with the balance; the
        // cost label is set on the main thread.
        diamondCost = labelId;
        runOnUiThread(() -> costText.setText(String.valueOf(diamondCost)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Playback restarts only if the video popup is showing at this point; a popup dismissed in
        // onPause stays closed.
        if (videoPopup != null && videoPopup.isShowing()) {
            videoPopup.videoView.start();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The balance is read again on every start, so a recharge made on the recharge screen
        // shows on return.
        refreshDiamonds();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Both popups close when the screen pauses; the video is paused before its popup is
        // dismissed.
        if (videoPopup != null && videoPopup.isShowing()) {
            videoPopup.videoView.pause();
            videoPopup.dismiss();
        }
        if (labelPopup != null && labelPopup.isShowing()) {
            labelPopup.dismiss();
        }
    }


    /**
     * Adds 10-pixel gaps between grid items: positions 0 and 4, the first items of the first two
     * rows in the four-column grid, get no left gap, and every item after the first four gets a
     * top gap. For example, position 5 gets 10 left and 10 top, while position 2 gets 10 left and
     * 0 top.
     */
    public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public final int spacing = 10;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition == 0 || itemPosition == 4) {
                outRect.left = 0;
            } else {
                outRect.left = spacing;
            }

            if (parent.getChildAdapterPosition(view) > 3) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
        }
    }
}
