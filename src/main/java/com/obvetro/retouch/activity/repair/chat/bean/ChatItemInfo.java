/*
 * Serializable bean describing one voice option: an integer id plus description, file, image, name
 * and type strings. The accessors only read and write the fields and do no checks, so the strings
 * stay null and id stays 0 until they are set.
 */
package com.obvetro.retouch.activity.repair.chat.bean;

import java.io.Serializable;

public class ChatItemInfo implements Serializable {

    private int id;
    private String voiceDesc;
    private String voiceFile;
    private String voiceImage;
    private String voiceName;
    private String voiceType;

    public int getId() {
        return id;
    }

    public String getVoiceDesc() {
        return voiceDesc;
    }

    public String getVoiceFile() {
        return voiceFile;
    }

    public String getVoiceImage() {
        return voiceImage;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public String getVoiceType() {
        return voiceType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVoiceDesc(String voiceDesc) {
        this.voiceDesc = voiceDesc;
    }

    public void setVoiceFile(String voiceFile) {
        this.voiceFile = voiceFile;
    }

    public void setVoiceImage(String voiceImage) {
        this.voiceImage = voiceImage;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }
}
