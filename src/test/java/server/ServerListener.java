package server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Surefire listener: starts the replacement server before any test, so no test reaches out. */
public final class ServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        RetouchServer.start();
    }
}
