/*
 * Tests the complaint form against the test server with a registered phone. Each test runs the
 * main looper, then counts the user's stored feedback records, so it can check afterwards that
 * exactly one or none were added. The picture test taps the first cell of the picture list,
 * captures the album request and returns a one-item selection by hand. The other two fill the
 * content field and expect the sensitive-word toast with no record stored, one with the word
 * placed after an ampersand.
 */
package com.obvetro.retouch.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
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
import java.util.List;

import server.WithServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A complaint with a picture from the album reaches the server with its contact; a
 * complaint with sensitive words is refused. (The picture's upload goes through the OSS SDK, which
 * does not reach the replacement server on 127.0.0.1; a failed upload is skipped, as the screen
 * does on a phone.)
 */
public class ComplaintActivityTest extends WithServer {

    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    /**
     * Set in setUp from the phone rule; its id is the key the server files feedback records under.
     */
    private User user;

    @Before
    public void setUp() {
        user = phone.user;
    }

    /**
     * Sets the field's text directly; no key events are sent.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aComplaintWithAPictureIsSent() throws IOException {
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Counted before sending, as the server may already hold records for this user, so only
        // the difference is checked.
        int sent = server.records("feedback", user.getId()).size();

        File picture = new File(complaint.getCacheDir(), "proof.png");
        // A blank 60x40 PNG in the cache directory is enough for the album result; its pixels are
        // never checked.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ComplaintActivity.PicViewHolder add = (ComplaintActivity.PicViewHolder)
                ((androidx.recyclerview.widget.RecyclerView) complaint.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0);
        add.picView.performClick();
        ShadowActivity.IntentForResult album = shadowOf(complaint).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        List<MediaInfo> picked = new ArrayList<>();
        picked.add(new MediaInfo(picture.getAbsolutePath()));
        // The album itself is not run; its result is handed straight back with the same
        // "selections" extra that the album returns.
        shadowOf(complaint).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("selections", (java.io.Serializable) picked));
        shadowOf(Looper.getMainLooper()).idle();
        // The returned picture must land in selectedPics before sending, or the upload step would
        // have nothing to send.
        assertEquals(1, complaint.selectedPics.size());

        type(complaint, R.id.et_content, "有人冒充客服收费");
        type(complaint, R.id.et_phone, "13800001111");
        complaint.findViewById(R.id.tv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("投诉已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(complaint.isFinishing());
        List<JsonObject> stored = server.records("feedback", user.getId());
        assertEquals(sent + 1, stored.size());
        JsonObject last = stored.get(stored.size() - 1);
        // The server stores the content and the contact as one text joined by a line break, each
        // after its own label, not as separate fields.
        assertEquals("投诉内容：有人冒充客服收费\n联系方式：13800001111", last.get("content").getAsString());
    }

    @Test
    public void sensitiveWordsAfterAnAmpersandAreRefused() {
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int sent = server.records("feedback", user.getId()).size();

        // The banned word comes right after an ampersand, checking that the filter still finds it
        // there.
        type(complaint, R.id.et_content, "群里有人卖烟&毒品");
        complaint.findViewById(R.id.tv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("您当前输入的内容包含敏感词，请检查后重新输入~", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows the refused text never reached the server.
        assertEquals(sent, server.records("feedback", user.getId()).size());
    }

    @Test
    public void sensitiveWordsAreRefused() {
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int sent = server.records("feedback", user.getId()).size();

        // An empty content field is refused first with its own toast, before any word check runs.
        complaint.findViewById(R.id.tv_start).performClick();
        assertEquals("请描述违规的行为", ShadowToast.getTextOfLatestToast());
        type(complaint, R.id.et_content, "群里有人卖毒品");
        complaint.findViewById(R.id.tv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("您当前输入的内容包含敏感词，请检查后重新输入~", ShadowToast.getTextOfLatestToast());
        // After a refused word the form stays open so the text can be edited and sent again.
        assertFalse(complaint.isFinishing());
        assertEquals(sent, server.records("feedback", user.getId()).size());
    }
}
