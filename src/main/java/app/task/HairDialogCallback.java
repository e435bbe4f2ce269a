/*
 * Holds the AllPicEditPanel that HairPurchaseCallback reaches through presenter to check diamonds
 * and start the hair task.
 */
package app.task;

import app.editor.tabs.HairAdapter;

public final class HairDialogCallback implements HairAdapter.HairSelectCallback{
    public final AllPicEditPanel presenter;

    public HairDialogCallback(AllPicEditPanel presenter) {
        this.presenter = presenter;
    }
}
