/*
 * onCreate loads the picture, sets up the grid adapter, creates a main-looper handler and then
 * queues RepairPetModelLoader. onClick runs the busy flag, special type 34, free-use and payment
 * checks before calling startRepair. startRepair may divert to phone binding; otherwise it shows
 * an AiProgressDialog and queues RepairPetRunnable. The models list and selectedIndex are owned by
 * the activity and read by its inner adapter on every bind.
 */
package com.obvetro.retouch.activity.repair;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.ui.RLRoundCorner;

import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.dialog.AiProgressDialog;
import app.dialog.CommonDialog;
import app.user.FeatureUtils;
import app.user.RepairNavigator;
import app.user.UserHelper;
import app.util.DeviceUtils;
import app.util.FreeCountUtil;

import java.util.ArrayList;

/**
 * Pet-picture screen. It extends BaseActivity directly rather than RepairBaseActivity. It shows
 * the picture from extra_current_path, a grid of models and a bottom sheet, and runs
 * RepairPetRunnable.
 */
public class RepairPetActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_PET_INDEX = 0;

    public String imagePath;

    /**
     * The list starts empty, so getItemCount returns 0 and the grid is blank until entries are
     * added.
     */
    public final ArrayList<AIModel> models = new ArrayList<>();
    public PetModelAdapter adapter;

    /**
     * This is the position of the highlighted grid cell. onBindViewHolder compares each position
     * against it, and it starts at the first cell.
     */
    public int selectedIndex = 0;

    /**
     * The handler is created on the main looper in onCreate, before any task is queued.
     */
    public RepairPetHandler handler;

    public BottomSheetBehavior bottomSheetBehavior;

    public AiProgressDialog progressDialog;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_repair_pet);
        imagePath = getIntent().getStringExtra("extra_current_path");
        handler = new RepairPetHandler(this, Looper.getMainLooper());

        ImageView ivPic = findViewById(R.id.iv_pic);
        // The picture is decoded no larger than the display width and height.
        Glide.with(this).load(imagePath).override(DeviceUtils.getDisplayWidth(), DeviceUtils.getDisplayHeight()).into(ivPic);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new PetModelAdapter();
        recyclerView.setAdapter(adapter);


        View bottomSheet = findViewById(R.id.ctl_bottomsheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_top_right).setOnClickListener(this);
        findViewById(R.id.bt_repair).setOnClickListener(this);

        //加载数据
        TaskExecutor.getInstance().submit(new RepairPetModelLoader(this));
    }

    @Override
    public void onClick(View view) {
        // These three checks are separate ifs, not else-ifs. The top-right button also sets
        // RESULT_OK before leaving.
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
        if (view.getId() == R.id.iv_top_right) {
            setResult(Activity.RESULT_OK);
            onBackPressed();
        }

        if (view.getId() == R.id.bt_repair) {

            // While the autoRenewEnabled flag is set, every tap only shows the busy toast.
            if (VipText.autoRenewEnabled) {
                ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
                return;
            }
            // Special type 34 skips the free-use and payment checks and also leaves the bottom
            // sheet state unchanged.
            if (RepairNavigator.isSpecialType(34)) {
                startRepair();
                return;
            }
            // A non-VIP with free uses left is asked to confirm, and startRepair runs only on
            // confirm. The bottom sheet is not collapsed on this path.
            if (!UserHelper.isVip() && FreeCountUtil.getRemainingFreeCount() > 0) {
                String hitMsg = android.support.v4.media.TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次");

                new CommonDialog(this, "提示", hitMsg, new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        startRepair();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
                return;
            }
            if (!UserHelper.isVip() && !AppState.loggedIn) {
                PayActivity.startWithOrigin(this, "PHOTO_PET");
            } else {
                // State 4 is BottomSheetBehavior.STATE_COLLAPSED, applied before the repair
                // starts.
                bottomSheetBehavior.setState(4);
                startRepair();
            }
        }
    }

    public final void startRepair() {
        if (FeatureUtils.shouldRequireBind()) {
            bindPhone(this);
            return;
        }

        // The dialog is created once and reused on later runs.
        if (progressDialog == null) {
            progressDialog = new AiProgressDialog(this);
        }

        AiProgressDialog progress = progressDialog;
        try {
            progress.dialog.show();
            progress.status = 1;
            progress.hintEnabled = false;
            progress.hintSwitcher.setCurrentText("正在处理");
            progress.handler.sendEmptyMessageDelayed(11, 2200L);
        } catch (Exception e) {
            // the task is started even if the progress dialog cannot be shown
        }

        //开启任务
        TaskExecutor.getInstance().submit(new RepairPetRunnable(this));

    }

    /**
     * All three static accessors return the same inherited mContext of the given activity.
     */
    public static Context contextOf(RepairPetActivity activity) {
        return activity.mContext;
    }

    public static Context contextFor(RepairPetActivity activity) {
        return activity.mContext;
    }

    public static Context contextFrom(RepairPetActivity activity) {
        return activity.mContext;
    }

    public final class PetViewHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbnail;
        public final ImageView newBadge;
        public final TextView titleView;
        public final RLRoundCorner roundCorner;


        public PetViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv);
            newBadge = itemView.findViewById(R.id.iv_new);
            titleView = itemView.findViewById(R.id.tv);
            roundCorner = itemView.findViewById(R.id.rlrcorner);
        }

    }

    public final class PetModelAdapter extends RecyclerView.Adapter {

        public final RepairPetActivity activity = RepairPetActivity.this;


        /**
         * 100 dp is converted to pixels once per adapter, and Glide decodes each thumbnail at this
         * square size.
         */
        public final int itemSizePx = DeviceUtils.dpToPx(100.0F);

        @Override
        public final int getItemCount() {
            // An empty list gives 0 items; otherwise the count is the list size, for example 8
            // models give 8 cells.
            return models == null || models.size() < 1 ? 0 : models.size();
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RepairPetActivity.PetViewHolder holder1 = (RepairPetActivity.PetViewHolder) holder;
            AIModel model = models.get(position);
            // The new badge shows only for models flagged latest. Both branches set visibility
            // because recycled holders keep the old state.
            if (model.latest) {
                holder1.newBadge.setVisibility(View.VISIBLE);
            } else {
                holder1.newBadge.setVisibility(View.GONE);
            }
            Glide.with(RepairPetActivity.this).load(model.url).override(itemSizePx, itemSizePx).into(holder1.thumbnail);
            holder1.titleView.setText(model.title);
            // The selected cell gets a 3 dp stroke and the select_board colour on both stroke and
            // title. Other cells get a 1 dp light grey stroke and a dark title. Both branches are
            // needed because recycled holders keep the old values.
            if (selectedIndex == position) {
                holder1.roundCorner.strokeWidth = DeviceUtils.dpToPx(3.0F);
                holder1.roundCorner.strokeColor = getResources().getColor(R.color.select_board);
                holder1.titleView.setTextColor(getResources().getColor(R.color.select_board));
            } else {
                holder1.roundCorner.strokeWidth = DeviceUtils.dpToPx(1.0F);
                holder1.roundCorner.strokeColor = 0xFFDDDDDD;
                holder1.titleView.setTextColor(0xFF222222);
            }


            // A new listener is built on each bind with this adapter and the current position, so
            // a recycled holder never keeps a stale position.
            holder1.thumbnail.setOnClickListener(new PetItemClickListener(this, position));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell is inflated from item_pet without attaching it to the parent, because
            // RecyclerView attaches it itself.
            return new RepairPetActivity.PetViewHolder(inflater.inflate(R.layout.item_pet, parent, false));
        }
    }
}
