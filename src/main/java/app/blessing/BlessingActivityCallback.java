/*
 * Keeps a reference to the blessing video make screen for a NameCallback implementation, and adds
 * no behavior of its own.
 */
package app.blessing;

import app.ai.state.NameCallback;
import com.obvetro.retouch.activity.repair.video.BlessingVideoMakeActivity;

public final class BlessingActivityCallback implements NameCallback {
    public final BlessingVideoMakeActivity activity;

    public BlessingActivityCallback(BlessingVideoMakeActivity activity) {
        this.activity = activity;
    }

}
