/*
 * Color selection callback holding its AllPicEditPanel, which ModelSelectAction reaches through
 * owner.
 */
package app.task;

import app.editor.tabs.ColorAdapter;

public final class ModelListCallback implements ColorAdapter.ColorSelectCallback {

    public final AllPicEditPanel owner;

    public ModelListCallback(AllPicEditPanel owner) {
        this.owner = owner;
    }
}
