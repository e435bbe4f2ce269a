package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.activity.repair.RepairAmpActivity;
import com.obvetro.retouch.activity.repair.RepairBaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.ads.AdManager;
import app.repair.callback.RepairAdCallback;
import app.util.FileUtils;
import server.WithServer;

/**
 * Watch an ad instead of paying. Nothing in the app opens the pay-or-ad choice; its ad path
 * (AdManager, FullScreenLoader, RepairAdCallback) runs as the choice would start it. The ad SDK has
 * no ad, so the screen only says the video could not be loaded and grants no free time.
 */
public class PayOrAdDialogTest extends WithServer {

    @Rule
    public FreshPhone phone = FreshPhone.registered();

    @Test
    public void withNoAdTheVideoUnlocksNothing() throws Exception {
        AdManager.instance = null;
        File photo = new File(FileUtils.getExternalAppDir("test_photos"), "old.jpg");
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RepairAmpActivity.class)
                .putExtra(RepairBaseActivity.EXTRA_CURRENT_PATH, photo.getPath())
                .putExtra("extra_type", 3);
        RepairAmpActivity activity = Robolectric.buildActivity(RepairAmpActivity.class, open).setup().get();

        activity.dialogProgress.showDialog();
        AdManager.getInstance(activity).loadFullScreenAd(new RepairAdCallback(activity));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("视频资源加载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.dialogProgress.dialog.isShowing());
        assertFalse(activity.hasVideoFreeTime);
    }
}
