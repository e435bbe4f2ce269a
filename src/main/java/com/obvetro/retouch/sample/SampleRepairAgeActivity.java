/*
 * Prepares two sample age-change pictures, labelled 10 and 80, and lets the user show either one
 * through the base repair screen. onCreate finds the views, sets up the two choice boxes and the
 * progress dialog, then queues both files and downloads the missing ones one after another. The
 * local path of each file is recorded in resultMap under its label. The repair button submits a
 * PathBitmapTask for the chosen label's path. initView must run before initBitmap, because
 * initBitmap shows the dialog that initView creates.
 */
package com.obvetro.retouch.sample;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.RepairBaseActivity;
import com.obvetro.retouch.ui.IVPicConstract;
import com.obvetro.retouch.ui.RepairSelectView;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import com.obvetro.retouch.ui.view.imagezoom.ZoomImageView;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.brain.actions.DialogUtils;
import app.dialog.ProgressDialog2;
import app.util.DeviceUtils;

import download.DownloadListener;
import download.DownloadTask;
import download.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SampleRepairAgeActivity extends RepairBaseActivity {
    private DownloadTask downLoadTask;
    /**
     * 0 means the left box and label 10; 1 means the right box and label 80.
     */
    private int currentType = 0;
    private RepairSelectView rsv_repair_box_left;
    private RepairSelectView rsv_repair_box_right;
    private SampleBean.AgeRepaired repaired;

    @Override
    public boolean setNeedSquare() {
        return false;
    }

    @Override
    public boolean setNeedWhole() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_repair_age;
    }

    @Override
    public void onCreate() {
        findView();
        initView();
        initBitmap();
    }

    /**
     * Index of the next file to process. It advances when a file is found on disk, when a download
     * succeeds, and when the retries for a file are used up.
     */
    private int downloadPosition = 0;
    /**
     * Maps each label to its local path. A label gets an entry only once its file exists or has
     * been downloaded, so the entry can be missing while downloads are running or after the
     * download was given up.
     */
    private Map<String, String> resultMap = new HashMap<>();
    /**
     * Counts consecutive failures of the current file. It is reset on success and on giving up, so
     * each file gets its own set of retries.
     */
    int failedCount = 0;

    private void findView() {
        ctl_repair = (ConstraintLayout) findViewById(R.id.ctl_repair);
        ctl_repair_finish = (ConstraintLayout) findViewById(R.id.ctl_repair_finish);
        iv_repair = (ZoomImageView) findViewById(R.id.iv_repair);
        ivpc_repair = (IVPicConstract) findViewById(R.id.ivpc_repair);
        ctl_repair_pic = (ConstraintLayout) findViewById(R.id.ctl_repair_pic);
    }

    private ProgressDialog2 dialogProgress;
    private int w = DeviceUtils.getDisplayWidth() - 100;
    private int h = DeviceUtils.getDisplayWidth() * 100 / 75;
    private List<FileInfo> downloadFiles = new ArrayList<>();

    /**
     * Builds each FileInfo from the local file mapped to the sample path, plus a URL made of the
     * shared prefix and that path, then starts the downloads at index 0.
     */
    private void initBitmap() {
        dialogProgress.showDialog();
        repaired = (SampleBean.AgeRepaired) getIntent().getSerializableExtra("REPAIRED");
        String youngPath = SampleManager.get().getLoacalFileByUrl(repaired.getAge_10()).getAbsolutePath();
        StringBuilder youngUrl = new StringBuilder();
        DialogUtils.appendPrefix(youngUrl);
        downloadFiles.add(new FileInfo(youngPath, youngUrl.append(repaired.getAge_10()).toString(), "10"));
        String oldPath = SampleManager.get().getLoacalFileByUrl(repaired.getAge_80()).getAbsolutePath();
        StringBuilder oldUrl = new StringBuilder();
        DialogUtils.appendPrefix(oldUrl);
        downloadFiles.add(new FileInfo(oldPath, oldUrl.append(repaired.getAge_80()).toString(), "80"));

        startDownload(0);
    }

    private void initView() {
        type = 7;
        switchPage(65538);
        getTopTitleView().setText("年龄变化");

        dialogProgress = new ProgressDialog2(this, "正在初始化，请稍后~", false, false);

        findViewById(R.id.bt_repair).setOnClickListener(this);
        findViewById(R.id.ctl_save_pic).setOnClickListener(this);
        findViewById(R.id.ctl_share_pic).setOnClickListener(this);
        findViewById(R.id.ctl_switch).setVisibility(View.GONE);

        rsv_repair_box_left = (RepairSelectView) findViewById(R.id.rsv_repair_box_left);
        rsv_repair_box_right = (RepairSelectView) findViewById(R.id.rsv_repair_box_right);
        rsv_repair_box_left.setPic(R.mipmap.icon_age_left);
        rsv_repair_box_left.setText("童颜");
        rsv_repair_box_right.setPic(R.mipmap.icon_age_right);
        rsv_repair_box_right.setText("变老");
        rsv_repair_box_left.setSelected(true);
        rsv_repair_box_right.setSelected(false);
        currentType = 0;
        rsv_repair_box_left.setOnClickListener(this);
        rsv_repair_box_right.setOnClickListener(this);
    }

    /**
     * Works through downloadFiles one at a time. A file already on disk is recorded and skipped;
     * otherwise it is downloaded, and the listener starts the next index. Past the end, the
     * progress dialog is closed, so it stays up until every file has been handled.
     */
    private void startDownload(final int position) {
        if (position < downloadFiles.size()) {
            if (new File(downloadFiles.get(position).fileName).exists()) {
                resultMap.put(downloadFiles.get(position).label, new File(downloadFiles.get(position).fileName).getAbsolutePath());
                GuideLog.e("照片已存在");
                ++downloadPosition;
                startDownload(downloadPosition);
            } else {
                if (downLoadTask != null) {
                    downLoadTask = null;
                }
                downLoadTask = new DownloadTask(downloadFiles.get(position), new DownloadListener() {
                    @Override
                    public void downloadSucced(String url) {
                        GuideLog.e("动态照片素材下载成功");
                        GuideLog.e("加入集合" + downloadFiles.get(position).label + "-----" + new File(downloadFiles.get(position).fileName).getAbsolutePath());
                        failedCount = 0;
                        resultMap.put(downloadFiles.get(position).label, new File(downloadFiles.get(position).fileName).getAbsolutePath());
                        ++downloadPosition;
                        startDownload(downloadPosition);
                    }

                    @Override
                    public void downloadFailed(String url) {
                        GuideLog.e("动态照片素材下载失败");
                        // Retries the same index until failedCount reaches 3, so each file gets
                        // four attempts. The first three failures move the count 0→1, 1→2 and 2→3.
                        // The fourth failure sees 3, shows the URL in a toast and moves on without
                        // adding a resultMap entry.
                        if (failedCount < 3) {
                            ++failedCount;
                            startDownload(position);
                        } else {
                            ToastHelper.showToast(url);
                            failedCount = 0;
                            ++downloadPosition;
                            startDownload(downloadPosition);
                        }
                    }
                });
                downLoadTask.start();
            }
        } else {
            dialogProgress.dismissDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the cases below only add the choice and start
        // behaviour.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_repair:
                // Picks the stored path by label; if that label has no entry yet, get returns null
                // and the task receives that null.
                if (currentType == 0) {
                    TaskExecutor.getInstance().submit(new PathBitmapTask(resultMap.get("10")));
                } else {
                    TaskExecutor.getInstance().submit(new PathBitmapTask(resultMap.get("80")));
                }
                break;
            case R.id.rsv_repair_box_left:
                // Tapping a box that is already selected does nothing; otherwise the two boxes
                // swap selection and currentType follows.
                if (!rsv_repair_box_left.isSelected()) {
                    currentType = 0;
                    rsv_repair_box_left.setSelected(true);
                    rsv_repair_box_right.setSelected(false);
                }
                break;
            case R.id.rsv_repair_box_right:
                if (!rsv_repair_box_right.isSelected()) {
                    currentType = 1;
                    rsv_repair_box_right.setSelected(true);
                    rsv_repair_box_left.setSelected(false);
                }
                break;
        }
    }
}
