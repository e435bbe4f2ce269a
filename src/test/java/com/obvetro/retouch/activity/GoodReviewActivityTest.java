/*
 * Walks through the good-review upload. Submit starts disabled, and tapping the upload area starts
 * AlbumActivity for a result. The album never really runs: the test writes a real PNG into the
 * cache dir and hands its path back as a faked result, which fills pics and enables submit.
 * Submitting then shows the reward toast and adds one feedback record for the registered user on
 * the server.
 */
package com.obvetro.retouch.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.MediaInfo;
import com.obvetro.retouch.model.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import server.WithServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A good-review screenshot picked from the album is sent for the coin reward; nothing can
 * be sent before a picture is picked.
 */
public class GoodReviewActivityTest extends WithServer {

    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    private User user;

    @Before
    public void setUp() {
        // Takes the user that the FreshPhone rule registered for this test, so record counts are
        // read for the same id the screen sends under.
        user = phone.user;
    }

    @Test
    public void aPickedScreenshotIsSent() throws IOException {
        GoodReviewActivity review = Robolectric.buildActivity(GoodReviewActivity.class).setup().get();
        // Counted before anything is submitted, so the last assertion isolates the one record the
        // submit adds.
        int sent = server.records("feedback", user.getId()).size();
        assertFalse(review.submitButton.isEnabled());

        // A real 40x80 PNG is written, so the path handed back as the pick names an existing image
        // file.
        File screenshot = new File(review.getCacheDir(), "review.png");
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        review.findViewById(R.id.ll_upload_area).performClick();
        // The upload area must start AlbumActivity for a result. The recorded request is reused
        // below so that receiveResult answers exactly that request.
        ShadowActivity.IntentForResult album = shadowOf(review).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        ArrayList<MediaInfo> picked = new ArrayList<>();
        picked.add(new MediaInfo(screenshot.getAbsolutePath()));
        // Answers RESULT_OK with an ArrayList of MediaInfo under "selections". Holding one
        // picture, this must leave exactly one entry in pics and turn the submit button on.
        shadowOf(review).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("selections", picked));
        assertEquals(1, review.pics.size());
        assertTrue(review.submitButton.isEnabled());

        review.submitButton.performClick();
        // Lets the upload finish on the main looper before the toast and the server's record count
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("上传成功，时光币奖励将在1-3个工作日内发送", ShadowToast.getTextOfLatestToast());
        assertEquals(sent + 1, server.records("feedback", user.getId()).size());
    }
}
