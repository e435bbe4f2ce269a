/*
 * Shows a finished family photo held in a RepairedPIC and offers delete, share, save and remake
 * actions. onCreate reads the bean from the intent and finishes at once if it is missing. It then
 * fills a zoomable PhotoView and a thumbnail strip through refreshThumbnails, plus a second strip
 * of functions chosen from AppState.integerList. The bean's path may list several comma-separated
 * paths, and only the first is treated as the result; the input photos come from JSON in getParms.
 * Remake rebuilds the tab choices and the group-photo flag from the saved description and sends
 * them to FamilyPhotoMakeActivity. onNewIntent swaps in a new bean and refreshes the same views.
 */
package com.obvetro.retouch.activity.repair.family;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ai.state.AppState;
import app.ai.state.ToastHelper;
import app.dialog.ProgressDialog;
import app.dialog.SimpleCallback;
import app.family.ui.ResultCallback;
import app.family.ui.ResultHandler;
import app.user.AiTaskLauncher;
import app.user.PermissionUtils;
import app.user.RepairNavigator;
import app.util.FileUtils;
import app.util.HomeDataProvider;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.repair.ActivityCallbackAdapter;
import com.obvetro.retouch.activity.repair.restore.FunctionHistoryAdapter;
import com.obvetro.retouch.model.FamilyModelBean;
import com.obvetro.retouch.model.FamilyPhotoBean;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.ImageScaleState;
import com.obvetro.retouch.ui.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyPhotoResultActivity extends BaseActivity implements View.OnClickListener, FunctionHistoryAdapter.FunctionClickCallback {

    public static final int DEFAULT_INDEX = 0;
    public PhotoView resultView;
    public RecyclerView thumbnailRecycler;
    public RecyclerView moreRecycler;
    
    /**
     * Non-null once onCreate passes its check; every click handler dereferences it.
     */
    public RepairedPIC repairedPic;
    public boolean isHistory = false;
    
    /**
     * Result path first, then the distinct input paths; this same list instance is handed to
     * thumbnailAdapter.
     */
    public final ArrayList<String> thumbnailPaths = new ArrayList<>();
    
    public FamilyResultAdapter thumbnailAdapter;
    public FunctionHistoryAdapter moreAdapter;
    public List<Integer> selectedTabs = new ArrayList<>();
    
    public ProgressDialog cloudPopHelper;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_family_photo_result);

        repairedPic = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");
        isHistory = getIntent().getBooleanExtra("is_history", false);
        
        // Returns before any view is wired, so no click handler can run with a null bean.
        if (repairedPic == null) {
            finish();
            return;
        }

        cloudPopHelper = new ProgressDialog(this, new ResultCallback(this));
        int fromPage = 62;
        cloudPopHelper.setItems(AiTaskLauncher.getInstance().getRandomFunctions(fromPage));

        new ResultHandler(this, getMainLooper());

        findViewById(R.id.fl_close).setOnClickListener(this);
        findViewById(R.id.fl_shape).setOnClickListener(this);
        findViewById(R.id.fl_delete).setOnClickListener(this);
        findViewById(R.id.cl_again).setOnClickListener(this);
        findViewById(R.id.cl_save).setOnClickListener(this);

        resultView = findViewById(R.id.iv_result);
        resultView.setScaleType(ImageScaleState.ScaleType.CENTER_INSIDE);
        resultView.zoomable = true;

        thumbnailRecycler = findViewById(R.id.rv_thumbnails);
        thumbnailRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbnailAdapter = new FamilyResultAdapter(this, new ActivityCallbackAdapter(this));
        thumbnailRecycler.setAdapter(thumbnailAdapter);

        // Runs before moreRecycler is set up; it only touches resultView and the thumbnail strip.
        refreshThumbnails();

        moreRecycler = findViewById(R.id.rv_more_play);
        moreRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        moreAdapter = new FunctionHistoryAdapter(this, this);
        moreRecycler.setAdapter(moreAdapter);
        
        // Falls back to an empty list when AppState holds none, so the function strip is built
        // from no type ids.
        selectedTabs = AppState.integerList;
        if (selectedTabs == null) {
            selectedTabs = new ArrayList<>();
        }
        moreAdapter.functions = AiTaskLauncher.getFunctionsByTypeIds(selectedTabs);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the text before the first comma; for example "r.jpg,m1.jpg" gives "r.jpg". A path
     * with no comma, or an empty one, is returned unchanged.
     */
    public final String getMainPath() {
        String path = repairedPic.getPath();
        if (!TextUtils.isEmpty(path) && path.contains(",")) {
            String[] arr = path.split(",");
            return arr[0];
        }
        return path;
    }

    public final void refreshThumbnails() {
        String mainPath = getMainPath();
        if (!TextUtils.isEmpty(mainPath)) {
            Glide.with(this).load(mainPath).into(resultView);
        }

        // Rebuilt from scratch on each call, so a refresh from onNewIntent does not append to the
        // old entries.
        thumbnailPaths.clear();
        String merged = getMainPath();
        if (!TextUtils.isEmpty(merged)) {
            thumbnailPaths.add(merged);
        }
        
        try {
            String[] inputs = parseInputPaths();
            if (inputs != null) {
                for (String p : inputs) {
                    // Inputs equal to the result are skipped; result r.jpg with inputs [m1, r.jpg,
                    // m2] gives [r.jpg, m1, m2].
                    if (!TextUtils.isEmpty(p) && !p.equals(merged)) {
                        thumbnailPaths.add(p);
                    }
                }
            }
        } catch (Exception ignore) {}

        if (!thumbnailPaths.isEmpty()) {
            thumbnailRecycler.setVisibility(View.VISIBLE);
            thumbnailAdapter.paths = thumbnailPaths;
            // Each refresh moves the selection back to the first thumbnail, which is the result.
            thumbnailAdapter.selectedIndex = 0;
            thumbnailAdapter.notifyDataSetChanged();
        } else {
            thumbnailRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the array under file_paths, or under filePaths if that key is absent, and skips blank
     * items. If none remain it uses the original path, so the result can be an empty array but not
     * null. A JSON error is rethrown as RuntimeException; the remake click catches it and falls
     * back to the original path.
     */
    public final String[] parseInputPaths() {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(repairedPic.getParms());
            JSONArray arr = root.optJSONArray("file_paths");
            if (arr == null) {
                arr = root.optJSONArray("filePaths");
            }
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    String path = arr.optString(i);
                    if (!TextUtils.isEmpty(path)) {
                        list.add(path);
                    }
                }
            }
            if (list.isEmpty() && !TextUtils.isEmpty(repairedPic.getOriginal_path())) {
                list.add(repairedPic.getOriginal_path());
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return list.toArray(new String[0]);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest extras.
        setIntent(intent);
        RepairedPIC pic = (RepairedPIC) intent.getSerializableExtra("extra_pic_bean");
        // A new intent without a bean keeps the photo already shown.
        if (pic != null) {
            repairedPic = pic;
            isHistory = intent.getBooleanExtra("is_history", false);
            refreshThumbnails();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_delete) {
            deleteRepairedPIC(repairedPic, "删除画作", "删除画作后，画作数据无法恢复", true, isHistory, 62);
        }
        if (v.getId() == R.id.fl_close) {
            onBackPressed();
        }
        if (v.getId() == R.id.fl_shape) {
            // Writes to a new timestamped JPG in the pictures folder; the call is the same as the
            // save path except for false as the last argument.
            String savePath = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            needAiPic(getMainPath(), savePath, false);
        }
        if (v.getId() == R.id.cl_again) {
            String[] inputs;
            try {
                inputs = parseInputPaths();
            } catch (RuntimeException e) {
                String original = repairedPic.getOriginal_path();
                inputs = TextUtils.isEmpty(original) ? new String[0] : new String[]{original};
            }
            if (inputs.length == 0) {
                ToastHelper.showToast("原图数据缺失，无法重新制作");
                return;
            }
            
            // 检查 AppState.familyModel 是否存在
            if (AppState.familyModel == null || AppState.familyModel.getModelid() == 0) {
                FamilyModelBean model = new FamilyModelBean();
                String prompt = "在图1全家福画面里精准嵌入图2、图3...的主体人物，严格保留人物原本五官样貌、脸型、发型、神态、穿着服饰不变，不修改原生人物外貌体型，人物站位贴合全家福整体构图，光影色调、亮度、色温、画质质感和原图 1 完全统一，人物比例协调自然，边缘无痕融合无抠图痕迹，整体氛围温馨，画面和谐统一，无违和感，高清写实，细节自然。背景是background，服装是clothes，姿势是pose，图片整体风格是style。";
                String prompt2 = "将图1、图2...的主体人物自然合成一张完整温馨大合照，完整保留每一位人物原生五官、脸型、发型、神态表情、穿搭服饰、身形比例，不改动任何人原有样貌特征，统一整体拍摄光影、色温色调、亮度饱和度与画质质感，统一画面景深和氛围，合理排布所有人位置，间距自然协调，人物大小比例适配，边缘融合自然无拼接痕迹，整体画面和谐统一，居家写实风格，氛围温暖和睦，高清真实自然。背景是background，服装是clothes，姿势是pose，图片整体风格是style。";
                model.setPrompt(prompt);
                model.setPrompt2(prompt2);
                model.setModelid(89);
                model.setPoint(10);
                AppState.familyModel = model;
            }
            
            // The option lists are loaded if empty; index i of familyPhotos is read as the
            // category that replaceTemplateWords matches to its i-th key.
            if (AppState.familyPhotos.isEmpty()) {
                AppState.familyPhotos = HomeDataProvider.getFamilyPhotoOptions();
            }

            String describe = repairedPic.getDescribe() == null ? "" : repairedPic.getDescribe();
            // A value of -1 means no option of that category appears in the description. Otherwise
            // it holds the first matching option; for example, items [beach, park] and a
            // description containing park give indexes[0] = 1.
            int[] indexes = new int[]{-1, -1, -1, -1};
            if (!TextUtils.isEmpty(describe)) {
                for (int i = 0; i < AppState.familyPhotos.size() && i < 4; i++) {
                    FamilyPhotoBean bean = AppState.familyPhotos.get(i);
                    if (bean != null && bean.getItem() != null) {
                        for (int j = 0; j < bean.getItem().size(); j++) {
                            String value = bean.getItem().get(j);
                            if (!TextUtils.isEmpty(value) && describe.contains(value)) {
                                indexes[i] = j;
                                break;
                            }
                        }
                    }
                }
            }

            // The template closer to the saved description tells whether the first input was the group photo
            boolean groupReplaced = false;
            if (!TextUtils.isEmpty(describe)) {
                String prompt1 = AppState.familyModel.getPrompt();
                String prompt2 = AppState.familyModel.getPrompt2();
                if (!TextUtils.isEmpty(prompt1) || !TextUtils.isEmpty(prompt2)) {
                    String title = repairedPic.getPaintingsTitle() == null ? "" : repairedPic.getPaintingsTitle();
                    // The title is sent back below as the user prompt; a trailing copy is cut so
                    // it does not affect the prefix comparison.
                    String cleanDescribe = describe;
                    if (!TextUtils.isEmpty(title) && cleanDescribe.endsWith(title)) {
                        cleanDescribe = cleanDescribe.substring(0, cleanDescribe.length() - title.length());
                    }

                    String p1 = replaceTemplateWords(prompt1, indexes);
                    String p2 = replaceTemplateWords(prompt2, indexes);
                    // A tie counts as not replaced; for example s1 = 120 and s2 = 40 mark the
                    // first input as the group photo.
                    int s1 = commonPrefixLength(p1, cleanDescribe);
                    int s2 = commonPrefixLength(p2, cleanDescribe);
                    groupReplaced = s1 > s2;
                }
            }

            Intent intent = new Intent(this, FamilyPhotoMakeActivity.class);
            // If the make screen is already in the task, the activities above it are closed
            // instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra_remake", true);

            ArrayList<String> sourceMembers = new ArrayList<>();
            // Only index 0 can become the group path; if inputs[0] is blank it is skipped and
            // every remaining input is a member.
            for (int i = 0; i < inputs.length; i++) {
                String p = inputs[i];
                if (TextUtils.isEmpty(p)) {
                    continue;
                }
                if (groupReplaced && i == 0) {
                    intent.putExtra("extra_remake_group_path", p);
                } else {
                    sourceMembers.add(p);
                }
            }
            intent.putStringArrayListExtra("extra_remake_member_paths", sourceMembers);

            String prompt = repairedPic.getPaintingsTitle() == null ? "" : repairedPic.getPaintingsTitle();
            intent.putExtra("extra_remake_user_prompt", prompt);
            // The four category indexes let the make screen preselect its tabs; -1 entries mean no
            // choice.
            intent.putExtra("extra_remake_tab_selections", indexes);

            startActivity(intent);
        }
        if (v.getId() == R.id.cl_save) {
            showCloudPopAndListener(getMainPath(), this, new SimpleCallback() {
                @Override
                public void onAction() {
                    // Without storage permission this only requests it and returns;
                    // onRequestPermissionsResult then repeats the save.
                    if (!PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        PermissionUtils.requestPermission(FamilyPhotoResultActivity.this, 
                                "android.permission.WRITE_EXTERNAL_STORAGE", "");
                        return;
                    }
                    String savePath = new File(FileUtils.getPicturesDir(), 
                            StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                    needAiPic(getMainPath(), savePath, true);
                }
            });
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission again instead of reading grantResults, and saves to a new
        // timestamped JPG once it is granted.
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            String savePath = new File(FileUtils.getPicturesDir(),
                    StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            needAiPic(getMainPath(), savePath, true);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (cloudPopHelper != null) {
            cloudPopHelper.dismiss();
        }
    }

    @Override
    public final void onFunctionClick(int position) {
        RepairNavigator.openPreviewActivity(this, position);
    }

    // Fills the background/pose/clothes/style placeholders with the chosen option texts
    public static String replaceTemplateWords(String prompt, int[] indexes) {
        // Key i is replaced by option indexes[i] of category i. A key is skipped when it is
        // absent, its index is -1, or the index is out of range; for example {0, -1, 2, -1} fills
        // background and clothes and leaves pose and style as literal words. At most
        // familyPhotos.size() keys are tried, and a blank prompt gives "".
        if (TextUtils.isEmpty(prompt)) {
            return "";
        }
        String[] types = new String[]{"background", "pose", "clothes", "style"};
        String result = prompt;
        for (int i = 0; i < types.length && i < AppState.familyPhotos.size(); i++) {
            String key = types[i];
            if (!result.contains(key) || indexes[i] < 0) {
                continue;
            }
            FamilyPhotoBean bean = AppState.familyPhotos.get(i);
            if (bean == null || bean.getItem() == null || indexes[i] >= bean.getItem().size()) {
                continue;
            }
            CharSequence value = (CharSequence) bean.getItem().get(indexes[i]);
            result = result.replace(key, value);
        }
        return result;
    }

    /**
     * Counts matching leading characters; "abcx" and "abcy" give 3, and an empty or null input
     * gives 0.
     */
    public static int commonPrefixLength(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return 0;
        }
        int length = Math.min(a.length(), b.length());
        int i = 0;
        while (i < length && a.charAt(i) == b.charAt(i)) {
            i++;
        }
        return i;
    }
}
