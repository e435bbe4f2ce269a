/*
 * Handles the buttons of the delete confirmation dialog opened by PhotoShowActivity. Only onClose
 * starts deletion: it dismisses the dialog, shows the activity's delete progress dialog and
 * submits a DeleteFilesTask, which reads both fields through this object, to the shared executor.
 */
package com.obvetro.retouch.activity;

import app.ai.state.TaskExecutor;
import app.dialog.WarningDialog2;

/**
 * 删除照片确认弹窗的回调处理。
 */
public final class DeleteConfirmListener implements WarningDialog2.Callback2 {

    public final PhotoShowActivity activity;
    public final WarningDialog2 dialog;

    public DeleteConfirmListener(PhotoShowActivity activity, WarningDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // This callback only closes the dialog and deletes no files; deletion starts from onClose
        // alone.
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onClose() {
        // 关闭弹窗
        dialog.dismiss();
        // 显示进度弹窗
        activity.deleteProgressDialog.showDialog();
        // 在后台线程执行删除
        TaskExecutor.getInstance().submit(new DeleteFilesTask(this));
    }
}
