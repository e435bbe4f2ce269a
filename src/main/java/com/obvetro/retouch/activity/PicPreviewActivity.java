/*
 * Shows a swipeable full-screen preview of the device's jpeg, png, jpg and gif images, starting at
 * the page given by the "position" extra. onCreate builds the close icon and starts
 * MediaLoadThread, which queries MediaStore off the main thread. The thread posts either the flat
 * image list or a per-folder list to PreviewHandler, depending on selectDirPosition. The handler
 * then sets medias and calls setupViewPager, which attaches PreviewAdapter. Leaving returns
 * position to the caller, with result code 4 on confirm or RESULT_CANCELED on back or close.
 */
package com.obvetro.retouch.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.Directory;
import com.obvetro.retouch.model.MediaInfo;
import com.obvetro.retouch.ui.ImageScaleState;
import com.obvetro.retouch.ui.PhotoView;

import app.util.DeviceUtils;
import app.util.ImageUtils2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * 图片预览
 */
public class PicPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound in order to the four MIME_TYPE placeholders of the selection in MediaLoadThread, so
     * the array length must stay equal to the number of "=?" terms; images of any other type are
     * not listed.
     */
    public static final String[] IMAGE_MIME_TYPES = new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"};

    /**
     * 预览的图片
     */
    public ArrayList<MediaInfo> medias = new ArrayList<>();

    /**
     * Page index read from the "position" extra and used as the starting page; whatever it holds
     * when the screen closes is sent back in the result intent under the same key.
     */
    public int position = 0;

    /**
     * -1 (the default when the extra is missing) makes the loader send the flat list of all
     * images; any other value is used as an index into the per-folder list the loader builds, so
     * it must be below the number of folders found.
     */
    public int selectDirPosition = -1;

    private ArrayList<Directory> imageDirs = new ArrayList<>();


    public ViewPager2 viewPager;


    /**
     * Created in onCreate before MediaLoadThread starts, because the thread posts its result
     * through it; being built on the main thread, its messages are handled there, where views may
     * be touched.
     */
    public PreviewHandler previewHandler;


    /**
     * 处理消息
     */
    public static final class PreviewHandler extends Handler {
        /**
         * Weak, so a message still queued after the activity is gone does not keep it alive; such
         * a message is then dropped by the null check below.
         */
        public final WeakReference<PicPreviewActivity> activityRef;

        public PreviewHandler(PicPreviewActivity activityIn) {
            this.activityRef = new WeakReference<>(activityIn);
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            final PicPreviewActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // The payload type depends on what: 2 carries an ArrayList of Directory and 3 an
            // ArrayList of MediaInfo, matching what MediaLoadThread sends; any other code is
            // ignored.
            switch (msg.what) {
                case 2:
                    ArrayList<Directory> imageDirs = (ArrayList<Directory>) msg.obj;
                    // For example, with selectDirPosition 1 and folders grouped as [A, B, C],
                    // medias becomes the images of B; an index outside the list throws.
                    activity.medias = imageDirs.get(activity.selectDirPosition).medias;
                    setupViewPager(activity);
                    break;
                case 3:
                    activity.medias = (ArrayList<MediaInfo>) msg.obj;
                    setupViewPager(activity);
                    break;
            }
        }

    }


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_preview);
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        selectDirPosition = intent.getIntExtra("selectDirPosition", -1);

        intent.getBooleanExtra("ishistory", false);
        intent.getStringExtra("JUMP_TYPE");
        previewHandler = new PreviewHandler(this);
        new MediaLoadThread().start();
        findViewById(R.id.tv_ok).setOnClickListener(this);
        ImageView ivClose = findViewById(R.id.iv_close);
        RetouchApp app = RetouchApp.instance;
        StateListDrawable stateListDrawable = new StateListDrawable();
        // 普通状态：按屏幕尺寸采样后给关闭图标加上阴影
        Bitmap source = null;
        Bitmap btDownNormal;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only reads the icon's size into options; decodeResource returns no
            // bitmap here, so source stays null until the second decode.
            options.inJustDecodeBounds = true;
            source = BitmapFactory.decodeResource(app.getResources(), R.drawable.camera_close, options);
            int screenWidth = DeviceUtils.getScreenWidth();
            int screenHeight = DeviceUtils.getScreenHeight();
            // The branches below pick the larger of the width and height ratios, never below 1.
            // Example: a 2160x1000 icon on a 1080x1920 screen gives ceil(2.0)=2 and ceil(0.52)=1,
            // so sampleSize stays 2 and the icon is decoded at half size; a 120x120 icon gives 1
            // and 1 and falls through to the last branch, 1.
            int sampleSize = (int) Math.ceil((float) options.outWidth / screenWidth);
            int heightRatio = (int) Math.ceil((float) options.outHeight / screenHeight);
            if (sampleSize > heightRatio) {
                if (sampleSize <= 1) {
                    sampleSize = 1;
                }
            } else if (heightRatio > 1) {
                sampleSize = heightRatio;
            } else {
                sampleSize = 1;
            }
            options.inSampleSize = sampleSize;
            // Turned off again so the second call really decodes pixels, now scaled down by
            // inSampleSize.
            options.inJustDecodeBounds = false;
            source = BitmapFactory.decodeResource(app.getResources(), R.drawable.camera_close, options);
            btDownNormal = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
            Canvas canvas = new Canvas(btDownNormal);
            Paint paint = new Paint();
            // The alpha mask is drawn twice with different paint colours: first black with an
            // inner blur, shifted 2 pixels down, as a shadow, then solid white on top at the
            // origin, giving a white icon with a dark lower edge. The canvas is the same size as
            // the source, so the shadow's lowest 2 pixels fall outside it.
            Bitmap alpha = source.extractAlpha();
            BlurMaskFilter filter = new BlurMaskFilter(2.0F, BlurMaskFilter.Blur.INNER);
            paint.setColor(0xFF000000);
            paint.setMaskFilter(filter);
            canvas.drawBitmap(alpha, 0.0F, 2.0F, paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawBitmap(alpha, 0.0F, 0.0F, paint);
        } catch (OutOfMemoryError e) {
            btDownNormal = source;
        }
        BitmapDrawable btDownNormalImage = new BitmapDrawable(app.getResources(), btDownNormal);
        // The pressed image comes from the helper, tinted with semi-transparent white (alpha
        // 0x88).
        Bitmap btDownPress = ImageUtils2.createColoredShadowBitmap(R.drawable.camera_close, 0x88FFFFFF);
        BitmapDrawable btDownPressImage = new BitmapDrawable(app.getResources(), btDownPress);
        // The pressed state is added before the empty state set because StateListDrawable uses the
        // first matching entry and an empty set matches every state; in the reverse order the
        // pressed image would never show.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, btDownPressImage);
        stateListDrawable.addState(new int[]{}, btDownNormalImage);
        ivClose.setImageDrawable(stateListDrawable);
        ivClose.setOnClickListener(this);
    }

    /**
     * 加载媒体信息线程
     */
    public final class MediaLoadThread extends Thread {
        @Override
        public final void run() {
            // Runs off the main thread so the MediaStore query does not block the UI; the result
            // is handed back only through previewHandler.
            ContentResolver cr = getContentResolver();
            ArrayList<MediaInfo> images = new ArrayList<>();
            ArrayList<Directory> imageDirectoryList = new ArrayList<>();
            final String[] imageProjection = {MediaStore.Images.Media.DATA};
            // Four alternatives joined with "or", one for each entry of IMAGE_MIME_TYPES.
            String imageSelection = MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                    + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                    + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                    + MediaStore.Images.ImageColumns.MIME_TYPE + "=?";
            Cursor imageCursor = null;
            try {
                // Only the file path column is fetched; rows are requested newest-modified first,
                // but Collections.sort below then reorders them by MediaInfo's own ordering.
                imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        imageProjection, imageSelection, IMAGE_MIME_TYPES,
                        MediaStore.MediaColumns.DATE_MODIFIED + " desc");
                // A null or empty cursor skips the loop, so an empty list is still sent and the
                // pager shows no pages.
                if (imageCursor != null && imageCursor.moveToFirst()) {
                    do {
                        // A row that fails to read or wrap is logged and skipped, so one bad entry
                        // does not abort the whole scan.
                        try {
                            String path = imageCursor.getString(0);
                            images.add(new MediaInfo(path));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (imageCursor.moveToNext());
                }
                Collections.sort(images);
                // -1 sends the flat list with code 3; otherwise the images are grouped by folder
                // and the folder list is sent with code 2.
                if (selectDirPosition == -1){
                    Message message = previewHandler.obtainMessage();
                    message.what = 3;
                    message.obj = images;
                    previewHandler.sendMessage(message);
                }else {
                    // Each image is grouped under its parent folder path; the sorted order is kept
                    // inside each folder, and folders appear in the order their first image was
                    // met.
                    for (MediaInfo image : images) {
                        File file = new File(image.getPath());
                        addMediaToDirectory(PicPreviewActivity.this, file.getParent(), image, imageDirectoryList);
                    }

                    Directory directory = new Directory();
                    PicPreviewActivity activity = PicPreviewActivity.this;
                    activity.getString(R.string.album_title);

                    directory.directoryPath = activity.getString(R.string.album_title);
                    directory.medias = images;
                    Message msg = previewHandler.obtainMessage();
                    msg.what = 2;
                    msg.obj = imageDirectoryList;
                    previewHandler.sendMessage(msg);
                }
            } finally {
                if (imageCursor != null) {
                    imageCursor.close();
                }
            }
        }
    }

    /**
     * Finds the Directory whose path equals directoryPath, ignoring case, by a linear scan and
     * appends media to it, creating and adding a new Directory when none matches. Example: paths
     * /a/1.jpg, /b/2.jpg and /A/3.jpg give two folders, "/a" holding 1 and 3 and "/b" holding 2.
     */
    public static void addMediaToDirectory(PicPreviewActivity activity, String directoryPath, MediaInfo media, ArrayList<Directory> imageDirectoryList) {
        ArrayList<MediaInfo> imageList = null;
        Iterator<Directory> iterator = imageDirectoryList.iterator();

        while (iterator.hasNext()) {
            Directory imageDirectory = iterator.next();
            if (imageDirectory.directoryPath.equalsIgnoreCase(directoryPath)) {
                imageList = imageDirectory.medias;
                break;
            }
        }

        if (imageList == null) {
            imageList = new ArrayList<>();
            Directory imageDirectory = new Directory();
            imageDirectory.medias = imageList;
            imageDirectory.directoryPath = directoryPath;
            imageDirectoryList.add(imageDirectory);
        }

        imageList.add(media);
    }


    /**
     * Must run on the main thread after medias is set, since the adapter reads medias for its page
     * count and contents. It jumps to position without animation, and each call registers one more
     * page-change callback on the pager.
     */
    public static void setupViewPager(PicPreviewActivity activity) {
        ViewPager2 viewPager2 = activity.findViewById(R.id.viewpager2);
        activity.viewPager = viewPager2;
        viewPager2.setAdapter(activity.new PreviewAdapter());
        viewPager2.registerOnPageChangeCallback(new PicPreviewPageListener(activity));
        viewPager2.setCurrentItem(activity.position, false);
    }

    @Override
    public final void onBackPressed() {
        // Returns RESULT_CANCELED with the current page index, so the caller can still tell where
        // the user stopped.
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_ok:
                Intent intent = new Intent();
                intent.putExtra("position", position);
                // Result code 4 marks confirmation, distinguishing it from the cancelled result
                // sent on the back path; both carry position.
                setResult(4, intent);
                finish();
                break;
            case R.id.iv_close:
                // The close icon goes through onBackPressed, so it returns the same cancelled
                // result as the back key.
                onBackPressed();
                break;
            default:
                break;
        }

    }

    /**
     * 预览的adapter
     */
    public final class PreviewAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PreviewViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pic_view, parent, false));
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PreviewViewHolder previewViewHolder = (PreviewViewHolder) holder;
            // Each page loads its image file by path through Glide; position here is the adapter
            // index, not the activity field.
            Glide.with(mContext).
                    load(medias.get(position).getPath()).
                    into(previewViewHolder.photoView);
            previewViewHolder.photoView.setScaleType(ImageScaleState.ScaleType.CENTER_INSIDE);
            previewViewHolder.photoView.couldScrollToLeftSide = true;
        }

        @Override
        public final int getItemCount() {
            // Reads medias live, so the count follows whichever list the handler last assigned.
            return medias.size();
        }
    }


    public final class PreviewViewHolder extends RecyclerView.ViewHolder {

        public final PhotoView photoView;

        public PreviewViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photoView);
        }
    }


}
