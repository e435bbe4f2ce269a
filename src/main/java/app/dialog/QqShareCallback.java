package app.dialog;

import com.obvetro.retouch.activity.QQShareActivity;

/**
 * Tells QQShareActivity which share popup and platform a QQ or WeChat share came from, so the
 * result reaches that popup's listener.
 */
public final class QqShareCallback implements QQShareActivity.ShareCallback {
    public final SharePopup parent;
    public final String platform;

    public QqShareCallback(SharePopup parent, String platform) {
        this.parent = parent;
        this.platform = platform;
    }
}
