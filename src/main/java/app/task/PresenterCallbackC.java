/*
 * Host object handed to UpdatePictureAdapter; PayGateAction reaches the AllPicEditPanel through
 * its presenter field.
 */
package app.task;

import app.editor.tabs.UpdatePictureAdapter;

public final class PresenterCallbackC implements UpdatePictureAdapter.UpdatePictureAdapterHost {
    public final AllPicEditPanel presenter;

    public PresenterCallbackC(AllPicEditPanel presenter) {
        this.presenter = presenter;
    }
}
