// Stand-in for the Xiaomi push SDK's push message.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    public String title;
    public String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", content=" + content + "}";
    }
}
