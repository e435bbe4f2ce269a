/*
 * Shows a full-screen popup listing selectable chat voices, and lets the user preview, download or
 * clear the selected one. TimbreAdapter writes the shared state here when it binds the selected
 * row: selectedItem, the name text, the clear icon and the waveform. It also calls downloadTimbre
 * or playFile. Voice files are cached under the timbre_voice app directory, fetched by
 * DownloadTask and played through one lazily created MediaPlayer. waveformView.animating doubles
 * as the playing flag that onClick checks, and dismiss releases the player and restores the
 * activity window's alpha.
 */
package app.timbre;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.chat.ChatRoomActivity;
import com.obvetro.retouch.activity.repair.chat.bean.ChatItemInfo;
import com.obvetro.retouch.activity.repair.chat.pop.TimbreWaveformView;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.ai.state.ToastHelper;
import app.util.FileUtils;
import app.util.SharedPrefsHelper;
import download.DownloadListener;
import download.DownloadTask;
import download.FileInfo;

public final class TimbrePopupWindow extends PopupWindow implements View.OnClickListener, TimbreAdapter.OnTimbreSelectListener {
    public final Activity activity;
    public final View root;
    public final View rightView;
    public TimbreAdapter adapter;
    public final TimbreWaveformView waveformView;
    public final TextView selectText;
    public final ImageView selectImage;
    /**
     * Set by the adapter when it binds the selected row. It is null until then, and onClick's
     * waveform case checks for that.
     */
    public ChatItemInfo selectedItem;
    public DownloadTask downloader;
    /**
     * Counts failed attempts since the current download began; callers set it to 0 before starting
     * a new one.
     */
    public int retryCount = 0;
    public MediaPlayer mediaPlayer = null;

    public TimbrePopupWindow(final ChatRoomActivity activity, final ArrayList<ChatItemInfo> infos) {
        this.activity = activity;
        root = View.inflate(activity, R.layout.pop_chat_room_timbre, null);
        setContentView(root);
        // The popup fills the screen in both directions.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Lets the popup window extend beyond the screen bounds.
        setClippingEnabled(false);
        rightView = root.findViewById(R.id.right_view);
        selectText = root.findViewById(R.id.tv_select_text);
        selectImage = root.findViewById(R.id.img_select);
        selectImage.setOnClickListener(this);
        RecyclerView recyclerTimbre = root.findViewById(R.id.recycler_timbre);
        waveformView = root.findViewById(R.id.waveformView);
        waveformView.setOnClickListener(this);

        rightView.setOnClickListener(this);
        // With an empty list no adapter is created and adapter stays null, which the clear
        // button's handler checks.
        if (!infos.isEmpty()) {
            // The initial selection is the id stored under CHAT_SELECT_VOICE, or -1 if none is
            // stored.
            adapter = new TimbreAdapter(
                    activity,
                    (int) SharedPrefsHelper.getValue(-1, "CHAT_SELECT_VOICE"),
                    this
            );
            recyclerTimbre.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            recyclerTimbre.setAdapter(adapter);
            // The list is assigned, not copied, so later changes to infos show up after the next
            // notify.
            adapter.items = infos;
            adapter.notifyDataSetChanged();
        }
    }

    public void playFile(File file) {
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        try {
            // A missing or empty file is skipped with no feedback. An IOException from
            // setDataSource or prepare removes the cached file and shows a toast.
            if (file.exists() && file.length() > 0) {
                // reset returns a player that was used earlier, or stopped by the clear button, to
                // the idle state so a new data source can be set.
                mediaPlayer.reset();
                mediaPlayer.setLooping(false); // 非循环
                mediaPlayer.setDataSource(file.getAbsolutePath()); // 设置数据源
                mediaPlayer.prepare();
                mediaPlayer.start();
                // The waveform animation starts only from this prepared listener. It stops through
                // the completion listener, dismiss or the clear button.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        if (!waveformView.animating) {
                            waveformView.animating = true;
                            waveformView.handler.sendEmptyMessage(1);
                        }
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        waveformView.animating = false;
                    }
                });
            }
        } catch (IOException e) {
            GuideLog.e("音色播放失败");
            file.delete();
            ToastHelper.showToast("音频播放失败~");
        }
    }

    /**
     * 下载音色文件，失败时最多重试三次
     */
    public void downloadTimbre(final String fileName, final String url) {
        final FileInfo fileInfo = new FileInfo(new File(FileUtils.getExternalAppDir("timbre_voice"), fileName).getAbsolutePath(), url);
        if (downloader != null) {
            downloader = null;
        }
        downloader = new DownloadTask(fileInfo, new DownloadListener() {
            @Override
            public void downloadFailed(String mPath) {
                GuideLog.e("动态照片素材下载失败");
                // retryCount starts at 0, so failures one to three each start another attempt, and
                // the fourth resets the count and shows a toast: four attempts in all. Each retry
                // builds a new DownloadTask for the same path and url.
                if (retryCount < 3) {
                    retryCount++;
                    downloadTimbre(fileName, url);
                } else {
                    retryCount = 0;
                    ToastHelper.showToast("音色下载失败~");
                }
            }

            @Override
            public void downloadSucced(String mPath) {
                GuideLog.e("音色下载成功");
                final File tempFile = new File(FileUtils.getExternalAppDir("timbre_voice"), fileName);
                // Plays as soon as the download finishes, whatever row is selected by then, if the
                // popup is still showing.
                if (isShowing())
                    playFile(tempFile);
            }
        });
        downloader.start();
    }

    @Override
    public void dismiss() {
        // Releasing and nulling the player means the next playFile call creates a new one.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        waveformView.animating = false;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Puts the activity window back to full opacity.
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_view:
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.waveformView:
                if (selectedItem == null || TextUtils.isEmpty(selectedItem.getVoiceFile())) {
                    ToastHelper.showToast("音频文件不存在~");
                    return;
                }

                // A tap does nothing while the waveform is animating, so playback is not restarted
                // mid-clip.
                if (!waveformView.animating) {
                    // Uses the same file name rule as TimbreAdapter, so both look up the same
                    // cached file.
                    final String fileName = "timbre" + selectedItem.getVoiceFile().substring(selectedItem.getVoiceFile().lastIndexOf("/"));
                    final File tempFile = new File(FileUtils.getExternalAppDir("timbre_voice"), fileName);
                    if (!tempFile.exists() || tempFile.length() <= 0) {
                        retryCount = 0;
                        downloadTimbre(fileName, selectedItem.getVoiceFile());
                    } else {
                        playFile(tempFile);
                    }
                }
                break;
            case R.id.img_select:
                // Clears the selection everywhere it is kept: the stored preference, the adapter's
                // id and row, and the popup's display.
                SharedPrefsHelper.putValue(-1, "CHAT_SELECT_VOICE");
                selectImage.setVisibility(View.GONE);
                selectText.setText("当前未选择声音");
                if (adapter != null) {
                    adapter.selectedId = -1;
                    adapter.selectedPosition = -1;
                    adapter.notifyDataSetChanged();
                }
                waveformView.animating = false;
                waveformView.setVisibility(View.GONE);
                if (mediaPlayer != null) {
                    // The player is stopped but kept; playFile resets it before the next clip.
                    mediaPlayer.stop();
                }
                break;
        }
    }
}
