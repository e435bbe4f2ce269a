/*
 * Loads the image named by the "path" extra, fits it into a crop area computed from the display
 * size, and writes the user's crop as a JPEG to the save path. onCreate calls init to read the
 * extras, sizes the crop area and loads a scaled bitmap, then picks the aspect-ratio mode from
 * needSquare and needFixed. When autoCrop is set, face detection runs on the TaskExecutor and
 * sends its rectangle to uiHandler on the main looper. Pressing OK crops and saves on the UI
 * thread, then SaveCropTask checks the saved file in the background. It comes back through
 * runOnUiThread to either show a toast or return both paths with setResult.
 */
package com.obvetro.retouch.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.dialog.ProgressDialog2;
import app.user.FeatureNotifier;
import app.util.AiApiClient;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.IDPhotoSize;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.cropper.CropImageView;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.ArrayList;

public class CropActivity extends BaseActivity implements View.OnClickListener {
    public CropImageView cropImageView;
    public TextView tipText;
    public ProgressDialog2 detectDialog;
    public Bitmap sourceBitmap;
    public Button okButton;
    public int screenWidth;
    public int screenHeight;
    public int statusBarHeight;
    /**
     * Largest width in pixels the displayed bitmap is fitted into; set in onCreate and reused by
     * the rotate button together with cropHeight.
     */
    public int cropWidth;
    public int cropHeight;
    public boolean needSquare = false;
    public boolean autoCrop = false;
    public String imagePath;
    public String savePath;
    public boolean needWhole = true;//剪切完整尺寸的，不能缩小

    public boolean needFixed = false;//剪切固定比例的
    public float fixedWidth = 1f;//剪切固定比例的
    public float fixedHeight = 1f;//剪切固定比例的
    public boolean needOrigin = false;//获得原图

    /**
     * Read from EXTRA_TYPE (default 1) and passed to FeatureNotifier on every resume.
     */
    public int type = 0;
    /**
     * Adapter position of the ratio row drawn as selected; starts from the SELECT_POSITION extra.
     */
    public int selectedIndex = 0;

    public ConstraintLayout rootLayout;

    /**
     * Parallel lists: index i of titles and icons describes the same ratio row, and getItemCount
     * uses titles, so both must hold the same number of entries (seven here).
     */
    public final ArrayList titles = new ArrayList();
    public final ArrayList icons = new ArrayList();
    public RecyclerView scaleList;
    public CenterLayoutManager layoutManager;
    public LayoutInflater inflater;
    public ProgressDialog2 faceDialog;

    /**
     * Built on the main looper so the face-detection worker can deliver its result to the UI
     * thread.
     */
    public CropResultHandler uiHandler;
    public String saveOriginPath;

    /**
     * When true, OK also writes a full-resolution crop to saveOriginPath, so init closes the
     * activity if that path is empty.
     */
    public boolean compressOrigin = false;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_crop);
        // Must run before the ratio list and sizing below, because needSquare, needFixed and the
        // screen and status-bar sizes are all filled in by init.
        init();
        this.inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.titles.add("自定义");
        this.titles.add("头像图");
        this.titles.add("手机壁纸");
        this.titles.add("4:3");
        this.titles.add("3:4");
        this.titles.add("电脑壁纸");
        this.titles.add("9:16");
        this.icons.add(Integer.valueOf(R.mipmap.iv_parameter_1));
        this.icons.add(Integer.valueOf(R.mipmap.iv_parameter_2));
        this.icons.add(Integer.valueOf(R.mipmap.iv_parameter_3));
        this.icons.add(Integer.valueOf(R.mipmap.iv_parameter_4));
        this.icons.add(Integer.valueOf(R.mipmap.iv_parameter_5));
        this.icons.add(Integer.valueOf(R.mipmap.iv_parameter_6));
        this.icons.add(Integer.valueOf(R.mipmap.iv_parameter_7));
        tipText = this.findViewById(R.id.tv_content);
        scaleList = this.findViewById(R.id.recy_scale);
        cropImageView = findViewById(R.id.cropImageView);
        okButton = this.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        okButton.setText("下一步");

        this.findViewById(R.id.cl_rotate).setOnClickListener(this);
        this.findViewById(R.id.ctl_top_left).setOnClickListener(this);
        this.rootLayout = this.findViewById(R.id.cli_main);
        // The ratio picker is only shown in free mode; a forced square or fixed ratio hides it.
        if (!this.needSquare && !this.needFixed) {
            this.scaleList.setVisibility(View.VISIBLE);
            this.layoutManager = new CenterLayoutManager();
            this.scaleList.setLayoutManager(this.layoutManager);
            this.scaleList.addItemDecoration(new SpacingDecoration());
            this.scaleList.setAdapter(new ScaleAdapter());
        } else {
            this.scaleList.setVisibility(View.GONE);
        }
        this.uiHandler = new CropResultHandler(this, Looper.getMainLooper());
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cropImageView.getLayoutParams();
        // Displays wider than 1550 px center the image, pin the bottom panel, and give the crop
        // area 64% of the height below the status bar instead of 74%. With a height of 2400, a
        // status bar of 100 and no margins, that is 1472 px instead of 1702 px.
        if (DeviceUtils.getDisplayWidth() > 1550) {
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            set.setHorizontalBias(R.id.cropImageView, 0.5f);
            set.setVerticalBias(R.id.ctn_ctl_crop_bottom, 0.0f);
            set.applyTo(rootLayout);
            // Side margin and left padding are each doubled, so equal margins and padding on both
            // sides are assumed: 1080 - 2*40 - 2*20 = 960.
            cropWidth = screenWidth - params.leftMargin * 2 - cropImageView.getPaddingLeft() * 2;
            cropHeight = (int) ((screenHeight - statusBarHeight) * 0.64 - params.topMargin - params.bottomMargin);
        } else {
            // view宽度减去margin
            cropWidth = screenWidth - params.leftMargin * 2 - cropImageView.getPaddingLeft() * 2;
            cropHeight = (int) ((screenHeight - statusBarHeight) * 0.74 - params.topMargin - params.bottomMargin);
        }

        // Null means the image could not be loaded; the activity closes and returns before
        // anything reads sourceBitmap.
        sourceBitmap = ImageUtils2.loadBitmapFitSize(cropWidth, cropHeight, imagePath);
        if (sourceBitmap == null) {
            finish();
            return;
        }
        // Square takes precedence when both needSquare and needFixed are set.
        if (needSquare) {
            cropImageView.setAspectRatio(1.0f, 1.0f);
            cropImageView.setFixedAspectRatio(true);
        } else if (needFixed) {
            cropImageView.setAspectRatio(fixedWidth, fixedHeight);
            cropImageView.setFixedAspectRatio(true);
        } else {
            // Free mode starts the ratio at the bitmap's own width and height but lets the user
            // change it.
            cropImageView.setAspectRatio(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            cropImageView.setFixedAspectRatio(false);
        }
        // Only ever turns the view's flag on; false leaves whatever value the view already holds.
        if (needWhole) {
            cropImageView.needWhole = true;
        }
        cropImageView.setGuidelines(2);
        // Runs after the ratio setup so the view gets the bitmap and is resized to wrap it.
        updateImageSize();

        // Shared by onClick and both SaveCropTask callbacks, which dismiss it.
        detectDialog = new ProgressDialog2(this, "正在检测图片", false, false);

        if (autoCrop) {
            faceDialog = new ProgressDialog2(this, "面部识别中", true, true);
            faceDialog.showDialog();
            // post defers the start until the view has been attached; the starter then moves the
            // network call off the main thread.
            cropImageView.post(new FaceDetectStarter(this));
        }
    }

    /**
     * Gives the view the bitmap size plus padding on both sides, so the view wraps the bitmap
     * exactly. Called after loading and after each rotation.
     */
    public final void updateImageSize() {
        cropImageView.setImageBitmap(sourceBitmap);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cropImageView.getLayoutParams();
        layoutParams.width = sourceBitmap.getWidth() + cropImageView.getPaddingLeft() * 2;
        layoutParams.height = sourceBitmap.getHeight() + cropImageView.getPaddingTop() * 2;
        cropImageView.setLayoutParams(layoutParams);
    }

    public final void init() {
        Intent data = getIntent();
        imagePath = data.getStringExtra("path");
        savePath = data.getStringExtra("savePath");
        saveOriginPath = data.getStringExtra("saveOriginPath");
        // type and functionType both come from EXTRA_TYPE.
        type = data.getIntExtra("EXTRA_TYPE", 1);
        selectedIndex = data.getIntExtra("SELECT_POSITION", 0);
        int functionType = data.getIntExtra("EXTRA_TYPE", 1);
        IDPhotoSize photoSize = null;
        if (functionType == 9) {
            photoSize = (IDPhotoSize) data.getSerializableExtra("EXTRA_PHOTO_SIZE");
        }

        if (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(savePath)) {
            finish();
        }
        this.compressOrigin = data.getBooleanExtra("IS_ORIGIN_AND_COMPRESS", false);
        if (this.compressOrigin && TextUtils.isEmpty(saveOriginPath)) finish();
        // Read here because onCreate uses these sizes right after init returns.
        screenWidth = DeviceUtils.getDisplayWidth();
        screenHeight = DeviceUtils.getDisplayHeight();
        statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        needSquare = data.getBooleanExtra("need_square", false);
        needFixed = data.getBooleanExtra("need_fixed", false);
        // Both default to 1, giving a 1:1 ratio when needFixed is set without dimensions.
        fixedWidth = data.getFloatExtra("need_fixed_width", 1);
        fixedHeight = data.getFloatExtra("need_fixed_height", 1);
        needWhole = data.getBooleanExtra("need_whole", true);
        boolean isFlag = data.getBooleanExtra("isFlag", false);
        autoCrop = data.getBooleanExtra("extra_auto_crop", false);
        needOrigin = data.getBooleanExtra("need_is_ori", false);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_ok) {
            // The dialog is shown before the crop and save, which run on the UI thread.
            detectDialog.showDialog();
            Bitmap croppedBitmap;
            // Crops the full-resolution original with the current crop window and saves it at
            // quality 99 to saveOriginPath; savePath then gets the crop of the smaller on-screen
            // bitmap.
            if (this.compressOrigin) {
                Bitmap original = ImageUtils2.loadBitmapWithOrientation(imagePath);
                GuideLog.e("裁剪之前大小" + original.getByteCount() + "-----" + original.getWidth() + "---" + original.getHeight());
                Bitmap temp = this.cropImageView.cropBitmap(original);
                GuideLog.e("原图大小" + temp.getByteCount() + "-----" + temp.getWidth() + "---" + temp.getHeight());
                FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 99, temp, this.saveOriginPath);
                croppedBitmap = this.cropImageView.getCroppedImage();
            } else if (this.needOrigin) {
                Bitmap original = ImageUtils2.loadBitmapWithOrientation(imagePath);
                GuideLog.e("裁剪之前大小" + original.getByteCount() + "-----" + original.getWidth() + "---" + original.getHeight());
                Bitmap temp = this.cropImageView.cropBitmap(original);
                croppedBitmap = temp;
            } else {
                // Default: crop of the scaled bitmap on screen.
                croppedBitmap = this.cropImageView.getCroppedImage();
            }
            GuideLog.e("裁剪之后大小" + croppedBitmap.getByteCount() + "-----" + croppedBitmap.getWidth() + "---" + croppedBitmap.getHeight());
            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 99, croppedBitmap, this.savePath);
            // The background check reads the file just written to savePath, so the save above must
            // finish first.
            TaskExecutor.getInstance().submit(new SaveCropTask(this));
        } else if (id == R.id.cl_rotate) {
            // A -90 degree turn swaps width and height, so the old width is fitted to cropHeight
            // and the old height to cropWidth. For a 960x720 bitmap in a 960x1700 area:
            // min(1700/960, 960/720) = 1.33, so it becomes about 960x1280.
            float rotateScale = Math.min(cropHeight * 1.0f / sourceBitmap.getWidth(), cropWidth * 1.0f / sourceBitmap.getHeight());
            sourceBitmap = ImageUtils2.transformBitmap(sourceBitmap, rotateScale, -90.0f);
            updateImageSize();
            tipText.setText("* 请确保人像正对 *");
        } else if (id == R.id.ctl_top_left) {
            this.onBackPressed();
        }
    }

    /**
     * Binds one row per title, each showing an icon and label for a crop ratio.
     */
    public final class ScaleAdapter extends RecyclerView.Adapter<ScaleViewHolder> {
        public final CropActivity activity = CropActivity.this;

        @RequiresApi(23)
        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public final void onBindViewHolder(@NonNull ScaleViewHolder holder, int position) {
            // The lists are raw, so each element is cast back to its resource id or text.
            holder.iconView.setImageResource((Integer) CropActivity.this.icons.get(position));
            ConstraintSet cs = new ConstraintSet();
            cs.clone(holder.itemLayout);
            // Each position sets the icon's height percentage and width-to-height ratio, so the
            // thumbnail's shape matches its label; positions outside 0 to 6 keep the layout's own
            // values.
            switch (position) {
                case 0:
                case 1:
                    cs.constrainPercentHeight(R.id.iv, 0.45F);
                    cs.setDimensionRatio(R.id.iv, "1");
                    break;
                case 2:
                    cs.constrainPercentHeight(R.id.iv, 0.56F);
                    cs.setDimensionRatio(R.id.iv, "0.5");
                    break;
                case 3:
                    cs.constrainPercentHeight(R.id.iv, 0.42F);
                    cs.setDimensionRatio(R.id.iv, "1.21");
                    break;
                case 4:
                    cs.constrainPercentHeight(R.id.iv, 0.51F);
                    cs.setDimensionRatio(R.id.iv, "0.82");
                    break;
                case 5:
                    cs.constrainPercentHeight(R.id.iv, 0.35F);
                    cs.setDimensionRatio(R.id.iv, "16:9");
                    break;
                case 6:
                    cs.constrainPercentHeight(R.id.iv, 0.56F);
                    cs.setDimensionRatio(R.id.iv, "9:16");
                    break;
            }
            cs.applyTo(holder.itemLayout);
            holder.titleView.setText((CharSequence) CropActivity.this.titles.get(position));
            // Only the row matching selectedIndex is marked selected; recycled holders are reset
            // to unselected.
            if (CropActivity.this.selectedIndex == position) {
                holder.itemLayout.setSelected(true);
            } else {
                holder.itemLayout.setSelected(false);
            }
            // A new listener is made on every bind so it carries this row's position.
            holder.itemLayout.setOnClickListener(new CropRatioClickListener(this, position));
        }

        @Override
        public final int getItemCount() {
            return CropActivity.this.titles.size();
        }

        @Override
        @NonNull
        public final ScaleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ScaleViewHolder(CropActivity.this.inflater.inflate(R.layout.feeling_item_layout, parent, false));
        }
    }

    public final class ScaleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView titleView;
        public final ConstraintLayout itemLayout;

        public ScaleViewHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.iv);
            this.titleView = itemView.findViewById(R.id.tv);
            this.itemLayout = itemView.findViewById(R.id.cli_main);
        }
    }

    /**
     * Holds the activity explicitly rather than as an inner class; run executes on the main thread
     * after the view post.
     */
    private static final class FaceDetectStarter implements Runnable {
        private final CropActivity activity;

        FaceDetectStarter(CropActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            TaskExecutor.getInstance().submit(new FaceDetectRunnable(this));
        }

        private static final class FaceDetectRunnable implements Runnable {
            private final FaceDetectStarter starter;

            FaceDetectRunnable(FaceDetectStarter starter) {
                this.starter = starter;
            }

            @Override
            public void run() {
                // Blocking face lookup on the image file, run on the TaskExecutor thread.
                RectF face = AiApiClient.getInstance().getFaceRect(this.starter.activity.imagePath);
                Message msg = this.starter.activity.uiHandler.obtainMessage();
                // what 10 marks the message as a face-detection result for CropResultHandler; obj
                // carries the rectangle as returned.
                msg.what = 10;
                msg.obj = face;
                this.starter.activity.uiHandler.sendMessage(msg);
            }
        }
    }

    public static final class SpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gap in pixels placed on the left of every item except the first.
         */
        public final int spacing = 30;

        @Override
        public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The base call resets outRect to zero, so only left is set below.
            super.getItemOffsets(outRect, view, parent, state);

            // The first item (adapter position 0) gets no left gap. All others are spaced 30 pixels apart.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = this.spacing;
            } else {
                outRect.left = 0;
            }
        }
    }

    /**
     * Runs on the TaskExecutor; each outcome is sent back to the UI thread because it touches the
     * dialog and the activity.
     */
    private static final class SaveCropTask implements Runnable {
        private final CropActivity activity;

        SaveCropTask(CropActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            try {
                // The check can throw TaskException, which goes to SaveCropFailure instead.
                final boolean supported = AiApiClient.getInstance().checkImageSupported(this.activity.savePath);
                this.activity.runOnUiThread(new SaveCropSuccess(this, supported));
            } catch (TaskException ex) {
                this.activity.runOnUiThread(new SaveCropFailure(this, ex));
            }
        }

        private static final class SaveCropSuccess implements Runnable {
            private final SaveCropTask task;
            private final boolean supported;

            SaveCropSuccess(SaveCropTask task, boolean supported) {
                this.task = task;
                this.supported = supported;
            }

            @Override
            public void run() {
                // The dialog is dismissed in both branches.
                this.task.activity.detectDialog.dismissDialog();
                // A true result shows the toast and keeps the activity open; false returns the
                // paths to the caller.
                if (this.supported) {
                    ToastHelper.showToast("目前不支持基于此图片创作，请更换其他图片。");
                } else {
                    // The launching intent is reused as the result data, with both save paths
                    // added.
                    Intent data = this.task.activity.getIntent();
                    data.putExtra("savePath", this.task.activity.savePath);
                    data.putExtra("saveOriginPath", this.task.activity.saveOriginPath);
                    this.task.activity.setResult(RESULT_OK, data);
                    this.task.activity.finish();
                }
            }
        }

        private static final class SaveCropFailure implements Runnable {
            private final SaveCropTask task;
            private final TaskException error;

            SaveCropFailure(SaveCropTask task, TaskException error) {
                this.task = task;
                this.error = error;
            }

            @Override
            public void run() {
                this.task.activity.detectDialog.dismissDialog();
                // The toast shows the exception's message text.
                ToastHelper.showToast(this.error.getMessage());
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Uses the type read in init.
        FeatureNotifier.getInstance().showEditingNotice(this.type);
    }
}
