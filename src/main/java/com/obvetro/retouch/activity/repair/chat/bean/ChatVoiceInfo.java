/*
 * Serializable bean that groups a list of ChatItemInfo entries under a type string. setItem stores
 * the caller's list itself and getItem returns that same list, so changes made to it show up here.
 */
package com.obvetro.retouch.activity.repair.chat.bean;

import java.io.Serializable;
import java.util.List;

public class ChatVoiceInfo implements Serializable {

    private List<ChatItemInfo> item;
    private String type;

    public List<ChatItemInfo> getItem() {
        return item;
    }

    public String getType() {
        return type;
    }

    public void setItem(List<ChatItemInfo> item) {
        this.item = item;
    }

    public void setType(String type) {
        this.type = type;
    }
}
