/*
 * Shows a two-sided postcard for one memory, built from intent extras: photo path, capture date,
 * note text, AI text and id. initViews fills the front and back cards. It uses today's date and
 * fixed texts when extras are missing or empty, and draws a QR code whose content depends on
 * whether an id was given. Touches reach a GestureDetector through dispatchTouchEvent, while tabs
 * and buttons use separate listener objects. The flip methods turn the visible card by 90 degrees
 * and pass the rest to an end action, with the animating flag blocking a second flip while one is
 * running.
 */
package com.obvetro.retouch.activity.repair.memory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.task.DividerRow;
import app.task.HomeDataUtils;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ActionClickListener2;
import com.obvetro.retouch.activity.ButtonClickListener;
import com.obvetro.retouch.activity.ViewActionClickListener;
import com.obvetro.retouch.activity.repair.DelayedActionRunnable;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import app.mvp.BasePresenter;

import app.brain.actions.ActionClickListener;
import app.brain.callbacks.BrainClickListener;

import app.memory.ActivityTouchListener;
import app.memory.PostcardGestureListener;
import app.memory.PostcardImageLoadListener;

import runner.ActivityRunnable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PostcardActivity extends BaseMvpActivity {

    public static final int DEFAULT_INT = 0;

    public ConstraintLayout rootLayout;
    public TextView tabFront, tabBack, btnFlip, btnSave;
    public FrameLayout cardWrapper;
    public CardView frontCard, backCard;
    public ShapeableImageView photo;
    public TextView stampDate, backDate;
    public TextView aiContent, textContent;
    public ImageView qrCode;
    public ConstraintLayout topLeftLayout;
    public ConstraintLayout topRightLayout;
    public ScrollView cardScroll;

    public boolean showFront = true;
    /**
     * Set when a flip starts. Both flip methods return early while it is true, and nothing in this
     * class clears it.
     */
    public boolean animating = false;
    /**
     * True only when the photo is wider than tall; square photos and failed size reads count as
     * portrait.
     */
    public boolean landscape = false;

    public GestureDetector gestureDetector;
    public String photoUri = "";
    public String captureTime = "";
    public String noteText = "";
    public String aiText = "";

    public int memoryId;

    @Override
    public final BasePresenter createPresenter() {
        return new DividerRow(0);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_postcard;
    }

    @Override
    public final void initViews() {
        setTitle(mContext.getString(R.string.postcard_title));
        // getStringExtra returns null for an absent extra, replacing the empty defaults. That is
        // why each value is checked for both null and empty below.
        photoUri = getIntent().getStringExtra("extra_photo_uri");
        captureTime = getIntent().getStringExtra("extra_capture_time");
        noteText = getIntent().getStringExtra("extra_text_content");
        aiText = getIntent().getStringExtra("extra_ai_content");
        getIntent().getStringExtra("extra_audio_path");
        // -1 marks a memory without an id, which picks the fixed app-scheme QR content further
        // down.
        memoryId = getIntent().getIntExtra("extra_id", -1);

        Log.d("Postcard", "initView - 照片: " + photoUri);
        Log.d("Postcard", "initView - 时光手记: " + noteText);
        Log.d("Postcard", "initView - 时光语录: " + aiText);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.time_memory_title));
        topLeftLayout = (ConstraintLayout) findViewById(R.id.ctl_top_left);
        topRightLayout = (ConstraintLayout) findViewById(R.id.ctl_top_right);

        rootLayout = findViewById(R.id.layout_root);
        tabFront = findViewById(R.id.tab_front);
        tabBack = findViewById(R.id.tab_back);
        btnFlip = findViewById(R.id.btn_flip);
        btnSave = findViewById(R.id.btn_save);
        photo = findViewById(R.id.iv_photo);
        stampDate = findViewById(R.id.tv_stamp_date);
        backDate = findViewById(R.id.tv_back_date);
        aiContent = findViewById(R.id.tv_ai_content);
        textContent = findViewById(R.id.tv_text_content);
        frontCard = findViewById(R.id.card_front);
        backCard = findViewById(R.id.card_back);
        cardScroll = findViewById(R.id.card_container);
        cardWrapper = findViewById(R.id.card_wrapper);
        qrCode = findViewById(R.id.iv_qrcode);

        // Fed from dispatchTouchEvent, so the detector sees every touch before child views handle
        // it.
        gestureDetector = new GestureDetector(this, new PostcardGestureListener(this));
        rootLayout.setOnTouchListener(new ActivityTouchListener(this, 0));

        topLeftLayout.setOnClickListener(new ActionClickListener(this, 9));
        topRightLayout.setOnClickListener(new ViewActionClickListener(this, 7));

        tabFront.setOnClickListener(new app.brain.callbacks.ActionClickListener(this, 8));
        tabBack.setOnClickListener(new ActionClickListener2(this, 6));
        btnFlip.setOnClickListener(new ButtonClickListener(this, 9));
        btnSave.setOnClickListener(new BrainClickListener(this, 12));

        if (photoUri != null && !photoUri.isEmpty()) {
            Log.d("Postcard", "加载照片: " + photoUri);
            // 检测照片是否为横向（宽>高为横向，宽<=高为竖向）
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the size is decoded, with no pixel allocation. If the file cannot be
                // decoded, BitmapFactory leaves both sizes at -1, which yields portrait.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photoUri, options);
                int imgWidth = options.outWidth;
                int imgHeight = options.outHeight;
                landscape = imgWidth > imgHeight;
                Log.d("Postcard", "照片尺寸: " + imgWidth + "x" + imgHeight + ", 横向: " + landscape);
            } catch (Exception e) {
                HomeDataUtils.logError("检测照片方向失败: ", e, "Postcard");
                landscape = false;
            }
            // Glide loads the image asynchronously, and PostcardImageLoadListener receives the
            // load result.
            Glide.with(this).load(photoUri).listener(new PostcardImageLoadListener(this)).into(photo);
        }

        if (captureTime != null && !captureTime.isEmpty()) {
            // A yyyy-MM-dd value has its dashes swapped for dots on the stamp and goes through
            // formatDate for the back.
            stampDate.setText(captureTime.replace("-", "."));
            backDate.setText(formatDate(captureTime));
        } else {
            // Without a capture time, today's date in the same yyyy-MM-dd shape fills both labels.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            stampDate.setText(date.replace("-", "."));
            backDate.setText(formatDate(date));
        }

        // 设置时光手记内容
        if (noteText != null && !noteText.isEmpty()) {
            textContent.setText(noteText);
        } else {
            textContent.setText("暂无内容");
        }

        // 设置AI语录
        if (aiText != null && !aiText.isEmpty()) {
            aiContent.setText("「" + aiText + "」");
        } else {
            aiContent.setText("「愿时光温柔，岁月静好。」");
        }

        // 生成二维码
        String qrContent = (memoryId == -1) ? "timememory://postcard" : "https://share.example/shareMemory.html?id=" + memoryId;
        try {
            BitMatrix bitMatrix = new QRCodeWriter().encode(qrContent, BarcodeFormat.QR_CODE, 400, 400);
            // The size is read back from the matrix rather than assumed to be the 400 requested.
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // RGB_565 has no alpha, which is enough for two opaque colors. Set modules get the
            // record-button color and the rest white, one setPixel call per pixel (160,000 for a
            // 400x400 matrix).
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            int blackColor = ContextCompat.getColor(this, R.color.time_memory_record_button);
            int whiteColor = ContextCompat.getColor(this, R.color.white);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? blackColor : whiteColor);
                }
            }
            qrCode.setImageBitmap(bmp);
        } catch (WriterException e) {
            // An encoding failure only prints the trace and leaves the QR view without an image.
            e.printStackTrace();
        }
    }

    /**
     * 将日期字符串 "yyyy-MM-dd" 转为 "yyyy年M月d日" 格式
     */
    public static String formatDate(String dateStr) {
        // Splits on dashes and parses month and day as ints, which drops leading zeros: parts "05"
        // and "07" become 5 and 7, and the year stays as text. Input without exactly three parts,
        // or with a non-numeric month or day, comes back unchanged. A null input throws inside the
        // try, is caught, and is returned as null.
        try {
            String[] parts = dateStr.split("-");
            if (parts.length == 3) {
                int month = Integer.parseInt(parts[1]);
                int day = Integer.parseInt(parts[2]);
                return parts[0] + "年" + month + "月" + day + "日";
            }
        } catch (Exception ignored) {}
        return dateStr;
    }

    public final void flipToBack() {
        if (animating) return;
        // Set before the animation starts, so taps during the 150 ms turn are ignored.
        animating = true;

        // Scale camera distance to screen density
        float density = getResources().getDisplayMetrics().density;
        // Set on the scroll container holding the cards and scaled by density to keep the 3D
        // perspective similar across screens: density 3 gives 24000.
        cardScroll.setCameraDistance(8000 * density);

        // At -90 degrees the front card is edge-on. The ActivityRunnable with code 2 runs when
        // that quarter turn ends.
        frontCard.animate()
                .rotationY(-90f)
                .setDuration(150)
                .withEndAction(new ActivityRunnable(this, 2))
                .start();
    }

    public final void flipToFront() {
        if (animating) return;
        animating = true;

        // Scale camera distance to screen density
        float density = getResources().getDisplayMetrics().density;
        cardScroll.setCameraDistance(8000 * density);
        // Mirror of the front-to-back turn: the back card goes to +90 degrees, and
        // DelayedActionRunnable with code 4 runs at the end.
        backCard.animate()
                .rotationY(90f)
                .setDuration(150)
                .withEndAction(new DelayedActionRunnable(this, 4))
                .start();
    }


    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // A null event skips the detector, and the normal dispatch result is returned, so child
        // views still receive every touch.
        if (ev != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


}
