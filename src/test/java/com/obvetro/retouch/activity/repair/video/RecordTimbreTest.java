/*
 * Records a voice through the make, precautions and transcribe screens, then checks the record the
 * server stored for the user. The make screen is reached through BlessingVideoTest.openTemplate,
 * and the @After method clears the user's voice records so the blessing tests start only from the
 * voices they seed.
 */
package com.obvetro.retouch.activity.repair.video;

import static com.obvetro.retouch.activity.repair.RunningApp.next;
import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.google.gson.JsonObject;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.RunningApp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import server.WithServer;

/**
 * A user without a voice records one on the blessing video screen; the timbre is stored on
 * the server under the name the screen gave it.
 */
public class RecordTimbreTest extends WithServer {
    /**
     * Kept so resetUser can find the server user; null if launch failed.
     */
    private RunningApp app;

    @After
    public void resetUser() {
        if (app != null) {
            server.records("voice", app.userId()).clear();
        }
    }

    @Test
    public void recordedVoiceIsStoredAsATimbre() {
        app = RunningApp.launch();
        BlessingVideoMakeActivity make = BlessingVideoTest.openTemplate(app);
        // The record button is used only while it is visible and no voice is recorded yet.
        waitFor("the record button", () -> make.btnTran.getVisibility() == View.VISIBLE && !make.voiceRecorded);

        make.btnTran.performClick();
        BlessingVideoPrecautionsActivity precautions = next(make, BlessingVideoPrecautionsActivity.class);
        precautions.findViewById(R.id.cl_go).performClick();
        BlessingVideoTranscribeActivity transcribe = next(precautions, BlessingVideoTranscribeActivity.class);

        // RECORD_AUDIO is granted before the first waveform click, which starts recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        transcribe.waveformView.performClick();
        // The second click, which stops recording, waits until the recorder exists and the
        // waveform is animating.
        waitFor("the recording", () -> transcribe.audioRecorder != null && transcribe.waveformView.isAnimating);
        transcribe.waveformView.performClick();
        // A non-empty file at audioPath marks the end of encoding before the OK button is checked.
        waitFor("the encoded voice", () -> new File(transcribe.audioPath).length() > 0);
        assertEquals(View.VISIBLE, transcribe.btnOk.getVisibility());
        transcribe.btnOk.performClick();
        // The screen finishes once the upload is done, so isFinishing signals that the server
        // holds the record.
        waitFor("the upload", transcribe::isFinishing);

        List<JsonObject> voices = server.records("voice", app.userId());
        assertEquals(1, voices.size());
        // 默认 is the name the screen gives the timbre when the user types none.
        assertEquals("默认", voices.get(0).get("voiceName").getAsString());
        assertEquals("愿你三冬暖，愿你春不寒，愿你天黑有灯，下雨有伞。", voices.get(0).get("voiceText").getAsString());
        // voiceData must carry the encoded audio.
        assertTrue(voices.get(0).get("voiceData").getAsString().length() > 0);
        // kept as a file the voice list hands out, for the blessing video to use
        assertTrue(voices.get(0).get("voiceUrl").getAsString().startsWith(server.url + "/files/"));
    }
}
