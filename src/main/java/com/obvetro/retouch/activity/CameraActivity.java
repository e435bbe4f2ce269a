/*
 * Shows a still-photo camera screen built on the legacy android.hardware.Camera API. It asks for
 * the camera permission through PermissionRequestRegistry, and the tasks passed there continue or
 * finish the screen. startCameraPreview sets up the open camera (rotation, focus, flash, sizes,
 * frame rate) and sizes the preview to the screen. It also builds the picture callback that the
 * shutter touch listener later hands to takePicture. That callback saves a downscaled JPEG,
 * mirrored for the front camera, then swaps the buttons to a review state. onClick then discards
 * the photo, switches cameras, toggles the torch or returns the file path as the activity result,
 * all through shared fields such as camera, photoFile and the rotation values.
 */
package com.obvetro.retouch.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.StringHelpers;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvetro.retouch.R;

import app.ai.state.ConfirmCallback;
import app.dialog.PermissionApplyDialog;
import app.user.PermissionUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;
import app.util.PermissionRequestRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

public class CameraActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Serves as the request code for both the permission callback and the activity result, so both
     * handlers react to code 0.
     */
    public static final int REQUEST_CAMERA = 0x0;

    public RelativeLayout titleLayout, bitLayout;
    public SurfaceView preview;
    public SurfaceHolder surfaceHolder;
    public RelativeLayout recordLayout;
    public ImageView recordIcon;
    public RelativeLayout cancelLayout;
    public ScaleAnimation shrinkAnimation;
    public ScaleAnimation growAnimation;
    public RelativeLayout completeLayout;
    // 2: off, 3: torch
    public int flashMode = 2;
    public RelativeLayout phoOrVidLayout;
    public ImageView phoOrVidImage;
    public Camera camera;
    /**
     * Holds a facing constant (CAMERA_FACING_BACK or CAMERA_FACING_FRONT), not a device index;
     * onCreate replaces this initial value from the intent, defaulting to back-facing.
     */
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Stays -1 until the switch button opens a camera by index; while it is -1, startCameraPreview
     * reads camera info using cameraId as the index.
     */
    public int openedCameraIndex = -1;
    public ImageView outlineView;
    public boolean showOutline = false;
    /**
     * Degrees passed to setDisplayOrientation, which for the front camera is already reversed to
     * undo the preview mirroring.
     */
    public int previewRotation;
    /**
     * Degrees the sensor image must turn to look upright; the picture callback writes it into the
     * EXIF orientation tag.
     */
    public int pictureRotation;
    public RelativeLayout switchLayout;
    public Camera.PictureCallback pictureCallback;
    public File photoFile;
    public int previewWidth;
    public int pictureWidth;
    public int previewHeight;
    public int pictureHeight;
    /**
     * The value 18 shows the face guide views and makes the complete button also save a snapshot
     * of bitLayout as a mapping image.
     */
    public int showType;
    public int frameRate;
    public File mappingFile;

    /**
     * Returns the entry with the largest width times height; on ties the first one wins, and an
     * empty list gives null. For example, 1280x720 (921,600) beats 1024x768 (786,432).
     */
    public static Camera.Size findLargestSize(List<Camera.Size> list) {
        Camera.Size size = null;
        double maxSize = 0;
        for (Camera.Size item : list) {
            if (item.width * item.height > maxSize) {
                size = item;
                maxSize = item.width * item.height;
            }
        }
        return size;
    }

    /**
     * Mode numbers map 0 auto, 1 on, 2 off, 3 torch, 4 red-eye; a mode the camera does not list,
     * or any other number, leaves the flash as it was but still pushes the parameters.
     */
    public static void setFlashMode(Camera camera, Camera.Parameters params, int mode) {
        List<String> flashModes = params.getSupportedFlashModes();
        // getSupportedFlashModes returns null on a camera without flash, so the contains call then
        // throws and the catch below swallows it together with any setParameters failure.
        try {
            switch (mode) {
                case 0:
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    }
                    break;
                case 1:
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    }
                    break;
                case 2:
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                    break;
                case 3:
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    }
                    break;
                case 4:
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_RED_EYE)) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_RED_EYE);
                    }
                    break;
            }
            camera.setParameters(params);
        } catch (Exception ignore) {
        }
    }

    /**
     * Picks preview and picture sizes and stores them in the four size fields; startCameraPreview
     * then applies them to the parameters.
     */
    public final void chooseSizes(List<Camera.Size> supportedPreviewSizes, List<Camera.Size> supportedPictureSizes) {
        Camera.Size pictureSize = findLargestSize(supportedPictureSizes);
        // If even the largest picture is under one megapixel, it simply takes the largest preview
        // and the largest picture, whatever their shapes.
        if (pictureSize.width * pictureSize.height < 1000000) {
            Camera.Size previewSize = findLargestSize(supportedPreviewSizes);
            previewWidth = previewSize.width;
            previewHeight = previewSize.height;

            pictureSize = findLargestSize(supportedPictureSizes);
            pictureWidth = pictureSize.width;
            pictureHeight = pictureSize.height;
            return;
        }
        Camera.Size previewSize = null;
        Camera.Size previewSizeEx = null;
        // Picture aspect as height over width; for 4000x3000 this is 0.75.
        float ratio = pictureSize.height * 1.0f / pictureSize.width;
        for (Camera.Size size : supportedPreviewSizes) {
            float ratioEx = size.height * 1.0f / size.width;
            // An exact aspect match with at least 480x1440 (691,200) pixels is taken at once, in
            // list order. With a 0.75 picture, a 1920x1440 preview (2,764,800 pixels) ends the
            // search here.
            if (ratioEx == ratio && size.height * size.width >= 480 * 1440) {
                previewSize = size;
                break;
            }
            // Otherwise any preview within 0.1 of the picture aspect and at least 691,200 pixels
            // is a fallback, and the largest such one is kept.
            if (Math.abs(ratioEx - ratio) <= 0.1) {
                if (size.height * size.width >= 480 * 1440 &&
                        (previewSizeEx != null && size.height * size.width > previewSizeEx.height * previewSizeEx.width ||
                                previewSizeEx == null)) {
                    previewSizeEx = size;
                }
            }
        }
        if (previewSize != null) {
            pictureWidth = pictureSize.width;
            pictureHeight = pictureSize.height;

            previewWidth = previewSize.width;
            previewHeight = previewSize.height;
        } else if (previewSizeEx != null) {
            pictureWidth = pictureSize.width;
            pictureHeight = pictureSize.height;

            previewWidth = previewSizeEx.width;
            previewHeight = previewSizeEx.height;
        } else {
            // With no usable preview, the largest picture size is dropped from the caller's list
            // itself and the search repeats. It ends once a match appears or the largest remaining
            // picture falls under one megapixel.
            supportedPictureSizes.remove(pictureSize);
            chooseSizes(supportedPreviewSizes, supportedPictureSizes);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Reads a facing constant, which onClick and the picture callback compare against
        // CAMERA_FACING_BACK.
        cameraId = intent.getIntExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
        showOutline = getIntent().getBooleanExtra("extra_show_outline", false);
        showType = getIntent().getIntExtra("extra_show_type", 1);
        setContentView(R.layout.act_camera);
        // Both branches end up handing the same preview and finish tasks to the registry; the else
        // branch first shows an explanation dialog whose cancel closes the screen.
        if (PermissionUtils.hasPermission(Manifest.permission.CAMERA)) {
            PermissionRequestRegistry.requestPermissions(REQUEST_CAMERA, this,
                    new CameraPreviewTask(CameraActivity.this),
                    new CameraFinishTask(CameraActivity.this),
                    new String[]{Manifest.permission.CAMERA});
        } else {
            new PermissionApplyDialog(this, getString(R.string.permission_hint_CAMERA),
                    new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            PermissionRequestRegistry.requestPermissions(REQUEST_CAMERA, CameraActivity.this,
                                    new CameraPreviewTask(CameraActivity.this),
                                    new CameraFinishTask(CameraActivity.this),
                                    new String[]{Manifest.permission.CAMERA});
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    }).show();
        }

        titleLayout = findViewById(R.id.rl_title);
        bitLayout = findViewById(R.id.relaa_bit);

        // Type 18 reveals the face guide images and prompt drawn over the preview, which the
        // complete button can capture later.
        if (showType == 18) {
            findViewById(R.id.iv_face).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_face2).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_prompt).setVisibility(View.VISIBLE);
        }

        RelativeLayout backLayout = findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_back)).setImageDrawable(ImageUtils2.createStateDrawable(
                0xffffffff, 0x00ffffff,
                R.drawable.back, R.drawable.back,
                android.R.attr.state_pressed));
        RelativeLayout flashLayout = findViewById(R.id.rl_flash);
        flashLayout.setOnClickListener(this);
        switchLayout = findViewById(R.id.rl_switch);
        switchLayout.setOnClickListener(this);

        phoOrVidLayout = findViewById(R.id.rl_phoOrVid);
        phoOrVidLayout.setVisibility(View.GONE);
        phoOrVidImage = findViewById(R.id.iv_phoOrVid);
        phoOrVidLayout.setOnClickListener(this);
        recordLayout = findViewById(R.id.rl_record);
        // Builds a transparent oval with a 1 dp white ring as the shutter background, and a filled
        // white oval goes inside it as the icon.
        int strokeWidth = DeviceUtils.dpToPx(1.0F);
        GradientDrawable drawableNormal = new GradientDrawable();
        // 设置填充为不填充
        drawableNormal.setColor(0x00ffffff);
        // 设置形状为椭圆
        drawableNormal.setShape(GradientDrawable.OVAL);
        // 设置描边大小和颜色
        drawableNormal.setStroke(strokeWidth, 0xffffffff);
        recordLayout.setBackground(drawableNormal);

        recordLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the release triggers a shot: the icon grows back and takePicture runs with
                // the callback built in startCameraPreview.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        recordIcon.startAnimation(growAnimation);
                        try {
                            camera.takePicture(null, null, pictureCallback);
                        } catch (RuntimeException ignore) {
                        }
                        break;
                }
                // Returning true consumes every event so the layout keeps receiving the gesture up
                // to ACTION_UP.
                return true;
            }
        });
        recordIcon = findViewById(R.id.iv_record);
        GradientDrawable drawableRecord = ImageUtils2.createOvalDrawable(0xffffffff);
        recordIcon.setImageDrawable(drawableRecord);

        // Both animations scale around the view centre between full and half size over 200 ms, and
        // fillAfter keeps the end scale after they finish.
        shrinkAnimation = new ScaleAnimation(1F, 0.5F, 1F, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        shrinkAnimation.setDuration(200);
        shrinkAnimation.setRepeatCount(0);
        shrinkAnimation.setFillAfter(true);
        growAnimation = new ScaleAnimation(0.5F, 1F, 0.5F, 1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        growAnimation.setDuration(200);
        growAnimation.setRepeatCount(0);
        growAnimation.setFillAfter(true);

        cancelLayout = findViewById(R.id.rl_cancel);
        StateListDrawable cancelDrawable = ImageUtils2.createOvalSelectorDrawable();
        cancelLayout.setBackground(cancelDrawable);
        cancelLayout.setOnClickListener(this);
        // Cancel and complete stay hidden until a picture has been taken; the picture callback
        // shows them and the cancel handler hides them again.
        cancelLayout.setVisibility(View.GONE);
        completeLayout = findViewById(R.id.rl_complete);
        StateListDrawable completeDrawable = ImageUtils2.createOvalSelectorDrawable();
        completeLayout.setBackground(completeDrawable);
        completeLayout.setOnClickListener(this);
        completeLayout.setVisibility(View.GONE);
        outlineView = findViewById(R.id.iv_outline);
        if (showOutline) {
            outlineView.setVisibility(View.VISIBLE);
        } else {
            outlineView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs an opened camera in the camera field. It may run again after each switch, and each run
     * recomputes rotations, reapplies parameters and replaces pictureCallback.
     */
    public final void startCameraPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // After a switch, openedCameraIndex is the real device index, so the orientation and
        // facing read here belong to the camera actually opened.
        Camera.getCameraInfo(openedCameraIndex >= 0 ? openedCameraIndex : cameraId, cameraInfo);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // For the front camera, orientation 270 with display rotation 0 gives pictureRotation 270
        // and previewRotation (360 - 270) % 360 = 90. A back camera with orientation 90 gets (90 -
        // 0 + 360) % 360 = 90 for both.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            previewRotation = (cameraInfo.orientation + degrees) % 360;
            pictureRotation = previewRotation;
            previewRotation = (360 - previewRotation) % 360;  // compensate the mirror
        } else {  // back-facing
            pictureRotation = previewRotation = (cameraInfo.orientation
                    - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(previewRotation);
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG); //Sets the image format for pictures.
            // Continuous-picture focus is preferred; otherwise the first listed mode is used, and
            // with no list the focus mode is left alone.
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null
                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.size() > 0) {
                parameters.setFocusMode(focusModes.get(0));
            }
            // Applies the current flashMode at once. The parameters object is reused below and set
            // again, so the flash choice is sent to the camera twice.
            setFlashMode(camera, parameters, flashMode);
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
            chooseSizes(supportedPreviewSizes, supportedPictureSizes);
            parameters.setPreviewSize(previewWidth, previewHeight);
            parameters.setPictureSize(pictureWidth, pictureHeight);
            int width = DeviceUtils.getDisplayWidth();
            int height = DeviceUtils.getDisplayHeight();
            // Fits the preview to the screen by the preview's height-to-width ratio. For a
            // 1920x1080 preview (0.5625) on a 1080x2340 screen (0.4615), the ratio is larger, so
            // the height becomes 1080 / 0.5625 = 1920 and the view is 1080x1920.
            float ratio = previewHeight * 1.0f / previewWidth;
            float ratioEx = width * 1.0f / height;
            if (ratio > ratioEx) {
                height = (int) (width / ratio);
            } else if (ratio < ratioEx) {
                width = (int) (height * ratio);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) preview.getLayoutParams();
            params.width = width;
            params.height = height;
            preview.setLayoutParams(params);
            if (showOutline) {
                // The outline overlay shares the preview's layout params so it covers exactly the
                // same area.
                outlineView.setLayoutParams(params);
                outlineView.setVisibility(View.VISIBLE);
            }
            List<Integer> supportedPreviewFrameRates = parameters.getSupportedPreviewFrameRates();
            frameRate = 0;
            int tempFrameRate = 0;
            // Keeps a running maximum and stops once it reaches 25 or more. For [15, 24, 30, 60]
            // it takes 15, 24, then 30 and stops before 60, giving 30.
            for (int item : supportedPreviewFrameRates) {
                if (frameRate >= 25) {
                    break;
                }
                if (frameRate < item) {
                    frameRate = item;
                }
                if (item > tempFrameRate) {
                    tempFrameRate = item;
                }
            }
            // tempFrameRate tracks the largest rate seen before the loop stopped; when no positive
            // rate turns up, no frame rate is set at all.
            if (frameRate == 0) {
                frameRate = tempFrameRate;
            }
            if (frameRate > 0) {
                parameters.setPreviewFrameRate(frameRate);
            }
            camera.setParameters(parameters);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        //启动相机预览
        camera.startPreview();
        //取消自动聚焦
        camera.cancelAutoFocus();
        pictureCallback = new Camera.PictureCallback() {

            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The raw JPEG from the camera is written first under repaired_befor with a
                // millisecond timestamp name.
                photoFile = new File(FileUtils.getExternalAppDir("repaired_befor"),
                        String.valueOf(System.currentTimeMillis() + ".jpg"));
                try {
                    FileOutputStream fos = new FileOutputStream(photoFile);
                    try {
                        fos.write(data);
                    } finally {
                        fos.close();
                    }

                    String photoPath = photoFile.getPath();
                    int maxWidth = DeviceUtils.getDisplayWidth();
                    int maxHeight = DeviceUtils.getDisplayHeight();
                    // The file is then decoded scaled to the display size and saved again as JPEG
                    // quality 80 in temp_pic, despite the .png name. The full-size original is
                    // deleted, so photoFile now points at the smaller copy.
                    Bitmap bitmap = ImageUtils2.loadScaledBitmap(maxWidth, maxHeight, photoPath);
                    File temp = new File(FileUtils.getExternalAppDir("temp_pic"),
                            System.currentTimeMillis() + ".png");
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 80, bitmap, temp.getPath());
                    if (photoFile.exists()) {
                        photoFile.delete();
                    }
                    bitmap.recycle();
                    photoFile = temp;
                    try {
                        ExifInterface exif = new ExifInterface(photoFile.getAbsolutePath());
                        String orientationAttribute = "";
                        // Appending an int constant to the empty string gives its decimal text,
                        // which is the form setAttribute takes. Any rotation other than 90, 180 or
                        // 270 is written as normal, and EXIF errors are ignored.
                        switch (pictureRotation) {
                            case 0:
                            default:
                                orientationAttribute += ExifInterface.ORIENTATION_NORMAL;
                                break;
                            case 90:
                                orientationAttribute += ExifInterface.ORIENTATION_ROTATE_90;
                                break;
                            case 180:
                                orientationAttribute += ExifInterface.ORIENTATION_ROTATE_180;
                                break;
                            case 270:
                                orientationAttribute += ExifInterface.ORIENTATION_ROTATE_270;
                                break;
                        }
                        exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientationAttribute);
                        exif.saveAttributes();
                    } catch (Throwable ignore) {
                    }
                    // Asks the media scanner to index the saved file so it appears in galleries.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(photoFile);
                    intent.setData(uri);
                    sendBroadcast(intent);
                    // After takePicture the camera preview stops, so it is restarted here to keep
                    // the live view running behind the review controls.
                    CameraActivity.this.camera.reconnect();
                    CameraActivity.this.camera.startPreview();
                    phoOrVidLayout.setVisibility(View.VISIBLE);
                    Bitmap imageElement = ImageUtils2.
                            loadScaledBitmap(preview.getWidth(), preview.getHeight(), photoFile.getAbsolutePath());
                    // cameraId holds the facing constant, so this tests whether the shot came from
                    // the back camera.
                    if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        // 原相机拍摄
                        phoOrVidImage.setImageBitmap(imageElement);
                    } else {
                        // 前置摄像头拍摄需要镜像处理，产生一张新的bitmap
                        Bitmap sourceBitmap = ImageUtils2.loadScaledBitmap(preview.getWidth(), preview.getHeight(), photoFile.getAbsolutePath());
                        Objects.requireNonNull(sourceBitmap);
                        Bitmap createBitmap;
                        int w = sourceBitmap.getWidth();
                        int h = sourceBitmap.getHeight();

                        Matrix matrix = new Matrix();
                        // 高度不变，宽度变为原来相反的
                        matrix.postScale(-1, 1);
                        createBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, w, h, matrix, true);

                        String path = photoFile.getPath();
                        if (temp.exists()) {
                            temp.delete();
                        }
                        FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 80, createBitmap, path);
                        photoFile = new File(path);
                        phoOrVidImage.setImageBitmap(createBitmap);
                    }
                    // Switches to the review state: cancel and complete appear, and the shutter,
                    // title bar and switch button are hidden until cancel restores them.
                    cancelLayout.setVisibility(View.VISIBLE);
                    completeLayout.setVisibility(View.VISIBLE);
                    recordLayout.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.GONE);
                    switchLayout.setVisibility(View.GONE);
                } catch (IOException ignore) {
                    // A failed write or read only restarts the preview; the controls stay in
                    // capture mode and photoFile may name a missing or partial file.
                    ignore.printStackTrace();
                    CameraActivity.this.camera.startPreview();
                }
            }
        };
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.rl_flash:
                // Only torch (3) and off (2) toggle; any other stored mode ignores the button. The
                // parameters are read fresh from the camera each time.
                switch (flashMode) {
                    case 3:
                        flashMode = 2;
                        setFlashMode(camera, camera.getParameters(), flashMode);
                        break;
                    case 2:
                        flashMode = 3;
                        setFlashMode(camera, camera.getParameters(), flashMode);
                        break;
                }
                break;
            // Opens the first camera found that faces the other way from cameraId. The current
            // camera is stopped and released first, because Camera.open fails while another client
            // holds the device. If the other camera cannot be opened, the screen closes, as in
            // surfaceCreated.
            case R.id.rl_switch:
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                int numberOfCameras = Camera.getNumberOfCameras();
                for (int cameraIndex = 0; cameraIndex < numberOfCameras; cameraIndex++) {
                    Camera.getCameraInfo(cameraIndex, cameraInfo);
                    if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            // The break after startCameraPreview leaves the for loop, so only the
                            // first camera facing the other way is used; with no such camera the
                            // tap does nothing.
                            if (camera != null) {
                                camera.stopPreview();
                                camera.release();
                                camera = null;
                            }
                            try {
                                camera = Camera.open(cameraIndex);
                            } catch (RuntimeException e) {
                                onBackPressed();
                                break;
                            }
                            openedCameraIndex = cameraIndex;
                            cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                            startCameraPreview();
                            break;
                        }
                    } else {
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            if (camera != null) {
                                camera.stopPreview();
                                camera.release();
                                camera = null;
                            }
                            try {
                                camera = Camera.open(cameraIndex);
                            } catch (RuntimeException e) {
                                onBackPressed();
                                break;
                            }
                            openedCameraIndex = cameraIndex;
                            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                            startCameraPreview();
                            break;
                        }
                    }
                }
                break;
            case R.id.rl_phoOrVid:
                break;
            case R.id.rl_cancel:
                // After deletion photoFile keeps its path but its length reads 0, so a later
                // complete tap does nothing until a new picture is taken.
                if (photoFile != null && photoFile.length() > 0) {
                    photoFile.delete();
                }
                phoOrVidLayout.setVisibility(View.GONE);
                phoOrVidImage.setImageBitmap(null);
                cancelLayout.setVisibility(View.GONE);
                completeLayout.setVisibility(View.GONE);
                recordLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                switchLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_complete:
                // Captures bitLayout, including the face guides, through its drawing cache and
                // stores it as a JPEG named by StringHelpers.timeStampedName in temp_pic.
                if (showType == 18) {//记录蒙版
                    bitLayout.setDrawingCacheEnabled(true);
                    Bitmap bitmap = Bitmap.createBitmap(bitLayout.getDrawingCache());
                    if (bitmap != null) {
                        mappingFile = new File(FileUtils.getExternalAppDir("temp_pic"),
                                StringHelpers.timeStampedName(new StringBuilder(), "-mapping.png"));
                        FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 80, bitmap, mappingFile.getPath());
                    }
                }
                // Results go back only for a non-empty photo. The extras are added to the intent
                // that started this screen, and "mappingPath" is included only if a mapping file
                // was made.
                if (photoFile != null && photoFile.length() > 0) {
                    Intent intent = getIntent();
                    intent.putExtra("path", photoFile.getAbsolutePath());
                    if (mappingFile != null) {
                        intent.putExtra("mappingPath", mappingFile.getAbsolutePath());
                    }
                    setResult(Activity.RESULT_OK, intent);
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request is forwarded to the registry, which holds the tasks registered
        // in onCreate for that code.
        switch (requestCode) {
            case REQUEST_CAMERA:
                PermissionRequestRegistry.
                        onRequestPermissionsResult(this, REQUEST_CAMERA, permissions);
                break;
        }
    }

    // permission begin------------
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result with code 0 makes the registry check again for a pending camera
        // permission.
        switch (requestCode) {
            case REQUEST_CAMERA:
                PermissionRequestRegistry.checkPendingPermission(this, REQUEST_CAMERA);
                break;
        }
    }
    // permission end------------

}
