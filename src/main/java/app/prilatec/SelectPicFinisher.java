package app.prilatec;

import com.obvetro.retouch.activity.repair.draw.PrilaTecSelectPicActivity;

/**
 * Wraps startPrilaTecTask so the submission can be handed over as a Runnable.
 */
public final class SelectPicFinisher implements Runnable {

    /** Scope capture: the host activity the lambda used to reach through. */
    public final PrilaTecSelectPicActivity activity;

    public SelectPicFinisher(PrilaTecSelectPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PrilaTecSelectPicActivity.startPrilaTecTask(activity);
    }
}
