package com.obvetro.retouch.activity.repair.specialeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.repair.MakeVideo;
import com.obvetro.retouch.activity.repair.PickPhoto;
import com.obvetro.retouch.activity.repair.RunningApp;
import com.obvetro.retouch.activity.repair.restore.RestoreScanTest;
import com.obvetro.retouch.model.RepairedPIC;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.ai.state.VipText;
import app.data.RetouchDao;
import server.WithServer;

/**
 * AI fun effects. Opened from the functions (id 47), the screen lists the styles of the
 * server's fun-effects video model (pika) at its price for 5 s (30 coins); the user picks a style
 * and a photo, which is cropped and sent as a video task in that style; the AI server takes the
 * coins, the video is stored in the history table and its screen opens. Rules: too few coins
 * opens the coins page instead of sending; a failed task shows the failure dialog, stores nothing
 * and lets the user try again.
 */
public class FunEffectsTest extends WithServer {

    static AiSpecialEffectsDesActivity open(RunningApp app) {
        AiSpecialEffectsDesActivity page = app.open(47, AiSpecialEffectsDesActivity.class);
        RestoreScanTest.until(() -> page.styleAdapter.getItemCount() == 2 && page.selectedStyle != null);
        return page;
    }

    @Test
    public void photoBecomesAVideoInThePickedStyle() throws Exception {
        RunningApp app = MakeVideo.withCoins(server, 100);
        AiSpecialEffectsDesActivity page = open(app);
        assertEquals("30", page.countText.getText().toString());
        MakeVideo.tap(page, "飞升");
        assertEquals("飘起来", page.describeText.getText().toString());
        page.findViewById(R.id.cl_start).performClick();
        PickPhoto.fromAlbum(page);

        Intent history = MakeVideo.started(page);
        assertEquals(AiSpecialEffectsHistoryActivity.class.getName(), history.getComponent().getClassName());
        RepairedPIC pic = (RepairedPIC) history.getSerializableExtra("extra_pic_bean");
        JSONObject parms = new JSONObject(pic.getParms());
        assertEquals("levitate", parms.getString("style"));
        assertEquals("pika", parms.getString("video_type"));
        RepairedPIC stored = RetouchDao.getInstance().queryRepairedPicsByType(47, 0).get(0);
        assertEquals(1, stored.getState());
        assertTrue(new File(stored.getPath()).length() > 0);
        assertEquals(70, server.user(app.userId()).get("diamonds").getAsInt());
        assertFalse(RunningApp.next(page, AiSpecialEffectsHistoryActivity.class).isFinishing());
    }

    @Test
    public void tooFewCoinsOpensTheCoinsPage() throws Exception {
        RunningApp app = MakeVideo.withCoins(server, 20);
        AiSpecialEffectsDesActivity page = open(app);
        page.findViewById(R.id.cl_start).performClick();
        PickPhoto.fromAlbum(page);
        assertEquals("时光币不足~", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DiaMondsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SPECIAL_EFFECTS", next.getStringExtra("order_from"));
        assertTrue(RetouchDao.getInstance().queryRepairedPicsByType(47, 0).isEmpty());
    }

    @Test
    public void aFailedTaskCanBeTriedAgain() throws Exception {
        RunningApp app = MakeVideo.withCoins(server, 100);
        AiSpecialEffectsDesActivity page = open(app);
        server.setDown("/Video/", true);
        page.findViewById(R.id.cl_start).performClick();
        PickPhoto.fromAlbum(page);
        assertEquals("responseCode:500", MakeVideo.failureDialog(page));
        assertFalse(VipText.trialActive);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(RetouchDao.getInstance().queryRepairedPicsByType(47, 0).isEmpty());
        assertEquals(100, server.user(app.userId()).get("diamonds").getAsInt());

        server.setDown("/Video/", false);
        page.findViewById(R.id.cl_start).performClick();
        PickPhoto.fromAlbum(page);
        assertEquals(AiSpecialEffectsHistoryActivity.class.getName(), MakeVideo.started(page).getComponent().getClassName());
    }
}
