/*
 * Turns integer-coded messages, sent mostly from worker threads, into changes on a Txt2picActivity
 * screen. It reports a text-to-picture task's progress and result, fills the prompt box, and loads
 * the model and style lists. Each list loads in two steps: 292 or 294 submits a fetch to
 * TaskExecutor, which posts back 293 or 295 with the data, or re-sends 292 or 294 after a
 * TaskException. All state lives in fields of the activity. Case 293 reads the style maps that 295
 * fills, and 295 reads the model version that 293 sets, so either order of arrival ends with style
 * rows built for the chosen version.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.activity.Receiver.BackstageReceiver;
import com.obvetro.retouch.activity.repair.result.MakeResultActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.ModeInfo;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.StyleInfo;
import com.obvetro.retouch.ui.CenterLayoutManager;

import app.adapter.ModeItemAdapter;
import app.ai.state.ConfirmCallback;
import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.data.RetouchDao;
import app.dialog.CommonDialog;
import app.push.job.NetworkUtil;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;
import app.util.AiApiClient;
import app.util.HomeDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class MainHandler extends Handler {
    /**
     * Every case reads and writes fields of this activity, and posts back to its handler field, so
     * the handler and activity share all state.
     */
    public final Txt2picActivity activity;

    public MainHandler(Txt2picActivity activity, Looper looper) {
        // handleMessage touches views, so the looper given here has to be the main thread's.
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        // A what value that matches no case is dropped without effect.
        switch (msg.what) {
            // Success: obj is the RepairedPIC. When this activity is not
            // RetouchApp.appContext, the result goes out as a broadcast and the result screen
            // is not opened.
            case 263: {
                // Success (263) and failure (264) both clear this flag once the task has ended.
                VipText.autoRenewEnabled = false;
                activity.generateController.dismiss();
                final RepairedPIC repairedPIC = (RepairedPIC) msg.obj;
                // Optional.of on a new Bundle is never empty, so the lambda always runs; it only
                // scopes the bundle.
                Optional.of(new Bundle()).ifPresent(bd -> {
                    bd.putInt("status", 0);
                    bd.putString("type", "AI绘画");
                    bd.putSerializable("repairedPIC", repairedPIC);
                    // 判断APP是否处于后台
                    if (RetouchApp.appContext != activity) {
                        BackstageReceiver.sendBackstageBroadcast(activity, bd);
                    } else {
                        // The result screen takes a list even for one picture, and extra_position
                        // 0 points at that single entry.
                        ArrayList<RepairedPIC> repairedPIC3 = new ArrayList<>();
                        repairedPIC3.add(repairedPIC);
                        Intent intent = new Intent(activity, MakeResultActivity.class);
                        intent.putExtra("extra_pic_bean", repairedPIC3);
                        intent.putExtra("is_history", false);
                        intent.putExtra("extra_position", 0);
                        intent.putExtra("extra_type", 27);
                        activity.startActivity(intent);
                    }
                });


                RepairNavigator.reportFeatureUsage(27);

                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 27);
                // A Handler made without a looper binds to the current thread's looper, which is
                // this handler's thread; it runs LoadUserRunnable one second after the result is
                // handled.
                new Handler().postDelayed(new LoadUserRunnable(activity), 1000);
            }
            break;
            case 264: {
                VipText.autoRenewEnabled = false;
                final String status = (String) msg.obj;
                // Marks the painting record as FAILED before the failure dialog shows; the zeros
                // and nulls are passed as they stand.
                RetouchDao.getInstance().updatePaintingsResult(0, 0, null, null, "FAILED");
                activity.generateController.dismiss();
                AiTaskLauncher.getInstance().showFunctionDialog(27, status);
                AiTaskLauncher.getInstance().sendLocationBroadcast(activity.mContext, 27);
            }
            break;
            case 273: {
                // arg1 is passed unchanged as the second value of updateStatus in state 2.
                int status = msg.arg1;
                activity.generateController.updateStatus(2, status, "");
            }
            break;
            case 304: {
                // arg1 is a percentage. With arg1 = 45, the controller shows "45%" in state 5, and
                // the same 45 goes out in a progress broadcast together with the picture in obj.
                int status = msg.arg1;
                activity.generateController.updateStatus(5, 0, status + "%");
                final RepairedPIC repairedPIC1 = (RepairedPIC) msg.obj;
                AiTaskLauncher.getInstance().sendProgressBroadcast(activity.mContext, status, repairedPIC1);
            }
            break;
            case 278:
                // This case checks generateController for null; the other status cases (263, 264,
                // 273, 304, 279) expect it to be set already.
                if (activity.generateController != null) {
                    activity.generateController.updateStatus(3, 0, "");
                }
                break;
            case 290: {
                // The loading dialog is closed before the text from obj is offered to the prompt
                // box.
                if (activity.loadingDialog != null) {
                    if (activity.loadingDialog.dialog.isShowing()) {
                        activity.loadingDialog.dismissDialog();
                    }
                }
                final String appearance = (String) msg.obj;
                // A non-empty prompt is only replaced after the user confirms in the dialog;
                // cancelling keeps the typed text. An empty prompt is filled at once.
                if (!androidx.fragment.app.ActivityAndLevelHelpers.isTextEmpty(activity.inputEditText)) {
                    new CommonDialog(activity, "", "当前输入框已包含描述词 ，是否替换？", "确认替换", "再确认下", new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            activity.inputEditText.setText(appearance);

                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                } else {
                    activity.inputEditText.setText(appearance);

                }
            }
            break;

            case 279:
                activity.generateController.updateStatus(4, 0, "");

                break;
            case 280: {
                final String msgObj = (String) msg.obj;
                // Unlike 290, this case overwrites the prompt without asking, and a null obj
                // leaves the box unchanged.
                if (msgObj != null) {
                    activity.inputEditText.setText(msgObj);
                }
            }
            break;
            case 292:
                // A network state of 0 skips the fetch and shows the load-failure toast instead.
                if (NetworkUtil.getNetworkState() != 0) {
                    // The pause runs on the worker thread before each fetch, so queued messages
                    // do not wait behind it.
                    if (activity.lastIndex > 3) {
                        // lastIndex counts submitted fetches, including retries. If it starts at
                        // 0, tries run with values 0, 1, 2 and 3, and a fifth 292 returns here, so
                        // the list stays unloaded.
                        return;
                    }
                    TaskExecutor.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(600);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            try {
                                final ModeInfo info = AiApiClient.getInstance().getModelInfo();
                                Message msg = activity.handler.obtainMessage();
                                msg.what = 293;
                                msg.obj = info;
                                activity.handler.sendMessage(msg);
                            } catch (TaskException e) {
                                // A failed fetch re-enters this case through the queue, so the
                                // counter check above limits the retries.
                                activity.handler.sendEmptyMessage(292);
                                e.printStackTrace();
                            }
                        }
                    });
                    // The counter goes up on this thread right after submitting, before the worker
                    // has finished.
                    activity.lastIndex++;
                } else {
                    ToastHelper.showToast("模型加载失败，请检查网络连接~");
                }
                break;
            // obj is the ModeInfo. Txt2picStyleLoader is submitted every time, but mode rows are
            // rebuilt only when isNeedUpdate is true; otherwise the existing views stay.
            case 293: {
                TaskExecutor.getInstance().submit(new Txt2picStyleLoader(activity));
                ModeInfo info = (ModeInfo) msg.obj;
                // The collected-mode ids come back as one comma-separated string, and splitToList
                // turns the split pieces into the list that the contains check below uses.
                String collectString = RetouchDao.getInstance().queryCollectMode(3);
                activity.selectedModeIds = HomeDataProvider.splitToList(collectString.split(","));
                // When isNeedUpdate is false, the favourites list above is still refreshed, but
                // the mode rows are not touched.
                if (info.isNeedUpdate()) {
                    List<ModeInfo.Item> modes = info.getObj();
                    activity.modeGroups = new ArrayList<>();
                    activity.modeGroups.clear();
                    activity.selectedModes = new ArrayList<>();
                    activity.selectedModes.clear();
                    activity.modeContainer.removeAllViews();  // 清空之前的视图
                    activity.modeCollectContainer.removeAllViews();  // 清空之前的视图
                    // Items are bucketed by show_row. Inside a bucket they keep server order, but
                    // the order of buckets in modeGroups follows HashMap key iteration, not
                    // show_row or server order.
                    Map<String, List<ModeInfo.Item>> modeGroupMap = new HashMap<>();
                    for (ModeInfo.Item item : modes) {
                        // 选中收藏的模式
                        if (activity.selectedModeIds.contains(item.getId())) {
                            item.setCollect(true);
                            activity.selectedModes.add(item);
                        }

                        // 进行分组
                        if (modeGroupMap.containsKey(item.getShow_row())) {
                            modeGroupMap.get(item.getShow_row()).add(item);
                        } else {
                            List<ModeInfo.Item> tempList = new ArrayList<>();
                            tempList.add(item);
                            modeGroupMap.put(item.getShow_row(), tempList);
                        }
                    }
                    for (String s : modeGroupMap.keySet()) {
                        activity.modeGroups.add(modeGroupMap.get(s));
                    }

                    // 默认选择模式为第一个模式组的第一个模式
                    if (activity.inspiration == null && !activity.modeGroups.isEmpty() && !activity.modeGroups.get(0).isEmpty()) {
                        activity.selectedModeIndex = 0;  // 选中第一个模式
                        Txt2picActivity.modeItems = activity.modeGroups.get(0);
                        Txt2picActivity.updateReferenceVisibility(activity);
                        ModeInfo.Item item = activity.modeGroups.get(0).get(0);
                        activity.modelVersion = item.getModelVersion();

                        // The style maps are empty until 295 has run; in that case 295 builds the
                        // style rows itself once modelVersion is set.
                        if (!activity.styleGroupsByVersion.isEmpty()){
                            activity.styleGroups = activity.styleGroupsByVersion.get(activity.modelVersion);
                            activity.selectedStyles = activity.stylesByVersion.get(activity.modelVersion);
                            Txt2picActivity.rebuildStyleRows(activity);
                        }

                        activity.labelView2.setText(item.getModelName());
                        if (!TextUtils.isEmpty(item.getModelDescription())) {
                            activity.modeHintView2.setText("(" + item.getModelDescription() + ")");
                        }
                    }

                    // The favourites row is built after the loop above has marked collected items
                    // and filled selectedModes.
                    Txt2picActivity.buildModeCollectRow(activity);

                    // One horizontal RecyclerView is made per group. Its id and tag are the group
                    // index, and onModeClicked reads the tag back to find the clicked row.
                    for (int groupIndex = 0; groupIndex < activity.modeGroups.size(); groupIndex++) {
                        RecyclerView recyclerView = new RecyclerView(activity, null);
                        // Effectively final copy of groupIndex for use inside the callbacks.
                        int finalGroupIndex = groupIndex;
                        recyclerView.setId(groupIndex);
                        recyclerView.setTag(groupIndex);  // 设置tag为当前分组索引
                        LinearLayoutManager layoutManager = new CenterLayoutManager();
                        recyclerView.setLayoutManager(layoutManager);

                        // 当前模型不在本组时，依次回退到 39、49
                        List<ModeInfo.Item> group = activity.modeGroups.get(groupIndex);
                        // modelId is a single field shared by all groups, so a fallback made while
                        // building one group also holds for every group built after it.
                        if (Txt2picActivity.indexOfModeId(activity.modelId, group) == -1 && activity.modelId == 63){
                            activity.modelId = 39;
                            List<ModeInfo.Item> group2 = activity.modeGroups.get(groupIndex);
                            if (Txt2picActivity.indexOfModeId(activity.modelId, group2) == -1){
                                activity.modelId = 49;
                            }
                        }
                        // Each adapter gets its group index and the current modelId, so it can
                        // mark the preselected model within its own items.
                        ModeItemAdapter adapter = new ModeItemAdapter(activity.mContext, new ModeItemAdapter.ModeItemCallback() {
                            @Override
                            public void onDefaultModeSelected(int currentIndex, String modeName, String hint, String modelVersion, int integral, boolean isSupportMoreDetail, String costCoins, boolean supportRestoreFace) {
                                // The adapter reports its default selection here. Cost, label and
                                // hint follow that item, and style rows are rebuilt only when the
                                // style maps are already loaded.
                                Txt2picActivity.updateCountAndIntegral(activity, costCoins, integral, isSupportMoreDetail, supportRestoreFace);
                                activity.selectedModeIndex = currentIndex;
                                Txt2picActivity.modeItems = activity.modeGroups.get(finalGroupIndex);
                                Txt2picActivity.updateReferenceVisibility(activity);
                                activity.labelView2.setText(modeName);
                                if (!TextUtils.isEmpty(hint)) {
                                    activity.modeHintView2.setText("(" + hint + ")");

                                }

                                if (!Txt2picActivity.modeItems.isEmpty()) {
                                    activity.modelVersion = modelVersion;
                                    if (!activity.styleGroupsByVersion.isEmpty()){
                                        activity.styleGroups = activity.styleGroupsByVersion.get(activity.modelVersion);
                                        activity.selectedStyles = activity.stylesByVersion.get(activity.modelVersion);
                                        Txt2picActivity.rebuildStyleRows(activity);
                                    }
                                }
                            }

                            @Override
                            public void onModeClicked(int currentIndex, String modeName, String hint, String modelVersion, int group, int integral, boolean isSupportMoreDetail, String costCoins, boolean supportRestoreFace) {

                                // group is the adapter's own group index and is matched against
                                // each row's tag below.
                                Txt2picActivity.updateCountAndIntegral(activity, costCoins, integral, isSupportMoreDetail, supportRestoreFace);
                                activity.selectedModeIndex = currentIndex;
                                Txt2picActivity.modeItems = activity.modeGroups.get(finalGroupIndex);
                                Txt2picActivity.updateReferenceVisibility(activity);

                                // 遍历所有分组的适配器，更新选中状态
                                for (int j = 0, len = activity.modeContainer.getChildCount(); j < len; j++) {
                                    RecyclerView childRecyclerView = (RecyclerView) activity.modeContainer.getChildAt(j);
                                    ModeItemAdapter childAdapter = (ModeItemAdapter) childRecyclerView.getAdapter();
                                    if ((Integer) childRecyclerView.getTag() == group) {
                                        childAdapter.selectedFound = true;
                                        childAdapter.selectedIndex = currentIndex;
                                        childAdapter.notifyDataSetChanged();
                                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) childRecyclerView.getLayoutManager();
                                        int first = linearLayoutManager.findFirstVisibleItemPosition();
                                        int last = linearLayoutManager.findLastVisibleItemPosition();
                                        int offset = (childRecyclerView.getChildAt(currentIndex - first).getLeft() - childRecyclerView.getChildAt(last - currentIndex).getLeft()) / 2;
                                        childRecyclerView.smoothScrollBy(offset, 0, new DecelerateInterpolator());
                                    } else {
                                        childAdapter.selectedFound = false;
                                        childAdapter.selectedIndex = currentIndex;  // 更新选中项
                                        childAdapter.notifyDataSetChanged();  // 刷新当前分组
                                    }

                                }

                                activity.labelView2.setText(modeName);
                                if (!TextUtils.isEmpty(hint)) {
                                    activity.modeHintView2.setText("(" + hint + ")");

                                }

                                // Both branches rebuild styles only when the clicked model's
                                // version differs from the current one, and only then are the
                                // selected styles cleared. A click on another model with the same
                                // version keeps the chosen styles.
                                if (activity.styleAllTab.isSelected()) {
                                    if (!activity.modelVersion.equals(modelVersion)) {
                                        Txt2picActivity.clearSelectedStyles(activity);
                                        activity.modelVersion = modelVersion;
                                        activity.styleGroups = activity.styleGroupsByVersion.get(activity.modelVersion);
                                        activity.selectedStyles = activity.stylesByVersion.get(activity.modelVersion);
                                        Txt2picActivity.rebuildStyleRows(activity);
                                    }
                                } else if (!activity.styleGroupsByVersion.isEmpty()){
                                    if (!activity.modelVersion.equals(modelVersion)) {
                                        Txt2picActivity.clearSelectedStyles(activity);
                                        activity.modelVersion = modelVersion;
                                        activity.styleGroups = activity.styleGroupsByVersion.get(activity.modelVersion);
                                        activity.selectedStyles = activity.stylesByVersion.get(activity.modelVersion);
                                        Txt2picActivity.rebuildStyleRows(activity);
                                    }
                                }

                            }

                            @Override
                            public void onCollectChanged(int currentIndex, boolean isCollect, ModeInfo.Item item) {
                                // Favourite toggles are handed to the activity, which keeps the
                                // collected list and favourites row.
                                Txt2picActivity.onModeCollectChanged(activity, isCollect, item);
                            }
                        }, groupIndex, activity.modelId);



                        recyclerView.setAdapter(adapter);
                        // 更新当前RecyclerView的数据
                        adapter.items = activity.modeGroups.get(groupIndex);
                        adapter.notifyDataSetChanged();  // 立即刷新适配器
                        // Rows are added in group order, so child j of modeContainer has tag j.
                        activity.modeContainer.addView(recyclerView);

                        if (groupIndex == 0) {
                            RecyclerView child0 = (RecyclerView) activity.modeContainer.getChildAt(0);
                            ModeItemAdapter adapter0 = (ModeItemAdapter) child0.getAdapter();
                            // When modelId is -1, the first item of group 0 is selected, and cost
                            // and counts are read from it.
                            if (adapter0 != null && activity.modelId == -1) {
                                adapter0.selectedFound = true;
                                adapter0.selectedIndex = 0;
                                adapter0.notifyDataSetChanged();

                                // Each guard falls back when the index is out of range. For an
                                // empty group, size 0 > 0 is false, so the cost is "", the count
                                // is 1, and both flags are false.
                                String costCoins = adapter0.items.size() > adapter0.selectedIndex && adapter0.selectedIndex != -1 ? adapter0.items.get(adapter0.selectedIndex).getCostRestoreCoins() : "";
                                int integral = adapter0.items.size() > adapter0.selectedIndex && adapter0.selectedIndex != -1 ? adapter0.items.get(adapter0.selectedIndex).getGenerateCount() : 1;
                                boolean moDetail = adapter0.items.size() > adapter0.selectedIndex && adapter0.selectedIndex != -1 ? adapter0.items.get(adapter0.selectedIndex).isSupportMoreDetail() : false;
                                boolean supportRestoreFace = adapter0.items.size() > adapter0.selectedIndex && adapter0.selectedIndex != -1 ? adapter0.items.get(adapter0.selectedIndex).isSupportRestoreFace() : false;
                                Txt2picActivity.updateCountAndIntegral(activity, costCoins, integral, moDetail, supportRestoreFace);
                            }
                        }
                        // If this group holds the preselected model, its row scrolls so that item
                        // is in view.
                        if (adapter.selectById(activity.modelId) != -1) {
                            layoutManager.scrollToPosition(adapter.selectById(activity.modelId));
                        }
                    }
                }
            }
            break;
            case 294:
                if (NetworkUtil.getNetworkState() != 0) {
                    // styleTabIndex is the retry counter for style fetches and follows the same
                    // rule as lastIndex in 292.
                    if (activity.styleTabIndex > 3) {
                        return;
                    }
                    TaskExecutor.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(600);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            try {
                                final StyleInfo info = AiApiClient.getInstance().getStyleInfo();
                                Message msg = activity.handler.obtainMessage();
                                msg.what = 295;
                                msg.obj = info;
                                activity.handler.sendMessage(msg);
                            } catch (TaskException e) {
                                activity.handler.sendEmptyMessage(294);
                                e.printStackTrace();
                            }
                        }
                    });
                    activity.styleTabIndex++;
                } else {
                    ToastHelper.showToast("模型加载失败，请检查网络连接~");
                }
                break;
            case 295: {
                StyleInfo styleInfo = (StyleInfo) msg.obj;
                // Collected styles are stored under a different key (4) than collected modes (3)
                // but use the same comma-separated format.
                String collectString = RetouchDao.getInstance().queryCollectMode(4);
                activity.selectedStyleIds = HomeDataProvider.splitToList(collectString.split(","));

                if (styleInfo.isNeedUpdate()) {
                    List<StyleInfo.Item> modes = styleInfo.getObj();
                    // Fresh maps replace the old ones, so nothing from an earlier load survives a
                    // reload.
                    activity.styleGroupsByVersion = new HashMap<>();
                    activity.styleGroupsByVersion.clear();
                    activity.styleGroups = new ArrayList<>();
                    activity.styleGroups.clear();
                    activity.stylesByVersion = new HashMap<>();
                    activity.stylesByVersion.clear();
                    activity.styleCollectContainer.removeAllViews(); // 清空之前的视图
                    Map<String, List<StyleInfo.Item>> styleGroupMap = new HashMap<>();
                    // Two maps are filled at once: stylesByVersion holds only collected styles per
                    // model version, and styleGroupMap holds all styles per model version.
                    for (StyleInfo.Item item : modes) {
                        // 选中收藏 Style
                        if (activity.selectedStyleIds.contains(item.getId())) {
                            item.setCollect(true);
                            if (activity.stylesByVersion.containsKey(item.getModelVersion())) {
                                activity.stylesByVersion.get(item.getModelVersion()).add(item);
                            } else {
                                List<StyleInfo.Item> tempList = new ArrayList<>();
                                tempList.add(item);
                                activity.stylesByVersion.put(item.getModelVersion(), tempList);
                            }
                        }
                        // 进行分组
                        if (styleGroupMap.containsKey(item.getModelVersion())) {
                            styleGroupMap.get(item.getModelVersion()).add(item);
                        } else {
                            List<StyleInfo.Item> tempList = new ArrayList<>();
                            tempList.add(item);
                            styleGroupMap.put(item.getModelVersion(), tempList);
                        }
                    }
                    // Each version's styles are split again by show_row into rows. For example,
                    // version A with items on rows "1" and "2" becomes styleGroupsByVersion[A] =
                    // [row-1 items, row-2 items], in HashMap key order. styleGroups ends up
                    // pointing at the last version's rows until it is reassigned below.
                    for (String s : styleGroupMap.keySet()) {

                        activity.styleGroups = new ArrayList<>();

                        Map<String, List<StyleInfo.Item>> styleGroupMap01 = new HashMap<>();
                        for (StyleInfo.Item item : styleGroupMap.get(s)) {
                            // 进行分组
                            if (styleGroupMap01.containsKey(item.getShow_row())) {
                                styleGroupMap01.get(item.getShow_row()).add(item);
                            } else {
                                List<StyleInfo.Item> tempList = new ArrayList<>();
                                tempList.add(item);
                                styleGroupMap01.put(item.getShow_row(), tempList);
                            }
                        }
                        for (String s01 : styleGroupMap01.keySet()) {
                            activity.styleGroups.add(styleGroupMap01.get(s01));
                        }

                        activity.styleGroupsByVersion.put(s, activity.styleGroups);
                    }

                    // Rows are built only once 293 or a mode click has set a model version. A
                    // version with no collected styles gives a null selectedStyles, because
                    // HashMap.get returns null for a missing key.
                    if (!"".equals(activity.modelVersion)) {
                        activity.styleGroups = activity.styleGroupsByVersion.get(activity.modelVersion);
                        activity.selectedStyles = activity.stylesByVersion.get(activity.modelVersion);
                        Txt2picActivity.rebuildStyleRows(activity);
                    }

                }
            }
            break;
        }
    }
}
