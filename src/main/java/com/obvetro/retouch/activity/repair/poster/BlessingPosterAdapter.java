/*
 * Binds blessing poster cards: each BlessingPosterBean supplies a background image, title and
 * content text, their colors and fonts, and their placement as fractions of the card, while one QR
 * code image is shared by all cards. Text boxes are placed by moving eight guidelines through a
 * ConstraintSet, then a PosterTextLayoutTask is posted to run after the bind. Fonts are fetched
 * one after another by downloadFont, which walks fontMaterials using the shared fontIndex and
 * retryCount. When the index passes the end, it clears the activity's model adapter font list,
 * refreshes that adapter and hides the loading dialog; the callback is cast to
 * BlessingPosterActivity for this.
 */
package com.obvetro.retouch.activity.repair.poster;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.ToastHelper;
import app.poster.AdapterRefresher;
import app.poster.FontFileInfo;
import app.util.DeviceUtils;
import app.util.FileUtils;
import download.DownloadListener;
import download.FileDownloadThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class BlessingPosterAdapter extends RecyclerView.Adapter {
    
    public final Activity activity;
    /**
     * Card width in pixels (200dp), used together with a 16:9 height when Glide sizes the poster
     * image.
     */
    public final int itemWidth = DeviceUtils.dpToPx(200.0F);
    public final PosterAdapterCallback callback;
    public List<BlessingPosterBean> posters = new ArrayList<>();
    /**
     * Index into fontMaterials of the next font to download; it only grows, and downloadFont
     * finishes once it reaches the list size.
     */
    public int fontIndex = 0;
    public ArrayList fontMaterials = new ArrayList<FontFileInfo>();
    public FileDownloadThread fontDownloader;
    /**
     * Failed attempts for the current font; it is reset to 0 whenever downloadFont moves on to
     * another font.
     */
    public int retryCount = 0;
    /**
     * QR code image URL drawn on every card; when it is null or empty, the QR image is not loaded.
     */
    public String qrCodeUrl;

    public interface PosterAdapterCallback {
        
    }

    public BlessingPosterAdapter(Activity activity, PosterAdapterCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewHelpers.inflate(parent, R.layout.item_blessing_poster, parent, false);

        return new PosterViewHolder(view);
    }

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Glide's clear cancels any pending load for this holder's poster image and releases it,
        // so a late result does not show on a view now bound to another poster.
        Glide.with(activity).clear(((PosterViewHolder) holder).posterImage);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PosterViewHolder viewHolder = (PosterViewHolder) holder;
        // 获取当前条目的 海报信息
        BlessingPosterBean poster = posters.get(position);
        // 根据当前海报url加载出海报图
        Glide.with(activity).load(poster.getImageUrl()).override(itemWidth, itemWidth * 16 / 9).into(viewHolder.posterImage);
        // The poster above is decoded at itemWidth by itemWidth*16/9 in integer math, e.g. 600px
        // wide gives 9600/9 = 1066px high. The QR code skips Glide's disk cache, so it is fetched
        // again rather than read from disk.
        if (!TextUtils.isEmpty(this.qrCodeUrl))
        Glide.with(activity).load(qrCodeUrl).diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.qrCodeImage);
        // Cloning copies the layout's current constraints so that only the eight guideline
        // percents change before applyTo writes them back; each value is a fraction along the
        // guideline's axis, e.g. 0.1 puts it a tenth of the way across.
        ConstraintSet constraintSet = new ConstraintSet();
        ConstraintLayout constraintLayout = viewHolder.contentLayout;
        constraintSet.clone(constraintLayout);
        //根据海报布局配置信息设置标题的位置
        constraintSet.setGuidelinePercent(viewHolder.titleLeftGuide.getId(), (float) poster.getTitleStartX());
        constraintSet.setGuidelinePercent(viewHolder.titleRightGuide.getId(), (float) poster.getTitleEndX());
        constraintSet.setGuidelinePercent(viewHolder.titleTopGuide.getId(), (float) poster.getTitleStartY());
        constraintSet.setGuidelinePercent(viewHolder.titleBottomGuide.getId(), (float) poster.getTitleEndY());
        //根据海报布局配置信息设置内容的位置
        constraintSet.setGuidelinePercent(viewHolder.contentLeftGuide.getId(), (float) poster.getContentStartX());
        constraintSet.setGuidelinePercent(viewHolder.contentRightGuide.getId(), (float) poster.getContentEndX());
        constraintSet.setGuidelinePercent(viewHolder.contentTopGuide.getId(), (float) poster.getContentStartY());
        constraintSet.setGuidelinePercent(viewHolder.contentBottomGuide.getId(), (float) poster.getContentEndY());
        // Until applyTo runs, the layout keeps the guideline positions of the poster this holder
        // showed last.
        constraintSet.applyTo(constraintLayout);


        // Colors are trimmed and parsed with Color.parseColor. An empty fill color leaves the
        // text's inner color as it was, possibly from an earlier poster on this holder, while an
        // empty border color sets the outer color to 0, which is fully transparent.
        if (!TextUtils.isEmpty(poster.getTitleColor()))
        viewHolder.titleText.setmInnerColor(Color.parseColor(poster.getTitleColor().trim()));

        if (!TextUtils.isEmpty(poster.getTitleBorderColor()))
        viewHolder.titleText.setmOuterColor(Color.parseColor(poster.getTitleBorderColor().trim()));else
            viewHolder.titleText.setmOuterColor(0);

        if (!TextUtils.isEmpty(poster.getContentColor()))
        viewHolder.contentText.setmInnerColor(Color.parseColor(poster.getContentColor().trim()));

        if (!TextUtils.isEmpty(poster.getContentBorderColor()))
        viewHolder.contentText.setmOuterColor(Color.parseColor(poster.getContentBorderColor().trim()));else
            viewHolder.contentText.setmOuterColor(0);

        viewHolder.titleText.setText(poster.getTitle());

        viewHolder.contentText.setText(poster.getContent());

        // Title alignment honours its direction; content passes an empty direction, so only its
        // position code counts.
        applyGravity(viewHolder.titleText, poster.getTitlePosition(), poster.getTitleDirection());
        applyGravity(viewHolder.contentText, poster.getContentPosition(), "");
        
        // Posting to the poster image queues the task on the UI thread, so it runs after this bind
        // returns rather than inside it.
        PosterTextLayoutTask posterTextLayoutTask = new PosterTextLayoutTask(poster, viewHolder);
        viewHolder.posterImage.post(posterTextLayoutTask);

        // Faces are reset first so a recycled holder drops the custom font of its previous poster
        // when the new poster names none or its file is absent.
        viewHolder.titleText.setTypeface(Typeface.DEFAULT);
        viewHolder.contentText.setTypeface(Typeface.DEFAULT);
        try {
            if (!TextUtils.isEmpty(poster.getTitleFont())) {
                // The font field is a JSON object whose title value names a downloaded file
                // zt<title>.ttf in the blessing_poster_font folder; a missing or zero-length file
                // keeps the default face.
                JSONObject title = new JSONObject(poster.getTitleFont());
                if (!title.toString().isEmpty() && !title.optString("title").isEmpty()) {

                    String FileName = "zt" + title.optString("title") + ".ttf";
                    File file = new File(FileUtils.getExternalAppDir("blessing_poster_font"), FileName);
                    if (file.exists() && file.length() > 0) {
                        String path = new File(FileUtils.getExternalAppDir("blessing_poster_font"), FileName).getAbsolutePath();

                        viewHolder.titleText.setTypeface(Typeface.createFromFile(path));
                    }
                }
            }

            if (!TextUtils.isEmpty(poster.getContentFont())) {
                JSONObject content = new JSONObject(poster.getContentFont());
                if (!content.toString().isEmpty() && !content.optString("title").isEmpty()) {
                    String FileName = "zt" + content.optString("title") + ".ttf";
                    File file = new File(FileUtils.getExternalAppDir("blessing_poster_font"), FileName);
                    if (file.exists() && file.length() > 0) {
                        String path = new File(FileUtils.getExternalAppDir("blessing_poster_font"), FileName).getAbsolutePath();

                        viewHolder.contentText.setTypeface(Typeface.createFromFile(path));
                    }
                }
            }
        }catch (Exception e) {
            // 字体加载失败时保留默认字体
        }

        viewHolder.itemView.setOnClickListener(new PosterClickListener(this, poster));
    }

    /**
     * Direction "纵向" always centers horizontally; otherwise position "1", "2" and "3" give start,
     * center and end, and any other position leaves the gravity unchanged.
     */
    public static void applyGravity(StrokeTextView textView, String position, String direction) {
        if ("纵向".equals(direction)) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if ("1".equals(position)) {
            textView.setGravity(Gravity.START);
        } else if ("2".equals(position)) {
            textView.setGravity(Gravity.CENTER);
        } else if ("3".equals(position)) {
            textView.setGravity(Gravity.END);
        }
    }

    @Override
    public final int getItemCount() {
        return posters.size();
    }

    public final class PosterViewHolder extends RecyclerView.ViewHolder {
        public final ImageView posterImage;
        public final ImageView qrCodeImage;
        public final StrokeTextView titleText;
        public final StrokeTextView contentText;
        public final ConstraintLayout contentLayout;
        public final Guideline titleLeftGuide;
        public final Guideline titleRightGuide;
        public final Guideline titleTopGuide;
        public final Guideline titleBottomGuide;
        public final Guideline contentLeftGuide;
        public final Guideline contentRightGuide;
        public final Guideline contentTopGuide;
        public final Guideline contentBottomGuide;

        public PosterViewHolder(@NonNull View itemView) {
            super(itemView);

            posterImage = itemView.findViewById(R.id.iv_img);
            qrCodeImage = itemView.findViewById(R.id.img_qrcode);
            titleText = itemView.findViewById(R.id.tv_poster_title);
            contentText = itemView.findViewById(R.id.tv_poster_content);
            contentLayout = itemView.findViewById(R.id.cl_content);
            titleLeftGuide = itemView.findViewById(R.id.guide_title_left);
            titleRightGuide = itemView.findViewById(R.id.guide_title_right);
            titleTopGuide = itemView.findViewById(R.id.guide_title_top);
            titleBottomGuide = itemView.findViewById(R.id.guide_title_bottom);
            contentLeftGuide = itemView.findViewById(R.id.guide_content_left);
            contentRightGuide = itemView.findViewById(R.id.guide_content_right);
            contentTopGuide = itemView.findViewById(R.id.guide_content_top);
            contentBottomGuide = itemView.findViewById(R.id.guide_content_bottom);
        }
    }

    /**
     * Downloads fontMaterials[index] on its own FileDownloadThread and starts the next call from
     * the listener, so fonts load one at a time. A failure retries the same index while retryCount
     * is under 3, giving up to four attempts, then shows a toast and moves on. Success and giving
     * up both continue with ++fontIndex, so the next font follows fontIndex whatever index was
     * passed.
     */
    public final void downloadFont(int index) {
        if (index < fontMaterials.size()) {
            if (fontDownloader != null) {
                fontDownloader = null;
            }
            fontDownloader = new FileDownloadThread((FontFileInfo) fontMaterials.get(index), new DownloadListener() {
                public final void downloadSucced(String as) {
                    GuideLog.e("字体素材下载成功");
                    BlessingPosterAdapter.this.retryCount = 0;
                    BlessingPosterAdapter.this.downloadFont(++fontIndex);
                }

                public final void downloadFailed(String as) {
                    GuideLog.e("字体素材下载失败");
                    if (BlessingPosterAdapter.this.retryCount < 3) {
                        BlessingPosterAdapter.this.retryCount++;
                        BlessingPosterAdapter.this.downloadFont(index);
                    } else {
                        ToastHelper.showToast("部分字体下载失败,请稍后重试~");
                        BlessingPosterAdapter.this.retryCount = 0;
                        BlessingPosterAdapter.this.downloadFont(++fontIndex);
                    }
                }
            });
            fontDownloader.start();
        } else {
            (((BlessingPosterActivity) callback).modelAdapter).fontMaterials.clear();
            Handler handler = new Handler();
            handler.post(new AdapterRefresher(((BlessingPosterActivity) callback).modelAdapter));
            ((BlessingPosterActivity) callback).loadingDialog.dismissLoading();
        }
    }
}
