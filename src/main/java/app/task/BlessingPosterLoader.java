/*
 * Runnable that fetches the poster list and the remote blessing_poster_qr_code parameter, then
 * passes both to the BlessingPage's view.
 */
package app.task;

import java.util.List;

import app.util.AiApiClient;
import app.ai.state.RemoteParams;
import app.ai.state.TaskException;
import app.brain.view.BlessingCallback;

public final class BlessingPosterLoader implements Runnable {

    public final BlessingPage page;

    public BlessingPosterLoader(BlessingPage presenter) {
        page = presenter;
    }

    @Override
    public void run() {
        try {
            AiApiClient client = AiApiClient.getInstance();
            List posterList = client.getPosterList();
            String qrCodeUrl = RemoteParams.loadParams().get("blessing_poster_qr_code");
            if (page.view != null) {
                ((BlessingCallback)page.view).onBlessingSelected(qrCodeUrl, posterList);
            }
        } catch (TaskException e) {
            // The QR lookup runs after the poster fetch, so a TaskException from the fetch skips
            // it and the view gets an empty string and a null list.
            if (page.view != null) {
                ((BlessingCallback)page.view).onBlessingSelected("", null);
            }
        }
    }
}
