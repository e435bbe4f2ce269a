/*
 * Tests the video-frame repair screen with a fake clip. Before each test a small file is written,
 * and Robolectric's ShadowMediaMetadataRetriever is given its duration, size and frames, so the
 * screen's retriever reads them as if they came from a real video. The tests check three things:
 * the middle frame is shown and the repair button sends it through the crop screen to the server's
 * picture; an 80-minute duration still finds its middle frame; and a non-member is sent to the pay
 * page.
 */
package com.obvetro.retouch.activity.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.restore.RestoreScanTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.ai.state.AppState;
import server.WithServer;

/**
 * Repairing a video frame. The frame in the middle of the video is cropped and sent to the AI
 * restore route; the result is shown against the frame. Without VIP the button opens the pay page.
 */
public class VideoFrameTest extends WithServer {
    /**
     * Absolute path of the clip, set before each test and passed to the screen as
     * extra_video_path.
     */
    private String video;

    @Before
    public void video() throws Exception {
        // Tests that need a user log in themselves through RestoreScanTest.loginAs, so the
        // logged-in flag starts false.
        AppState.loggedIn = false;
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A few bytes are enough: the shadow retriever answers from what is registered for
            // this path, not from the file's contents.
            out.write(new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        }
        video = file.getAbsolutePath();
        // What the platform's retriever would read from a 4 s, 320x240 clip.
        DataSource source = DataSource.toDataSource(video);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        // One frame every 100 000 us from 0 to 4 000 000 us gives 41 frames, including 2 000 000
        // us, the middle of the 4000 ms clip.
        for (long us = 0; us <= 4_000_000; us += 100_000) {
            Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
            ShadowMediaMetadataRetriever.addFrame(source, us, frame);
        }
    }

    /**
     * Starts the screen with the clip and advances the main looper 300 ms, so work posted during
     * start-up, such as setting currentFrame, has run.
     */
    VideoFrameActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoFrameActivity.class).putExtra("extra_video_path", video);
        VideoFrameActivity activity = Robolectric.buildActivity(VideoFrameActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    @Test
    public void theCroppedFrameIsRepairedAndShown() throws Exception {
        // The user is a member on the server before logging in, so the repair button goes to the
        // crop screen rather than the pay page.
        server.setVip("p3-frame", true);
        RestoreScanTest.loginAs("p3-frame");
        VideoFrameActivity activity = open();
        assertNotNull("middle frame", activity.currentFrame);

        activity.findViewById(R.id.bt_repair).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen hands back the cropped frame.
        String cropped = RestoreScanTest.photo("frame.jpg");
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("savePath", cropped));

        // Waits until the result path is set and the finished panel shows; by then the repair
        // panel is hidden.
        RestoreScanTest.until(() -> activity.picPath != null && activity.finishLayout.getVisibility() == View.VISIBLE);
        assertTrue(new File(activity.picPath).length() > 0);
        assertEquals(View.GONE, activity.repairLayout.getVisibility());
    }

    @Test
    public void aLongVideoShowsItsMiddleFrame() throws Exception {
        // 80 minutes: the middle frame lies at 2 400 000 000 us, past the int range.
        DataSource source = DataSource.toDataSource(video);
        // 4 800 000 ms is 80 minutes; half of it in microseconds is 4 800 000 × 1000 / 2 = 2 400
        // 000 000, above Integer.MAX_VALUE (2 147 483 647).
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "4800000");
        // This frame is 160 px wide, unlike the 320-px frames from setup, so the width check
        // proves that the frame at exactly 2 400 000 000 us was picked.
        ShadowMediaMetadataRetriever.addFrame(source, 2_400_000_000L, Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        Bitmap shown = open().currentFrame;
        assertNotNull("middle frame", shown);
        assertEquals(160, shown.getWidth());
    }

    @Test
    public void withoutVipTheButtonOpensThePayPage() throws Exception {
        // With the member flag false on the server, the button opens the pay page without any
        // crop.
        server.setVip("p3-frame-free", false);
        RestoreScanTest.loginAs("p3-frame-free");
        VideoFrameActivity activity = open();

        activity.findViewById(R.id.bt_repair).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
    }
}
