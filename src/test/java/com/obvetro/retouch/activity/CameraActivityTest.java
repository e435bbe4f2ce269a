/*
 * Takes a photo through Robolectric's camera shadow and checks the returned file. The test grants
 * the camera permission and registers one back-facing camera before building CameraActivity, then
 * sends a press and release to the shutter view, runs the main looper, taps complete and expects
 * RESULT_OK with a "path" extra naming a non-empty file.
 */
package com.obvetro.retouch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obvetro.retouch.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import server.WithServer;

public class CameraActivityTest extends WithServer {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void shutterTakesAPhotoAndCompleteReturnsItsPath() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The phone has a back camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The camera info is added before the activity is built so that it is already registered
        // when setup runs.
        ShadowCamera.addCameraInfo(0, back);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View shutter = activity.findViewById(R.id.rl_record);
        long t = SystemClock.uptimeMillis();
        // The shutter is driven by touch events rather than a click, so a down and an up 50 ms
        // apart are sent at the same point.
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs the callbacks queued on the main looper so the picture is taken before complete is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.rl_complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("path");
        // A non-empty file at the returned path shows the capture was written to disk, not only
        // reported.
        assertTrue(new File(path).length() > 0);
    }
}
