/*
 * Shows a looping preview of a generated video passed in through the intent and lets the user
 * submit a text description to extend it. initViews reads the RepairedPIC extra, wires the views
 * and listeners, and parses the item's JSON parameters into fields such as the diamond cost. The
 * player is prepared and started in surfaceCreated and released in surfaceDestroyed or onDestroy,
 * both under UrlUtils.lock. progressTicker reposts itself every 100 ms on the main-looper handler
 * while playing is true, and onResume and onPause start and stop it. A click on the extend area
 * runs a chain of checks before handing a TorvaRaRepairTask to the presenter.
 */
package com.obvetro.retouch.activity.repair.torvara;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.push.job.NetworkUtil;
import app.task.TorvaRaExtendPresenter;
import app.task.HomeDataUtils;
import app.task.TextLimitWatcher;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.UrlUtils;
import torvara.DescriptionHintTask;
import torvara.ExtendHandler;
import torvara.TorvaRaExtendPreparedListener;
import torvara.TorvaRaExtendSeekBarListener;
import torvara.TorvaRaRepairTask;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import app.mvp.BasePresenter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class TorvaRaExtendActivity extends BaseMvpActivity implements View.OnClickListener, SurfaceHolder.Callback {

    /**
     * Set from the "extra_pic_bean" extra; when it is absent initViews finishes early, and later
     * code such as onClick and surfaceCreated reads it without a null check.
     */
    public RepairedPIC repairedPic = null;

    /**
     * Created as the last step of initViews, so it stays null if initViews returns early;
     * onResume, onPause and onDestroy check for that.
     */
    public ExtendHandler handler;

    //播放状态
    public boolean playing = true;

    /**
     * May be set to null by surfaceDestroyed and is recreated by surfaceCreated, so it can be a
     * different instance than the one made in initViews.
     */
    public MediaPlayer mediaPlayer;
    public TextView currentPositionView;
    public TextView totalPositionView;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public SeekBar seekBar;
    public ImageView playButton;
    public EditText describeInput;
    public TextView describeTextView;
    public TextView countView;

    /**
     * These fields keep their initial values only when parms fails to parse; with valid JSON,
     * missing keys become "", 0 or false.
     */
    public String ratio = "";
    public String style = "";
    public String videoType = "";
    public String title = "";
    public int duration = 0;
    /**
     * Defaults to 10 but becomes 0 if the JSON parses and has no consume_diamonds key, because
     * optInt returns 0 for a missing key.
     */
    public int consumeDiamonds = 10;
    public boolean enhance = false;


    @Override
    public BasePresenter createPresenter() {
        return new TorvaRaExtendPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_extend_torvara;
    }

    @Override
    public void initViews() {


        // Fills the helper with items from AiTaskLauncher; the same helper is shown and dismissed
        // around the extend request in onClick.
        activityHelper.setItems(AiTaskLauncher.getInstance().getRandomFunctions(40));


        // Without the bean there is nothing to play or extend, so the screen closes before any
        // view or listener is set up.
        repairedPic = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");
        if (repairedPic == null) {
            finish();
            return;
        }


        findViewById(R.id.fl_close).setOnClickListener(this);
        findViewById(R.id.fl_shape).setOnClickListener(this);
        countView = findViewById(R.id.tv_count);

        (findViewById(R.id.cl_extend_video)).setOnClickListener(this);
        describeInput = findViewById(R.id.et_text_describe);
        describeTextView = findViewById(R.id.tv_text_describe);
        currentPositionView = findViewById(R.id.tv_current_position);
        totalPositionView = findViewById(R.id.tv_total_position);
        surfaceView = findViewById(R.id.surface_view);
        seekBar = findViewById(R.id.seekBar);
        playButton = findViewById(R.id.img_play);
        playButton.setOnClickListener(this);

        // Registering this activity as the surface callback is what drives surfaceCreated and
        // surfaceDestroyed, where playback actually starts and stops.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        //监听视频文件解析完成
        mediaPlayer = new MediaPlayer();
        // The listener receives this activity, so it can reach the player and views through the
        // public fields.
        mediaPlayer.setOnPreparedListener(new TorvaRaExtendPreparedListener(this));
        //监听进度条
        seekBar.setOnSeekBarChangeListener(new TorvaRaExtendSeekBarListener(this));
        describeInput.addTextChangedListener(new TextLimitWatcher(describeTextView));


        String parms = repairedPic.getParms();
        try {
            // A parse failure is swallowed, leaving the defaults; for example invalid parms keeps
            // the cost at 10.
            JSONObject jsonObject = new JSONObject(parms);

            ratio = jsonObject.optString("ratio");
            style = jsonObject.optString("style");
            videoType = jsonObject.optString("video_type");
            title = jsonObject.optString("title");
            duration = jsonObject.optInt("duration");
            consumeDiamonds = jsonObject.optInt("consume_diamonds");
            enhance = jsonObject.optBoolean("hd");

        } catch (JSONException e) {

        }

        // The int is turned into a String first because setText(int) would treat the number as a
        // string resource id.
        countView.setText(consumeDiamonds + "");

        // Posts to the main looper so the ticker can touch views directly.
        handler = new ExtendHandler(this, Looper.getMainLooper());

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag has to be true before the post, or progressTicker would run once without doing
        // anything and would not reschedule.
        playing = true;
        if (handler != null) {
            handler.post(progressTicker);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        playing = false;
        if (handler != null) {
            handler.removeCallbacks(progressTicker);
        }
    }


    @Override
    public void onDestroy() {
        // Stops the ticker and then releases the player under the lock shared with
        // surfaceDestroyed, so the two release paths cannot interleave; setting the field to null
        // lets the other path skip it.
        if (handler != null) {
            handler.removeCallbacks(progressTicker);
        }
        //释放
        synchronized (UrlUtils.lock) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_extend_video://延长视频
                // An empty extend id or the literal string "null" means the item cannot be
                // extended.
                if (TextUtils.isEmpty(repairedPic.getExtend_id()) || "null".equals(repairedPic.getExtend_id())) {
                    showShortToast("此视频不支持延长");
                } else {
                    // The checks run in order: a task already running, no network (type 0), no
                    // valid phone number (which opens the permission dialog), and only then the
                    // description and balance.
                    if (VipText.trialActive) {
                        ToastHelper.showToast("当前有任务正在执行，请稍后重试~");

                    } else if (NetworkUtil.getNetworkType() == 0) {
                        ToastHelper.showToast("当前无可用网络，请检查网络");
                    } else if (!UserHelper.hasValidPhone()) {
                        FeatureUtils.showPermissionDialog(this);

                    } else {
                        // Newlines become spaces so the description is sent as one line.
                        String describe = describeInput.getText().toString().replace("\n", " ");


                        // An empty description dismisses the helper and posts DescriptionHintTask
                        // instead of starting a request.
                        if (describe.isEmpty()) {
                            activityHelper.dismiss();

                            runOnUiThread(new DescriptionHintTask());


                        } else {
                            setClicksEvent("AI视频-延长视频");
                            activityHelper.show();
                            // The comparison is strict, so a balance equal to the cost is enough;
                            // for example a balance of 8 against a cost of 10 dismisses the helper
                            // and opens DiaMondsActivity with order_from "AI_MOTION".
                            if (UserHelper.getCurrentUser().getDiamonds() < consumeDiamonds) {
                                activityHelper.dismiss();
                                ToastHelper.showToast("您的时光币不足");
                                Intent intent = new Intent(this, DiaMondsActivity.class);
                                intent.putExtra("order_from", "AI_MOTION");
                                startActivity(intent);
                            } else {
                                // The extend id doubles as the video id sent with the description.
                                String videoId = repairedPic.getExtend_id();

                                TorvaRaRepairTask task = new TorvaRaRepairTask(this, describe, videoId);
                                presenter.execute(task);
                            }
                        }


                    }
                }


                break;
            case R.id.img_play:// 播放/暂停
                // The selected state marks the paused look of the button: true after pause, false
                // after start.
                if (mediaPlayer.isPlaying()) {
                    // 暂停
                    mediaPlayer.pause();

                    playButton.setSelected(true);
                } else {
                    // 播放
                    mediaPlayer.start();

                    playButton.setSelected(false);
                }
                break;
            // Both the share area and the close button just go back.
            case R.id.fl_shape:
            case R.id.fl_close://关闭
                onBackPressed();
                break;
            default:
                break;


        }
    }


    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {

        // With no path, the player is not set up and the sizing below returns once the video size
        // reads as zero.
        if (!TextUtils.isEmpty(repairedPic.getPath())) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(new TorvaRaExtendPreparedListener(this));
            }
            try {
                // prepare() is synchronous, so start() and getDuration() below act on a ready
                // player; the ticker is removed before posting so the chain started in onResume
                // does not run twice.
                mediaPlayer.setLooping(true);
                mediaPlayer.setDisplay(holder);
                mediaPlayer.setDataSource(repairedPic.getPath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                handler.removeCallbacks(progressTicker);
                handler.post(progressTicker);
                // This local shadows the duration field from parms; the seek bar uses the player's
                // length in milliseconds so progress and max share a unit.
                int duration = mediaPlayer.getDuration();
                seekBar.setMax(duration);
                totalPositionView.setText(((TorvaRaExtendPresenter) presenter).formatDuration(duration));
            } catch (IOException e) {
                // On failure the error is only logged and the player is left unprepared.
                e.printStackTrace();
            }
        }

        //修改surfaceView大小
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();

        if (mediaPlayer == null) {
            return;
        }
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // Zero width or height is returned when there is no video track or the player is not
        // prepared; dividing by it would be meaningless.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        int surfaceWidth = surfaceView.getWidth();
        int surfaceHeight = surfaceView.getHeight();
        HomeDataUtils.reportCode(new StringBuilder("设置之前layoutParams.width = ").append(layoutParams.width).append(",layoutParams.heght = "), layoutParams.height);
        // Fits the surface inside its bounds at the video's aspect ratio; e.g. a 1080x1920 video
        // (0.5625) in a 1080x1600 surface (0.675) takes the else branch, giving height 1600 and
        // width 1600*1080/1920 = 900.
        if ((double) videoWidth / videoHeight > (double) surfaceWidth / surfaceHeight) {
            //宽度拉满
            layoutParams.width = surfaceWidth;
            // Multiplication comes before the integer division so precision is lost only once.
            layoutParams.height = surfaceWidth * videoHeight / videoWidth;
        } else {
            //高度拉满
            layoutParams.height = surfaceHeight;
            layoutParams.width = surfaceHeight * videoWidth / videoHeight;

        }
        HomeDataUtils.reportCode(new StringBuilder("设置之后layoutParams.width = ").append(layoutParams.width).append(",layoutParams.heght = "), layoutParams.height);
        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Nothing is done on resize; the surface is sized only when it is created.
     */
    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

        // Uses the same lock as onDestroy so only one path releases and nulls the player.
        synchronized (UrlUtils.lock) {
            // The player is released here whether playing or paused; surfaceCreated recreates it.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }


    /**
     * Stops rescheduling itself once playing is false or the player is gone; onResume or
     * surfaceCreated posts it again.
     */
    public final Runnable progressTicker = new Runnable() {
        public void run() {
            if (playing && mediaPlayer != null) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(currentPosition);

                currentPositionView.setText(((TorvaRaExtendPresenter) presenter).formatDuration(currentPosition));

                // Schedule the next repeat.
                handler.postDelayed(this, 100);

            }
        }
    };

}
