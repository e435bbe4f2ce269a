/*
 * Two-way result callback that dialogs use to report confirm or cancel.
 */
package app.ai.state;

public interface ConfirmCallback {
    void onConfirm();

    void onCancel();
}
