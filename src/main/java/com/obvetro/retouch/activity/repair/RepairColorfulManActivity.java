/*
 * Drives a cartoon text-to-image screen. The user builds a prompt in an edit box by typing,
 * pasting, picking from a library dialog or fetching a random phrase, and the repair button checks
 * user, network and VIP or free-trial state before submitting. SubmitTask runs off the main
 * thread, sends the prompt with a fixed suffix to the API, and passes the returned ids to
 * dispatchTaskIds, which posts codes to ResultHandler. The handler stores a STARTED record and
 * schedules polling every five seconds. On success it saves the decoded image and either updates
 * the record and opens the history screen, or broadcasts the result if the loading dialog was
 * cancelled; VipText.autoRenewEnabled serves as a shared busy flag that blocks a second submission
 * meanwhile.
 */
package com.obvetro.retouch.activity.repair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.ActivityAndLevelHelpers;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.HistoryPaintingsActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.activity.Receiver.BackstageReceiver;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.adapter.HomeFunctionAdapter;
import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.data.RetouchDao;
import app.dialog.CommonDialog;
import app.dialog.LibraryDialog;
import app.dialog.ProgressDialog;
import app.dialog.ProgressDialog2;
import app.dialog.WarningDialog2;
import app.util.AppExecutors;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.RepairNavigator;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.FreeCountUtil;
import app.util.ImageUtils;
import app.util.ImageUtils2;
import app.util.TaskHolder;
import app.util.TaskPollRunnable;

import android.support.v4.media.TextAndBitmapHelpers;
import android.support.v4.media.StringHelpers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the prompt, ids and result of one task at a time; each submission overwrites these fields,
 * so handler cases that read them always refer to the latest task.
 */
public class RepairColorfulManActivity extends RepairBaseActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Id of the last random phrase returned by the server; it is sent back on the next random
     * request and is null for the first one.
     */
    public String contentId = null;
    public String fullPromptText;
    /**
     * Set when the loading dialog is cancelled; a later result is then broadcast instead of shown
     * here, as long as the app context is not this activity, and the flag is cleared once that
     * result is handled.
     */
    public boolean resultPending = false;


    public EditText seniorMsgInput;

    public String promptText;

    public ProgressDialog loadingDialog;
    public String paintingsTitle;
    /**
     * Prompt plus suffix, saved as the description of both the STARTED and the SUCCESS record.
     */
    public String describe;
    public Bitmap resultBitmap;
    /**
     * Null from the start of SubmitTask until an id arrives in case 265, which lets case 264 skip
     * the database update when the submission itself failed.
     */
    public String taskId;


    @Override
    public final int getContentLayoutId() {

        return R.layout.act_repair_man;
    }

    @Override
    public final void onCreate() {
        // Clicks on the loading dialog's function items: position 23 opens the secret album login
        // through the application context, and any other position opens a preview through
        // RepairNavigator.
        loadingDialog = new ProgressDialog(this, new HomeFunctionAdapter.FunctionClickCallback(){
            @Override
            public void onTypeSelected(int position){
                if (position == 23){
                    Intent intent = new Intent(RetouchApp.appContext,SecretAlbumLoginActivity.class);
                    RetouchApp.appContext.startActivity(intent);
                }else {
                    RepairNavigator.openPreviewActivity((Activity) RetouchApp.appContext,position);
                }
            }
        });
        // The dialog shows 24 entries from getRandomFunctions while the task runs.
        loadingDialog.setItems(AiTaskLauncher.getInstance().getRandomFunctions(24));
        loadingDialog.cancelCallback = new ProgressDialog2.CancelListener(){
            @Override
            public void onCancel(){
                // A cancelled dialog does not stop the task; the flag only sends its outcome down
                // the backstage-broadcast branch in cases 263 and 264.
                resultPending = true;
            }
        };
        findViewById(R.id.tv_library).setOnClickListener(this);
        ctl_repair = (ConstraintLayout) findViewById(R.id.ctl_repair);
        ctl_repair_finish = (ConstraintLayout) findViewById(R.id.ctl_repair_finish);
        findViewById(R.id.cli_random_senior).setOnClickListener(this);
        seniorMsgInput = findViewById(R.id.et_senior_msg);
        iv_repair = findViewById(R.id.iv_repair);
        ivpc_repair = findViewById(R.id.ivpc_repair);
        ctl_repair_pic = findViewById(R.id.ctl_repair_pic);
        findViewById(R.id.cli_copy_senior).setOnClickListener(this);
        findViewById(R.id.cli_paste_senior).setOnClickListener(this);
        findViewById(R.id.cli_empty_senior).setOnClickListener(this);
        getTopTitleView().setText("AI漫画");
        // The handler has to exist before any click, since SubmitTask, dispatchTaskIds and the
        // random-phrase thread all post to it.
        handler = new ResultHandler(this);
        switchPage(65538);
        findViewById(R.id.bt_repair).setOnClickListener(this);
        findViewById(R.id.ctl_save_pic).setOnClickListener(this);
        findViewById(R.id.ctl_share_pic).setOnClickListener(this);

    }



    @Override
    public final boolean setNeedWhole() {
        return true;
    }

    @Override
    public final boolean setNeedSquare(){return true;}

    @Override
    public final void showRepairPage() {

    }

    /**
     * Both accessors return the base class's mContext and supply the context for
     * sendLocationBroadcast in cases 264 and 263.
     */
    public static Context getHostContext(RepairColorfulManActivity activity) {
        return activity.mContext;
    }

    public static Context getHostContextCopy(RepairColorfulManActivity activity) {
        return activity.mContext;
    }

    /**
     * Runs after the caller has already passed the user, network and quota checks in onClick.
     */
    public final void dealPic() {
        if (FeatureUtils.shouldRequireBind()) {
            bindPhone(this);
        } else {
            // The flag is true from case 265 until case 263, 264 or 275 clears it, so a tap during
            // that span only shows a toast.
            if(VipText.autoRenewEnabled){
                ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
            }else {
                // The loading dialog appears before SubmitTask is queued, so progress updates
                // (273, 278) have a visible dialog to update.
                loadingDialog.showLoading();
                TaskExecutor.getInstance().submit(new SubmitTask());
            }

        }
    }
    @Override
    public void onClick(View v){

        super.onClick(v);
        switch (v.getId()){
            // Checks run in order: a missing user stops with a toast, then no network, then VIP
            // goes straight to dealPic, and non-VIP falls through to the free-trial and pay logic.
            case R.id.bt_repair:
                if (UserHelper.getCurrentUser() == null){
                    ToastHelper.showToast(getString(R.string.have_no_user_hint));
                    break;
                }
                // Network type 0 counts as offline; the return has the same effect as break here,
                // because nothing follows the switch.
                if(AiApiClient.getInstance().getNetworkType()==0){
                    ToastHelper.showToast("制作失败,请检查网络~");
                    return;
                }
                if (UserHelper.isVip()==true){
                    dealPic();
                }else {

                    // With trial uses left, the user has to confirm a dialog first; case 265 is
                    // where the count is actually consumed.
                    int remainingFreeCount = FreeCountUtil.getRemainingFreeCount();
                    if (remainingFreeCount > 0){
                        new CommonDialog(this, "提示", TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次"), new ConfirmCallback() {
                            @Override
                            public void onConfirm() {

                                dealPic();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();

                    }else {
                        // Once no free uses remain, a true AppState.loggedIn still lets the task
                        // run; otherwise the pay screen opens with the origin tag "AI_Cartoon".
                        if (AppState.loggedIn){
                            dealPic();

                        }else {
                            PayActivity.startWithOrigin(this, "AI_Cartoon");

                        }
                    }
                }



                break;
            case R.id.cli_random_senior:
                GuideLog.debug("cli_random_senior被点击");
                if(AiApiClient.getInstance().getNetworkType()==0){
                    ToastHelper.showToast("随机词生成失败,请检查网络~");
                    return;
                }
                // The network call runs on a plain thread, and its result goes back through the
                // handler, because the EditText must be updated on the handler's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Sends -1 along with the previous phrase id; the new id saved below
                            // is sent on the next tap.
                            String response = AiApiClient.getInstance().getRandomCueWord(-1,contentId);

                            if(response!=null){
                                JSONObject jsonObject = new JSONObject(response);
                                contentId = jsonObject.getString("id");

                                Message message = handler.obtainMessage();
                                message.what = 280;
                                message.obj = jsonObject.getString("content");
                                handler.sendMessage(message);
                            }
                        } catch (TaskException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            case R.id.tv_library:
                // If either cached list is empty, the tap only starts a background load of both
                // lists, and the user has to tap again once they arrive.
                if (AppState.favorites.size() == 0 || AppState.recentItems.size() == 0){
                    ToastHelper.showToast("数据正在准备中，请稍后再试~");
                    TaskExecutor.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AppState.favorites = AiApiClient.getInstance().getAnimeLabels();
                                AppState.recentItems = AiApiClient.getInstance().getAnimeWords();
                            } catch (TaskException e){
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                LibraryDialog libraryDialog = new LibraryDialog(this,AppState.favorites, AppState.recentItems);
                // Pre-fills the dialog with the current prompt so the user edits it instead of
                // starting over.
                if(!ActivityAndLevelHelpers.isTextEmpty(seniorMsgInput)){
                    String content = seniorMsgInput.getText().toString();
                    libraryDialog.input.setText(content);
                }

                libraryDialog.listener = new LibraryDialog.ConfirmListener(){
                    @Override
                    public void onConfirm(String selectedText){
                        // Confirming replaces the prompt with the dialog's text rather than
                        // appending to it.
                        seniorMsgInput.setText(selectedText);
                    }
                };
                libraryDialog.show();
                break;
            case R.id.cli_copy_senior:
                // Copies only non-empty text; an empty box shows a hint toast instead.
                if(!ActivityAndLevelHelpers.isTextEmpty(seniorMsgInput)){
                    ImageUtils.copyToClipboard(this,seniorMsgInput.getText().toString());
                    ToastHelper.showToast("修饰词已复制~");
                }else{
                    ToastHelper.showToast("暂无修饰词可复制~");
                }
                break;
            case R.id.cli_empty_senior:
                seniorMsgInput.setText("");
                break;
            case R.id.cli_paste_senior:
                String clipboardText = ImageUtils.readClipboardText(this);
                // A null clipboard result leaves the current prompt untouched.
                if(clipboardText!=null){
                    seniorMsgInput.setText(clipboardText);
                }
                break;

        }
    }
    public ResultHandler handler;
    /**
     * Only the first id is used: an empty array posts failure code 264, and an array such as
     * {"a","b"} stores "a" as taskId and posts it with code 265.
     */
    public static void dispatchTaskIds(RepairColorfulManActivity activity, String[] taskIds) {
        if(taskIds.length==0){
            activity.handler.sendEmptyMessage(264);
        }else {
            activity.taskId = taskIds[0];
            Message message = activity.handler.obtainMessage();
            message.what = 265;
            message.obj = activity.taskId;
            activity.handler.sendMessage(message);
        }
    }
    /**
     * Turns message codes into UI steps on the thread that created it, and also acts as the
     * polling listener, so a poll success comes back here as code 263.
     */
    public final class ResultHandler extends Handler implements TaskHolder.TaskListener {
        public final RepairColorfulManActivity activity = RepairColorfulManActivity.this;

        private WeakReference<RepairColorfulManActivity> ref;

        public ResultHandler(RepairColorfulManActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    // Code 4 queues a SubmitTask on the shared executor.
                    TaskExecutor.getInstance().submit(RepairColorfulManActivity.this.new SubmitTask());
                    break;
                case 5:// 未检测到人脸
                    dialogProgress.dismissLoading();
                    String noFaceHint = getString(R.string.warning_no_face_detected);
                    WarningDialog2 warningDialog = new WarningDialog2(RepairColorfulManActivity.this, "", noFaceHint, RepairColorfulManActivity.this.getString(R.string.warning_i_know), false, "");
                    warningDialog.show();
                    // Only cancelling this warning closes the activity; confirming or closing just
                    // dismisses it.
                    warningDialog.listener = new WarningDialog2.Callback2() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }

                        @Override
                        public void onClose() {

                        }
                    };
                    break;
                case 263:// 任务执行成功，保存结果图片
                    // Clearing the busy flag first lets the next submission through, whichever
                    // branch follows.
                    VipText.autoRenewEnabled = false;
                    if (loadingDialog != null){
                        loadingDialog.dismissLoading();
                    }
                    TextToImagInfo textToImagInfo1 = (TextToImagInfo) msg.obj;
                    // A success without a message payload is handled as failure by reposting 264.
                    if(textToImagInfo1.getMessage() != null){
                        resultBitmap = ImageUtils2.decodeBase64ToBitmap(textToImagInfo1.getMessage());
                        // The file goes in the "repaired" storage directory under a time-stamped
                        // .jpg name and is written as JPEG at quality 100.
                        File fpath = new File(FileUtils.getStorageDir("repaired"), StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                        repairedPath = fpath.getAbsolutePath();
                        FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, resultBitmap, repairedPath);
                        RepairedPIC localRepairedPIC = new RepairedPIC();
                        localRepairedPIC.setCreateTime(System.currentTimeMillis());
                        localRepairedPIC.setUpdateTime(System.currentTimeMillis());
                        localRepairedPIC.setPaintingsStatus("SUCCESS");
                        localRepairedPIC.setPaintingsId(taskId);
                        localRepairedPIC.setResourceType(3);
                        localRepairedPIC.setType(24);
                        localRepairedPIC.setOriginal_path(originalPath);
                        localRepairedPIC.setDescribe(describe);
                        localRepairedPIC.setPath(repairedPath);
                        localRepairedPIC.setShape(0);
                        localRepairedPIC.setBitmap_width(resultBitmap.getWidth());
                        localRepairedPIC.setBitmap_height(resultBitmap.getHeight());

                        Bundle bundle = new Bundle();
                        bundle.putInt("status",0);
                        bundle.putString("type","AI漫画");

                        bundle.putSerializable("repairedPIC",localRepairedPIC);
                        // With the dialog cancelled and another context holding the app context, a
                        // status-0 bundle with the record is broadcast, and the database update
                        // and history screen are skipped.
                        if (resultPending && RetouchApp.appContext != RepairColorfulManActivity.this){

                            BackstageReceiver.sendBackstageBroadcast(RepairColorfulManActivity.this,bundle);

                        }else {

                            GuideLog.info("制作完成");


                            // Updates the row inserted in case 265, matched by taskId, with the
                            // image size, path and SUCCESS.
                            RetouchDao.getInstance().updatePaintingsResult(resultBitmap.getWidth(),resultBitmap.getHeight(),taskId,repairedPath,"SUCCESS");

                            Intent intent = new Intent(RepairColorfulManActivity.this, HistoryPaintingsActivity.class);
                            intent.putExtra("extra_pic_bean",localRepairedPIC);
                            startActivity(intent);

                        }


                        resultPending = false;

                    }else {
                        // Reposting lets failure handling run once through case 264 rather than
                        // being repeated here.
                        handler.sendEmptyMessage(264);
                    }
                    // Reports type 24, the same type set on the saved records.
                    AiTaskLauncher.getInstance().sendLocationBroadcast(getHostContextCopy(RepairColorfulManActivity.this), 24);

                    break;
                case 264:// 任务失败
                    ToastHelper.showToast("画作制作失败,请稍后重试~");
                    VipText.autoRenewEnabled = false;
                    // The failure broadcast carries status 1, the taskId and the error text,
                    // mirroring the status 0 of the success bundle.
                    if (resultPending && RetouchApp.appContext != RepairColorfulManActivity.this){
                        Bundle bundle = new Bundle();
                        bundle.putInt("status",1);
                        bundle.putString("type","AI漫画");
                        bundle.putString("taskId",taskId);
                        bundle.putString("Exception","画作制作失败,请稍后重试~");
                        BackstageReceiver.sendBackstageBroadcast(RepairColorfulManActivity.this,bundle);

                    }else {
                        // taskId is null when SubmitTask threw or got no ids, since no row was
                        // inserted then.
                        if (taskId != null) {
                            RetouchDao.getInstance().updatePaintingsResult(0, 0, taskId, repairedPath, "FAILED");
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismissLoading();
                        }

                    }
                    resultPending = false;
                    AiTaskLauncher.getInstance().sendLocationBroadcast(getHostContext(RepairColorfulManActivity.this), 24);

                    break;
                case 265:// 任务id
                    // Uses up one free trial for non-VIP users only while any remain;
                    // getCurrentUser was checked as non-null in onClick before the task started.
                    if (!UserHelper.getCurrentUser().getVip() && FreeCountUtil.getRemainingFreeCount() > 0) {
                        FreeCountUtil.incrementFreeCount();
                    }
                    taskId = (String) msg.obj;
                    RepairedPIC repairedPIC = new RepairedPIC();
                    repairedPIC.setCreateTime(System.currentTimeMillis());
                    repairedPIC.setUpdateTime(System.currentTimeMillis());
                    repairedPIC.setPaintingsStatus("STARTED");
                    repairedPIC.setPaintingsId(taskId);
                    repairedPIC.setResourceType(3);
                    repairedPIC.setOriginal_path(originalPath);
                    repairedPIC.setDescribe(describe);
                    repairedPIC.setPaintingsTitle(paintingsTitle);
                    repairedPIC.setTitle("AI绘画");
                    repairedPIC.setShape(0);
                    repairedPIC.setEnhance(false);
                    repairedPIC.setType(24);
                    // The STARTED row has to exist before polling begins, because case 263 later
                    // updates it by taskId.
                    RetouchDao.getInstance().insertRepairedPic(repairedPIC);

                    TaskHolder taskHolder = new TaskHolder();
                    // A local copy pins the id for this poll, even if a later submission changes
                    // the field.
                    String pollTaskId = taskId;
                    // From here on dealPic refuses new submissions until a result code clears the
                    // flag.
                    VipText.autoRenewEnabled = true;
                    taskHolder.listener = this;
                    // Builds the shared AppExecutors once, and the second null check under the
                    // lock stops two threads from both constructing it. Its scheduler then runs
                    // TaskPollRunnable 5 s after start and 5 s after each run ends, and the future
                    // is kept on the holder.
                    if (AppExecutors.instance == null) {
                        synchronized (AppExecutors.class) {
                            if (AppExecutors.instance == null) {
                                AppExecutors.instance = new AppExecutors();
                            }
                        }
                    }
                    // 每5秒轮询一次任务结果
                    taskHolder.pollFuture = AppExecutors.instance.scheduler.scheduleWithFixedDelay(
                            new TaskPollRunnable(taskHolder, pollTaskId), 5L, 5L, TimeUnit.SECONDS);
                    // Usage is reported for feature type 24 right after polling starts.
                    RepairNavigator.reportFeatureUsage(24);
                    break;
                case 273:// 进度
                    // arg1 carries the progress value, passed to the dialog with status 2 and an
                    // empty text.
                    int curNum = msg.arg1;
                    loadingDialog.updateStatus(2, curNum,"");
                    break;
                case 275:// 输入内容包含敏感词
                    // A rejected prompt ends the task, so the busy flag and loading dialog are
                    // cleared before the notice is shown.
                    VipText.autoRenewEnabled = false;
                    if (loadingDialog != null) {
                        loadingDialog.dismissLoading();
                    }
                    new CommonDialog(RepairColorfulManActivity.this,"","您当前输入的内容包含敏感词，请检查后重新输入~", new ConfirmCallback() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();

                    break;
                case 278:
                    if (loadingDialog != null) {
                        // Moves the loading dialog to status 3 with progress 0, if the dialog
                        // exists.
                        loadingDialog.updateStatus(3, 0 ,"");
                    }
                    break;
                case 280:
                    String randomText =(String) msg.obj;

                    // A null phrase leaves the current prompt in place.
                    if(randomText!=null){
                        seniorMsgInput.setText(randomText);
                    }

                    break;
            }
        }

        @Override
        public void onTaskSuccess(TextToImagInfo info) {
            GuideLog.info("任务执行成功"+info.getContent());
            Message message = handler.obtainMessage();
            message.what = 263;
            message.obj = info;
            handler.sendMessage(message);

        }
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(loadingDialog!=null){
            loadingDialog.dismissLoading();
        }
    }
    /**
     * 提交任务
     */
    public final class SubmitTask implements Runnable {

        @Override
        public void run() {

            // Resets the id so that a failure before any id arrives skips the database update in
            // case 264.
            taskId = null;
            try {
                promptText = seniorMsgInput.getText().toString();

                // A fixed suffix is added to the prompt; the same suffixed string is sent to the
                // API and saved as the description.
                fullPromptText = promptText + "，二次元";
                String[] taskIds = AiApiClient.getInstance().generateTextToImage(promptText + "，二次元", originalPath, VipText.DiscountConfig.discountRate);
                describe = promptText + "，二次元";
                // The title is set only for a non-empty prompt, so an empty prompt keeps the
                // previous task's title.
                if (!TextUtils.isEmpty(seniorMsgInput.getText().toString())) {
                    paintingsTitle = AppUtils.truncateName(promptText);
                }
                dispatchTaskIds(RepairColorfulManActivity.this, taskIds);
            } catch (Exception e) {
                handler.sendEmptyMessage(264);
                e.printStackTrace();
            }

        }

    }
}
