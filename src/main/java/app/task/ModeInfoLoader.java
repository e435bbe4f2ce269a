/*
 * Background task that fetches the current mode info and gives it to the host page's view through
 * onModeChanged. Any exception delivers null instead, so the view treats null as the failure case.
 */
package app.task;

import com.obvetro.retouch.model.ModeInfo;

import app.brain.view.ModeCallbackB;
import app.util.AiApiClient;

public final class ModeInfoLoader implements Runnable {
    public final EmptyPage host;

    public ModeInfoLoader(EmptyPage c) {
        this.host = c;
    }

    @Override
    public final void run() {
        try {
            AiApiClient client = AiApiClient.getInstance();

            ModeInfo info = AiApiClient.getModelInfo();

            ModeCallbackB view = (ModeCallbackB) this.host.view;
            if (view != null) {
                view.onModeChanged(info);
            }
        } catch (Exception e) {
            ModeCallbackB view = (ModeCallbackB) this.host.view;
            if (view != null) {
                view.onModeChanged(null);
            }
        }
    }
}
