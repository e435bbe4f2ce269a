/*
 * Confirm-dialog callback that, on confirm, restarts the AI model task on the bridge's panel with
 * the stored model and path. Cancel does nothing. The panel is read from the bridge at confirm
 * time, not when the callback is built.
 */
package app.task;

import com.obvetro.retouch.model.AIModel;

import app.ai.state.ConfirmCallback;

public final class RetryCallback implements ConfirmCallback {
    public final String path;
    public final AIModel model;
    public final ModelListenerBridge bridge;

    public RetryCallback(ModelListenerBridge modellistenerbridge, AIModel model, String path) {
        bridge = modellistenerbridge;
        this.model = model;
        this.path = path;
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onConfirm() {
        AllPicEditPanel panel = bridge.presenter;
        AllPicEditPanel.startAiModelTask(model, panel, path);
    }
}
