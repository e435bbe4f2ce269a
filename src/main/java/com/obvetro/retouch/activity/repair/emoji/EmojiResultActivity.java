/*
 * Shows the finished emoji result, offers save, share and make-again actions, and lists up to a
 * few other app functions to try next. initViews fills template, imagePath and prompt in order of
 * precedence: first the intent extras, then the JSON in the record's describe text, then the
 * record's own fields, then the static last values kept on EmojiMakeActivity. picPath is the one
 * image shown, saved and shared. onClick reads these fields, so they must be set before any button
 * can be pressed. alignTextToImage is static so a posted runnable can call it again once the image
 * has been drawn.
 */
package com.obvetro.retouch.activity.repair.emoji;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.BasePresenter;

import app.ai.state.AppState;
import app.ai.state.ToastHelper;
import app.emoji.tasks.GlideResultListener;
import app.emoji.tasks.ResultUpdateRunnable;
import app.task.EmojiResultPresenter;
import app.user.AiTaskLauncher;
import app.util.FileUtils;
import app.util.HomeDataProvider;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.NewHomeFunction;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmojiResultActivity extends BaseMvpActivity implements View.OnClickListener, FunctionAdapter.FunctionSelectListener {
    /**
     * Settings reused by the make-again button; it may stay null if no source supplies it.
     */
    public AIModel template;
    public String imagePath;
    /**
     * Path of the single result image, or "" when the record has none; save and share refuse to
     * run while it is empty.
     */
    public String picPath;
    public String prompt;

    public RepairedPIC repairedPic;


    @Override
    public final BasePresenter createPresenter() {
        return new EmojiResultPresenter(0);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_emoji_result;
    }

    @Override
    public final void initViews() {
        setWhiteStatusBar();
        TextView title = findViewById(R.id.tv_title);
        title.setText("表情包制作");
        // Intent extras come first; each later source only fills a value that is still empty or
        // null.
        repairedPic = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");
        imagePath = getIntent().getStringExtra("extra_image_path");
        template = (AIModel) getIntent().getSerializableExtra("extra_template");
        prompt = getIntent().getStringExtra("extra_prompt");
        if (repairedPic != null) {
            String customEmoji = repairedPic.getDescribe();
            if (!TextUtils.isEmpty(customEmoji)) {
                try {
                    // Only describe text whose JSON "type" is "emoji_context" is used. Any other
                    // text, or text that does not parse, leaves the extras untouched.
                    JSONObject jsonObject = new JSONObject(customEmoji);
                    String type = jsonObject.optString("type");
                    if ("emoji_context".equals(type)) {
                        if (TextUtils.isEmpty(prompt)) {
                            prompt = jsonObject.optString("prompt");
                        }
                        if (template == null) {
                            template = new AIModel();
                            template.id = jsonObject.optInt("template_id");
                            template.title = jsonObject.optString("template_title");
                            template.style = jsonObject.optString("template_style");
                            template.lora = jsonObject.optString("template_lora");
                            template.url = jsonObject.optString("template_url");
                        }
                        if (template != null && TextUtils.isEmpty(template.ratio)) {
                            template.ratio = jsonObject.optString("ratio");
                        }
                        if (template != null) {
                            // When the JSON has no "shape" key, the shape the template already has
                            // is kept.
                            template.shape = jsonObject.optInt("shape", template.shape);
                        }
                    }
                } catch (JSONException ignore) {
                }
            }
            if (TextUtils.isEmpty(imagePath)) {
                imagePath = repairedPic.getOriginal_path();
            }
            if (TextUtils.isEmpty(prompt)) {
                prompt = repairedPic.getKeyWords();
            }
        }
        // Last values kept on EmojiMakeActivity are used when neither the intent nor the record
        // gave a path or prompt.
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = EmojiMakeActivity.lastImagePath;
        }
        if (TextUtils.isEmpty(prompt)) {
            prompt = EmojiMakeActivity.lastPrompt;
        }
        if (template == null) {
            template = EmojiMakeActivity.lastTemplate;
        }
        // Final fallback: the template is rebuilt from the record's model id, title, style,
        // keywords and lora.
        if (template == null && repairedPic != null) {
            template = new AIModel();
            template.id = repairedPic.getModel();
            template.title = repairedPic.getPaintingsTitle();
            template.style = repairedPic.getPaintingsStyle();
            template.keyWords = repairedPic.getKeyWords();
            template.lora = repairedPic.getLora();
        }
        ImageView imgResult = findViewById(R.id.img_result);
        TextView tvDesc = findViewById(R.id.tv_ai_synthesis);
        picPath = "";
        if (this.repairedPic != null) {
            // The first detail entry wins. Otherwise the first comma-separated part of the record
            // path is used, e.g. "a.jpg,b.jpg" becomes "a.jpg"; a null or empty path becomes "".
            if (this.repairedPic.getPicDetails() != null && !this.repairedPic.getPicDetails().isEmpty()) {
                RepairedPIC.PicDetail picDetail = this.repairedPic.getPicDetails().get(0);
                picPath = picDetail.getPath();
            } else {
                picPath = this.repairedPic.getPath();
                if (!TextUtils.isEmpty(picPath)) {
                    if (picPath.contains(",")) {
                        picPath = picPath.split(",")[0];
                    }
                } else {
                    picPath = "";
                }
            }
        }
        // Glide is asked to load only when a path exists, so an empty result leaves the image view
        // as laid out.
        if (!TextUtils.isEmpty(picPath)) {
            Glide.with(this).load(picPath).centerInside().listener(new GlideResultListener(this, imgResult, tvDesc)).into(imgResult);
        }
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_again).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);

        RecyclerView rvMore = findViewById(R.id.rv_more_play);
        rvMore.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        FunctionAdapter functionAdapter = new FunctionAdapter(this, this);
        rvMore.setAdapter(functionAdapter);
        List<Integer> integers = AppState.integerList;
        // A null list is replaced with an empty one so the lookup below always gets a list.
        if (integers == null) {
            integers = new ArrayList<>();
        }
        ArrayList<NewHomeFunction.Bean> categoryBeans = AiTaskLauncher.getFunctionsByTypeIds(integers);
        // When the type-id lookup finds nothing, up to 4 entries are taken in order from the home
        // function groups. Null beans and type ids 0 and 63 are skipped; both loops stop as soon
        // as 4 are collected.
        if (categoryBeans.isEmpty()) {
            List<NewHomeFunction> homeFunctions = HomeDataProvider.getHomeFunctions();
            categoryBeans = new ArrayList<>();
            for (int i = 0; i < homeFunctions.size() && categoryBeans.size() < 4; i++) {
                NewHomeFunction homeFunction = homeFunctions.get(i);
                List<NewHomeFunction.Bean> infos = homeFunction.getItems();
                if (infos != null) {
                    for (int j = 0; j < infos.size() && categoryBeans.size() < 4; j++) {
                        NewHomeFunction.Bean data = infos.get(j);
                        if (data != null) {
                            if (data.getTypeId() == 0) {
                                continue;
                            }
                            if (data.getTypeId() == 63) {
                                continue;
                            }
                            categoryBeans.add(data);
                        }
                    }
                }
            }
        }
        // The header and the list are hidden together when there is nothing to offer.
        int visible = categoryBeans.isEmpty() ? View.GONE : View.VISIBLE;
        findViewById(R.id.tv_more_play).setVisibility(visible);
        rvMore.setVisibility(visible);
        // The adapter's list is replaced, not appended to, then redrawn in full.
        functionAdapter.items.clear();
        functionAdapter.items.addAll(categoryBeans);
        functionAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ctl_top_left) {
            onBackPressed();
        } else if (id == R.id.btn_again) {
            // 再制作一次
            Intent intent = new Intent(this, EmojiMakeActivity.class);
            // Passes the same three extra keys that initViews reads, so the make screen reopens
            // with this result's inputs.
            intent.putExtra("extra_image_path", imagePath);
            intent.putExtra("extra_template", template);
            intent.putExtra("extra_prompt", prompt);
            startActivity(intent);
        } else if (id == R.id.btn_save) {
            if (TextUtils.isEmpty(picPath)) {
                ToastHelper.showToast("暂无可保存图片");
                return;
            }
            saveToAlubm(picPath);
        } else if (id == R.id.btn_share) {
            if (TextUtils.isEmpty(picPath)) {
                ToastHelper.showToast("暂无可分享图片");
                return;
            }
            // Sharing targets a new timestamped .jpg in the pictures directory; needAiPic is given
            // the result path, that target path and false.
            File picture = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
            String filePath = picture.getAbsolutePath();
            needAiPic(picPath, filePath, false);
        }
    }

    // Moves the text view onto the top-left corner of the drawable as drawn inside the image view
    public static void alignTextToImage(EmojiResultActivity activity, ImageView imageView, TextView textView) {
        if (imageView == null || textView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            // Glide may not have set the drawable yet, so a ResultUpdateRunnable is posted to run
            // 100 ms later.
            imageView.postDelayed(new ResultUpdateRunnable(activity, imageView, textView), 100);
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();

        if (drawableWidth <= 0 || drawableHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // Fit-centre scale. For a 1000x800 content area and a 500x500 drawable, scale = min(2,
        // 1.6) = 1.6, so the drawn size is 800x800. It is centred with a 100 px left inset and no
        // top inset, plus the view's position and padding.
        float scale = Math.min((float) viewWidth / (float) drawableWidth, (float) viewHeight / (float) drawableHeight);
        float realDrawableWidth = drawableWidth * scale;
        float realDrawableHeight = drawableHeight * scale;
        float imageLeft = imageView.getLeft() + imageView.getPaddingLeft() + (viewWidth - realDrawableWidth) / 2f;
        float imageTop = imageView.getTop() + imageView.getPaddingTop() + (viewHeight - realDrawableHeight) / 2f;
        // Both positions are in the parent's coordinates, so the translation moves the text from
        // its laid-out spot to the image corner without changing the layout.
        float deltaX = imageLeft - textView.getLeft();
        float deltaY = imageTop - textView.getTop();
        textView.setTranslationX(deltaX);
        textView.setTranslationY(deltaY);
    }

}
