package app.task;

import app.editor.tabs.PrilaTecAdapter;

/**
 * This class overrides nothing, so PrilaTecListener's methods all have defaults.
 */
public final class PrilaTecCallback implements PrilaTecAdapter.PrilaTecListener {

    public final VideoTemplatePage owner;

    public PrilaTecCallback(VideoTemplatePage owner) {
        this.owner = owner;
    }
}
