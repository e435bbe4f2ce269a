/*
 * Exception branch of SaveWorkerRunnable, run on the UI thread. It closes the loading dialog and
 * toasts the same fixed string that ShowUnsupportedFromThreadRunnable uses; the activity stays
 * open.
 */
package com.obvetro.retouch.activity;

import app.ai.state.ToastHelper;

public final class ShowErrorFromThreadRunnable implements Runnable {
    public final SaveWorkerRunnable outer;

    public ShowErrorFromThreadRunnable(SaveWorkerRunnable outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.outer.getActivity().loadingDialog.dismissDialog();
        ToastHelper.showToast("\u76ee\u524d\u4e0d\u652f\u6301\u57fa\u4e8e\u6b64\u56fe\u7247\u521b\u4f5c\uff0c\u8bf7\u66f4\u6362\u5176\u4ed6\u56fe\u7247\u3002");
    }
}
