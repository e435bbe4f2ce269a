/*
 * Adapter listener that only stores the edit panel presenter and declares no methods of its own.
 */
package app.task;

import app.editor.tabs.AIModelAdapter2;

public final class ModelListenerBridge implements AIModelAdapter2.AIModelListener {
    public final AllPicEditPanel presenter;

    public ModelListenerBridge(AllPicEditPanel presenter) {
        this.presenter = presenter;
    }
}
