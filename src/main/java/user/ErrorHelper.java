package user;

import android.app.Activity;

import app.ai.state.ToastHelper;

/**
 * Tells the user that a screen's request failed with an error code.
 */
public final class ErrorHelper {

    public static void handleError(Activity activity, int code) {
        ToastHelper.showToast("操作失败，错误码：" + code);
    }
}
