/*
 * Starts record deletion once the user confirms: it shows the fragment's deleting dialog, then
 * submits a DeleteRecordsTask to TaskExecutor. Cancelling does nothing. The task reaches the
 * fragment through this callback's field.
 */
package com.obvetro.retouch.fragment.history;

import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;

public final class DeleteConfirmCallback implements ConfirmCallback {
    public final HistoryChildFragment fragment;

    public DeleteConfirmCallback(HistoryChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.deletingDialog.showDialog();
        TaskExecutor executor = TaskExecutor.getInstance();
        executor.submit(new DeleteRecordsTask(DeleteConfirmCallback.this));
    }

    @Override
    public void onCancel() {

    }
}
