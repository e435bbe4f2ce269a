package server;

import android.os.Environment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Base of the Robolectric tests that talk to the replacement server: starts it once per class
 * loader and points the system property retouch.server at it. Test code may set what no route
 * does (server.setVip, server.setDiamonds) and read what the app stored (server.user,
 * server.records, server.smsCode). Shared storage is mounted, as on a phone (Robolectric starts
 * with it removed).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {
    protected static RetouchServer server;

    @BeforeClass
    public static void startServer() {
        server = RetouchServer.start();
    }

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }
}
