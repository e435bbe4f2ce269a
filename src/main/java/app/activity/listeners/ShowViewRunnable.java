/*
 * Holds an activity and a view and, when run, passes both to MotionResultActivity.showView, so
 * that call can be queued as a Runnable.
 */
package app.activity.listeners;

import android.view.View;

import com.obvetro.retouch.activity.MotionResultActivity;

public class ShowViewRunnable implements Runnable
{
    public final MotionResultActivity activity;
    public final View view;

    public ShowViewRunnable(MotionResultActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run()
    {
        MotionResultActivity.showView(this.activity, this.view);
    }
}
