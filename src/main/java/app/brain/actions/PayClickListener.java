/*
 * Dialog button listener that opens the payment screen from the brain-age report with the origin
 * tag BRAIN_TRAINING. It ignores both the dialog and the index of the pressed button.
 */
package app.brain.actions;

import android.content.DialogInterface;

import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.brain.BrainAgeReportActivity;

/**
 * 支付按钮点击事件
 */
public final class PayClickListener implements DialogInterface.OnClickListener {

    public final BrainAgeReportActivity activity;

    public PayClickListener(BrainAgeReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BrainAgeReportActivity activity = this.activity;
        PayActivity.startWithOrigin(activity, "BRAIN_TRAINING");
    }

}
