/*
 * Holds the AllPicEditPanel it was built with and declares no callback methods of its own.
 */
package app.task;

import app.editor.tabs.TitleAdapter;

public final class HairCallbackB implements TitleAdapter.TitleSelectCallback{
    public final AllPicEditPanel presenter;

    public HairCallbackB(AllPicEditPanel presenter) {
        this.presenter = presenter;
    }
}
