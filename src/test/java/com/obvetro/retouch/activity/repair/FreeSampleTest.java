/*
 * Tests the free sample picker and the sample screens it leads to, with the user logged in as
 * p3-sample and the client parameters fetched from the test server before each test, as the app
 * does at startup. Restore samples are picked, repaired and shown; failures of a download or of
 * missing parameters must close the progress dialog or the picker; and the age sample screen is
 * driven through its slider, its comparison mode and its looping swipe tips. ageSample builds the
 * age screen's intent, and open builds the picker for a sample type.
 */
package com.obvetro.retouch.activity.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.restore.RestoreScanTest;
import com.obvetro.retouch.sample.SampleAgeActivityNew;
import com.obvetro.retouch.sample.SampleBaseActivity;
import com.obvetro.retouch.sample.SampleBean;
import com.obvetro.retouch.sample.SampleManager;
import com.obvetro.retouch.sample.SampleMotionActivity;
import com.obvetro.retouch.sample.SampleRestoreActivity;
import com.obvetro.retouch.ui.view.AgeSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.ai.state.AppState;
import app.core.RestoreApiClient;
import app.util.AppPreferences;
import server.WithServer;

/**
 * Trying a free sample. The samples named by the server's "sampleUrl" parameter are
 * downloaded; the picked one opens its sample screen, whose repair shows the sample's result.
 */
public class FreeSampleTest extends WithServer {

    @Before
    public void params() throws Exception {
        RestoreScanTest.loginAs("p3-sample");
        // The startup fetch of the client parameters.
        AppState.configMap = RestoreApiClient.getInstance().fetchClientParams(null);
        // SampleManager is a shared singleton, so a sample bean cached by an earlier test is
        // dropped.
        SampleManager.get().sampleBean = null;
    }

    /**
     * extra_type picks the kind of sample; type 1 leads to the restore sample screen below.
     */
    static FreeSelectActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeSelectActivity.class).putExtra("extra_type", type);
        return Robolectric.buildActivity(FreeSelectActivity.class, intent).setup().get();
    }

    @Test
    public void pickedRestoreSampleOpensAndShowsItsResult() {
        FreeSelectActivity picker = open(1);
        RestoreScanTest.until(() -> picker.hasSelection);
        // Two restore samples come down from the server's list.
        assertEquals(2, picker.samples.size());

        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // Exact 1080 by 1200 specs give the list a real size so its rows are laid out and the
        // holder at position 1 exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(R.id.tv_ok).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(SampleRestoreActivity.class.getName(), next.getComponent().getClassName());

        SampleRestoreActivity sample = Robolectric.buildActivity(SampleRestoreActivity.class, next).setup().get();
        sample.findViewById(R.id.bt_repair).performClick();
        // The repair fetches the sample's result; the page turns to PAGE_FINISH once repairedPath
        // points at a written file.
        RestoreScanTest.until(() -> sample.currentPageIndex == SampleBaseActivity.PAGE_FINISH);
        assertTrue(new File(sample.repairedPath).length() > 0);
    }

    @Test
    public void failedResultDownloadClosesTheProgressDialog() {
        server.setDown("/pics/sample-restore1r", true);
        FreeSelectActivity picker = open(1);
        RestoreScanTest.until(() -> picker.hasSelection);
        picker.findViewById(R.id.tv_ok).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        SampleRestoreActivity sample = Robolectric.buildActivity(SampleRestoreActivity.class, next).setup().get();
        // The result file may already be cached from an earlier test; deleting it forces the
        // download, which the server now refuses.
        SampleManager.get().getLoacalFileByUrl("sample-restore1r.png").delete();

        sample.findViewById(R.id.bt_repair).performClick();
        // The progress dialog shows as soon as repair is tapped, before the download finishes.
        assertTrue(sample.dialogProgress.showing);
        RestoreScanTest.until(() -> !sample.dialogProgress.showing);
        // After the failure the screen stays on the repair page rather than turning to the result.
        assertEquals(SampleBaseActivity.PAGE_REPAIR, sample.currentPageIndex);
    }

    @Test
    public void motionSampleWithoutEffectListShowsTheFailure() {
        // The server's parameters have no PHOTO_MOTION_TYPE.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SampleMotionActivity.class)
                .putExtra("path", "none.jpg").putExtra("REPAIRED", new SampleBean().new MotionRepaired());
        Robolectric.buildActivity(SampleMotionActivity.class, intent).setup();
        // The loading spinner is shown first, the warning with the failure after it.
        RestoreScanTest.until(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
    }

    /** The age sample screen for a photo, with a picture for every fifth age from 10 to 80. */
    private static Intent ageSample() throws Exception {
        // Fifteen keys, age_10 to age_80, each naming a sample picture, plus the result video;
        // Gson turns the object into an AgeRepaired.
        JsonObject ages = new JsonObject();
        for (int age = 10; age <= 80; age += 5) {
            ages.addProperty("age_" + age, "sample-age" + age + ".png");
        }
        ages.addProperty("result", "sample-age.mp4");
        return new Intent(RuntimeEnvironment.getApplication(), SampleAgeActivityNew.class).putExtra("path", EffectScreens.photo())
                .putExtra("REPAIRED", new Gson().fromJson(ages, SampleBean.AgeRepaired.class));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as on a phone, an empty file decodes to no bitmap
    public void ageSampleMissingADecadeStaysOpenInComparison() throws Exception {
        // Only the age-70 picture is refused by the server, so that decade is missing when the
        // screen loads.
        server.setDown("/pics/sample-age70", true);
        SampleManager.get().getSampleBean();
        // The user has seen the screen's swipe tips before.
        AppPreferences.getInstance().putBoolean("KEY_SHOW_TIPS", false);
        Intent intent = ageSample();
        SampleAgeActivityNew sample = Robolectric.buildActivity(SampleAgeActivityNew.class, intent).setup().get();
        // Waits for the latest dialog, the loading one, to close.
        RestoreScanTest.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        sample.findViewById(R.id.ageItem_comparison).performClick();
        ((AgeSeekBar) sample.findViewById(R.id.ageSeekBar)).listener.onAgeChange(70);
        assertNotNull(((ImageView) sample.findViewById(R.id.iv_pic)).getDrawable());
    }

    @Test
    public void ageSampleBackInTheStartingDecadeShowsTheOriginalAgain() throws Exception {
        SampleManager.get().getSampleBean();
        AppPreferences.getInstance().putBoolean("KEY_SHOW_TIPS", false);
        Intent intent = ageSample();
        SampleAgeActivityNew sample = Robolectric.buildActivity(SampleAgeActivityNew.class, intent).setup().get();
        RestoreScanTest.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        ImageView picture = sample.findViewById(R.id.iv_pic);
        // The original photo's bitmap, shown before any age is chosen.
        Bitmap original = ((BitmapDrawable) picture.getDrawable()).getBitmap();

        // The slider starts at 39; the user slides to 60, then back to 42.
        AgeSeekBar slider = sample.findViewById(R.id.ageSeekBar);
        slider.listener.onAgeChange(60);
        slider.listener.onAgeChange(42);
        // assertSame requires the very bitmap shown at the start, not an equal copy.
        assertSame(original, ((BitmapDrawable) picture.getDrawable()).getBitmap());
    }

    @Test
    public void ageSampleTipsSwingWithoutHoldingUpTheScreen() throws Exception {
        // A frame every 16 ms of the clock, as on a phone, so the endless swing lets setup end.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        SampleManager.get().getSampleBean();
        Intent intent = ageSample();
        // A first use: the swipe tips swing over the screen.
        Robolectric.buildActivity(SampleAgeActivityNew.class, intent).setup();
        RestoreScanTest.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        // One-element arrays let the anonymous callback update values held in effectively final
        // locals.
        long[] last = {System.nanoTime()}, longest = {0};
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                longest[0] = Math.max(longest[0], System.nanoTime() - last[0]);
                last[0] = System.nanoTime();
                // Re-posting from doFrame keeps a callback on every frame, so longest records the
                // widest gap between consecutive frames.
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
        // Several swings, with their 800 ms pauses: no frame waits that long.
        for (int frame = 0; frame < 400; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // The 800 ms limit in nanoseconds; the message reports the longest gap in milliseconds.
        assertTrue("longest frame " + longest[0] / 1000000 + " ms", longest[0] < 800_000_000L);
    }

    @Test
    public void withoutTheSampleParameterThePickerCloses() {
        // Removing the parameter from the fetched map makes the picker's setup fail.
        AppState.configMap.remove("sampleUrl");
        FreeSelectActivity picker = open(5);
        assertEquals("数据初始化失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
        // The picker closes without opening any sample screen.
        assertNull(shadowOf(picker).getNextStartedActivity());
    }
}
