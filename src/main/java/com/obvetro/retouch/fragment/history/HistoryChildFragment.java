/*
 * Shows one category of history records as date-grouped pages in a pull-to-refresh list, lets the
 * user select and delete records in a manage mode, and drives an AI drawing task from submit to
 * result. Database reads and deletes run on TaskExecutor and report back through MessageHandler,
 * whose message codes change the UI on the thread that created it. A new task flows from
 * startCreating, or from a resubmission in onNoResult, to message 265, which stores a STARTED
 * record and starts polling with the handler as listener. Success (263) saves the image and
 * broadcasts it, failure (264) broadcasts an error, and both end in a reload. State shared by
 * these paths, such as paintingsId, describe, originalPath, the paging counters and selectedPics,
 * lives on the fragment and is read by the handler, the broadcast receiver and the background
 * runnables.
 */
package com.obvetro.retouch.fragment.history;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.strategy.dispatch.CacheAndStringHelpers;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.activity.Receiver.BackstageReceiver;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.SelectRepairedPIC;
import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import com.scwang.smart.refresh.header.ClassicsHeader;

import android.support.v4.media.StringHelpers;

import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.VipText;
import app.data.RetouchDao;
import app.dialog.ItemSource;
import app.dialog.CommonDialog;
import app.dialog.ProgressDialog;
import app.dialog.ProgressDialog2;
import app.home2.ActivityResultHandler;
import app.user.AiTaskLauncher;
import app.user.RepairTaskPoller;
import app.util.AiApiClient;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import history.HistoryButtonUpdater;
import history.HistoryLoadRequester;
import history.HistoryNoopCallback;
import history.LoginEntryClickListener;


import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Expects a MainActivity host: onAttach stores the context only when it is one, and onCreateView
 * hands that activity to the handler, the dialogs, the layout manager and the receiver
 * registration.
 */
public class HistoryChildFragment extends Fragment implements View.OnClickListener, ItemSource.ItemSourceListener, RepairTaskPoller.StatusListener, ActivityResultHandler {
    public MainActivity activity;
    public RecyclerView recyclerView;
    public View rootView;
    public SmartRefreshLayout refreshLayout;
    public TextView emptyView;
    public TextView manageButton;
    public ItemSource adapter;
    /**
     * Id of the drawing task being tracked. It is set on submit, by poll callbacks and on
     * resubmission, and it is written into the STARTED and SUCCESS records and the failure
     * broadcast.
     */
    public String paintingsId;
    /**
     * Category from the fragment arguments. A value of 0 lists every record except the age-change
     * ones. Other values are matched together with their sibling types, both in reloadRecords and
     * in the location broadcast.
     */
    public int type;
    /**
     * Date groups of the first page. Message 2 hands this same list to the adapter, so when
     * reloadRecords clears and refills it, the list the adapter holds changes too.
     */
    public final ArrayList<SelectRepairedPIC> groupedPics = new ArrayList<>();
    /**
     * Page counter. reloadRecords resets it to 1, and each load-more message advances it by one.
     */
    public int page = 1;
    /**
     * loadedCount counts the records read so far and totalCount all matching rows; load more stays
     * enabled while loadedCount is below totalCount.
     */
    public int loadedCount = 0;
    public int totalCount = 0;
    public final static int DEFAULT_VALUE = 0;
    /**
     * Records ticked in manage mode. updateSelection keeps it free of duplicates,
     * DeleteRecordsTask deletes its contents, and exitManageMode empties it.
     */
    public final ArrayList<RepairedPIC> selectedPics = new ArrayList<>();
    /**
     * The first page as returned by the DAO. Each reload replaces it with a new list instead of
     * refilling the old one.
     */
    public ArrayList<RepairedPIC> records = new ArrayList<>();
    public MessageHandler handler;
    public ProgressDialog loader;
    public LocatiopnBroadcast broadcastReceiver;
    public ProgressDialog2 deletingDialog;
    /**
     * describe and originalPath are kept from startCreating so message 265 can store them in the
     * STARTED record and onNoResult can resubmit the same description.
     */
    public String describe;
    public String originalPath;

    /**
     * Takes the task ids returned for a submitted drawing. An empty array is a failure (264);
     * otherwise only the first id is tracked and message 265 stores and polls it. autoRenewEnabled
     * stays true from here until 263 or 264 clears it.
     */
    public final void startCreating(String discribe, String path, String[] taskIds) {
        if (taskIds.length == 0) {
            HistoryChildFragment.this.handler.sendEmptyMessage(264);
        } else {
            VipText.autoRenewEnabled = true;
            paintingsId = taskIds[0];
            AppUtils.truncateName(discribe);
            describe = discribe;
            originalPath = path;
            Message message = HistoryChildFragment.this.handler.obtainMessage();
            message.what = 265;
            message.obj = paintingsId;
            HistoryChildFragment.this.handler.sendMessage(message);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            this.activity = (MainActivity) context;
        }
    }

    /**
     * The manage control cycles through three states. Outside manage mode it turns manage mode on
     * and shows 取消. In manage mode with a selection it asks for confirmation and deletes through
     * DeleteConfirmCallback. In manage mode with nothing selected it just leaves manage mode.
     */
    @Override
    public void onClick(View v) {
        @SuppressLint("NonConstantResourceId") int id = v.getId();
        if (id == R.id.cl_manage) {
            if (adapter.manageMode) {
                if (!selectedPics.isEmpty()) {
                    String message = "确认删除记录？";
                    CommonDialog dialog = new CommonDialog(activity, "温馨提示", message, "确认", "取消", new DeleteConfirmCallback(HistoryChildFragment.this));
                    dialog.show();
                } else {
                    exitManageMode();
                }
            } else {
                adapter.manageMode = true;
                adapter.notifyDataSetChanged();
                manageButton.setText("取消");
            }
        }
    }

    /**
     * 轮询任务结果监听
     */
    @Override
    public final void onStarted(String paintingsId) {
        // The fragment's own listener only records the id and forwards success and failure to the
        // handler; polling started by message 265 reports to MessageHandler instead.
        this.paintingsId = paintingsId;
    }

    @Override
    public final void onQueued(int position, String paintingsId) {
    }

    @Override
    public final void onProgress(String paintingsId) {
    }

    @Override
    public final void onSuccess(TextToImagInfo textToImagInfo, String paintingsId) {
        // Success is re-posted as 263 so that decoding, saving and UI work happen in
        // handleMessage.
        this.paintingsId = paintingsId;
        Message message = handler.obtainMessage();
        message.what = 263;
        message.obj = textToImagInfo;
        handler.sendMessage(message);
    }

    @Override
    public final void onPacking(String paintingsId) {
        this.paintingsId = paintingsId;
    }

    @Override
    public final void onNoResult() {

    }

    @Override
    public final void onFailed(String paintingsId) {
        this.paintingsId = paintingsId;
        handler.sendEmptyMessage(264);
    }

    /**
     * Created in onCreateView with Handler's no-argument constructor, so it runs messages on that
     * thread's Looper, which is the main thread; background runnables post here to touch views. It
     * also listens to the RepairTaskPoller that message 265 starts.
     */
    public final class MessageHandler extends Handler implements RepairTaskPoller.StatusListener {
        public final WeakReference<MainActivity> activityRef;

        @Override
        public void onStarted(String paintingsId) {

        }

        @Override
        public void onQueued(int position, String paintingsId) {

        }

        @Override
        public void onProgress(String paintingsId) {

        }

        @Override
        public void onSuccess(TextToImagInfo textToImagInfo, String paintingsId) {
            // Poll success is not handled inline; it is queued as 263 so it goes through
            // handleMessage and its activity check.
            Message message = handler.obtainMessage();
            message.what = 263;
            message.obj = textToImagInfo;
            handler.sendMessage(message);
        }

        @Override
        public void onPacking(String paintingsId) {
            HistoryChildFragment.this.paintingsId = paintingsId;
        }

        /**
         * When polling ends with no result, the stale record is deleted and the same description
         * is resubmitted. A returned id restarts the flow through 265, while an empty result or a
         * TaskException ends it as a failure (264). paintingsId here is the fragment's field,
         * since MessageHandler declares none.
         */
        @Override
        public void onNoResult() {
            try {
                RetouchDao.getInstance().deleteRepairedPicByPaintingsId(paintingsId);
                AiApiClient aiApiClient = AiApiClient.getInstance();
                String[] strings = aiApiClient.generateTextToImage(describe, null, VipText.DiscountConfig.discountRate);
                if (strings.length == 0) {
                    handler.sendEmptyMessage(264);
                } else {
                    VipText.autoRenewEnabled = true;
                    paintingsId = strings[0];
                    Message message = handler.obtainMessage();
                    message.what = 265;
                    message.obj = paintingsId;
                    handler.sendMessage(message);
                }
            } catch (TaskException e) {
                handler.sendEmptyMessage(264);
            }
        }

        @Override
        public void onFailed(String paintingsId) {
            HistoryChildFragment.this.paintingsId = paintingsId;
            handler.sendEmptyMessage(264);
        }

        /**
         * Holds the activity weakly so queued messages do not keep it reachable; handleMessage
         * drops every message once it has been collected.
         */
        public MessageHandler(MainActivity activity) {
            this.activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            MainActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    //没有数据
                    case 1:
                        manageButton.setEnabled(false);
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        break;
                    //有数据
                    case 0:
                        manageButton.setEnabled(true);
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        break;
                    //页数+1
                    case 3:
                        // msg.obj is the next page, already grouped by date. It is merged into the
                        // adapter's groups instead of replacing them.
                        final List<SelectRepairedPIC> groupPicList = (List<SelectRepairedPIC>) msg.obj;
                        if (loadedCount < totalCount) {
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        if (adapter != null) {
                            int count = adapter.groups.size();
                            // Both lists must be non-empty, because the merge test reads the first
                            // item of the last shown group and of the first new group.
                            if (!adapter.groups.isEmpty() && !groupPicList.isEmpty()) {
                                // A new page whose first date label equals the last shown group
                                // continues that group. Example: 4 groups shown and 3 arrive, the
                                // first matching. Its items join group 3, which is refreshed,
                                // and the other 2 are inserted at positions 4 and 5.
                                if (groupPicList.get(0).getList().get(0).getCreateTime_format().equals(adapter.groups.get(count - 1).getList().get(0).getCreateTime_format())) {
                                    adapter.groups.get(count - 1).getList().addAll(groupPicList.get(0).getList());
                                    // The merged group is dropped from the page so only the
                                    // remaining groups are appended after the existing ones.
                                    groupPicList.remove(0);
                                    // addAll returns false when nothing is left after the merge,
                                    // and then only the extended group is refreshed.
                                    if (adapter.groups.addAll(groupPicList)) {
                                        adapter.notifyItemChanged(count - 1);
                                        adapter.notifyItemRangeInserted(count, groupPicList.size());
                                    } else {
                                        adapter.notifyItemChanged(count - 1);
                                    }
                                } else {
                                    if (adapter.groups.addAll(groupPicList)) {
                                        adapter.notifyItemRangeInserted(count, groupPicList.size());
                                    }
                                }
                            }
                        }
                        // page advances on every load-more message, even when no group was added.
                        page++;
                        refreshLayout.finishLoadMore();
                        break;
                    //首次加载数据
                    case 2:
                        refreshLayout.finishRefresh();
                        // The adapter takes the groupedPics list itself, not a copy.
                        adapter.groups = groupedPics;
                        adapter.notifyDataSetChanged();
                        // Load more is offered only if the first page did not already hold every
                        // counted row. Example: 20 records read and 35 counted enables it; 35 and
                        // 35 disables it.
                        if (totalCount > records.size()) {
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        break;
                    //任务成功
                    case 263:
                        // The running-task flag set on submit is cleared before the result is
                        // checked, so it is also cleared when the result proves empty.
                        VipText.autoRenewEnabled = false;
                        loader.dismiss();
                        TextToImagInfo textToImagInfo = (TextToImagInfo) msg.obj;
                        // The image arrives as a Base64 string in the message. Without it the task
                        // is re-posted as a failure.
                        if (textToImagInfo.getMessage() != null) {
                            Bitmap bitmap = ImageUtils2.decodeBase64ToBitmap(textToImagInfo.getMessage());
                            File dir = FileUtils.getStorageDir("repaired");
                            String path = new File(dir, StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap, path);
                            // The SUCCESS record carries the saved JPEG path, the bitmap size and
                            // the tracked id. It is broadcast with status 0, and autoRefresh then
                            // reloads the list.
                            RepairedPIC repairedPIC = new RepairedPIC();
                            repairedPIC.setPaintingsStatus("SUCCESS");
                            repairedPIC.setPath(path);
                            repairedPIC.setBitmap_width(bitmap.getWidth());
                            repairedPIC.setBitmap_height(bitmap.getHeight());
                            repairedPIC.setPaintingsId(paintingsId);
                            Bundle bundle = new Bundle();

                            //正常
                            bundle.putInt("status", 0);
                            bundle.putString("type", "AI漫画");
                            bundle.putSerializable("repairedPIC", repairedPIC);
                            BackstageReceiver.sendBackstageBroadcast(activity, bundle);
                            HistoryChildFragment.this.refreshLayout.autoRefresh();
                        } else {
                            HistoryChildFragment.this.handler.sendEmptyMessage(264);
                        }
                        break;
                    //取消转圈
                    case 4:
                        loader.dismiss();
                        break;
                    //提交任务
                    case 265:
                        // Shows the loader and inserts a STARTED record so the pending task
                        // appears in the list at once. It then starts a new poller that reports to
                        // this handler, and reloads.
                        loader.show();
                        paintingsId = (String) msg.obj;
                        RepairedPIC repairedPIC = new RepairedPIC();
                        repairedPIC.setCreateTime(System.currentTimeMillis());
                        repairedPIC.setUpdateTime(System.currentTimeMillis());
                        repairedPIC.setPaintingsStatus("STARTED");
                        repairedPIC.setPaintingsId(paintingsId);
                        repairedPIC.setResourceType(3);//AI绘画的resourceType
                        repairedPIC.setType(24);//AI绘画的type
                        repairedPIC.setOriginal_path(originalPath);
                        repairedPIC.setDescribe(describe);
                        repairedPIC.setTitle("AI绘画");
                        RetouchDao dao = RetouchDao.getInstance();
                        dao.insertRepairedPic(repairedPIC);
                        // Each submit creates its own poller, and this handler receives its
                        // callbacks.
                        RepairTaskPoller pollerManager = new RepairTaskPoller();
                        pollerManager.startPolling(paintingsId, this);
                        HistoryChildFragment.this.reloadRecords();
                        break;
                    //任务失败
                    case 264:
                        VipText.autoRenewEnabled = false;
                        loader.dismiss();

                        // The failure broadcast uses status 1 and carries the task id and a
                        // user-facing message; like success, it closes the loader, clears the flag
                        // and reloads.
                        Bundle bundle = new Bundle();

                        bundle.putInt("status", 1);
                        bundle.putString("type", "AI漫画");
                        bundle.putString("taskId", paintingsId);
                        String exception = "画作制作失败,请稍后重试~";
                        bundle.putString("Exception", exception);
                        BackstageReceiver.sendBackstageBroadcast(activity, bundle);
                        HistoryChildFragment.this.reloadRecords();
                        break;
                    //删除数据
                    case 5:
                        // Posted by DeleteRecordsTask once deletion finishes. It closes the
                        // dialog, leaves manage mode, reloads from the database and sends a
                        // location broadcast for this fragment's type.
                        deletingDialog.dismissDialog();
                        if (adapter != null && adapter.getItemCount() == 0) {
                            manageButton.setEnabled(false);
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        adapter.manageMode = false;
                        adapter.notifyDataSetChanged();
                        manageButton.setText("管理");
                        HistoryChildFragment.this.reloadRecords();
                        selectedPics.clear();
                        AiTaskLauncher.getInstance().sendLocationBroadcast(activity, type);
                        break;
                }
            }
        }
    }

    /**
     * 执行任务时的广播处理
     */
    public class LocatiopnBroadcast extends BroadcastReceiver {

        /**
         * Receives the two actions that onCreateView registers on the activity: a location
         * broadcast that may trigger a reload, and a progress broadcast that updates one row.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action;
                action = intent.getAction();
                int type = intent.getIntExtra("type", 0);
                //定位广播 刷新数据库
                if ("com.obvetro.retouch.LocatiopnBroadcast".equals(action)) {
                    // Folds each sub-type into its family's root type, the same families that
                    // reloadRecords counts, so the fragment reloads for any member. Example: 42
                    // becomes 2 and reloads the type-2 list. Unlisted types pass through
                    // unchanged, and a missing extra reads as 0.
                    switch (type) {
                        case 2:
                        case 36:
                        case 42:
                        case 61:
                            type = 2;
                            break;
                        case 28:
                        case 35:
                        case 52:
                            type = 28;
                            break;
                        case 6:
                        case 33:
                            type = 6;
                            break;
                        case 1:
                        case 51:
                        case 55:
                        case 58:
                            type = 1;
                            break;
                        case 22:
                        case 53:
                            type = 22;
                            break;
                        case 13:
                        case 54:
                            type = 13;
                            break;
                        case 7:
                        case 56:
                            type = 7;
                        default:
                            break;
                    }
                    if (type == HistoryChildFragment.this.type) {
                        GuideLog.e("刷新数据库222");
                        HistoryChildFragment.this.reloadRecords();
                    }
                }
                //进度广播
                else if ("com.obvetro.retouch.ProgressBroadcast".equals(action)) {
                    // Progress is applied only when the adapter has a non-empty progressAdapter.
                    // The row is found with indexOf, so it depends on RepairedPIC equality, and a
                    // record not in that list is ignored.
                    RepairedPIC pic = (RepairedPIC) intent.getSerializableExtra("repairedPIC");
                    int progress = intent.getIntExtra("progress", 0);
                    ItemSource adapter = HistoryChildFragment.this.adapter;
                    if (adapter.progressAdapter != null && adapter.progressAdapter.getItemCount() > 0) {
                        ItemSource.ItemAdapter progressAdapter = adapter.progressAdapter;
                        progressAdapter.paintingsId = pic.getPaintingsId();
                        List<RepairedPIC> list = progressAdapter.pics;
                        int position = list.indexOf(pic);
                        if (position != -1) {
                            list.get(position).setProgress(progress);
                            // The notify payload lets RecyclerView rebind only part of that row
                            // instead of redrawing it in full.
                            progressAdapter.notifyItemChanged(position, "notify");
                        }
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The handler is built right after inflating, before any view setup, and the receiver is
        // registered last; its unregister is in onDestroy on the same activity.
        rootView = inflater.inflate(R.layout.fr_history_child, container, false);
        if (getArguments() != null) {
            // Without arguments, type stays at its previous value, which is 0 for a new fragment.
            type = getArguments().getInt("type");
        }
        handler = new MessageHandler(activity);
        recyclerView = rootView.findViewById(R.id.recyclerView_history);
        emptyView = rootView.findViewById(R.id.tv_nodatas);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity, null));
        refreshLayout.setOnRefreshListener(new HistoryButtonUpdater(this));
        refreshLayout.setOnLoadMoreListener(new HistoryLoadRequester(this));
        refreshLayout.autoRefresh();
        manageButton = rootView.findViewById(R.id.tv_base_right);
        manageButton.setText("管理");
        selectedPics.clear();
        manageButton.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.cl_manage).setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ItemSource(activity, this);
        recyclerView.setAdapter(adapter);
        loader = new ProgressDialog(activity, new LoginEntryClickListener());
        // The loader lists five random functions from AiTaskLauncher, and its cancel action goes
        // to HistoryNoopCallback.
        loader.setItems(AiTaskLauncher.getInstance().getRandomFunctions(5));
        loader.cancelCallback = new HistoryNoopCallback(HistoryChildFragment.this);
        deletingDialog = new ProgressDialog2(activity, "正在删除...", false, false);
        broadcastReceiver = new LocatiopnBroadcast();
        IntentFilter filter = new IntentFilter();
        //定位广播
        filter.addAction("com.obvetro.retouch.LocatiopnBroadcast");
        //进度广播
        filter.addAction("com.obvetro.retouch.ProgressBroadcast");
        activity.registerReceiver(broadcastReceiver, filter);
        return rootView;
    }

    /**
     * exitManageMode touches views, so callers stay on the main thread. The query and grouping run
     * on TaskExecutor and report back with message 0 or 1, then 2.
     */
    public final void reloadRecords() {
        exitManageMode();
        TaskExecutor executor = TaskExecutor.getInstance();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                groupedPics.clear();
                records.clear();
                // Paging restarts at 1 because only the first page is reread here.
                page = 1;
                if (type == 0) {
                    records = RetouchDao.getInstance().queryNonAgeChangeRepairedPics(DEFAULT_VALUE);
                } else {
                    records = RetouchDao.getInstance().queryRepairedPicsByType(type, DEFAULT_VALUE);
                }
                int size = records.size();
                // loadedCount starts at the first page's size, which message 3 then compares with
                // totalCount.
                loadedCount = size;
                RetouchDao dao = RetouchDao.getInstance();
                // 统计当前分类（含其子类型）的记录总数
                String selection = "type IN(?,?,?,?)";
                String[] selectionArgs;
                if (type == 0) {
                    // 0 lists all records but the age changes, so it counts them the same way.
                    selection = "MakeType!=? or MakeType is null";
                    selectionArgs = new String[]{"年龄变化"};
                } else if (type == 2) {
                    selectionArgs = new String[]{"2", "36", "42", "61"};
                } else if (type == 28) {
                    selectionArgs = new String[]{"28", "35", "52"};
                    selection = "type IN(?,?,?)";
                } else if (type == 6) {
                    selectionArgs = new String[]{"6", "33"};
                    selection = "type IN(?,?)";
                } else if (type == 1) {
                    selectionArgs = new String[]{"1", "51", "55", "58"};
                } else if (type == 22) {
                    selectionArgs = new String[]{"22", "53"};
                    selection = "type IN(?,?)";
                } else if (type == 13) {
                    selectionArgs = new String[]{"13", "54"};
                    selection = "type IN(?,?)";
                } else if (type != 7) {
                    selectionArgs = new String[]{CacheAndStringHelpers.withSuffix(type, "")};
                    selection = "type=?";
                } else {
                    selectionArgs = new String[]{"7", "56"};
                    selection = "type IN(?,?)";
                }
                // Only the row count is used, and the cursor is closed right after reading it.
                Cursor countCursor = dao.database.query("REPAIRED_PIC", null, selection, selectionArgs, null, null, null);
                totalCount = countCursor.getCount();
                countCursor.close();
                SelectRepairedPIC selectRepairedPIC = new SelectRepairedPIC();
                // A record whose formatted create time equals the previous record's joins that
                // record's group, so this expects the DAO to return records in date order.
                // Example: dates A, A, B give [A, A] and [B], while A, B, A gives three groups.
                for (int i = 0; i < records.size(); i++) {
                    if (i == 0) {
                        selectRepairedPIC.getList().add(records.get(i));
                        groupedPics.add(selectRepairedPIC);
                    } else {
                        if (records.get(i - 1).getCreateTime_format().equals(records.get(i).getCreateTime_format())) {
                            selectRepairedPIC.getList().add(records.get(i));
                        } else {
                            selectRepairedPIC = new SelectRepairedPIC();
                            selectRepairedPIC.getList().add(records.get(i));
                            groupedPics.add(selectRepairedPIC);
                        }
                    }
                }
                // Message 0 or 1 sets the empty-state views before message 2 swaps the groups into
                // the adapter.
                if (!groupedPics.isEmpty()) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
                handler.sendEmptyMessage(2);
            }
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(broadcastReceiver);
    }

    /**
     * vipActive is consumed once: it is reset before the refresh is triggered, so later resumes do
     * not refresh again.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (VipText.vipActive) {
            VipText.vipActive = false;
            HistoryChildFragment.this.refreshLayout.autoRefresh();
        }
    }

    /**
     * Adds the record only if it is absent, or removes it. The manage button then reads 删除 while
     * anything is selected and 取消 when nothing is, which matches the states onClick expects.
     */
    public final void updateSelection(RepairedPIC repairedPIC, boolean isAddToPaidQuestions) {
        if (isAddToPaidQuestions) {
            if (!selectedPics.contains(repairedPIC))
                selectedPics.add(repairedPIC);
        } else {
            if (!selectedPics.isEmpty())
                selectedPics.remove(repairedPIC);
        }
        if (selectedPics.isEmpty()) {
            manageButton.setText("取消");
        } else {
            manageButton.setText("删除");
        }

    }

    /**
     * Shows the empty view when the adapter has no items, switches rows out of manage mode,
     * restores the 管理 label and clears the selection. reloadRecords calls it first, so every
     * reload leaves manage mode.
     */
    public final void exitManageMode() {
        if (adapter != null && adapter.getItemCount() == 0) {
            manageButton.setEnabled(false);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.manageMode = false;
        adapter.notifyDataSetChanged();
        manageButton.setText("管理");
        selectedPics.clear();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
