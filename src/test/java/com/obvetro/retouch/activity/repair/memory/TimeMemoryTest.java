/*
 * A member keeps one time memory, and its record is checked on the server. The test makes the user
 * a VIP on the server and refreshes the app, then fills the memory screen in order: the photo
 * through the picker popup, the album result and the crop result, then a voice clip, then the
 * text. Saving must lead to the memory list and leave one "cloud" record with the text and an
 * imageUrl. The app field lets @After remove the membership and the saved records.
 */
package com.obvetro.retouch.activity.repair.memory;

import static com.obvetro.retouch.activity.repair.RunningApp.next;
import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.RunningApp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import server.WithServer;

/**
 * A member (the membership brings the cloud space) keeps a time memory (photo, voice, text)
 * in the cloud and lands on the list of their memories.
 */
public class TimeMemoryTest extends WithServer {
    /**
     * Held as a field so resetUser can undo the VIP flag and the stored records for this user.
     */
    private RunningApp app;

    @After
    public void resetUser() {
        if (app != null) {
            server.setVip(app.userId(), false);
            server.records("cloud", app.userId()).clear();
        }
    }

    @Test
    public void memoryIsKeptInTheCloud() throws Exception {
        app = RunningApp.launch();
        // Membership is what gives the user cloud space; refreshUser makes the app see it before
        // the screen opens.
        server.setVip(app.userId(), true);
        app.refreshUser();

        TimeMemoryActivity memory = app.open(57, TimeMemoryActivity.class);
        memory.findViewById(R.id.layout_photo_empty).performClick();
        memory.photoPicker.contentView.findViewById(R.id.tv_alumselect).performClick();
        String photo = photo();
        Intent album = shadowOf(memory).getNextStartedActivity();
        shadowOf(memory).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("single_path", photo));
        // The album result leads straight to the crop screen; returning the same path makes the
        // generated PNG the photo that gets uploaded.
        Intent crop = shadowOf(memory).getNextStartedActivity();
        shadowOf(memory).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("savePath", photo));

        // Recording only starts once RECORD_AUDIO is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        memory.recordVoiceButton.performClick();
        // The recording flag is set asynchronously, so it is polled before the second click stops
        // it.
        waitFor("the recording", () -> memory.recording);
        memory.recordVoiceButton.performClick();
        assertTrue(memory.recordComplete);
        memory.textInput.setText("今天和孙子去公园");
        memory.saveButton.performClick();

        waitFor("the saved memory", () -> shadowOf(memory).peekNextStartedActivity() != null);
        next(memory, MyTimeMemoryActivity.class);
        List<JsonObject> kept = server.records("cloud", app.userId());
        assertEquals(1, kept.size());
        assertEquals("今天和孙子去公园", kept.get(0).get("text").getAsString());
        // The presence of imageUrl on the server record shows that the photo was uploaded along
        // with the text.
        assertTrue(kept.get(0).has("imageUrl"));
    }

    /**
     * Writes a 64×48 bitmap in one opaque colour as a PNG (the quality argument has no effect on
     * PNG) into the cache dir, and returns its absolute path.
     */
    private static String photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "park.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF66AA44);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
