/*
 * Holds one voice record. The no-argument constructor leaves every field at its default, and the
 * full constructor sets all seven fields. Only voiceName can change after construction.
 */
package com.obvetro.retouch.model.blessing;

/**
 * One recorded voice (timbre) of the user, as user-voices/getByUser lists it.
 */
public class BlessingVideoTimbreBean {
    private int id;
    private String createTime;
    private String voiceName;
    private String voiceInfo;
    private String voiceUrl;
    private String voiceText;
    private String voiceType;

    /**
     * Leaves id at 0 and every string null until the fields are filled some other way.
     */
    public BlessingVideoTimbreBean() {
    }

    public BlessingVideoTimbreBean(int id, String createTime, String voiceName, String voiceInfo, String voiceUrl, String voiceText, String voiceType) {
        this.id = id;
        this.createTime = createTime;
        this.voiceName = voiceName;
        this.voiceInfo = voiceInfo;
        this.voiceUrl = voiceUrl;
        this.voiceText = voiceText;
        this.voiceType = voiceType;
    }

    public int getId() {
        return id;
    }

    public String getVoiceName() {
        return voiceName;
    }

    /**
     * voiceName is the only field with a setter, so it alone can change after construction.
     */
    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getVoiceText() {
        return voiceText;
    }
}
