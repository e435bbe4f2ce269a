/*
 * Drives the motion service as the system would, through onStartCommand, with a resolved video
 * config and a photo path as extras. It then polls the DAO until rows of type 5 appear and checks
 * what they record. The second test sends two starts to one service instance back to back, so the
 * second arrives before the first video is made, and compares the set of source paths the records
 * keep.
 */
package com.obvetro.retouch.service;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.activity.repair.EffectScreens;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.VideoConfig;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.data.RetouchDao;
import server.WithServer;

public class MotionServiceTest extends WithServer {
    @Rule
    public FreshPhone phone = FreshPhone.registered();

    /** A started motion service makes the picture's video and stores it as a motion record. */
    @Test
    public void startedServiceStoresTheMotionVideo() throws Exception {
        VideoConfig config = new VideoConfig();
        config.resolve(new JSONObject().put("type", "1"));
        String photo = EffectScreens.photo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MotionService.class)
                .putExtra("gifConfig", config).putExtra("path", photo);

        // Flags 0 and start id 1; startCommand calls onStartCommand on the created service.
        Robolectric.buildService(MotionService.class, intent).create().startCommand(0, 1);
        waitFor("the motion record", () -> !RetouchDao.getInstance().queryRepairedPicsByType(5, 0).isEmpty());

        List<RepairedPIC> records = RetouchDao.getInstance().queryRepairedPicsByType(5, 0);
        assertEquals(photo, records.get(0).getOriginal_path());
        assertEquals(2, records.get(0).getResourceType());
        assertTrue(new File(records.get(0).getPath()).length() > 0);
    }

    /** A second start before the first video is made: each record keeps the picture it was made from. */
    @Test
    public void overlappingStartsStoreEachPicture() throws Exception {
        VideoConfig config = new VideoConfig();
        config.resolve(new JSONObject().put("type", "1"));
        String first = EffectScreens.photo();
        // A second, distinct photo beside the first; Files.copy throws if face2.jpg already exists
        // there.
        String second = new File(new File(first).getParent(), "face2.jpg").getAbsolutePath();
        Files.copy(new File(first).toPath(), new File(second).toPath());

        // Only create() here, so each start below is a direct onStartCommand call with its own
        // start id, 1 then 2, without waiting in between.
        MotionService service = Robolectric.buildService(MotionService.class).create().get();
        service.onStartCommand(new Intent().putExtra("gifConfig", config).putExtra("path", first), 0, 1);
        service.onStartCommand(new Intent().putExtra("gifConfig", config).putExtra("path", second), 0, 2);
        waitFor("both motion records", () -> RetouchDao.getInstance().queryRepairedPicsByType(5, 0).size() == 2);

        // A set ignores the records' order; if both records kept the same picture it would hold
        // one path and the assert would fail.
        Set<String> originals = new HashSet<>();
        for (RepairedPIC record : RetouchDao.getInstance().queryRepairedPicsByType(5, 0)) {
            originals.add(record.getOriginal_path());
        }
        assertEquals(new HashSet<>(Arrays.asList(first, second)), originals);
    }
}
