/*
 * Runs on the UI thread after the SMS login in BindPhoneTask throws. It hides the owning
 * activity's loading dialog and shows a failure toast that includes the exception text.
 */
package com.obvetro.retouch.activity;

import app.ai.state.TaskException;
import app.ai.state.ToastHelper;

public final class BindFailureTask implements Runnable {
    public final BindPhoneTask task;
    public final TaskException exception;

    @Override
    public final void run() {
        BindPhoneTask bindTask = this.task;
        bindTask.owner.loadingDialog.hide();
        ToastHelper.showToast("绑定手机号失败：" + this.exception.getMessage());
    }

    public BindFailureTask(BindPhoneTask task, TaskException exception) {
        this.task = task;
        this.exception = exception;
    }
}
