/*
 * Builds a family photo request from one optional group photo, up to four member photos, one
 * chosen option per style tab and a free-text prompt, then submits a generation task once its
 * checks pass. `initViews` wires the tab, option and member lists and seeds the photos from intent
 * extras, either from a remake or from a fresh start. Album (1000) and camera (1001) results both
 * go through the crop screen (1002), and `photoTarget` decides whether a crop lands in `groupPath`
 * or `memberPaths`. Several album picks wait in `pendingPaths` and are cropped one at a time.
 * `tabSelections` keeps the chosen option per tab across tab switches, and `AppState.familyModel`
 * and `AppState.familyPhotos` are the shared price, prompt and tab data.
 */
package com.obvetro.retouch.activity.repair.family;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.family.ui.FocusListener;
import app.family.ui.MakeHandler;
import app.family.ui.PhotoCallback;
import app.family.ui.PhotoCallbackForwarder;
import app.brain.view.RefreshCallback;
import app.dialog.SelectPicPopup;
import app.task.FamilyPhotoPresenter;
import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.brain.callbacks2.GameActionTask;
import app.user.AiTaskLauncher;
import app.user.UserHelper;
import app.util.FileUtils;
import app.util.HomeDataProvider;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.model.FamilyModelBean;
import com.obvetro.retouch.model.FamilyPhotoBean;
import com.obvetro.retouch.model.MediaInfo;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import app.mvp.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FamilyPhotoMakeActivity extends BaseMvpActivity implements RefreshCallback, View.OnClickListener, FamilyMemberAdapter.OnMemberClickListener {
    public static final int FLAG_NONE = 0;
    public MakeHandler handler;
    public NestedScrollView contentScroll;
    public View groupHintLayout;
    public ImageView groupPhotoView;
    public View removeGroupButton;
    public RecyclerView tabsRecycler;
    public RecyclerView optionsRecycler;
    public RecyclerView membersRecycler;
    public EditText promptEdit;
    public FamilyTabAdapter tabAdapter;
    public FamilyOptionAdapter optionAdapter;
    public FamilyMemberAdapter memberAdapter;
    // 1 = the group photo is being picked, 2 = a family member photo is being picked
    public int photoTarget = 2;
    /**
     * An empty string means no group photo; `refreshGroupPhoto` and the remove button both rely on
     * that.
     */
    public String groupPath = "";
    /**
     * Every add in this class checks `size() < 4`, so the list never grows past four entries
     * through this code.
     */
    public final ArrayList<String> memberPaths = new ArrayList<>();
    /**
     * Album picks waiting to be cropped, taken from the front by `processNextPending`.
     */
    public final ArrayList<String> pendingPaths = new ArrayList<>();
    public final Rect cropRect = new Rect();
    public SelectPicPopup photoPopup;
    /**
     * Index of the tab whose options are shown; `showSlot` writes the outgoing selection into
     * `tabSelections[currentSlot]` before changing it.
     */
    public int currentSlot = 0;
    /**
     * One option index per tab, all 0 at start, indexed directly by slot in `showSlot`,
     * `restoreTabSelections` and `getSelectedItemPath`.
     */
    public final int[] tabSelections = new int[4];

    @Override
    public final void onRefresh() {
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_family_photo_make;
    }

    @Override
    public final void initViews() {
        activityHelper.setItems(AiTaskLauncher.getInstance().getRandomFunctions(62));
        handler = new MakeHandler(this, getMainLooper());
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the prompt field in the
        // scroll view can still be scrolled into view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ((TextView) findViewById(R.id.tv_title)).setText("全家福制作");
        contentScroll = findViewById(R.id.scroll_content);
        groupHintLayout = findViewById(R.id.layout_group_hint);
        groupPhotoView = findViewById(R.id.iv_group_photo);
        removeGroupButton = findViewById(R.id.btn_remove_group_photo);
        promptEdit = findViewById(R.id.et_prompt);
        promptEdit.setOnFocusChangeListener(new FocusListener(this));

        tabsRecycler = findViewById(R.id.rv_tabs);
        tabsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Nested scrolling is off so drags on the lists inside the NestedScrollView move the outer
        // scroll instead.
        tabsRecycler.setNestedScrollingEnabled(false);
        tabAdapter = new FamilyTabAdapter(this);
        tabAdapter.tabListener = new PhotoCallback(this);
        tabsRecycler.setAdapter(tabAdapter);

        optionsRecycler = findViewById(R.id.rv_options);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        // WRAP lays the option items in rows that break onto new lines instead of one long row.
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        optionsRecycler.setLayoutManager(flexboxLayoutManager);
        optionsRecycler.setNestedScrollingEnabled(false);
        optionAdapter = new FamilyOptionAdapter(this);
        optionAdapter.optionListener = new PhotoCallbackForwarder(this);
        optionsRecycler.setAdapter(optionAdapter);

        membersRecycler = findViewById(R.id.rv_members);
        membersRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        membersRecycler.setNestedScrollingEnabled(false);
        memberAdapter = new FamilyMemberAdapter(this);
        memberAdapter.memberListener = this;
        membersRecycler.setAdapter(memberAdapter);

        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);
        findViewById(R.id.slot_group_photo).setOnClickListener(this);
        removeGroupButton.setOnClickListener(this);
        findViewById(R.id.btn_generate).setOnClickListener(this);
        TextView coinCountView = (TextView) findViewById(R.id.tv_coin_count);
        // Fall back to the built-in model when none with a prompt is configured
        if (AppState.familyModel == null || (TextUtils.isEmpty(AppState.familyModel.getPrompt()) && TextUtils.isEmpty(AppState.familyModel.getPrompt2()))) {
            // The built-in model costs 10 and is stored in `AppState.familyModel`, so the coin
            // label and the generate check read this same object; a configured model with at least
            // one non-empty prompt is kept as is.
            FamilyModelBean defaultModel = new FamilyModelBean();
            defaultModel.setPrompt("在图1全家福画面里精准嵌入图2、图3...的主体人物，严格保留人物原本五官样貌、脸型、发型、神态、穿着服饰不变，不修改原生人物外貌体型，人物站位贴合全家福整体构图，光影色调、亮度、色温、画质质感和原图 1 完全统一，人物比例协调自然，边缘无痕融合无抠图痕迹，整体氛围温馨，画面和谐统一，无违和感，高清写实，细节自然。背景是background，服装是clothes，姿势是pose，图片整体风格是style。");
            defaultModel.setPrompt2("将图1、图2...的主体人物自然合成一张完整温馨大合照，完整保留每一位人物原生五官、脸型、发型、神态表情、穿搭服饰、身形比例，不改动任何人原有样貌特征，统一整体拍摄光影、色温色调、亮度饱和度与画质质感，统一画面景深和氛围，合理排布所有人位置，间距自然协调，人物大小比例适配，边缘融合自然无拼接痕迹，整体画面和谐统一，居家写实风格，氛围温暖和睦，高清真实自然。背景是background，服装是clothes，姿势是pose，图片整体风格是style。");
            defaultModel.setModelid(89);
            defaultModel.setPoint(10);
            AppState.familyModel = defaultModel;
        }
        // `familyModel` is non-null here because of the fallback above.
        coinCountView.setText(String.valueOf(AppState.familyModel.getPoint()));
        photoPopup = new SelectPicPopup(this);
        photoPopup.setClickListeners(this);
        // A remake restores paths and prompt from the remake extras; otherwise the photo chosen
        // before opening this screen is placed by the target passed with it.
        if (getIntent().getBooleanExtra("extra_remake", false)) {
            readRemakeExtras();
        } else {
            String currentPath = getIntent().getStringExtra("extra_current_path");
            // This local only decides where `currentPath` goes and does not change the
            // `photoTarget` field.
            int photoTarget = getIntent().getIntExtra("extra_photo_target", 2);
            List<String> initialPaths = getIntent().getStringArrayListExtra("extra_initial_member_paths");
            if (initialPaths != null) {
                for (String path : initialPaths) {
                    // Initial paths are added first, so with four initial paths a member
                    // `currentPath` is dropped by the size check below.
                    if (!TextUtils.isEmpty(path) && this.memberPaths.size() < 4) {
                        this.memberPaths.add(path);
                    }
                }
            }
            if (!TextUtils.isEmpty(currentPath)) {
                if (photoTarget == 1) {
                    this.groupPath = currentPath;
                } else if (!TextUtils.isEmpty(currentPath) && this.memberPaths.size() < 4) {
                    this.memberPaths.add(currentPath);
                }
            }
        }
        // Views are refreshed only after both branches have settled the paths.
        refreshGroupPhoto();
        refreshMembers();
        // Tab data is loaded once; a non-empty cached list is reused as is.
        if (AppState.familyPhotos.isEmpty()) {
            AppState.familyPhotos = HomeDataProvider.getFamilyPhotoOptions();
        }
        FamilyTabAdapter familyTabAdapter = tabAdapter;
        List<FamilyPhotoBean> familyPhotos = AppState.familyPhotos;
        familyTabAdapter.tabs.clear();
        if (familyPhotos != null) {
            familyTabAdapter.tabs.addAll(familyPhotos);
        }
        familyTabAdapter.selectedIndex = 0;
        familyTabAdapter.notifyDataSetChanged();
        // Requires at least one tab, since `get(0)` is called without a check. `showSlot` first
        // stores the current option index (0 here) into `tabSelections[0]`.
        showSlot(0, AppState.familyPhotos.get(0));
        // Runs after `showSlot` so the option list for the current tab is loaded before a saved
        // index is applied to it.
        restoreTabSelections();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // `readRemakeExtras` and `restoreTabSelections` call `getIntent()`, so the new intent must
        // be stored first or they would read the old extras.
        setIntent(intent);
        if (intent.getBooleanExtra("extra_remake", false)) {
            // Paths are cleared first so the remake replaces the current photos instead of adding
            // to them; non-remake intents leave all state untouched.
            groupPath = "";
            memberPaths.clear();
            pendingPaths.clear();
            readRemakeExtras();
            refreshGroupPhoto();
            refreshMembers();
            if (tabAdapter != null) {
                tabAdapter.selectTab(0);
            }
            restoreTabSelections();
        }
    }

    /**
     * Applies saved per-tab option indexes only for remake intents whose array has at least
     * `tabSelections.length` (4) entries; negative entries keep the current value. Then it
     * highlights the saved option of the visible tab if it is in range. For example, {2, -1, 0, 3}
     * with `currentSlot` 0 sets tabs 0, 2 and 3, keeps tab 1, and moves the highlight to option 2
     * when that tab has at least three options.
     */
    public final void restoreTabSelections() {
        if (!getIntent().getBooleanExtra("extra_remake", false)) {
            return;
        }
        int[] selections = getIntent().getIntArrayExtra("extra_remake_tab_selections");
        if (selections == null || selections.length < tabSelections.length) {
            return;
        }
        for (int i = 0; i < tabSelections.length && i < selections.length; i++) {
            if (selections[i] >= 0) {
                tabSelections[i] = selections[i];
            }
        }
        if (currentSlot < 0 || currentSlot >= AppState.familyPhotos.size()) {
            return;
        }
        FamilyPhotoBean photoBean = AppState.familyPhotos.get(currentSlot);
        if (photoBean == null || photoBean.getItem() == null || tabSelections[currentSlot] < 0 || tabSelections[currentSlot] >= photoBean.getItem().size()) {
            return;
        }
        int selection2 = tabSelections[currentSlot];
        if (selection2 >= 0 && selection2 < optionAdapter.options.size()) {
            int previous2 = optionAdapter.selectedIndex;
            optionAdapter.selectedIndex = selection2;
            // Both the old and the new position are rebound, so the old highlight clears and the
            // new one shows without a full refresh.
            optionAdapter.notifyItemChanged(previous2);
            optionAdapter.notifyItemChanged(selection2);
        }
    }

    /**
     * Member paths are appended up to the four-photo cap, so callers clear `memberPaths` first to
     * get exactly the remake set. Empty group path or prompt extras leave the current values in
     * place.
     */
    public final void readRemakeExtras() {
        String remakeGroupPath = getIntent().getStringExtra("extra_remake_group_path");
        if (!TextUtils.isEmpty(remakeGroupPath)) {
            groupPath = remakeGroupPath;
        }
        List<String> paths = getIntent().getStringArrayListExtra("extra_remake_member_paths");
        if (paths != null) {
            for (String path : paths) {
                if (!TextUtils.isEmpty(path) && memberPaths.size() < 4) {
                    memberPaths.add(path);
                }
            }
        }
        String prompt = getIntent().getStringExtra("extra_remake_user_prompt");
        if (!TextUtils.isEmpty(prompt)) {
            promptEdit.setText(prompt);
        }
    }

    /**
     * Saves the outgoing tab's option index, then loads the new tab's options with selection reset
     * to 0, then restores that tab's saved index if it is in range. For example, option 3 on tab
     * 0, then switching to tab 1 stores `tabSelections[0]=3`; returning to tab 0 reloads its
     * options and highlights 3 again. If the bean or its items are null, only `currentSlot`
     * changes and the old options stay shown.
     */
    public final void showSlot(int slot, FamilyPhotoBean familyPhotoBean) {
        tabSelections[currentSlot] = optionAdapter.selectedIndex;
        currentSlot = slot;
        if (familyPhotoBean != null && familyPhotoBean.getItem() != null) {
            FamilyOptionAdapter familyOptionAdapter = optionAdapter;
            List<String> newOptions = familyPhotoBean.getItem();
            familyOptionAdapter.options.clear();
            if (newOptions != null) {
                familyOptionAdapter.options.addAll(newOptions);
            }
            familyOptionAdapter.selectedIndex = 0;
            familyOptionAdapter.notifyDataSetChanged();
            // The saved index is checked against the new tab's item count, so a stale index larger
            // than the list is ignored and 0 stays selected.
            if (tabSelections[slot] < 0 || tabSelections[slot] >= familyPhotoBean.getItem().size()) {
                return;
            }
            int selection = tabSelections[slot];
            if (selection >= 0 && selection < optionAdapter.options.size()) {
                int previous = optionAdapter.selectedIndex;
                optionAdapter.selectedIndex = selection;
                optionAdapter.notifyItemChanged(previous);
                optionAdapter.notifyItemChanged(selection);
            }
        }
    }

    public final void refreshGroupPhoto() {
        // The photo and its remove button show together, and the hint shows only when there is no
        // photo.
        boolean hasGroupPhoto = !TextUtils.isEmpty(groupPath);
        groupPhotoView.setVisibility(hasGroupPhoto ? View.VISIBLE : View.GONE);
        removeGroupButton.setVisibility(hasGroupPhoto ? View.VISIBLE : View.GONE);
        groupHintLayout.setVisibility(hasGroupPhoto ? View.GONE : View.VISIBLE);
        if (hasGroupPhoto) {
            Glide.with(this).load(groupPath).into(groupPhotoView);
        }
    }

    /**
     * The adapter gets its own copy of the paths, so it must be called after each change to
     * `memberPaths` for the list to update.
     */
    public final void refreshMembers() {
        FamilyMemberAdapter familyMemberAdapter = memberAdapter;
        ArrayList<String> paths = memberPaths;
        familyMemberAdapter.members.clear();
        if (paths != null) {
            familyMemberAdapter.members.addAll(paths);
        }
        familyMemberAdapter.notifyDataSetChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && intent != null) {
            if (requestCode == 1000) {
                // In member mode, free slots are counted before queuing. For example, one member
                // and five album picks give `remaining` 3, so only the first three non-empty paths
                // are queued.
                if (photoTarget == 2) {
                    pendingPaths.clear();
                    List<MediaInfo> selections = (List<MediaInfo>) intent.getSerializableExtra("selections");
                    int remaining = 4 - memberPaths.size();
                    if (selections != null && !selections.isEmpty()) {
                        for (MediaInfo info : selections) {
                            if (remaining <= 0) {
                                break;
                            }
                            if (info != null && !TextUtils.isEmpty(info.getPath())) {
                                pendingPaths.add(info.getPath());
                                remaining--;
                            }
                        }
                    } else {
                        // Used when the album returns no selection list, queued only if a slot is
                        // free.
                        String singlePath = intent.getStringExtra("single_path");
                        if (!TextUtils.isEmpty(singlePath) && remaining > 0) {
                            pendingPaths.add(singlePath);
                        }
                    }
                    processNextPending();
                    return;
                }
                // Group mode takes one path and crops it directly without the queue.
                String singlePath = intent.getStringExtra("single_path");
                if (!TextUtils.isEmpty(singlePath)) {
                    startCropActivityForResult(singlePath);
                }
                return;
            }
            if (requestCode == 1001) {
                String photoPath = intent.getStringExtra("path");
                if (!TextUtils.isEmpty(photoPath)) {
                    startCropActivityForResult(photoPath);
                }
                return;
            }
            if (requestCode == 1002) {
                String savePath = intent.getStringExtra("savePath");
                if (!TextUtils.isEmpty(savePath)) {
                    // The crop lands where `photoTarget` points; `processNextPending` sets it to 2
                    // before each queued crop.
                    if (photoTarget == 1) {
                        groupPath = savePath;
                        refreshGroupPhoto();
                    } else if (memberPaths.size() < 4) {
                        memberPaths.add(savePath);
                        refreshMembers();
                    }
                }
                // Starts the next queued crop; after a group crop the queue is empty, so this only
                // clears it.
                processNextPending();
            }
            return;
        }
        // A crop that is cancelled or returns no data drops the rest of the queue, so one cancel
        // stops the whole batch.
        if (requestCode == 1002) {
            pendingPaths.clear();
        }
    }

    /**
     * Crops queued paths one at a time: each crop's result calls this again for the next path. It
     * stops and empties the queue once it is empty or four members exist, and skips empty entries
     * by recursing.
     */
    public final void processNextPending() {
        if (pendingPaths.isEmpty() || memberPaths.size() >= 4) {
            pendingPaths.clear();
            return;
        }
        String path = pendingPaths.remove(0);
        if (!TextUtils.isEmpty(path)) {
            photoTarget = 2;
            startCropActivityForResult(path);
        } else {
            processNextPending();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_generate:
                // Checks run in order: at least one member, no task already flagged as running,
                // then enough diamonds for the model's price. The first check that fails shows a
                // toast and stops.
                if (memberPaths.isEmpty()) {
                    ToastHelper.showToast("请至少添加一位家庭成员~");
                    return;
                } else if (VipText.autoRenewEnabled) {
                    ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
                    return;
                } else if (UserHelper.getCurrentUser().getDiamonds() < AppState.familyModel.getPoint()) {
                    ToastHelper.showToast("时光币不足~");
                    // When diamonds are short, the diamonds screen opens with `order_from` set to
                    // FAMILY_PHOTO.
                    Intent diamondsIntent = new Intent(this, DiaMondsActivity.class);
                    diamondsIntent.putExtra("order_from", "FAMILY_PHOTO");
                    startActivity(diamondsIntent);
                    return;
                } else {
                    // The flag is set before the task is submitted, so while it stays set, further
                    // taps get the busy toast instead of a second task.
                    VipText.autoRenewEnabled = true;
                    activityHelper.show();
                    TaskExecutor.getInstance().submit(new GameActionTask(this, 4));
                    return;
                }
            case R.id.btn_remove_group_photo:
                // Only the path is cleared; no file is removed here.
                groupPath = "";
                refreshGroupPhoto();
                return;
            case R.id.ctl_top_left:
                onBackPressed();
                return;
            case R.id.slot_group_photo:
                // Later album, camera and crop results go to the group photo until `photoTarget`
                // changes again.
                photoTarget = 1;
                SelectPicPopup selectPicPopup = photoPopup;
                if (selectPicPopup != null) {
                    selectPicPopup.show(view);
                    return;
                }
                return;
            case R.id.tv_alumselect:
                VipText.counter = 0;
                if (photoPopup != null) {
                    photoPopup.dismiss();
                }
                // The cap applies only in member mode; the group photo can always be replaced.
                if (photoTarget == 2 && memberPaths.size() >= 4) {
                    ToastHelper.showToast("最多添加4位家庭成员~");
                    return;
                }
                Intent intent = new Intent(this, AlbumActivity.class);
                if (photoTarget == 2) {
                    intent.putExtra("selectCount", 1);
                    // In member mode the album is limited to the free member slots, for example 4
                    // - 1 = 3 with one member present.
                    intent.putExtra("picLimit", 4 - memberPaths.size());
                } else {
                    intent.putExtra("selectCount", 0);
                    intent.putExtra("only_restore", true);
                }
                startActivityForResult(intent, 1000);
                return;
            case R.id.tv_camera:
                VipText.counter = 1;
                if (photoPopup != null) {
                    photoPopup.dismiss();
                }
                // The camera result comes back as 1001 and is cropped, and `photoTarget` then
                // decides where the crop goes.
                Intent cameraIntent = new Intent(this, CameraActivity.class);
                cameraIntent.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
                cameraIntent.putExtra("extra_show_outline", false);
                cameraIntent.putExtra("extra_show_type", 62);
                startActivityForResult(cameraIntent, 1001);
                return;
            case R.id.tv_cancel:
                if (photoPopup != null) {
                    photoPopup.dismiss();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Both static accessors return the same `mContext` field of the given activity.
     */
    public static Context getBaseContext(FamilyPhotoMakeActivity familyPhotoMakeActivity) {
        return familyPhotoMakeActivity.mContext;
    }

    public static Context getHostContext(FamilyPhotoMakeActivity familyPhotoMakeActivity) {
        return familyPhotoMakeActivity.mContext;
    }

    /**
     * Crops into a new timestamped .png under the app's `repaired_befor` directory. The crop
     * screen returns the same `savePath` under request code 1002, where it is added to state.
     */
    public final void startCropActivityForResult(String path) {
        String savePath = new File(FileUtils.getExternalAppDir("repaired_befor"), StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("savePath", savePath);
        intent.putExtra("need_square", false);
        intent.putExtra("need_whole", true);
        intent.putExtra("EXTRA_TYPE", 62);
        intent.putExtra("extra_auto_crop", false);
        startActivityForResult(intent, 1002);
    }

    @Override
    public final BasePresenter createPresenter() {
        return new FamilyPhotoPresenter();
    }

    /**
     * Returns the option string saved for a tab, or "" when the slot is outside `familyPhotos` or
     * its saved index is outside that tab's items. It reads `tabSelections` only, not the option
     * adapter's live selection.
     */
    public final String getSelectedItemPath(int slot) {
        if (slot < 0 || slot >= AppState.familyPhotos.size()) {
            return "";
        }
        FamilyPhotoBean bean = AppState.familyPhotos.get(slot);
        if (bean == null || bean.getItem() == null || tabSelections[slot] < 0 || tabSelections[slot] >= bean.getItem().size()) {
            return "";
        }
        return bean.getItem().get(tabSelections[slot]);
    }
}
