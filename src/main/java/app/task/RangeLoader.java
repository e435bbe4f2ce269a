/*
 * Background task that requests image-change templates for the start and end values fixed at
 * construction and passes them to the host page's view through onModesUpdated.
 */
package app.task;

import java.util.ArrayList;

import app.ai.state.TaskException;
import app.brain.view.ModeCallbackB;
import app.util.AiApiClient;

public final class RangeLoader implements Runnable {
    public final EmptyPage host;
    public final int start;
    public final int end;

    public RangeLoader(EmptyPage c, int s, int e) {
        this.host = c;
        this.start = s;
        this.end = e;
    }

    @Override
    public final void run() {
        try {
            AiApiClient client = AiApiClient.getInstance();
            // The start and end values are passed through unchanged; this class does not check
            // their order or range.
            ArrayList templates =
                    AiApiClient.getChangeImageTemplates(this.start, this.end);

            ModeCallbackB view = (ModeCallbackB) this.host.view;
            if (view != null) {
                view.onModesUpdated(templates);
            }
        } catch (TaskException e) {
            // A TaskException delivers an empty list so the view can clear its list; other
            // exception types are not caught and leave the view without a callback.
            ModeCallbackB view = (ModeCallbackB) this.host.view;
            if (view != null) {
                view.onModesUpdated(new ArrayList<>());
            }
        }
    }
}
