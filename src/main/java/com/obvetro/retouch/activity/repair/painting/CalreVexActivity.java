/*
 * Shows one saved painting taken from the intent. Its images page through a ViewPager2 with one
 * tab each, and its prompt, title and tags are drawn as one styled, clickable description line.
 * onCreate builds fullText and, when that passes 100 characters, a shorter collapsedText;
 * setCollapsedDescribe and showFullDescribe render them, and the toggle spans switch between the
 * two through isExpanded. picPaths is the shared list of image paths read by the adapter, the
 * tabs, the buttons and the delete listeners, so it has to stay in step with both views.
 */
package com.obvetro.retouch.activity.repair.painting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.media.StringHelpers;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.user.PermissionUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.HomeDataProvider;
import app.util.ImageUtils2;

import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.repair.Txt2picActivity;
import com.obvetro.retouch.model.InspirationBean;
import com.obvetro.retouch.model.RepairedPIC;
import com.ortiz.touchview.TouchImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrevex.ListCollector;
import calrevex.PageChangeListener;

public class CalreVexActivity extends BaseActivity implements View.OnClickListener {
    public static final int INIT_VALUE = 0;
    /**
     * Read from the "is_history" extra and only passed on to deleteRepairedPIC.
     */
    public boolean isHistory = false;
    public RepairedPIC repairedPic = null;
    /**
     * Image paths in page order, split from the painting's comma-separated path; left empty when
     * the path is null, which gives no pages and no tabs.
     */
    public ArrayList<String> picPaths = new ArrayList<>();
    public PaintingAdapter adapter;
    /**
     * Set in onCreate from the text length and flipped by the two toggle spans.
     */
    public boolean isExpanded = true;
    public TextView describeView;
    /**
     * Fixed label at the start of both texts; its length is where the black span ends and every
     * later span starts.
     */
    public String describeLabel;
    /**
     * The prompt plus two trailing spaces; both copy spans put this whole value on the clipboard.
     */
    public String describeText;
    /**
     * One entry per tag: "#", tag name, rate, then two spaces; empty when lora is null or not a
     * JSON array.
     */
    public final StringBuffer loraText = new StringBuffer();
    /**
     * describeText cut to fit plus "..."; used only in collapsedText and empty while the text
     * fits.
     */
    public String shortText;
    public String titleText;
    /**
     * Label, description, title and tags, plus the two-character collapse label once it passes 100
     * characters.
     */
    public final StringBuffer fullText = new StringBuffer();
    /**
     * Same pieces with shortText and the two-character expand label; stays empty unless fullText
     * passes 100 characters.
     */
    public final StringBuffer collapsedText = new StringBuffer();
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public ConstraintLayout detailsLayout;
    /**
     * These four flags become "1" or "0" in the bean built by the remake button.
     */
    public boolean hasFaceEditor = false;
    public boolean hasRestoreFaces = false;
    public boolean hasMoreDetail = false;
    public boolean hasHdDetail = false;
    public TextView resolutionText;

    /**
     * Span ranges are laid end to end from the piece lengths, so those lengths must match the text
     * onCreate built. Only valid once collapsedText is filled, which happens only for text over
     * 100 characters. Example: label 4, summary 90, title 0, tags 9 puts the summary at 4–94, the
     * tags at 94–103 and the toggle on 103–105, the expand label.
     */
    public final void setCollapsedDescribe() {
        int prefixLen = describeLabel.length();
        int summaryLen = shortText.length();
        int titleLen = titleText.length();
        int loraLen = loraText.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(collapsedText);
        builder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, prefixLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The summary span copies the full description, not the shortened text it covers.
        builder.setSpan(new SummaryCopySpan(this), prefixLen, prefixLen + summaryLen,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xFF42C476), prefixLen + summaryLen,
                prefixLen + summaryLen + titleLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xFF7697F8),
                prefixLen + summaryLen + titleLen,
                prefixLen + summaryLen + titleLen + loraLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(
                new CollapseToggleSpan(this),
                prefixLen + summaryLen + titleLen + loraLen,
                prefixLen + summaryLen + titleLen + loraLen + 2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        );
        describeView.setText(builder);
        // LinkMovementMethod makes the clickable spans react to taps; the transparent highlight
        // hides the tint a tapped span would get.
        describeView.setMovementMethod(LinkMovementMethod.getInstance());
        describeView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Rebuilds one tab per path from scratch, so it is called again after a single image is
     * deleted. Tab taps move the pager; page changes are handled by the callback registered in
     * onCreate.
     */
    public final void setupTabs() {
        tabLayout.removeAllTabs();
        for (int index = 0; index < picPaths.size(); index++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(LayoutInflater.from(mContext).inflate(R.layout.tab_painting, null, false));
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

    /**
     * The toggle span is added only above 100 characters, because onCreate appends the collapse
     * label only then. Example: a 105-character text becomes 107 with the label, and the toggle
     * covers its last two characters.
     */
    public final void showFullDescribe() {
        int prefixLen = describeLabel.length();
        int contentLen = describeText.length();
        int titleLen = titleText.length();
        int loraLen = loraText.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(this.fullText);
        builder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, prefixLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new DescribeCopySpan(this), prefixLen, prefixLen + contentLen,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xFF42C476), prefixLen + contentLen,
                prefixLen + contentLen + titleLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xFF7697F8),
                prefixLen + contentLen + titleLen,
                prefixLen + contentLen + titleLen + loraLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        int totalLen = this.fullText.length();
        if (totalLen > 100) {
            builder.setSpan(
                    new ExpandToggleSpan(this),
                    prefixLen + contentLen + titleLen + loraLen,
                    prefixLen + contentLen + titleLen + loraLen + 2,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }
        describeView.setText(builder);
        describeView.setMovementMethod(LinkMovementMethod.getInstance());
        describeView.setHighlightColor(Color.TRANSPARENT);
    }

    public TextView sizeText;
    public TextView hdDetailText;
    public TextView moreDetailText;
    public TextView restoreFacesText;
    public TextView faceEditorText;

    /**
     * Every check compares the same id, so at most one branch runs per click.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fl_details) {
            if (detailsLayout.getVisibility() == View.VISIBLE) {
                detailsLayout.setVisibility(View.GONE);
            } else {
                detailsLayout.setVisibility(View.VISIBLE);
            }
        }
        if (view.getId() == R.id.fl_delete) {
            // The whole painting record is deleted through BaseActivity.
            deleteRepairedPIC(repairedPic, "删除画作", "删除画作后，画作数据无法恢复", true, isHistory, 27);
        }
        if (view.getId() == R.id.fl_close) {
            onBackPressed();
        }
        if (view.getId() == R.id.fl_shape) {
            // Output goes to a time-stamped .jpg in the pictures directory. The source is the
            // current page; the save button passes true where this passes false.
            File outFile = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
            String outPath = outFile.getAbsolutePath();
            String sourcePic = picPaths.get(viewPager.getCurrentItem());
            needAiPic(sourcePic, outPath, false);
        }
        if (view.getId() == R.id.cl_make) {

            // Rebuilds the generation settings from the saved painting, with empty style and
            // colour. The model id is wrapped as a JSON object, so model 12 gives {"id":12}.
            String shape = HomeDataProvider.getAspectRatioName(repairedPic.getShape());
            String style = "";
            String color = "";
            String lora = repairedPic.getLora();
            String model = "{\"id\":" + repairedPic.getModel() + "}";
            String describe = repairedPic.getDescribe();
            InspirationBean bean = new InspirationBean(style, shape, color, "", lora, model, describe,
                    hasRestoreFaces ? "1" : "0",
                    hasMoreDetail ? "1" : "0",
                    hasHdDetail ? "1" : "0",
                    hasFaceEditor ? "1" : "0");
            Intent intent = new Intent(this, Txt2picActivity.class);
            intent.putExtra("data", bean);
            startActivity(intent);
            // Closing here means back from the new screen does not return to this result.
            finish();
        }
        if (view.getId() == R.id.cl_save) {
            // Without write permission the save stops after the request;
            // onRequestPermissionsResult repeats it.
            if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.requestPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        ""
                );
                return;
            }
            String targetFile = new File(
                    FileUtils.getPicturesDir(),
                    StringHelpers.timeStampedName(new StringBuilder(), ".jpg"))
                    .getAbsolutePath();
            String selectedImg = picPaths.get(viewPager.getCurrentItem());

            needAiPic(selectedImg, targetFile, true);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_painting_result);
        repairedPic = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");
        isHistory = getIntent().getBooleanExtra("is_history", false);
        if (repairedPic == null) {
            finish();
            return;
        }
        findViewById(R.id.fl_close).setOnClickListener(this);
        findViewById(R.id.fl_shape).setOnClickListener(this);
        findViewById(R.id.cl_save).setOnClickListener(this);
        findViewById(R.id.cl_make).setOnClickListener(this);
        findViewById(R.id.fl_details).setOnClickListener(this);
        detailsLayout = findViewById(R.id.cl_info);
        sizeText = findViewById(R.id.tv_size_value);
        resolutionText = findViewById(R.id.tv_resolution_value);
        hdDetailText = findViewById(R.id.tv_hd_detail_value);
        moreDetailText = findViewById(R.id.tv_more_detail_value);
        restoreFacesText = findViewById(R.id.tv_restore_faces_value);
        faceEditorText = findViewById(R.id.tv_face_editor_value);
        FrameLayout flDelete = findViewById(R.id.fl_delete);
        flDelete.setOnClickListener(this);
        describeView = findViewById(R.id.tv_describe);
        // Local alias of the field, so the appends below fill this.loraText.
        StringBuffer loraText = this.loraText;
        describeLabel = "描述词：";
        describeText = repairedPic.getDescribe() + "  ";
        shortText = "";
        titleText = "";
        // JSONException can come only from the JSONArray constructor; then the title is kept and
        // loraText stays empty.
        try {
            if (repairedPic.getTitle() != null) {
                titleText = "#" + repairedPic.getTitle() + "  ";
            }
            if (repairedPic.getLora() != null) {
                JSONArray jsonArray = new JSONArray(repairedPic.getLora());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    if (object == null) continue;
                    String title = object.optString("tagName");
                    // optDouble gives NaN for a missing rate, and the rate follows the name with
                    // no gap: tagName "ink", rate 0.8 gives "#ink0.8  ".
                    double rate = object.optDouble("rate");
                    if (!TextUtils.isEmpty(title)) {
                        loraText.append("#").append(title).append(rate).append("  ");
                    }
                }
            }
        } catch (JSONException ignored) {
        }
        StringBuffer fullText = this.fullText;
        fullText.append(describeLabel);
        fullText.append(describeText);
        fullText.append(titleText);
        fullText.append(loraText);

        // The four pieces already pass 100 characters here, so cut is always shorter than
        // describeText and substring stays in range.
        if (fullText.length() > 100) {
            fullText.append("收起");
            // Shorten the description so the collapsed text stays within 100 characters
            int cut = Math.max(0, 100 - describeLabel.length() - titleText.length() - loraText.length());
            // Unless clamped, cut plus label, title and lora is exactly 100, and "..." and "展开" add five more.
            // Example: label 4, title 10, lora 20 gives cut 66 and a 105-character collapsed line.
            // When title and lora together pass 96 characters, cut is clamped at 0 and the
            // description is left out.
            shortText = describeText.substring(0, cut) + "...";
            this.collapsedText.append(describeLabel).append(shortText)
                    .append(titleText).append(loraText).append("展开");
        }

        // Still over 100 whenever the block above ran, so long texts open collapsed and the needed
        // collapsedText exists.
        if (fullText.length() > 100) {
            isExpanded = false;
            setCollapsedDescribe();
        } else {
            isExpanded = true;
            showFullDescribe();
        }
        tabLayout = findViewById(R.id.circle_tab);
        // Each comma-separated piece goes to a ListCollector over a fresh list, which then
        // replaces picPaths; this must come before setupTabs counts the tabs.
        if (repairedPic.getPath() != null) {
            String[] split = repairedPic.getPath().split(",");
            ArrayList<String> list = new ArrayList<>();
            Arrays.stream(split).forEach(new ListCollector(list));
            picPaths = list;
        }
        viewPager = findViewById(R.id.viewpager2);
        adapter = new PaintingAdapter();
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new PageChangeListener(this));
        setupTabs();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File outFile = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
            String outPath = outFile.getAbsolutePath();
            String sourcePic = picPaths.get(viewPager.getCurrentItem());
            needAiPic(sourcePic, outPath, true);
        }
    }

    /**
     * These three accessors give the span and dialog classes the activity's mContext.
     */
    public static Context contextForCopy(CalreVexActivity activity) {
        return activity.mContext;
    }

    public static Context contextForDeletion(CalreVexActivity activity) {
        return activity.mContext;
    }

    public static Context contextForSummaryCopy(CalreVexActivity activity) {
        return activity.mContext;
    }

    /**
     * Holds the TouchImageView of one page.
     */
    public final class PaintingViewHolder extends RecyclerView.ViewHolder {
        public final TouchImageView imageView;

        public PaintingViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.touchImageView);
        }
    }

    /**
     * One page per picPaths entry, read live, so removing an entry and notifying keeps the count
     * in step. The activity field gives the listeners access to the outer activity.
     */
    public final class PaintingAdapter extends RecyclerView.Adapter {
        public final CalreVexActivity activity = CalreVexActivity.this;

        public PaintingAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PaintingViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_painting, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PaintingViewHolder viewHolder = (PaintingViewHolder) holder;
            String path = picPaths.get(position);
            // The bitmap is loaded scaled to the display size. A null result clears the view's
            // current drawable.
            Bitmap bitmap = ImageUtils2.loadScaledBitmap(DeviceUtils.getDisplayWidth(), DeviceUtils.getDisplayHeight(), path);
            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                viewHolder.imageView.setImageDrawable(drawable);
            } else {
                viewHolder.imageView.setImageDrawable(null);
            }
            // Both listeners keep the position at bind time: a tap opens the viewer there, and a
            // long press deletes that image.
            viewHolder.imageView.setOnClickListener(new OpenPicClickListener(this, position));
            ItemLongClickListener listener = new ItemLongClickListener(this, position);
            viewHolder.imageView.setOnLongClickListener(listener);
        }

        @Override
        public int getItemCount() {
            return picPaths.size();
        }
    }
}
