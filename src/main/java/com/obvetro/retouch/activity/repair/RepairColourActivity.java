/*
 * Lets the user colour a photo: one of four modes is picked in a grid, start is tapped, and the
 * photo is sent off while a progress dialog shows. Model lists are fetched on a TaskExecutor
 * thread and cached in shared preferences under AIMODEL_COLOR; the advanced list is kept
 * process-wide in AppState.aiModelsAlt. Positions 0 and 1 hand the work to AdvancedModelLoadTask
 * and ModelLoadTask, whose callbacks post to the main-looper handler. Position 2 runs cartoonByAi
 * inline and posts the same codes, and position 3 opens RepairSeniorColorActivity. The codes sent
 * are what 1 success, 2 progress, 3 start, 4 failure, 5 cancel, 6 error with picture and 404 for a
 * failed model load.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.data.RetouchDao;
import app.dialog.CommonDialog;
import app.dialog.MoreFunctionPopup;
import app.dialog.ProgressDialog;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.RepairNavigator;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.FreeCountUtil;
import app.util.ImageUtils2;
import app.util.SharedPrefsHelper;

import com.google.gson.Gson;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.MoreFunctionBean;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.IVPicConstract;
import com.obvetro.retouch.ui.view.imagezoom.ZoomImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairColourActivity extends RepairBaseActivity implements MoreFunctionPopup.SelectionListener {
    public static final int defaultCode = 0;
    /**
     * The chosen mode: 0 advanced, 1 smart, 2 magic, 3 partial, matching the grid positions. It
     * indexes hints, so a value outside 0 to 3 throws in initView.
     */
    public int selectedPosition = 0;
    public ConstraintLayout startLayout;
    /**
     * First entry of the colour model list, taken from the cache and then from the network;
     * position 1 will not start while it is null.
     */
    public AIModel aiModel = null;
    /**
     * One hint per grid position, in the same order as the adapter's four items.
     */
    public final String[] hints = {
            "专业级精致上色效果",
            "智能识别，还原自然逼真的照片色彩",
            "进阶版，色彩元素更丰富",
            "对局部区域精准上色，建议先使用智能上色，再进行局部调整"
    };
    public TextView hintText;
    /**
     * Read from the intent and, in this class, only forwarded to RepairSeniorColorActivity.
     */
    public boolean isColorHistory = false;
    /**
     * When true, results are attached to history step stepId instead of becoming new records, and
     * painting goes through startChildPainting.
     */
    public boolean isRestoreHistory = false;
    public int stepId = 0;
    public ConstraintLayout moreLayout;
    public List<MoreFunctionBean> moreFunctions = new ArrayList<>();
    public MoreFunctionPopup morePopup;
    /**
     * Price of position 0, read from the costRestoreCoins field of the first advanced model. At 0
     * the price is hidden and any non-negative balance passes the coin check.
     */
    public int costCoins = 0;
    public ImageView priceIcon;
    public TextView priceText;
    /**
     * Shown while a job runs; its function items click through LoginResultHandler.
     */
    public ProgressDialog progressHelper;

    /**
     * Only position 0 shows a price, and only when costCoins is positive: costCoins 30 shows the
     * icon and text built from 30, while 0 hides both. Positions 1 to 3 hide both, and any other
     * position leaves the views unchanged.
     */
    public static void updatePriceView(RepairColourActivity activity) {
        switch (activity.selectedPosition) {
            case 0:
                if (activity.costCoins <= 0) {
                    activity.priceIcon.setVisibility(View.GONE);
                    activity.priceText.setVisibility(View.GONE);
                } else {
                    activity.priceIcon.setVisibility(View.VISIBLE);
                    activity.priceText.setVisibility(View.VISIBLE);
                    com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder(), activity.costCoins, "", activity.priceText);
                }
                break;
            case 2:
            case 1:
            case 3:
                activity.priceIcon.setVisibility(View.GONE);
                activity.priceText.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.act_repair_colour;
    }

    @Override
    public final boolean setNeedWhole() {
        return true;
    }

    @Override
    public final boolean setNeedSquare() {
        return false;
    }

    /**
     * Reads the history flags and step id first, because initView and the jobs read them. The
     * handler must exist before initView, whose background fetch can post 404 to it.
     */
    @Override
    public final void onCreate() {

        //是否是图片上色记录传过来的
        isColorHistory = getIntent().getBooleanExtra("EXTRA_IS_COLOR_HISTORY", false);
        //是否是修复处理传过来的
        isRestoreHistory = getIntent().getBooleanExtra("EXTRA_IS_RESTORE_HISTORY", false);
        stepId = getIntent().getIntExtra("EXTRA_STEP_ID", 0);
        progressHelper = new ProgressDialog(this, new LoginResultHandler());
        progressHelper.setItems(AiTaskLauncher.getInstance().getRandomFunctions(2));
        // Built on the main looper, so messages posted by background jobs and callbacks are
        // handled on the UI thread.
        handler = new RepairColourHandler(this, Looper.getMainLooper());
        ctl_repair = (ConstraintLayout) findViewById(R.id.ctl_repair);
        ctl_repair_finish = (ConstraintLayout) findViewById(R.id.ctl_repair_finish);
        iv_repair = (ZoomImageView) findViewById(R.id.iv_repair);
        ivpc_repair = (IVPicConstract) findViewById(R.id.ivpc_repair);
        ctl_repair_pic = (ConstraintLayout) findViewById(R.id.ctl_repair_pic);
        initView();
        // Runs after the views exist; until moreFunctions has items, the more button only shows a
        // retry toast.
        TaskExecutor.getInstance().submit(new MoreFunctionLoader(this));
    }

    /**
     * Called from onCreate and again from onNewIntent. Each call re-reads the position, rebuilds
     * the grid adapter, re-binds the listeners and repeats the model fetch.
     */
    public final void initView() {
        switchPage(65538);
        getTopTitleView().setText("照片上色");
        // Defaults to 2, the magic mode, when the extra is absent.
        selectedPosition = getIntent().getIntExtra("EXTRA_SELECT_POSITION", 2);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Four columns, so the four mode items sit on one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(new ColorTypeAdapter());

        startLayout = findViewById(R.id.cl_start);
        hintText = findViewById(R.id.ctn_tv_hint);
        hintText.setText(hints[selectedPosition]);
        startLayout.setOnClickListener(this);

        findViewById(R.id.ctl_save_pic).setOnClickListener(this);
        findViewById(R.id.ctl_restore).setOnClickListener(this);
        findViewById(R.id.ctl_color_again).setOnClickListener(this);
        findViewById(R.id.ctl_ai_motion).setOnClickListener(this);
        findViewById(R.id.ctl_age).setOnClickListener(this);
        moreLayout = (ConstraintLayout) findViewById(R.id.ctl_more);
        priceIcon = (ImageView) findViewById(R.id.img_priceLeft);
        priceText = (TextView) findViewById(R.id.tv_count);
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built once and then reused; onPause only dismisses it.
                if (morePopup != null) {
                    morePopup.showWithDim(baseview);
                } else if (moreFunctions != null && !moreFunctions.isEmpty()) {
                    int[] locationOnScreen = new int[2];
                    moreLayout.getLocationOnScreen(locationOnScreen);
                    int i = locationOnScreen[1];
                    // The popup is sized by the space from the button's top to the bottom of
                    // baseview. For example, baseview height 2000, button top 1700 and button
                    // height 120 give 2000 - (120 + 1700) + 120 = 300.
                    int height = baseview.getHeight() - (moreLayout.getHeight() + i);
                    int height2 = moreLayout.getHeight();
                    morePopup = new MoreFunctionPopup(RepairColourActivity.this, RepairColourActivity.this, moreFunctions, height + height2);
                    morePopup.showWithDim(baseview);
                } else {
                    ToastHelper.showToast("数据初始化失败，请稍后重试");
                }
            }
        });
        // On displays wider than 1550, the result panel's ctn_ctl_repair_finish_show view is
        // limited to 20% of the layout width.
        if (DeviceUtils.getDisplayWidth() > 1550) {
            androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
            constraintSet.clone(ctl_repair_finish);
            constraintSet.constrainPercentWidth(R.id.ctn_ctl_repair_finish_show, 0.2F);
            constraintSet.applyTo(ctl_repair_finish);
        }
        // The cached list lets position 1 start before the network answers; a broken cache is
        // ignored and then overwritten by the fetch below.
        String aimodelColorJson = (String) SharedPrefsHelper.getValue("", "AIMODEL_COLOR");
        if (!TextUtils.isEmpty(aimodelColorJson)) {
            try {
                Gson gson = new Gson();
                java.lang.reflect.Type type = new AIModelListToken().getType();
                List<AIModel> aiModelList = gson.fromJson(aimodelColorJson, type);
                if (aiModelList != null && aiModelList.size() > 0) {
                    aiModel = aiModelList.get(0);
                }
            } catch (Exception e) {
                // 忽略缓存解析异常，继续网络请求
            }
        }
        // Refreshes the cache and aiModel, and loads the advanced list into AppState while the
        // process has none yet. It then reads the mode 0 price. Any exception clears the cache
        // and posts 404.
        TaskExecutor.getInstance().submit(() -> {
            try {
                // The raw response is cached before it is parsed. If parsing then throws, the
                // outer catch removes the cache again and posts 404.
                String json = AiApiClient.getInstance().getDouyinTemplates("照片上色");
                // 保存结果到缓存
                SharedPrefsHelper.putValue(json, "AIMODEL_COLOR");
                Gson gson = new Gson();
                java.lang.reflect.Type type = new FetchedAIModelListToken().getType();
                // 解析成List
                List<AIModel> aiModelList = gson.fromJson(json, type);
                if (aiModelList != null && aiModelList.size() > 0) {
                    // aiModel is replaced only by a non-empty list, so an empty response keeps the
                    // cached model.
                    aiModel = aiModelList.get(0);
                }
                // The advanced list lives in AppState, so it is fetched only while it is still
                // missing or empty.
                if (AppState.aiModelsAlt == null || AppState.aiModelsAlt.isEmpty()) {
                    String advanced_json;
                    try {
                        // A failed advanced fetch gives null JSON, which Gson turns into a null
                        // list. AppState.aiModelsAlt then stays empty, position 0 shows the
                        // data-preparing toast, and the next initView tries again.
                        advanced_json = AiApiClient.getInstance().getDouyinTemplates("新版高级上色");
                    } catch (TaskException e) {
                        advanced_json = null;
                    }
                    AppState.aiModelsAlt = gson.fromJson(advanced_json, new AdvancedAIModelListToken().getType());
                }
                if (AppState.aiModelsAlt != null && !AppState.aiModelsAlt.isEmpty()) {
                    try {
                        //获取费用情况
                        JSONObject jsonObject = new JSONObject(AppState.aiModelsAlt.get(0).model);
                        // optInt gives 0 when the field is missing, which hides the price. A model
                        // string that is not JSON leaves costCoins and the price views unchanged.
                        costCoins = jsonObject.optInt("costRestoreCoins");
                        runOnUiThread(() -> updatePriceView(RepairColourActivity.this));
                    } catch (JSONException e) {

                    }
                }
            } catch (Exception e) {
                SharedPrefsHelper.removeAimodelColor(mContext);
                Message message = handler.obtainMessage();
                message.what = 404;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * After super.onClick, only the redo, restore and start ids are handled in this method; the
     * other registered ids are not.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ctl_color_again) {//重新上色
            // Redo starts from the coloured result: the result path becomes the new source and the
            // page goes back to the one initView opens with.
            currentPath = repairedPath;
            currentBitmap = android.support.v4.media.TextAndBitmapHelpers.decodeScaledBitmap(currentPath, 1000, 1000);
            iv_repair.setImageBitmap(currentBitmap);
            switchPage(65538);
        } else if (id == R.id.ctl_restore) {
            // Passes the coloured result and the screen type on to RepairRestoreActivity.
            Intent intent = new Intent(RepairColourActivity.this, RepairRestoreActivity.class);
            intent.putExtra("extra_current_path", repairedPath);
            intent.putExtra("extra_type", type);
            startActivity(intent);
        } else if (id == R.id.cl_start) {
            if (UserHelper.getCurrentUser() == null) {
                ToastHelper.showToast(getString(R.string.have_no_user_hint));
            } else {
                // clickEvent(2) is recorded as soon as a user exists, before the mode decides what
                // happens.
                clickEvent(2);
                // Partial colouring happens on another screen, which gets the source path and the
                // history flags. This path skips the free-trial and payment checks.
                if (selectedPosition == 3) {
                    Intent intent = new Intent(RepairColourActivity.this, RepairSeniorColorActivity.class);
                    intent.putExtra("extra_current_path", currentPath);
                    intent.putExtra("EXTRA_IS_COLOR_HISTORY", isColorHistory);
                    intent.putExtra("EXTRA_IS_RESTORE_HISTORY", isRestoreHistory);
                    intent.putExtra("EXTRA_STEP_ID", stepId);
                    startActivity(intent);
                } else {
                    // A non-VIP user with free tries left gets a confirm dialog and colours on
                    // confirm, skipping the coin and login checks below.
                    if (!UserHelper.isVip() && FreeCountUtil.getRemainingFreeCount() > 0) {
                        new CommonDialog(RepairColourActivity.this, "提示",
                                android.support.v4.media.TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次"),
                                new ConfirmCallback() {
                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onConfirm() {
                                        dealPic();
                                    }
                                }).show();
                        return;
                    }
                    if (selectedPosition == 0) {
                        // An equal balance is enough: cost 20 with 20 diamonds proceeds. With 19
                        // diamonds the screen shows a toast and opens DiaMondsActivity tagged
                        // PHOTO_COLORING.
                        if (costCoins <= UserHelper.getCurrentUser().getDiamonds()) {
                            dealPic();
                        } else {
                            ToastHelper.showToast("时光币不足~");
                            Intent intent = new Intent(this, DiaMondsActivity.class);
                            intent.putExtra("order_from", "PHOTO_COLORING");
                            startActivity(intent);
                        }
                    } else {
                        // Positions 1 and 2 need AppState.loggedIn or VIP; without either, the
                        // user is sent to PayActivity.
                        if (!AppState.loggedIn && !UserHelper.isVip()) {
                            PayActivity.startWithOrigin(this, "PHOTO_COLORING");
                            return;
                        } else {
                            dealPic();
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared start path for positions 0 to 2, called from the start button and from the free-trial
     * dialog. Phone binding, or VipText.autoRenewEnabled being true, stops it before any file is
     * written.
     */
    public final void dealPic() {
        if (FeatureUtils.shouldRequireBind()) {
            bindPhone(RepairColourActivity.this);
        } else {
            if (VipText.autoRenewEnabled) {
                ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
                return;
            }
            // The source is re-encoded as a JPEG copy under repaired_befor, and currentPath
            // switches to that copy so every later job reads it. This happens even when the mode
            // check below then stops.
            String desFile = new File(FileUtils.getExternalAppDir("repaired_befor"),
                    android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
            Bitmap bitmap = ImageUtils2.loadFileBitmapLimited(1024, 921600, currentPath);
            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap, desFile);
            currentPath = desFile;
            // All three ifs test the same value, so at most one job starts; position 3 matches
            // none of them.
            if (selectedPosition == 0) {
                // Checked here because AdvancedModelLoadTask takes the first entry without
                // checking.
                if (AppState.aiModelsAlt == null || AppState.aiModelsAlt.isEmpty()) {
                    ToastHelper.showToast("数据准备中，请稍后重试~");
                    return;
                }
                progressHelper.show();
                TaskExecutor.getInstance().submit(new AdvancedModelLoadTask(RepairColourActivity.this));
            }
            if (selectedPosition == 1) {
                if (aiModel == null) {
                    ToastHelper.showToast("数据准备中，请稍后重试~");
                    return;
                }
                progressHelper.show();
                TaskExecutor.getInstance().submit(new ModelLoadTask(RepairColourActivity.this));
            }
            if (selectedPosition == 2) {
                progressHelper.show();
                TaskExecutor.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        RepairedPIC repairedPIC = new RepairedPIC();
                        repairedPIC.setCreateTime(System.currentTimeMillis());
                        repairedPIC.setUpdateTime(System.currentTimeMillis());
                        repairedPIC.setType(42);
                        repairedPIC.setOriginal_path(currentPath);
                        repairedPIC.setState(RepairedPIC.STATE_MAKING);
                        long insert = 0;
                        // Outside restore history, the record is inserted now so that a failure or
                        // a result updates that row. In restore history nothing is written until
                        // success, and insert stays 0.
                        if (!isRestoreHistory) {
                            insert = RetouchDao.getInstance().insertRepairedPic(repairedPIC);
                            // The record handed on carries its row id, like the other
                            // screens' results.
                            repairedPIC.setId((int) insert);
                        }

                        try {
                            // cartoonByAi blocks this executor thread; the dialog is dismissed
                            // before the result is checked, on both the success and the failure
                            // path.
                            String result = AiApiClient.getInstance().cartoonByAi(currentPath);
                            progressHelper.dismiss();
                            // An empty result counts as a failure: the row, if there is one, is
                            // marked failed, and what 4 carries the fixed failure text.
                            if (result.isEmpty()) {
                                repairedPIC.setState(RepairedPIC.STATE_FAIL);
                                if (!isRestoreHistory) {
                                    RetouchDao.getInstance().updateRepairedPic(insert, repairedPIC);
                                }
                                Message message = handler.obtainMessage();
                                message.obj = "制作失败~";
                                message.what = 4;
                                handler.sendMessage(message);
                            } else {
                                // The Base64 result is decoded and saved as a timestamped JPEG in
                                // the internal repaired dir, and its size goes into the record.
                                Bitmap bitmap = ImageUtils2.decodeBase64ToBitmap(result);
                                String path = new File(FileUtils.getInternalDir("repaired"), System.currentTimeMillis() + ".jpg").getAbsolutePath();
                                FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap, path);
                                repairedPIC.setState(RepairedPIC.STATE_SUCCESS);
                                repairedPIC.setPath(path);
                                repairedPIC.setBitmap_width(bitmap.getWidth());
                                repairedPIC.setBitmap_height(bitmap.getHeight());
                                if (!isRestoreHistory) {
                                    RetouchDao.getInstance().updateRepairedPic(insert, repairedPIC);
                                } else {
                                    // In restore history the result becomes a child step of stepId
                                    // with fixed parameter JSON, and record stepId gets the new
                                    // path and an empty description.
                                    repairedPIC.setParentId(stepId);
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("withRestore", 7);
                                        jsonObject.put("withScratch", 1);
                                        jsonObject.put("withColor", 0);
                                        jsonObject.put("withScale", 0);
                                        jsonObject.put("scaleFactor", 1);
                                        repairedPIC.setParms(jsonObject.toString());
                                    } catch (Exception e) {
                                        repairedPIC.setParms(jsonObject.toString());
                                    }
                                    RetouchDao.getInstance().insertRepairedStepPic(repairedPIC);
                                    RetouchDao.getInstance().updatePathAndDescribe(stepId, path, "");
                                }
                                // Posts the record with what 1 before calling successEvent(2), the
                                // reverse of the order the callbacks use.
                                Message message = handler.obtainMessage();
                                message.what = 1;
                                message.obj = repairedPIC;
                                handler.sendMessage(message);
                                successEvent(2);
                            }
                        } catch (TaskException e) {
                            // A TaskException fails the record like an empty result does, but the
                            // failure text is the exception's message.
                            progressHelper.dismiss();
                            repairedPIC.setState(RepairedPIC.STATE_FAIL);
                            if (!isRestoreHistory) {
                                RetouchDao.getInstance().updateRepairedPic(insert, repairedPIC);
                            }
                            Message message = handler.obtainMessage();
                            message.obj = e.getMessage();
                            message.what = 4;
                            handler.sendMessage(message);
                        }
                    }
                });
            }
        }
    }

    /**
     * Dismisses the progress dialog, if one was built, so it does not stay up once the screen is
     * gone.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (progressHelper != null) {
            progressHelper.dismiss();
        }
    }

    /**
     * A reused screen picks up the new history flags even without a path. Only a non-empty
     * extra_current_path resets the source and original paths, reruns initView and reloads the
     * preview with the same 1000, 1000 limits as redo.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String path = intent.getStringExtra("extra_current_path");
        isColorHistory = intent.getBooleanExtra("EXTRA_IS_COLOR_HISTORY", false);
        isRestoreHistory = intent.getBooleanExtra("EXTRA_IS_RESTORE_HISTORY", false);
        stepId = intent.getIntExtra("EXTRA_STEP_ID", 0);
        if (!TextUtils.isEmpty(path)) {
            currentPath = path;
            originalPath = path;
            initView();
            currentBitmap = android.support.v4.media.TextAndBitmapHelpers.decodeScaledBitmap(currentPath, 1000, 1000);
            iv_repair.setImageBitmap(currentBitmap);
        }
    }

    /**
     * Fixed four-item grid whose positions are the selectedPosition values.
     */
    public final class ColorTypeAdapter extends RecyclerView.Adapter<ColorTypeViewHolder> {
        /** The screen, for ColourItemClickListener. */
        public final RepairColourActivity activity = RepairColourActivity.this;

        @NonNull
        @Override
        public final ColorTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ColorTypeViewHolder(inflater.inflate(R.layout.item_repair_color_type, parent, false));
        }

        @Override
        public final void onBindViewHolder(@NonNull ColorTypeViewHolder holder, int position) {
            // Labels run 0 advanced, 1 smart, 2 magic, 3 partial; the icon resources are numbered
            // differently from the positions.
            if (position == 0) {
                holder.icon.setImageResource(R.mipmap.ic_color_type_3);
                holder.label.setText("高级上色");
            }
            if (position == 1) {
                holder.icon.setImageResource(R.mipmap.ic_color_type_0);
                holder.label.setText("智能上色");
            }
            if (position == 2) {
                holder.icon.setImageResource(R.mipmap.ic_color_type_1);
                holder.label.setText("魔法上色");
            }
            if (position == 3) {
                holder.icon.setImageResource(R.mipmap.ic_color_type_2);
                holder.label.setText("局部上色");
            }
            // The icon tint is the theme colour in both branches. The selected item stands out
            // only by its theme-coloured label and the -2320 background.
            if (selectedPosition == position) {
                holder.icon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme)));
                int color = getResources().getColor(R.color.theme);
                holder.label.setTextColor(color);
                holder.background.setBackgroundColor(-2320);
            } else {
                holder.icon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme)));
                holder.label.setTextColor(Color.BLACK);
                holder.background.setBackgroundColor(Color.TRANSPARENT);
            }
            // A new listener is made on each bind with the current position, so a recycled holder
            // reports its new position.
            holder.background.setOnClickListener(new ColourItemClickListener(ColorTypeAdapter.this, position));
        }

        @Override
        public final int getItemCount() {
            return 4;
        }
    }

    /**
     * Holds the item's clickable background, icon and label from item_repair_color_type.
     */
    public final class ColorTypeViewHolder extends RecyclerView.ViewHolder {
        public final View background;
        public final ImageView icon;
        public final TextView label;

        public ColorTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.view);
            icon = itemView.findViewById(R.id.iv);
            label = itemView.findViewById(R.id.tv);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Dismisses a showing more popup when the screen pauses; the popup object is kept for
        // reuse.
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }

    /**
     * Called with the chosen function from MoreFunctionPopup; it starts that repair on the
     * coloured result at repairedPath rather than on the source.
     */
    @Override
    public final void onSelected(int repairType, boolean isPhoto) {
        RepairNavigator.startRepairActivity(repairType, RepairColourActivity.this, repairedPath, isPhoto);
    }
}
