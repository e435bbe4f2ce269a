/*
 * Shows one generated video result inside the result pager. onCreateView reads the pic, history
 * flag and make type from its arguments, fills the title, description, extend button and an info
 * panel from the file and its JSON params, and submits ExtendStateUpdater to settle the extend
 * button. surfaceCreated rebuilds the MediaPlayer for the SurfaceView, sizes the view to the video
 * and starts looping playback. Between onResume and onPause, progressTicker mirrors the playback
 * position into the seek bar. This fragment, pausePlayback and ResultPageChangeListener all touch
 * the player under UrlUtils.LOCK, and onDestroy clears active so those callers stop.
 */
package app.repair.result;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.home2.ActivityResultHandler;
import app.media.MediaSizeUtil;
import app.task.HomeDataUtils;
import app.user.FeatureUtils;
import app.user.PermissionUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils;
import app.util.UrlUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaActivity;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaExtendActivity;
import com.obvetro.retouch.activity.repair.result.MakeResultActivity;
import com.obvetro.retouch.model.RepairedPIC;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every control in the layout, as the SurfaceHolder callback that
 * drives the player's lifecycle, and as an ActivityResultHandler.
 */
public class VideoPreviewFragment extends Fragment implements View.OnClickListener, ActivityResultHandler, SurfaceHolder.Callback {
    /**
     * Set only in onAttach when the host is a MakeResultActivity; nearly every method dereferences
     * it.
     */
    public MakeResultActivity activity;
    public boolean isHistory = false;
    public RepairedPIC pic = null;

    public FrameLayout deleteLayout;
    public ConstraintLayout infoLayout;
    public TextView sizeView;
    public TextView resolutionView;
    public TextView proportionView;
    public TextView durationView;
    public TextView qualityView;
    public TextView createTimeView;
    public TextView describeView;
    public TextView currentPositionView;
    public TextView totalPositionView;
    public SeekBar seekBar;
    public ImageView playButton;
    public ConstraintLayout extendVideoLayout;

    /**
     * True between onResume and onPause. progressTicker stops reposting itself once this is false.
     */
    public boolean resumed = true;
    public Handler handler = new Handler();

    /**
     * Extend is offered only when this is "0". It starts as "1", and ExtendStateUpdater may
     * replace it with the config value.
     */
    public String extendFlag = "1";
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public MediaPlayer mediaPlayer;
    /**
     * Fallback when the make_type argument is missing. It picks the title text and is passed to
     * deleteRepairedPIC.
     */
    public int makeType = 40;
    public View rootView;
    /**
     * Raw JSON from pic.getParms(), handed unchanged to TorvaRaActivity on reset. It stays empty
     * when the pic has no path.
     */
    public String params = "";
    /**
     * Image paths from the params JSON; an empty string means the matching extra is left off the
     * reset intent.
     */
    public String startImagePath = "";
    public String endImagePath = "";
    public String describe = "";
    /**
     * Cleared first in onDestroy so that pausePlayback and ResultPageChangeListener leave a
     * destroyed page's player alone.
     */
    public boolean active = true;

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Every 100 ms, copies the player position in milliseconds to the seek bar and the
     * elapsed-time label. It reposts itself only while resumed and while a player exists, so it
     * stops after onPause or once the player is gone.
     */
    public final Runnable progressTicker = new Runnable() {
        @Override
        public final void run() {
            if (resumed && mediaPlayer != null) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(currentPosition);
                currentPositionView.setText(formatTime(currentPosition));
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MakeResultActivity) {
            activity = (MakeResultActivity) context;
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_history_torvara, container, false);

        // A missing Bundle or pic finishes the host and returns the bare layout with no listeners
        // attached, because the rest of this method dereferences pic.
        if (getArguments() != null) {
            pic = (RepairedPIC) getArguments().getSerializable("extra_pic_bean");
            isHistory = getArguments().getBoolean("is_history", false);
            makeType = getArguments().getInt("make_type", 40);
            if (pic == null) {
                activity.finish();
                return rootView;
            }
        } else {
            activity.finish();
            return rootView;
        }

        TextView tv_title = rootView.findViewById(R.id.tv_title);
        tv_title.setText(FeatureUtils.getFeatureTitle(makeType));

        rootView.findViewById(R.id.fl_close).setOnClickListener(this);
        rootView.findViewById(R.id.fl_shape).setOnClickListener(this);
        rootView.findViewById(R.id.cl_save_share).setOnClickListener(this);
        rootView.findViewById(R.id.cl_reset).setOnClickListener(this);
        extendVideoLayout = rootView.findViewById(R.id.cl_extend_video);
        extendVideoLayout.setOnClickListener(this);

        describeView = rootView.findViewById(R.id.tv_describe);
        describeView.setOnClickListener(this);
        currentPositionView = rootView.findViewById(R.id.tv_current_position);
        totalPositionView = rootView.findViewById(R.id.tv_total_position);
        surfaceView = rootView.findViewById(com.spx.library.R.id.surface_view);
        seekBar = rootView.findViewById(R.id.seekBar);
        playButton = rootView.findViewById(R.id.img_play);
        playButton.setOnClickListener(this);

        describe = pic.getDescribe();
        // An empty description shows a placeholder instead.
        if (describe.isEmpty()) {
            describeView.setText("无");
        } else {
            describeView.setText(describe);
        }

        // The initial extend state comes from the pic alone. ExtendStateUpdater later forces the
        // button off unless extendFlag is "0".
        if (TextUtils.isEmpty(pic.getExtend_id()) || "null".equals(pic.getExtend_id())) {
            extendVideoLayout.setBackgroundResource(R.drawable.btn_extend_video_off_bg);
        } else {
            extendVideoLayout.setBackgroundResource(R.drawable.btn_extend_video_on_bg);
        }

        surfaceHolder = surfaceView.getHolder();
        // Registering this callback runs surfaceCreated once the surface exists, and that is where
        // the video is loaded, sized and started.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // A bare player, so mediaPlayer is already non-null for a play tap before the surface
        // exists; surfaceCreated releases it and builds a new one.
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

        deleteLayout = rootView.findViewById(R.id.fl_delete);
        deleteLayout.setVisibility(isHistory ? View.VISIBLE : View.GONE);
        deleteLayout.setOnClickListener(this);
        rootView.findViewById(R.id.fl_details).setOnClickListener(this);

        infoLayout = rootView.findViewById(R.id.cl_info);
        sizeView = rootView.findViewById(R.id.tv_size_value);
        resolutionView = rootView.findViewById(R.id.tv_resolution_value);
        proportionView = rootView.findViewById(R.id.tv_proportion_value);
        durationView = rootView.findViewById(R.id.tv_duration_value);
        qualityView = rootView.findViewById(R.id.tv_quality_value);
        createTimeView = rootView.findViewById(R.id.tv_create_time_value);

        // The info panel, params and the image paths are filled in only when the pic has a file
        // path.
        if (!TextUtils.isEmpty(pic.getPath())) {
            String size = FileUtils.formatSize(FileUtils.getFileSize(new File(pic.getPath())));
            sizeView.setText(size);

            int[] widthProportion = MediaSizeUtil.getMediaSize(pic.getPath());
            resolutionView.setText(widthProportion[0] + "*" + widthProportion[1]);

            params = pic.getParms();
            String ratio = "";
            int duration = 0;
            boolean isHD = false;
            // Keys that are absent, or JSON that fails to parse, leave the defaults: an empty
            // ratio, zero duration (the duration row is then left unchanged), standard quality and
            // empty image paths.
            try {
                JSONObject paramJson = new JSONObject(params);
                ratio = paramJson.optString("ratio");
                duration = paramJson.optInt("duration");
                isHD = paramJson.optBoolean("hd");
                startImagePath = paramJson.optString("start_img");
                endImagePath = paramJson.optString("end_img");
            } catch (JSONException e) {
                // ignored
            }
            proportionView.setText(ratio);

            // Duration is in seconds, so 5 is shown as "5" followed by the seconds suffix.
            if (duration > 0) {
                durationView.setText(duration + "秒");
            }

            qualityView.setText(isHD ? "高品质" : "标准");

            Date date = new Date();
            // getCreateTime is used as epoch milliseconds and shown in yyyy-MM-dd HH:mm form.
            date.setTime(pic.getCreateTime());
            createTimeView.setText(dateFormat.format(date));
        }

        // Queued last, after extendVideoLayout is assigned, because ExtendStateUpdater sets that
        // view's background.
        TaskExecutor.getInstance().submit(new ExtendStateUpdater(this));

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_close:
                activity.onBackPressed();
                break;
            case R.id.fl_shape:
                requestAiVideo(0);
                break;
            case R.id.cl_save_share:
                // Without storage permission this tap only requests it; the video request happens
                // only on a later tap while the permission is held.
                if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtils.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
                } else {
                    requestAiVideo(1);
                }
                break;
            case R.id.cl_reset:
                // Reset opens TorvaRaActivity with the raw params, the image paths when known and
                // the description, then finishes the host so this result screen closes.
                Intent intent = new Intent(activity, TorvaRaActivity.class);
                intent.putExtra("data", params);

                if (!startImagePath.isEmpty()) {
                    intent.putExtra("extra_current_path", startImagePath);
                }
                if (!endImagePath.isEmpty()) {
                    intent.putExtra("extra_current_end_path", endImagePath);
                }

                intent.putExtra("extra_description", describe);

                startActivity(intent);
                activity.finish();
                break;
            case R.id.fl_delete:
                activity.deleteRepairedPIC(pic, true, makeType);
                break;
            case R.id.fl_details:
                if (infoLayout.getVisibility() == View.VISIBLE) {
                    infoLayout.setVisibility(View.GONE);
                } else {
                    infoLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.cl_extend_video:
                // With extendFlag "0", a pic that has an extend id opens TorvaRaExtendActivity
                // with the whole pic, and a pic without one gets a toast instead. Any other flag
                // value shows a different toast.
                if ("0".equals(extendFlag)) {
                    if (TextUtils.isEmpty(pic.getExtend_id()) || "null".equals(pic.getExtend_id())) {
                        Toast.makeText(activity, "此视频不支持延长", Toast.LENGTH_SHORT).show();
                    } else {
                        intent = new Intent(activity, TorvaRaExtendActivity.class);
                        intent.putExtra("extra_pic_bean", pic);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(activity, "暂未开放，敬请期待", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_play:
                // Selected means paused, the same convention pausePlayback and
                // PlayerPreparedListener follow.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setSelected(true);
                } else {
                    mediaPlayer.start();
                    playButton.setSelected(false);
                }
                break;
            case R.id.tv_describe:
                // Copies the label text rather than describe, so the placeholder itself is copied
                // when there is no description.
                if(!TextUtils.isEmpty(describeView.getText().toString())) {
                    ImageUtils.copyToClipboard(activity, describeView.getText().toString());
                    ToastHelper.showToast("描述词复制成功");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hands the video and a new .mp4 output path to the host activity.
     */
    public final void requestAiVideo(int type) {
        // Each call names a new timestamped .mp4 in the movies directory as the output. Type 0
        // calls needAiVideo with false and type 1 calls it with true; any other value does
        // nothing.
        if (type == 0) {
            String path = new File(FileUtils.getMoviesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
            activity.needAiVideo(pic.getPath(), path, false);
        }
         else if (type == 1) {
            String path = new File(FileUtils.getMoviesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
            activity.needAiVideo(pic.getPath(), path, true);
        }
    }

    @Override
    public final void onDestroy() {
        // Marks the page dead before anything is released, so pause and resume calls from the
        // pager return early.
        active = false;
        if (handler != null) {
            // Stops the ticker, then releases the player under UrlUtils.LOCK so
            // ResultPageChangeListener cannot start it during the release.
            handler.removeCallbacks(progressTicker);
            handler = null;
        }
        synchronized (UrlUtils.LOCK) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        super.onDestroy();
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        if (handler != null) {
            // Restarts the 100 ms progress loop, which onPause removes again.
            handler.post(progressTicker);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
        if (handler != null) {
            handler.removeCallbacks(progressTicker);
        }
    }

    public final void pausePlayback() {
        // Does nothing after onDestroy. Otherwise it pauses a playing player under the lock and
        // shows the paused state on the button.
        if (!active) {
            return;
        }
        synchronized (UrlUtils.LOCK) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playButton.setSelected(true);
            }
        }
    }

    @Override
    public final void handleActivityResult(int resultCode, int requestCode, Intent data) {
        // The codes and data are not read: any result passed here requests the video with true, as
        // save/share does.
        String path = new File(FileUtils.getMoviesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".mp4")).getAbsolutePath();
        activity.needAiVideo(pic.getPath(), path, true);
    }

    @Override
    public final void surfaceCreated(@NonNull SurfaceHolder holder) {
        // With no file path nothing is loaded, and the sizing below then finds no video size and
        // returns.
        if (!TextUtils.isEmpty(pic.getPath())) {
            // Any existing player, including the one from onCreateView, is stopped, reset and
            // released under the lock before a new one is made. Errors in that step are only
            // logged.
            synchronized(UrlUtils.LOCK) {
                if (mediaPlayer != null) {
                    try {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mediaPlayer = null;
                }
            }

            mediaPlayer = new MediaPlayer();

            try {
                mediaPlayer.setLooping(true);
                //设置需要播放的视频
                mediaPlayer.setDisplay(holder);
                mediaPlayer.setDataSource(pic.getPath());
                //初始化播放器MediaPlayer
                mediaPlayer.prepare();
                mediaPlayer.start();

                // The seek bar range is the duration in milliseconds, the same unit the ticker and
                // ProgressSeekListener use.
                seekBar.setMax(mediaPlayer.getDuration());
                totalPositionView.setText(formatTime(mediaPlayer.getDuration()));
            } catch (IOException e) {
                e.printStackTrace();
                ToastHelper.showToast("视频加载失败");
                playButton.setEnabled(false);
            }
        }

        ConstraintLayout.LayoutParams layoutParames = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();
        //获取视频宽高
        int vWidth = mediaPlayer.getVideoWidth();
        int vHeight = mediaPlayer.getVideoHeight();
        // No video size known (e.g. the file failed to load): keep the current layout
        if (vWidth <= 0 || vHeight <= 0) {
            return;
        }
        int screenWidth = DeviceUtils.getDisplayWidth();
        // The video may take the full screen width and 61% of the screen height.
        int screenHeight = (int) (DeviceUtils.getDisplayHeight() * 0.61);
        HomeDataUtils.reportCode(new StringBuilder("设置之前layoutParams.width = ").append(layoutParames.width)
                .append(",layoutParams.heght = "), layoutParames.height);
        // Fits the video inside that box and keeps its aspect ratio. A 1920x1080 video in a
        // 1080x1464 box is the wider shape (1.78 > 0.74), so the width becomes 1080 and the height
        // 1080*1080/1920 = 607.
        if ((double) vWidth / vHeight > (double) screenWidth / screenHeight) {
            layoutParames.width = screenWidth;
            layoutParames.height = vHeight * screenWidth / vWidth;
        } else {
            layoutParames.height = screenHeight;
            layoutParames.width = vWidth * screenHeight / vHeight;
        }
        HomeDataUtils.reportCode(new StringBuilder("设置之后layoutParams.width = ").append(layoutParames.width)
                .append(",layoutParams.heght = "), layoutParames.height);
        surfaceView.setLayoutParams(layoutParames);
    }

    @Override
    public final void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public final void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Under the lock, stops and releases the player only while it is playing; a paused player
        // stays until onDestroy releases it.
        synchronized(UrlUtils.LOCK) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }
    }

    /**
     * Turns milliseconds into minutes and seconds, each padded to two digits: 125000 gives "02"
     * and "05", joined with ":". Minutes are not capped, so 6000000 ms gives "100" minutes.
     */
    public final String formatTime(int timeMills) {
        long minutes = timeMills / 1000 / 60;
        long seconds = timeMills % 60000 / 1000;
        String minuteText = String.valueOf(minutes);
        String secondText = String.valueOf(seconds);
        if (minuteText.length() < 2) {
            minuteText = "0" + minuteText;
        }
        if (secondText.length() < 2) {
            secondText = "0" + secondText;
        }
        return androidx.activity.result.LogAndStringHelpers.joinWith(minuteText, ":", secondText);
    }
}
