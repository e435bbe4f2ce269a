/*
 * Receives QQ share results and routes them to the share dialog that started the share, which it
 * finds through the static QQShareActivity.pendingCallback. Cancel, complete and error each
 * dismiss that dialog when a callback is pending, then finish this activity; warnings are only
 * logged. The pending callback must be a ShareDialogCallback, and its dialog's listener a
 * ShareResultHandler, because both are cast without checks.
 */
package app.activity.listeners;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.QQShareActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import app.dialogs.ShareDialog;
import app.dialogs.ShareDialogCallback;
import app.ui.util.AppUtils;

public class QQShareListener implements IUiListener {
    public final QQShareActivity activity;

    public QQShareListener(QQShareActivity shareActivity) {
        this.activity=shareActivity;
    }
    @Override
    public void onCancel() {
        AppUtils.logError("onCancel");
        // When no callback is pending, the dialog work is skipped, but the activity still
        // finishes.
        QQShareActivity.ShareCallback shareCallback = QQShareActivity.pendingCallback;
        if (shareCallback!=null) {
            ShareDialogCallback dialogCallback = (ShareDialogCallback) shareCallback;
            ShareDialog.ShareListener listener = dialogCallback.dialog.listener;
            if (listener!=null) {
                // A cancel is reported only as a toast built from the listener's context; neither
                // onShareSuccess nor onShareError is called.
                AppUtils.showCustomToast(((ShareResultHandler) listener).context.getString(R.string.share_cancel));
            }
            dialogCallback.dialog.dismiss();
        }
        activity.finish();
    }

    @Override
    public void onComplete(Object o) {
        AppUtils.logError("onComplete:"+o.toString());
        QQShareActivity.ShareCallback shareCallback = QQShareActivity.pendingCallback;
        if (shareCallback!=null) {
            ShareDialogCallback dialogCallback = (ShareDialogCallback) shareCallback;
            ShareDialog.ShareListener listener = dialogCallback.dialog.listener;
            if (listener!=null) {
                // Success is reported with the platform stored on the dialog callback, whereas the
                // error path always passes "QQ".
                String platform = dialogCallback.platform;
                ((ShareResultHandler) listener).onShareSuccess(platform);
            }
            dialogCallback.dialog.dismiss();
        }
        activity.finish();
    }

    @Override
    public void onError(UiError uiError) {
        AppUtils.logError("UiError:"+uiError.errorMessage);
        QQShareActivity.ShareCallback shareCallback = QQShareActivity.pendingCallback;
        if (shareCallback!=null) {
            String errorMes = uiError.errorMessage;
            ShareDialogCallback dialogCallback = (ShareDialogCallback) shareCallback;
            ShareDialog.ShareListener listener = dialogCallback.dialog.listener;
            if (listener!=null) {
                ((ShareResultHandler) listener).onShareError("QQ", errorMes);
            }
            dialogCallback.dialog.dismiss();
        }
        activity.finish();

    }

    @Override
    public void onWarning(int i) {
        // Unlike the other three callbacks, a warning neither dismisses the dialog nor finishes
        // the activity.
        AppUtils.logError("onWarning, i:"+i);
    }
}
