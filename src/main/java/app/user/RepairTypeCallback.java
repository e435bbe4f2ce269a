/*
 * When the consult action fires, passes the stored picture's type to
 * AiTaskLauncher.openMainWithType.
 */
package app.user;

import com.obvetro.retouch.model.RepairedPIC;

import app.dialog.ConsultDialog;

public final class RepairTypeCallback implements ConsultDialog.ConsultListener {
    public final AiTaskLauncher owner;
    public final RepairedPIC pic;

    public RepairTypeCallback(AiTaskLauncher owner, RepairedPIC repairedPIC) {
        this.owner = owner;
        this.pic = repairedPIC;
    }

    @Override
    public void onConsult() {
        owner.openMainWithType(pic.getType());
    }
}
