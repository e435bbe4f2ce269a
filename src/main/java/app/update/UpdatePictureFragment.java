/*
 * Shows one item of the swipe screen and starts the photo flow toward the make screen. The item
 * appears either as a fixed placeholder for the custom-template item or as a before/after
 * comparison of its original and result images. Images are cached under the internal updatePicture
 * directory. A missing original is downloaded by loadImageWithRetry, whose success path calls
 * showResultComparison, which fetches the result image too if it is still missing. The make button
 * opens a camera/album popup, and the picked photo is cropped. The cropped file then goes, with
 * the item and the host activity's state, to UpdatePictureMakeActivity.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.repair.update.UpdatePictureMakeActivity;
import com.obvetro.retouch.activity.repair.update.UpdatePictureSwipeActivity;
import com.obvetro.retouch.model.UpdatePictureBean;
import com.obvetro.retouch.ui.AdaptationIVPicConstract;

import app.ai.state.VipText;
import app.dialog.SelectPicPopup;
import app.util.DeviceUtils;
import app.util.DownloadManager;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;

/**
 * 换照滑动页面里的单页 Fragment
 */
public class UpdatePictureFragment extends Fragment implements View.OnClickListener {

    /**
     * Set only in onAttach, and only when the host is UpdatePictureSwipeActivity; otherwise it
     * stays null.
     */
    public UpdatePictureSwipeActivity activity;
    public UpdatePictureBean.Item item;

    public View contentView;
    public ConstraintLayout makeLayout;
    public ImageView placeholderImage;
    public TextView promptText;
    public AdaptationIVPicConstract comparisonView;

    public SelectPicPopup makeMenu;

    // 文件路径
    public String originalPath;
    /**
     * Local cache paths are built from the internal updatePicture directory plus the last URL
     * segment. They stay null when the item has no URL of that kind.
     */
    public String resultPath;
    public File originalFile;
    public File resultFile;

    // 下载重试相关
    public int retryCount = 0;
    public static final int ZERO_VALUE = 0;

    // 图片尺寸
    public final int imageWidth = DeviceUtils.getDisplayWidth();
    /**
     * Height budget for decoded images: display height, minus 6% of itself, minus a fifth of 80%
     * of the width, minus 120dp. For a 1080x2340 display where 120dp is 360px: 2340 - 140.4 -
     * 172.8 - 360 = 1666.8, cast down to 1666.
     */
    public final int imageHeight = (int) (DeviceUtils.getDisplayHeight()
            - DeviceUtils.getDisplayHeight() * 0.06
            - DeviceUtils.getDisplayWidth() * 0.8 / 5
            - DeviceUtils.dpToPx(120.0F));

    // 触摸坐标
    public float touchStartX;
    public float touchStartY;

    public boolean resultReady = false;
    /**
     * Distinct request codes that onActivityResult uses to route album, camera and crop results.
     */
    private static final int REQ_ALBUM = 257;
    private static final int REQ_CAMERA = 258;
    private static final int REQ_CROP = 259;
    public String pendingPath = "";
    public String savePath = "";

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fr_update_picture_swipe, container, false);

        Bundle args = getArguments();
        if (args != null) {
            // A missing argument bundle or item finishes the host and returns the bare inflated
            // view, leaving the view fields unset.
            item = (UpdatePictureBean.Item) args.getSerializable("extra_item");
            if (item == null) {
                activity.finish();
                return contentView;
            }
        } else {
            activity.finish();
            return contentView;
        }

        comparisonView = contentView.findViewById(R.id.ivpc_repair);
        makeLayout = contentView.findViewById(R.id.cl_make);
        placeholderImage = contentView.findViewById(R.id.imageView);
        promptText = contentView.findViewById(R.id.tv_prompt);

        makeLayout.setOnClickListener(this);
        // The popup menu routes its camera, album and cancel buttons back to this fragment's
        // onClick.
        makeMenu = new SelectPicPopup(activity);
        makeMenu.setClickListeners(this);

        // 触摸监听
        comparisonView.setOnTouchListener(new SwipeTouchListener(this));

        // 重置重试次数
        retryCount = ZERO_VALUE;

        // 处理显示内容（自定义模板 / 普通图）
        if (("自定义模板").equals(item.getShowInfo())) {
            // The custom-template item shows only a static drawable through Glide; no files are
            // prepared or downloaded for it.
            placeholderImage.setVisibility(View.VISIBLE);
            comparisonView.setVisibility(View.GONE);
            promptText.setVisibility(View.GONE);
            RequestOptions myOptions = new RequestOptions()
                    .placeholder(R.color.time_memory_bg_default)
                    .error(R.color.time_memory_bg_default);
            Glide.with(activity)
                    .load(activity.getResources().getDrawable(R.mipmap.universal_update))
                    .apply(myOptions)
                    .into(placeholderImage);
        } else {
            placeholderImage.setVisibility(View.GONE);
            comparisonView.setVisibility(View.VISIBLE);
            promptText.setVisibility(View.VISIBLE);
            promptText.setText(item.getShowInfo());

            // 准备原图/结果图路径
            if (!TextUtils.isEmpty(item.getOriginalImageUrl())) {
                // substring keeps the leading slash of the last segment, so a URL ending in
                // /photo.jpg maps to the internal directory path followed by /photo.jpg.
                originalPath = FileUtils.getInternalDir("updatePicture").getAbsolutePath()
                        + item.getOriginalImageUrl().substring(item.getOriginalImageUrl().lastIndexOf("/"));
                originalFile = new File(originalPath);
            }
            if (!TextUtils.isEmpty(item.getResultImageUrl())) {
                resultPath = FileUtils.getInternalDir("updatePicture").getAbsolutePath()
                        + item.getResultImageUrl().substring(item.getResultImageUrl().lastIndexOf("/"));
                resultFile = new File(resultPath);
            }

            // 先尝试下载/加载原图，再尝试拼结果图
            if (originalFile != null && originalFile.exists() && originalFile.length() > 0) {
                // 本地原图存在 → 直接显示
                showResultComparison();
            } else {
                // 否则从 URL 下载
                loadImageWithRetry(item.getOriginalImageUrl(), originalPath, false);
            }
        }

        return contentView;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof UpdatePictureSwipeActivity) {
            activity = (UpdatePictureSwipeActivity) context;
        }
    }

    /**
     * 下载图片并重试（最多 5 次）
     */
    public final void loadImageWithRetry(String url, final String path, final boolean showResult) {
        // The counter goes up once per attempt and is shared by the original and result downloads;
        // it is reset only in onCreateView. Tracing a URL that keeps failing: the attempts set it
        // to 1 through 5, and the failure at 5 stops retrying, so at most five attempts are made
        // in total.
        retryCount++;
        DownloadManager.getInstance().download(new DownloadManager.DownloadListener() {
            @Override
            public void downloadProgress(long forDownloadSize, long downloadSize) {
            }

            @Override
            public void downloadStart(long contentLength) {
            }

            @Override
            public void downloadSuc(String json, String msg) {
                if (activity != null) {
                    // showResultComparison touches views, so it is posted to the UI thread. With
                    // no activity attached the call is skipped.
                    activity.runOnUiThread(() -> showResultComparison());
                }
            }

            @Override
            public void downloadFail(String error, String message) {
                // Each retry re-enters this method with the same URL and path. After the last
                // failure nothing is shown and no error is reported.
                if (retryCount < 5) {
                    loadImageWithRetry(url, path, showResult);
                }
            }
        }, url, path);
    }

    /**
     * 显示原图与结果图对比（滑动动画）
     */
    public final void showResultComparison() {
        // 检查结果图是否存在
        if (resultFile == null || !resultFile.exists() || resultFile.length() <= 0) {
            // 结果图也需要下载
            loadImageWithRetry(item.getResultImageUrl(), resultPath, true);
            // Returning here leaves the comparison to the download's success path, which calls
            // this method again once the result file exists.
            return;
        }

        // 先加载尺寸以调整容器比例
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) comparisonView.getLayoutParams();
        // Both images are decoded scaled to fit within imageWidth by imageHeight. If either fails
        // to decode, the view is left unchanged.
        Bitmap originalBitmap = ImageUtils2.loadBitmapFitSize(imageWidth, imageHeight, originalPath);
        Bitmap resultBitmap = ImageUtils2.loadBitmapFitSize(imageWidth, imageHeight, resultPath);

        if (resultBitmap == null || originalBitmap == null) {
            return;
        }

        comparisonView.setImages(originalBitmap, resultBitmap, resultBitmap.getWidth(), resultBitmap.getHeight());
        if (resultBitmap.getWidth() > 0 && resultBitmap.getHeight() > 0) {
            // The container's aspect ratio follows the result bitmap; for example, a 900x1200
            // bitmap gives "900:1200". A zero dimension leaves the layout's ratio as it was.
            layoutParams.dimensionRatio = resultBitmap.getWidth() + ":" + resultBitmap.getHeight();
            comparisonView.setLayoutParams(layoutParams);
        }
        comparisonView.playRevealAnimation();
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cl_make) {
            // The menu is rebuilt if missing, because onCreateView can return early before
            // creating it.
            if (makeMenu == null) {
                makeMenu = new SelectPicPopup(activity);
                makeMenu.setClickListeners(this);
            }
            makeMenu.show(view);
        } else if (id == R.id.tv_camera) {
            // The camera branch sets VipText.counter to 1 and the album branch sets it to 0 before
            // leaving this screen.
            VipText.counter = 1;
            if (makeMenu != null)
                makeMenu.dismiss();
            Intent i = new Intent(activity, CameraActivity.class);
            // The camera is opened facing back with the outline hidden.
            i.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
            i.putExtra("extra_show_outline", false);
            i.putExtra("extra_show_type", 48);
            startActivityForResult(i, REQ_CAMERA);
        }else if (id == R.id.tv_alumselect) {
            VipText.counter =0;
            if (makeMenu != null)
                makeMenu.dismiss();
            Intent i = new Intent(activity, AlbumActivity.class);
            i.putExtra("selectCount", 0);
            i.putExtra("only_restore", true);
            startActivityForResult(i, REQ_ALBUM);
        }else if (id == R.id.tv_cancel) {
            if (makeMenu != null)
                makeMenu.dismiss();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_ALBUM:
                // 从相册获取图片
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Both album and camera results go through cropping. The album path is checked
                    // for emptiness first, while the camera path is passed on as returned.
                    pendingPath = data.getStringExtra("single_path");
                    if (!TextUtils.isEmpty(pendingPath)) {
                        startCrop(pendingPath);
                    }
                }
                break;
            case REQ_CAMERA:
                // 从相机获取图片
                if (resultCode == Activity.RESULT_OK && data != null) {
                    pendingPath = data.getStringExtra("path");
                    startCrop(pendingPath);
                }
                break;
            case REQ_CROP:
                // 裁剪后图片处理
                if (resultCode == Activity.RESULT_OK  && data != null) {
                    // Only a non-empty crop output opens the make screen. That screen gets the
                    // item, the host's category type and mode info, and the item's index in the
                    // host's item list (-1 if it is not there).
                    savePath = data.getStringExtra("savePath");
                    if (!TextUtils.isEmpty(savePath)) {
                        // 启动换照制作页面
                        Intent intent = new Intent(activity, UpdatePictureMakeActivity.class);
                        intent.putExtra("extra_selected_item", item);
                        intent.putExtra("extra_category_type", activity.categoryType);
                        intent.putExtra("extra_mode_info", activity.modeInfo);
                        intent.putExtra("extra_item_index", activity.items.indexOf(item));
                        intent.putExtra("extra_current_path", savePath);
                        startActivity(intent);

                    }
                }
                break;
        }
    }

    // 启动裁剪
    public final void startCrop(String path) {
        // The crop output goes to a new time-stamped .png file in the external repaired_befor
        // directory. onActivityResult reads the path back from the result's savePath extra.
        String saved = new File(FileUtils.getExternalAppDir("repaired_befor"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        Intent i = new Intent(activity, CropActivity.class);
        i.putExtra("path", path);
        i.putExtra("savePath", saved);
        i.putExtra("need_square", false);
        i.putExtra("need_whole", true);
        i.putExtra("EXTRA_TYPE", 48);
        i.putExtra("extra_auto_crop", false);
        startActivityForResult(i, REQ_CROP);
    }
}
