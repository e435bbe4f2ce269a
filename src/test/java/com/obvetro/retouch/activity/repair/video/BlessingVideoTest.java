/*
 * Drives the blessing-video screens of function 45 against the test server from WithServer. Each
 * test launches the app through RunningApp, seeds the server user's records, then walks from the
 * template list to the make, wait and history screens. openTemplate and page are the shared path
 * into the make screen, and openTemplate is public static so RecordTimbreTest reuses it. Every
 * test stores its launched app in the app field, so the @After method can undo the VIP flag, phone
 * number and voice records the tests put on the shared server user.
 */
package com.obvetro.retouch.activity.repair.video;

import static com.obvetro.retouch.activity.repair.RunningApp.next;
import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.RunningApp;
import com.obvetro.retouch.activity.repair.restore.RestoreScanTest;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.blessing.BlessingVideoBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import app.util.DownloadManager;
import app.util.FileUtils;
import server.WithServer;

/**
 * A blessing video made from a template in the user's own recorded voice, then saved.
 */
public class BlessingVideoTest extends WithServer {
    /**
     * Read only by resetUser, which skips the reset while it is null.
     */
    private RunningApp app;

    /**
     * Runs after every test: the voice list is shared per user and launchWithMyVoice and the third
     * test both add to it, so it must be cleared before the next test counts or reads it.
     */
    @After
    public void resetUser() {
        // app stays null if RunningApp.launch threw before the assignment, leaving no user to
        // reset.
        if (app != null) {
            server.setVip(app.userId(), false);
            server.user(app.userId()).addProperty("phoneNumber", "");
            server.records("voice", app.userId()).clear();
        }
    }

    /** A new user whose server record holds one recorded timbre, 我的声音. */
    private RunningApp launchWithMyVoice() {
        RunningApp app = RunningApp.launch();
        JsonObject voice = new JsonObject();
        voice.addProperty("id", 7);
        voice.addProperty("voiceName", "我的声音");
        // templateInMyVoiceBecomesASavedVideo later checks that this exact URL ends up as the
        // finished video's voice parameter.
        voice.addProperty("voiceUrl", server.url + "/voices/me.mp3");
        voice.addProperty("voiceText", "新年快乐");
        // The record is added after launch because it needs the user id the launch created; tests
        // then wait for make.voiceRecorded before relying on it.
        server.records("voice", app.userId()).add(voice);
        return app;
    }

    @Test
    public void templateInMyVoiceBecomesASavedVideo() throws Exception {
        app = launchWithMyVoice();
        // VIP status and a phone number are set on the server, and refreshUser pulls both into the
        // app before the template is opened.
        server.setVip(app.userId(), true);
        server.user(app.userId()).addProperty("phoneNumber", "13800000000");
        app.refreshUser();

        BlessingVideoMakeActivity make = openTemplate(app);
        // Waits until the make screen reports the recorded voice before tapping make.
        waitFor("my timbre", () -> make.voiceRecorded);
        make.findViewById(R.id.btn_make).performClick();

        BlessingVideoWaitActivity waiting = next(make, BlessingVideoWaitActivity.class);
        // The wait screen works asynchronously, so the test polls until it has started its next
        // activity rather than sleeping a fixed time.
        waitFor("the finished video", () -> shadowOf(waiting).peekNextStartedActivity() != null);
        BlessingVideoHistoryActivity result = next(waiting, BlessingVideoHistoryActivity.class);
        RepairedPIC video = result.repairedPic;
        // The record's params JSON must carry the seeded voice URL, showing that the server's
        // timbre was the one used.
        assertEquals(server.url + "/voices/me.mp3", new JSONObject(video.getParms()).getString("voice"));
        // The title shown equals the voiceText of the seeded record.
        assertEquals("新年快乐", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());

        // Granted before tapping save.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        result.findViewById(R.id.btn_save).performClick();
        waitFor("the save", () -> ShadowToast.getLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The file at the record's path must hold bytes, not merely exist.
        assertTrue(new java.io.File(video.getPath()).length() > 0);
    }

    @Test
    public void anEmptyTimbreNameKeepsTheNamingDialogOpen() {
        app = launchWithMyVoice();

        BlessingVideoMakeActivity make = openTemplate(app);
        waitFor("my timbre", () -> make.voiceRecorded);
        // The RecyclerView is not laid out by a real window, so it is measured and laid out by
        // hand; otherwise findViewHolderForAdapterPosition returns null for rows never bound.
        make.recyclerView.measure(0, 0);
        make.recyclerView.layout(0, 0, 1080, 200);
        // plus is the last adapter position, the item whose click opens timbreDialog for naming a
        // new timbre.
        int plus = make.timbreAdapter.getItemCount() - 1;
        ((TimbreAdapter.TimbreViewHolder) make.recyclerView.findViewHolderForAdapterPosition(plus)).nameView.performClick();
        make.timbreDialog.input.setText("");
        make.timbreDialog.findViewById(R.id.tv_queding).performClick();

        // Both the toast and the still-showing dialog are asserted: the toast alone would not show
        // that confirming was refused.
        assertEquals("请给新增音色命名", ShadowToast.getTextOfLatestToast());
        assertTrue(make.timbreDialog.isShowing());
    }

    @Test
    public void aDeleteTickedThenCancelledLeavesTheNextVoiceToRename() {
        app = launchWithMyVoice();
        JsonObject other = new JsonObject();
        other.addProperty("id", 8);
        other.addProperty("voiceName", "妈妈的声音");
        other.addProperty("voiceUrl", server.url + "/voices/mum.mp3");
        // A second voice, id 8, so a popup left over from the first row could act on the wrong
        // record.
        server.records("voice", app.userId()).add(other);

        BlessingVideoMakeActivity make = openTemplate(app);
        waitFor("my timbres", () -> make.voiceRecorded);
        make.recyclerView.measure(0, 0);
        make.recyclerView.layout(0, 0, 1080, 200);
        ((TimbreAdapter.TimbreViewHolder) make.recyclerView.findViewHolderForAdapterPosition(0)).nameView.performLongClick();
        // Delete is ticked and then cancelled, so no deletion may reach the server.
        make.voiceEditPopup.deleteSelectView.performClick();
        make.voiceEditPopup.contentView.findViewById(R.id.btn_cancel).performClick();
        ((TimbreAdapter.TimbreViewHolder) make.recyclerView.findViewHolderForAdapterPosition(1)).nameView.performLongClick();
        make.voiceEditPopup.nameInput.setText("奶奶的声音");
        make.voiceEditPopup.contentView.findViewById(R.id.btn_ok).performClick();

        // The toast marks the end of the server round trip.
        waitFor("the voice's change", () -> ShadowToast.getLatestToast() != null);
        // Both records remain, and the one at index 1 carries the new name.
        assertEquals(2, server.records("voice", app.userId()).size());
        assertEquals("奶奶的声音", server.records("voice", app.userId()).get(1).get("voiceName").getAsString());
    }

    @Test
    public void aPausedVideoPlaysAgainWhenTheScreenComesBack() {
        // Every MediaPlayer source reports a 5000 ms duration and no preparation delay, so
        // preparing succeeds without a real file at the path.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // a 320x240 clip (the screen fits its view to the video's size), on a player that refuses calls
        // in the wrong state as a phone's does
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            // The shadow's video size fields are set by reflection.
            ReflectionHelpers.setField(shadow, "videoWidth", 320);
            ReflectionHelpers.setField(shadow, "videoHeight", 240);
        });
        app = RunningApp.launch();
        RepairedPIC video = new RepairedPIC();
        video.setPath(RuntimeEnvironment.getApplication().getCacheDir() + "/blessing.mp4");
        video.setParms("{}");
        // The record reaches the screen through the extra_pic_bean extra; setup takes the activity
        // through create, start and resume.
        ActivityController<BlessingVideoHistoryActivity> screen = Robolectric.buildActivity(BlessingVideoHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BlessingVideoHistoryActivity.class).putExtra("extra_pic_bean", video)).setup();
        // Robolectric draws nothing, so the test calls the screen's own listener to hand surfaces
        // in and take them away.
        TextureView.SurfaceTextureListener surface = screen.get().textureView.getSurfaceTextureListener();
        SurfaceTexture first = new SurfaceTexture(false);
        surface.onSurfaceTextureAvailable(first, 1080, 1080);
        // Idling the main looper runs the posted work so the player is prepared and playing before
        // the screen leaves.
        shadowOf(Looper.getMainLooper()).idle();

        // In the background the paused player loses its surface; back in front a new one comes.
        screen.pause().stop();
        // The surface is destroyed after stop, so the player is paused and without a surface while
        // in the background.
        surface.onSurfaceTextureDestroyed(first);
        screen.restart().resume();
        // A fresh SurfaceTexture, not first, arrives after resume; the assertion checks that this
        // alone brings playback back.
        surface.onSurfaceTextureAvailable(new SurfaceTexture(false), 1080, 1080);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.get().mediaPlayer.isPlaying());
    }

    @Test
    public void aThumbnailDownloadEndingAfterTheListChangedLeavesTheNewTemplatesThumbnail() throws Exception {
        // the downloads wait until the list has changed
        CountDownLatch hold = RestoreScanTest.holdDownloads();
        // Cast to ThreadPoolExecutor so the test can read the active count and queue to know when
        // every download has ended.
        ThreadPoolExecutor downloads = (ThreadPoolExecutor) DownloadManager.getInstance().executor;
        app = RunningApp.launch();
        BlessingVideoActivity list = app.open(45, BlessingVideoActivity.class);
        waitFor("templates", () -> page(list) != null);
        BlessingVideoListFragment page = page(list);
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        // a refresh brings another template, whose thumbnail was kept on an earlier visit
        String kept = FileUtils.getInternalDir("soundDrawing").getAbsolutePath() + "/bless2.png";
        // A one-byte file at the path the adapter checks for bless2.png, so that template's
        // thumbnail is found locally.
        Files.write(Paths.get(kept), new byte[]{1});
        // The list is swapped for a single template while the first list's thumbnail downloads are
        // still held by the latch.
        page.adapter.items = new ArrayList<>(List.of(new BlessingVideoBean(server.url + "/pics/bless2.png",
                server.url + "/videos/bless1.mp4", "{}", "祝福", 3)));
        page.adapter.notifyDataSetChanged();
        // Laying out again rebinds row 0 to the new template before the downloads are released.
        page.recyclerView.layout(0, 0, 1080, 1920);
        // Releasing the latch lets the old template's downloads finish after the change.
        hold.countDown();
        // Waits for a pool with no running and no queued task, then idles the main looper so
        // callbacks the downloads posted run.
        waitFor("the downloads", () -> downloads.getActiveCount() == 0 && downloads.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        BlessingVideoAdapter.VideoViewHolder row = (BlessingVideoAdapter.VideoViewHolder) page.recyclerView.findViewHolderForAdapterPosition(0);
        // The object Glide keeps under glide_custom_view_target_tag must still have the kept local
        // path as its model, so a late download for the old template did not replace the new row's
        // image.
        assertEquals(kept, ReflectionHelpers.getField(row.thumbView.getTag(R.id.glide_custom_view_target_tag), "model"));
    }

    /** Opens function 45 and taps the first template of the list: its make screen. */
    public static BlessingVideoMakeActivity openTemplate(RunningApp app) {
        BlessingVideoActivity list = app.open(45, BlessingVideoActivity.class);
        // The fragment's adapter fills asynchronously, so page is polled until a page with items
        // exists.
        waitFor("templates", () -> page(list) != null);
        BlessingVideoListFragment page = page(list);
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        // Clicking the first row opens the make screen, which next returns.
        page.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        return next(list, BlessingVideoMakeActivity.class);
    }

    /** The first template page that has loaded items. */
    private static BlessingVideoListFragment page(BlessingVideoActivity activity) {
        // Returns null both while no list fragment exists and while none has items, which is the
        // condition waitFor polls on.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BlessingVideoListFragment) {
                BlessingVideoListFragment page = (BlessingVideoListFragment) f;
                if (page.adapter != null && page.adapter.getItemCount() > 0) {
                    return page;
                }
            }
        }
        return null;
    }
}
