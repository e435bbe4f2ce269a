package com.obvetro.retouch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.restore.RestoreScanTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import app.cache.DataCache;
import app.core.RestoreApiClient;
import server.WithServer;

/**
 * The legacy one-screen repair. With a cropped photo, "repair" sends it to the old client's
 * restore route and shows the before/after comparison; a user who has not paid is sent to the
 * pay page first.
 */
public class LegacyRepairTest extends WithServer {

    static RepairActivity openWithPhoto(String userId) throws Exception {
        RestoreScanTest.loginAs(userId);
        // The legacy screens read the old client's user.
        DataCache.getInstance().loader = RestoreApiClient.getInstance().loginById(userId);
        DataCache.loaded = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairActivity.class).putExtra("TYPE", 0);
        RepairActivity activity = Robolectric.buildActivity(RepairActivity.class, intent).setup().get();
        // "Select photo", then the album: it hands back a photo, which goes on to the crop screen,
        // which hands back its crop.
        activity.findViewById(R.id.bt_selectpic).performClick();
        activity.selectPopup.contentView.findViewById(R.id.tv_alumselect).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        String photo = RestoreScanTest.photo("legacy.jpg");
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("single_path", photo));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivityNew.class.getName(), crop.getComponent().getClassName());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("savePath", photo));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void paidUserGetsTheRepairedPhotoComparedWithTheOriginal() throws Exception {
        server.setVip("p3-legacy", true);
        RepairActivity activity = openWithPhoto("p3-legacy");

        activity.findViewById(R.id.bt_repair).performClick();
        RestoreScanTest.until(() -> activity.repairPicView.bitmapRight != null);
        assertNotNull(activity.repairPicView.bitmapLeft);
        assertTrue(new File(activity.originalPath).length() > 0);
    }

    @Test
    public void unpaidUserIsSentToThePayPage() throws Exception {
        server.setVip("p3-legacy-free", false);
        RepairActivity activity = openWithPhoto("p3-legacy-free");

        activity.findViewById(R.id.bt_repair).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
    }
}
