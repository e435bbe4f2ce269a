/*
 * Hair tab listener that only stores the AllPicEditPanel it was created for; it overrides nothing.
 */
package app.task;

import app.editor.tabs.HairTabAdapter;

public final class ModelCallback implements HairTabAdapter.HairTabListener {

    public final AllPicEditPanel owner;

    public ModelCallback(AllPicEditPanel owner) {
        this.owner = owner;
    }

}
