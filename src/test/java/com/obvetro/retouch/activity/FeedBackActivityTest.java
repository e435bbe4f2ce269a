/*
 * Uses a registered device user and the test server to drive the feedback screen twice: a commit
 * with no text, then a commit with text. The empty commit only raises a toast. The filled commit
 * adds one feedback record for that user on the server and finishes the screen.
 */
package com.obvetro.retouch.activity;

import android.os.Looper;
import android.widget.EditText;

import com.obvetro.retouch.R;
import com.obvetro.retouch.FreshPhone;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.user.UserHelper;
import server.WithServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback text is checked for sensitive words and stored on the server; empty text is
 * refused before any request.
 */
public class FeedBackActivityTest extends WithServer {

    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    @Test
    public void sendsTheFeedbackAndRefusesAnEmptyOne() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        String userId = UserHelper.getCurrentUser().getId();
        // This is counted before any click, so the final check measures only the record this test
        // adds, whatever the server already held for the user.
        int stored = server.records("feedback", userId).size();

        // The text field is still empty here. The toast is read at once, without idling the
        // looper, so the refusal is immediate.
        feedback.findViewById(R.id.tv_commit).performClick();
        assertEquals("请描述您遇到的问题", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("修复后的照片有点模糊");
        feedback.findViewById(R.id.tv_commit).performClick();
        // Runs the queued main-looper work so the send completes before the record count and the
        // finishing state are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(stored + 1, server.records("feedback", userId).size());
        assertTrue(feedback.isFinishing());
    }
}
