/*
 * Each test writes a small file and registers its bytes as the one track Robolectric's media
 * extractor reports for that path. It starts the service with one onStartCommand, then polls the
 * REPAIRED_PIC table, stepping the main looper, until the expected rows show up. A null row path
 * marks a failed repair. The same bytes are expected back in both the cut file and the repaired
 * one.
 */
package com.obvetro.retouch.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaFormat;
import android.os.Looper;

import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import app.data.RetouchDao;
import app.util.FileUtils;
import server.WithServer;

/**
 * The background video repair. Started with a video (type 0), the service cuts it into the
 * "videocut" folder, has the AI server repair the cut and lists the result in history as a
 * video row; a failed repair is listed too, and a restart with type 1 and the row's id
 * rewrites that row.
 */
public class VideoRepairServiceTest extends WithServer {

    @Rule
    public FreshPhone phone = FreshPhone.registered();

    @Test
    public void cutsTheVideoAndListsTheRepairedOneInHistory() throws Exception {
        byte[] samples = "frames of an old film".getBytes(StandardCharsets.UTF_8);
        VideoRepairService service = start(new Intent().putExtra("type", 0).putExtra("path", video(samples)));

        RepairedPIC row = rows(1).get(0);
        assertEquals(1, row.getResourceType());
        // The row's original path is the service's cut file, not the picked video.
        assertEquals(service.outputFile.getPath(), row.getOriginal_path());
        // The cut holds exactly the track's samples, and so does the repaired file the row points
        // to.
        assertArrayEquals(samples, Files.readAllBytes(service.outputFile.toPath()));
        assertArrayEquals(samples, Files.readAllBytes(new File(row.getPath()).toPath()));
        assertEquals("视频修复成功,请前往历史记录中查看", ShadowToast.getTextOfLatestToast());
        // The service stops itself once the work is done, and Robolectric records that stop for
        // this check.
        assertEquals(VideoRepairService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aFailedRepairIsListedAndARestartWithItsIdRepairsThatRow() throws Exception {
        byte[] samples = "frames".getBytes(StandardCharsets.UTF_8);
        String video = video(samples);
        // Takes the replacement server's /AddMetaData/ endpoint down so the repair fails.
        server.setDown("/AddMetaData/", true);
        start(new Intent().putExtra("type", 0).putExtra("path", video));

        RepairedPIC failed = rows(1).get(0);
        assertNull(failed.getPath());
        assertEquals("视频修复失败,请前往历史记录中重新修复", ShadowToast.getTextOfLatestToast());

        server.setDown("/AddMetaData/", false);
        start(new Intent().putExtra("type", 1).putExtra("path", video).putExtra("id", failed.getId()));
        // rows(1) also asserts the table still has exactly one row, so the restart must rewrite
        // the failed row rather than add one.
        until(() -> rows(1).get(0).getPath() != null);
        assertArrayEquals(samples, Files.readAllBytes(new File(rows(1).get(0).getPath()).toPath()));
        assertEquals("视频修复成功,请前往历史记录中查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondVideoStartedDuringACutIsCutIntoItsOwnFile() throws Exception {
        byte[] first = "first film".getBytes(StandardCharsets.UTF_8);
        byte[] second = "second film".getBytes(StandardCharsets.UTF_8);
        VideoRepairService service = start(new Intent().putExtra("type", 0).putExtra("path", video("first.mp4", first)));
        // Same service instance with start id 2, sent without waiting for the first video's cut.
        service.onStartCommand(new Intent().putExtra("type", 0).putExtra("path", video("second.mp4", second)), 0, 2);

        // Both cuts stay in the "videocut" folder, each with its own video's frames.
        until(() -> {
            List<String> cuts = new ArrayList<>();
            for (File cut : FileUtils.getExternalAppDir("videocut").listFiles()) {
                try {
                    cuts.add(new String(Files.readAllBytes(cut.toPath()), StandardCharsets.UTF_8));
                } catch (java.io.IOException e) {
                    return false;
                }
            }
            // Exact matches: a cut holding both videos' samples, or one overwritten by the other,
            // fails.
            return cuts.contains("first film") && cuts.contains("second film");
        });
    }

    private static String video(byte[] samples) throws Exception {
        return video("film.mp4", samples);
    }

    /** A video file whose one track holds these samples, as the extractor reads it. */
    private static String video(String name, byte[] samples) throws Exception {
        File file = new File(FileUtils.getExternalAppDir("test_videos"), name);
        Files.write(file.toPath(), samples);
        // Registers with Robolectric's extractor one 320x240 AVC track for this path whose samples
        // are the given bytes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240), samples);
        return file.getPath();
    }

    private static VideoRepairService start(Intent intent) {
        // create() then one onStartCommand with flags 0 and start id 1, returning the service so
        // its fields can be read.
        return Robolectric.buildService(VideoRepairService.class, intent).create().startCommand(0, 1).get();
    }

    /** The history rows once there are count of them (the cut runs on Rx's io thread). */
    private static List<RepairedPIC> rows(int count) {
        until(() -> query().size() >= count);
        List<RepairedPIC> rows = query();
        // Waits for at least count rows but asserts exactly count, so an extra row fails here.
        assertEquals(count, rows.size());
        return rows;
    }

    private static List<RepairedPIC> query() {
        List<RepairedPIC> rows = new ArrayList<>();
        // All columns of all rows, in no set order; try-with-resources closes the cursor.
        try (Cursor cursor = RetouchDao.getInstance().database.query("REPAIRED_PIC", null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                rows.add(RetouchDao.cursorToRepairedPic(cursor));
            }
        }
        return rows;
    }

    private static void until(java.util.function.BooleanSupplier done) {
        // A ten-second wall-clock limit for the whole poll.
        Instant end = Instant.now().plusSeconds(10);
        while (!done.getAsBoolean() && Instant.now().isBefore(end)) {
            // Each pass moves the main looper's clock 10 ms, running what the service posted
            // there, such as its toasts and its stop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Checked once more after the loop, so a condition met right at the deadline still passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
