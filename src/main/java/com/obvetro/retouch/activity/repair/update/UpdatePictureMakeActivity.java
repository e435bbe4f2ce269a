/*
 * Screen where the user picks a template, supplies a photo from the camera or the album followed
 * by cropping, and starts an AI image edit paid in coins. Template lists come in through the
 * presenter callbacks and set the selection in the mode adapter. applyItem handles a chosen item:
 * updateCost sets its price, and the sample before/after images come from a local cache or through
 * downloadImage and DownloadCallback. Pressing start goes through startMake and dealPic, which set
 * the shared VipText.autoRenewEnabled busy flag and run MakePicTask in the background. MakePicTask
 * reports its results to the UI as UpdateMessageHandler messages.
 */
package com.obvetro.retouch.activity.repair.update;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Message;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.LogAndStringHelpers;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.ActivityAndLevelHelpers;
import androidx.recyclerview.widget.RecyclerView;

import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.brain.view.ModeCallbackA;
import app.dialog.PictureRepairDialog;
import app.dialog.ProgressDialog2;
import app.dialog.SelectPicPopup;
import app.mvp.BasePresenter;
import app.push.job.NetworkUtil;
import app.task.FetchModeInfoTask;
import app.task.FetchRankingTask;
import app.task.NoopRow;
import app.update.TemplateListUpdateTask;
import app.update.UpdateMessageHandler;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.DeviceUtils;
import app.util.DownloadManager;
import app.util.FileUtils;
import app.util.HomeDataProvider;
import app.util.ImageUtils2;
import app.util.SharedPrefsHelper;

import com.bumptech.glide.Glide;
import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.model.ModeInfo;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.UpdatePictureBean;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.AdaptationIVPicConstract;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdatePictureMakeActivity extends BaseMvpActivity implements ModeCallbackA,View.OnClickListener, TitleAdapter.TitleCallback, UpdatePictureModeAdapter.ModeCallback {
    public TextView coinText;
    /**
     * Coin balance, refreshed by loadDiamonds on every onStart and clamped to zero or more;
     * startMake compares it with costRestoreCoins.
     */
    public int diamonds = 0;
    /**
     * Price of the selected template, written only by updateCost. Zero means free: startMake then
     * skips the balance check, and the crown and price views are hidden.
     */
    public int costRestoreCoins = 0;
    public ConstraintLayout selectPicLayout;
    public EditText promptInput;
    public TextView promptText;
    public ImageView close;
    public TextView startText;
    public UpdatePictureBean.Item selectItem;
    /**
     * Path of the cropped photo returned by CropActivity. Empty means no photo yet; refreshView,
     * startMake, showResultImage and applyItem each branch on it.
     */
    public String currentPath="";
    public AdaptationIVPicConstract ivpcRepair;
    public ImageView imgPath;
    public ImageView ivCrown;
    public TextView diamondText;

    /**
     * True while the custom template is selected. The prompt then comes from promptInput and must
     * not be empty, instead of coming from the template.
     */
    public boolean customMode = false;
    public TitleAdapter titleAdapter;
    public UpdatePictureModeAdapter modeAdapter;
    public UpdateMessageHandler handler;
    /**
     * Prompt of the selected template, set by updateCost and sent by MakePicTask when customMode
     * is off.
     */
    public String prompt;
    /**
     * Local cache paths of the template's sample images, built in applyItem; showResultImage and
     * ShowImageRunnable load the bitmaps from these.
     */
    public String originalPath;
    public String resultPath;
    public File originalFile;
    public File resultFile;
    public ModeInfo modeInfo;
    public SelectPicPopup photoPicker;

    public UpdatePictureMakeActivity() {
        DeviceUtils.getDisplayWidth();
        // Image height bound: screen height less 6% of it, less a fifth of 80% of the width, less
        // 75dp, then times 0.6. For example, a 2000 by 1000 screen with 75dp as 225px gives 2000 -
        // 120 - 160 - 225 = 1495, then 897.
        imageSize = (int) ((int) (DeviceUtils.getDisplayHeight() - DeviceUtils.getDisplayHeight() * 0.06 - DeviceUtils.getDisplayWidth() * 0.8 / 5.0 - DeviceUtils.dpToPx(75.0F)) * 0.6);
    }

    /**
     * Three identical static accessors that return the activity's mContext; ShowImageRunnable uses
     * the C variant.
     */
    public  static  Context getActivityContextA(UpdatePictureMakeActivity activity){
        return activity.mContext;
    }
    public  static  Context getActivityContextC(UpdatePictureMakeActivity activity){
        return activity.mContext;
    }

    public  static  Context getActivityContextB(UpdatePictureMakeActivity activity){
        return activity.mContext;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctl_top_left:
                finish();
                break;
            case R.id.cl_select_pic:
                photoPicker.show(v);
                break;
            case R.id.cl_start:
                // Without a cropped photo the start button opens the picker instead of charging or
                // starting anything.
                if (TextUtils.isEmpty(currentPath)) {
                    photoPicker.show(v);
                    return;
                }

                clickEvent(48);
                // When this feature key is enabled, a terms dialog must be confirmed first.
                // Confirming stores FALSE under the same key and then starts; cancelling does
                // nothing.
                if(FeatureUtils.isOppoEnabled("UPDATE_PICTURE_HINT")){
                    FeatureUtils.showAiTermsDialog(this, new ConfirmCallback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            SharedPrefsHelper.putValue(Boolean.FALSE, "UPDATE_PICTURE_HINT");
                            startMake();
                        }
                    });
                }else{
                    startMake();
                }
                break;
            case R.id.ctl_share:
                Intent intent = new Intent(this, DiaMondsActivity.class);
                intent.putExtra("order_from", "UPDATE_PICTURE");
                startActivity(intent);
                break;
            case R.id.img_more_left_close:
                // Clearing the path brings back the template preview or the select-photo area,
                // depending on customMode.
                currentPath = "";
                refreshView();
                break;
            case R.id.tv_camera:
                VipText.counter = 1;
                if (photoPicker != null) {
                    photoPicker.dismiss();
                }
                Intent cameraIntent = new Intent(this, CameraActivity.class);
               // Camera result comes back as request 1001, with the photo in the "path" extra, and
               // then goes to cropping.
               cameraIntent.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
               cameraIntent.putExtra("extra_show_outline", false);
               cameraIntent.putExtra("extra_show_type", 48);
                startActivityForResult(cameraIntent, 1001);
                break;
            case R.id.tv_alumselect:
                VipText.counter = 0;

                if (photoPicker != null) {
                    photoPicker.dismiss();
                }

                Intent intent2 = new Intent(this, AlbumActivity.class);
                intent2.putExtra("selectCount",0);
                intent2.putExtra("only_restore",true);
                // Album result comes back as request 1000, with the photo in the "single_path"
                // extra, and then goes to cropping.
                startActivityForResult(intent2, 1000);
                break;
            case R.id.tv_cancel:
                if (photoPicker != null) {
                    photoPicker.dismiss();
                }
                break;
            default:
                break;
        }
    }

    public final void startMake() {

        // Checks run in this order: an empty prompt in custom mode, a task already running (the
        // busy flag set by dealPic), no network (type 0), then cost. The first failure shows a
        // toast and stops.
        if (customMode) {
            if(ActivityAndLevelHelpers.isTextEmpty(promptInput)){
                ToastHelper.showToast("请填写描述词~");
                return;
            }
        }
        if (VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
        } else if (NetworkUtil.getNetworkType() == 0) {
            ToastHelper.showToast("当前无可用网络，请检查网络");
        } else {
            // For example, a cost of 6 with 4 coins shows the shortage toast and opens the coin
            // store, while a cost of 0 goes straight to dealPic.
            if (costRestoreCoins > 0) {
                if (costRestoreCoins <= diamonds) {
                    dealPic();
                } else {
                    ToastHelper.showToast("时光币不足~");
                    Intent intent = new Intent(this, DiaMondsActivity.class);
                    intent.putExtra("order_from", "UPDATE_PICTURE");
                    startActivity(intent);
                }
            } else {
                dealPic();
            }
        }
    }

    /**
     * @Description 模型触发，用户选择模型后，展示模型对应信息
     * @param selectedItem
     */
    public final void applyItem(UpdatePictureBean.Item selectedItem) {
        updateCost(selectedItem);

        if ("自定义模板".equals(selectedItem.getShowInfo())) {
            customMode = true;

            if(TextUtils.isEmpty(currentPath)){
                selectPicLayout.setVisibility(View.VISIBLE);
            }
            promptInput.setVisibility(View.VISIBLE);
            promptText.setVisibility(View.GONE);
            ivpcRepair.setVisibility(View.GONE);
        } else {
            customMode = false;
            if(TextUtils.isEmpty(currentPath)){
                ivpcRepair.setVisibility(View.VISIBLE);
            }
            selectPicLayout.setVisibility(View.GONE);
            promptInput.setVisibility(View.GONE);
            promptText.setVisibility(View.VISIBLE);
            promptText.setText(selectedItem.getShowInfo());
            // A new preset selection starts a fresh download budget of five attempts for
            // DownloadCallback.
            retryCount=0;

            if (!TextUtils.isEmpty(selectedItem.getOriginalImageUrl())) {
                // The cache name is the URL from its last "/" onward, joined to the internal
                // "updatePicture" directory. For example, ".../x/a.jpg" becomes "<dir>/a.jpg".
                originalPath = FileUtils.getInternalDir("updatePicture").getAbsolutePath() + selectedItem.getOriginalImageUrl().substring(selectedItem.getOriginalImageUrl().lastIndexOf("/"));
                originalFile = new File(originalPath);
            }
            if (!TextUtils.isEmpty(selectedItem.getResultImageUrl())) {
                resultPath = FileUtils.getInternalDir("updatePicture").getAbsolutePath() + selectedItem.getResultImageUrl().substring(selectedItem.getResultImageUrl().lastIndexOf("/"));
                resultFile = new File(resultPath);
            }
            // A non-empty cached original skips its download. showResultImage then checks the
            // result file the same way.
            if (originalFile != null &&originalFile.exists()&& originalFile.length()>0) {
                showResultImage(selectedItem);
            } else {
                downloadImage(selectedItem.getOriginalImageUrl(),originalPath,false,selectedItem);
            }
        }
    }
    public int retryCount=0;
    /**
     * Each call counts toward retryCount, including retries made by DownloadCallback. isResult
     * tells ShowImageRunnable whether to show the pair or go on to fetch the result.
     */
    public final void downloadImage(String imagePath, String savePath,boolean isResult,UpdatePictureBean.Item selectedItem) {
        retryCount++;
        DownloadManager.getInstance().download(new DownloadCallback(this,imagePath,savePath,isResult,selectedItem),imagePath,savePath);
    }

    public static final int DEFAULT_INDEX = 0;

    public String singlePath = "";
    /**
     * Request codes form a chain: 1000 (album) and 1001 (camera) both lead to cropping, and 1002
     * (crop) stores the saved path and refreshes the view. Results other than RESULT_OK, and
     * results without data, are ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode,  data);
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    singlePath = data.getStringExtra("single_path");
                    if (!TextUtils.isEmpty(singlePath)){
                        startCropActivityForResult(singlePath);
                    }
                }
            }
        }
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    singlePath = data.getStringExtra("path");
                    // The EXIF rotation is only logged; the path is passed to cropping unchanged.
                    int i = readExifRotation(singlePath);
                    GuideLog.e("旋转角度"+i);
                    startCropActivityForResult(singlePath);
                }
            }

        }
    if (requestCode == 1002) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                currentPath = data.getStringExtra("savePath");
                refreshView();
            }
        }
    }
    }
    /**
     * With no photo, shows the template preview (or the select area in custom mode) and the "制作同款"
     * label. With a photo, shows it in imgPath with the close button and the "开始制作" label.
     */
    public final void refreshView(){
        if(TextUtils.isEmpty(currentPath)){
            if(customMode){
                selectPicLayout.setVisibility(View.VISIBLE);
                ivpcRepair.setVisibility(View.GONE);
            }else{
                selectPicLayout.setVisibility(View.GONE);
                ivpcRepair.setVisibility(View.VISIBLE);
                ivpcRepair.playRevealAnimation();
            }
            imgPath.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
            startText.setText("制作同款");

        }else{
            selectPicLayout.setVisibility(View.GONE);
            ivpcRepair.setVisibility(View.GONE);
            imgPath.setVisibility(View.VISIBLE);
            close.setVisibility(View.VISIBLE);
            // Glide loads the cropped file resized to at most the display size.
            Glide.with(this)
                    .load(currentPath)
                    .override(DeviceUtils.getDisplayWidth(), DeviceUtils.getDisplayHeight()) // Set width and height for resizing
                    .into(imgPath);
            startText.setText("开始制作");
        }
    }

    @Override
    public final void initViews() {
        AiTaskLauncher.getInstance();
        activityHelper.setItems(AiTaskLauncher.getRandomFunctions(48));
        handler = new UpdateMessageHandler(this, this.getMainLooper());
        currentPath = getIntent().getStringExtra("extra_current_path");
        UpdatePictureBean.Item selectedItem = (UpdatePictureBean.Item) getIntent().getSerializableExtra("extra_selected_item");
        categoryType = getIntent().getStringExtra("extra_category_type");
        // -1 means no requested template; loadTemplates uses any other value once and then resets
        // it.
        pendingIndex = getIntent().getIntExtra("extra_item_index", -1);
        ModeInfo modeInfo = (ModeInfo) getIntent().getSerializableExtra("extra_mode_info");
        if(modeInfo!=null){
            this.modeInfo = modeInfo;
        }
        loadingHelper = new ProgressDialog2(this, getString(R.string.progress_hint_motion_init), false, false);

        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);
        TextView topTitle = findViewById(R.id.tv_title);
        topTitle.setText("AI改图");

        diamondText = findViewById(R.id.tv_diamond);
        coinText = findViewById(R.id.tv_count);
        ivpcRepair = findViewById(R.id.ivpc_repair);
        imgPath = findViewById(R.id.img_path);
        close = findViewById(R.id.img_more_left_close);
        ivCrown = findViewById(R.id.img_priceLeft);
        startText = findViewById(R.id.tv_start);
        promptInput = findViewById(R.id.et_prompt);
        promptText = findViewById(R.id.tv_prompt);
        selectPicLayout = findViewById(R.id.cl_select_pic);
        titleList = findViewById(R.id.recyclerView_title);
        modeList = findViewById(R.id.recyclerView_mode);

        // 初始化 Title RecyclerView
        CenterLayoutManager titleLayoutManager = new CenterLayoutManager();
        titleList.setLayoutManager(titleLayoutManager);
        titleAdapter = new TitleAdapter(mContext,this,titleLayoutManager);
        titleAdapter.recyclerView = titleList;
        titleList.setAdapter(titleAdapter);

        // 初始化 Mode RecyclerView
        CenterLayoutManager modeLayoutManager = new CenterLayoutManager();
        modeList.setLayoutManager(modeLayoutManager);
        modeAdapter = new UpdatePictureModeAdapter(mContext,this,modeLayoutManager,modeList);
        modeList.setAdapter(modeAdapter);

        close.setOnClickListener(this);
        selectPicLayout.setOnClickListener(this);

        findViewById(R.id.ctl_share).setOnClickListener(this);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_history).setVisibility(View.GONE);
        findViewById(R.id.cl_start).setOnClickListener(this);
        photoPicker = new SelectPicPopup(this);
        photoPicker.setClickListeners(this);
    loadingHelper.showDialog();
        // Without mode info passed in, FetchModeInfoTask runs first and onModeSelected later
        // starts FetchRankingTask; with it, the ranking is fetched straight away. The loading
        // dialog stays up until a callback dismisses it.
        if(this.modeInfo==null){
            BasePresenter.execute(new FetchModeInfoTask((NoopRow) presenter));
        }else{
           BasePresenter.execute(new FetchRankingTask((NoopRow) presenter));
        }

        // Runs after every view field is found, because refreshView uses them.
        refreshView();
    }
    public PictureRepairDialog compareView;

    /**
     *@Description 获取用户心爱的钻石数量
     */
    public final void loadDiamonds() {
        diamonds = UserHelper.getCurrentUser().getDiamonds();
        // A negative balance from the user record is shown and compared as 0.
        diamonds = diamonds < 0 ? 0 : diamonds;
        if (diamondText != null) {
            ViewHelpers.setTextWithSuffix(new StringBuilder(), diamonds, "", diamondText);
        }
    }

    /**
     *@Description 显示结果
     * @param selectedItem
     */
    public final void showResultImage(UpdatePictureBean.Item selectedItem) {
        // A missing or empty result file starts its download with isResult true; its success then
        // shows the pair through ShowImageRunnable.
        if (resultFile == null || !resultFile.exists() ||resultFile.length()<=0) {
            downloadImage(selectedItem.getResultImageUrl(),resultPath,true,selectedItem);
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivpcRepair.getLayoutParams();
        // Bounds are 3:4: width = imageSize * 3 / 4, height = imageSize, with integer division
        // (897 gives 672 by 897).
        int width = imageSize * 3 / 4;
        Bitmap loadBitmapFitSize = ImageUtils2.loadBitmapFitSize(width, imageSize,originalPath );
        Bitmap bitmap = ImageUtils2.loadBitmapFitSize(imageSize * 3 / 4, imageSize,resultPath);
        if (bitmap != null&&loadBitmapFitSize!=null) {
            ivpcRepair.setImages(loadBitmapFitSize, bitmap, bitmap.getWidth(), bitmap.getHeight());
            layoutParams.width = bitmap.getWidth();
            layoutParams.height = bitmap.getHeight();
            ivpcRepair.setLayoutParams(layoutParams);
            ivpcRepair.playRevealAnimation();
            // The compare dialog is shown only once a user photo exists, and it is created lazily
            // and reused.
            if(!TextUtils.isEmpty(currentPath)){
                if(compareView==null){
                    compareView = new PictureRepairDialog(mContext);
                }

                compareView.showPicture(loadBitmapFitSize,bitmap);
            }
        }
    }

    public final int imageSize;
    public String categoryType = null;
    public int pendingIndex = -1;

    /**
     * Runs on TaskExecutor off the UI thread; each callback turns into a handler message so that
     * UI work happens on the main looper.
     */
    public final class MakePicTask implements Runnable {

        @Override
        public final void run() {
            try {
                String text;
                String prompt;
                // In custom mode the typed text, with newlines turned into spaces, serves as both
                // label and prompt. Otherwise the template's hidden prompt is sent with the
                // visible text as its label.
                if (customMode) {
                    text = promptInput.getText().toString().replace("\n", " ");
                    prompt = text;
                } else {
                     prompt = UpdatePictureMakeActivity.this.prompt;
                     text = promptText.getText().toString().trim();
                }
                AiTaskLauncher.getInstance().startImageGeneration(false,UpdatePictureMakeActivity.this,text,prompt,UpdatePictureMakeActivity.this.currentPath,0,true,0.5D,selectItem.getModelId(),"AI改图","", false, false, false, 1,48,new AiTaskLauncher.TaskCallback() {
                    @Override
                    public void onSuccess(RepairedPIC pic) {
                        successEvent(48);
                        Message message = handler.obtainMessage();
                        message.what = 263;
                        message.obj = pic;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Only positive progress is forwarded, so a 0 report produces no 273
                        // message.
                        if (progress > 0) {
                            Message message = handler.obtainMessage();
                            message.what = 273;
                            message.arg1 = progress;
                            handler.sendMessage(message);
                        }

                    }

                    @Override
                    public void onFailure(String error) {
                        Message message = handler.obtainMessage();
                        message.obj =error;
                        message.what = 264;
                        handler.sendMessage(message);

                    }

                    @Override
                    public void onCancel() {
                        Message message = handler.obtainMessage();
                        message.what = 279;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onErrorWithPic(RepairedPIC pic, String error) {
                        // A 304 message is sent only when the code taken from the error text is an
                        // integer; other errors are dropped here without a message.
                        if (!TextUtils.isEmpty(error) && error.length() >= 2) {
                            String code = LogAndStringHelpers.substringBeforeEnd(error, -1, 0);
                            if (HomeDataProvider.isInteger(code)) {
                                Message message = handler.obtainMessage();
                                message.what = 304;
                                message.obj =pic;
                                message.arg1 = Integer.parseInt(code);
                                handler.sendMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        handler.sendEmptyMessage(278);
                    }
                });

            }catch (Exception e){
                // A launch exception clears the busy flag set in dealPic, so startMake accepts a
                // new request.
                UpdatePictureMakeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VipText.autoRenewEnabled = false;
                        activityHelper.dismiss();
                        ToastHelper.showToast("画作制作失败");
                    }
                });
            }

        }
    }

    @Override
    public final void onModesLoaded(ArrayList list) {
       // Template lists may arrive off the UI thread, so TemplateListUpdateTask is posted to it.
       this.runOnUiThread(new TemplateListUpdateTask(this,list));
    }

    @Override
    public final void selectTemplates(List<UpdatePictureBean.Item> list) {
        modeAdapter.items = list;
        // Selects the first item and scrolls to it.
        modeAdapter.selectedPosition = 0;
        modeAdapter.pendingScrollPosition = 0;
        modeAdapter.notifyDataSetChanged();
    }

    @Override
    public final void loadTemplates(List<UpdatePictureBean.Item> list) {
        // A valid pendingIndex wins once, for example 3 with five items. Otherwise, or on later
        // loads, item 1 is selected.
        if (pendingIndex >= 0 && pendingIndex < list.size()) {
            // 如果有传入的index，处理选择逻辑
            modeAdapter.items = list;
            modeAdapter.pendingScrollPosition = pendingIndex;
            modeAdapter.selectedPosition = pendingIndex;
            modeAdapter.notifyDataSetChanged();
            pendingIndex = -1; // 清除 pendingIndex
        } else {
            // 默认选择第二个正常模板
            modeAdapter.items = list;
            modeAdapter.selectedPosition = 1;
            modeAdapter.pendingScrollPosition = 1;
            modeAdapter.notifyDataSetChanged();
        }
    }

    public RecyclerView modeList;
    public RecyclerView titleList;

    @Override
    public final void onModeSelected(ModeInfo data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No mode info means costs cannot be resolved, so the screen closes.
                if (data == null) {
                    loadingHelper.dismissDialog();
                    ToastHelper.showToast("模板加载失败~");
                    finish();
                    return;
                }
                modeInfo = data;
                BasePresenter.execute(new FetchRankingTask((NoopRow) presenter));

            }
        });

    }

    /**
     * Last cost found by updateCost from mode info or the default. It is -1 until then, and it
     * serves every later item whose own cost is -1.
     */
    public int cachedCost = -1;

    /**
     * Cost is resolved in this order: the item's own cost if not -1, then cachedCost, then the
     * mode-info entry whose id equals the item's model id, then entry "59", then 6. Each path
     * except the first writes the result back to the item. modeInfo must be loaded before the
     * lookup steps run.
     */
    public final void updateCost(UpdatePictureBean.Item item ){
       prompt = item.getPrompt();
        selectItem = item;
       if(item.getCostRestoreCoins() != -1) {
           costRestoreCoins = selectItem.getCostRestoreCoins();
           if (costRestoreCoins == 0) {
               ivCrown.setVisibility(View.GONE);
               coinText.setVisibility(View.GONE);
           } else {
               ivCrown.setVisibility(View.VISIBLE);
               coinText.setVisibility(View.VISIBLE);
               ViewHelpers.setTextWithSuffix(new StringBuilder(), costRestoreCoins, "", coinText);
           }
       }else{

           // Reuses an earlier lookup, so items without a cost of their own all share the first
           // resolved value.
           if(cachedCost!=-1) {
              costRestoreCoins = cachedCost;
               selectItem.setCostRestoreCoins(cachedCost);
               if (costRestoreCoins == 0) {
                   ivCrown.setVisibility(View.GONE);
                   coinText.setVisibility(View.GONE);
               } else {
                   ivCrown.setVisibility(View.VISIBLE);
                   coinText.setVisibility(View.VISIBLE);
                   ViewHelpers.setTextWithSuffix(new StringBuilder(), costRestoreCoins, "", coinText);
               }

           }else {
               // If the matched entry's cost is not an integer, costRestoreCoins keeps its
               // previous value but the views are still refreshed.
               for (ModeInfo.Item modeItem : modeInfo.getObj()) {
                   if (String.valueOf(item.getModelId()).equals(modeItem.getId())) {
                       if (HomeDataProvider.isInteger(modeItem.getCostRestoreCoins())) {
                           int i = Integer.parseInt(modeItem.getCostRestoreCoins());
                           costRestoreCoins = i;
                           cachedCost = i;

                           selectItem.setCostRestoreCoins(i);
                       }
                       if (costRestoreCoins == 0) {
                           ivCrown.setVisibility(View.GONE);
                           coinText.setVisibility(View.GONE);
                       } else {
                           ivCrown.setVisibility(View.VISIBLE);
                           coinText.setVisibility(View.VISIBLE);
                           ViewHelpers.setTextWithSuffix(new StringBuilder(), costRestoreCoins, "", coinText);
                       }
                       return;
                   }
               }
               // When no entry matches the model id, entry "59" supplies the price.
               for (ModeInfo.Item moreModeItem : modeInfo.getObj()) {
                   if ("59".equals(moreModeItem.getId())) {
                       if (HomeDataProvider.isInteger(moreModeItem.getCostRestoreCoins())) {
                           int i = Integer.parseInt(moreModeItem.getCostRestoreCoins());
                           costRestoreCoins = i;
                           cachedCost = i;

                           selectItem.setCostRestoreCoins(i);
                       }
                       if (costRestoreCoins == 0) {
                           ivCrown.setVisibility(View.GONE);
                           coinText.setVisibility(View.GONE);
                       } else {
                           ivCrown.setVisibility(View.VISIBLE);
                           coinText.setVisibility(View.VISIBLE);
                           ViewHelpers.setTextWithSuffix(new StringBuilder(), costRestoreCoins, "", coinText);
                       }
                       return;
                   }
               }
               // Last fallback: 6 coins, cached for later items.
               selectItem.setCostRestoreCoins(6);
               costRestoreCoins = selectItem.getCostRestoreCoins();
               cachedCost = costRestoreCoins;
               if (costRestoreCoins == 0) {
                   ivCrown.setVisibility(View.GONE);
                   coinText.setVisibility(View.GONE);
               } else {
                   ivCrown.setVisibility(View.VISIBLE);
                   coinText.setVisibility(View.VISIBLE);
                   ViewHelpers.setTextWithSuffix(new StringBuilder(), costRestoreCoins, "", coinText);
               }
           }

       }
    }

    public final void dealPic() {
        // Users without a valid phone get the permission dialog and no task starts.
        if (!UserHelper.hasValidPhone()) {
            FeatureUtils.showPermissionDialog(this);

        } else {
            if (selectItem!=null) {

                // The busy flag is set before the task is submitted, so a second press in
                // startMake is refused while this one runs.
                VipText.autoRenewEnabled = true;
                activityHelper.show();
                TaskExecutor.getInstance().submit(new MakePicTask());
            } else {
                // No selected template yet (selectItem is null) only shows the maintenance toast.
                ToastHelper.showToast("该功能正在优化维护中，请稍后再试~");
            }
        }

    }


    @Override
    public final int getLayoutId() {
        return R.layout.ac_update_picture_make;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new NoopRow();
    }
  @Override
    public final void onStart() {
        super.onStart();

        // Reloads the balance whenever the screen returns, for example after the coin store.
        loadDiamonds();
    }
    public final void startCropActivityForResult(String path) {

        // The crop output gets a new timestamped .png name in the external "repaired_befor"
        // directory. CropActivity returns it as "savePath" under request 1002.
        String fileDirectory = FileUtils.getExternalAppDir("repaired_befor").getAbsolutePath();
        String repairedName = StringHelpers.timeStampedName(new StringBuilder(), ".png");
        File repairedFile = new File(fileDirectory, repairedName);
        String savePath = repairedFile.getAbsolutePath();
        Intent cropIntent = new Intent(this, CropActivity.class);
        cropIntent.putExtra("path", path);
        cropIntent.putExtra("savePath", savePath);
        cropIntent.putExtra("need_square", false);
        cropIntent.putExtra("need_whole", true);
        cropIntent.putExtra("EXTRA_TYPE", 48);
        cropIntent.putExtra("extra_auto_crop", false);
        startActivityForResult(cropIntent, 1002);
    }

}
