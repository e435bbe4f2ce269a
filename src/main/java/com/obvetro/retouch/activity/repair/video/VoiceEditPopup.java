/*
 * Full-screen edit popup for one saved voice, where the user can play it, rename it, mark it as
 * default or tick it for deletion, then confirm or cancel. VoiceLongClickListener fills listener
 * with a VoiceSelectParams, plus voicePath, the name field and both checkmarks, before showing it.
 * onClick casts listener to VoiceSelectParams, so OK and playback need it set. On OK a ticked
 * delete wins over the other edits and runs DeleteTimbreTask behind the activity's progress
 * dialog. Otherwise a changed non-empty name goes to VoiceRenameTask, and a ticked default is
 * stored in preferences and pushed into the activity's TimbreAdapter. Playback pauses the
 * activity's own MediaPlayer and uses a SoundPlayer created on first use.
 */
package com.obvetro.retouch.activity.repair.video;

import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;

import app.blessing.DeleteTimbreTask;
import app.blessing.VoiceRenameTask;
import app.ai.state.TaskExecutor;
import app.util.SharedPrefsHelper;

public final class VoiceEditPopup implements View.OnClickListener {
    
    public final View contentView;
    public final PopupWindow popupWindow;
    public final ImageView deleteSelectView, defaultSelectView;
    public final EditText nameInput;
    public final PlayWaveformView waveformView;
    public VoiceEditListener listener;
    public String voicePath = "";
    /**
     * Created on first playback and kept; stop releases its MediaPlayer but keeps this object for
     * the next play.
     */
    public SoundPlayer player;
    
    public VoiceEditPopup(BlessingVideoMakeActivity activity) {
        contentView = View.inflate(activity, R.layout.pop_delete_and_update, null);
        // Focusable, so the popup takes key input for the name field.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        nameInput         = contentView.findViewById(R.id.et_name);
        waveformView      = contentView.findViewById(R.id.waveformView);
        ConstraintLayout deleteLayout  = contentView.findViewById(R.id.cl_delete);
        ConstraintLayout defaultLayout = contentView.findViewById(R.id.cl_select_default);
        deleteSelectView  = contentView.findViewById(R.id.img_delete_select);
        defaultSelectView = contentView.findViewById(R.id.img_select_default);
        Button cancelButton  = contentView.findViewById(R.id.btn_cancel);
        Button okButton      = contentView.findViewById(R.id.btn_ok);
        waveformView.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        deleteSelectView.setOnClickListener(this);
        defaultLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    public interface VoiceEditListener {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The row and its icon toggle the same delete checkmark.
            case R.id.cl_delete:
            case R.id.img_delete_select:
                deleteSelectView.setSelected(!deleteSelectView.isSelected());
                break;
            case R.id.cl_select_default:
                defaultSelectView.setSelected(!defaultSelectView.isSelected());
                break;
            case R.id.btn_cancel:
                // Cancel stops any preview and closes; no edit is saved.
                waveformView.playing = false;
                if (player != null) player.stop();
                popupWindow.dismiss();
                break;
            case R.id.btn_ok:
                // Any preview is stopped before either branch runs.
                waveformView.playing = false;
                if (player != null) player.stop();
                //勾选删除时删除音色，否则保存名字和默认音色设置
                if (deleteSelectView.isSelected()) {
                    VoiceSelectParams params = (VoiceSelectParams) listener;
                    BlessingVideoMakeActivity activity = params.activity;
                    VoiceEditPopup editPopup = activity.voiceEditPopup;
                    // The popup closed here is the activity's shared instance, which is this one
                    // when VoiceLongClickListener opened it.
                    if (editPopup != null && editPopup.popupWindow.isShowing()) {
                        editPopup.popupWindow.dismiss();
                    }
                    activity.progressDialog.show();
                    // Delete gets the voice id, the default id read when the row was long-pressed,
                    // and the row position.
                    TaskExecutor.getInstance().submit(new DeleteTimbreTask(activity,
                            params.voiceId,
                            params.defaultVoiceId,
                            params.position));
                } else {
                    String trim = nameInput.getText().toString().trim();
                    boolean setDefault = defaultSelectView.isSelected();
                    VoiceSelectParams params = (VoiceSelectParams) this.listener;
                    BlessingVideoMakeActivity activity = params.activity;
                    VoiceEditPopup editPopup = activity.voiceEditPopup;
                    if (editPopup != null && editPopup.popupWindow.isShowing()) {
                        editPopup.popupWindow.dismiss();
                    }
                    int voiceId = params.voiceId;
                    // Renames only when the trimmed name is non-empty and differs from the
                    // original; for example, input " Mom " against the name "Mom" sends nothing.
                    if (!TextUtils.isEmpty(trim) && !params.voiceName.equals(trim)) {
                        TaskExecutor.getInstance().submit(new VoiceRenameTask(voiceId, params.position, activity, trim));
                    }
                    // Ticking default stores the id under DEFAULT_SELECT_VOICE_ID and resets
                    // selectedPosition to -1, so the next rebind selects the row with that id; an
                    // id of -1 selects position 0 instead. An unticked box changes nothing, so an
                    // existing default is not cleared here.
                    if (setDefault) {
                        SharedPrefsHelper.putValue(voiceId, "DEFAULT_SELECT_VOICE_ID");
                        TimbreAdapter timbreAdapter = activity.timbreAdapter;
                        if (voiceId != -1) {
                            timbreAdapter.defaultVoiceId = voiceId;
                            timbreAdapter.selectedPosition = -1;
                        } else {
                            timbreAdapter.selectedPosition = 0;
                        }
                        timbreAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.waveformView:
                // A tap while playing stops the preview and leaves; a tap while idle marks playing
                // and starts below.
                if (waveformView.playing) {
                    waveformView.playing = false;
                    if (player != null) player.stop();
                    break;
                } else {
                    waveformView.playing = true;
                    // The waveform's handler is optional; without it playing is still set but no
                    // message is posted.
                    if (waveformView.handler != null) {
                        Message message = Message.obtain();
                        message.obj = 0;
                        message.what = 3;
                        waveformView.handler.sendMessage(message);
                    }
                }
                // With an empty voicePath nothing plays, and playing stays true until the next
                // tap.
                if (!TextUtils.isEmpty(voicePath)) {
                    if (player == null) {
                        player = new SoundPlayer();
                    }
                    BlessingVideoMakeActivity activity = ((VoiceSelectParams) listener).activity;
                    // Pauses the activity's player so the two sounds do not overlap.
                    MediaPlayer mediaPlayer = activity.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    //播放中，显示暂停按钮
                    activity.imgPlay.setSelected(true);
                    activity.imgPause.setVisibility(View.VISIBLE);
                    // Each play builds a new MediaPlayer inside SoundPlayer; on completion the
                    // callback releases it and clears playing, so the next tap starts from the
                    // beginning.
                    player.play(voicePath, new SoundPlayer.PlaybackCallback() {
                        @Override
                        public void onFinished() {
                            player.stop();
                            waveformView.playing = false;
                        }
                    });
                }
                break;
            default:
                break;
        }
    }


}
