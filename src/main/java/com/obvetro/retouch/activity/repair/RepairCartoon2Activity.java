/*
 * Lets the user choose a photo and a cartoon template, then starts an AI restore job for that
 * pair. Templates are sorted into three tabs (female, male, lovers), and each tab has its own list
 * of group names and a map from group name to templates. Binding the selected group in
 * GroupAdapter pushes that group's templates into ItemAdapter. Binding the selected template sets
 * mSelectModel, and the first bind after each change calls updateDiamondCost to set remotePrice.
 * The start button checks that price against the user's coin balance, then calls startRestore,
 * which shows a progress dialog and runs RestoreTask on TaskExecutor; its RestoreListener posts
 * the results to mHandler.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.model.CopyAIModel;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.RLRoundCorner;

import app.ai.state.ConfirmCallback;
import app.ai.state.RemoteParams;
import app.ai.state.TaskExecutor;
import app.ai.state.VipText;
import app.ai.state.ToastHelper;
import app.data.RetouchDao;
import app.dialog.AiProgressDialog;
import app.dialog.CheckConfirmDialog;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.DeviceUtils;
import app.util.DownloadManager;
import app.util.FileUtils;
import app.util.SharedPrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairCartoon2Activity extends BaseActivity implements View.OnClickListener
{
    /**
     * Header price icon; updateDiamondCost shows it together with countText only when remotePrice
     * is above 0.
     */
    public ImageView diamondIcon;
    public CenterLayoutManager groupLayoutManager;
    public RecyclerView groupRecycler;
    public GroupAdapter groupAdapter;
    /**
     * Bound to the main looper, so the messages RestoreListener posts from the restore job are
     * handled on the UI thread.
     */
    public RepairCartoon2Handler mHandler;
    public TextView countText;
    public ImageView yourPic;
    public LinearLayout femaleTab;
    public LinearLayout maleTab;
    public LinearLayout loversTab;
    public LinearLayout selectedTab;

    /**
     * Index into the current tab's group list. Every tab switch resets it to 0. An empty group
     * list leaves the template strip empty.
     */
    public int selectedGroup = 0;
    /**
     * Group names for the female tab, in strip order; femaleItems maps each of these names to its
     * templates. The male and lovers fields below follow the same pairing, and tab switches and
     * group binding read them.
     */
    public final ArrayList femaleGroups = new ArrayList<String>();
    public final ArrayList maleList = new ArrayList<String>();
    public final ArrayList loversList = new ArrayList<String>();
    public final HashMap<String, List<CopyAIModel>> femaleItems = new HashMap<>();
    public final HashMap<String, List<CopyAIModel>> maleItems = new HashMap<>();
    public final HashMap<String, List<CopyAIModel>> loversItems = new HashMap<>();

    /**
     * Set by ItemAdapter when it binds the row at selectedPosition. startRestore does nothing
     * while this is null, and RestoreTask builds its AIModel from it.
     */
    public CopyAIModel mSelectModel = null;
    public AiProgressDialog progressDialog;
    /**
     * When true, the switch to the older screen stays hidden and RestoreTask keeps the template's
     * seed.
     */
    public boolean isTry = false;
    /**
     * Photo being worked on; replaced by onNewIntent or by a crop result, and read by RestoreTask
     * when it runs.
     */
    public String currentPath;
    public ItemAdapter itemAdapter;

    /**
     * Raw map of group name to a map of title to a list of codes; saveSelection edits it and
     * persists the whole map.
     */
    public final HashMap selections = new HashMap<>();

    /**
     * Coin cost of the current template; 0 makes the start button call startRestore(0) with no
     * balance check.
     */
    public int remotePrice = DEFAULT_VALUE;


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_repair_cartoon2);
        currentPath = getIntent().getStringExtra("extra_current_path");
        isTry = getIntent().getBooleanExtra("extra_is_try", false);
        // Created before the loading task is submitted, so every later message has a handler to
        // reach.
        mHandler = new RepairCartoon2Handler(this, Looper.getMainLooper());

        yourPic = findViewById(R.id.iv_pic);
        // Capping the decode at display size keeps a large source image from being decoded at full
        // resolution.
        Glide.with(this).load(currentPath).override(DeviceUtils.getDisplayWidth(),DeviceUtils.getDisplayHeight()).into(yourPic);

        femaleTab = findViewById(R.id.ll_female);
        maleTab = findViewById(R.id.ll_male);
        loversTab = findViewById(R.id.ll_lovers);
        femaleTab.setSelected(true);
        maleTab.setSelected(false);
        loversTab.setSelected(false);
        femaleTab.setOnClickListener(this);
        maleTab.setOnClickListener(this);
        loversTab.setOnClickListener(this);
        // onClick compares clicks against selectedTab, so it must start pointing at the tab that
        // is marked selected.
        selectedTab = femaleTab;

        diamondIcon = (ImageView) findViewById(R.id.img_priceLeft);
        countText = (TextView) findViewById(R.id.tv_count);

        groupRecycler = findViewById(R.id.rey_group);
        groupLayoutManager = new CenterLayoutManager();
        groupAdapter = new GroupAdapter();
        groupRecycler.setLayoutManager(groupLayoutManager);
        groupRecycler.setAdapter(groupAdapter);

        RecyclerView itemRecycler = findViewById(R.id.rey_item);
        itemRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        itemRecycler.setAdapter(itemAdapter = new ItemAdapter());

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_top_right).setOnClickListener(this);
        findViewById(R.id.cl_start).setOnClickListener(this);
        findViewById(R.id.tv_selectImg).setOnClickListener(this);
        View switchLayout = findViewById(R.id.ctl_switch);
        // The switch is shown only when the remote value, trimmed, equals "1" ignoring case and
        // this is not a trial run; if the key is absent, the layout keeps the visibility set in
        // XML.
        String val = RemoteParams.loadParams().get("openOldCartoon");
        if (val != null) {
            if (val.trim().equalsIgnoreCase("1") && !isTry) {
                switchLayout.setVisibility(View.VISIBLE);
                switchLayout.setOnClickListener(this);
            } else {
                switchLayout.setVisibility(View.GONE);
            }
        }

        // Template loading runs off the main thread.
        TaskExecutor.getInstance().submit(new LoadCartoonModelsTask(this));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the photo changes; the tab, group and template selection stay as they were.
        currentPath = intent.getStringExtra("extra_current_path");
        Glide.with(this).load(currentPath).override(DeviceUtils.getDisplayWidth(),DeviceUtils.getDisplayHeight()).into(yourPic);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is the album pick. The picked path goes to CropActivity, which writes a
        // timestamped .png in the "repaired_befor" app directory, and its result comes back as
        // request 1002.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("single_path");
            if (!TextUtils.isEmpty(path)) {
                File outputFile = new File(FileUtils.getExternalAppDir("repaired_befor"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png"));
                String outputPath = outputFile.getAbsolutePath();
                Intent it = new Intent(this, CropActivity.class);
                it.putExtra("path", path);
                it.putExtra("savePath", outputPath);
                it.putExtra("need_square", false);
                it.putExtra("need_whole", true);
                it.putExtra("EXTRA_TYPE", 6);
                it.putExtra("extra_auto_crop", true);
                startActivityForResult(it, 1002);
            }
        }
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            currentPath = data.getStringExtra("savePath");
            Glide.with(this).load(currentPath).override(DeviceUtils.getDisplayWidth(),DeviceUtils.getDisplayHeight()).into(yourPic);
        }
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, not else-ifs, so each branch must test a distinct view.
        if (v.getId() == R.id.tv_selectImg) {
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("selectCount", 0);
            intent.putExtra("only_restore", true);
            startActivityForResult(intent, 1000);
        }
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }

        if (v.getId() == R.id.iv_top_right) {

            // Unlike iv_back, this button sets RESULT_OK before it closes the screen.
            setResult(RESULT_OK);
            onBackPressed();
        }

        if (v.getId() == R.id.ctl_switch) {
            // Hands the same photo to RepairCartoonActivity as a trial run and finishes this
            // screen.
            Intent it = new Intent(this, RepairCartoonActivity.class);
            it.putExtra("extra_current_path", currentPath);
            it.putExtra("extra_is_try", true);
            it.putExtra("extra_type", 6);
            startActivity(it);
            finish();
        }

        if (v.getId() == R.id.cl_start) {
            clickEvent(6);
            // While this flag is set, no new job starts; clickEvent(6) has already run by this
            // point.
            if (VipText.autoRenewEnabled) {
                ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
                return;
            }
            // The preference defaults to false. The confirm dialog appears only while it is false
            // and the template has a price, and the dialog receives the same key.
            boolean showDiamondsLess = (boolean) SharedPrefsHelper.getValue(false, "SHOW_CARTOON_DIAMONDS_DIALOG");
            if (!showDiamondsLess && remotePrice > 0) {
                new CheckConfirmDialog(mContext, android.support.v4.media.TextAndBitmapHelpers.appendWithSuffix(new StringBuilder("该模板需要消耗"), remotePrice, "时光币"), android.support.v4.media.TextAndBitmapHelpers.appendWithSuffix(new StringBuilder(), remotePrice, ""), "SHOW_CARTOON_DIAMONDS_DIALOG", new ConfirmCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        // The balance is checked when the user confirms, not when the dialog
                        // opens. If it is too low, the coin shop opens with order_from
                        // PHOTO_CARTOON.
                        int needPrice = remotePrice;
                        if (UserHelper.getCurrentUser().getDiamonds() >= needPrice) {
                            startRestore(1);
                        } else {
                            ToastHelper.showToast("时光币不足~");
                            Intent intent = new Intent(RepairCartoon2Activity.this, DiaMondsActivity.class);
                            intent.putExtra("order_from", "PHOTO_CARTOON");
                            startActivity(intent);
                        }
                    }
                }).show();

            } else {
                // Example: with a price of 5 and a balance of 3, a toast shows and the shop opens;
                // with a balance of 5 or more, startRestore(1) runs; with a price of 0,
                // startRestore(0) runs.
                if (remotePrice > 0) {
                    int needPrice = remotePrice;
                    if (UserHelper.getCurrentUser().getDiamonds() >= needPrice) {
                        startRestore(1);
                    } else {
                        ToastHelper.showToast("时光币不足~");
                        Intent intent = new Intent(this, DiaMondsActivity.class);
                        intent.putExtra("order_from", "PHOTO_CARTOON");
                        startActivity(intent);
                    }
                } else {
                    startRestore(0);
                }
            }
        }

        // Clicking the current tab does nothing. Otherwise the selection moves, selectedGroup goes
        // back to 0, the group strip takes that tab's list, and the template strip gets the first
        // group's templates, or null if the tab has no groups.
        if (v == femaleTab || v == maleTab || v == loversTab) {
            if (selectedTab == v) {
                return;
            }
            v.setSelected(true);
            selectedTab.setSelected(false);
            selectedTab = (LinearLayout) v;
            if (v == femaleTab) {
                selectedGroup = 0;
                this.groupAdapter.setGroups(this.femaleGroups);
                itemAdapter.setTemplates(this.femaleGroups.isEmpty() ? null : this.femaleItems.get(this.femaleGroups.get(selectedGroup)));
            }
            if (v == maleTab) {
                selectedGroup = 0;
                this.groupAdapter.setGroups(this.maleList);
                itemAdapter.setTemplates(this.maleList.isEmpty() ? null : this.maleItems.get(this.maleList.get(selectedGroup)));
            }
            if (v == loversTab) {
                selectedGroup = 0;
                this.groupAdapter.setGroups(this.loversList);
                itemAdapter.setTemplates(this.loversList.isEmpty() ? null : this.loversItems.get(this.loversList.get(selectedGroup)));
            }
        }

    }

    /**
     * Horizontal template strip for the current group. Binding it also updates the header price
     * and mSelectModel.
     */
    public final class ItemAdapter extends RecyclerView.Adapter {
        public final RepairCartoon2Activity activity = RepairCartoon2Activity.this;

        public final int thumbSize = DeviceUtils.dpToPx(100f);
        public List<CopyAIModel> templates;
        /**
         * Row drawn as selected; setTemplates resets it to 0.
         */
        public int selectedPosition = 0;
        /**
         * 0 means the next bind should push its price to the header; the bind then sets it to -1
         * until setTemplates sets it back to 0.
         */
        public int needCostUpdate = 0;

        /**
         * Keeps the given list itself and re-arms the price update; a null list shows no rows.
         */
        public final void setTemplates(List<CopyAIModel> templates) {
            this.templates = templates;
            this.selectedPosition = 0;
            this.needCostUpdate = 0;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(inflater.inflate(R.layout.item_cartoon, parent, false));
        }

        @Override
        public int getItemCount() {
            if (this.templates == null || this.templates.size() < 1) return 0;
            return this.templates.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder color = (ItemViewHolder) holder;
            final CopyAIModel template = this.templates.get(position);

            // A missing costRestoreCoins field gives 0 through optInt, and JSON that fails to
            // parse also leaves it at 0, so such templates count as free.
            int diamond = 0;
            try {
				JSONObject obj = new JSONObject(template.model);
				diamond = obj.optInt("costRestoreCoins");
			} catch (JSONException ignored) {
			}
            
            // A price badge wins over the new and hot badges, and new wins over hot.
            if (diamond > 0) {
                color.diamondIcon.setVisibility(View.VISIBLE);
                color.newBadge.setVisibility(View.GONE);
            } else {
                if (template.latest) {
                    color.diamondIcon.setVisibility(View.GONE);
                    color.newBadge.setImageResource(R.mipmap.ic_temlate_new);
                    color.newBadge.setVisibility(View.VISIBLE);
                } else if (template.hot) {
                    color.diamondIcon.setVisibility(View.GONE);
                    color.newBadge.setImageResource(R.mipmap.iv_hot);
                    color.newBadge.setVisibility(View.VISIBLE);
                } else {
                    color.diamondIcon.setVisibility(View.GONE);
                    color.newBadge.setVisibility(View.GONE);
                }
            }
            if (template.isCollect) {
                color.collectIcon.setImageResource(R.mipmap.collect_icon);
            } else {
                color.collectIcon.setImageResource(R.mipmap.no_collect_icon);
            }
            // Show the price of the first bound template once after the list changes
            if (needCostUpdate == 0) {
                updateDiamondCost(RepairCartoon2Activity.this, diamond);
                needCostUpdate = -1;
            }
            color.collectIcon.setOnClickListener(new ModelCollectClickListener(this, position, template));
            String url = template.url;
            // The male tab shows the template's maleUrl instead of url.
            if (selectedTab == maleTab) {
                url = template.maleUrl;
            }
            // The cache file path is built from the url under "photo_cartoon". A non-empty cached
            // file is loaded from disk; otherwise the image loads from the network and is also
            // downloaded to that path for later binds.
            String sdcardImg = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("photo_cartoon", new StringBuilder(), url, "/");
            File file = new File(sdcardImg);
            if (file.exists() && file.length() > 0) {
                Glide.with(mContext).load(sdcardImg).override(thumbSize, thumbSize).into(color.thumb);
            } else {
                Glide.with(mContext).load(url).placeholder(R.drawable.camerasdk_pic_loading).error(R.drawable.camerasdk_pic_loading).override(thumbSize, thumbSize).into(color.thumb);
                DownloadManager.getInstance().download(new EmptyDownloadListener(), url, sdcardImg);
            }
            color.title.setText(template.title);
            // Because mSelectModel is set here, the model that starts a restore is the one last
            // bound at selectedPosition.
            if (selectedPosition == position) {
                mSelectModel = template;
                color.cornerView.strokeWidth = DeviceUtils.dpToPx(3f);
                color.cornerView.strokeColor = getResources().getColor(R.color.select_board);
                color.title.setTextColor(getResources().getColor(R.color.select_board));
            } else {
                color.cornerView.strokeWidth = DeviceUtils.dpToPx(1f);
                color.cornerView.strokeColor = 0xffdddddd;
                color.title.setTextColor(0xff222222);
            }
            // The click listener gets this row's position and its parsed price.
            color.thumb.setOnClickListener(new CartoonItemClickListener(this, position, diamond));
        }
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final ImageView newBadge;
        public final ImageView collectIcon;
        public final TextView title;
        public final RLRoundCorner cornerView;
        public final ImageView diamondIcon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv);
            newBadge = itemView.findViewById(R.id.iv_new);
            collectIcon = itemView.findViewById(R.id.iv_collect);
            title = itemView.findViewById(R.id.tv);
            cornerView = itemView.findViewById(R.id.rlrcorner);
            diamondIcon = itemView.findViewById(R.id.iv_diamond);
        }
    }

    /**
     * Group strip for the current tab. Binding its selected row loads that group's templates into
     * ItemAdapter.
     */
    public final class GroupAdapter extends RecyclerView.Adapter {

        public final RepairCartoon2Activity activity = RepairCartoon2Activity.this;


        public List<String> groups = new ArrayList<>();
        
        /**
         * Stores the given list itself, so later changes to the tab's list show on the next
         * notify.
         */
        public final void setGroups(List<String> groups) {
            this.groups = groups;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (this.groups == null || this.groups.size() < 1) return 0;
            return this.groups.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GroupViewHolder(inflater.inflate(R.layout.item_cartoon_group, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GroupViewHolder color = (GroupViewHolder) holder;
            String name = this.groups.get(position);
            color.title.setText(name);
            // Icons are chosen by exact group name; any other name gets the huajing icon.
            if (name.equals("魔法")) {
                color.icon.setImageResource(R.mipmap.ic_cartoon_mofa);
            } else if (name.equals("画境")) {
                color.icon.setImageResource(R.mipmap.ic_cartoon_huajing);
            } else if (name.equals("可爱")) {
                color.icon.setImageResource(R.mipmap.ic_cartoon_keai);
            } else if (name.equals("元气")) {
                color.icon.setImageResource(R.mipmap.ic_cartoon_yuanqi);
            } else if (name.equals("氛围")) {
                color.icon.setImageResource(R.mipmap.ic_cartoon_fenwei);
            } else if (name.equals("节日")) {
                color.icon.setImageResource(R.mipmap.ic_cartoon_jieri);
            } else {
                color.icon.setImageResource(R.mipmap.ic_cartoon_huajing);
            }
            // Each bind of the selected row calls setTemplates, which resets the template
            // selection to 0. A group name missing from the map gives null and an empty strip.
            if (position == selectedGroup) {
                color.selectBadge.setVisibility(View.VISIBLE);
                if (selectedTab == femaleTab) {
                    itemAdapter.setTemplates(femaleItems.get(name));
                }
                if (selectedTab == maleTab) {
                    itemAdapter.setTemplates(maleItems.get(name));
                }
                if (selectedTab == loversTab) {
                    itemAdapter.setTemplates(loversItems.get(name));
                }
            } else {
                color.selectBadge.setVisibility(View.INVISIBLE);
            }
            color.itemView.setOnClickListener(new CartoonFilterClickListener(this, position, position));
        }
    }

    public final class GroupViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView title;
        public final ImageView selectBadge;
        public final ImageView icon;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = itemView.findViewById(R.id.tv);
            selectBadge = itemView.findViewById(R.id.iv);
            icon = itemView.findViewById(R.id.iv_icon);
        }
    }


    /**
     * type is passed through to RestoreTask and comes back in arg1 of the result messages: 1 when
     * the template had a price, 0 when free.
     */
    public final void startRestore(int type) {
        // When a bound phone is required, bindPhone runs and no job starts.
        if (FeatureUtils.shouldRequireBind()) {
            bindPhone(this);
            return;
        }
        if (mSelectModel == null) return;
        // The dialog is created once and reused for later runs.
        if (progressDialog == null) {
            progressDialog = new AiProgressDialog(this);
        }
        // Failures while showing the dialog are swallowed, so the task is still submitted.
        try {
            progressDialog.dialog.show();
            progressDialog.status = 1;
            progressDialog.hintEnabled = false;
            progressDialog.hintSwitcher.setCurrentText("正在处理");
            // Sends message 11 to the dialog's own handler after 2.2 seconds, with the hint text
            // set to "正在处理".
            progressDialog.handler.sendEmptyMessageDelayed(11, 2200L);
        } catch (Exception ignored) {
        }
        TaskExecutor.getInstance().submit(new RestoreTask(this, type));

    }


    /**
     * Adds code to, or removes it from, the list stored under titleName inside groupName, then
     * rewrites the full selection store.
     */
    public final void saveSelection(String titleName, String groupName, String code, boolean isCheck) {
        Map<String, List<String>> selectedMap = (Map) selections.get(groupName);
        if (selectedMap != null) {
            List<String> titles = selectedMap.get(titleName);
            if (titles != null) {
                if (isCheck) {
                    titles.add(code);
                } else {
                    titles.remove(code);
                }
            } else {
                List<String> newList = new ArrayList<>();
                newList.add(code);
                selectedMap.put(titleName, newList);
            }
        } else {
            selectedMap = new HashMap();
            List<String> newList = new ArrayList<>();
            newList.add(code);
            selectedMap.put(titleName, newList);
            selections.put(groupName, selectedMap);
        }
        // Each group is stored as a JSON string mapping titles to comma-joined codes
        JSONObject jsonObject = new JSONObject();
        try {
            // Example: group "g" with title "t" holding codes a and b becomes
            // {"g":"{\"t\":\"a,b\"}"}; empty codes after the first are skipped along with their
            // comma.
            for (Map.Entry<String, Map<String, List<String>>> entry1 : (Set<Map.Entry<String, Map<String, List<String>>>>) selections.entrySet()) {
                String Str_Entry_Key_1 = entry1.getKey();
                Map<String, List<String>> subMap = entry1.getValue();
                JSONObject subObject = new JSONObject();
                if (subMap != null) {
                    for (Map.Entry<String, List<String>> entry2 : subMap.entrySet()) {
                        String Str_Entry_Key_2 = entry2.getKey();
                        List<String> values = entry2.getValue();
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < values.size(); i++) {
                            if (i == 0) {
                                if (!TextUtils.isEmpty(values.get(0))) {
                                    sb.append(values.get(0));
                                }
                            } else {
                                if (!TextUtils.isEmpty(values.get(i))) {
                                    sb.append(",");
                                    sb.append(values.get(i));
                                }
                            }
                        }
                        subObject.put(Str_Entry_Key_2, sb.toString());
                    }
                }
                jsonObject.put(Str_Entry_Key_1, subObject.toString());
            }
            // Saved under mode 1, replacing the whole stored value on every call.
            RetouchDao.getInstance().saveCollectMode(1, jsonObject.toString());
        } catch (JSONException e) {
            // A JSON failure is rethrown unchecked instead of being ignored.
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies the array into a new ArrayList in order, using streams that require API level N.
     */
    public static ArrayList copyToList(RepairCartoon2Activity activity, String[] strings) {
        ArrayList list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Arrays.stream(strings).forEach(list::add);
        }
        return list;
    }

    /**
     * Sets remotePrice and the header. Example: a cost of 3 shows the icon and the text "3"; a
     * cost of 0 or less hides both.
     */
    public static void updateDiamondCost(RepairCartoon2Activity activity, int cost) {
        activity.remotePrice = cost;
        if (cost > 0) {
            activity.diamondIcon.setVisibility(View.VISIBLE);
            activity.countText.setVisibility(View.VISIBLE);
            activity.countText.setText(String.valueOf(cost));
        } else {
            activity.diamondIcon.setVisibility(View.GONE);
            activity.countText.setVisibility(View.GONE);
        }
    }
   /**
    * Starting price, so the screen counts as free until a template row binds.
    */
   public static final int DEFAULT_VALUE=0;
}
