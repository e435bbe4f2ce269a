/*
 * Runs when a delete is confirmed. It stores the record's id on the activity, submits a
 * DeleteCloudRecordTask for that id to the shared TaskExecutor, and closes the dialog.
 */
package app.memory;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ai.state.TaskExecutor;
import app.task.DeleteCloudRecordTask;
import app.task.HairPagingLoader;

import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;
import com.obvetro.retouch.model.CreateCloudBean;

public final class DeleteConfirmListener implements View.OnClickListener {

    public final MyTimeMemoryActivity activity;

    public final CreateCloudBean bean;

    public final AlertDialog dialog;

    public DeleteConfirmListener(MyTimeMemoryActivity activity, CreateCloudBean bean, AlertDialog dialog) {
        this.activity = activity;
        this.bean = bean;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int initialValue = MyTimeMemoryActivity.initialValue;
        // The id is stored on the activity before the task is submitted.
        activity.pendingDeleteId = bean.getId();
        // The activity's presenter must be a HairPagingLoader. A presenter of any other type
        // throws ClassCastException here.
        HairPagingLoader loader = (HairPagingLoader) activity.presenter;
        int id = bean.getId();
        DeleteCloudRecordTask task = new DeleteCloudRecordTask(loader, id);
        TaskExecutor.getInstance().submit(task);
        // The dialog closes right after the task is submitted, without waiting for its result.
        dialog.dismiss();
    }
}
