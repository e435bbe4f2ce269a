/*
 * Runnable whose run does nothing; the HomeActivity argument is not kept.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.HomeActivity;

public class NoopTask implements Runnable {


    public NoopTask(HomeActivity activity) {
    }

    @Override
    public void run() {
    }
}
