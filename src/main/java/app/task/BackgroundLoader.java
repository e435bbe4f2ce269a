/*
 * Requests templates for a fixed background category string and hands them to the presenter's view
 * as its style list. A TaskException from the request becomes an empty list, so an attached view
 * still receives a list. Other exceptions are not caught here.
 */
package app.task;

import com.obvetro.retouch.model.AIModel;

import java.util.ArrayList;
import java.util.List;

import app.ai.state.TaskException;
import app.brain.view.StyleListCallback;
import app.util.AiApiClient;

public final class BackgroundLoader implements Runnable {
    public final MattingRepairTask presenter;

    public BackgroundLoader(MattingRepairTask mattingrepairtask) {
        presenter = mattingrepairtask;
    }

    @Override
    public final void run() {
        ArrayList backgroundModels;
        try {
            backgroundModels = AiApiClient.getInstance().getEliminateTemplates("背景");
        } catch (TaskException e) {
            backgroundModels = new ArrayList<>();
        }
        // The view is read only after the request returns. If it is null by then, the result is
        // dropped.
        StyleListCallback styleFragment = (StyleListCallback) presenter.view;
        if (styleFragment != null) {
            styleFragment.onStylesLoaded(backgroundModels);
        }
    }
}
