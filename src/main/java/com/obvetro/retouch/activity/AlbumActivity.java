/*
 * Lets the user pick device images, grouped by folder, and hands the choice back to the caller
 * either as a MediaInfo list or as a single saved file path. onCreate reads the launch extras and
 * sets up the title bar and panel animations. It then starts MediaLoadThread at once, or only
 * after storage permission is obtained. The thread queries MediaStore and posts the flat list
 * (what 3) and the folder list (what 2) to MainHandler, which installs PhotoGridAdapter and
 * DirectoryAdapter. The adapters, the preview result in onActivityResult and the send button all
 * share medias, selectedMedias and position, and each MediaInfo's selected id holds its 1-based
 * badge number.
 */
package com.obvetro.retouch.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.support.v4.media.StringHelpers;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.Directory;
import com.obvetro.retouch.model.MediaInfo;
import com.obvetro.retouch.model.User;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.dialog.StoragePermissionDialog;
import app.dialog.WarningDialog2;
import app.util.AiApiClient;
import app.util.BitmapCache;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;
import app.util.PermissionRequestRegistry;
import app.ai.state.ToastHelper;
import app.user.PermissionUtils;
import app.user.UserHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The activity is the click listener for three views: the back area, the send button, and the
 * title, which opens and closes the folder panel.
 */
public class AlbumActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These four values are the selection arguments of the MediaStore query in MediaLoadThread,
     * one for each mime_type placeholder, so adding a type also needs another placeholder in that
     * selection string.
     */
    public static final String[] IMAGE_MIME_TYPES = {"image/jpeg", "image/png", "image/jpg", "image/gif"};

    // UI组件
    public TextView titleView;               // 标题文本
    public ImageView backImage;
    public ImageView hintImage;
    public TextView sendView;                // 确定按钮
    public GridView photoGrid;               // 图片网格
    public ListView dirListView;             // 目录列表
    public TextView selectCountView;         // 选择数量

    public static TextView getSelectCountView(AlbumActivity activity) {
        return activity.selectCountView;
    }
    public TextView hintView;               // 提示文本
    /**
     * Created lazily on first need and shown while storage permission is being requested; both
     * permission result paths dismiss it.
     */
    public StoragePermissionDialog loadingDialog;

    // 点选择标记的图标
    public View tipView;
    public ConstraintLayout tipLayout;

    // 适配器
    public PhotoGridAdapter photoAdapter;
    public DirectoryAdapter dirAdapter;

    // 数据
    public int maxSelect = 1;                    // 选择模式
    /**
     * Values checked in this class: restore shows the text tip, photoShow asks for confirmation
     * before returning, and amp, restore and all change how a single pick is turned into a file.
     */
    public String jumpType = null;
    /**
     * When set, sending or using a previewed picture opens PhotoBeautifyActivity with a scaled
     * copy instead of returning to the caller.
     */
    public boolean isBeautify = false;


    /**
     * Order here is badge order: the picture at index i carries selected id i + 1, and the
     * deselect renumbering in PhotoGridAdapter keeps that true.
     */
    public ArrayList<MediaInfo> selectedMedias = new ArrayList<MediaInfo>();  /*当前相册已选择的图片*/
    /**
     * When set, the caller gets a single_path extra naming a saved file (or, for amp from the
     * preview, the original path) instead of the selections list.
     */
    public boolean onlyRestore = false; // 只用来取图

    // 预览状态数据
    public int selectedDirPosition = -1;     // 当前选中的目录位置
    /**
     * Index into medias of the item last opened in the preview; the code 3 result overwrites it
     * with the position the preview returns, and code 4 uses it to pick the image.
     */
    public int position;

    /**
     * A folder click points this at that folder's own list; at first it is the very list object
     * held by the all-photos directory, so both show the same MediaInfo objects.
     */
    public ArrayList<MediaInfo> medias = new ArrayList<MediaInfo>();           // 当前显示的媒体列表
    public ArrayList<Directory> directories = new ArrayList<Directory>();      // 所有目录

    /**
     * Each folder row compares its short name with this value to decide its highlight; the loader
     * thread sets it to the album title.
     */
    public String currentDirName = "";       // 当前目录名称

    // 动画

    public MainHandler handler;

    /**
     * Slides the folder list up into place; its listener makes the list visible at the start,
     * turns the arrow and fades out the back icon and send button.
     */
    public TranslateAnimation showDirAnimation;
    /**
     * Slides the folder list back down and fades the header icons in again; the list is set GONE
     * only when the slide ends.
     */
    public TranslateAnimation hideDirAnimation;

    /**
     * Most pictures selectedMedias may hold. With 1, a new pick replaces the old one; above 1, a
     * pick past the limit only shows a toast. The default is 5, selectCount 0 or 6 set it to 1 or
     * 200, and a positive picLimit extra overrides either.
     */
    public int picLimit = 5;

    /**
     * Set by the confirmation dialog's checkbox and returned as an isDelete extra along with the
     * selections for photoShow.
     */
    public boolean isDelete = false;

    @SuppressLint("MissingInflatedId")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        // 获取传递的参数
        Intent intent = getIntent();
        // The count falls back to the current value, 1, when the extra is absent.
        maxSelect = intent.getIntExtra("selectCount", maxSelect);

        isBeautify = intent.getBooleanExtra("isBeautify",false);
        jumpType = intent.getStringExtra("JUMP_TYPE");

        // Example: selectCount 6 with picLimit 3 ends as maxSelect 1 and picLimit 3; selectCount 0
        // and no picLimit ends as 1 and 1; selectCount 2 keeps maxSelect 2, so grid items get no
        // badge.
        if (maxSelect == 0) {
            maxSelect = 1;
            picLimit = 1;
        } else if (maxSelect == 6) {
            maxSelect = 1;
            picLimit = 200;
        }
        int temPicLimit = intent.getIntExtra("picLimit", 0);
        if (temPicLimit > 0) {
            picLimit = temPicLimit;
        }
        onlyRestore = intent.getBooleanExtra("only_restore", false);

        // 初始化Handler
        handler = new MainHandler(this);

        // 初始化标题栏
        RelativeLayout backView = findViewById(R.id.rl_back);
        backView.setOnClickListener(this);

        backImage = findViewById(R.id.iv_back);
        StateListDrawable backDrawable = ImageUtils2.createStateDrawable(
                Color.BLACK,              // 正常状态颜色
                0x88000000,              // 按下状态颜色
                R.drawable.back,     // 正常状态图片
                R.drawable.back,  // 按下状态图片
                android.R.attr.state_pressed);
        backImage.setImageDrawable(backDrawable);


        LinearLayout titleLayout = findViewById(R.id.ll_title);
        titleLayout.setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);

        // Runs after backImage has been found, so the white back icon it sets replaces the
        // drawable set just above.
        initTitle();


        hintImage = findViewById(R.id.iv_hint);
        Bitmap customZoomOutBitmap = ImageUtils2.createColoredShadowBitmap(R.drawable.album_more, Color.WHITE);
        hintImage.setImageBitmap(customZoomOutBitmap);
        // The open and close rotations turn the arrow by half a turn and back. fillAfter keeps the
        // turned state once the 200 ms are over.
        RotateAnimation rotateAnimationOpen = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimationOpen.setDuration(200);
        rotateAnimationOpen.setRepeatCount(0);
        rotateAnimationOpen.setFillAfter(true);

        RotateAnimation rotateAnimationClose = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimationClose.setDuration(200);
        rotateAnimationClose.setRepeatCount(0);
        rotateAnimationClose.setFillAfter(true);

        // The back icon and send button fade out while the folder panel is open and fade in when
        // it closes; fillAfter keeps the end opacity.
        AlphaAnimation alphaAnimationOpen = new AlphaAnimation(0f, 1f);
        alphaAnimationOpen.setDuration(200);
        alphaAnimationOpen.setRepeatCount(0);
        alphaAnimationOpen.setFillAfter(true);

        AlphaAnimation alphaAnimationClose = new AlphaAnimation(1f, 0f);
        alphaAnimationClose.setDuration(200);
        alphaAnimationClose.setRepeatCount(0);
        alphaAnimationClose.setFillAfter(true);

        // Y runs from one parent height (1.0 of the parent) to the list's own place (0 of itself),
        // so the list rises from the bottom edge.
        showDirAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showDirAnimation.setDuration(200);
        showDirAnimation.setRepeatCount(0);
        showDirAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                hintImage.startAnimation(rotateAnimationOpen);
                backImage.startAnimation(alphaAnimationClose);
                sendView.startAnimation(alphaAnimationClose);
                // A GONE view is not drawn, so the list is made visible as the slide starts.
                dirListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        hideDirAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f);
        hideDirAnimation.setDuration(200);
        hideDirAnimation.setRepeatCount(0);
        hideDirAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                hintImage.startAnimation(rotateAnimationClose);
                backImage.startAnimation(alphaAnimationOpen);
                sendView.startAnimation(alphaAnimationOpen);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding only at the end keeps the slide-out visible for its whole 200 ms.
                dirListView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        selectCountView = findViewById(R.id.tv_selectCount);
        selectCountView.setVisibility(View.GONE);
        // Restyles the count badge whenever its text changes, so callers only need to set the
        // number.
        selectCountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The text is always set from String.valueOf of selectedMedias.size() in this
                // class, so the parse succeeds. For example, 3 gives a 15 dp red circle, 0 hides
                // the badge, and 12 gives a wrap-content pill with 10 dp corners and 5 dp side
                // padding.
                int cnt = Integer.parseInt(charSequence.toString());
                if (cnt > 0 && cnt <= 9) {
                    ViewGroup.LayoutParams params = selectCountView.getLayoutParams();
                    params.width = DeviceUtils.dpToPx(15);
                    params.height = DeviceUtils.dpToPx(15);
                    selectCountView.setLayoutParams(params);
                    selectCountView.setPadding(0, 0, 0, 0);
                    GradientDrawable badgeDrawable = ImageUtils2.createOvalDrawable(Color.RED);
                    selectCountView.setBackground(badgeDrawable);
                    selectCountView.setVisibility(View.VISIBLE);
                } else {
                    if (cnt <= 0) {
                        selectCountView.setVisibility(View.GONE);
                    } else {
                        int radius = DeviceUtils.dpToPx(10);
                        ViewGroup.LayoutParams params = selectCountView.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        selectCountView.setLayoutParams(params);
                        int additionW = DeviceUtils.dpToPx(5);
                        int additionH = DeviceUtils.dpToPx(0);
                        selectCountView.setPadding(additionW, additionH, additionW, additionH);

                        GradientDrawable badgeDrawable = ImageUtils2.createRoundedDrawable(radius, Color.RED);
                        selectCountView.setBackground(badgeDrawable);
                        selectCountView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        sendView = findViewById(R.id.tv_send);
        // 创建颜色选择器
        ColorStateList sendColorStateList = ImageUtils2.createColorStateList(
                Color.WHITE,              // 正常状态颜色
                0x88FFFFFF,              // 按下状态颜色
                android.R.attr.state_pressed);
        sendView.setTextColor(sendColorStateList);
        sendView.setOnClickListener(this);
        if (maxSelect == 0) {
            sendView.setVisibility(View.GONE);
        } else {
            sendView.setVisibility(View.VISIBLE);
        }

        // 初始化网格和列表
        photoGrid = findViewById(R.id.gv_content);
        dirListView = findViewById(R.id.lv_directories);
        dirListView.setVisibility(View.GONE);

        hintView = findViewById(R.id.tv_hint);
        hintView.setVisibility(View.GONE);

        TextView tipTxt = findViewById(R.id.tv_tip);

        tipView = findViewById(R.id.view_tip);

        // 主提示图标
        tipLayout = findViewById(R.id.cl_txt_tip);

        // Only the restore jump shows the text tip; every other type shows the icon tip instead.
        if (jumpType != null && jumpType.equals("restore")) {
            tipLayout.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        }

        // Loading starts here only when WRITE_EXTERNAL_STORAGE is already held. Otherwise it waits
        // for onRequestPermissionsResult, or for onActivityResult after a visit to the settings
        // screen; both use request code 111.
        if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (loadingDialog == null) {
                loadingDialog = new StoragePermissionDialog(this);
            }
            loadingDialog.show();

            String permission;
            // From Android 13 on, images are requested through READ_MEDIA_IMAGES; older versions
            // ask for WRITE_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//安卓13的版本
                permission = Manifest.permission.READ_MEDIA_IMAGES;
            } else {
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            if (permission.equalsIgnoreCase(Manifest.permission.READ_MEDIA_VIDEO)
                    && Build.VERSION.SDK_INT < 33) {
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            if (!PermissionUtils.hasPermission(permission)) {
                //检测用户是否已经拒绝了权限申请
                boolean needGotoSetting = PermissionUtils.isPromptShown(permission)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                if (needGotoSetting) {
                    DeviceUtils.openAppSettings(this, 111, getPackageName());
                } else {
                    //动态申请权限
                    ActivityCompat.requestPermissions(this, new String[]{permission}, 111);
                }
            }
        } else {
            // 异步加载媒体文件
            MediaLoadThread thread = new MediaLoadThread();
            thread.start();
        }

        // High-density screens get text two points smaller here and in the adapters.
        final boolean isHighDensity = DeviceUtils.isHighDensity();
        sendView.setTextSize(isHighDensity ? 14 : 16);
        selectCountView.setTextSize(isHighDensity ? 11 : 13);
        hintView.setTextSize(isHighDensity ? 13.5f : 15.5f);
    }

    /**
     * Styles the title bar: a bold white title at 16 or 18 sp depending on density, a brown
     * background, and a 26 dp back icon with 5 dp padding.
     */
    private void initTitle() {
        if (titleView != null) {
            titleView.setTextSize(DeviceUtils.isHighDensity() ? 16 : 18);
            TextPaint tp = titleView.getPaint();
            tp.setFakeBoldText(true);
            titleView.setTextColor(Color.WHITE);
        }
        RelativeLayout rl = findViewById(R.id.rl_title);
        rl.setBackgroundColor(0xFF765453);
        if (backImage != null) {
            ViewGroup.LayoutParams layoutParams = backImage.getLayoutParams();
            layoutParams.width = DeviceUtils.dpToPx(26);
            layoutParams.height = DeviceUtils.dpToPx(26);

            int balance = DeviceUtils.dpToPx(5);
            backImage.setPadding(balance, balance, balance, balance);

            StateListDrawable stateListDrawable = ImageUtils2.createStateDrawable(
                    Color.WHITE,              // 正常状态颜色
                    0xFFFFFF,              // 按下状态颜色
                    R.drawable.back,     // 正常状态图片
                    R.drawable.back,  // 按下状态图片
                    android.R.attr.state_pressed);
            backImage.setImageDrawable(stateListDrawable);
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2 goes to PermissionRequestRegistry, 3 is the preview result, 5 is the return from
        // PhotoBeautifyActivity, which ends this screen, and 111 the return from the app settings.
        switch (requestCode) {
            case 2:
                PermissionRequestRegistry.checkPendingPermission(this, requestCode);
                break;
            case 3:
                // 预览返回
                position = data.getIntExtra("position", 0);

                // RESULT_OK adds the previewed picture to the selection under the same rules as a
                // tap on its badge.
                if (resultCode == RESULT_OK) {
                    // 处理预览选中
                    MediaInfo media = medias.get(position);
                    // With picLimit 1, the old pick is cleared first, so a second pick replaces
                    // it. With a larger limit, a full selection stops here with a toast naming the
                    // limit, for example 5.
                    if (selectedMedias.size() >= picLimit) {
                        if (picLimit == 1) {

                            // If the earlier pick is not in the list now shown, indexOf gives -1
                            // and the get below throws. The catch shows the not-found toast and
                            // the selection stays as it was.
                            try{
                                MediaInfo previousMedia = selectedMedias.get(0);
                                int previousIndex = medias.indexOf(previousMedia);


                                int firstVisibleItem = photoGrid.getFirstVisiblePosition();


                                medias.get(previousIndex).setSelectedId(0);


                                // 获取之前选中项的 View
                                View previousItemView = photoGrid.getChildAt(previousIndex - firstVisibleItem);
                                if (previousItemView != null) {
                                    TextView selectText = previousItemView.findViewById(R.id.tv_select);
                                    resetBadge(selectText);
                                    selectText.setText("");
                                }
                                selectedMedias.clear();
                                String originalImagePath = media.getPath();
                                File sourceFile = new File(originalImagePath);


                                // A picture is accepted only if it exists, is non-empty and gives
                                // a size string; each failure shows the not-found toast and
                                // selects nothing.
                                if ( sourceFile.exists() && sourceFile.length() > 0) {
                                    // 获取原始图片尺寸
                                    String imgSizeStr = ImageUtils2.getSizeInfo(originalImagePath);
                                    if (!TextUtils.isEmpty(imgSizeStr)) {
                                        // The new id is the list size plus one, so it equals the
                                        // picture's 1-based place in selectedMedias.
                                        media.setSelectedId(selectedMedias.size() + 1);
                                        selectedMedias.add(media);

                                    }else{
                                        ToastHelper.showToast(getString(R.string.warning_pic_not_found));
                                    }

                                }else{
                                    ToastHelper.showToast(getString(R.string.warning_pic_not_found));
                                }

                            }catch (IndexOutOfBoundsException e){
                                ToastHelper.showToast(getString(R.string.warning_pic_not_found));
                            }

                        } else {
                            ToastHelper.showToast(getString(R.string.album_max_pic_num,String.valueOf(picLimit)));
                        }
                    } else {

                        String originalImagePath = media.getPath();
                        File sourceFile = new File(originalImagePath);


                        if ( sourceFile.exists() && sourceFile.length() > 0) {
                            // 获取原始图片尺寸
                            String imgSizeStr = ImageUtils2.getSizeInfo(originalImagePath);
                            if (!TextUtils.isEmpty(imgSizeStr)) {

                                media.setSelectedId(selectedMedias.size() + 1);
                                selectedMedias.add(media);
                            }else{
                                ToastHelper.showToast(getString(R.string.warning_pic_not_found));
                            }

                        }else{
                            ToastHelper.showToast(getString(R.string.warning_pic_not_found));
                        }

                    }

                    // The whole grid is refreshed, so every visible badge is redrawn from its
                    // item's selected id.
                    photoAdapter.notifyDataSetChanged();
                    selectCountView.setText(String.valueOf(selectedMedias.size()));
                } else if (resultCode == RESULT_CANCELED) {
                    // A cancelled preview only re-syncs the count badge.
                    selectCountView.setText(String.valueOf(selectedMedias.size()));
                } else if (resultCode == 4) {

                    if (jumpType != null && jumpType.equals("photoShow")) {
                        WarningDialog2 dialog = new WarningDialog2(mContext, "私密相册", "确定将照片添加至私密相册？", "确定", true, "取消");
                        // In this dialog the callback named onClose returns the result, while
                        // onConfirm only closes the dialog.
                        dialog.listener = new WarningDialog2.Callback2() {
                            @Override
                            public void onClose() {
                                dialog.dismiss();

                                // The previewed picture is appended to whatever was already
                                // selected, and the whole list is returned.
                                selectedMedias.add(medias.get(position));
                                Intent it = getIntent();
                                Bundle b = new Bundle();
                                b.putBoolean("isDelete", isDelete);
                                it.putExtras(b);
                                it.putExtra("selections", selectedMedias);
                                setResult(RESULT_OK, it);
                                BitmapCache.getInstance().release();
                                finish();
                            }

                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel() {

                            }
                        };
                        dialog.checkedListener = new WarningDialog2.CheckListener() {
                            @Override
                            public void onChecked(Boolean checked) {
                                isDelete = checked;
                            }
                        };
                        dialog.show();
                    } else {

                        if(isBeautify){
                            // The picture is scaled to the display size and written to a new file
                            // under temp_pic with JPEG compression at quality 100. The beautify
                            // screen gets that path, and its return with code 5 closes this
                            // screen.
                            Intent intent = new Intent(this, PhotoBeautifyActivity.class);
                            String mPath = medias.get(position).getPath();
                            String cmd = mPath;
                            Bitmap showBitmap = ImageUtils2.loadScaledBitmap(DeviceUtils.getDisplayWidth(), DeviceUtils.getDisplayHeight(), cmd);
                            File eFile = new File(FileUtils.getExternalAppDir("temp_pic"), StringHelpers.timeStampedName(new StringBuilder(), ".png"));
                            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, showBitmap, eFile.getPath());
                            intent.putExtra("single_path",eFile.getAbsolutePath());
                            startActivityForResult(intent, 5);

                        }else{
                            if(onlyRestore) {
                                Intent intent = getIntent();
                                // amp gets the original file path; other jump types get a scaled
                                // copy, written the same way as for beautify.
                                if ("amp".equals(jumpType)) {
                                    intent.putExtra("single_path", medias.get(position).getPath());
                                } else {
                                    String mPath = medias.get(position).getPath();
                                    String cmd = mPath;
                                    Bitmap showBitmap = ImageUtils2.loadScaledBitmap(DeviceUtils.getDisplayWidth(), DeviceUtils.getDisplayHeight(), cmd);
                                    File eFile = new File(FileUtils.getExternalAppDir("temp_pic"), StringHelpers.timeStampedName(new StringBuilder(), ".png"));
                                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, showBitmap, eFile.getPath());
                                    intent.putExtra("single_path", eFile.getAbsolutePath());
                                }
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // 将预览的图片加入
                                selectedMedias.clear();
                                selectedMedias = new ArrayList<>();
                                selectedMedias.add(medias.get(position));

                                Intent it = getIntent();
                                //传递图片
                                it.putExtra("selections", selectedMedias);
                                setResult(RESULT_OK, it);
                                BitmapCache.getInstance().release();
                                finish();
                            }
                        }

                    }
                }
                break;
            case 5:
                finish();
                break;
            // This is the return from the app settings screen opened during the permission check.
            // Loading starts if storage permission is now held; otherwise the screen closes.
            case 111:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new MediaLoadThread().start();
                } else {
                    finish();
                }
                break;
        }
    }


    @Override
    public final void onBackPressed() {
        // With the folder panel open, back only closes the panel; leaving the screen first
        // releases the shared bitmap cache.
        int visibility = dirListView.getVisibility();
        if (visibility == View.VISIBLE) {
            dirListView.startAnimation(hideDirAnimation);
        } else {
            BitmapCache.getInstance().release();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            onBackPressed();
        } else if (id == R.id.tv_send) {
            // Send with nothing selected only shows a toast.
            if (selectedMedias.size() > 0) {


                // The same confirmation as for preview code 4, except that the selections go back
                // unchanged.
                if (jumpType != null && jumpType.equals("photoShow")) {
                    WarningDialog2 dialog = new WarningDialog2(mContext, "私密相册", "确定将照片添加至私密相册？", "确定", true, "取消");
                    dialog.listener = new WarningDialog2.Callback2() {
                        @Override
                        public void onClose() {
                            dialog.dismiss();

                            Intent it = getIntent();
                            Bundle b = new Bundle();
                            b.putBoolean("isDelete", isDelete);
                            it.putExtras(b);
                            it.putExtra("selections", selectedMedias);
                            setResult(RESULT_OK, it);
                            BitmapCache.getInstance().release();
                            finish();
                        }

                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    dialog.checkedListener = new WarningDialog2.CheckListener() {
                        @Override
                        public void onChecked(Boolean checked) {
                            isDelete = checked;
                        }
                    };
                    dialog.show();
                } else {


                    // Only the first selected picture goes to the beautify screen.
                    if(isBeautify){
                        Intent intent = new Intent(this, PhotoBeautifyActivity.class);
                        String mPath = selectedMedias.get(0).getPath();
                        String cmd = mPath;
                        Bitmap showBitmap = ImageUtils2.loadScaledBitmap(DeviceUtils.getDisplayWidth(), DeviceUtils.getDisplayHeight(), cmd);
                        File eFile = new File(FileUtils.getExternalAppDir("temp_pic"), StringHelpers.timeStampedName(new StringBuilder(), ".png"));
                        FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, showBitmap, eFile.getPath());
                        intent.putExtra("single_path",eFile.getAbsolutePath());
                        startActivityForResult(intent, 5);

                    }else{
                        if (onlyRestore) {
                            Intent intent = getIntent();
                            // For amp, restore and all, the full picture is loaded with its
                            // orientation applied and then saved. Other types save a copy scaled
                            // to the display size.
                            if ("amp".equals(jumpType) || "restore".equals(jumpType) || "all".equals(jumpType)) {
                                Bitmap bitmap2 = ImageUtils2.loadBitmapWithOrientation(selectedMedias.get(0).getPath());
                                File eFile = new File(FileUtils.getExternalAppDir("temp_pic"), StringHelpers.timeStampedName(new StringBuilder(), ".png"));
                                FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap2, eFile.getPath());
                                intent.putExtra("single_path", eFile.getAbsolutePath());

                            } else {
                                String mPath = selectedMedias.get(0).getPath();
                                String cmd = mPath;
                                Bitmap showBitmap = ImageUtils2.loadScaledBitmap(DeviceUtils.getDisplayWidth(), DeviceUtils.getDisplayHeight(), cmd);
                                File eFile = new File(FileUtils.getExternalAppDir("temp_pic"), StringHelpers.timeStampedName(new StringBuilder(), ".png"));
                                FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, showBitmap, eFile.getPath());
                                intent.putExtra("single_path", eFile.getAbsolutePath());
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // The selections list itself is put into the launching intent and
                            // returned.
                            Intent it = getIntent();
                            //传递图片
                            it.putExtra("selections", selectedMedias);
                            setResult(RESULT_OK, it);
                            BitmapCache.getInstance().release();
                            finish();
                        }
                    }

                }

            } else {

                ToastHelper.showToast(getString(R.string.album_select_sth));


            }
        } else if (id == R.id.ll_title) {
            // The panel's current visibility decides between the slide-in and the slide-out.
            photoGrid.invalidate();
            int listState = dirListView.getVisibility();
            if (listState == View.VISIBLE) {
                dirListView.startAnimation(hideDirAnimation);
            } else {
                dirListView.startAnimation(showDirAnimation);
            }
        }
    }

    /**
     * 异步加载媒体文件线程
     */
    public final class MediaLoadThread extends Thread {


        /**
         * Builds new local lists off the main thread and hands them over only through handler
         * messages, so the activity's list fields are swapped on the main thread. Each permission
         * grant starts a fresh thread.
         */
        @Override
        public void run() {
            ContentResolver resolver = getContentResolver();
            ArrayList<MediaInfo> medias = new ArrayList<MediaInfo>();
            ArrayList<Directory> directories = new ArrayList<Directory>();
            Cursor cursor = null;

            try {
                // Reads only the file path column (DATA), filtered to the four IMAGE_MIME_TYPES,
                // newest modification first.
                cursor = resolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA},  // 明确指定查询的列
                        "mime_type=? or mime_type=? or mime_type=? or mime_type=?",
                        IMAGE_MIME_TYPES,
                        "date_modified desc");

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // A row that fails to become a MediaInfo is logged and skipped, so one bad
                        // entry does not stop the scan.
                        try {
                            String mediaPath = cursor.getString(0);  // 通过索引访问
                            MediaInfo media = new MediaInfo(mediaPath);
                            medias.add(media);
                        }catch (Exception e){
                            GuideLog.log("异常："+e.getMessage());
                        }
                    }
                    while (cursor.moveToNext());
                }
                // Re-sorts by MediaInfo's own ordering, so the final order is whatever its
                // compareTo defines rather than the query's date order.
                Collections.sort(medias);

                // 发送媒体列表到UI线程
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = medias;
                handler.sendMessage(msg);
                String dirPath = "";
                for (int i = 0; i < medias.size(); i++) {
                    MediaInfo media = medias.get(i);
                    // Each picture joins the folder named by its parent path; for example,
                    // /sdcard/DCIM/Camera/a.jpg goes to /sdcard/DCIM/Camera.
                    dirPath = new File(media.getPath()).getParent();
                    addToDirectory(AlbumActivity.this, dirPath, media, directories);
                }

                // 创建所有媒体目录
                Directory allMediaDir = new Directory();
                // Set directly from this thread rather than through the handler; folder rows
                // compare their names with it.
                currentDirName = getString(R.string.album_title);
                allMediaDir.directoryPath = getString(R.string.album_title);
                allMediaDir.medias = medias;
                directories.add(0, allMediaDir);

                // 发送目录列表到UI线程
                msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = directories;
                handler.sendMessage(msg);
            } finally {
                // The cursor is closed in every case, including when the scan throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 添加媒体到目录
     */
    public static void addToDirectory(AlbumActivity activity, String dirPath, MediaInfo media, ArrayList<Directory> directories) {
        // Searches for a folder whose path matches, ignoring case. New folders are appended in the
        // order their first picture appears in the sorted input, and the search cost grows with
        // pictures times folders.
        ArrayList<MediaInfo> dirMedias = null;

        // 查找已有目录
        for (int i = 0; i < directories.size(); i++) {
            Directory dir = directories.get(i);
            if (dir.directoryPath.equalsIgnoreCase(dirPath)) {
                dirMedias = dir.medias;
                break;
            }
        }

        // 创建新目录
        if (dirMedias == null) {
            dirMedias = new ArrayList<MediaInfo>();
            Directory dir = new Directory();
            dir.medias = dirMedias;
            dir.directoryPath = dirPath;
            directories.add(dir);
        }

        // 添加媒体到目录
        dirMedias.add(media);
    }


    /**
     * 主线程Handler
     */
    public static final class MainHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep a closed activity alive; messages that
         * arrive after it is collected are dropped.
         */
        public final WeakReference<AlbumActivity> activityRef;

        public MainHandler(AlbumActivity activity) {
            activityRef = new WeakReference<AlbumActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            AlbumActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // what 2 carries the folder list and what 3 the picture list, both from
            // MediaLoadThread; other codes are ignored.
            switch (msg.what) {
                case 2:
                    // 接收目录列表
                    activity.directories = (ArrayList<Directory>) msg.obj;

                    // 更新适配器
                    if (activity.dirAdapter == null) {
                        activity.dirAdapter = activity.new DirectoryAdapter();
                        activity.dirListView.setAdapter(activity.dirAdapter);
                    } else {
                        activity.dirAdapter.notifyDataSetChanged();
                    }
                    break;

                case 3:
                    // 接收媒体列表
                    activity.medias = (ArrayList<MediaInfo>) msg.obj;

                    // 更新适配器
                    if (activity.photoAdapter == null) {
                        activity.photoAdapter = activity.new PhotoGridAdapter();
                        activity.photoGrid.setAdapter(activity.photoAdapter);
                    } else {
                        activity.photoAdapter.notifyDataSetChanged();
                    }

                    // The hint is hidden once pictures have arrived.
                    activity.hintView.setVisibility(View.GONE);

                    // 重置滚动位置
                    activity.photoGrid.setSelection(0);
                    break;
            }
        }
    }

    /**
     * Single-digit numbers get a fixed 18 dp circle. A number of 10 or more, or of 0 or less, gets
     * a wrap-content pill with 10 dp corners and 5 dp side padding. Both shapes use the same red.
     */
    public static void setSelectedBadge(AlbumActivity activity, TextView textView, int pos) {
        if (pos > 0 && pos <= 9) {
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.width = DeviceUtils.dpToPx(18);
            params.height = DeviceUtils.dpToPx(18);
            textView.setPadding(0, 0, 0, 0);
            textView.setLayoutParams(params);
            GradientDrawable badgeDrawable = ImageUtils2.createOvalDrawable(0xfff05251);
            textView.setBackground(badgeDrawable);
        } else {
            int radius = DeviceUtils.dpToPx(10);
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(params);
            int additionW = DeviceUtils.dpToPx(5);
            int additionH = DeviceUtils.dpToPx(0);
            textView.setPadding(additionW, additionH, additionW, additionH);
            GradientDrawable badgeDrawable = ImageUtils2.createRoundedDrawable(radius, 0xfff05251);
            textView.setBackground(badgeDrawable);
        }
    }

    /**
     * Puts a badge back to the unselected look: an 18 dp circle with no padding, drawn by
     * createStrokedOvalDrawable from two colours and a 0.8 dp width.
     */
    public static void resetBadge(TextView textView) {
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        params.width = DeviceUtils.dpToPx(18);
        params.height = DeviceUtils.dpToPx(18);
        textView.setPadding(0, 0, 0, 0);
        textView.setLayoutParams(params);
        GradientDrawable badgeDrawable = ImageUtils2.createStrokedOvalDrawable(
                0x11000000,
                0xfffcfcfc,
                DeviceUtils.dpToPx(0.8f));
        textView.setBackground(badgeDrawable);
    }

    /*--------------------------适配器-------------------------*/

    // 照片网格适配器
    public final class PhotoGridAdapter extends BaseAdapter {
        public final AlbumActivity activity = AlbumActivity.this;

        /**
         * Four square cells share the display width less 4 dp. For example, if dpToPx(4) gives 12
         * on a 1080 px screen, each cell is 1068 / 4 = 267 px.
         */
        public final int itemSize = (int) ((DeviceUtils.getDisplayWidth() - DeviceUtils.dpToPx(4)) / 4.0f);

        @Override
        public final int getCount() {
            // Counts whichever list medias points to, so a folder switch only needs
            // notifyDataSetChanged.
            return medias.size();
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row is inflated once and then reused, with the holder kept in its tag.
            // Everything below is set again on every call, because a recycled row still carries
            // the previous item's state.
            if (convertView == null) {
                convertView = View.inflate(AlbumActivity.this, R.layout.gridview_album_item, null);
                holder = new ViewHolder();
                holder.thumbView = convertView.findViewById(R.id.iv_thumb);
                holder.selectLabel = convertView.findViewById(R.id.tv_select);
                holder.selectLayout = convertView.findViewById(R.id.rl_select);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // 获取当前媒体信息
            MediaInfo media = medias.get(position);

            // Only with maxSelect 1 do items get a badge, and the tap target for it is the corner
            // layout.
            if (maxSelect == 1) {
                // 可选择模式：点击切换选中状态
                int selectedMediaId = media.getSelectedId();
                if (selectedMediaId > 0) {
                    setSelectedBadge(AlbumActivity.this, holder.selectLabel, selectedMediaId);
                    holder.selectLabel.setText(String.valueOf(selectedMediaId));
                } else {
                    resetBadge(holder.selectLabel);
                    holder.selectLabel.setText("");
                }
                holder.selectLabel.setVisibility(View.VISIBLE);
                ViewHolder selectHolder = holder;
                holder.selectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // contains, indexOf and remove depend on MediaInfo equality to decide
                        // whether the tapped picture is already picked.
                        if (selectedMedias.contains(media)) {
                            media.setSelectedId(0);
                            // Later picks move down one number. For example, with A, B, C holding
                            // ids 1, 2, 3, removing A sets B to 1 (cur 1) and C to 2 (cur 2),
                            // which match their new 1-based places.
                            int curPos = selectedMedias.indexOf(media);

                            for (int cur = curPos + 1; cur < selectedMedias.size(); cur++) {
                                MediaInfo backMedia = selectedMedias.get(cur);// 一个个取

                                backMedia.setSelectedId(cur);// 一个个赋值

                                int backPosition = medias.indexOf(backMedia);
                                int firstVisibleItem = photoGrid.getFirstVisiblePosition();
                                View itemView = photoGrid.getChildAt(backPosition - firstVisibleItem);
                                if (itemView != null) {
                                    TextView tv = itemView.findViewById(R.id.tv_select);
                                    setSelectedBadge(AlbumActivity.this, tv, cur);
                                    tv.setText(String.valueOf(cur));
                                }
                            }
                            selectedMedias.remove(media);
                            resetBadge(selectHolder.selectLabel);
                            selectHolder.selectLabel.setText("");
                        } else {
                            // A new pick when the selection is full: with picLimit 1 it replaces
                            // the old pick; otherwise a toast reports the limit.
                            if (selectedMedias.size() >= picLimit) {
                                if (picLimit == 1) {// 取消之前的选中状态
                                    MediaInfo previousMedia = selectedMedias.get(0);
                                    previousMedia.setSelectedId(0);
                                    int previousIndex = medias.indexOf(previousMedia);
                                    int firstVisibleItem = photoGrid.getFirstVisiblePosition();
                                    // previousIndex is -1 when the old pick lies in another
                                    // folder's list. getChildAt then gets a negative index and
                                    // returns null, so only the id cleared above changes.
                                    if (previousIndex != -1) {
                                        medias.get(previousIndex).setSelectedId(0);
                                    }
                                    // 获取之前选中项的 View
                                    View previousItemView = photoGrid.getChildAt(previousIndex - firstVisibleItem);
                                    if (previousItemView != null) {
                                        TextView selectText = previousItemView.findViewById(R.id.tv_select);
                                        resetBadge(selectText);
                                        selectText.setText("");
                                    }
                                    selectedMedias.clear();

                                    String originalImagePath = media.getPath();
                                    File sourceFile = new File(originalImagePath);


                                    if ( sourceFile.exists() && sourceFile.length() > 0) {
                                        // 获取原始图片尺寸
                                        String imgSizeStr = ImageUtils2.getSizeInfo(originalImagePath);
                                        if (!TextUtils.isEmpty(imgSizeStr)) {

                                            int index = selectedMedias.size() + 1;
                                            media.setSelectedId(index);
                                            selectedMedias.add(media);
                                            setSelectedBadge(AlbumActivity.this, selectHolder.selectLabel, index);
                                            selectHolder.selectLabel.setText(String.valueOf(index));
                                        }else{
                                            ToastHelper.showToast(getString(R.string.warning_pic_not_found));
                                        }

                                    }else{
                                        ToastHelper.showToast(getString(R.string.warning_pic_not_found));
                                    }
                                } else {
                                    ToastHelper.showToast(getString(R.string.album_max_pic_num,String.valueOf(picLimit)));
                                }
                            } else {

                                String originalImagePath = media.getPath();
                                File sourceFile = new File(originalImagePath);


                                if ( sourceFile.exists() && sourceFile.length() > 0) {
                                    // 获取原始图片尺寸
                                    String imgSizeStr = ImageUtils2.getSizeInfo(originalImagePath);
                                    if (!TextUtils.isEmpty(imgSizeStr)) {

                                        int index = selectedMedias.size() + 1;
                                        media.setSelectedId(index);
                                        selectedMedias.add(media);
                                        setSelectedBadge(AlbumActivity.this, selectHolder.selectLabel, index);
                                        selectHolder.selectLabel.setText(String.valueOf(index));
                                    }else{
                                        ToastHelper.showToast(getString(R.string.warning_pic_not_found));
                                    }

                                }else{
                                    ToastHelper.showToast(getString(R.string.warning_pic_not_found));
                                }

                            }
                        }
                        selectCountView.setText(String.valueOf(selectedMedias.size()));
                    }
                });
            } else {
                // 多选或无限制模式：只能预览，不可选择
                holder.selectLabel.setVisibility(View.GONE);
                holder.thumbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        boolean isLargePic = true;

                        String originalImagePath = media.getPath();
                        File sourceFile = new File(originalImagePath);


                        if ( sourceFile.exists() && sourceFile.length() > 0) {
                            // 获取原始图片尺寸
                            String imgSizeStr = ImageUtils2.getSizeInfo(originalImagePath);
                            int origWidth = ImageUtils2.getFirstDimension(imgSizeStr);
                            int origHeight = ImageUtils2.getSecondDimension(imgSizeStr);

                            // A negative width or height marks a size that could not be read, and
                            // such a picture is not added.
                            if (origWidth < 0 || origHeight < 0) {
                                isLargePic = false;
                                ToastHelper.showToast(AlbumActivity.this.getString(R.string.customtoast_pic_cannot_reg));
                            }
                        }else{
                            isLargePic = false;
                            ToastHelper.showToast(AlbumActivity.this.getString(R.string.warning_pic_not_found));
                        }

                        if (isLargePic) {
                            AlbumActivity.this.selectedMedias.add(media);
                            sendView.performClick();
                        }
                    }
                });
            }

            // 调整视图大小
            ViewGroup.LayoutParams params = holder.thumbView.getLayoutParams();
            // Cells are square, with width and height both set to itemSize.
            params.height = params.width = itemSize;

            // 加载图片
            if (holder.thumbView.getTag() != null) {
                String oldPath = (String) holder.thumbView.getTag();
                BitmapCache.getInstance().loadingKeys.remove(oldPath);
            }

            String path = media.getPath();
            BitmapCache.getInstance().loadingKeys.add(path);
            holder.thumbView.setTag(path);
            Bitmap thumb = BitmapCache.getInstance().loadBitmap(
                    path,
                    itemSize,
                    itemSize,
                    new AlbumGridThumbTask(this),
                    position);

            // A null result leaves a faint grey placeholder in the cell.
            if (thumb != null) {
                Drawable thumbDrawable = new BitmapDrawable(getResources(), thumb);
                holder.thumbView.setBackground(thumbDrawable);
            } else {
                holder.thumbView.setBackgroundColor(0x11000000);
            }

            // 设置预览点击事件
            holder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlbumActivity.this.position = position;
                    String path = media.getPath();
                    Intent intent = new Intent(AlbumActivity.this, PicPreviewActivity.class);
                    // selectDirPosition and position together locate the picture in the preview.
                    intent.putExtra("selectDirPosition", selectedDirPosition);
                    intent.putExtra("position", position);
                    intent.putExtra("JUMP_TYPE", jumpType);
                    intent.putExtra("iscontains", selectedMedias.contains(media));
                    startActivityForResult(intent, 3);
                }
            });
            final boolean isHighDensity = DeviceUtils.isHighDensity();
            holder.selectLabel.setTextSize(isHighDensity ? 13 : 15);
            return convertView;
        }

        /**
         * 视图持有者
         */
        public final class ViewHolder {
            public ImageView thumbView;
            public RelativeLayout selectLayout;
            public TextView selectLabel;
        }
    }

    // 目录列表适配器
    public final class DirectoryAdapter extends BaseAdapter {
        public final AlbumActivity activity = AlbumActivity.this;
        @Override
        public final int getCount() {
            return directories.size();
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            DirectoryViewHolder holder;

            if (convertView == null) {
                convertView = View.inflate(AlbumActivity.this, R.layout.listview_album_dir, null);
                holder = new DirectoryViewHolder();
                holder.thumbView = convertView.findViewById(R.id.iv_dirPic);
                holder.nameView = convertView.findViewById(R.id.tv_dirName);
                holder.countView = convertView.findViewById(R.id.tv_dirNums);

                convertView.setTag(holder);
            } else {
                holder = (DirectoryViewHolder) convertView.getTag();
            }

            // 获取目录信息
            final Directory dir = directories.get(position);
            final ArrayList<MediaInfo> medias = dir.medias;

            // 设置媒体数量
            holder.countView.setText(String.valueOf(medias.size()));

            // 设置目录名称
            final String name = dir.directoryPath.lastIndexOf("/") >= 0 &&
                    dir.directoryPath.lastIndexOf("/") + 1 < dir.directoryPath.length()
                    ? dir.directoryPath.substring(dir.directoryPath.lastIndexOf("/") + 1)
                    : dir.directoryPath;
            holder.nameView.setText(name);

            // 调整视图大小
            ViewGroup.LayoutParams params = holder.thumbView.getLayoutParams();
            // Folder covers are fixed 75 dp squares, loaded at that size.
            params.height = params.width = DeviceUtils.dpToPx(75);

            // 加载缩略图
            if (holder.thumbView.getTag() != null) {
                String oldPath = (String) holder.thumbView.getTag();
                BitmapCache.getInstance().loadingKeys.remove(oldPath);
            }

            Bitmap thumb = null;
            if (medias.size() > 0) {
                // A folder's first picture is its cover; an empty folder shows the placeholder.
                String path = medias.get(0).getPath();
                BitmapCache.getInstance().loadingKeys.add(path);
                holder.thumbView.setTag(path);
                thumb = BitmapCache.getInstance().loadBitmap(
                        path,
                        DeviceUtils.dpToPx(75),
                        DeviceUtils.dpToPx(75),
                        new AlbumListThumbTask(this),
                        position);
            }

            if (thumb != null) {
                Drawable thumbDrawable = new BitmapDrawable(getResources(), thumb);
                holder.thumbView.setBackground(thumbDrawable);
            } else {
                holder.thumbView.setBackgroundColor(0x11000000);
            }

            // 设置选中状态
            if (currentDirName.equals(name)) {
                convertView.setBackground(ImageUtils2.createButtonBackground(0x22000000));
            } else {
                convertView.setBackground(ImageUtils2.createButtonBackground(0xfff4f4f4));
            }

            // 设置点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The grid list is swapped to the folder's own list, which holds the same
                    // MediaInfo objects. Picks made in one folder stay selected and numbered when
                    // another is opened.
                    // The all-photos entry at 0 becomes -1, the full list; the preview's folder
                    // list has no such entry.
                    selectedDirPosition = position - 1;
                    // 获取选中目录
                    Directory selectedDir = directories.get(position);

                    // 更新媒体列表
                    AlbumActivity.this.medias = selectedDir.medias;
                    // photoAdapter exists by now, because MediaLoadThread posts the picture list
                    // (what 3) before the folder list that fills this panel, and the handler
                    // processes them in that order.
                    photoAdapter.notifyDataSetChanged();
                    // 重置滚动位置
                    photoGrid.setSelection(0);

                    // 隐藏目录列表
                    dirListView.startAnimation(hideDirAnimation);
                    // 更新当前目录名称
                    currentDirName = name;

                    // 通知适配器更新
                    dirAdapter.notifyDataSetChanged();

                    // 更新标题
                    titleView.setText(currentDirName);
                }
            });
            final boolean isHighDensity = DeviceUtils.isHighDensity();
            holder.nameView.setTextSize(isHighDensity ? 14 : 16);
            holder.countView.setTextSize(isHighDensity ? 12 : 14);
            return convertView;
        }

        /**
         * 目录视图持有者
         */
        public final class DirectoryViewHolder {
            public ImageView thumbView;
            public TextView nameView;
            public TextView countView;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 111 is the code of the request made in onCreate; its dialog is closed whatever the
        // answer.
        if (requestCode == 111) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            //只要有一个权限被拒绝，就会执行finish
            if (PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 异步加载媒体文件
                MediaLoadThread thread = new MediaLoadThread();
                thread.start();
            } else {
                finish();
            }

            // With storage granted, the current user from AiApiClient is cached as a serialized
            // file named USER in UserHelper.cacheDir, but only when that user has a non-empty id.
            boolean sdCardExist = ContextCompat.checkSelfPermission(RetouchApp.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            if (sdCardExist) {
                String appDir = UserHelper.cacheDir;
                try {
                    AiApiClient client = AiApiClient.getInstance();
                    User user = client.loadCurrentUser();
                    if (user != null && !TextUtils.isEmpty(user.getId())) {
                        File path2 = new File(UserHelper.cacheDir);
                        if (!path2.exists())
                            path2.mkdirs();
                        File file = new File(appDir, "USER");
                        // A new file is created and written. An existing file is overwritten only
                        // when it holds no user, or a user with a null id, so a stored user with
                        // an id is kept.
                        if (!file.exists()) {
                            file.createNewFile();
                            FileUtils.writeObject(user, file);
                        } else {
                            User old = (User) FileUtils.readObject(file);
                            if (old == null || old.getId() == null) {
                                FileUtils.writeObject(user, file);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while caching is logged and does not affect the album.
                    androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("saveIfSDcardNotExists异常 e="));
                }

            }

        }
    }
}
