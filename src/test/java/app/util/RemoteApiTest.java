/*
 * Exercises AiApiClient, AiTaskLauncher and DownloadManager against the server that WithServer
 * provides, with a device user registered before each test. Synchronous calls are checked for
 * results, or for the TaskException messages of a refused payment and of no network. The AI task
 * and the download report to callbacks that store into one-element arrays and count down a latch;
 * the test waits up to 20 s on it before checking what was stored. photo writes a small JPEG for
 * the tests that upload.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.RepairedPIC;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.ai.state.AppState;
import app.ai.state.TaskException;
import app.user.AiTaskLauncher;
import app.user.UserHelper;
import server.WithServer;

/**
 * The API client as the screens use it, against the replacement server named by retouch.server.
 */
public class RemoteApiTest extends WithServer {

    @Before
    public void register() {
        // This class does not use the FreshPhone rule, so it mounts shared storage itself;
        // Robolectric starts with it removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Stores the registered user in AppState; the tests read it back through
        // UserHelper.getCurrentUser().
        AppState.getInstance().user = AiApiClient.getInstance().registerUser(RuntimeEnvironment.getApplication());
    }

    @Test
    public void backendListComesFromTheNamedServer() throws Exception {
        assertFalse(AiApiClient.getSellPackages(UserHelper.getCurrentUser().getId()).isEmpty());
    }

    @Test
    public void refusedPaymentReportsTheServersReason() {
        try {
            // The server refuses this order, so getPayQrCode throws a TaskException carrying the
            // server's message; fail runs only if the call returns.
            AiApiClient.getInstance().getPayQrCode("ALIPAY", UserHelper.getCurrentUser().getId(), 1, -1, "");
            fail("payment must not pass");
        } catch (TaskException e) {
            assertEquals("支付不可用", e.getMessage());
        }
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network the client throws before sending anything, and the message is the
        // app's connect_no_net string.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        try {
            AiApiClient.getRenewAgreement();
            fail("offline request must fail");
        } catch (TaskException e) {
            assertEquals(context.getString(R.string.connect_no_net), e.getMessage());
        }
    }

    @Test
    public void aiTaskFinishesOverTheTaskSocket() throws Exception {
        File photo = photo("face.jpg");
        final CountDownLatch done = new CountDownLatch(1);
        final RepairedPIC[] result = new RepairedPIC[1];
        final String[] error = new String[1];
        // Only onSuccess and onFailure count down, so an onCancel would leave the latch at 1 and
        // the await below would time out.
        AiTaskLauncher.startHairStyleChange(photo.getAbsolutePath(), "短发", "换发型", new AiTaskLauncher.SimpleTaskCallback() {
            @Override public void onStart() { }
            @Override public void onProgress(int progress) { }
            @Override public void onCancel() { }
            @Override public void onSuccess(RepairedPIC pic) { result[0] = pic; done.countDown(); }
            @Override public void onFailure(String message) { error[0] = message; done.countDown(); }
        });
        // await returns false after 20 s, which fails the test instead of letting it hang.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(null, error[0]);
        // The finished picture is saved under the app's external files directory and must decode
        // as a bitmap.
        assertTrue(result[0].getPath().startsWith(RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath()));
        assertNotNull(BitmapFactory.decodeFile(result[0].getPath()));
    }

    @Test
    public void downloadIsKeptWhenComplete() throws Exception {
        // Downloads the first banner image the server lists into the cache directory; success must
        // report exactly the requested target path.
        String url = AiApiClient.getBannerPages().get(0).getImageUrl();
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "banner.jpg");
        final CountDownLatch done = new CountDownLatch(1);
        final String[] saved = new String[1];
        DownloadManager.getInstance().download(new DownloadManager.DownloadListener() {
            @Override public void downloadStart(long length) { }
            @Override public void downloadProgress(long progress, long total) { }
            @Override public void downloadSuc(String path, String from) { saved[0] = path; done.countDown(); }
            @Override public void downloadFail(String message, String from) { done.countDown(); }
        }, url, target.getAbsolutePath());
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(target.getAbsolutePath(), saved[0]);
        assertNotNull(BitmapFactory.decodeFile(saved[0]));
    }

    @Test
    public void pictureUploadGoesThroughTheStorageSdk() throws Exception {
        AiApiClient.refreshCloudUploadToken();
        // The upload token is refreshed first; the returned URL must lie under the storage host's
        // retouch/PICSTORE/ path.
        assertTrue(AiApiClient.uploadImageToOss(photo("upload.jpg")).startsWith("http://files.service.example/retouch/PICSTORE/"));
    }

    private static File photo(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 64 by 64 bitmap of one colour, compressed as a JPEG at quality 90, is enough for the
        // server and for decodeFile to read back.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 150, 120));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }
}
