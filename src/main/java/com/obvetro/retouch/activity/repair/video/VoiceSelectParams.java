/*
 * Fixed set of values for the long-pressed voice: its id, row position, name, the default id read
 * at press time, and the make activity. VoiceEditPopup casts its listener to this type when OK or
 * playback is handled.
 */
package com.obvetro.retouch.activity.repair.video;

/**
 * 长按音色时传给编辑弹框的参数：音色 id、位置、默认音色 id、名字
 */
public final class VoiceSelectParams implements VoiceEditPopup.VoiceEditListener {

    public final BlessingVideoMakeActivity activity;
    public final String    voiceName;
    public final int       voiceId;
    public final int       position;
    public final int       defaultVoiceId;

    public VoiceSelectParams(BlessingVideoMakeActivity activity, int voiceId, int position, int defaultVoiceId, String voiceName) {
        this.activity = activity;
        this.voiceId = voiceId;
        this.position = position;
        this.defaultVoiceId = defaultVoiceId;
        this.voiceName = voiceName;
    }
}
