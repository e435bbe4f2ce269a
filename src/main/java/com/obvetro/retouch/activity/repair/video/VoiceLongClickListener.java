/*
 * Long-press handler for one voice row. It records the pressed timbre on the make activity and
 * reuses or creates the activity's VoiceEditPopup. It fills the popup with the voice's params,
 * audio URL, name and a default checkmark computed from the stored DEFAULT_SELECT_VOICE_ID, then
 * shows it over the activity's root layout. The delete checkmark is cleared on every press because
 * the popup instance is shared between voices. Returning true consumes the long press, so the
 * row's click does not also fire.
 */
package com.obvetro.retouch.activity.repair.video;

import android.view.Gravity;
import android.view.View;

import com.obvetro.retouch.model.blessing.BlessingVideoTimbreBean;

import app.util.SharedPrefsHelper;

/**
 * 长按音色，调出编辑弹框，传入音色参数：名字，id，位置，是否默认音色
 */
public final class VoiceLongClickListener implements View.OnLongClickListener {
    private final TimbreAdapter adapter;
    private final BlessingVideoTimbreBean timbreBean;
    private final int position;
    public VoiceLongClickListener(TimbreAdapter adapter, BlessingVideoTimbreBean timbreBean, int position) {
        this.adapter = adapter;
        this.timbreBean = timbreBean;
        this.position = position;
    }
    @Override
    public boolean onLongClick(View v) {
        String voiceName = timbreBean.getVoiceName();
        int id = timbreBean.getId();
        String voiceUrl = timbreBean.getVoiceUrl();
        BlessingVideoMakeActivity activity = (BlessingVideoMakeActivity) adapter.listener;
        activity.selectedTimbre = adapter.timbres.get(position);
        if (activity.voiceEditPopup == null) {
            activity.voiceEditPopup = new VoiceEditPopup(activity);
        }
        // Read fresh on each press, with -1 when nothing is stored, so isDefault is then true only
        // for a voice whose id is -1.
        int defaultVoiceId = (Integer) SharedPrefsHelper.getValue(-1, "DEFAULT_SELECT_VOICE_ID");
        VoiceEditPopup editPopup = activity.voiceEditPopup;
        boolean isDefault = defaultVoiceId == id;
        editPopup.listener = new VoiceSelectParams(activity, id, position, defaultVoiceId, voiceName);
        editPopup.voicePath = voiceUrl;
        editPopup.nameInput.setText(voiceName);
        editPopup.defaultSelectView.setSelected(isDefault);
        editPopup.deleteSelectView.setSelected(false);
        activity.voiceEditPopup.popupWindow.showAtLocation(activity.rootLayout, Gravity.TOP | Gravity.START, 0, 0);
        return true;
    }
}
