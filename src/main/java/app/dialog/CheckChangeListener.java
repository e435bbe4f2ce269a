/*
 * Forwards a compound button's checked state to the owning WarningDialog2's checkedListener. The
 * field is read on each change, so a listener set after wiring still gets events, and a null one
 * drops them.
 */
package app.dialog;

import android.widget.CompoundButton;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final WarningDialog2 owner;

    public CheckChangeListener(WarningDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        WarningDialog2.CheckListener listener = owner.checkedListener;
        if (listener != null) {
            listener.onChecked(isChecked);
        }
    }
}
