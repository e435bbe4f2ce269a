/*
 * Lets the user take a frame from a local video and send it for AI repair. onCreate checks the
 * video path extra, opens a MediaMetadataRetriever on it and wires up the views. It then posts
 * VideoMetadataLoader onto the frame image and attaches VideoSeekBarListener to the seek bar. The
 * repair button gates on login, VIP or unlock status, writes currentFrame to a temp file and opens
 * CropActivity. The crop result starts FrameDecodeTask on TaskExecutor, and that task reports to
 * VideoFrameHandler with message 1000 or 1001. Save and share work from picPath, and onDestroy
 * releases the retriever.
 */
package com.obvetro.retouch.activity.repair;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.media.FileAndLevelHelpers;
import android.support.v4.media.StringHelpers;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ai.state.AppState;
import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.dialog.ProgressDialog2;
import app.dialog.WarningDialog2;
import app.user.FeatureUtils;
import app.user.PermissionUtils;
import app.user.RepairNavigator;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;
import app.util.SharedPrefsHelper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.ui.IVPicConstract;

import java.io.File;
import java.util.ArrayList;

public class VideoFrameActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Request code for the crop screen opened by the repair button. It must fit in 16 bits: the
     * AppCompat base rejects larger codes (the 65536 read from the old code threw there).
     */
    private static final int REQUEST_ONE = 1;
    /**
     * Checked in onActivityResult against both the request code and the result code. A result code
     * equal to it opens the preview screen with 5.
     */
    private static final int REQUEST_REPAIRED = 65537;

    /**
     * Replaced in onCreate by the extra_video_path intent extra. An empty or missing value ends
     * the activity.
     */
    public String videoPath = "";

    public LayoutInflater inflater;

    public int count = 1;

    public long timestamp;

    // 当前帧
    public Bitmap currentFrame;

    public Bitmap resultBitmap;

    /**
     * Opened on videoPath in onCreate. It stays null if onCreate finishes early, and it is
     * released and nulled in onDestroy.
     */
    public MediaMetadataRetriever retriever;

    public FrameAdapter adapter;

    public int screenWidth;

    public RecyclerView recyclerView;
    public ImageView frameImage;

    /**
     * Set when the object is constructed. On a 1080 px display the width is 980 and the height is
     * 1080 * 100 / 75 = 1440, so the height comes from the full display width, not from
     * frameWidth.
     */
    public final int frameWidth = DeviceUtils.getDisplayWidth() - 100;
    public final int frameHeight = DeviceUtils.getDisplayWidth() * 100 / 75;

    public SeekBar seekBar;

    public ProgressDialog2 progressDialog;


    /**
     * Caches the R.id.iv ImageView of one frame row.
     */
    public final class FrameViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public FrameViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.iv);
        }
    }

    /**
     * A horizontal strip of frame bitmaps. Every row gets the same itemWidth by itemHeight size;
     * both are doubles and are 0 until assigned.
     */
    public final class FrameAdapter extends RecyclerView.Adapter {

        public final ArrayList<Bitmap> frames = new ArrayList<>();

        public double itemWidth;
        public double itemHeight;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false, because RecyclerView attaches the row itself.
            return new FrameViewHolder(inflater.inflate(R.layout.item_video_frame,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The adapter is declared raw, so the holder has to be cast back to FrameViewHolder
            // here.
            FrameViewHolder viewHolder = (FrameViewHolder) holder;

            // The size is set on the existing layout params before the bitmap goes in. The cast
            // truncates, so 120.7 becomes 120 px.
            viewHolder.image.getLayoutParams().width = (int) this.itemWidth;
            viewHolder.image.getLayoutParams().height = (int) this.itemHeight;

            viewHolder.image.setImageBitmap(frames.get(position));
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();

        this.screenWidth = DeviceUtils.getDisplayWidth();
        DeviceUtils.getDisplayHeight();

        setContentView(R.layout.act_video_frame);

        this.videoPath = getIntent().getStringExtra("extra_video_path");
        // The path must be non-empty and the file must exist. The early returns mean setDataSource
        // is never called on an absent file and no views are wired.
        if (TextUtils.isEmpty(videoPath))
        {
            finish();
            return;
        }

        if (!new File(videoPath).exists())
        {
            finish();
            return;
        }

        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);

        inflater = LayoutInflater.from(this);

        // Created before any repair can start, because FrameDecodeTask sends its result through
        // this handler.
        handler = new VideoFrameHandler(this);

        recyclerView = findViewById(R.id.recyclerView);

        finishLayout = findViewById(R.id.ctl_repair_finish);
        savePicLayout = findViewById(R.id.ctl_save_pic);
        savePicLayout.setOnClickListener(this);
        sharePicLayout = findViewById(R.id.ctl_share_pic);
        sharePicLayout.setOnClickListener(this);
        repairView = findViewById(R.id.ivpc_repair);
        repairLayout = findViewById(R.id.ctl_repair);
        //初始化弹框
        progressDialog = new ProgressDialog2(this, getString(R.string.progress_hint_old_restore_time), false, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FrameAdapter();
        recyclerView.setAdapter(adapter);


        frameImage = findViewById(R.id.iv_frame);
        // post delays VideoMetadataLoader until after onCreate returns, when frameImage has been
        // attached.
        frameImage.post(new VideoMetadataLoader(this));

        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));

        ((TextView) findViewById(R.id.tv_title)).setText("视频截图修复");
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
        findViewById(R.id.bt_repair).setOnClickListener(this);


        TextView hint = findViewById(R.id.tv_hint);
        String text = hint.getText().toString();
        // The hint text must contain this five-character phrase: end is start + 5. If the phrase
        // is absent, indexOf gives -1 and setSpan throws.
        int start = text.indexOf("视频的截图");
        int end = start + 5;
        SpannableStringBuilder style=new SpannableStringBuilder(text);
        // EXCLUSIVE_INCLUSIVE means text inserted right after the phrase would also take the
        // colour.
        style.setSpan(new ForegroundColorSpan(0xFFD5AF94),start,end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        hint.setText(style);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ctl_top_left:
            case R.id.ctl_top_right:
            {
                finish();
                break;
            }
            case R.id.bt_repair:
            {
                // The paywall opens only when the user is not logged in, is not VIP and has not
                // unlocked. Any one of those lets the repair go ahead.
                if(!AppState.loggedIn&&!UserHelper.isVip()&&!unlocked)
                {
                    PayActivity.startWithOrigin(this, "VIDEO_SCREENSHOT_REPAIR");
                }
                else
                    {
                    // The bind-phone check returns before any file is written or the crop screen
                    // opens.
                    if (FeatureUtils.shouldRequireBind()) {
                        bindPhone(this);
                        return;
                    }

                    // currentFrame is written as JPEG at quality 100 into temp_pic. CropActivity
                    // gets that file as input and a timestamped repaired_befor path as output,
                    // with need_square false and need_whole true.
                    String savePath = new File(FileUtils.getExternalAppDir("temp_pic"), StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, currentFrame, savePath);

                    String updatePath = new File(FileUtils.getExternalAppDir("repaired_befor"), StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();

                    Intent intent = new Intent(this, CropActivity.class);
                    intent.putExtra("path", savePath);
                    intent.putExtra("savePath", updatePath);
                    intent.putExtra("need_square", false);
                    intent.putExtra("need_whole", true);

                    startActivityForResult(intent, REQUEST_ONE);
                }
                break;
            }

            case R.id.ctl_save_pic:
                String picPath = this.picPath;

                // Without the storage permission this tap only requests it and saves nothing, so
                // the user has to tap again.
                if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
                else {
                    String savePath = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();

                    Intent intent = FileAndLevelHelpers.copyFileWithIntent(picPath, savePath, Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                    //通知相册更新
                    intent.setData(Uri.fromFile(new File(savePath)));
                    this.sendBroadcast(intent);
                    ToastHelper.showToast(getString(R.string.customtoast_save_suc));
                    // saved lets onBackPressed return to the repair layout without the unsaved
                    // warning.
                    saved = true;
                }
                break;
            case R.id.ctl_share_pic:
                SharePic(this.picPath);
                break;
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result that carries data starts a repair. Cancelling the crop leaves the
        // screen unchanged.
        if (requestCode == REQUEST_ONE)
        {
            if (resultCode == RESULT_OK)
            {
                if (data != null) {
                    // Stored in a field because FrameDecodeTask reads savePath on the worker
                    // thread, so it must be set before the submit below.
                    this.savePath = data.getStringExtra("savePath");

                    String resultPath = new File(FileUtils.getExternalAppDir("repaired_befor"), StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();

                    // The dialog is shown before the slow steps and dismissed in FrameDecodeTask's
                    // finally block, on success and on failure alike.
                    progressDialog.setHint("正在修复...");
                    progressDialog.showDialog();

                    // A limited-size decode of the cropped file is written as a JPEG to the new
                    // repaired_befor path in resultPath.
                    Bitmap bitmap = ImageUtils2.loadFileBitmapLimited(1024, 1024 * 900, this.savePath);
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap, resultPath);

                    TaskExecutor.getInstance().submit(new FrameDecodeTask());
                }
            }
        }

        // The two result-code checks are independent: RESULT_OK just finishes, while
        // REQUEST_REPAIRED opens the preview with 5 first.
        if (requestCode == REQUEST_REPAIRED)
        {
            if (resultCode == RESULT_OK) {
                finish();
            }
            if (resultCode == REQUEST_REPAIRED) {
                RepairNavigator.openPreviewActivity(this, 5);
                finish();
            }
        }

    }

    //修复任务
    public final class FrameDecodeTask implements Runnable
    {
        @Override
        public void run()
        {
            // The message is obtained before the call, so the finally block always has one to
            // send.
            Message msg = VideoFrameActivity.this.handler.obtainMessage();
            try
            {

                // A success sends what 1000 with the restored Bitmap. A TaskException sends what
                // 1001 with its message text.
                Bitmap bitmap = AiApiClient.getInstance().restoreAndCountUsage(savePath);

                msg.obj = bitmap;
                msg.what = 1000;

            }
            catch (TaskException e)
            {
                e.printStackTrace();
                msg.obj = e.getMessage();
                msg.what = 1001;
            }
            finally
            {
                // Any other exception still reaches this block, which sends the message with what
                // still 0 and dismisses the dialog before the exception propagates.
                VideoFrameActivity.this.handler.sendMessage(msg);
                progressDialog.dismissDialog();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // On the repair layout, back leaves the screen. On the finished view it returns to the
        // repair layout straight away if the result was saved, and otherwise asks first.
        if (repairLayout.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            if (saved) {
                repairLayout.setVisibility(View.VISIBLE);
                finishLayout.setVisibility(View.GONE);
            } else {
                WarningDialog2 dialog = new WarningDialog2(this, "", "您还没有保存，确认返回吗？", "确定", false, "取消");

                // Confirm only dismisses the dialog, cancel does nothing, and close switches back
                // to the repair layout.
                dialog.listener = new WarningDialog2.Callback2() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onClose() {
                        repairLayout.setVisibility(View.VISIBLE);
                        finishLayout.setVisibility(View.GONE);
                    }
                };

                dialog.show();
            }
        }

    }

    /**
     * The crop output path from onActivityResult, which FrameDecodeTask sends for restoration.
     */
    public String savePath;

    /**
     * Receives the 1000 and 1001 messages from FrameDecodeTask.
     */
    public VideoFrameHandler handler;

    public String picPath;

    public ConstraintLayout finishLayout;

    //存储布局
    public ConstraintLayout savePicLayout;

    public ConstraintLayout sharePicLayout;

    public IVPicConstract repairView;

    public ConstraintLayout repairLayout;


    /**
     * Once true, it lets the repair button skip the paywall for the rest of this activity's life.
     */
    public boolean unlocked = false;
    public boolean saved = false;
    public boolean pendingPraise = false;

    @Override
    public final void onStart()
    {
        super.onStart();
        // A pending praise turns into an unlock when the activity becomes visible again. The time
        // is stored under SHOW_TO_PRAISE_TIME and the flag is cleared, so this happens only once.
        if (pendingPraise)
        {
            unlocked = true;
            SharedPrefsHelper.putValue(System.currentTimeMillis(), "SHOW_TO_PRAISE_TIME");
            pendingPraise = false;
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    @Override
    public final void onDestroy()
    {
        // The null check covers the early finish in onCreate. A failed release is only logged, and
        // nulling the field stops a second release.
        if (retriever != null)
        {
            try
            {
                retriever.release();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            retriever = null;
        }
        super.onDestroy();
    }




}
