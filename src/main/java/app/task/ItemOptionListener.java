/*
 * Holds the AllPicEditPanel for the copy-AI model adapter's callbacks; CopyAiPayTask reaches the
 * panel through host.
 */
package app.task;

import app.editor.tabs.CopyAIModelAdapter;

public final class ItemOptionListener implements CopyAIModelAdapter.CopyAIModelListener {

    public final AllPicEditPanel host;

    public ItemOptionListener(AllPicEditPanel copyPanel) {
        host = copyPanel;
    }
}
