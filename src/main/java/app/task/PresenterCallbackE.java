/*
 * Holds the AllPicEditPanel for UpdatePictureTitleAdapter as its host; its body declares only the
 * constructor.
 */
package app.task;

import app.editor.tabs.UpdatePictureTitleAdapter;

public final class PresenterCallbackE implements UpdatePictureTitleAdapter.UpdatePictureTitleAdapterHost {
    public final AllPicEditPanel presenter;

    public PresenterCallbackE(AllPicEditPanel presenter) {
        this.presenter = presenter;
    }
}
