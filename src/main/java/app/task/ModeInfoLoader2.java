/*
 * Runnable that fetches one ModeInfo through AiApiClient and passes it to the EmptyPageB view as a
 * ModeCallbackC.
 */
package app.task;

import com.obvetro.retouch.model.ModeInfo;

import app.util.AiApiClient;
import app.brain.view.ModeCallbackC;

public final class ModeInfoLoader2 implements Runnable {

    public final EmptyPageB page;

    public ModeInfoLoader2(EmptyPageB page) {
        this.page = page;
    }

    @Override
    public void run() {
        try {
            AiApiClient client = AiApiClient.getInstance();
            ModeInfo modeInfo = client.getModeInfo();
            if (page.view != null) {
                ((ModeCallbackC)page.view).onModeC(modeInfo);
            }
        } catch (Exception e) {
            // Any Exception lands here, runtime ones included, unlike the loaders that catch only
            // TaskException.
            if (page.view != null) {
                // 异常时，回调 null 表示失败
                ((ModeCallbackC)page.view).onModeC(null);
            }
        }
    }
}
