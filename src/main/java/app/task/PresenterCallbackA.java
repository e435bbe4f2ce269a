/*
 * Holds the AllPicEditPanel for ClothesAdapter as its host; its body declares only the
 * constructor.
 */
package app.task;

import app.editor.tabs.ClothesAdapter;

public final class PresenterCallbackA implements ClothesAdapter.ClothesHost {
    public final AllPicEditPanel presenter;

    public PresenterCallbackA(AllPicEditPanel presenter) {
        this.presenter = presenter;
    }
}
