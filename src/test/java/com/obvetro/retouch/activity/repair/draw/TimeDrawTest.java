package com.obvetro.retouch.activity.repair.draw;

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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import app.ai.state.VipText;
import app.data.RetouchDao;
import server.WithServer;

/**
 * Time draw. Opened from the functions (id 46), it lists the server's templates by kind. The
 * old-photo template (model 3) picks one photo on its own page; the cropped photo goes to the AI
 * server as a video task, which takes the template's 10 coins; the video is stored in the history
 * table and its screen opens. The hug template adds its background to the prompt and needs two
 * single photos, set side by side after their background is cut out. Rules: too few coins opens
 * the coins page before any photo is picked; a task the server refuses shows the reason and
 * stores nothing.
 */
public class TimeDrawTest extends WithServer {

    static PrilaTecActivity templates(RunningApp app) {
        PrilaTecActivity list = app.open(46, PrilaTecActivity.class);
        RestoreScanTest.until(() -> list.adapter.getItemCount() == 2);
        return list;
    }

    static NewPrilaTecDesActivity oldPhotoPage(RunningApp app) {
        PrilaTecActivity list = templates(app);
        MakeVideo.tap(list, "老照片");
        return RunningApp.next(list, NewPrilaTecDesActivity.class);
    }

    @Test
    public void oldPhotoBecomesAVideo() throws Exception {
        RunningApp app = MakeVideo.withCoins(server, 100);
        NewPrilaTecDesActivity page = oldPhotoPage(app);
        assertEquals("10", page.countView.getText().toString());
        page.findViewById(R.id.cl_start).performClick();
        String photo = PickPhoto.fromAlbum(page);

        Intent history = MakeVideo.started(page);
        assertEquals(PrilaTecHistoryActivity.class.getName(), history.getComponent().getClassName());
        RepairedPIC pic = (RepairedPIC) history.getSerializableExtra("extra_pic_bean");
        assertEquals(photo, pic.getOriginal_path());
        assertEquals("old photo", pic.getDescribe());
        RepairedPIC stored = RetouchDao.getInstance().queryRepairedPicsByType(46, 0).get(0);
        assertEquals(1, stored.getState());
        assertTrue(new File(stored.getPath()).length() > 0);
        assertEquals(90, server.user(app.userId()).get("diamonds").getAsInt());
        assertFalse(RunningApp.next(page, PrilaTecHistoryActivity.class).isFinishing());
    }

    @Test
    public void hugTakesTwoPhotosAndItsBackground() throws Exception {
        RunningApp app = MakeVideo.withCoins(server, 100);
        PrilaTecActivity list = templates(app);
        MakeVideo.tap(list, "温暖相拥");
        PrilaTecDesActivity page = RunningApp.next(list, PrilaTecDesActivity.class);
        page.findViewById(R.id.cl_start).performClick();
        PrilaTecSelectPicActivity pick = RunningApp.next(page, PrilaTecSelectPicActivity.class);

        pick.findViewById(R.id.cl_select_left).performClick();
        PickPhoto.fromAlbum(pick);
        pick.findViewById(R.id.cl_start).performClick();
        assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pick).getNextStartedActivity());

        pick.findViewById(R.id.cl_select_right).performClick();
        PickPhoto.fromAlbum(pick);
        pick.findViewById(R.id.cl_start).performClick();
        RepairedPIC pic = (RepairedPIC) MakeVideo.started(pick).getSerializableExtra("extra_pic_bean");
        assertEquals("two people hugging,海边背景", pic.getDescribe());
        assertEquals(1, RetouchDao.getInstance().queryRepairedPicsByType(46, 0).get(0).getState());
        assertEquals(80, server.user(app.userId()).get("diamonds").getAsInt());
    }

    @Test
    public void tooFewCoinsOpensTheCoinsPage() throws Exception {
        RunningApp app = MakeVideo.withCoins(server, 5);
        NewPrilaTecDesActivity page = oldPhotoPage(app);
        page.findViewById(R.id.cl_start).performClick();
        assertEquals("时光币不足~", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DiaMondsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TIME_DRAW", next.getStringExtra("order_from"));
    }

    @Test
    public void aRefusedTaskShowsWhyAndStoresNothing() throws Exception {
        RunningApp app = MakeVideo.withCoins(server, 100);
        NewPrilaTecDesActivity page = oldPhotoPage(app);
        // The coins were spent elsewhere since the page showed them: the AI server refuses.
        server.setDiamonds(app.userId(), 5);
        page.findViewById(R.id.cl_start).performClick();
        PickPhoto.fromAlbum(page);

        assertEquals("时光币不足", MakeVideo.failureDialog(page));
        assertFalse(VipText.trialActive);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(RetouchDao.getInstance().queryRepairedPicsByType(46, 0).isEmpty());
        assertEquals(5, server.user(app.userId()).get("diamonds").getAsInt());
    }

    /** A paused video survives the app going to the background and coming back, and plays again. */
    @Test
    public void aPausedVideoPlaysAgainWhenTheScreenComesBack() throws Exception {
        RestoreScanTest.loginAs("p5-timedraw-pause");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 320);
            ReflectionHelpers.setField(shadow, "videoHeight", 240);
            // a call in the wrong state throws, as on a phone
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "timedraw.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        }
        RepairedPIC pic = new RepairedPIC();
        pic.setType(46);
        pic.setParms("{\"duration\":5}");
        pic.setPath(video.getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrilaTecHistoryActivity.class).putExtra("extra_pic_bean", pic);
        PrilaTecHistoryActivity screen = Robolectric.buildActivity(PrilaTecHistoryActivity.class, intent).setup().get();
        screen.surfaceCreated(screen.surfaceHolder);
        screen.findViewById(R.id.img_play).performClick();
        assertFalse(screen.mediaPlayer.isPlaying());

        screen.surfaceDestroyed(screen.surfaceHolder);
        screen.surfaceCreated(screen.surfaceHolder);
        assertTrue(screen.mediaPlayer.isPlaying());
    }
}
