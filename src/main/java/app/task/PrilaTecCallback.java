package app.task;

import app.editor.tabs.PrilaTecAdapter;

/**
 * This class overrides nothing, so PrilaTecListener's methods all have defaults.
 */
public final class PrilaTecCallback implements PrilaTecAdapter.PrilaTecListener {

    public final ActionHost owner;

    public PrilaTecCallback(ActionHost owner) {
        this.owner = owner;
    }
}
