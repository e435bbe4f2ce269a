/*
 * Holds a HomeFragment and a VersionResult as a WarningDialog listener; the class itself only
 * stores them.
 */
package app.home2;

import com.obvetro.retouch.model.VersionResult;

import app.dialog.WarningDialog;

public final class VersionCheckCallback implements WarningDialog.Listener {
    public final HomeFragment owner;
    public final VersionResult result;

    public VersionCheckCallback(HomeFragment owner, VersionResult result) {
        this.owner = owner;
        this.result = result;
    }
}
