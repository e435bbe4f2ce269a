/*
 * Shows a gallery of photo-repair examples and lets the user pick a photo to repair. The shared
 * preview list from AppState fills a four-column grid of themes. Tapping a theme loads its step
 * images and titles into the step strip, and StepAdapter calls showStep back to load a
 * before/after pair into the comparison view, downloading the pair into a cache first when either
 * file is missing. The confirm button opens a picker popup whose camera, album and cancel clicks
 * come back to onClick; the chosen photo goes to the crop screen, and the cropped result opens the
 * repair screen. The fields picPaths, titles and selectedIndex hold the current theme and are
 * shared by the grid, the step callbacks and the click listeners.
 */
package com.obvetro.retouch.activity.repair.preview;

import app.restore.StepAdapter;
import app.restore.StepGuideComponent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.strategy.dispatch.CacheAndStringHelpers;

import app.ai.state.AppState;
import app.ai.state.VipText;
import app.dialog.SelectPicPopup;
import app.tips.GuideDismissListener;
import app.util.AppPreferences;
import app.util.DeviceUtils;
import app.util.DownloadManager;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropAddArbitrarilyActivity;
import com.obvetro.retouch.activity.repair.RepairRestoreActivity;
import com.obvetro.retouch.model.PreviewBean;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.TopNewIVPicConstract;
import com.obvetro.retouch.ui.view.guideview.GuideBuilder;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RepairRestorePreviewActivity extends BaseActivity implements View.OnClickListener, StepAdapter.StepListener {

    /**
     * Theme list taken from AppState in onCreate; a position in this list is also the grid
     * position, and selectedIndex refers to it.
     */
    public List<PreviewBean> previewBeans = new ArrayList<>();
    public RecyclerView picRecycler;

    public String currentPath;

    public SelectPicPopup helper;

    /**
     * Grid position of the highlighted theme; onBindViewHolder compares each position with it, so
     * changing it needs a rebind of the grid to show.
     */
    public int selectedIndex = 0;

    public RecyclerView stepRecycler;

    public CenterLayoutManager centerLayoutManager;

    public StepAdapter stepAdapter;

    public TextView contentText;

    /**
     * Target size for decoded preview bitmaps: 95% of the display width, with height at 4/3 of the
     * width. For example, a 1080 px display gives 1026 by 1368 (1026*4/3 with integer division).
     */
    public final int previewWidth = (int) (DeviceUtils.getDisplayWidth() * 0.95);
    public final int previewHeight = previewWidth * 4 / 3;
    /**
     * Step image URLs and step titles of the current theme; showStep indexes both with StepAdapter
     * positions, so they are replaced together whenever the theme changes.
     */
    public List<String> picPaths = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    public TopNewIVPicConstract picView;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_repair_restore_preview);
        // Setup is posted to the decor view so it runs in a later main-thread pass, after
        // setContentView has put the views in place.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.tv_title)).setText("照片修复");
                picView = findViewById(R.id.ivpc_showpic);
                stepRecycler = findViewById(R.id.recycler_step);
                contentText = findViewById(R.id.tv_content);
                centerLayoutManager = new CenterLayoutManager();
                stepRecycler.setLayoutManager(centerLayoutManager);
                stepAdapter = new StepAdapter(RepairRestorePreviewActivity.this, RepairRestorePreviewActivity.this, centerLayoutManager, stepRecycler);
                stepRecycler.setAdapter(stepAdapter);
                picRecycler = findViewById(R.id.rv);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(RepairRestorePreviewActivity.this, 4);
                gridLayoutManager.setAutoMeasureEnabled(true);
                picRecycler.setLayoutManager(gridLayoutManager);
                findViewById(R.id.ctl_top_left).setOnClickListener(RepairRestorePreviewActivity.this);
                findViewById(R.id.ctl_top_right).setOnClickListener(RepairRestorePreviewActivity.this);
                findViewById(R.id.tv_ok).setOnClickListener(RepairRestorePreviewActivity.this);

                helper = new SelectPicPopup(RepairRestorePreviewActivity.this);
                // The popup reports its own button clicks to this activity, which is why onClick
                // also handles tv_camera, tv_alumselect and tv_cancel.
                helper.setClickListeners(RepairRestorePreviewActivity.this);

                previewBeans = AppState.previews;
                // With a null or empty preview list nothing below runs: the grid gets no adapter,
                // the step strip stays empty and no guide is shown.
                if (previewBeans != null && !previewBeans.isEmpty()) {
                    picRecycler.addItemDecoration(new SpaceItemDecoration(
                            DeviceUtils.dpToPx(10.0F))
                    );

                    // The grid adapter is created only after picView has been laid out, because
                    // picView's width sets each cell's width, and getWidth reads 0 before layout.
                    picView.post(new AdapterSetter(RepairRestorePreviewActivity.this));

                    // The first theme is preselected: its step list goes to the strip at index 0,
                    // and its first and last images form the initial before/after pair. Its image
                    // list must not be empty here.
                    stepAdapter.steps = previewBeans.get(0).getPic_path();
                    stepAdapter.selectedIndex = 0;
                    stepAdapter.recyclerView.scrollToPosition(0);
                    stepAdapter.notifyDataSetChanged();

                    picPaths = previewBeans.get(0).getPic_path();
                    titles = previewBeans.get(0).getTitle();

                    loadPreviewImages(picPaths.get(0), picPaths.get(picPaths.size() - 1));
                    // The guide over the step strip appears unless the NOT_TIPS_PREVIEW preference
                    // is true.
                    boolean tipsPreview = AppPreferences.getInstance().getBoolean("NOT_TIPS_PREVIEW");
                    if (!tipsPreview) {
                        GuideBuilder builder = new GuideBuilder();
                        builder.setTargetView(stepRecycler);
                        builder.setOutsideTouchable();
                        builder.setPadding(5);
                        builder.setCancelable();
                        builder.setDismissListener(new GuideDismissListener());
                        builder.addComponent(new StepGuideComponent());
                        builder.build().show(RepairRestorePreviewActivity.this);
                    }
                }

            }
        });

    }

    /**
     * 布局显示组件
     */
    @Override
    public final void showStep(int before, int last, int index) {
        // Called by StepAdapter when a step is chosen. The before and last values index picPaths
        // to pick the comparison pair, and index picks the caption. An empty title hides the
        // caption view instead of showing blank space.
        loadPreviewImages(picPaths.get(before), picPaths.get(last));
        if (TextUtils.isEmpty(titles.get(index))) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(titles.get(index));
        }
    }

    /**
     * 加载图片
     */
    public final void loadPreviewImages(String beforeUrl, String lastUrl) {
        // Each URL maps to a file in the preview cache, so a pair that has been downloaded is read
        // from disk on later calls.
        String previewFilePath = CacheAndStringHelpers.cachePathForUrl("preview", new StringBuilder(), beforeUrl, "/");
        String lastFilePath = CacheAndStringHelpers.cachePathForUrl("preview", new StringBuilder(), lastUrl, "/");
        File previewImgFile = new File(previewFilePath);
        File lastImgFile = new File(lastFilePath);
        // Both files must exist and be non-empty; a zero-length file counts as not cached.
        if (previewImgFile.exists() && previewImgFile.length() > 0 && lastImgFile.exists() && lastImgFile.length() > 0) {
            Bitmap beforeBitmap = ImageUtils2.loadScaledBitmap(previewWidth, previewHeight, previewImgFile.getAbsolutePath());
            Bitmap lastBitmap = ImageUtils2.loadScaledBitmap(previewWidth, previewHeight, lastImgFile.getAbsolutePath());
            picView.setBitmaps(beforeBitmap, lastBitmap, previewWidth, previewHeight);
            picView.playRevealAnimation();
        } else {
            // Otherwise the two images are fetched one after the other. This call downloads the
            // before image, and DownloadCallback starts the after image only when the first
            // download succeeds. Both images are downloaded even if one of them was already
            // cached.
            DownloadManager.getInstance().download(new DownloadCallback(this, lastUrl, lastFilePath, previewImgFile, lastImgFile), beforeUrl, previewFilePath);
        }
    }

    /**
     * 下载回调监听
     */
    private static final class DownloadCallback implements DownloadManager.DownloadListener {

        /**
         * The url and path fields describe the second (after) download; file and lastFile are the
         * two cache files decoded once both downloads finish.
         */
        private final RepairRestorePreviewActivity activity;
        private final String url;
        private final String path;
        private final File file;
        private final File lastFile;

        DownloadCallback(RepairRestorePreviewActivity activity, String url, String path, File file, File lastFile) {
            this.activity = activity;
            this.url = url;
            this.path = path;
            this.file = file;
            this.lastFile = lastFile;
        }

        @Override
        public void downloadSuc(String s, String s1) {
            // Chains the second download. A failure at either stage ends the chain without
            // touching the view, because the fail callbacks do nothing.
            DownloadManager.getInstance().download(new ImageDownloadListener(this), url, path);
        }

        @Override
        public void downloadFail(String message, String url) {

        }

        @Override
        public void downloadStart(long len) {

        }

        @Override
        public void downloadProgress(long progress, long total) {

        }

        /**
         * Non-static inner class, so it reads the enclosing DownloadCallback's activity field;
         * callback holds that same enclosing instance for BitmapLoadRunnable.
         */
        private final class ImageDownloadListener implements DownloadManager.DownloadListener {
            private final DownloadCallback callback;

            public ImageDownloadListener(DownloadCallback callback) {
                this.callback = callback;
            }

            @Override
            public void downloadSuc(String dstPath, String url) {
                // Decoding and the view update are moved onto the UI thread, because picView may
                // only be touched there.
                activity.runOnUiThread(new BitmapLoadRunnable(this));
            }

            @Override
            public void downloadFail(String message, String url) {

            }

            @Override
            public void downloadStart(long len) {

            }

            @Override
            public void downloadProgress(long progress, long total) {

            }

            private final class BitmapLoadRunnable implements Runnable {

                private final ImageDownloadListener listener;

                BitmapLoadRunnable(ImageDownloadListener listener) {
                    this.listener = listener;
                }

                @Override
                public void run() {
                    // Decodes both cached files at the preview size, then hands them to picView
                    // and starts the reveal, just as the cached branch of loadPreviewImages does.
                    Bitmap beforeBitmap = ImageUtils2.loadScaledBitmap(activity.previewWidth, activity.previewHeight, listener.callback.file.getAbsolutePath());
                    Bitmap lastBitmap = ImageUtils2.loadScaledBitmap(activity.previewWidth, activity.previewHeight, listener.callback.lastFile.getAbsolutePath());
                    activity.picView.setBitmaps(beforeBitmap, lastBitmap, activity.previewWidth, activity.previewHeight);
                    activity.picView.playRevealAnimation();
                }

            }

        }
    }

    private static final class AdapterSetter implements Runnable {
        private final RepairRestorePreviewActivity activity;

        AdapterSetter(RepairRestorePreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The second argument is the measured pixel width of picView, not a count;
            // onBindViewHolder divides it by four to size each grid cell.
            activity.picRecycler.setAdapter(activity.new PreviewAdapter(activity.previewBeans, activity.picView.getWidth()));
        }
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs rather than else-if, but each view id matches at most one branch,
        // so only one action runs per click.
        if (v.getId() == R.id.ctl_top_right || v.getId() == R.id.ctl_top_left) {
            finish();
        }

        if (v.getId() == R.id.tv_ok) {
            helper.show(v);
        }

        if (v.getId() == R.id.tv_camera) {
            // VipText.counter is set to 1 on the camera route and to 0 on the album route before
            // either screen opens.
            VipText.counter = 1;
            if (helper != null) {
                helper.dismiss();
            }
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
            intent.putExtra("extra_show_outline", false);
            intent.putExtra("extra_show_type", 1);
            // Request code 1001 returns the captured photo's path in the extra "path", which
            // onActivityResult reads.
            startActivityForResult(intent, 1001);
        }
        if (v.getId() == R.id.tv_alumselect) {
            VipText.counter = 0;
            if (helper != null) {
                helper.dismiss();
            }
            Intent intent0 = new Intent(this, AlbumActivity.class);
            intent0.putExtra("selectCount", 0);
            intent0.putExtra("JUMP_TYPE", "restore");
            intent0.putExtra("only_restore", true);
            // Request code 1000 returns the chosen photo in "single_path", which onActivityResult
            // reads.
            startActivityForResult(intent0, 1000);
        }
        if (v.getId() == R.id.tv_cancel) {
            if (helper != null) {
                helper.dismiss();
            }
        }
    }

    /**
     * Grid of themes; each cell shows the theme picture, marks the cell at selectedIndex, and on a
     * tap makes that theme current through StepClickListener.
     */
    public final class PreviewAdapter extends RecyclerView.Adapter<PreviewViewHolder> {

        public final List<PreviewBean> beans;
        public final int columnCount;

        public PreviewAdapter(List<PreviewBean> beans, int columnCount) {
            this.beans = beans;
            this.columnCount = columnCount;
        }

        @NonNull
        @Override
        public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_new_restore_preview, parent, false);
            return new PreviewViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull PreviewViewHolder holder, int position) {
            final int pos = position;
            PreviewBean bean = beans.get(position);

            // Both states are set on every bind, because a recycled holder keeps whatever its
            // previous position left.
            if (selectedIndex == pos) {
                holder.picContainer.setSelected(true);
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.picContainer.setSelected(false);
                holder.selectIcon.setVisibility(View.INVISIBLE);
            }

            // Cell width is a quarter of the picView width. For example, 1000 px gives 250 px
            // cells and a select icon 25 px wide, whose height follows the 5:3 ratio to 15 px.
            int columnWidth = columnCount / 4;
            ViewGroup.LayoutParams params = holder.rootView.getLayoutParams();
            params.width = columnWidth;
            holder.rootView.setLayoutParams(params);
            ViewGroup.LayoutParams selectIconLayoutParams = holder.selectIcon.getLayoutParams();
            ((ConstraintLayout.LayoutParams) selectIconLayoutParams).width = columnWidth / 10;
            ((ConstraintLayout.LayoutParams) selectIconLayoutParams).dimensionRatio = "5:3";
            holder.selectIcon.setLayoutParams(selectIconLayoutParams);

            // 每个类型的首张图片显示
            String urlPath = bean.getTheme_pic();
            // A cached theme picture is loaded from disk. Otherwise Glide loads the URL directly
            // while the same URL downloads into the cache for later binds, and the result of that
            // download is ignored.
            String filePath = CacheAndStringHelpers.cachePathForUrl("preview", new StringBuilder(), urlPath, "/");
            File fi = new File(filePath);
            if (fi.exists() && fi.length() > 0) {
                Glide.with(mContext).load(filePath).into(holder.picImage);
            } else {
                Glide.with(mContext).load(urlPath).placeholder(R.drawable.camerasdk_pic_loading).error(R.drawable.camerasdk_pic_loading).into(holder.picImage);
                DownloadManager.getInstance().download(new DownloadManager.DownloadListener() {
                    @Override
                    public void downloadSuc(String dstPath, String url) {
                    }

                    @Override
                    public void downloadFail(String message, String url) {

                    }

                    @Override
                    public void downloadStart(long len) {

                    }

                    @Override
                    public void downloadProgress(long progress, long total) {

                    }
                }, urlPath, filePath);
            }

            // The listener captures this bind's position and bean; each rebind replaces it, so it
            // stays in step with the holder.
            holder.rootView.setOnClickListener(new StepClickListener(this, bean, pos));
        }

        @Override
        public int getItemCount() {
            // A null or empty list reports zero items.
            return beans == null || beans.size() < 1 ? 0 : beans.size();
        }
    }

    public final class PreviewViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public final RoundedImageView picImage;
        public final FrameLayout picContainer;
        public final ImageView selectIcon;

        public PreviewViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.picImage = (RoundedImageView) itemView.findViewById(R.id.iv);
            this.picContainer = itemView.findViewById(R.id.fl_iv);
            this.selectIcon = itemView.findViewById(R.id.img_select);
        }
    }

    private final class StepClickListener implements View.OnClickListener {

        private final PreviewAdapter adapter;
        private final PreviewBean bean;
        private final int position;

        public StepClickListener(PreviewAdapter adapter, PreviewBean bean, int position) {
            this.adapter = adapter;
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Switches the current theme: shows its first and last images as the pair, moves the
            // grid highlight, and resets the step strip to the theme's first step. It also
            // replaces picPaths and titles so later showStep calls index the new theme. The
            // caption stays hidden until a step is chosen.
            loadPreviewImages(bean.getPic_path().get(0),
                    bean.getPic_path().get(bean.getPic_path().size() - 1));
            selectedIndex = position;
            // A full rebind redraws both the old and the new selected cell.
            adapter.notifyDataSetChanged();

            stepAdapter.steps = previewBeans.get(position).getPic_path();
            stepAdapter.selectedIndex = 0;
            stepAdapter.recyclerView.scrollToPosition(0);
            stepAdapter.notifyDataSetChanged();
            picPaths = previewBeans.get(position).getPic_path();
            titles = previewBeans.get(position).getTitle();
            contentText.setVisibility(View.GONE);
        }
    }

    /**
     * Gives a four-column grid equal gaps of spacing between columns and none at the outer edges.
     */
    public static final class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        public final int spacing;
        public final int columns;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
            this.columns = 4;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);
            // NO_POSITION (-1) comes back for a view no longer bound to an adapter position; its
            // offsets stay as the base class set them.
            if (position == -1) {
                return;
            }

            int column = position % columns;

            // With spacing 30, the integer math gives left/right of 0/23, 7/15, 15/8 and 22/0 for
            // columns 0 to 3. Every inner gap therefore sums to 30 (23+7, 15+15, 8+22).
            outRect.left = column * spacing / columns;
            outRect.right = spacing - (column + 1) * spacing / columns;

            GuideLog.log("SpaceItemDecoration position: " + position
                    + ", column: " + column + ", left: " + outRect.left + ", right: " + outRect.right);
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result: a non-empty path goes straight to cropping.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                currentPath = data.getStringExtra("single_path");
                if (!TextUtils.isEmpty(currentPath)) {
                   startCropActivityForResult(currentPath);
                }
            }
        }

        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                currentPath = data.getStringExtra("path");

                int rotate = 0;
                try {

                    // The EXIF orientation is turned into degrees, but the angle is only logged;
                    // the crop screen receives the path as it was captured. An IOException leaves
                    // the angle at 0, and cropping still starts.
                    ExifInterface exifInterface = new ExifInterface(currentPath);
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotate = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotate = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotate = 270;
                            break;
                        case ExifInterface.ORIENTATION_NORMAL:
                        default:
                            rotate = 0;
                            break;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                GuideLog.log("旋转角度" + rotate);

                startCropActivityForResult(currentPath);

            }
        }

        // Crop result: the cropped file path opens the repair screen. A scratch result adds the
        // IS_STRATEGY flag, together with fixed title and function ids, for that screen.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {//修复照片
            if (data != null) {
                currentPath = data.getStringExtra("savePath");
                Intent intent = new Intent(this, RepairRestoreActivity.class);
                intent.putExtra("extra_current_path", currentPath);
                intent.putExtra("extra_type", 1);
                boolean is_scratch = data.getBooleanExtra("is_scratch", false);
                if (is_scratch) {
                    intent.putExtra("IS_STRATEGY", true);
                    intent.putExtra("SELECT_TITLE_ID", 4);
                    intent.putExtra("SELECT_FUNCTION_ID", 9);
                }
                startActivity(intent);
            }
        }
    }

    public final void startCropActivityForResult(String currentPath) {
        // The crop output goes to a new timestamped PNG in the app's repaired_befor directory. The
        // parameter shadows the field of the same name, so the field is not changed here.
        String savePath = new File(FileUtils.getExternalAppDir("repaired_befor"), StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        Intent intent = new Intent(this, CropAddArbitrarilyActivity.class);
        intent.putExtra("path", currentPath);
        intent.putExtra("savePath", savePath);
        intent.putExtra("need_square", false);
        intent.putExtra("need_whole", true);
        intent.putExtra("EXTRA_TYPE", 1);
        intent.putExtra("need_is_frame", true);
        intent.putExtra("need_is_ori", true);
        // Request 1002 brings the cropped file back to onActivityResult as savePath, along with an
        // is_scratch flag.
        startActivityForResult(intent, 1002);
    }
}
