/*
 * Runnable that fetches the blessing list through AiApiClient and hands it to the BlessingPage's
 * view as a BlessingCallback.
 */
package app.task;

import com.obvetro.retouch.model.BlessingListBean;

import java.util.List;

import app.util.AiApiClient;
import app.ai.state.TaskException;
import app.brain.view.BlessingCallback;

public final class BlessingLoader implements Runnable {

    public final BlessingPage page;

    public BlessingLoader(BlessingPage presenter) {
        page = presenter;
    }

    @Override
    public void run() {
        try {
            AiApiClient client = AiApiClient.getInstance();
            List<BlessingListBean> configList = client.getBlessingList();
            // A detached page has a null view, so the result is dropped instead of delivered; the
            // same guard applies on failure.
            if (page.view != null) {
                ((BlessingCallback)page.view).onBlessingsLoaded(configList);
            }
        } catch (TaskException e) {
            // On failure the view receives null, not an empty list, so onBlessingsLoaded must
            // accept null.
            if (page.view != null) {
                ((BlessingCallback)page.view).onBlessingsLoaded(null);
            }
        }
    }
}
