/*
 * Continues the gender screen after face detection: at least one face submits an IndexedTextTask
 * for the activity's gender to TaskExecutor; none dismisses the progress dialog and shows a
 * no-face warning whose cancel action finishes the activity.
 */
package com.obvetro.retouch.activity.repair;

import app.dialog.WarningDialog2;
import app.ai.state.TaskExecutor;

import com.obvetro.retouch.R;

public final class RepairGenderFaceCallback implements RepairBaseActivity.FaceDetectCallback {
    public final RepairGenderActivity activity;
    
    @Override
    public final void onFaceDetected(int count) {
        RepairGenderActivity act = activity;
        if (count > 0) {
            TaskExecutor.getInstance().submit(act.new IndexedTextTask(act.gender));
        } else {
            act.dialogProgress.dismiss();
            WarningDialog2 d3 = new WarningDialog2(act, "", act.getString(R.string.warning_no_face_detected), act.getString(R.string.warning_i_know), false, "");
            d3.show();
            WarningDialog2.Callback2 cb = new WarningDialog2.Callback2() {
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
            // The listener is attached right after show; confirm and close leave the screen open,
            // and only cancel closes it.
            d3.listener = cb;
        }
    }
    
    public RepairGenderFaceCallback(RepairGenderActivity activity) {
        this.activity = activity;
    }
}
