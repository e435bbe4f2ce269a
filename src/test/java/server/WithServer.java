package server;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the Robolectric tests that talk to the replacement server: starts it once per class
 * loader and points the system property retouch.server at it. Test code may set what no route
 * does (server.setVip, server.setDiamonds) and read what the app stored (server.user,
 * server.records, server.smsCode).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {
    protected static RetouchServer server;

    @BeforeClass
    public static void startServer() {
        server = RetouchServer.start();
    }
}
