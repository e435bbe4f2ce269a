package server;

import android.os.Environment;

import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import app.ads.AdManager;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.data.RetouchDao;
import app.util.AppPreferences;

/**
 * Base of the Robolectric tests that talk to the replacement server: starts it once per class
 * loader and points the system property retouch.server at it. Test code may set what no route
 * does (server.setVip, server.setDiamonds) and read what the app stored (server.user,
 * server.records, server.smsCode). Each test starts with a fresh server and as a new process would: the singletons an
 * earlier test's app left behind go, and shared storage is mounted, as on a phone (Robolectric
 * starts with it removed).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {
    protected static RetouchServer server;

    @BeforeClass
    public static void startServer() {
        server = RetouchServer.start();
    }

    /** Runs before every other rule and @Before of a test. */
    @Rule(order = Integer.MIN_VALUE)
    public final ExternalResource newProcess = new ExternalResource() {
        @Override
        protected void before() {
            server.reset();
            if (TaskExecutor.instance != null) {
                TaskExecutor.instance.executor.shutdown();
                TaskExecutor.instance = null;
            }
            AppPreferences.instance = null;
            RetouchDao.instance = null;
            ToastHelper.toast = null;
            AdManager.instance = null;
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        }
    };
}
