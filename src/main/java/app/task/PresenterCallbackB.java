/*
 * Holds the AllPicEditPanel for RestoreModeAdapter as its host, with no further members.
 */
package app.task;

import app.editor.tabs.RestoreModeAdapter;

public final class PresenterCallbackB implements RestoreModeAdapter.RestoreHost {
    public final AllPicEditPanel presenter;

    public PresenterCallbackB(AllPicEditPanel presenter) {
        this.presenter = presenter;
    }
}
