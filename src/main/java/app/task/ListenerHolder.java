/*
 * Adapter host that gives CoinCheckCallback a path back to the edit-panel presenter.
 */
package app.task;

import app.editor.tabs.AIModelAdapter;

public final class ListenerHolder implements AIModelAdapter.AIModelAdapterHost {
    public final AllPicEditPanel presenter;

    public ListenerHolder(AllPicEditPanel p) {
        this.presenter = p;
    }
}
