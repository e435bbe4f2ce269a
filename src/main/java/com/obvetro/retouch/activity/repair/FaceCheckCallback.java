/*
 * Receives the face count for the age-repair screen. With at least one face it submits an
 * IndexedBitmapTask for the activity's selected index to TaskExecutor. Otherwise it hides the
 * progress and shows a warning that can close the screen.
 */
package com.obvetro.retouch.activity.repair;

import app.ai.state.TaskExecutor;
import app.dialog.WarningDialog2;

import com.obvetro.retouch.R;

public final class FaceCheckCallback implements RepairBaseActivity.FaceDetectCallback {

    public final RepairAgeActivity activity;

    @Override
    public final void onFaceDetected(int faceCount) {
        if (faceCount > 0) {
            // A count of zero or below takes the else branch, as does any negative value.
            TaskExecutor.getInstance().submit(activity.new IndexedBitmapTask(activity.selectedIndex));
        } else {
            // Progress is hidden first so the warning is not shown under a spinning dialog.
            activity.dialogProgress.hideProgress();
            WarningDialog2 dialog = new WarningDialog2(activity, "", activity.getString(R.string.warning_no_face_detected),
                activity.getString(R.string.warning_i_know), false, "");
            dialog.show();
            // The listener is set after show(); only onCancel acts, finishing the activity, while
            // confirm and close do nothing.
            dialog.listener = new WarningDialog2.Callback2() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {
                    activity.finish();

                }

                @Override
                public void onClose() {

                }
            };
        }
    }

    public FaceCheckCallback(RepairAgeActivity act) {
        this.activity = act;
    }
}
