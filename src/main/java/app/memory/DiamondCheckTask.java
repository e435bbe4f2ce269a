/*
 * A confirm callback that checks the current user's diamond balance before an AI pass on a record.
 * With at least 2 diamonds, it shows the AI card in its loading state and submits a
 * FetchTimeRecordTask with the record id and the activity's photo URI. Otherwise it shows a toast
 * and opens DiaMondsActivity. Cancelling does nothing.
 */
package app.memory;

import android.content.Intent;
import android.view.View;

import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.task.FetchTimeRecordTask;
import app.task.TimerPresenter;
import app.user.UserHelper;

import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;

public final class DiamondCheckTask implements ConfirmCallback {

    public final TimeMemoryActivity activity;

    public final String recordId;

    public DiamondCheckTask(TimeMemoryActivity activity, String recordId) {
        this.activity = activity;
        this.recordId = recordId;
    }

    @Override
    public final void onConfirm() {
        // A balance of exactly 2 passes this check; a balance of 1 takes the else branch.
        if (UserHelper.getCurrentUser().getDiamonds() >= 2) {
            // The card is made visible, the result is hidden and the loader is shown, so the
            // loading state is what the user sees.
            activity.aiPolishCard.setVisibility(View.VISIBLE);
            activity.aiResultLayout.setVisibility(View.GONE);
            activity.aiLoadingLayout.setVisibility(View.VISIBLE);
            FetchTimeRecordTask task = new FetchTimeRecordTask((TimerPresenter) activity.presenter, recordId, activity.photoUri);
            TaskExecutor.getInstance().submit(task);
        } else {
            ToastHelper.showToast("时光币不足~");
            int initialValue = TimeMemoryActivity.initialValue;
            Intent intent = new Intent(activity, DiaMondsActivity.class);
            // The order_from extra, set to TIME_MEMORY, is the only data passed to
            // DiaMondsActivity.
            intent.putExtra("order_from", "TIME_MEMORY");
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onCancel() {
    }
}
