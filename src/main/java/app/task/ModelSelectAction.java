/*
 * Confirmation handler that starts the AI repair task on confirm, for the chosen model and
 * content, on the panel behind its ModelListCallback; cancel does nothing.
 */
package app.task;

import app.ai.state.ConfirmCallback;
import com.obvetro.retouch.model.AIModel;

public final class ModelSelectAction implements ConfirmCallback {

    public final ModelListCallback owner;

    public final AIModel model;

    public final String content;

    public ModelSelectAction(ModelListCallback owner, AIModel model, String content) {
        this.owner = owner;
        this.model = model;
        this.content = content;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        // The panel is reached through two owner links: this action's callback, then that
        // callback's panel.
        AllPicEditPanel.startAiRepairTask(model, owner.owner, content);
    }
}
