/*
 * Lets the user pick a cartoon style for one photo and start the cartoon repair. A horizontal list
 * shows either the female or the male model list, chosen by two tabs. Position 0 is always a
 * custom-cartoon entry, and binding the highlighted position records selectedModel. The repair
 * button weighs VIP status, the trial flag, free uses and login to choose between a free-use
 * prompt, the pay page, a busy toast or startRepair. startRepair shows the progress dialog and
 * submits a CartoonRepairTask, and onCreate ends by submitting a CartoonModelLoader for this
 * activity.
 */
package com.obvetro.retouch.activity.repair.cartoon;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.RepairCartoonActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.ui.RLRoundCorner;

import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.cartoon.CartoonModelLoader;
import app.cartoon.CartoonRepairTask;
import app.dialog.CommonDialog;
import app.dialog.ProgressDialog;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.DeviceUtils;
import app.util.DownloadManager;
import app.util.FreeCountUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RepairNewCartoonActivity extends BaseActivity implements View.OnClickListener {
    public static final int defaultIndex = 0;
    /**
     * One adapter serves both tabs; a tab switch swaps its models list instead of creating a new
     * adapter.
     */
    public CartoonAdapter adapter;
    /**
     * Photo path from the extra_current_path extra. It is shown as the full-screen preview and
     * forwarded when switching to RepairCartoonActivity.
     */
    public String currentPath;
    public LinearLayout femaleTab;
    /**
     * Progress dialog built in onCreate with an ActivityResultCallback and random functions for
     * type 38. startRepair shows it and onDestroy dismisses it.
     */
    public ProgressDialog dataLoader;
    public CartoonActivityHandler handler;
    public LinearLayout maleTab;
    /**
     * Always femaleTab or maleTab. It decides both which list the adapter shows and whether items
     * load maleUrl or url.
     */
    public LinearLayout selectedTab;
    /**
     * Backing lists for the two tabs. The adapter is given these same references, so it sees their
     * current contents whenever notifyDataSetChanged runs.
     */
    public final ArrayList femaleModels = new ArrayList();
    public final ArrayList maleModels = new ArrayList();
    /**
     * Set only while binding the item at the adapter's selectedIndex; startRepair does nothing
     * while it is null.
     */
    public AIModel selectedModel = null;
    /**
     * From the extra_is_try extra; when true, the repair button skips both the free-use prompt and
     * the pay page.
     */
    public boolean isTrial = false;
    public final HashMap<String, List<String>> modelCache = new HashMap<>();

    /**
     * Holds both item layouts. customLayout is shown at position 0 only; cornerLayout, with image,
     * badge, collect icon and title, is shown at every other position.
     */
    public final class CartoonViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final ImageView newBadge;
        public final ImageView collectIcon;
        public final TextView title;
        public final RLRoundCorner roundCorner;
        public final ConstraintLayout customLayout;
        public final ConstraintLayout cornerLayout;

        public CartoonViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.iv);
            this.newBadge = (ImageView) itemView.findViewById(R.id.iv_new);
            this.collectIcon = (ImageView) itemView.findViewById(R.id.iv_collect);
            this.title = (TextView) itemView.findViewById(R.id.tv);
            this.roundCorner = (RLRoundCorner) itemView.findViewById(R.id.rlrcorner);
            this.customLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_custom);
            this.cornerLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_corner);
        }
    }

    public final class CartoonAdapter extends RecyclerView.Adapter {
        public final RepairNewCartoonActivity activity = RepairNewCartoonActivity.this;

        public final int imageSize;
        /**
         * Starts at 1 because position 0 is the custom entry, so the first real style is
         * highlighted. Each tab switch resets it to 1.
         */
        public int selectedIndex = 1;
        /**
         * Null until assigned. Position 0 is drawn as the custom entry, so the element at index 0
         * is never bound as a model.
         */
        public List<AIModel> models;

        public CartoonAdapter() {
            // Images are decoded at 100 dp square, e.g. 300 px at a 3x density.
            this.imageSize = DeviceUtils.dpToPx(100.0f);
            DeviceUtils.dpToPx(133.0f);
        }

        @Override
        public final int getItemCount() {
            List<AIModel> list = this.models;
            // A null or empty list reports 0 items, so nothing is bound before models are
            // assigned.
            if (list == null || list.size() < 1) {
                return 0;
            }
            return this.models.size();
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CartoonViewHolder viewHolder = (CartoonViewHolder) holder;
            // The first item is the entry for a custom cartoon
            if (position == 0) {
                viewHolder.customLayout.setVisibility(View.VISIBLE);
                viewHolder.cornerLayout.setVisibility(View.GONE);
                viewHolder.customLayout.setOnClickListener(new OpenCustomCartoonListener(this));
                return;
            }
            // Every other position hides the custom section, since a recycled holder may still
            // show it from position 0.
            viewHolder.customLayout.setVisibility(View.GONE);
            viewHolder.cornerLayout.setVisibility(View.VISIBLE);
            AIModel model = this.models.get(position);
            // A model that is both latest and hot shows only the new badge. Having neither hides
            // the badge, so a recycled view does not keep an old one.
            if (model.latest) {
                viewHolder.newBadge.setImageResource(R.mipmap.ic_temlate_new);
                viewHolder.newBadge.setVisibility(View.VISIBLE);
            } else if (model.hot) {
                viewHolder.newBadge.setImageResource(R.mipmap.iv_hot);
                viewHolder.newBadge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newBadge.setVisibility(View.GONE);
            }
            if (model.isCollect) {
                viewHolder.collectIcon.setImageResource(R.mipmap.collect_icon);
            } else {
                viewHolder.collectIcon.setImageResource(R.mipmap.no_collect_icon);
            }
            // A new listener per bind carries the current position and model, so a recycled holder
            // never toggles a stale item.
            viewHolder.collectIcon.setOnClickListener(new CollectToggleListener(this, position, model));
            // The male tab loads maleUrl and the female tab loads url.
            String url = RepairNewCartoonActivity.this.selectedTab == RepairNewCartoonActivity.this.maleTab ? model.maleUrl : model.url;
            // Local cache file path derived from the url under the cartoon directory name.
            String imagePath = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("cartoon", new StringBuilder(), url, "/");
            File imageFile = new File(imagePath);
            // With no cached file, or an empty one, Glide loads the url directly, using the
            // loading drawable as placeholder and error image. The file is also downloaded to the
            // cache path, so later binds take the else branch and load it from disk.
            if (!imageFile.exists() || imageFile.length() <= 0) {
                Glide.with(RepairNewCartoonActivity.getLoadContext(RepairNewCartoonActivity.this)).load(url).placeholder(R.drawable.camerasdk_pic_loading).error(R.drawable.camerasdk_pic_loading).override(this.imageSize, this.imageSize).into(viewHolder.image);
                DownloadManager manager = DownloadManager.getInstance();
                EmptyDownloadListener listener = new EmptyDownloadListener();
                manager.download(listener, url, imagePath);
            } else {
                Glide.with(RepairNewCartoonActivity.getPreviewContext(RepairNewCartoonActivity.this)).load(imagePath).override(this.imageSize, this.imageSize).into(viewHolder.image);
            }
            viewHolder.title.setText(model.title);
            // Binding the highlighted item is what sets selectedModel. The selection is therefore
            // recorded only once that item has been bound, e.g. position 1 after a tab switch.
            if (this.selectedIndex == position) {
                RepairNewCartoonActivity.this.selectedModel = model;
                viewHolder.roundCorner.strokeWidth = DeviceUtils.dpToPx(3.0f);
                viewHolder.roundCorner.strokeColor = RepairNewCartoonActivity.this.getResources().getColor(R.color.select_board);
                viewHolder.title.setTextColor(RepairNewCartoonActivity.this.getResources().getColor(R.color.select_board));
            } else {
                // Unselected items get a 1 dp stroke and fixed ARGB colors instead of
                // select_board. Both branches set all three values because holders are recycled.
                viewHolder.roundCorner.strokeWidth = DeviceUtils.dpToPx(1.0f);
                viewHolder.roundCorner.strokeColor = -2236963;
                viewHolder.title.setTextColor(-14540254);
            }
            // Tapping the image hands this position to CartoonStyleSelectListener.
            viewHolder.image.setOnClickListener(new CartoonStyleSelectListener(this, position));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the inflater from BaseActivity. Passing false takes layout params from parent
            // without attaching, which RecyclerView requires.
            return new CartoonViewHolder(RepairNewCartoonActivity.this.inflater.inflate(R.layout.item_new_cartoon, parent, false));
        }
    }

    /**
     * These five static accessors all return the activity's mContext; the adapter uses the load
     * and preview ones for Glide.
     */
    public static Context getHostContext(RepairNewCartoonActivity activity) {
        return activity.mContext;
    }

    public static Context getPreviewContext(RepairNewCartoonActivity activity) {
        return activity.mContext;
    }

    public static Context getLoadContext(RepairNewCartoonActivity activity) {
        return activity.mContext;
    }

    public static Context getGlideContext(RepairNewCartoonActivity activity) {
        return activity.mContext;
    }

    public static Context getItemContext(RepairNewCartoonActivity activity) {
        return activity.mContext;
    }

    @Override
    public void onClick(View v) {
        // Checks are separate ifs rather than else-ifs, so every click runs through all of them;
        // only the one matching this view acts.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
        if (v.getId() == R.id.iv_history) {
            // Opens the main screen for type 38 and closes this activity.
            AiTaskLauncher.getInstance();
            AiTaskLauncher.openMainWithType(38);
            finish();
        }
        if (v.getId() == R.id.ctl_switch) {
            // Hands the same photo to RepairCartoonActivity as a trial of type 6, then closes this
            // activity.
            Intent intent = new Intent(this, RepairCartoonActivity.class);
            intent.putExtra("extra_current_path", this.currentPath);
            intent.putExtra("extra_is_try", true);
            intent.putExtra("extra_type", 6);
            startActivity(intent);
            finish();
        }
        if (v.getId() == R.id.bt_repair) {
            clickEvent(38);
            // Order decides the outcome. A non-VIP, non-trial user with free uses left gets the
            // confirm prompt. A non-VIP, logged-out, non-trial user goes to the pay page.
            // Otherwise the busy check runs, then startRepair. For example, a logged-in non-VIP
            // with 0 free uses skips both prompts and reaches startRepair unless the flag is set.
            if (!UserHelper.isVip() && !this.isTrial && FreeCountUtil.getRemainingFreeCount() > 0) {
                // Title 提示 with a message built from the remaining free count; cancelling does
                // nothing.
                CommonDialog dialog = new CommonDialog(this, "提示", android.support.v4.media.TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次"), new ConfirmCallback() {
                    @Override
                    public final void onCancel() {
                    }

                    @Override
                    public final void onConfirm() {
                        // Checked again on confirm, because the static flag may have changed while
                        // the dialog was open.
                        if (VipText.autoRenewEnabled) {
                            ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
                        } else {
                            int unused = RepairNewCartoonActivity.defaultIndex;
                            RepairNewCartoonActivity.this.startRepair();
                        }
                    }
                });
                dialog.show();
            } else if (!UserHelper.isVip() && !AppState.loggedIn && !this.isTrial) {
                PayActivity.startWithOrigin(this, "PHOTO_CARTOON");
            } else if (VipText.autoRenewEnabled) {
                ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
            } else {
                startRepair();
            }
        }
        if (v == this.femaleTab || v == this.maleTab) {
            // Tapping the tab that is already selected changes nothing.
            if (this.selectedTab == v) {
                return;
            }
            v.setSelected(true);
            // Only the old tab is cleared, so exactly one tab stays selected.
            this.selectedTab.setSelected(false);
            this.selectedTab = (LinearLayout) v;
            if (v == this.femaleTab) {
                this.adapter.models = this.femaleModels;
                // selectedModel is not cleared here; it is replaced when the item at index 1 is
                // bound after the refresh.
                this.adapter.selectedIndex = 1;
                this.adapter.notifyDataSetChanged();
            }
            if (v == this.maleTab) {
                this.adapter.models = this.maleModels;
                this.adapter.selectedIndex = 1;
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_repair_new_cartoon);
        // Extras are read first because currentPath feeds the preview load below.
        this.currentPath = getIntent().getStringExtra("extra_current_path");
        this.isTrial = getIntent().getBooleanExtra("extra_is_try", false);
        // Built up front so startRepair can show it at once; its function clicks go to
        // ActivityResultCallback.
        this.dataLoader = new ProgressDialog(this, new ActivityResultCallback());
        AiTaskLauncher.getInstance();
        this.dataLoader.setItems(AiTaskLauncher.getRandomFunctions(38));
        // Bound to the main looper, so its messages run on the UI thread.
        this.handler = new CartoonActivityHandler(this, Looper.getMainLooper());
        ImageView previewView = (ImageView) findViewById(R.id.iv_pic);
        RequestBuilder<Drawable> request = Glide.with(this).load(this.currentPath);
        // The preview is requested at full display size.
        request.override(DeviceUtils.getDisplayWidth(), DeviceUtils.getDisplayHeight()).into(previewView);
        this.femaleTab = (LinearLayout) findViewById(R.id.ll_female);
        this.maleTab = (LinearLayout) findViewById(R.id.ll_male);
        // The female tab starts selected, matching selectedTab below.
        this.femaleTab.setSelected(true);
        this.maleTab.setSelected(false);
        this.femaleTab.setOnClickListener(this);
        this.maleTab.setOnClickListener(this);
        this.selectedTab = this.femaleTab;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rey_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts with no models and reports 0 items until a list is assigned.
        this.adapter = new CartoonAdapter();
        recyclerView.setAdapter(this.adapter);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_repair).setOnClickListener(this);
        findViewById(R.id.iv_history).setOnClickListener(this);
        // The loader is submitted last, after every view, tab and the adapter are set up.
        TaskExecutor executor = TaskExecutor.getInstance();
        CartoonModelLoader loader = new CartoonModelLoader(this);
        executor.submit(loader);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the destroyed activity.
        ProgressDialog progressDialog = this.dataLoader;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public final void startRepair() {
        // A required phone binding takes priority: bindPhone runs and no task starts. Without a
        // selected model, the call returns silently.
        if (FeatureUtils.shouldRequireBind()) {
            bindPhone(this);
        } else if (this.selectedModel != null) {
            // The dialog is shown before submitting, so it is up while the task runs.
            this.dataLoader.show();
            TaskExecutor executor = TaskExecutor.getInstance();
            CartoonRepairTask task = new CartoonRepairTask(this);
            executor.submit(task);
        }
    }
}
