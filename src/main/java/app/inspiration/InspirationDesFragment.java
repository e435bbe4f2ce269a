/*
 * Shows one inspiration picture: it reads an InspirationBean from the "extra_pic_bean" argument,
 * wires the close, details, share, save and make-same buttons, and starts a Glide bitmap load of
 * the picture into PicSaveTarget. onCreateView also builds a description from the prompt words,
 * the model JSON and the lora JSON array into shared fields; showExpandedText and
 * showCollapsedText turn those into styled, clickable text, and the toggle spans flip expanded and
 * call them. The collapsed form exists only when the full text is over 100 characters, and the
 * span offsets in both show methods depend on the order the pieces were appended.
 */
package app.inspiration;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.StringHelpers;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.Txt2picActivity;
import com.obvetro.retouch.activity.repair.inspiration.InspirationDesActivity;
import com.obvetro.retouch.model.InspirationBean;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.DeviceUtils;
import app.util.FileUtils;
import app.user.PermissionUtils;

/**
 * 灵感详情
 *
 */
public class InspirationDesFragment extends Fragment implements View.OnClickListener {


    /**
     * Set only in onAttach and only when the host is an InspirationDesActivity; the copy spans
     * also use it as the clipboard context.
     */
    public InspirationDesActivity hostActivity;
    public View rootView;
    public ImageView resultImage;
    public TextView descText;//描述词
    public ConstraintLayout infoLayout;//详情
    public ConstraintLayout downloadLayout;//保存图片
    public ConstraintLayout makeLayout;//制作同款
    public InspirationBean picBean;
    /**
     * Starts as an empty string and is passed to the share and save calls in onClick.
     */
    public String picId = "";

    public TextView sizeValue, resolutionValue, hdDetailValue, moreDetailValue, restoreFacesValue
            , faceEditorValue;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof InspirationDesActivity){
            hostActivity = (InspirationDesActivity)context;
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_inspiration_des, container, false);
        // Without the bean, the host is asked to finish and the bare layout is returned, so none
        // of the view fields below get looked up.
        if(getArguments() != null){
            picBean = (InspirationBean) getArguments().getSerializable("extra_pic_bean");
            if(picBean == null){
                hostActivity.finish();
            }
        }else {
            hostActivity.finish();
        }

        if(picBean == null){
            return rootView;
        }
        TextView title = rootView.findViewById(R.id.tv_title);
        title.setText(picBean.getTitle());
        rootView.findViewById(R.id.fl_close).setOnClickListener(this);
        rootView.findViewById(R.id.fl_details).setOnClickListener(this);
        rootView.findViewById(R.id.fl_shape).setOnClickListener(this);


        descText = rootView.findViewById(R.id.tv_des);
        resultImage = rootView.findViewById(R.id.img_result);
        downloadLayout = rootView.findViewById(R.id.cl_download);
        makeLayout = rootView.findViewById(R.id.cl_make);
        downloadLayout.setOnClickListener(this);
        makeLayout.setOnClickListener(this);

        infoLayout = rootView.findViewById(R.id.cl_info);
        sizeValue = rootView.findViewById(R.id.tv_size_value);
        resolutionValue = rootView.findViewById(R.id.tv_resolution_value);
        hdDetailValue = rootView.findViewById(R.id.tv_hd_detail_value);
        moreDetailValue = rootView.findViewById(R.id.tv_more_detail_value);
        restoreFacesValue = rootView.findViewById(R.id.tv_restore_faces_value);
        faceEditorValue = rootView.findViewById(R.id.tv_face_editor_value);


        // The fragment itself is handed to PicSaveTarget, which receives the decoded bitmap.
        Glide.with(this).asBitmap().load(picBean.getUrl()).into(new PicSaveTarget(this));

        descPrefix="描述词：";
        // Two trailing spaces separate the prompt from the model tag; the copy spans copy this
        // string including them.
        keyWords = picBean.getShow_key_words() + "  ";
        shortText="";
        modelText="";
        try {
            if(picBean.getModel()!=null){
                JSONObject json = new JSONObject(picBean.getModel());
                String modelName = json.optString("name");

                // optString gives an empty string when "name" is missing, which yields a bare "#
                // " tag.
                modelText = "#"+modelName+"  ";
            }

            if(picBean.getLora()!=null){
                JSONArray jsonArray = new JSONArray(picBean.getLora());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject loraObject = jsonArray.optJSONObject(i);
                    // Entries that are not JSON objects are skipped.
                    if (loraObject == null) continue;
                    String loraName = loraObject.optString("name");
                    // optDouble gives NaN when "rate" is missing or not numeric, and the double is
                    // appended as text, so name "anime" with rate 0.6 becomes "#anime0.6  ".
                    double loraRate = loraObject.optDouble("rate");

                    if (!TextUtils.isEmpty(loraName)) {
                        loraText.append("#").append(loraName).append(loraRate).append("  ");
                    }
                }
            }
        } catch (JSONException ignored) {

        }
        // A JSON error only stops parsing: a malformed model string skips the lora step, a
        // malformed lora string leaves loraText empty, and the text is built from whatever pieces
        // exist.
        fullText.append(descPrefix).append(keyWords).append(modelText).append(loraText);
        // The 100-character test counts prefix, prompt and tags; "收起" is appended only after it,
        // and showExpandedText puts the collapse link on exactly those two characters.
        if(fullText.length()>100){
            fullText.append("收起");
            // Example: prefix 4, tag "#Real  " 7, no lora, prompt 120 gives showLength 89, a
            // 92-character shortText and collapsedText of 4 + 92 + 7 + 2 = 105. Since the full
            // text exceeded 100, showLength stays below keyWords.length(); when the tags take 96
            // or more characters it is 0 and shortText is just "...".
            int showLength=Math.max(0, 100-descPrefix.length()-modelText.length()-loraText.length());
            shortText=keyWords.substring(0,showLength)+"...";
            collapsedText.append(descPrefix).append(shortText).append(modelText).append(loraText).append("展开");
        }
        // Same condition, now also true because "收起" was added; short texts start expanded and get
        // no toggle link.
        if(fullText.length()>100){
            expanded=false;
            showCollapsedText();
        }else{
            expanded=true;
            showExpandedText();
        }

        return rootView;
    }

    public String descPrefix;
    public String keyWords;
    public String modelText;
    /**
     * Current display mode; the toggle spans flip it before calling the matching show method.
     */
    public boolean expanded=true;
    public String shortText;
    /**
     * These buffers are appended to in onCreateView and only read by the show methods.
     */
    public final StringBuffer loraText = new StringBuffer();
    public final StringBuffer fullText = new StringBuffer();
    public final StringBuffer collapsedText = new StringBuffer();
    /**
     * 展示完整文本
     */
    public final void showExpandedText(){
        // Offsets follow fullText's layout: prefix, then keyWords, modelText, loraText and finally
        // "收起", so each range starts where the previous one ends.
        int prefixLength = descPrefix.length();
        int descLength = keyWords.length();
        int modelLength =  modelText.length();
        int loraLength = loraText.length();

        //标记样式
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
        // Prefix in opaque black, prompt as a copy link, model and lora tags in two ARGB colors;
        // EXCLUSIVE_INCLUSIVE makes text inserted at a span's end part of that span.
        builder.setSpan(new ForegroundColorSpan(0xFF000000), 0, prefixLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //点击复制文案
        CopyDescriptionSpan copyDescriptionSpan = new CopyDescriptionSpan(this);
        builder.setSpan(copyDescriptionSpan, prefixLength, prefixLength + descLength,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new android.text.style.ForegroundColorSpan(-12401546), prefixLength + descLength, prefixLength + descLength + modelLength,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new android.text.style.ForegroundColorSpan(-9005064), prefixLength + descLength + modelLength, prefixLength + descLength + modelLength + loraLength,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Only long text has the "收起" suffix, and the +2 covers exactly those two characters.
        if(fullText.length()>100){
            builder.setSpan(new ExpandCollapseSpan(this), prefixLength + descLength + modelLength + loraLength,
                    prefixLength + descLength + modelLength + loraLength + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        descText.setText(builder);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
        // highlight removes the tint on tap.
        descText.setMovementMethod(LinkMovementMethod.getInstance());
        descText.setHighlightColor(Color.TRANSPARENT);
        // Expanded mode adds 2dp of line spacing; collapsed mode adds 5dp.
        descText.setLineSpacing(DeviceUtils.dpToPx(2f), 1.0f);
    }

    /**
     * 展示折叠文本
     */
    public final void showCollapsedText(){
        // Requires collapsedText, which is built only when the full text exceeds 100 characters;
        // shortLength includes the three-character ellipsis, and the last two characters "展开" get
        // the expand link.
        int prefixLength = descPrefix.length();
        int shortLength = shortText.length();
        int modelLength =  modelText.length();
        int loraLength = loraText.length();

        //标记样式
        SpannableStringBuilder builder = new SpannableStringBuilder(collapsedText);
        builder.setSpan(new ForegroundColorSpan(0xFF000000), 0, prefixLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //点击复制文案
        CopyPromptSpan copyPromptSpan = new CopyPromptSpan(this);
        builder.setSpan(copyPromptSpan, prefixLength, prefixLength + shortLength,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new android.text.style.ForegroundColorSpan(-12401546), prefixLength + shortLength, prefixLength + shortLength + modelLength,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new android.text.style.ForegroundColorSpan(-9005064), prefixLength + shortLength + modelLength, prefixLength + shortLength + modelLength + loraLength,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ExpandCollapseLinkSpan(this), prefixLength + shortLength + modelLength + loraLength,
                prefixLength + shortLength + modelLength + loraLength + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        descText.setText(builder);
        descText.setMovementMethod(LinkMovementMethod.getInstance());
        descText.setHighlightColor(Color.TRANSPARENT);
        descText.setLineSpacing(DeviceUtils.dpToPx(5f), 1.0f);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.fl_close:
                hostActivity.finish();
                break;
            case R.id.fl_details:
                // Toggles the details panel between visible and gone on each tap.
                if(infoLayout.getVisibility()==View.VISIBLE){
                    infoLayout.setVisibility(View.GONE);
                }else {
                    infoLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.fl_shape:
                hostActivity.SharePic(picId);
                break;
            case R.id.cl_download:
                // Without write-storage permission this tap only requests it; saving happens on a
                // later tap once it is granted.
                if(!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    PermissionUtils.requestPermission(hostActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE,"");
                }else {
                    // A timestamped .jpg name in the pictures directory; the host activity does
                    // the saving from picId and this path.
                    File outFile = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                    hostActivity.needAiPic(picId,outFile.getAbsolutePath(),true);
                }
                break;
            case R.id.cl_make:
                Intent txt2picIntent = new Intent(hostActivity, Txt2picActivity.class);
                // The bean goes to the text-to-picture screen as a Serializable extra under
                // "data".
                txt2picIntent.putExtra("data", picBean);
                startActivity(txt2picIntent);
                break;
        }
    }



}
