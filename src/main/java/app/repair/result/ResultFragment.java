/*
 * Result screen for one generated painting. onCreateView reads the painting from the arguments and
 * builds the styled description. It then splits the painting's comma-separated paths into the list
 * behind a ViewPager2 of images and a matching row of tabs. The paths, option flags and
 * description state are public fields that the listener and span classes in this package read and
 * change directly. Save, AI-modify, re-make and delete call back into the activity using the page
 * the pager currently shows.
 */
package app.repair.result;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.Txt2picActivity;
import com.obvetro.retouch.activity.repair.result.MakeResultActivity;
import com.obvetro.retouch.model.InspirationBean;
import com.obvetro.retouch.model.RepairedPIC;

import app.ai.state.AppState;
import app.dialog.CloudSaveDialog;
import app.dialog.SimpleCallback;
import app.home2.ActivityResultHandler;
import app.user.PermissionUtils;
import app.util.FileUtils;
import app.util.HomeDataProvider;
import app.util.DeviceUtils;
import app.util.ImageUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultFragment extends Fragment implements View.OnClickListener, ActivityResultHandler {

    /**
     * Set in onAttach only when the host is a MakeResultActivity; the button handlers call into
     * it.
     */
    public MakeResultActivity activity;
    public RepairedPIC paintingBean = null;
    public boolean isHistory = false;
    /**
     * One entry per image, in pager order. It is split from the painting's comma-joined path and
     * rewritten by DeleteConfirmListener, which saves the re-joined list.
     */
    public ArrayList<String> paths = new ArrayList<>();

    public ViewPager2 viewPager;
    public PaintingAdapter adapter;
    public TabLayout tabLayout;
    //详情：尺寸，分辨率，细节修复，更多细节，修复人脸，AI改图
    public ConstraintLayout infoLayout;
    public TextView sizeValue;
    public TextView resolutionValue;
    public TextView hdDetailValue;
    public TextView moreDetailValue;
    public TextView restoreFacesValue;
    public TextView faceEditorValue;
    public TextView describeView;
    public String describeLabel;
    /**
     * The description plus two trailing spaces; both copy spans copy this value.
     */
    public String describeText;
    public String titleText;
    /**
     * The shortened description ending in "...". It is filled only when the full text exceeds 100
     * characters and stays empty otherwise.
     */
    public String truncatedText;
    public static final int DEFAULT_FLAG = 0;
    public boolean expanded = true;
    /**
     * One "#" + tagName + rate + two spaces per lora tag, e.g. tagName oil with rate 0.8 gives
     * "#oil0.8  ".
     */
    public final StringBuffer tagsBuffer = new StringBuffer();
    /**
     * Label, description, title and tags, plus the two-character collapse label when longer than
     * 100; collapsedTextBuffer is built only in that case and ends in the expand label.
     */
    public final StringBuffer fullTextBuffer = new StringBuffer();
    public final StringBuffer collapsedTextBuffer = new StringBuffer();

    /**
     * Option flags set by PageChangeListener and read by the make button, which turns each into
     * "1" or "0".
     */
    public boolean enhanceEnabled = false;
    public boolean hrEnabled = false;
    public boolean restoreFacesEnabled = false;
    public boolean faceEditorEnabled = false;
    public View rootView;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MakeResultActivity) {
            activity = (MakeResultActivity) context;
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_txt_result, container, false);
        // 前置检查：缺少参数时关闭页面
        if (getArguments() != null) {
            paintingBean = (RepairedPIC) getArguments().getSerializable("extra_pic_bean");
            isHistory = getArguments().getBoolean("is_history", false);

            if (paintingBean == null) {
                activity.finish();
                return rootView;
            }
        } else {
            activity.finish();
            return rootView;
        }

        // 初始化视图
        rootView.findViewById(R.id.fl_close).setOnClickListener(this);
        rootView.findViewById(R.id.fl_shape).setOnClickListener(this);
        rootView.findViewById(R.id.cl_save).setOnClickListener(this);
        rootView.findViewById(R.id.cl_make).setOnClickListener(this);
        rootView.findViewById(R.id.fl_details).setOnClickListener(this);

        infoLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_info);
        sizeValue = (TextView) rootView.findViewById(R.id.tv_size_value);
        resolutionValue = (TextView) rootView.findViewById(R.id.tv_resolution_value);
        hdDetailValue = (TextView) rootView.findViewById(R.id.tv_hd_detail_value);
        moreDetailValue = (TextView) rootView.findViewById(R.id.tv_more_detail_value);
        restoreFacesValue = (TextView) rootView.findViewById(R.id.tv_restore_faces_value);
        faceEditorValue = (TextView) rootView.findViewById(R.id.tv_face_editor_value);

        FrameLayout btnDelete = rootView.findViewById(R.id.fl_delete);
        btnDelete.setOnClickListener(this);

        describeView = (TextView) rootView.findViewById(R.id.tv_describe);

        describeLabel = "描述词：";
        describeText = paintingBean.getDescribe() + "  ";
        truncatedText = "";
        titleText = "";

        // A malformed lora string throws while parsing and leaves tagsBuffer empty, while the
        // title is already set. Entries that are not objects, or that lack a tagName, are skipped.
        try {
            if (paintingBean.getTitle() != null) {
                titleText = "#" + paintingBean.getTitle() + "  ";
            }

            if (paintingBean.getLora() != null) {
                JSONArray lora = new JSONArray(paintingBean.getLora());
                for (int i = 0; i < lora.length(); i++) {
                    JSONObject obj = lora.optJSONObject(i);
                    if (obj != null) {
                        String tagName = obj.optString("tagName");
                        double rate = obj.optDouble("rate");
                        if (!TextUtils.isEmpty(tagName)) {
                            tagsBuffer.append("#").append(tagName).append(rate).append("  ");
                        }
                    }
                }
            }
        } catch (JSONException ignored) {
        }

        // Example: a 120-character description gives a describeText of 122. With the 4-character
        // label and the title "#Cat  " of 6, the full text is 132, which is over 100.
        fullTextBuffer.append(describeLabel).append(describeText).append(titleText).append(tagsBuffer);
        if (fullTextBuffer.length() > 100) {
            fullTextBuffer.append("收起");

            // Continuing the example: limit = 100 - 4 - 6 - 0 = 90, so the collapsed text is 4 +
            // 93 + 6 + 2 = 105. A full length over 100 keeps limit below describeText's length,
            // and Math.max stops it going negative, so substring stays in range.
            int limit = Math.max(0, 100 - describeLabel.length() - titleText.length() - tagsBuffer.length());
            truncatedText = describeText.substring(0, limit) + "...";

            collapsedTextBuffer.append(describeLabel).append(truncatedText).append(titleText).append(tagsBuffer).append("展开");
        }

        // Long descriptions start collapsed; showCollapsedDescribe needs collapsedTextBuffer,
        // which exists only in this case.
        if (fullTextBuffer.length() > 100) {
            expanded = false;
            showCollapsedDescribe();
        } else {
            expanded = true;
            showExpandedDescribe();
        }

        tabLayout = (TabLayout) rootView.findViewById(R.id.circle_tab);
        // 拆分路径
        if (paintingBean.getPath() != null) {
            String[] array = paintingBean.getPath().split(",");
            ArrayList<String> list = new ArrayList<>();
            Arrays.stream(array).forEach(list::add);
            paths = list;
        }

        viewPager = rootView.findViewById(R.id.viewpager2);//找到控件
        adapter = new PaintingAdapter();//创建适配器
        viewPager.setAdapter(adapter);//适配

        //在ViewPager上注册翻页监听
        viewPager.registerOnPageChangeCallback(new PageChangeListener(ResultFragment.this));
        setupTabs();

        return rootView;
    }


    /**
     * Ignores its codes and data. It saves the shown image to a new .jpg in the pictures directory
     * by calling needAiPic with true, as the save button does once permission is granted.
     */
    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 生成输出文件路径并保存当前图片
        File picturesDir = FileUtils.getPicturesDir();
        File outputFile = new File(picturesDir, android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
        String outputDirPath = outputFile.getAbsolutePath();


        activity.needAiPic(paths.get(viewPager.getCurrentItem()), outputDirPath, true);

    }


    /**
     * One page per entry in paths. Each page is bound to a scaled bitmap and to click and
     * long-click listeners that capture its position.
     */
    public final class PaintingAdapter extends RecyclerView.Adapter<PaintingViewHolder> {
        /**
         * Lets the listener classes reach this fragment's paths, activity and painting.
         */
        final ResultFragment fragment = ResultFragment.this;

        @NonNull
        @Override
        public PaintingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(activity).inflate(R.layout.item_painting, parent, false);
            return new PaintingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PaintingViewHolder holder, int position)
        {

            String key1 = paths.get(position);
            //加载图片
            int targetDisplayWidth = DeviceUtils.getDisplayWidth();//获取屏幕宽度
            int targetDisplayHeight = DeviceUtils.getDisplayHeight();//获取屏幕高度
            // Scaled against the screen size; a null result leaves the image view's current
            // drawable in place.
            Bitmap rotateBitmap = ImageUtils2.loadScaledBitmap(targetDisplayWidth, targetDisplayHeight, key1);


            if (rotateBitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), rotateBitmap);
                holder.imageView.setImageDrawable(bitmapDrawable);
            }



            //点击
            holder.imageView.setOnClickListener(new PaintingClickListener(this, position));


            //长按
            PaintingLongClickListener eventHandler3 = new PaintingLongClickListener(this, position);
            holder.imageView.setOnLongClickListener(eventHandler3);

        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }


    /**
     * Dispatches the screen's buttons by view id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.fl_shape) {
            //AI改图实现
            String outputDirPath_AI = new File(FileUtils.getPicturesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            activity.needAiPic(paths.get(viewPager.getCurrentItem()), outputDirPath_AI, false);

        } else if (id == R.id.fl_close) {
            activity.onBackPressed();

        } else if (id == R.id.fl_delete) {
            // Deletes the whole painting however many images it holds, with the same routine and
            // code 27 as the single-image long press.
            activity.deleteRepairedPIC(paintingBean, "删除画作", "删除画作后，画作数据无法恢复", true, isHistory, 27);

        } else if (id == R.id.fl_details) {
            if (infoLayout.getVisibility() == View.VISIBLE) {
                infoLayout.setVisibility(View.GONE);
            } else {
                infoLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.cl_save) {

            String path = paths.get(viewPager.getCurrentItem());
            SimpleCallback saveCallback = new SimpleCallback() {
                @Override
                public void onAction() {
                    // Without storage permission this only requests it and saves nothing.
                    if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionUtils.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
                    } else {
                        // 生成输出文件路径并保存当前图片
                        File picturesDir = FileUtils.getPicturesDir();
                        File outputFile = new File(picturesDir, android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                        String outputDirPath = outputFile.getAbsolutePath();


                        activity.needAiPic(paths.get(viewPager.getCurrentItem()), outputDirPath, true);
                    }
                }
            };

            // When AppState.modeO is 1, the cloud-save dialog chooses between saving and opening
            // TimeMemoryActivity; otherwise the save runs at once.
            if (AppState.modeO == 1) {
                new CloudSaveDialog(activity, new MemoryDialogCallback(this, saveCallback, path)).show();
            } else {
                saveCallback.onAction();
            }
        } else if (id == R.id.cl_make) {
            String ration = HomeDataProvider.getAspectRatioName(paintingBean.getShape());
            // The model id is wrapped as a JSON object, e.g. model 12 gives {"id":12}.
            String model = "{\"id\":" + paintingBean.getModel() + "}";
            String lora = paintingBean.getLora();
            String describe = paintingBean.getDescribe();
            String hr = hrEnabled ? "1" : "0";
            String restore_faces = restoreFacesEnabled ? "1" : "0";
            String face_editor = faceEditorEnabled ? "1" : "0";
            String adetailer = enhanceEnabled ? "1" : "0";
            InspirationBean inspireBean = new InspirationBean("", ration, "", "", lora, model, describe, hr, restore_faces, face_editor, adetailer);
            Intent intent = new Intent(activity, Txt2picActivity.class);
            intent.putExtra("data", inspireBean);
            startActivity(intent);
            activity.finish();
        }
    }


    public final class PaintingViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public PaintingViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.touchImageView);
        }
    }

    /**
     * Lays spans over consecutive segments of fullTextBuffer: black label, copy span on
     * describeText, title and tag colors, and the toggle on the final two characters when over
     * 100. Offsets add each segment's length in the order onCreateView appended them.
     */
    public final void showExpandedDescribe() {
        SpannableStringBuilder sb = new SpannableStringBuilder(fullTextBuffer);
        int labelLen = describeLabel.length();
        int textLen = describeText.length();
        int titleLen = titleText.length();
        int tagsLen = tagsBuffer.length();

        int offset = 0;

        sb.setSpan(new ForegroundColorSpan(Color.BLACK), offset, offset + labelLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        offset += labelLen;

        sb.setSpan(new CopyDescribeSpan(this), offset, offset + textLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        offset += textLen;

        sb.setSpan(new ForegroundColorSpan(0xFF42C476), offset, offset + titleLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        offset += titleLen;

        sb.setSpan(new ForegroundColorSpan(0xFF7697F8), offset, offset + tagsLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        offset += tagsLen;

        if (fullTextBuffer.length() > 100) {
            sb.setSpan(new ExpandToggleSpan(this), offset, offset + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        describeView.setText(sb);
        // LinkMovementMethod lets the clickable spans receive taps; a highlight color of 0 hides
        // the pressed-span background.
        describeView.setMovementMethod(LinkMovementMethod.getInstance());
        describeView.setHighlightColor(0);
    }

    /**
     * Same layout over collapsedTextBuffer, with truncatedText as the copy segment. The toggle
     * span is always added, so this must run only after collapsedTextBuffer was built, i.e. when
     * the full text exceeds 100 characters.
     */
    public final void showCollapsedDescribe() {
        SpannableStringBuilder sb = new SpannableStringBuilder(collapsedTextBuffer);
        int labelLen = describeLabel.length();
        int textLen = truncatedText.length();
        int titleLen = titleText.length();
        int tagsLen = tagsBuffer.length();

        int offset = 0;

        sb.setSpan(new ForegroundColorSpan(Color.BLACK), offset, offset + labelLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        offset += labelLen;

        sb.setSpan(new CopyTextSpan(this), offset, offset + textLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        offset += textLen;

        sb.setSpan(new ForegroundColorSpan(0xFF42C476), offset, offset + titleLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        offset += titleLen;

        sb.setSpan(new ForegroundColorSpan(0xFF7697F8), offset, offset + tagsLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        offset += tagsLen;

        sb.setSpan(new CollapseToggleSpan(this), offset, offset + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        describeView.setText(sb);
        describeView.setMovementMethod(LinkMovementMethod.getInstance());
        describeView.setHighlightColor(0);
    }

    /**
     * Rebuilds one custom tab per path, both at creation and after a single-image delete. It
     * registers a listener that moves the pager to the selected tab, while PageChangeListener
     * moves the tabs to match the pager.
     */
    public final void setupTabs() {
        tabLayout.removeAllTabs();

        for (int k = 0; k < paths.size(); k++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(LayoutInflater.from(activity).inflate(R.layout.tab_painting, null, false));
            tabLayout.addTab(tab);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }
}
