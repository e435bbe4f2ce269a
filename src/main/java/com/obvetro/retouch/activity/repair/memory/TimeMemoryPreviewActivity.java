/*
 * A screen that previews one memory: photo, voice clip, user text, quote and date, shown on a
 * background colour chosen by a colour code. initViews reads all of these from Intent extras,
 * shows or hides each card, and starts the voice clip from a cached file or downloads it first.
 * Playback uses the mediaPlayer, isPlaying, handler and progressTask fields, which onPause and
 * onDestroy also use, along with the listener objects that are built with this activity. Sharing
 * builds a postcard bitmap (background, scaled photo, QR code and two captions) in
 * createShareBitmap and sends it to WeChat as an image message.
 */
package com.obvetro.retouch.activity.repair.memory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.brain.actions.ViewClickDispatcher;
import app.brain.callbacks.ActionClickListener;
import androidx.core.content.ContextCompat;
import app.memory.PreviewCompletionListener;
import app.memory.PreviewDownloadCallback;
import app.memory.PreviewProgressUpdater;
import app.memory.PreviewSeekBarListener;
import app.mvp.BasePresenter;
import app.task.PlaceholderPresenter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import app.ai.state.ToastHelper;
import app.util.AppUtils;
import app.util.DownloadManager;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ViewActionClickListener;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;

public class TimeMemoryPreviewActivity extends BaseMvpActivity {

    public static final int DEFAULT_STATE = 0;

    // UI组件
    public FrameLayout playButton;
    public ConstraintLayout rootLayout;
    public ConstraintLayout topLeftLayout; // 左上角按钮容器
    public ConstraintLayout topRightLayout; // 右上角明信片按钮容器
    public ConstraintLayout historyLayout; // 历史按钮容器
    public ImageView topRightIcon; // 右上角明信片图标
    public ImageView historyIcon; // 历史图标
    public ImageView photoView;
    public ImageView playIcon;
    public SeekBar seekBar;
    public TextView durationText;
    public TextView userTextView;
    public TextView quoteTextView;
    public TextView dateText;
    public LinearLayout photoCard;
    public LinearLayout voiceCard;
    public LinearLayout userTextLayout;
    public LinearLayout quoteCard;

    // MediaPlayer相关
    public MediaPlayer mediaPlayer = null;
    /**
     * This flag and mediaPlayer go together: onPause pauses the player only when both show that it
     * is playing, and it resets the flag and the play icon.
     */
    public boolean isPlaying = false;
    /**
     * The handler is tied to the main looper, and onPause and onDestroy remove progressTask from
     * it. Progress updates must therefore be posted through this same handler to be stopped there.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public PreviewProgressUpdater progressTask = null;

    // 数据
    public String photoPath = null;
    public String voicePath = null;
    /**
     * This is set only once a non-empty local copy of the voice clip exists. initMediaPlayer
     * returns early while it is still null.
     */
    public String localVoicePath = null;
    public String userText = null;
    public String quoteText = null;
    public String bgColor = null;
    public String date = null;
    /**
     * If the Intent has no "id" extra, this holds NO_VALUE (-1), and createQrCodeBitmap then
     * encodes a fixed scheme link instead of the share link with the ID.
     */
    public int memoryId; // 时光座ID
    public static final int NO_VALUE = -1; // 无值时的默认值

    @Override
    public final int getLayoutId() {
        return R.layout.activity_time_memory_preview;
    }

    @Override
    public final void initViews() {
        // 设置标题
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(mContext.getString(R.string.time_memory_preview_title));

        // 获取数据
        photoPath = getIntent().getStringExtra("photo_path");
        voicePath = getIntent().getStringExtra("voice_path");
        userText = getIntent().getStringExtra("user_text");
        quoteText = getIntent().getStringExtra("quote_text");
        bgColor = getIntent().getStringExtra("bg_color");
        date = getIntent().getStringExtra("date");
        memoryId = getIntent().getIntExtra("id", NO_VALUE); // 获取时光座ID，默认为-1

        Log.d("TimeMemoryPreview", "initView - photoPath: " + photoPath);
        Log.d("TimeMemoryPreview", "initView - voicePath: " + voicePath);
        Log.d("TimeMemoryPreview", "initView - userText: " + userText);
        Log.d("TimeMemoryPreview", "initView - quoteText: " + quoteText);
        Log.d("TimeMemoryPreview", "initView - bgColor: " + bgColor);

        // 初始化视图
        topLeftLayout = findViewById(R.id.ctl_top_left);
        topRightLayout = findViewById(R.id.ctl_top_right);
        historyLayout = findViewById(R.id.ctl_top_history);
        topRightIcon = findViewById(R.id.iv_top_right);
        historyIcon = findViewById(R.id.iv_history);
        photoView = findViewById(R.id.iv_photo);
        photoCard = findViewById(R.id.card_photo);
        voiceCard = findViewById(R.id.card_voice);
        durationText = findViewById(R.id.tv_duration);
        userTextLayout = findViewById(R.id.layout_user_text);
        userTextView = findViewById(R.id.tv_user_text);
        quoteCard = findViewById(R.id.card_quote);
        quoteTextView = findViewById(R.id.tv_quote);
        playButton = findViewById(R.id.btn_play);
        rootLayout = findViewById(R.id.layout_root);
        playIcon = findViewById(R.id.icon_play);
        seekBar = findViewById(R.id.seekbar_voice);
        dateText = findViewById(R.id.tv_date);

        // 显示历史按钮
        historyLayout.setVisibility(View.VISIBLE);
        // 设置右上角图标（明信片图标）
        topRightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_postcard));

        historyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_more_vert));

        // 设置背景颜色（确保bgColor不为null）
        String colorCode = (bgColor != null) ? bgColor : "default";
        // A switch on a null String throws NullPointerException, so a missing colour is turned
        // into "default" first. Any code not listed below also falls back to the default colour.
        int bgColorResId;
        switch (colorCode) {
            case "orange":
                bgColorResId = R.color.time_memory_bg_orange;
                break;
            case "blue":
                bgColorResId = R.color.time_memory_bg_blue;
                break;
            case "cyan":
                bgColorResId = R.color.time_memory_bg_cyan;
                break;
            case "green":
                bgColorResId = R.color.time_memory_bg_green;
                break;
            case "yellow":
                bgColorResId = R.color.time_memory_bg_yellow;
                break;
            case "purple":
                bgColorResId = R.color.time_memory_bg_purple;
                break;
            case "pink":
                bgColorResId = R.color.time_memory_bg_pink;
                break;
            case "brown":
                bgColorResId = R.color.time_memory_bg_brown;
                break;
            default:
                bgColorResId = R.color.time_memory_bg_default;
                break;
        }
        rootLayout.setBackgroundColor(ContextCompat.getColor(this, bgColorResId));

        // 显示照片
        if (photoPath != null && !photoPath.isEmpty() && !"null".equals(photoPath) && photoPath.contains("/")) {
            // SIZE_ORIGINAL makes Glide load the photo at full size instead of the view size. This
            // matters because createShareBitmap can fall back to copying the bitmap shown in
            // photoView.
            Glide.with(this).load(photoPath).override(Target.SIZE_ORIGINAL).into(photoView);
            photoCard.setVisibility(View.VISIBLE);
        } else {
            photoCard.setVisibility(View.GONE);
        }

        // 处理录音（如果有录音链接，先下载）
        if (voicePath != null && !voicePath.isEmpty() && !"null".equals(voicePath) && voicePath.contains("/")) {
            // The cache file name is the part of the URL from its last slash, kept inside the
            // internal "cloud" folder. For example, a URL ending in /a/b.mp3 maps to the cloud
            // folder plus /b.mp3, so two URLs with the same last segment share one cached file.
            String filePath = FileUtils.getInternalDir("cloud").getAbsolutePath() + voicePath.substring(voicePath.lastIndexOf("/"));
            File voiceFile = new File(filePath);
            // An existing, non-empty file is played right away. Otherwise the card stays in its
            // layout state and a download is started with PreviewDownloadCallback, which receives
            // this activity.
            if (voiceFile.exists() && voiceFile.length() > 0) {
                // 文件已存在，直接使用本地路径
                localVoicePath = filePath;
                voiceCard.setVisibility(View.VISIBLE);
                initMediaPlayer();
            } else {
                // 文件不存在，从网络下载
                DownloadManager.getInstance().download(new PreviewDownloadCallback(this), voicePath, filePath);
            }
        } else {
            voiceCard.setVisibility(View.GONE);
        }

        // 显示用户文字
        if (userText != null && !userText.trim().isEmpty()) {
            Log.d("TimeMemoryPreview", "设置用户文字: " + userText);
            userTextLayout.setVisibility(View.VISIBLE);
            // The text goes through buildIndentedText, which uses the text size of the TextView it
            // is given, so each view gets a margin that matches its own font size.
            userTextView.setText(buildIndentedText(userTextView, userText));
        } else {
            userTextLayout.setVisibility(View.GONE);
        }

        // 显示时光语录
        if (quoteText != null && !quoteText.trim().isEmpty()) {
            Log.d("TimeMemoryPreview", "设置时光语录: " + quoteText);
            quoteCard.setVisibility(View.VISIBLE);
            quoteTextView.setText(buildIndentedText(quoteTextView, quoteText));
        } else {
            quoteCard.setVisibility(View.GONE);
        }

        // 显示日期
        if (date != null && !date.trim().isEmpty()) {
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(date);
        } else {
            dateText.setVisibility(View.GONE);
        }

        // 设置左上角按钮点击事件
        topLeftLayout.setOnClickListener(new ViewClickDispatcher(this, 9));

        // 设置右上角明信片按钮点击事件
        topRightLayout.setOnClickListener(new app.brain.actions.ActionClickListener(this, 11));

        // 设置历史按钮点击事件
        historyLayout.setOnClickListener(new ViewActionClickListener(this, 9));

        // 设置播放按钮点击事件
        playButton.setOnClickListener(new ActionClickListener(this, 10));

        // 设置SeekBar拖动监听
        seekBar.setOnSeekBarChangeListener(new PreviewSeekBarListener(this));
    }

    /**
     * 根据字体大小构建缩进后的文本
     * 每行向右缩进 2 个字符宽度
     */
    public static CharSequence buildIndentedText(TextView textView, String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        
        // 计算 2 个字符的宽度（使用当前字体大小）
        float textSize = textView.getTextSize();
        // The indent is twice the text size in pixels, which is about two CJK characters. For
        // example, a text size of 42 px gives a margin of 84 px.
        int indentWidth = (int) (textSize * 2); // 缩进 2 个字符的宽度
        
        // 将文本按行分割
        String[] lines = text.split("\n");
        
        // 重新拼接各行文本
        StringBuilder textWithTabs = new StringBuilder();
        // split drops trailing empty strings, so trailing newlines in the input are not in the
        // rebuilt text. Blank lines in the middle are kept.
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                textWithTabs.append("\n");
            }
            textWithTabs.append(lines[i]);
        }
        
        SpannableString spannableString = new SpannableString(textWithTabs.toString());
        
        // 为每一行设置缩进
        int currentPos = 0;
        // Line spans are found by walking the lengths of the split lines, with one extra character
        // for each newline. For "ab\ncd", the spans are [0,2) and [3,5).
        for (String line : lines) {
            int lineStart = currentPos;
            // LeadingMarginSpan.Standard(indentWidth, 0) puts the margin on the first line of each
            // paragraph only; lines that wrap inside the same paragraph start at the left edge.
            int lineEnd = currentPos + line.length();
            // The clamp keeps the span end within the text length, because setSpan throws if the
            // end goes past the text.
            if (lineEnd > spannableString.length()) {
                lineEnd = spannableString.length();
            }
            
            // 为这一行设置缩进
            spannableString.setSpan(
                new LeadingMarginSpan.Standard(indentWidth, 0),
                lineStart,
                lineEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            
            currentPos = lineEnd + 1; // +1 for newline
        }
        
        return spannableString;
    }

    /**
     * 创建分享图片
     */
    public final Bitmap createShareBitmap() {
        try {
            // 1. 加载照片
            Bitmap photoBitmap = null;
            // An empty or null photoPath ends the share with null before anything else is loaded,
            // so shareToWeChat then shows its failure toast.
            if (photoPath != null && !photoPath.isEmpty()) {
                // decodeFile reads only a local file path. Otherwise a copy of the photo shown in
                // photoView is used; if neither is available the method ends with null.
                photoBitmap = BitmapFactory.decodeFile(photoPath);
                if (photoBitmap == null && photoView.getDrawable() instanceof BitmapDrawable) {
                    Bitmap shown = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                    if (shown != null) {
                        photoBitmap = shown.copy(Bitmap.Config.ARGB_8888, false);
                    }
                }
                if (photoBitmap == null) {
                    Log.e("TimeMemoryPreview", "无法加载照片: " + photoPath);
                    return null;
                }
            } else {
                Log.e("TimeMemoryPreview", "照片路径为空");
                return null;
            }

            // 2. 加载明信片样式图片
            Bitmap postcardBg = BitmapFactory.decodeResource(getResources(), R.mipmap.postcard);
            // On each early return, every bitmap already loaded is recycled first.
            if (postcardBg == null) {
                Log.e("TimeMemoryPreview", "无法加载明信片背景");
                photoBitmap.recycle();
                return null;
            }

            // 3. 生成二维码
            Bitmap qrCodeBitmap = createQrCodeBitmap();
            if (qrCodeBitmap == null) {
                Log.e("TimeMemoryPreview", "二维码生成失败");
                photoBitmap.recycle();
                postcardBg.recycle();
                return null;
            }

            // 4. 创建最终图片
            float density = getResources().getDisplayMetrics().density;
            // Sizes are in dp times density, but the canvas width is fixed at 1080 px. For
            // example, at density 3 the margin is 60 px, the photo width is 960, and a 1920×1080
            // photo scales by 0.5 to 960×540.
            int qrCodeSize = (int) (52 * density); // 二维码尺寸
            
            // 计算最终图片尺寸：1080宽度，左右各缩进20dp，照片下方空出40dp
            int canvasWidth = 1080;
            int leftRightMargin = (int) (20 * density); // 左右各缩进20dp
            int photoWidth = canvasWidth - leftRightMargin * 2; // 照片宽度
            float photoScale = (float) photoWidth / photoBitmap.getWidth();
            int photoHeight = (int) (photoBitmap.getHeight() * photoScale);
            
            // 计算照片最底部位置
            int topPadding = (int) (20 * density);
            int bottomPadding = (int) (40 * density); // 底部空出40dp
            int photoBottomY = topPadding + photoHeight; // 照片最底部Y坐标
            
            // With the same numbers, the top padding is 60, the photo bottom is 60 + 540 = 600 and
            // the canvas height is 600 + 120 = 720, so the canvas height follows the photo's
            // aspect ratio.
            int canvasHeight = photoBottomY + bottomPadding; // 画布高度 = 照片底部 + 底部空出

            Bitmap finalBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalBitmap);

            // 绘制明信片背景（按画布尺寸缩放）
            Bitmap scaledBg = Bitmap.createScaledBitmap(postcardBg, canvasWidth, canvasHeight, true);
            // The postcard background is stretched to the full canvas size, ignoring its own
            // aspect ratio, and is drawn first so that the photo and QR code cover it.
            canvas.drawBitmap(scaledBg, 0, 0, null);
            postcardBg.recycle();
            scaledBg.recycle();

            // 绘制照片（按比例缩放，左右各缩进，从顶部开始留出topPadding空间）
            int photoX = leftRightMargin;
            int photoY = topPadding;
            // The photo is scaled to photoWidth×photoHeight, which keeps its aspect ratio because
            // photoHeight was derived from the same scale factor.
            Bitmap scaledPhoto = Bitmap.createScaledBitmap(photoBitmap, photoWidth, photoHeight, true);
            canvas.drawBitmap(scaledPhoto, photoX, photoY, null);
            photoBitmap.recycle();
            scaledPhoto.recycle();

            // 绘制二维码（左下角，与照片底部部分重叠）
            int qrCodeX = leftRightMargin + topPadding; // 距离左边 leftRightMargin + topPadding
            // The QR code starts 15 dp above the photo bottom, so it overlaps the photo. At
            // density 3: x = 60 + 60 = 120, y = 600 − 45 = 555, size 156, so it ends at 711,
            // inside the 720 canvas.
            int qrCodeY = photoBottomY - (int) (15 * density);
            Bitmap scaledQrCode = Bitmap.createScaledBitmap(qrCodeBitmap, qrCodeSize, qrCodeSize, true);
            canvas.drawBitmap(scaledQrCode, qrCodeX, qrCodeY, null);
            qrCodeBitmap.recycle();
            scaledQrCode.recycle();
            
            // 在二维码右侧绘制文字
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int primaryColor = ContextCompat.getColor(this, R.color.text_secondary);
            int grayColor = ContextCompat.getColor(this, R.color.text_hint);
            
            // 计算文字位置：文字基线靠近二维码底部
            int textMargin = (int) (10 * density); // 二维码与文字之间的间距
            // At density 3, the left caption starts at 120 + 156 + 30 = 306. Its baseline is 555 +
            // 156 − 15 = 696, near the bottom of the QR code.
            int textX = qrCodeX + qrCodeSize + textMargin;
            // 基线从二维码底部稍微向上调整
            int textY = qrCodeY + qrCodeSize - (int) (5 * density);
            
            // 绘制"扫码"文字（左边，11sp）
            textPaint.setColor(primaryColor);
            textPaint.setTextSize(11 * density);
            String leftText = getString(R.string.postcard_scan_hint);
            canvas.drawText(leftText, textX, textY, textPaint);
            
            // 绘制"相片时光机"文字（右边，灰色，右侧留出与左侧对称的边距）
            textPaint.setColor(grayColor);
            String rightText = getString(R.string.postcard_photo_time_machine);
            float rightTextWidth = textPaint.measureText(rightText);
            // The right caption is right-aligned by subtracting its measured width, so it ends at
            // the same margin plus gap from the right edge as the left caption has from the QR
            // code.
            int rightTextX = canvasWidth - leftRightMargin - textMargin - (int) rightTextWidth;
            int rightTextY = textY;
            canvas.drawText(rightText, rightTextX, rightTextY, textPaint);

            // All exceptions thrown while building the image are caught below and turned into a
            // null result.
            return finalBitmap;
        } catch (Exception e) {
            Log.e("TimeMemoryPreview", "生成分享图片失败", e);
            return null;
        }
    }

    /**
     * 生成二维码 Bitmap
     */
    public final Bitmap createQrCodeBitmap() {
        try {
            // 生成二维码内容（时光座ID，如果为-1则使用默认）
            String qrCodeContent = memoryId == -1 ? "timememory://postcard" : "https://memory.example/shareMemory.html?id=" + memoryId;

            // 生成二维码矩阵（一个模块一个像素）
            BitMatrix matrix = new QRCodeWriter().encode(qrCodeContent, BarcodeFormat.QR_CODE, 0, 0);

            // Width and height 0 let QRCodeWriter choose its smallest size, which includes the
            // quiet zone. createShareBitmap later scales this small bitmap up to 52 dp.
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();

            // 创建二维码Bitmap
            Bitmap qrCodeBitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.RGB_565);
            // Dark modules use the app's record-button colour instead of pure black; light modules
            // are white.
            int colorBlack = ContextCompat.getColor(this, R.color.time_memory_record_button);
            int colorWhite = Color.WHITE;

            // Each BitMatrix cell is copied to one pixel. Cells that are set become the dark
            // colour.
            for (int x = 0; x < matrixWidth; x++) {
                for (int y = 0; y < matrixHeight; y++) {
                    qrCodeBitmap.setPixel(x, y, matrix.get(x, y) ? colorBlack : colorWhite);
                }
            }

            return qrCodeBitmap;

        } catch (WriterException e) {
            Log.e("TimeMemoryPreview", "生成二维码失败", e);
            return null;
        }
    }

    public final void initMediaPlayer() {
        // The method does nothing until localVoicePath points to an existing file. Without a
        // player, the duration text is not filled in.
        if (localVoicePath == null) {
            return;
        }

        File voiceFile = new File(localVoicePath);
        if (!voiceFile.exists()) {
            Log.e("TimeMemoryPreview", "录音文件不存在: " + localVoicePath);
            return;
        }

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(localVoicePath);
            // prepare() runs synchronously, so the duration can be read right after it. Prepare
            // failures throw IOException and are only logged.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new PreviewCompletionListener(this));
            Log.d("TimeMemoryPreview", "MediaPlayer 初始化成功");
            
            // 显示总时长（静态显示）
            int duration = mediaPlayer.getDuration(); // 毫秒
            // Milliseconds are cut down to whole seconds and shown as m:ss. For example, 83500 ms
            // gives 83 s, shown as "1:23".
            int totalSeconds = duration / 1000;
            durationText.setText(String.format("%d:%02d", totalSeconds / 60, totalSeconds % 60));
        } catch (IOException e) {
            Log.e("TimeMemoryPreview", "MediaPlayer 初始化失败", e);
            e.printStackTrace();
        }
    }

    /**
     * 分享到微信
     */
    public final void shareToWeChat(int scene) {
        // 生成分享图片
        Bitmap shareBitmap = createShareBitmap();
        // A null bitmap stops the share with a toast, so WeChat is never called with an empty
        // image.
        if (shareBitmap == null) {
            ToastHelper.showToast(getString(R.string.my_time_memory_share_failed));
            return;
        }

        // 创建微信 API
        String appId = "YOUR_WECHAT_APP_ID";
        // The WeChat app ID is chosen by the running package name; a package that matches none of
        // the listed names keeps the first value.
        if (AppUtils.getPackageName().equals("com.obvetro.retouchspare")) {
            appId = "YOUR_WECHAT_APP_ID_SPARE";
        } else if (AppUtils.getPackageName().equals("com.obvetro.retouchspare2")) {
            appId = "YOUR_WECHAT_APP_ID_SPARE2";
        } else if (AppUtils.getPackageName().equals("com.obvetro.retouchspare3")) {
            appId = "YOUR_WECHAT_APP_ID_SPARE3";
        } else if (AppUtils.getPackageName().equals("com.obvetro.retouchspare4")) {
            appId = "YOUR_WECHAT_APP_ID_SPARE4";
        } else if (AppUtils.getPackageName().equals("com.obvetro.retouchspare5")) {
            appId = "YOUR_WECHAT_APP_ID_SPARE5";
        } else if (AppUtils.getPackageName().equals("com.obvetro.retouchspare6")) {
            appId = "YOUR_WECHAT_APP_ID_SPARE6";
        } else if (AppUtils.getPackageName().equals("com.obvetro.retouchspare7")) {
            appId = "YOUR_WECHAT_APP_ID_SPARE7";
        } else if (AppUtils.getPackageName().equals("com.obvetro.retouchspare8")) {
            appId = "YOUR_WECHAT_APP_ID_SPARE8";
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId, false);

        WXImageObject imageObject = new WXImageObject(shareBitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(shareBitmap, 150, 150, true);
        // The 150×150 thumbnail is scaled from shareBitmap without keeping its aspect ratio. It
        // has to be made before shareBitmap is recycled on the next line.
        msg.thumbData = ImageUtils2.toPngBytes(thumbBmp);
        shareBitmap.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is used as the transaction string for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // scene comes from the caller and selects where WeChat sends the message.
        req.scene = scene;
        api.sendReq(req);
    }

    @Override
    public final BasePresenter createPresenter() {
        return new PlaceholderPresenter();
    }

    @Override
    public final void onPause() {
        // The player is paused rather than released, so playback state survives the pause. Only
        // onDestroy releases it.
        super.onPause();
        // 页面不可见时，如果正在播放则暂停并更新状态
        if (this.isPlaying && this.mediaPlayer != null) {
            this.mediaPlayer.pause();
            this.isPlaying = false;
            this.playIcon.setImageResource(R.drawable.ic_play_arrow);
            if (this.progressTask != null) {
                // Removing the progress task stops updates to the seek bar and time display while
                // the screen is hidden.
                handler.removeCallbacks(this.progressTask);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pending progress updates are removed before the player is released, so no update runs
        // after release. mediaPlayer is then set to null so the null checks elsewhere skip it.
        if (this.progressTask != null) {
            handler.removeCallbacks(this.progressTask);
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }
}
