/*
 * Sends a "noti.dynamic.broadcast" intent for a finished Motion task to BackstageReceiver, using
 * FilingsActivity, the screen in front, as the context. The receiver must show a dialog titled
 * with the motion-success string. Its but_consult button must start MainActivity with
 * default_position 2 and default_type 5.
 */
package com.obvetro.retouch.activity.Receiver;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.FilingsActivity;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.model.RepairedPIC;

import com.obvetro.retouch.FreshPhone;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.WithServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A finished background task is announced on the screen in front, and "see" opens the
 * history tab of the main screen.
 */
public class BackstageReceiverTest extends WithServer {

    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    @Test
    public void aFinishedMotionTaskOffersTheHistoryTab() {
        FilingsActivity front = Robolectric.buildActivity(FilingsActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("type", "Motion");
        bundle.putInt("status", 0);
        // An empty RepairedPIC fills the repairedPIC extra; the test checks only the dialog and
        // the intent.
        bundle.putSerializable("repairedPIC", new RepairedPIC());
        Intent intent = new Intent("noti.dynamic.broadcast").putExtras(bundle);

        // Calling onReceive directly with the activity as its context makes the dialog appear at
        // once on that activity, without dispatching a broadcast.
        new BackstageReceiver().onReceive(front, intent);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(front.getString(R.string.dialog_consult_motion_success),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.but_consult).performClick();
        Intent next = shadowOf(front).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Both extras default to 0 here, so missing extras also fail.
        assertEquals(2, next.getIntExtra("default_position", 0));
        assertEquals(5, next.getIntExtra("default_type", 0));
    }
}
