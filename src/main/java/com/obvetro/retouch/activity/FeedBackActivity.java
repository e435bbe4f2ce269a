/*
 * Collects a feedback text and up to five picked images, then sends them in stages on a background
 * executor. On commit, the text first goes to a sensitive-word check, and only a "false" reply
 * lets it proceed. Picked images are uploaded one at a time by a chain of UploadPicTask runs; each
 * adds the returned cloud URL to uploadedPaths, and the last one calls submitFeedback, which joins
 * those URLs and posts them with the text. Picks arrive through onActivityResult, are checked and
 * decoded off the UI thread, then appended to selectedPics and shown by PicAdapter as a
 * three-column grid that ends in an add cell.
 */
package com.obvetro.retouch.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ai.state.RemoteParams;
import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.dialog.ConsultDialog;
import app.dialog.LoadingDialog;
import app.dialog.ProgressDialog2;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.ImageUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.CustomPicBean;
import com.obvetro.retouch.model.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    public static final int defaultIndex = 0;
    /**
     * Cloud URLs from the image uploads, in selectedPics order, skipping failed or empty results;
     * cleared before each upload chain and joined by submitFeedback.
     */
    public final ArrayList<String> uploadedPaths = new ArrayList<>();
    public EditText feedbackInput;
    public RecyclerView recyclerView;
    public PicAdapter adapter;
    /**
     * Chosen images, each holding its file path and a scaled bitmap; LoadSelectedPicsTask adds an
     * image only while the running count is under five, and the adapter shows one cell per entry
     * plus a trailing add cell.
     */
    public final ArrayList<CustomPicBean> selectedPics = new ArrayList<>();
    /**
     * Shown while picked images are checked and decoded; each of the three UI callbacks of
     * LoadSelectedPicsTask dismisses it.
     */
    public ProgressDialog2 checkDialog;
    public LoadingDialog loadingDialog;

    public ConsultDialog consultDialog;

    public static EditText getContentEdit(FeedBackActivity activity) {
        return activity.feedbackInput;
    }

    public static LoadingDialog getLoadingDialog(FeedBackActivity activity) {
        return activity.loadingDialog;
    }

    public static ArrayList<CustomPicBean> getSelectedPics(FeedBackActivity activity) {
        return activity.selectedPics;
    }


    /**
     * Joins uploadedPaths with commas and no trailing separator, e.g. [a, b, c] gives "a,b,c" and
     * an empty list gives an empty string, then posts the text, the joined URLs and the current
     * user on the executor. On success it toasts and finishes; on any exception it shows
     * SubmitFailureHint.
     */
    public final void submitFeedback() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < uploadedPaths.size(); i++) {
            stringBuilder.append(uploadedPaths.get(i));
            if (i != uploadedPaths.size() - 1) {
                stringBuilder.append(",");
            }
        }
        String joined = stringBuilder.toString();
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    AiApiClient.getInstance().submitFeedback(feedbackInput.getText().toString(), joined, UserHelper.getCurrentUser());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showToast("\u53cd\u9988\u63d0\u4ea4\u6210\u529f");
                            finish();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new SubmitFailureHint());
                } finally {
                    // Queued after the success or failure runnable, so the loading dialog shown by
                    // the commit click is hidden in either case once the toast has been posted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.hide();
                        }
                    });
                }
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_OK) {
            List selections = (List) data.getSerializableExtra("selections");
            checkDialog.showDialog();
            TaskExecutor.getInstance().submit(new LoadSelectedPicsTask(this, selections));
        }

    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_feedback);
        checkDialog = new ProgressDialog2(this, "\u6b63\u5728\u68c0\u6d4b\u56fe\u7247", false, false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_feedback);
        feedbackInput = (EditText) findViewById(R.id.et_feedback);
        //客服通知对话框
        consultDialog = new ConsultDialog(this);
        consultDialog.setConsultText(getResources().getString(R.string.dialog_consult_consult));
        consultDialog.setTitle(getResources().getString(R.string.dialog_consult_wechat));
        consultDialog.listener = new FeedBackWechatCallback(this);
        //判断是否展示客服QQ
        Map<String, String> remoteParams = RemoteParams.loadParams();
        // The QQ line and WeChat field are revealed only when the remote parameter SHOW_KEFUQQ is
        // exactly "1"; otherwise tv_wx gets no click listener, so the tv_wx case in onClick cannot
        // fire.
        if ("1".equals(remoteParams.get("SHOW_KEFUQQ"))) {
            TextView tvQQ = (TextView) findViewById(R.id.tv_kefuQQ);
            EditText tvWx = (EditText) findViewById(R.id.tv_wx);
            tvQQ.setVisibility(View.VISIBLE);
            tvWx.setVisibility(View.VISIBLE);
            tvWx.setOnClickListener(this);
        }
        // With three columns the grid holds at most six cells: five images and one blank add cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new PicAdapter();
        recyclerView.setAdapter(adapter);
        //监听返回键
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        TaskExecutor.getInstance().submit(new PrepareTask());
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
            }
            break;
            case R.id.tv_commit: {
                // Empty text is rejected before anything is sent; the captured string is what the
                // worker thread checks.
                final String content = feedbackInput.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastHelper.showToast("\u8bf7\u63cf\u8ff0\u60a8\u9047\u5230\u7684\u95ee\u9898");
                    return;
                }
                loadingDialog.show();
                TaskExecutor.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        //检查评语是否是敏感词
                        boolean check = true;
                        try {
                            // A reply of "false" means the text passed; any other reply shows the
                            // sensitive-word notice and leaves check true, and a TaskException
                            // shows the network notice, so in both cases nothing is submitted.
                            String words = AiApiClient.getInstance().checkSensitiveWords(content);
                            if ("false".equals(words)) {
                                check = false;
                            } else {
                                runOnUiThread(new FeedBackSensitiveWordTask(FeedBackActivity.this));
                            }
                        } catch (TaskException e) {
                            runOnUiThread(new FeedBackNetworkErrorTask(FeedBackActivity.this));
                        }
                        if (!check) {
                            // With images, earlier URLs are cleared so a repeated commit sends
                            // only this run's uploads, and the chain starts at index 0; without
                            // images the text is submitted directly with an empty URL string.
                            if (selectedPics.size() > 0) {
                                if (selectedPics.size() > 0) {
                                    uploadedPaths.clear();
                                    TaskExecutor.getInstance().submit(new UploadPicTask(0));
                                } else {
                                    submitFeedback();
                                }
                            } else {
                                submitFeedback();
                            }
                        }
                    }
                });
            }
            break;
            case R.id.tv_wx: {
                UserHelper.getCurrentUser().getId();
                // Copies the kefuwx string resource to the clipboard before showing the consult
                // dialog.
                ImageUtils.copyToClipboard(FeedBackActivity.this, getString(R.string.kefuwx));
                consultDialog.showDialog();
            }
        }
    }


    /**
     * Refreshes the cloud upload token; a failure is only printed and does not stop the screen
     * from opening.
     */
    public static final class PrepareTask implements Runnable {
        @Override
        public final void run() {
            try {
                AiApiClient.getInstance().refreshCloudUploadToken();
            } catch (TaskException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders selectedPics followed by one extra cell: getItemCount is size + 1, and the position
     * equal to the size is the add cell.
     */
    public final class PicAdapter extends RecyclerView.Adapter {
        public final FeedBackActivity activity = FeedBackActivity.this;
        public final LayoutInflater inflater = LayoutInflater.from(FeedBackActivity.this);

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PicViewHolder(this.inflater.inflate(R.layout.item_recycler_add_pic, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            PicViewHolder holder2 = (PicViewHolder) holder;
            // E.g. with 2 pictures, positions 0 and 1 show bitmaps with delete buttons and
            // position 2 is the add cell; with 5 pictures, position 5 is blank and has no click
            // listener, so no sixth image can be picked.
            if (selectedPics.size() == position) {
                if (position < 5) {
                    holder2.picView.setImageResource(R.mipmap.add_pic);
                    holder2.picView.setOnClickListener(new FeedBackAlbumPickListener(PicAdapter.this));
                } else {
                    holder2.picView.setImageDrawable(null);
                    holder2.picView.setOnClickListener(null);
                }
                holder2.deleteButton.setVisibility(View.GONE);
            } else {
                holder2.picView.setImageBitmap(selectedPics.get(position).getBitmap());
                holder2.picView.setClickable(false);
                holder2.deleteButton.setVisibility(View.VISIBLE);
                // The removal listener is built with the position at bind time, so it refers to
                // that index until the cell is bound again.
                holder2.deleteButton.setOnClickListener(new FeedBackItemRemoveListener(PicAdapter.this, position));
            }
        }

        @Override
        public final int getItemCount() {
            return selectedPics.size() + 1;
        }
    }

    public final class PicViewHolder extends RecyclerView.ViewHolder {
        public final ImageView deleteButton;
        public final ImageView picView;

        public PicViewHolder(View root) {
            super(root);
            deleteButton = (ImageView) root.findViewById(R.id.iv_delete_pic);
            picView = (ImageView) root.findViewById(R.id.iv_pic);
        }
    }

    /**
     * Uploads the image at index, then either queues a new task for the next index or, after the
     * last one, calls submitFeedback, so uploads run strictly one after another. A failed upload
     * or empty URL is skipped rather than aborting, e.g. three pictures with the second failing
     * send two URLs.
     */
    public final class UploadPicTask implements Runnable {

        public int index;

        public UploadPicTask(int index) {
            this.index = index;
        }

        @Override
        public final void run() {
            try {
                //上传图片到云
                File uploadFile = new File(selectedPics.get(index).getPath());
                String imageCloudUrl = AiApiClient.getInstance().uploadImageToOss(uploadFile);
                if (!TextUtils.isEmpty(imageCloudUrl)) {
                    uploadedPaths.add(imageCloudUrl);
                }
            } catch (TaskException e) {
                e.printStackTrace();
            }
            index++;
            if (selectedPics.size() > index) {
                TaskExecutor.getInstance().submit(new UploadPicTask(index));
            } else {
                submitFeedback();
            }
        }
    }

    /**
     * Toast posted to the UI thread when the feedback post throws.
     */
    public static final class SubmitFailureHint implements Runnable {
        @Override
        public final void run() {
            ToastHelper.showToast("\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5");
        }
    }


    /**
     * Runs off the UI thread: first checks every selection with checkImageSupported and stops at
     * the first true result with the unsupported notice, then decodes the selections into
     * CustomPicBean objects and hands them to the UI thread in one batch. Any TaskException ends
     * the task with its message shown.
     */
    public static final class LoadSelectedPicsTask implements Runnable {
        public final FeedBackActivity owner;
        public final List selections;

        public LoadSelectedPicsTask(FeedBackActivity att, List selections) {
            this.owner = att;
            this.selections = selections;
        }

        @Override
        public final void run() {
            if (this.selections != null) {
                try {
                    for (int i = 0; i < this.selections.size(); i++) {
                        MediaInfo info = (MediaInfo) this.selections.get(i);
                        boolean check = AiApiClient.getInstance().checkImageSupported(info.getPath());
                        if (check) {
                            this.owner.runOnUiThread(new UnsupportedPicNotifier(LoadSelectedPicsTask.this));
                            return;
                        }
                    }
                    if (this.selections != null && (this.selections == null || this.selections.size() > 0)) {
                        ArrayList loadedPics = new ArrayList();
                        Iterator iterator = this.selections.iterator();
                        while (iterator.hasNext()) {
                            MediaInfo info = (MediaInfo) iterator.next();
                            // The cap counts pictures already selected plus this batch: with 3
                            // already selected and 4 picked, only the first 2 are loaded and the
                            // rest are ignored.
                            if (this.owner.selectedPics.size() + loadedPics.size() < 5) {
                                CustomPicBean pic = new CustomPicBean();
                                pic.setPath(info.getPath());
                                // Decoding happens here, off the UI thread, so only finished
                                // bitmaps reach the adapter.
                                pic.setBitmap(ImageUtils2.loadScaledBitmap(1700, 2000, pic.getPath()));
                                loadedPics.add(pic);
                            }
                        }
                        this.owner.runOnUiThread(new AddPicsOnUi(LoadSelectedPicsTask.this, loadedPics));
                    }
                } catch (TaskException e) {
                    this.owner.runOnUiThread(new ShowErrorMessage(LoadSelectedPicsTask.this, e));
                }
            }
        }


        /**
         * Closes the check dialog and shows the unsupported-image toast; no picture from this
         * selection is added.
         */
        public static final class UnsupportedPicNotifier implements Runnable {
            public final LoadSelectedPicsTask task;

            public UnsupportedPicNotifier(LoadSelectedPicsTask task) {
                this.task = task;
            }

            @Override
            public final void run() {
                this.task.owner.checkDialog.dismissDialog();
                ToastHelper.showToast("\u76ee\u524d\u4e0d\u652f\u6301\u57fa\u4e8e\u6b64\u56fe\u7247\u521b\u4f5c\uff0c\u8bf7\u66f4\u6362\u5176\u4ed6\u56fe\u7247\u3002");
            }
        }

        /**
         * Appends the batch to selectedPics on the UI thread, so the list the adapter reads
         * changes only there, then rebinds the whole grid.
         */
        public static final class AddPicsOnUi implements Runnable {
            public final ArrayList pics;
            public final LoadSelectedPicsTask task;

            public AddPicsOnUi(LoadSelectedPicsTask task, ArrayList pic) {
                this.task = task;
                this.pics = pic;
            }

            @Override
            public final void run() {
                this.task.owner.checkDialog.dismissDialog();
                FeedBackActivity.PicAdapter adapter = this.task.owner.adapter;
                this.task.owner.selectedPics.addAll(this.pics);
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Closes the check dialog and toasts the message of the TaskException from the failed
         * check or decode.
         */
        public static final class ShowErrorMessage implements Runnable {
            public final LoadSelectedPicsTask task;
            public final TaskException exception;

            public ShowErrorMessage(LoadSelectedPicsTask task, TaskException e) {
                this.task = task;
                this.exception = e;
            }

            @Override
            public final void run() {
                this.task.owner.checkDialog.dismissDialog();
                ToastHelper.showToast(this.exception.getMessage());
            }
        }
    }
}
