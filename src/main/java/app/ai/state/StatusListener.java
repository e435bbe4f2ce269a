/*
 * Callbacks reporting changes of an enabled state and a visibility state.
 */
package app.ai.state;

public interface StatusListener {
    void onEnabledChanged(boolean enabled);

    void onVisibleChanged(boolean visible);
}
