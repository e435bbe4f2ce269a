package com.obvetro.retouch.activity.repair.norbera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.repair.MakeVideo;
import com.obvetro.retouch.activity.repair.PickPhoto;
import com.obvetro.retouch.activity.repair.RunningApp;
import com.obvetro.retouch.activity.repair.restore.RestoreScanTest;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import app.ai.state.VipText;
import app.data.RetouchDao;
import server.WithServer;

/**
 * Photo-motion repair. Opened from the functions (id 41), the screen shows the price (20
 * coins), prompt words and three samples from the server's settings. The user picks and crops a
 * photo, adds a prompt word and starts: the photo goes to the AI server as a video task, which
 * takes the coins; the video is stored in the history table with its prompt and its screen
 * opens. Rules: the start asks for a bound phone first, then for coins (the coins page), then for
 * a photo; a sample's "use" fills in its prompt and its photo.
 */
public class PhotoMotionTest extends WithServer {

    static NorbeRaActivity open(RunningApp app) {
        NorbeRaActivity page = app.open(41, NorbeRaActivity.class);
        RestoreScanTest.until(() -> page.picAdapter.getItemCount() == 8 && page.motionConfigs.size() == 3);
        return page;
    }

    @Test
    public void pickedPhotoMovesAsThePromptSays() throws Exception {
        RunningApp app = MakeVideo.withCoins(server, 100);
        NorbeRaActivity page = open(app);
        assertEquals("20", page.costText.getText().toString());
        page.findViewById(R.id.cl_select_pic).performClick();
        String photo = PickPhoto.fromAlbum(page);
        assertEquals(photo, page.currentPath);
        String word = page.picAdapter.labels.get(0);
        MakeVideo.tap(page, word);
        assertEquals(word, page.describeInput.getText().toString());
        page.findViewById(R.id.cl_start).performClick();

        Intent history = MakeVideo.started(page);
        assertEquals(NorbeRaHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(word, ((RepairedPIC) history.getSerializableExtra("extra_pic_bean")).getDescribe());
        RepairedPIC stored = RetouchDao.getInstance().queryRepairedPicsByType(41, 0).get(0);
        assertEquals(1, stored.getState());
        assertTrue(new File(stored.getPath()).length() > 0);
        assertEquals(80, server.user(app.userId()).get("diamonds").getAsInt());
        assertFalse(RunningApp.next(page, NorbeRaHistoryActivity.class).isFinishing());
    }

    @Test
    public void withoutPhoneOrCoinsTheStartAsksToBindAPhoneFirst() throws Exception {
        VipText.trialActive = false;
        RunningApp app = RunningApp.launch();
        NorbeRaActivity page = open(app);
        page.findViewById(R.id.cl_start).performClick();
        assertEquals("手机号绑定", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void tooFewCoinsOpensTheCoinsPage() throws Exception {
        RunningApp app = MakeVideo.withCoins(server, 10);
        NorbeRaActivity page = open(app);
        page.findViewById(R.id.cl_start).performClick();
        assertEquals("时光币不足~", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DiaMondsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("RESTORE_MOTION", next.getStringExtra("order_from"));
    }

    @Test
    public void aSampleGivesItsPromptAndPhoto() throws Exception {
        RunningApp app = MakeVideo.withCoins(server, 100);
        NorbeRaActivity page = open(app);
        page.findViewById(R.id.cl_start).performClick();
        assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());
        assertFalse(VipText.trialActive);

        page.findViewById(R.id.rl_center).performClick();
        RestoreScanTest.until(() -> page.videoPopup != null && page.videoPopup.isShowing());
        assertEquals("人物转头看向镜头", page.videoPopup.contentText.getText().toString());
        page.videoPopup.getContentView().findViewById(R.id.tv_start).performClick();
        RestoreScanTest.until(() -> page.currentPath != null && page.currentPath.endsWith("norbera2.png"));
        assertNotNull(page.selectPicImage.getDrawable());
        assertEquals("人物转头看向镜头", page.describeInput.getText().toString());

        page.findViewById(R.id.cl_start).performClick();
        RepairedPIC pic = (RepairedPIC) MakeVideo.started(page).getSerializableExtra("extra_pic_bean");
        assertEquals("人物转头看向镜头", pic.getDescribe());
    }

    /** A stored video whose file is gone: the screen stays open when its surface comes up. */
    @Test
    public void missingVideoLeavesTheHistoryScreenOpen() throws Exception {
        RunningApp app = RunningApp.launch();
        RepairedPIC pic = new RepairedPIC();
        pic.setDescribe("");
        pic.setPath(new File(app.launcher.getCacheDir(), "gone.mp4").getAbsolutePath());
        // As on a phone: a file that is not there cannot be the player's source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(pic.getPath()), new IOException("no file"));
        Intent intent = new Intent(app.launcher, NorbeRaHistoryActivity.class).putExtra("extra_pic_bean", pic);
        NorbeRaHistoryActivity history = Robolectric.buildActivity(NorbeRaHistoryActivity.class, intent).setup().get();
        history.surfaceCreated(history.surfaceHolder);
        assertFalse(history.isFinishing());
    }
}
