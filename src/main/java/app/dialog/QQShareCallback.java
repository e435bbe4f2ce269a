/*
 * Share callback that holds the SharePopup it belongs to and a path string given at construction.
 */
package app.dialog;

import com.obvetro.retouch.activity.QQShareActivity;

public final class QQShareCallback implements QQShareActivity.ShareCallback {
    public final SharePopup parent;
    public final String path;

    public QQShareCallback(SharePopup parent, String path) {
        this.parent = parent;
        this.path = path;
    }
}
