/*
 * Screen for sending a complaint with a description, a contact field and up to three pictures.
 * Picked media come back through onActivityResult and LoadSelectionTask decodes them off the UI
 * thread into selectedPics. ImagePickerAdapter shows them as a grid with a trailing add slot. On
 * submit, the description goes to the sensitive-word check on a TaskExecutor thread; if it passes,
 * PicEncodeTask uploads the pictures one at a time into picCodes, and the last upload, or the
 * check itself when there are no pictures, calls submitComplaint. submitDialog is created only
 * once the runnable posted in onCreate has run.
 */
package com.obvetro.retouch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.dialog.LoadingDialog;
import app.dialog.ProgressDialog2;
import app.user.UserHelper;
import app.util.AiApiClient;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.CustomPicBean;
import com.obvetro.retouch.model.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户投诉次界面
 */
public class ComplaintActivity extends BaseActivity implements View.OnClickListener {
    // 投诉内容
    public EditText contentEdit;
    // 联系方式
    public EditText phoneEdit;
    public static final int INITIAL_STATE = 0;
    // 提交时的遮罩
    public LoadingDialog submitDialog;
    // 检测进度条
    public ProgressDialog2 checkDialog;
    // 选择的图片
    public final ArrayList<CustomPicBean> selectedPics = new ArrayList<>();
    // 图片adapter
    public ImagePickerAdapter picAdapter;

    // 上传图片后得到的标识
    public final ArrayList<String> picCodes = new ArrayList<>();

    /**
     * Builds the layout, wires the back and start buttons and installs the picture grid;
     * checkDialog is made here because LoadSelectionTask's UI callbacks dismiss it.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_complaint);
        checkDialog = new ProgressDialog2(this, "正在检测图片", false, false);
        TextView title = findViewById(R.id.tv_title);
        title.setText("投诉举报");
        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);

        findViewById(R.id.tv_start).setOnClickListener(this);

        contentEdit = findViewById(R.id.et_content);
        phoneEdit = findViewById(R.id.et_phone);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // Four cells per row hold the three pictures plus the add slot in a single row.
        int spanCount = 4;//几列
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        picAdapter = new ImagePickerAdapter();
        recyclerView.setAdapter(picAdapter);

        // The posted runnable runs later on the UI thread, and the token refresh is handed on to
        // the executor so its network call stays off the UI thread.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                TaskExecutor.getInstance().submit(new ResetEngineTask());
                submitDialog = new LoadingDialog(ComplaintActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ctl_top_left) {
            onBackPressed();
        }

        // An empty description stops here with a toast before any dialog is shown; otherwise
        // submitDialog appears before the background check starts.
        if (v.getId() == R.id.tv_start) {
            String content = contentEdit.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastHelper.showToast("请描述违规的行为");
                return;
            }
            submitDialog.show();
            // 投诉内容检测
            TaskExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // Only the exact string "false" counts as passing. Any other result, including
                    // null, is treated as sensitive, and so is a TaskException after the network
                    // error task is posted; in both cases the flag stops the upload and submit
                    // steps.
                    boolean isSensitive = false;
                    try {
                        String checkResult = AiApiClient.getInstance().checkSensitiveWords(content);
                        // 为非，则表示通过
                        if ("false".equals(checkResult)) {
                            isSensitive = false;
                        } else {
                            // 包含敏感词
                            isSensitive = true;

                            runOnUiThread(new ComplaintSensitiveTask(ComplaintActivity.this));
                        }
                    } catch (TaskException e) {
                        isSensitive = true;
                        runOnUiThread(new ComplaintNetworkErrorTask(ComplaintActivity.this));
                    }
                    if (!isSensitive) {
                        // 无敏感词，则继续处理
                        if (selectedPics.size() > 0) {
                            if (selectedPics.size() > 0) {
                                // 从第一张图片开始上传
                                picCodes.clear();
                                // picCodes is cleared first so codes from an earlier attempt are
                                // not sent again; PicEncodeTask(0) uploads the first picture and
                                // then queues the next index itself.
                                TaskExecutor.getInstance().submit(new PicEncodeTask(0));
                            } else {
                                // 提交
                                submitComplaint();
                            }
                        } else {
                            // 提交
                            submitComplaint();
                        }
                    }
                }
            });

        }
    }

    /**
     * 图片加载与添加显示
     */
    public final class ImagePickerAdapter extends RecyclerView.Adapter {
        public final ComplaintActivity activity = ComplaintActivity.this;

        public final LayoutInflater inflater;

        public ImagePickerAdapter() {
            inflater = LayoutInflater.from(ComplaintActivity.this);
        }

        @Override
        public final int getItemCount() {
            // The extra cell is the add slot, so with 3 pictures the count is 4 and that last cell
            // is blank.
            return selectedPics.size() + 1;
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            PicViewHolder picViewHolder = (PicViewHolder) holder;
            // The cell at position == size is the add slot. It shows the add icon and opens the
            // picker only while position < 3: with 2 pictures, position 2 gets the icon; with 3
            // pictures, position 3 gets no image and no listener.
            if (selectedPics.size() == position) {
                if (position < 3) {
                    picViewHolder.picView.setImageResource(R.mipmap.add_pic);
                    picViewHolder.picView.setOnClickListener(new ComplaintAddImageListener(this));
                } else {
                    // Clearing both the drawable and the listener keeps a recycled holder from
                    // still showing or acting as the add icon.
                    picViewHolder.picView.setImageDrawable(null);
                    picViewHolder.picView.setOnClickListener(null);
                }
                picViewHolder.deleteButton.setVisibility(View.GONE);
            } else {
                picViewHolder.picView.setImageBitmap(selectedPics.get(position).getBitmap());
                picViewHolder.picView.setClickable(false);
                picViewHolder.deleteButton.setVisibility(View.VISIBLE);
                // The delete listener receives the position at bind time, so it acts on the index
                // this cell was bound with.
                picViewHolder.deleteButton.setOnClickListener(new ComplaintRemoveImageListener(this, position));
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PicViewHolder(inflater.inflate(R.layout.item_recycler_add_pic, parent, false));
        }
    }

    /**
     * 图片加载容纳器
     */
    public final class PicViewHolder extends RecyclerView.ViewHolder {
        public final ImageView deleteButton;
        public final ImageView picView;

        public PicViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.iv_delete_pic);
            picView = itemView.findViewById(R.id.iv_pic);
        }
    }

    /**
     * Only request code 11 with RESULT_OK is handled. The check dialog is shown here, and
     * LoadSelectionTask's UI callbacks dismiss it after the selections are read off the UI thread.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                checkDialog.showDialog();
                // Reads the List<MediaInfo> stored under "selections"; if the extra is null,
                // LoadSelectionTask posts nothing back.
                List<MediaInfo> selections = (List<MediaInfo>) data.getSerializableExtra("selections");
                // 加载图片
                TaskExecutor.getInstance().submit(new LoadSelectionTask(this, selections));
            }
        }
    }

    /**
     * 逐张上传图片，记录返回的标识
     */
    public final class PicEncodeTask implements Runnable {

        /**
         * Index into selectedPics of the picture to upload; run increments it to choose the next
         * step.
         */
        public int index;

        public PicEncodeTask(int index) {
            this.index = index;
        }

        @Override
        public final void run() {
            // A failed upload or an empty code is skipped rather than aborting the chain, so
            // picCodes can hold fewer codes than there are pictures.
            try {
                String code = AiApiClient.getInstance().uploadImageToOss(new File(selectedPics.get(index).getPath()));
                if (!TextUtils.isEmpty(code)) {
                    picCodes.add(code);
                }
            } catch (TaskException e) {
                e.printStackTrace();
            }
            // Each task submits its successor, so uploads run one at a time in order. For example,
            // with 2 pictures, task 0 queues task 1; task 1 then finds 2 > 2 false and calls
            // submitComplaint.
            if (selectedPics.size() > ++index) {
                TaskExecutor.getInstance().submit(new PicEncodeTask(index));
            } else {
                submitComplaint();
            }
        }
    }

    /**
     * 投诉提交
     */
    public final void submitComplaint() {
        // Joins picCodes with commas and no trailing comma, so [a, b] gives "a,b" and an empty
        // list gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < picCodes.size(); i++) {
            String code = picCodes.get(i);
            builder.append(code);
            if (i != picCodes.size() - 1) {
                builder.append(",");
            }
        }
        final String imgs = builder.toString();

        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String content = contentEdit.getText().toString();
                    String phone = phoneEdit.getText().toString();
                    // The sent text is one string: the content label, the description, a newline,
                    // the contact label and the phone field.
                    StringBuffer bufferContent = new StringBuffer().append("投诉内容：").append(content).append("\n联系方式：").append(phone);
                    AiApiClient.getInstance().submitFeedback(bufferContent.toString(), imgs, UserHelper.getCurrentUser());
                    // On success a toast shows and the screen finishes; any exception instead
                    // posts SubmitFailedNotice.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showToast("投诉已提交");
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new SubmitFailedNotice());
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            submitDialog.hide();
                        }
                    });
                }

            }
        });
    }
}
