/*
 * Screen that turns a user photo, a chosen style template, an aspect shape and a short text prompt
 * into an emoji-style picture. initViews picks up the starting image path, template and prompt
 * from intent extras, then fills the shape list and selects an entry from the template's ratio
 * text or shape number. Pressing generate runs a chain of checks, copies the photo into an app
 * folder, and builds a detached copy of the template with merged key words and a JSON description.
 * That copy goes to a SpeechTask on the WarmupStarter presenter. Presenter callbacks are posted to
 * the UI thread to drive the progress helper, and on success the static last* snapshot is
 * forwarded to EmojiResultActivity.
 */
package com.obvetro.retouch.activity.repair.emoji;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.TemplateHelpLoader;
import app.task.SpeechTask;
import app.task.WarmupStarter;

import app.brain.view.RepairResultCallback;

import com.bumptech.glide.Glide;
import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.ShapeInfo;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ai.state.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.HomeDataProvider;
import app.util.FileUtils;

import app.push.job.NetworkUtil;

import app.user.FeatureUtils;
import app.user.UserHelper;
import app.user.AiTaskLauncher;

import app.ai.state.VipText;

import app.mvp.BasePresenter;
import app.mvp.GameView;

import app.emoji.tasks.EmojiFocusListener;
import app.emoji.tasks.UserLoadRunnable;
import app.emoji.tasks.ModelListUpdater;

public class EmojiMakeActivity extends BaseMvpActivity implements RepairResultCallback, View.OnClickListener, TemplateAdapter.TemplateSelectListener, ShapeAdapter.ShapeSelectListener {
    public final Rect visibleRect = new Rect();
    public EditText promptInput;
    public ImageView photoView;

    public TemplateAdapter styleAdapter;
    public ShapeAdapter ratioAdapter;

    public View uploadButton;
    public View changePicButton;

    public View costIcon;
    public TextView costText;
    public TextView diamondText;

    /**
     * Coin balance shown in diamondText, refreshed from the current user in onStart and clamped at
     * zero; generate compares it against costCoins.
     */
    public int diamonds = 0;

    /**
     * Path of the user's own photo; it alone decides which upload button shows and whether
     * generate may proceed, and after a submit it points at the copy made by
     * prepareBeforePortraitInput.
     */
    public String originalPath;
    /**
     * Path or URL currently shown in photoView; unlike originalPath it can become the template's
     * preview URL in setTemplate.
     */
    public String imagePath;

    /**
     * Ratio text chosen for the template; while it is non-empty, syncTemplateRatioAndShape copies
     * it and shape into the template.
     */
    public String ratio;
    public int shape;

    /**
     * Template passed in through "extra_template", or null when the extra is absent.
     */
    public AIModel initialTemplate;
    public AIModel template;

    /**
     * Coin price of the current template, parsed by setTemplate from the "costRestoreCoins" key of
     * template.model; stays 0 when the key is missing or the JSON is invalid, and 0 never blocks a
     * generate.
     */
    public int costCoins = 0;

    /**
     * Snapshot taken at submit time and read back in onRepaired for the result screen; these
     * fields are static, so every instance of this screen shares them.
     */
    public static String lastImagePath;
    public static AIModel lastTemplate;
    public static String lastPrompt;

    public ScrollView scrollContent;

    /**
     * Read by the focus and user-refresh tasks; nothing sets it.
     */
    public static String tipUrl;

    /**
     * Both context helpers return mContext and are used as the context for the end-of-task
     * broadcast with code 63.
     */
    public static Context toastContext(EmojiMakeActivity activity) {
        return activity.mContext;
    }

    public static Context dialogContext(EmojiMakeActivity activity) {
        return activity.mContext;
    }

    /**
     * onClick casts presenter to WarmupStarter, so this must keep returning that type.
     */
    @Override
    public final BasePresenter createPresenter() {
        return new WarmupStarter();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_emoji_make;
    }

    @Override
    public final void initViews() {
        setWhiteStatusBar();
        // Resizes the window when the soft keyboard opens, so the prompt field and the content
        // below it stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView title = findViewById(R.id.tv_title);
        title.setText("表情包制作");
        diamondText = findViewById(R.id.tv_diamond);
        scrollContent = findViewById(R.id.scroll_content);

        promptInput = findViewById(R.id.et_prompt);
        promptInput.setOnFocusChangeListener(new EmojiFocusListener(this));
        String savedPrompt = getIntent().getStringExtra("extra_prompt");
        // Falls back to a default greeting when no prompt was passed, so the field never starts
        // empty.
        promptInput.setText(TextUtils.isEmpty(savedPrompt) ? "早安" : savedPrompt);
        // Puts the cursor after the preset text.
        promptInput.setSelection(promptInput.getText().length());

        photoView = findViewById(R.id.img_photo);
        Intent intent = getIntent();
        // The first non-empty extra wins, checked in the order extra_image_path,
        // extra_current_path, path, savePath, single_path; for example, when only "savePath" is
        // set, the first three lookups give null and path takes the savePath value. With none set,
        // path ends as null.
        String path = "";
        if (intent != null) {
            path = intent.getStringExtra("extra_image_path");
            if (TextUtils.isEmpty(path)) {
                path = intent.getStringExtra("extra_current_path");
            }
            if (TextUtils.isEmpty(path)) {
                path = intent.getStringExtra("path");
            }
            if (TextUtils.isEmpty(path)) {
                path = intent.getStringExtra("savePath");
            }
            if (TextUtils.isEmpty(path)) {
                path = intent.getStringExtra("single_path");
            }
        }
        originalPath = path;
        imagePath = path;
        initialTemplate = (AIModel) getIntent().getSerializableExtra("extra_template");
        template = initialTemplate;
        // A template that comes in with the intent seeds the ratio text and the shape number used
        // for the selection further down.
        if (template != null) {
            ratio = template.ratio;
            shape = template.shape;
        }
        if (!TextUtils.isEmpty(imagePath)) {
            Glide.with(this).load(imagePath).centerInside().into(photoView);
        }

        uploadButton = findViewById(R.id.btn_upload);
        changePicButton = findViewById(R.id.btn_change_pic);
        costIcon = findViewById(R.id.img_generate_cost);
        costText = findViewById(R.id.tv_generate_cost);
        // Shows the upload button when there is no photo and the change button when there is one.
        updateUploadButtons();

        RecyclerView styleList = findViewById(R.id.rv_style);
        RecyclerView ratioList = findViewById(R.id.rv_ratio);

        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_share).setOnClickListener(this);
        View topRight = findViewById(R.id.ctl_top_right);
        topRight.setVisibility(View.GONE);
        View topHistory = findViewById(R.id.ctl_top_history);
        topHistory.setVisibility(View.GONE);

        uploadButton.setOnClickListener(this);
        changePicButton.setOnClickListener(this);
        findViewById(R.id.btn_ai_write).setOnClickListener(this);
        findViewById(R.id.btn_generate).setOnClickListener(this);

        styleList.setLayoutManager(new LinearLayoutManager(EmojiMakeActivity.this, LinearLayoutManager.HORIZONTAL, false));
        styleAdapter = new TemplateAdapter(this, this);
        styleList.setAdapter(styleAdapter);

        ratioList.setLayoutManager(new LinearLayoutManager(EmojiMakeActivity.this, LinearLayoutManager.HORIZONTAL, false));
        ratioAdapter = new ShapeAdapter(this);
        ratioList.setAdapter(ratioAdapter);
        // The third argument is the shape type, and it does not follow list order: index 1 has
        // type 2 and index 2 has type 1, and indexes 3 and 9 share an icon but have types 3 and 9.
        java.util.List<ShapeInfo> shapes = new java.util.ArrayList<>();
        shapes.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(0), R.mipmap.iv_shape_1, 0));
        shapes.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(1), R.mipmap.iv_shape_2, 2));
        shapes.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(2), R.mipmap.iv_shape_3, 1));
        shapes.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(3), R.mipmap.iv_shape_6, 3));
        shapes.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(4), R.mipmap.iv_shape_7, 4));
        shapes.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(5), R.mipmap.iv_shape_4, 5));
        shapes.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(6), R.mipmap.iv_shape_5, 6));
        shapes.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(7), R.mipmap.iv_shape_8, 7));
        shapes.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(8), R.mipmap.iv_shape_9, 8));
        shapes.add(new ShapeInfo(HomeDataProvider.getAspectRatioName(9), R.mipmap.iv_shape_6, 9));
        // The adapter's own list is refilled in place rather than replaced.
        ArrayList items = ratioAdapter.shapes;
        items.clear();
        items.addAll(shapes);
        // keep the selection inside the new list
        if (ratioAdapter.selectedIndex >= items.size()) {
            ratioAdapter.selectedIndex = items.isEmpty() ? -1 : 0;
        }
        ratioAdapter.notifyDataSetChanged();
        // With no ratio text, the entry whose shape type equals shape is selected, so shape 1
        // selects index 2, and the int default of 0 selects index 0. If nothing matches, the
        // adapter's current selection is kept, or index 0 when it is -1.
        if (TextUtils.isEmpty(ratio)) {
            if (!items.isEmpty()) {
                boolean found = false;
                for (int index = 0; index < items.size(); index++) {
                    ShapeInfo info = (ShapeInfo) items.get(index);
                    if (info != null && info.getShapeType() != null && info.getShapeType().intValue() == shape) {
                        ratioAdapter.selectedIndex = index;
                        ratioAdapter.notifyDataSetChanged();
                        ratioAdapter.selectShape(info);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    int selected = ratioAdapter.selectedIndex;
                    ratioAdapter.selectShape((ShapeInfo) items.get(selected >= 0 ? selected : 0));
                }
            }
        } else {
            // A known ratio text takes priority over the shape number.
            ratioAdapter.selectShapeByText(ratio);
        }

        // 63 is the same code passed to sendLocationBroadcast when a task ends.
        activityHelper.setItems(AiTaskLauncher.getInstance().getRandomFunctions(63));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // One click handler covers the whole screen, branching on the view id.
        if (id == R.id.ctl_top_left) {
            onBackPressed();
        } else if (id == R.id.ctl_share) {
            Intent intent = new Intent(this, DiaMondsActivity.class);
            intent.putExtra("order_from", "EMOJI");
            startActivity(intent);
        } else if (id == R.id.btn_upload || id == R.id.btn_change_pic) {
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("selectCount", 0);
            intent.putExtra("only_restore", true);
            startActivityForResult(intent, 1000);
        } else if (id == R.id.btn_ai_write) {
            String input = promptInput.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                ToastHelper.showToast("AI帮写中~");
            } else {
                ToastHelper.showToast("AI帮写中~");
            }
            // The same toast shows whether or not the field is empty. The helper task then runs
            // through BasePresenter.execute, and onPromptGenerated writes returned text into the
            // field.
            BasePresenter.execute(new TemplateHelpLoader((WarmupStarter) presenter));
        } else if (id == R.id.btn_generate) {
            // The checks run in this order and the first failure returns: phone bound, no task
            // running, network, photo, template, prompt, coin balance.
            if (!UserHelper.hasValidPhone()) {
                FeatureUtils.showPermissionDialog(this);
                return;
            }
            // This flag is treated here as "a task is running"; onRepaired and onGenerateFailed
            // both clear it.
            if (VipText.autoRenewEnabled) {
                ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
                return;
            }
            // A network type of 0 is treated as offline.
            if (NetworkUtil.getNetworkType() == 0) {
                ToastHelper.showToast("当前无可用网络，请检查网络");
                return;
            }

            String prompt = promptInput.getText().toString().trim();
            if (TextUtils.isEmpty(originalPath)) {
                ToastHelper.showToast("请先上传图片");
                return;
            }
            if (template == null) {
                ToastHelper.showToast("请选择表情包风格");
                return;
            }
            if (TextUtils.isEmpty(prompt)) {
                ToastHelper.showToast("请输入主题内容");
                return;
            }
            // Blocks only a priced template the user cannot afford; for example, cost 20 with a
            // balance of 15 shows a toast and opens the purchase screen, while cost 0 never
            // blocks.
            if (costCoins > 0 && costCoins > diamonds) {
                ToastHelper.showToast("时光币不足~");
                Intent intent = new Intent(this, DiaMondsActivity.class);
                intent.putExtra("order_from", "EMOJI");
                startActivity(intent);
                return;
            }

            // The photo is copied into the app folder before submitting, and both paths are
            // pointed at the copy, so a later submit finds it already inside that folder and
            // reuses it unchanged.
            String portraitInputPath = prepareBeforePortraitInput(originalPath);
            originalPath = portraitInputPath;
            imagePath = portraitInputPath;
            // Writes the chosen ratio and shape into the template before it is snapshotted and
            // copied.
            syncTemplateRatioAndShape();
            activityHelper.show();
            // lastTemplate refers to the same object as template, so later ratio syncs also change
            // the snapshot.
            AIModel finalTemplate = template;
            lastImagePath = portraitInputPath;
            lastTemplate = finalTemplate;
            lastPrompt = prompt;
            WarmupStarter emojiPresenter = (WarmupStarter) presenter;
            // When the presenter's view is set, these branches report through its onGenerateFailed
            // instead of submitting.
            if (TextUtils.isEmpty(portraitInputPath)) {
                GameView view = emojiPresenter.view;
                if (view != null) {
                    ((RepairResultCallback) view).onGenerateFailed("请先上传图片");
                }
            } else if (finalTemplate == null) {
                GameView view = emojiPresenter.view;
                if (view != null) {
                    ((RepairResultCallback) view).onGenerateFailed("请选择表情包风格");
                }
            } else {
                // Field-by-field copy, so that rewriting keyWords and description affects only
                // what is submitted and not the selected template.
                AIModel model = new AIModel();
                model.description = finalTemplate.description;
                model.negativePrompt = finalTemplate.negativePrompt;
                model.id = finalTemplate.id;
                model.url = finalTemplate.url;
                model.title = finalTemplate.title;
                model.useNumber = finalTemplate.useNumber;
                model.style = finalTemplate.style;
                model.similarity = finalTemplate.similarity;
                String keyWords = finalTemplate.keyWords;
                String keyWordsText;
                // Key words are merged with the prompt. Empty key words become the prompt alone.
                // JSON key words get the prompt under "prompt" if that key exists, otherwise under
                // "text", plus the template ratio. For example, {"prompt":"x"} with prompt "hi"
                // and ratio "1:1" becomes {"prompt":"hi","ratio":"1:1"}.
                if (TextUtils.isEmpty(keyWords)) {
                    keyWordsText = prompt;
                } else {
                    try {
                        JSONObject keyWordsJson = new JSONObject(keyWords);
                        if (!TextUtils.isEmpty(prompt)) {
                            if (keyWordsJson.has("prompt")) {
                                keyWordsJson.put("prompt", prompt);
                            } else {
                                keyWordsJson.put("text", prompt);
                            }
                        }
                        if (!TextUtils.isEmpty(finalTemplate.ratio)) {
                            keyWordsJson.put("ratio", finalTemplate.ratio);
                        }
                        keyWordsText = keyWordsJson.toString();
                    } catch (JSONException e) {
                        // key words are plain text: patch the ratio and the prompt placeholder in place
                        String templateRatio = finalTemplate.ratio;
                        if (!TextUtils.isEmpty(keyWords) && !TextUtils.isEmpty(templateRatio) && keyWords.contains("ratio")) {
                            // A quoted value is replaced inside its quotes; for example,
                            // ratio="3:4" becomes ratio="1:1" when the template ratio is "1:1".
                            Matcher quotedMatcher = Pattern.compile("(ratio\\s*[=:]\\s*\\\")([^\\\"]*)(\\\")")
                                    .matcher(keyWords);
                            if (quotedMatcher.find()) {
                                keyWords = quotedMatcher.replaceFirst(Matcher.quoteReplacement(quotedMatcher.group(1)
                                        + templateRatio + quotedMatcher.group(3)));
                            } else {
                                // An unquoted number pair, with an ASCII or full-width colon, is
                                // replaced; for example, "ratio: 16:9" becomes "ratio: 1:1".
                                Matcher plainMatcher = Pattern.compile("(ratio\\s*(?:[:=]|\\s)\\s*)([0-9]+\\s*[:\uff1a]\\s*[0-9]+)")
                                        .matcher(keyWords);
                                if (plainMatcher.find()) {
                                    keyWords = plainMatcher.replaceFirst(Matcher.quoteReplacement(plainMatcher.group(1)
                                            + templateRatio));
                                } else {
                                    // With no recognizable value, every literal "ratio" in the
                                    // text is swapped for the ratio value itself.
                                    keyWords = keyWords.replace("ratio", templateRatio);
                                }
                            }
                        }
                        // Every occurrence of the word "text" is then swapped for the prompt,
                        // unless the prompt is empty.
                        keyWordsText = TextUtils.isEmpty(prompt) ? keyWords : keyWords.replace("text", prompt);
                    }
                }
                model.keyWords = keyWordsText;
                model.showOrder = finalTemplate.showOrder;
                model.enhance = finalTemplate.enhance;
                model.restore = finalTemplate.restore;
                model.show = finalTemplate.show;
                model.hot = finalTemplate.hot;
                model.defaultModel = finalTemplate.defaultModel;
                model.supportClient = finalTemplate.supportClient;
                model.userMaskInput = finalTemplate.userMaskInput;
                model.userMaskType = finalTemplate.userMaskType;
                model.needMasterImage = finalTemplate.needMasterImage;
                model.type = finalTemplate.type;
                model.model = finalTemplate.model;
                model.lora = finalTemplate.lora;
                model.shape = finalTemplate.shape;
                model._instanceName = finalTemplate._instanceName;
                model.controlNet = finalTemplate.controlNet;
                model.latest = finalTemplate.latest;
                model.seed = finalTemplate.seed;
                model.gender = finalTemplate.gender;
                model.maleUrl = finalTemplate.maleUrl;
                model.cfg_scale = finalTemplate.cfg_scale;
                model.mode = finalTemplate.mode;
                model.isCollect = finalTemplate.isCollect;
                model.diamondsCost = finalTemplate.diamondsCost;
                model.ratio = finalTemplate.ratio;
                // The submitted description is replaced by an emoji-context JSON of the prompt and
                // template fields; if building it fails, the description becomes an empty string.
                JSONObject describe = new JSONObject();
                String descript = "";
                try {
                    describe.put("type", "emoji_context");
                    describe.put("prompt", prompt);
                    describe.put("template_id", finalTemplate.id);
                    describe.put("template_title", finalTemplate.title);
                    describe.put("template_style", finalTemplate.style);
                    describe.put("template_lora", finalTemplate.lora);
                    describe.put("template_url", finalTemplate.url);
                    describe.put("ratio", finalTemplate.ratio);
                    describe.put("shape", finalTemplate.shape);
                    descript = describe.toString();
                } catch (JSONException unused) {
                }
                model.description = descript;
                // Runs the generation in the background with the copied image path and the
                // detached model.
                BasePresenter.execute(new SpeechTask(emojiPresenter, portraitInputPath, model));
            }
        }
    }

    @Override
    public final void onRepairItems(ArrayList list) {
        // The new model list is handed to ModelListUpdater on the UI thread.
        runOnUiThread(new ModelListUpdater(this, list));
    }

    /**
     * Replaces the current template and recomputes its price. For example, template.model
     * {"costRestoreCoins":20} sets costCoins to 20 and shows the cost views, while a missing key,
     * invalid JSON or a negative value leaves 0 and hides them.
     */
    public final void setTemplate(AIModel value) {
        template = value;
        costCoins = 0;
        if (template != null && !TextUtils.isEmpty(template.model)) {
            try {
                JSONObject jsonObject = new JSONObject(template.model);
                costCoins = jsonObject.optInt("costRestoreCoins", 0);
            } catch (JSONException ignored) {
            }
        }
        if (costCoins < 0) {
            costCoins = 0;
        }
        // The cost views are null until initViews has bound them, so early calls only update the
        // fields.
        if (costIcon != null && costText != null) {
            if (costCoins > 0) {
                costIcon.setVisibility(View.VISIBLE);
                costText.setVisibility(View.VISIBLE);
                costText.setText(String.valueOf(costCoins));
            } else {
                costIcon.setVisibility(View.GONE);
                costText.setVisibility(View.GONE);
            }
        }
        // The template's ratio is adopted only when no ratio has been chosen yet, so a selection
        // the user already made survives a template change.
        if (template != null && TextUtils.isEmpty(ratio)) {
            ratio = template.ratio;
            if (ratioAdapter != null) {
                ratioAdapter.selectShapeByText(ratio);
            }
        }
        syncTemplateRatioAndShape();
        // Without a user photo, the template's own picture is previewed; only imagePath changes,
        // so originalPath stays empty and generate still asks for a photo.
        if (TextUtils.isEmpty(originalPath) && template != null && !TextUtils.isEmpty(template.url)) {
            imagePath = template.url;
            Glide.with(this).load(template.url).centerCrop().into(photoView);
        }
    }

    /**
     * Does nothing while ratio is empty, leaving the template's own ratio and shape in place;
     * otherwise it writes into the shared template object, which lastTemplate may also reference.
     */
    public final void syncTemplateRatioAndShape() {
        if (template == null || TextUtils.isEmpty(ratio)) {
            return;
        }
        template.ratio = ratio;
        template.shape = shape;
    }

    public final void refreshDiamonds() {
        // With no signed-in user, the previous balance is kept.
        if (UserHelper.getCurrentUser() != null) {
            diamonds = UserHelper.getCurrentUser().getDiamonds();
        }
        if (diamonds < 0) {
            diamonds = 0;
        }
        if (diamondText != null) {
            ViewHelpers.setTextWithSuffix(new StringBuilder(), diamonds, "", diamondText);
        }
    }

    public final void updateUploadButtons() {
        // The decision rests on originalPath, not imagePath, so a template preview still counts as
        // no photo.
        boolean hasImage = !TextUtils.isEmpty(originalPath);
        if (uploadButton != null) {
            uploadButton.setVisibility(hasImage ? View.GONE : View.VISIBLE);
        }
        if (changePicButton != null) {
            changePicButton.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1000 with data is used; an empty path is ignored and the
        // current photo stays.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("single_path");
            if (TextUtils.isEmpty(path)) {
                return;
            }
            originalPath = path;
            imagePath = path;
            Glide.with(this).load(imagePath).centerInside().into(photoView);
            updateUploadButtons();
        }
    }

    /**
     * Returns the source path unchanged when it is empty, the file does not exist, the folder is
     * unavailable, or the file is already inside that folder. Otherwise it copies the file there
     * under its own name, or a time-stamped .png name when the name has no dot, and returns the
     * copy's path, or the source path if the copy does not exist afterwards.
     */
    private String prepareBeforePortraitInput(String sourcePath) {
        if (TextUtils.isEmpty(sourcePath)) {
            return sourcePath;
        }
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists()) {
            return sourcePath;
        }
        File beforeRestoreDir = FileUtils.getExternalAppDir("repaired_befor");
        if (beforeRestoreDir == null || sourcePath.startsWith(beforeRestoreDir.getAbsolutePath())) {
            return sourcePath;
        }
        String targetName = sourceFile.getName();
        if (TextUtils.isEmpty(targetName) || !targetName.contains(".")) {
            targetName = StringHelpers.timeStampedName(new StringBuilder(), ".png");
        }
        File targetFile = new File(beforeRestoreDir, targetName);
        FileUtils.copyFile(sourcePath, targetFile.getAbsolutePath());
        return targetFile.exists() ? targetFile.getAbsolutePath() : sourcePath;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Refreshing on every start updates the balance after returning from the purchase screen.
        refreshDiamonds();
    }

    @Override
    public final void onRepairReset() {
        // Each status callback posts to the UI thread, so the progress helper is only touched
        // there, whatever thread the callback arrives on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activityHelper.updateStatus(4, 0, "");
            }
        });
    }

    @Override
    public final void onRepairStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activityHelper.updateStatus(3, 0, "");
            }
        });
    }

    @Override
    public final void onRepairIndex(final int percentage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The progress value is passed straight through to the helper.
                activityHelper.updateStatus(2, percentage, "");
            }
        });
    }

    @Override
    public final void onPromptGenerated(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty result leaves the field as it was and shows a failure toast.
                if (TextUtils.isEmpty(path)) {
                    ToastHelper.showToast("AI帮写失败，请重试");
                    return;
                }
                promptInput.setText(path);
                promptInput.setSelection(promptInput.getText().length());
            }
        });
    }

    @Override
    public final void onGenerateFailed(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Failure ends the run: the progress is dismissed, the running flag is cleared so
                // generate works again, the message (or a default) is shown, and the code-63
                // broadcast is sent.
                activityHelper.dismiss();
                VipText.autoRenewEnabled = false;
                ToastHelper.showToast(TextUtils.isEmpty(path) ? "制作失败，请重试" : path);
                AiTaskLauncher.sendLocationBroadcast(toastContext(EmojiMakeActivity.this), 63);
            }
        });
    }

    @Override
    public final void showMessage(String errorMsg) {
        // Posted to the UI thread through ToastRunnable.
        runOnUiThread(new ToastRunnable(errorMsg));
    }

    @Override
    public final void onRepaired(RepairedPIC pic) {
        final RepairedPIC finalPic = pic;
        runOnUiThread(new Runnable() {
            public void run() {
                EmojiMakeActivity.this.activityHelper.dismiss();
                VipText.autoRenewEnabled = false;
                // The result records the path actually submitted, which is the copied file after
                // prepareBeforePortraitInput.
                finalPic.setOriginal_path(EmojiMakeActivity.this.originalPath);
                EmojiMakeActivity.this.syncTemplateRatioAndShape();
                if (EmojiMakeActivity.this.template != null) {
                    // This uses lastPrompt, the submitted text, since the user may have edited
                    // the prompt field since submitting.
                    String prompt = EmojiMakeActivity.lastPrompt;
                    AIModel template = EmojiMakeActivity.this.template;
                    JSONObject describe = new JSONObject();
                    String descript = "";
                    try {
                        describe.put("type", "emoji_context");
                        describe.put("prompt", prompt);
                        describe.put("template_id", template.id);
                        describe.put("template_title", template.title);
                        describe.put("template_style", template.style);
                        describe.put("template_lora", template.lora);
                        describe.put("template_url", template.url);
                        // Ratio and shape come from this screen's fields rather than from the
                        // template.
                        describe.put("ratio", EmojiMakeActivity.this.ratio);
                        describe.put("shape", EmojiMakeActivity.this.shape);
                        descript = describe.toString();
                    } catch (JSONException unused) {
                    }
                    finalPic.setDescribe(descript);
                }
                // The key words are always the submitted prompt, even when no template is set.
                finalPic.setKeyWords(EmojiMakeActivity.lastPrompt);
                if (EmojiMakeActivity.this.template != null) {
                    finalPic.setModel(EmojiMakeActivity.this.template.id);
                    finalPic.setPaintingsTitle(EmojiMakeActivity.this.template.title);
                    finalPic.setPaintingsStyle(EmojiMakeActivity.this.template.style);
                    finalPic.setLora(EmojiMakeActivity.this.template.lora);
                }
                AiTaskLauncher.sendLocationBroadcast(dialogContext(EmojiMakeActivity.this), 63);
                // The user-refresh task runs one second later on a Handler created on the UI
                // thread.
                new Handler().postDelayed(new UserLoadRunnable(EmojiMakeActivity.this), 1000);
                // The extra keys match those initViews reads, carrying the submit-time snapshot
                // rather than the current fields.
                Intent intent = new Intent(EmojiMakeActivity.this, EmojiResultActivity.class);
                intent.putExtra("extra_pic_bean", finalPic);
                intent.putExtra("extra_image_path", EmojiMakeActivity.lastImagePath);
                intent.putExtra("extra_template", EmojiMakeActivity.lastTemplate);
                intent.putExtra("extra_prompt", EmojiMakeActivity.lastPrompt);
                EmojiMakeActivity.this.startActivity(intent);
            }
        });
    }
}
