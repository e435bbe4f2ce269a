/*
 * Runs on the UI thread after a successful SMS login: it hides the loading dialog, marks the
 * activity result as OK, shows a success toast and closes LoginActivity.
 */
package com.obvetro.retouch.activity;

import android.app.Activity;
import app.ai.state.ToastHelper;

public final class BindSuccessTask implements Runnable {
    public final BindPhoneTask task;

    @Override
    public final void run() {
        BindPhoneTask bindTask = this.task;
        bindTask.owner.loadingDialog.hide();
        // It is set before finish() so the caller receives it.
        bindTask.owner.setResult(Activity.RESULT_OK);
        ToastHelper.showToast("绑定成功");
        bindTask.owner.finish();
    }

    public BindSuccessTask(BindPhoneTask task) {
        this.task = task;
    }
}
