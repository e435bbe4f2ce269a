package app.dialog;

/**
 * CloudSaveDialog calls onCancel for phone saving and onConfirm for cloud saving.
 */
public interface DialogActionListener {
    void onConfirm();

    void onCancel();
}
