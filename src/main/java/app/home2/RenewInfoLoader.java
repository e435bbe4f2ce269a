/*
 * Loads the auto-renew agreement into UserFragment.renewBean on a worker thread and formats its
 * next execute date into pendingText. A null result and a TaskException both leave an empty bean:
 * type 0, amount 0 and an empty next time. pendingText is written only when the date parses, so an
 * empty or unparseable date leaves it as it was.
 */
package app.home2;

import com.obvetro.retouch.model.RenewBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.ai.state.TaskException;
import app.util.AiApiClient;

public final class RenewInfoLoader implements Runnable {
    public final UserFragment owner;

    public RenewInfoLoader(UserFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        UserFragment fragment = owner;
        try {
            AiApiClient.getInstance().getClass();
            fragment.renewBean = AiApiClient.getRenewAgreement();
            if (fragment.renewBean == null) {
                fragment.renewBean = new RenewBean();
                fragment.renewBean.setType(0);
                fragment.renewBean.setRenewAmount(0);
                fragment.renewBean.setNextExecuteTime("");
                // The early return also skips the date step, so pendingText is not touched when no
                // agreement exists.
                return;
            }
            String nextExecute = fragment.renewBean.getNextExecuteTime();
            if (!nextExecute.isEmpty()) {
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat outputFormat = new SimpleDateFormat("yyyy年MM月dd日");
                Date date = null;
                try {
                    // A yyyy-MM-dd value is rewritten with the same digits as yyyy年MM月dd日. A parse
                    // failure is swallowed and leaves date null.
                    date = inputFormat.parse(nextExecute);
                } catch (ParseException ignored) {
                }
                if (date != null) {
                    fragment.pendingText = outputFormat.format(date);
                }
            }
        } catch (TaskException e) {
            // This is the same empty bean as the null-result case, so readers see type 0 whether
            // the agreement is missing or the call failed.
            fragment.renewBean = new RenewBean();
            fragment.renewBean.setType(0);
            fragment.renewBean.setRenewAmount(0);
            fragment.renewBean.setNextExecuteTime("");
        }
    }
}
