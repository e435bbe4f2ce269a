/*
 * Copies each checked state a WarningDialog2 reports into the owning HomeFragment's tipsChecked
 * field.
 */
package app.home2;

import app.dialog.WarningDialog2;

public final class VipStateCallback implements WarningDialog2.CheckListener {
    public final HomeFragment owner;

    public VipStateCallback(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChecked(Boolean tipsChecked) {
        owner.tipsChecked = tipsChecked;
    }
}
