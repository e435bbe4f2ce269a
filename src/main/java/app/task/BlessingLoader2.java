/*
 * Reads the blessing content and recorder time parameters, loading the parameters once per key,
 * and passes both strings together to the presenter's view. Nothing is sent when the view is null.
 */
package app.task;

import app.ai.state.RemoteParams;
import app.brain.view.PairStringCallback;

public final class BlessingLoader2 implements Runnable {
    public final IdleTask presenter;

    public BlessingLoader2(IdleTask idletask) {
        presenter = idletask;
    }

    @Override
    public final void run() {
        String remotePair = RemoteParams.loadParams().get("blessing_transcribe_content");
        String remoteTime = RemoteParams.loadParams().get("recorder_time");
        PairStringCallback pairView = (PairStringCallback) presenter.view;
        if (pairView != null) {
            pairView.onPairSelected(remotePair, remoteTime);
        }
    }
}
