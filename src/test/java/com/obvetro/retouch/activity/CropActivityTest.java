/*
 * Tests the crop screen on a picked 40x30 photo with square cropping on. await pumps the main
 * looper until a condition holds or ten seconds pass, and drag sends one down, move and up
 * sequence to the crop view. The test registers a user, lays the crop view out at its layout-param
 * size and checks the frame is square. It then drags the bottom-right corner inwards, expects the
 * frame to stay square and move left, confirms, and checks that the saved file is square.
 */
package com.obvetro.retouch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.crop.edge.CropEdge;
import app.util.AiApiClient;
import server.WithServer;

public class CropActivityTest extends WithServer {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static void await(BooleanSupplier done) {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the condition holds lets work posted together with it run before the
        // final assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static void drag(CropImageView view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        // The move jumps straight to the end point in one event, so the view sees the drag as a
        // single step.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void squareCropOfThePickedPhotoIsSavedAndReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AiApiClient.getInstance().registerUser(app);
        File dir = new File(app.getFilesDir(), "DCIM");
        File source = AlbumActivityTest.photo(dir, "wide.jpg", Color.YELLOW);
        File save = new File(dir, "crop.jpg");
        Intent intent = new Intent(app, CropActivity.class)
                .putExtra("path", source.getAbsolutePath())
                .putExtra("savePath", save.getAbsolutePath())
                .putExtra("need_square", true);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        CropImageView crop = activity.findViewById(R.id.cropImageView);
        crop.measure(0, 0);
        // Measuring and laying out at the layout params' size gives the view bounds, so the crop
        // edges have positions to read and drag from.
        crop.layout(0, 0, crop.getLayoutParams().width, crop.getLayoutParams().height);
        // A square frame inside the 4:3 picture.
        assertEquals(CropEdge.getWidth(), CropEdge.getHeight(), 0.5f);
        // CropEdge positions are static, so they reflect the crop view laid out just above.
        float right = CropEdge.RIGHT.position, bottom = CropEdge.BOTTOM.position;
        // Dragging the bottom-right corner inwards keeps the frame square.
        drag(crop, right, bottom, right - 30, bottom - 10);
        assertEquals(CropEdge.getWidth(), CropEdge.getHeight(), 0.5f);
        assertTrue(CropEdge.RIGHT.position < right);

        activity.findViewById(R.id.btn_ok).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("savePath"));
        // A 2-pixel margin allows for rounding when the frame is mapped back onto the bitmap.
        assertEquals(saved.getWidth(), saved.getHeight(), 2);
    }
}
