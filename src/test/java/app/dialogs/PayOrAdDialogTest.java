package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.RepairAmpActivity;
import com.obvetro.retouch.activity.repair.RepairBaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.ads.AdManager;
import app.util.FileUtils;
import server.WithServer;

/**
 * J27: watch an ad instead of paying. On the enlarge screen a user with no VIP and no free use
 * left gets the pay-or-ad choice; the ad SDK has no ad, so choosing the video only says the video
 * could not be loaded, and the repair stays locked.
 */
public class PayOrAdDialogTest extends WithServer {

    @Rule
    public FreshPhone phone = FreshPhone.registered();

    @Test
    public void withNoAdTheVideoChoiceUnlocksNothing() throws Exception {
        AdManager.instance = null;
        File photo = new File(FileUtils.getExternalAppDir("test_photos"), "old.jpg");
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RepairAmpActivity.class)
                .putExtra(RepairBaseActivity.EXTRA_CURRENT_PATH, photo.getPath())
                .putExtra("extra_type", 3);
        RepairAmpActivity activity = Robolectric.buildActivity(RepairAmpActivity.class, open).setup().get();

        activity.findViewById(R.id.bt_repair).performClick();
        PayOrAdDialog choice = (PayOrAdDialog) ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        choice.findViewById(R.id.tv_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(choice.isShowing());
        assertEquals("视频资源加载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.dialogProgress.dialog.isShowing());
        assertFalse(activity.hasVideoFreeTime);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(RepairBaseActivity.PAGE_REPAIR, activity.currentPageIndex);

        // Still locked: the repair button asks again.
        activity.findViewById(R.id.bt_repair).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayOrAdDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
