/*
 * Handles the special-effects hint dialog: confirming stores false under
 * SPECIAL_EFFECTS_FIRST_HINT and then starts the repair, and cancelling does nothing.
 */
package specialeffects;

import com.obvetro.retouch.activity.repair.specialeffects.AiSpecialEffectsDesActivity;

import app.ai.state.ConfirmCallback;
import app.util.SharedPrefsHelper;

public final class HintDialogCallback implements ConfirmCallback {
    public final AiSpecialEffectsDesActivity activity;

    public HintDialogCallback(AiSpecialEffectsDesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // The flag is written before startRepair, so the stored value does not depend on the
        // repair starting.
        SharedPrefsHelper.putValue(Boolean.FALSE, "SPECIAL_EFFECTS_FIRST_HINT");
        this.activity.startRepair();
    }

    @Override
    public final void onCancel() {
    }
}
