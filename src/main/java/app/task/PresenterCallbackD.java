/*
 * Holds the AllPicEditPanel for ColorTypeAdapter as its host, with no further members.
 */
package app.task;

import app.editor.tabs.ColorTypeAdapter;

public final class PresenterCallbackD implements ColorTypeAdapter.ColorTypeHost {
    public final AllPicEditPanel presenter;

    public PresenterCallbackD(AllPicEditPanel presenter) {
        this.presenter = presenter;
    }
}
