/*
 * Lets the user crop the image at the launch intent's path and writes the result as a JPEG to the
 * intent's save path. There are two modes: a ratio-based CropImageView, and a four-corner IVCrop
 * frame. onCreate reads the extras through init and builds two screen-fit bitmaps: previewBitmap
 * for the ratio view and cropBitmap for the corner view. It records in scaleFactors how
 * cropBitmap's pixels relate to the file's pixels. refreshImages then lays out both views and
 * seeds the corner frame. Rotating rebuilds both bitmaps and scaleFactors before calling
 * refreshImages again, and the rotation is carried into the final crop. Confirming saves either on
 * the UI thread (ratio mode) or in SaveCropThread (corner mode, selectPosition -1), then hands
 * follow-up checks to TaskExecutor, whose runnables return to the UI thread to close the loading
 * dialog and finish with RESULT_OK.
 */
package com.obvetro.retouch.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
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

import app.dialog.ProgressDialog2;
import app.image.IdPhotoUtils;
import app.ai.state.TaskExecutor;
import app.user.FeatureNotifier;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.IDPhotoSize;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.cropper.CropImageView;
import com.obvetro.retouch.ui.view.IVCrop;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import com.obvetro.util.OCVUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.opencv.core.Mat;

public class CropAddArbitrarilyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * From the need_square extra; when true the ratio list is hidden and the ratio view is locked
     * to 1:1.
     */
    public boolean needSquare = false;
    public boolean autoCrop;//是否自动裁减
    /**
     * From need_whole, default true; it is only ever copied onto imageView.needWhole when true,
     * never cleared.
     */
    public boolean needWhole = true;
    /**
     * From need_is_ori; when true, ratio-mode confirm re-decodes the file and crops it at file
     * resolution instead of from the preview bitmap.
     */
    public boolean isOriginal = false;

    public String imagePath; //需要裁剪图片路径
    public String savePath;//保存路径

    public Button okButton;
    /**
     * EXTRA_TYPE, default 1; passed to showEditingNotice on every resume and, together with
     * AppState.modeM, decides whether scratch detection runs after saving.
     */
    public int type = 0;
    /**
     * -1 means corner mode with cropView shown; 0 to 6 index ratioLabels. onBindViewHolder marks
     * the item whose position equals this value, so -1 marks none.
     */
    public int selectPosition = 0;//默认原比例缩放

    public ConstraintLayout customizeLayout,//自定义裁剪层
            mainLayout;
    public IVCrop cropView;//裁剪框view
    public CropImageView imageView;

    public RecyclerView ratioRecycler;
    public CenterLayoutManager layoutManager;
    public CropRatioAdapter ratioAdapter;
    public LayoutInflater inflater;

    /**
     * ratioLabels and ratioIcons are parallel lists: getItemCount uses the label count while
     * onBindViewHolder indexes icons by the same position, so both need equal length and matching
     * order.
     */
    public final ArrayList<String> ratioLabels = new ArrayList<>();
    public final ArrayList<Integer> ratioIcons = new ArrayList<>();


    public int screenWidth;
    public int screenHeight;
    public int statusBarHeight;

    /**
     * Read from the same extra as type; a value of 5 hides the ratio list.
     */
    public int photoType = 1;
    /**
     * From need_is_frame; when true refreshImages uses corners detected by CropDetectThread
     * instead of the full-bitmap corners.
     */
    public boolean isFrame = false;
    public TextView tipText;

    public ProgressDialog2 loadingDialog;

    public Bitmap previewBitmap;//用于预览的bmp
    public int previewWidth;//可展示宽
    public int previewHeight;//可展示高
    /**
     * Bitmap shown in cropView, sized to fit cropViewWidth by cropViewHeight; its pixels relate to
     * the file's pixels through scaleFactors.get(0).
     */
    public Bitmap cropBitmap;
    /**
     * Usable area for cropView, computed in onCreate; rotation fits the turned cropBitmap back
     * into this same area.
     */
    public int cropViewWidth;
    public int cropViewHeight;

    /**
     * Bound to the main looper so SendCropRectRunnable can deliver the face result from a
     * TaskExecutor thread.
     */
    public CropArbitraryResultHandler uiHandler;

    /**
     * Only element 0 is read: cropBitmap pixels per file pixel, e.g. 0.3 when a 4000-pixel side is
     * shown at 1200. Rotation replaces the list rather than editing it, and it stays empty if the
     * sampled decode fails.
     */
    public ArrayList<Float> scaleFactors;//bitmap与展示view的实际物理比例


    /**
     * Corner points in cropView coordinates, ordered top-left, bottom-left, bottom-right,
     * top-right; only filled when isFrame is false.
     */
    public double[][] cornerR = null;

    public ProgressDialog2 faceDialog;
    /**
     * Degrees turned in the UI: 0, -90, -180 or -270, since -360 wraps back to 0. SaveCropThread
     * and the isOriginal branch of confirm apply it to the re-read file.
     */
    public int rotation = 0;

    /**
     * Shows one of three fixed hints: one for corner mode (-1), one for the original-ratio item
     * (0), and one shared by every other ratio item.
     */
    public final void updateTipText() {
        switch (selectPosition) {
            case -1://自定义裁剪
                tipText.setText("* \u53ef\u62d6\u62fd\u9ec4\u8272\u5706\u70b9\u66f4\u6539\u7167\u7247\u8fb9\u89d2 *");
                break;
            case 0://原比例
                tipText.setText("* \u53ef\u62d6\u62fd\u8fb9\u89d2\u8c03\u6574\u7167\u7247\u5c3a\u5bf8 *");
                break;
            default:
                tipText.setText("* \u53ef\u62d6\u52a8\u8fb9\u6846\u8fdb\u884c\u88c1\u526a *");
                break;
        }
    }

    /**
     * Puts both bitmaps into their views, sizes each view to the bitmap plus padding, and seeds
     * the corner frame. It needs non-null previewBitmap and cropBitmap and a non-empty
     * scaleFactors; onCreate only calls it after checking both bitmaps.
     */
    public final void refreshImages() {
        imageView.setImageBitmap(previewBitmap);
        //适配画布
        ConstraintLayout.LayoutParams ivParam = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        // Padding is added twice from the left and top sides only, so the content area equals the
        // bitmap only when left and right, and top and bottom, paddings match.
        ivParam.width = previewBitmap.getWidth() + imageView.getPaddingLeft() * 2;
        ivParam.height = previewBitmap.getHeight() + imageView.getPaddingTop() * 2;
        imageView.setLayoutParams(ivParam);

        //裁剪view
        cropView.setImageBitmap(cropBitmap);
        cropView.setPath(imagePath);
        ConstraintLayout.LayoutParams cvParam = (ConstraintLayout.LayoutParams) cropView.getLayoutParams();
        cvParam.width = cropBitmap.getWidth() + cropView.getPaddingLeft() * 2;
        cvParam.height = cropBitmap.getHeight() + cropView.getPaddingTop() * 2;
        cropView.setLayoutParams(cvParam);

        //计算裁剪框角点角标
        if (isFrame) {
            // Detection runs off the UI thread and makes its own setCornerPoints call later;
            // cornerR is left as it was.
            new CropDetectThread().start();
        } else {
            // Without detection the frame starts at the view's outer edges, padding included.
            cornerR = new double[4][2];
            cornerR[0] = new double[]{0, 0};
            cornerR[1] = new double[]{0, cvParam.height};
            cornerR[2] = new double[]{cvParam.width, cvParam.height};
            cornerR[3] = new double[]{cvParam.width, 0};
            float iS = scaleFactors.get(0);
            Rect initRect;
            // Example with an 800x600 cropBitmap and 20 px padding on each side: the view is
            // 840x640, rectRatio is 800/600 = 1.333 and XRatio is 840/640 = 1.3125. rectRatio is
            // larger, so maxHeight = 600 and maxWidth = (int)(600 * 1.3125) = 787, giving initRect
            // left 26, top 20, right 813, bottom 620.
            float rectRatio = (cvParam.width - cropView.getPaddingLeft() - cropView.getPaddingRight()) * 1.0f /
                    (cvParam.height - cropView.getPaddingTop() - cropView.getPaddingBottom());
            int exWidth = cvParam.width, exHeight = cvParam.height;
            float XRatio = exWidth * 1.0f / exHeight;
            int maxWidth, maxHeight;
            if (rectRatio > XRatio) {
                maxHeight = exHeight - cropView.getPaddingTop() - cropView.getPaddingBottom();
                maxWidth = (int) (maxHeight * XRatio);
            } else {
                maxWidth = exWidth - cropView.getPaddingLeft() - cropView.getPaddingRight();
                maxHeight = (int) (maxWidth / XRatio);
            }
            //为绘制线框赋值
            initRect = new Rect();
            initRect.top = (int) ((exHeight - maxHeight) / 2.0f);
            initRect.left = (int) ((exWidth - maxWidth) / 2.0f);
            initRect.right = initRect.left + maxWidth;
            initRect.bottom = initRect.top + maxHeight;
            // The third argument is frame width over bitmap width (787/800, about 0.98 above); the
            // fourth ties cropBitmap back to file pixels.
            cropView.setCornerPoints(cornerR, initRect, maxWidth * 1.0 / cropBitmap.getWidth(), iS);
        }
    }

    /**
     * Copies the launch extras into fields; onCreate calls it before any layout math or decoding,
     * which read these values.
     */
    public final void init() {
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("path");
        savePath = intent.getStringExtra("savePath");
        type = intent.getIntExtra("EXTRA_TYPE", 1);
        selectPosition = intent.getIntExtra("SELECT_POSITION", 0);

        photoType = intent.getIntExtra("EXTRA_TYPE", 1);
        if (type == 9) {
            IDPhotoSize idPhotoSize = (IDPhotoSize) intent.getSerializableExtra("EXTRA_PHOTO_SIZE");
        }

        if (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(savePath)) {
            finish();
        }
        // 获取屏幕宽高和状态栏高度
        screenWidth = DeviceUtils.getDisplayWidth();
        screenHeight = DeviceUtils.getDisplayHeight();
        statusBarHeight = DeviceUtils.getStatusBarHeight(this);

        needSquare = intent.getBooleanExtra("need_square", false);
        needWhole = intent.getBooleanExtra("need_whole", true);
        intent.getBooleanExtra("isFlag", false);
        autoCrop = intent.getBooleanExtra("extra_auto_crop", false);
        isFrame = intent.getBooleanExtra("need_is_frame", false);
        isOriginal = intent.getBooleanExtra("need_is_ori", false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctl_top_left:
                onBackPressed();
                break;
            case R.id.btn_ok:
                // The dialog is shown before either branch runs; each runnable that ends the save
                // closes it.
                loadingDialog.showDialog();
                if (selectPosition == -1) {
                    // Corner mode: the crop from the four corners runs in SaveCropThread, off the
                    // UI thread.
                    new SaveCropThread().start();
                } else {
                    // Ratio mode runs on the UI thread: crop, JPEG write, then SaveResultRunnable
                    // on TaskExecutor.
                    Bitmap destBitmap;
                    if (isOriginal) {
                        // Re-reading the file gives a crop at file resolution; the UI rotation
                        // exists only in the preview bitmaps, so it is applied again here.
                        Bitmap oriBmp;
                        //切图
                        if (rotation == 0)
                            oriBmp = ImageUtils2.loadBitmapWithOrientation(imagePath);
                        else
                            oriBmp = ImageUtils2.rotateBitmap(ImageUtils2.loadBitmapWithOrientation(imagePath), rotation);
                        // If the file can't be decoded, the crop falls back to the preview-sized
                        // result.
                        if (oriBmp != null)
                            destBitmap = imageView.cropImage(oriBmp);
                        else
                            destBitmap = imageView.getCroppedImage();
                    } else {
                        destBitmap = imageView.getCroppedImage();
                    }
                    GuideLog.e("裁剪之后大小" + destBitmap.getByteCount() + "-----" + destBitmap.getWidth() + "---" + destBitmap.getHeight());
                    // Writes a quality-99 JPEG over savePath; SaveResultRunnable then checks that
                    // same file.
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 99, destBitmap, savePath);
                    TaskExecutor.getInstance().submit(new SaveResultRunnable(this));
                }
                break;
            case R.id.cl_rotate:
                // Each tap subtracts 90; -360 wraps to 0 so rotation stays within four values.
                rotation -= 90;
                if (rotation == -360) {
                    rotation = 0;
                }
                // A quarter turn swaps width and height, so each side is scaled against the
                // opposite preview dimension, and the smaller ratio keeps both sides inside the
                // area. Example: a 1000x750 bitmap in a 1000x1400 area gives xS 1.4 and yS 1.333,
                // so 1.333 is used.
                float xS = previewHeight * 1.0f / previewBitmap.getWidth();
                float yS = previewWidth * 1.0f / previewBitmap.getHeight();
                float smallWS = Math.min(xS, yS);
                previewBitmap = ImageUtils2.transformBitmap(previewBitmap, smallWS, -90);
                // Same fit for cropBitmap against the cropView area.
                float xS0 = cropViewHeight * 1.0f / cropBitmap.getWidth();
                float yS0 = cropViewWidth * 1.0f / cropBitmap.getHeight();
                float smallWSCropBmp = Math.min(xS0, yS0);
                cropBitmap = ImageUtils2.transformBitmap(cropBitmap, smallWSCropBmp, -90);
                // The new factor multiplies in this rotation's scale so that scaleFactors still
                // maps cropBitmap pixels to file pixels, e.g. 0.25 * 1.333 = 0.333.
                float prevFactor = scaleFactors.get(0);
                scaleFactors = new ArrayList<>();
                scaleFactors.add(prevFactor * smallWSCropBmp);
                // Re-lays out both views and re-seeds the frame, so corner edits made before
                // rotating are dropped.
                refreshImages();
                tipText.setText("* \u8bf7\u786e\u4fdd\u4eba\u50cf\u6b63\u5bf9 *");
                break;
            case R.id.cli_customize://自定义裁剪
                imageView.setVisibility(View.GONE);
                cropView.setVisibility(View.VISIBLE);
                customizeLayout.setSelected(true);
                // -1 matches no adapter position, so the refresh below leaves every ratio item
                // unselected; ratioAdapter is null when the ratio list is hidden.
                selectPosition = -1;
                if (ratioAdapter != null)
                    ratioAdapter.notifyDataSetChanged();
                updateTipText();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_crop_arbitrarily);
        // init must run before the layout math and decoding below, which read its fields.
        init();
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Seven labels, paired by index with the seven icons below and the seven cases in
        // onBindViewHolder.
        Collections.addAll(ratioLabels, new String[]{"原比例", "头像图", "手机壁纸", "4:3", "3:4", "电脑壁纸", "9:16"});
        ratioIcons.add(R.mipmap.iv_parameter_1);
        ratioIcons.add(R.mipmap.iv_parameter_2);
        ratioIcons.add(R.mipmap.iv_parameter_3);
        ratioIcons.add(R.mipmap.iv_parameter_4);
        ratioIcons.add(R.mipmap.iv_parameter_5);
        ratioIcons.add(R.mipmap.iv_parameter_6);
        ratioIcons.add(R.mipmap.iv_parameter_7);

        cropView = findViewById(R.id.ivcrop);
        tipText = findViewById(R.id.tv_content);
        ratioRecycler = findViewById(R.id.recy_scale);
        imageView = findViewById(R.id.cropImageView);

        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        okButton.setText("\u4e0b\u4e00\u6b65");
        findViewById(R.id.cl_rotate).setOnClickListener(this);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);

        mainLayout = findViewById(R.id.cli_main);
        customizeLayout = findViewById(R.id.cli_customize);
        customizeLayout.setOnClickListener(this);
        //证件画幅比例设置
        if (photoType == 5 || needSquare) {
            ratioRecycler.setVisibility(View.GONE);
        } else {
            ratioRecycler.setVisibility(View.VISIBLE);
            layoutManager = new CenterLayoutManager();
            ratioRecycler.setLayoutManager(layoutManager);
            ratioRecycler.addItemDecoration(new SpaceItemDecoration());
            ratioAdapter = new CropRatioAdapter();
            ratioRecycler.setAdapter(ratioAdapter);
        }
        uiHandler = new CropArbitraryResultHandler(this, Looper.getMainLooper());

        ConstraintLayout.LayoutParams ivParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        ConstraintLayout.LayoutParams cropViewParmas = (ConstraintLayout.LayoutParams) cropView.getLayoutParams();

        // Displays wider than 1550 px re-bias two views and give the image 64% of the height below
        // the status bar instead of 74%.
        if (DeviceUtils.getDisplayWidth() > 1550) {
            ConstraintSet set = new ConstraintSet();
            // Clone ConstraintSet from ConstraintLayout
            set.clone(mainLayout);
            set.setHorizontalBias(R.id.cropImageView, 0.5f);

            set.setVerticalBias(R.id.ctn_ctl_crop_bottom, 0.0f);

            // Apply ConstraintSet to ConstraintLayout
            set.applyTo(mainLayout);
            // Usable width is the screen minus margin and padding on both sides. Height is the
            // share of the screen below the status bar, minus margins and a fixed 28. Example: a
            // screen 2340 high with an 80 px status bar gives 2260 * 0.74 = 1672.4 before margins.
            previewWidth = screenWidth - ivParams.leftMargin * 2 - imageView.getPaddingLeft() * 2;
            previewHeight = (int) ((screenHeight - statusBarHeight) * 0.64 - ivParams.topMargin - ivParams.bottomMargin
                    - 28.0);
            cropViewWidth = screenWidth - cropViewParmas.leftMargin * 2 - cropView.getPaddingLeft() * 2;
            cropViewHeight = (int) ((screenHeight - statusBarHeight) * 0.64 - cropViewParmas.topMargin
                    - cropViewParmas.bottomMargin - 28.0);
        } else {
            previewWidth = screenWidth - ivParams.leftMargin * 2 - imageView.getPaddingLeft() * 2;
            previewHeight = (int) ((screenHeight - statusBarHeight) * 0.74 - ivParams.topMargin - ivParams.bottomMargin
                    - 28.0);
            cropViewWidth = screenWidth - cropViewParmas.leftMargin * 2 - cropView.getPaddingLeft() * 2;
            cropViewHeight = (int) ((screenHeight - statusBarHeight) * 0.74 - cropViewParmas.topMargin
                    - cropViewParmas.bottomMargin - 28.0);
        }
        previewBitmap = ImageUtils2.loadBitmapFitSize(previewWidth, previewHeight, imagePath);
        scaleFactors = new ArrayList<>();

        //按裁剪view可展示尺寸加载图片，并记录缩放比例
        int orientation = ImageUtils2.readImageRotation(imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int outWidth, outHeight;
        if (orientation != 90 && orientation != 270) {
            outWidth = options.outWidth;
            outHeight = options.outHeight;
        } else {
            outWidth = options.outHeight;
            outHeight = options.outWidth;
        }
        float sampleRatio;
        // Picks the side that limits the fit: width when the image is relatively wider than the
        // area, height otherwise. Example: a 3000x4000 image in a 1000x1200 area compares 0.833
        // with 0.75, so sampleRatio = 4000/1200 = 3.333.
        if (cropViewWidth * 1.0f / cropViewHeight < outWidth * 1.0f / outHeight) {
            sampleRatio = outWidth * 1.0f / cropViewWidth;
        } else {
            sampleRatio = outHeight * 1.0f / cropViewHeight;
        }
        Bitmap loaded;
        // Exact fit: full decode with orientation applied and a factor of 1.
        if (sampleRatio == 1.0f) {
            scaleFactors.add(1.0f);
            loaded = ImageUtils2.loadBitmapWithOrientation(imagePath);
        } else {
            // inSampleSize works in powers of two, so floor(3.333) = 3 becomes 2 here; a ratio
            // below 1 floors to 0, which becomes 1.
            int sampleSize = Integer.highestOneBit((int) Math.floor(sampleRatio));
            if (sampleSize == 0) {
                sampleSize = 1;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            float scale = 1.0f / sampleSize;
            loaded = BitmapFactory.decodeFile(imagePath, options);
            if (loaded != null) {
                // Leftover scale after sampling. In the example the decode is 1500x2000, and 2 /
                // 3.333 = 0.6 brings it to 900x1200.
                float remain = sampleSize - sampleRatio;
                //采样后仍需缩放或旋转
                if (remain != 0.0f || orientation != 0) {
                    Matrix matrix = new Matrix();
                    if (remain != 0.0f) {
                        float matrixScale = sampleSize / sampleRatio;
                        matrix.postScale(matrixScale, matrixScale);
                    }
                    if (orientation != 0) {
                        // Sampled decodes come out unturned, so the stored rotation is applied
                        // after the scaling.
                        matrix.postRotate(orientation);
                    }
                    Bitmap transformed = Bitmap.createBitmap(loaded, 0, 0, loaded.getWidth(), loaded.getHeight(), matrix,
                            true);
                    // The sampled bitmap is replaced by the transformed copy and recycled.
                    loaded.recycle();
                    // Sampling and the matrix together scale by 1/sampleRatio, so the factor
                    // recorded is exact (0.3 in the example) rather than 1/sampleSize.
                    scale = 1.0f / sampleRatio;
                    loaded = transformed;
                }
                // Only recorded on a successful decode; on failure cropBitmap is null and the
                // setup below is skipped.
                scaleFactors.add(scale);
            }
        }
        cropBitmap = loaded;
        // Everything below, including loadingDialog, is only set up when both bitmaps decoded.
        if (previewBitmap != null && cropBitmap != null) {
            GuideLog.e("裁剪之q前大小" + previewBitmap.getByteCount() + "-----" + previewBitmap.getWidth() + "---" + previewBitmap.getHeight());
            if (needSquare) {
                imageView.setAspectRatio(1f, 1f);
                imageView.setFixedAspectRatio(true);
            } else {
                // Non-square crops start at the preview's own shape but may be resized freely.
                imageView.setAspectRatio(previewBitmap.getWidth(), previewBitmap.getHeight());
                imageView.setFixedAspectRatio(false);
            }
            if (needWhole) {
                imageView.needWhole = true;
            }
            imageView.setGuidelines(2);
            refreshImages();
            // The ratio view is shown first; the customize button switches to cropView.
            imageView.setVisibility(View.VISIBLE);
            cropView.setVisibility(View.GONE);
            loadingDialog = new ProgressDialog2(this, "\u6b63\u5728\u68c0\u6d4b\u56fe\u7247", false, false);//检测中loadingDialog
            // Auto-crop shows a second dialog and, through imageView.post, starts the face lookup,
            // whose result comes back to uiHandler as message 10.
            if (autoCrop) {
                faceDialog = new ProgressDialog2(this, "\u9762\u90e8\u8bc6\u522b\u4e2d", true, true);
                faceDialog.showDialog();//检测人脸中faceDialog
                imageView.post(new LoadCropRectRunnable(this));
            }
        }
    }

    /**
     * Shows the seven ratio presets; its positions are shared with ratioLabels, ratioIcons and
     * selectPosition.
     */
    public final class CropRatioAdapter extends RecyclerView.Adapter<RatioViewHolder> {
        public final CropAddArbitrarilyActivity owner = CropAddArbitrarilyActivity.this;

        @NonNull
        @Override
        public final RatioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RatioViewHolder(inflater.inflate(R.layout.feeling_item_layout, parent, false));
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public final void onBindViewHolder(@NonNull RatioViewHolder holder, final int position) {
            holder.iconView.setImageResource(ratioIcons.get(position));
            // Recycled holders keep the previous item's constraints, so each bind clones and
            // re-applies a set; every position from 0 to 6 sets both the height percent and the
            // ratio.
            ConstraintSet set = new ConstraintSet();
            set.clone(holder.itemLayout);
            switch (position) {
                case 0:
                case 1:
                    set.constrainPercentHeight(R.id.iv, 0.45f);
                    set.setDimensionRatio(R.id.iv, "1");
                    break;
                case 2:
                    set.constrainPercentHeight(R.id.iv, 0.56f);
                    set.setDimensionRatio(R.id.iv, "0.5");
                    break;
                case 3:
                    set.constrainPercentHeight(R.id.iv, 0.42f);
                    set.setDimensionRatio(R.id.iv, "1.21");
                    break;
                case 4:
                    set.constrainPercentHeight(R.id.iv, 0.51f);
                    set.setDimensionRatio(R.id.iv, "0.82");
                    break;
                case 5:
                    set.constrainPercentHeight(R.id.iv, 0.35f);
                    set.setDimensionRatio(R.id.iv, "16:9");
                    break;
                case 6:
                    set.constrainPercentHeight(R.id.iv, 0.56f);
                    set.setDimensionRatio(R.id.iv, "9:16");
                    break;
                default:
                    break;
            }
            set.applyTo(holder.itemLayout);
            holder.titleView.setText(ratioLabels.get(position));
            // Both states are set explicitly for the same recycling reason.
            if (selectPosition == position) {
                holder.itemLayout.setSelected(true);
            } else {
                holder.itemLayout.setSelected(false);
            }
            holder.itemLayout.setOnClickListener(new AspectRatioClickListener(this, position));
        }

        @Override
        public final int getItemCount() {
            return ratioLabels.size();
        }
    }

    /**
     * Puts a 30 px gap to the left of every item except the first.
     */
    public static final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public final int spacing = 30;

        @Override
        public final void getItemOffsets(final Rect outRect, final View view,
                                   final RecyclerView parent,
                                   final RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) != 0)
                outRect.left = spacing;
            else
                outRect.left = 0;
        }
    }

    /**
     * Holds the icon, the label and the selectable container of one ratio item.
     */
    public final class RatioViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout itemLayout;
        public final ImageView iconView;
        public final TextView titleView;

        public RatioViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv);
            titleView = itemView.findViewById(R.id.tv);
            itemLayout = itemView.findViewById(R.id.cli_main);
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Frees both bitmaps once the screen is gone; the isRecycled checks skip bitmaps that were
        // already freed.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        if (cropBitmap != null && !cropBitmap.isRecycled()) {
            cropBitmap.recycle();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Called on every resume with the type extra.
        FeatureNotifier.getInstance().showEditingNotice(type);
    }


    /**
     * Finds the four frame corners in cropBitmap off the UI thread and posts them to cropView; it
     * reads cropBitmap and cropView's padding from this thread.
     */
    public final class CropDetectThread extends Thread {

        @Override
        public final void run() {
            super.run();
            // Unlike refreshImages, sizes here are bitmap pixels without padding. Example: an
            // 800x600 bitmap with 20 px padding gives a 760x560 rect and a rectRatio of 1.357 over
            // an XRatio of 1.333. That yields maxHeight 560, maxWidth 746 and initRect left 27,
            // top 20.
            int exWidth = cropBitmap.getWidth(), exHeight = cropBitmap.getHeight();
            Rect initRect;
            int rectw = exWidth - cropView.getPaddingLeft() - cropView.getPaddingRight();
            int recth = exHeight - cropView.getPaddingTop() - cropView.getPaddingBottom();
            float rectRatio = rectw * 1.0f / recth;
            float XRatio = exWidth * 1.0f / exHeight;
            int maxWidth, maxHeight;
            if (rectRatio > XRatio) {
                maxWidth = (int) (recth * XRatio);
                maxHeight = recth;
            } else {
                maxWidth = rectw;
                maxHeight = (int) (rectw / XRatio);
            }
            //为绘制线框赋值
            initRect = new Rect();
            initRect.top = (int) ((exHeight - maxHeight) / 2.0f);
            initRect.left = (int) ((exWidth - maxWidth) / 2.0f);
            initRect.right = initRect.left + maxWidth;
            initRect.bottom = initRect.top + maxHeight;

            double[][] outR;
            Object[] outData = null;
            // Without the native libraries (off a device) no corners are found.
            if (IdPhotoUtils.nativeLoaded) {
                Mat inMat = IdPhotoUtils.toMat(cropBitmap);
                OCVUtil ocvUtil = new OCVUtil();
                long ocvUtilInstance = ocvUtil.createOCVUtil();
                // Only a four-entry result is used; an entry that isn't a double[] keeps the {0,
                // 0} of the new array.
                outData = ocvUtil.getTransformedImageArray(inMat.nativeObj, false, 0, ocvUtilInstance);
                // The native instance created above is handed to cleanOCVUtil once the array has
                // been read.
                ocvUtil.cleanOCVUtil(ocvUtilInstance);
            }
            if (outData != null && outData.length == 4) {
                outR = new double[outData.length][2];
                for (int i = 0; i < outData.length; i++) {
                    if (outData[i] instanceof double[]) {
                        outR[i] = (double[]) outData[i];
                    }
                }
            } else {
                outR = null;
            }
            //未检测到角点时使用整图四角
            if (outR == null) {
                // Fallback corners are in bitmap pixels, in the same top-left, bottom-left,
                // bottom-right, top-right order as cornerR.
                outR = new double[4][2];
                outR[0] = new double[]{0, 0};
                outR[1] = new double[]{0, exHeight};
                outR[2] = new double[]{exWidth, exHeight};
                outR[3] = new double[]{exWidth, 0};
            }
            final double[][] corners = outR;
            // cropView is only touched on the UI thread, and scaleFactors is read there when the
            // runnable runs, not when this thread started.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cropView.setCornerPoints(corners, initRect, maxWidth * 1.0 / getActivity().cropBitmap.getWidth(),
                            getActivity().scaleFactors.get(0));
                }
            });
        }

        final CropAddArbitrarilyActivity getActivity() {
            return CropAddArbitrarilyActivity.this;
        }
    }

    /**
     * Corner-mode save: reads the four corners, crops the file with them, writes a JPEG, then
     * submits SaveWorkerRunnable.
     */
    public final class SaveCropThread extends Thread {

        @Override
        public final void run() {
            try {
                double[][] cornerP = cropView.getCornerPoints();
                // cropAndTransform receives the file path rather than cropBitmap, together with
                // scaleFactors and rotation.
                Bitmap originalBmp = IdPhotoUtils.cropAndTransform(imagePath, cornerP, scaleFactors, rotation);
                GuideLog.e("裁剪之后大小" + originalBmp.getByteCount() + "-----" + originalBmp.getWidth() + "---" + originalBmp.getHeight());
                FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 99, originalBmp, savePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TaskExecutor.getInstance().submit(new SaveWorkerRunnable(this));
        }

        /**
         * Lets the top-level runnables reach the activity through this thread.
         */
        final CropAddArbitrarilyActivity getActivity() {
            return CropAddArbitrarilyActivity.this;
        }
    }
}
