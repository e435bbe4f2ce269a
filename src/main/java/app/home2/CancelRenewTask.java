/*
 * Unsigns the auto-renew agreement through AiApiClient on a worker thread and reports the outcome
 * on the fragment's UI thread. On success it toasts and resets renewBean to the empty state
 * RenewInfoLoader also uses: type 0, amount 0 and an empty next time. A TaskException posts
 * CancelFailureToast instead.
 */
package app.home2;

import app.ai.state.TaskException;
import app.ai.state.ToastHelper;
import app.util.AiApiClient;
import com.obvetro.retouch.model.RenewBean;

public final class CancelRenewTask implements Runnable {
    public final UserFragment owner;

    public CancelRenewTask(UserFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        UserFragment fragment = owner;
        try {
            AiApiClient.getInstance().unsignAgreement();
            fragment.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ToastHelper.showToast("解约成功");
                    // renewBean is replaced on the UI thread, after the server call has succeeded.
                    owner.renewBean = new RenewBean();
                    owner.renewBean.setType(0);
                    owner.renewBean.setRenewAmount(0);
                    owner.renewBean.setNextExecuteTime("");
                }
            });
        } catch (TaskException e) {
            fragment.activity.runOnUiThread(new CancelFailureToast());
        }
    }
}
