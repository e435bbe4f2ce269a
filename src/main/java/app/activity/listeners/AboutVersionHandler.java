/*
 * Reacts on the handler's thread to a version-check result posted as message 4096 with a
 * VersionInfo in msg.obj. It picks an error toast, an already-newest toast, or the update prompt
 * from AboutActivity.showUpdate; other message codes are ignored.
 */
package app.activity.listeners;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AboutActivity;

import app.model.VersionInfo;
import app.ui.util.AppUtils;
import app.util.StringUtil;

public class AboutVersionHandler extends Handler {
    public final AboutActivity activity;

    public AboutVersionHandler(AboutActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (msg.what == 4096) {
            VersionInfo version = (VersionInfo) msg.obj;
            // The error flag is checked first, so an error result never reaches the update prompt
            // even if hasNewVersion is also set.
            if (version.hasError) {
                AppUtils.showCustomToast(StringUtil.newBuilder("获取最新版本失败:").append(version.errorMessage).toString());
            } else if (version.hasNewVersion) {
                // A new version without an update URL is treated as already current and gets the
                // same toast as the no-update branch.
                if (TextUtils.isEmpty(version.updateUrl)) {
                    AppUtils.showCustomToast(this.activity.getString(R.string.customtoast_already_the_newest));
                } else {
                    AboutActivity.showUpdate(this.activity, version);
                }
            } else {
                AppUtils.showCustomToast(this.activity.getString(R.string.customtoast_already_the_newest));
            }
        }
    }
}
