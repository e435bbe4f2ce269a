/*
 * A Runnable whose run does nothing; the constructor does not keep its activity argument.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.MotionResultActivity;

public class NoopRunnable implements Runnable
{
    public NoopRunnable(MotionResultActivity activity)
    {
    }

    @Override
    public void run()
    {

    }
}
