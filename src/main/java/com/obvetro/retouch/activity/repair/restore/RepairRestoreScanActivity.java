package com.obvetro.retouch.activity.repair.restore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.draw.NewPrilaTecModelItem;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.ArrayList;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.data.RetouchDao;
import app.mvp.BasePresenter;
import app.restore.BatchRestoreTask;
import app.restore.ProgressTicker;
import app.restore.RestoreTask;
import app.restore.ScanHandler;
import app.restore.ScanTimeoutTicker;
import app.task.BlankPresenter;
import app.user.AiTaskLauncher;
import app.user.UserHelper;
import app.util.HomeDataProvider;
import app.util.SharedPrefsHelper;

/**
 * Scan screen of photo repair. It shows the picked photo under a cycling status text and runs the
 * function chosen on RepairRestoreActivity: AI motion (RestoreTask), the AI model chains of
 * portrait Pro and HD repair Pro (BatchRestoreTask), or a basic repair mode. Every task reports to
 * the ScanHandler, which opens RepairRestoreHistoryActivity on success and closes this screen on
 * failure. A user without VIP who has used up the free repairs only sees the scan, then the pay
 * page (ProgressTicker, message 1001).
 */
public class RepairRestoreScanActivity extends BaseMvpActivity implements View.OnClickListener {

    public TextView titleText;
    public ProgressBar progressBar;
    /**
     * "Make in background": enabled once the task has started (ScanHandler messages 3 and 6).
     */
    public TextView actionButton;
    public Handler handler;
    public final String[] textArray = {"正在上传照片...", "正在识别人脸...", "正在分析照片画质...", "AI正在修复划痕...",
            "AI正在增强细节...", "正在生成修复结果..."};
    public final int[] durationArray = {1500, 2000, 2000, 2500, 2500, 3000};
    public int textIndex = 0;
    public boolean cycled = false;
    public int tickCount = 0;
    /**
     * Set by ScanTimeoutTicker 9 s after the start. Until then back does not leave the screen.
     */
    public boolean timedOut = false;
    public String imagePath;
    public int titleId;
    public int functionId;
    public double faceSeekPosition;
    /**
     * Root record the result is attached to as a step (EXTRA_STEP_ID); 0 makes a new record.
     */
    public int parentId;
    public NewPrilaTecModelItem aiModel;
    public boolean isFree;
    public int costPoint;
    public boolean usePoints;
    public boolean useTrial;
    /**
     * A new record keeps its own copy of the original, as the picked file is only a crop in a
     * scratch folder.
     */
    public boolean saveOriginalCopy;
    public RepairedPIC repairedPic;

    public static Context getProgressContext(RepairRestoreScanActivity activity) {
        return activity.mContext;
    }

    public static Context getStatusContext(RepairRestoreScanActivity activity) {
        return activity.mContext;
    }

    public static Context getPreviewContext(RepairRestoreScanActivity activity) {
        return activity.mContext;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new BlankPresenter(1);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.act_repair_restore_scan;
    }

    @Override
    public final void initViews() {
        imagePath = getIntent().getStringExtra("extra_current_path");
        titleId = getIntent().getIntExtra("TITLE_ID", 1);
        functionId = getIntent().getIntExtra("FUNCTION_ID", 1);
        faceSeekPosition = getIntent().getDoubleExtra("FACE_SEEK_POSITION", 0.05);
        parentId = getIntent().getIntExtra("EXTRA_STEP_ID", 0);
        isFree = getIntent().getBooleanExtra("AI_MOTION_IS_FREE", false);
        saveOriginalCopy = parentId <= 0;
        titleText = findViewById(R.id.tv_title);
        progressBar = findViewById(R.id.progress_bar);
        actionButton = findViewById(R.id.tv_ok);
        actionButton.setEnabled(false);
        actionButton.setOnClickListener(this);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        ImageView picView = findViewById(R.id.iv_pic);
        if (!TextUtils.isEmpty(imagePath)) {
            Glide.with(this).load(imagePath).into(picView);
        }
        handler = new ScanHandler(this, Looper.getMainLooper());
        handler.sendEmptyMessage(7);
        handler.postDelayed(new ScanTimeoutTicker(this), 100);
        startRepair();
    }

    /**
     * Picks the task by the flags RepairRestoreActivity set. Basic modes follow the ids of the
     * function list: 3 soft, 4 strong, 6 deep face, 7 slight face, 8 light and 9 deep scratch.
     */
    public final void startRepair() {
        if (TextUtils.isEmpty(imagePath)) {
            ToastHelper.showToast(getString(R.string.album_select_sth));
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("IS_AI_MOTION", false)) {
            aiModel = (NewPrilaTecModelItem) getIntent().getSerializableExtra("AI_MOTION_MODEL_BEAN");
            costPoint = getIntent().getIntExtra("AI_MOTION_COST_POINT", 0);
            useTrial = isFree;
            usePoints = !isFree && costPoint > 0;
            TaskExecutor.getInstance().submit(new RestoreTask(this));
        } else if (getIntent().getBooleanExtra("IS_AI_MAGIC", false)) {
            costPoint = AppState.portraitRestoreCost;
            useTrial = isFree;
            usePoints = !isFree && costPoint > 0;
            ArrayList<AIModel> models = (ArrayList<AIModel>) getIntent().getSerializableExtra("EXTRA_MAGIC_DATA");
            TaskExecutor.getInstance().submit(new BatchRestoreTask(this, models, 55));
        } else if (getIntent().getBooleanExtra("IS_AI_MAGIC_PRO", false)) {
            costPoint = AppState.magicProCost;
            useTrial = isFree;
            usePoints = !isFree && costPoint > 0;
            ArrayList<AIModel> models = new ArrayList<>();
            models.add((AIModel) getIntent().getSerializableExtra("EXTRA_MAGIC_MODEL"));
            TaskExecutor.getInstance().submit(new BatchRestoreTask(this, models, 58));
        } else if (!AppState.loggedIn && !UserHelper.isVip() && (int) SharedPrefsHelper.getValue(0, "FREE_MAKE_COUNT") >= AppState.freeMakeLimit) {
            // The trial RepairRestoreActivity lets past the limit ends on the pay page.
            handler.post(new ProgressTicker(this));
        } else {
            int restoreMode = 0;
            int restoreLevel = 0;
            switch (functionId) {
                case 3: restoreMode = 1; break;
                case 4: restoreMode = -1; break;
                case 6: restoreMode = 4; break;
                case 7: restoreMode = 3; break;
                case 8: restoreMode = 1; restoreLevel = 2; break;
                case 9: restoreMode = 1; restoreLevel = 1; break;
                default: restoreMode = 1; break;
            }
            TaskExecutor.getInstance().submit(new BasicRestoreTask(this, restoreMode, restoreLevel));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // The task keeps running; its result dialog shows once this screen is gone.
                AiTaskLauncher.openMainWithType(1);
                finish();
                break;
            case R.id.ctl_top_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (!timedOut) {
            ToastHelper.showToast("AI正在修复中，请稍候~");
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeMessages(7);
    }

    /**
     * A basic repair mode through AiTaskLauncher.startPhotoRestore, reporting to the handler with
     * the codes of RestoreTask. The finished record is also kept as a step of its root record.
     */
    public static final class BasicRestoreTask implements Runnable, AiTaskLauncher.TaskCallback {
        public final RepairRestoreScanActivity activity;
        public final int restoreMode;
        public final int restoreLevel;

        public BasicRestoreTask(RepairRestoreScanActivity activity, int restoreMode, int restoreLevel) {
            this.activity = activity;
            this.restoreMode = restoreMode;
            this.restoreLevel = restoreLevel;
        }

        @Override
        public final void run() {
            AiTaskLauncher.startPhotoRestore(activity.imagePath, restoreMode, restoreLevel, 0, 0, 1, activity.faceSeekPosition, this);
        }

        @Override
        public final void onStart() {
            activity.handler.sendEmptyMessage(3);
        }

        @Override
        public final void onProgress(int progress) {
            if (progress > 0) {
                android.os.Message message = activity.handler.obtainMessage();
                message.what = 2;
                message.arg1 = progress;
                activity.handler.sendMessage(message);
            }
        }

        @Override
        public final void onSuccess(RepairedPIC pic) {
            activity.successEvent(1);
            AppState.cache.put("parentId", "" + (activity.parentId > 0 ? activity.parentId : pic.getId()));
            android.os.Message message = activity.handler.obtainMessage();
            message.what = 1;
            message.obj = pic;
            activity.handler.sendMessage(message);
            pic.setParentId(activity.parentId > 0 ? activity.parentId : pic.getId());
            RetouchDao.getInstance().insertRepairedStepPic(pic);
        }

        @Override
        public final void onErrorWithPic(RepairedPIC pic, String error) {
            if (!TextUtils.isEmpty(error) && error.length() >= 2) {
                String code = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(error, -1, 0);
                if (HomeDataProvider.isInteger(code)) {
                    android.os.Message message = activity.handler.obtainMessage();
                    message.what = 6;
                    message.obj = pic;
                    message.arg1 = Integer.parseInt(code);
                    activity.handler.sendMessage(message);
                }
            }
        }

        @Override
        public final void onFailure(String error) {
            android.os.Message message = activity.handler.obtainMessage();
            message.what = 4;
            message.obj = error;
            activity.handler.sendMessage(message);
        }

        @Override
        public final void onCancel() {
            activity.handler.sendEmptyMessage(5);
        }
    }
}
