/*
 * Opens the video picker with MediaStore rows fed through FakeMediaStore and waits until its
 * folder list has loaded. It then drives the list cells, the folder list and the done button,
 * reading the result through the activity's shadow. openPicker is public and static, so other
 * tests can call it.
 */
package com.obvetro.retouch.whole.pickvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.FakeMediaStore;
import com.obvetro.retouch.whole.pickvideo.beans.VideoFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;

import app.cursorloader.VideoLoader;

/**
 * Runs on a plain Application instead of the app's own, so the app's start-up code does not run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPickActivityTest {

    /** The picker as the home screen opens it for id 11 (request 512). */
    public static VideoPickActivity openPicker(Object[]... rows) {
        // Each row's values follow the column order of VideoLoader.PROJECTION.
        FakeMediaStore.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoLoader.PROJECTION, rows);
        // No camera cell, at most one pick, and the folder list enabled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPickActivity.class)
                .putExtra("IsNeedCamera", false)
                .putExtra("MaxNumber", 1)
                .putExtra("isNeedFolderList", true);
        ActivityController<VideoPickActivity> controller = Robolectric.buildActivity(VideoPickActivity.class, intent).setup();
        VideoPickActivity activity = controller.get();
        // The MediaStore query runs on the loader's own thread; its answer is posted to the main
        // looper.
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        // With no rows the folder list may stay empty, and this loop then spends the full ten
        // seconds.
        while (activity.directories.isEmpty() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further 100 ms of the main looper's clock lets the grid lay out its cells, so
        // findViewHolderForAdapterPosition can find them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void picksTheTappedVideoAndReturnsIt() {
        VideoPickActivity activity = openPicker(
                new Object[]{1L, "clip", "/sdcard/DCIM/Camera/clip.mp4", 1000L, "b1", "Camera", 1700000001L, 65000L},
                new Object[]{2L, "talk", "/sdcard/Movies/talk.mp4", 2000L, "b2", "Movies", 1700000000L, 5000L});

        RecyclerView list = activity.findViewById(R.id.rv_video);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 holds the talk.mp4 row, as the result below shows; the holder is null if that
        // cell was not laid out.
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        second.performClick();
        activity.findViewById(R.id.tv_done).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<VideoFile> picked = shadow.getResultIntent().getParcelableArrayListExtra("ResultPickVideo");
        assertEquals(1, picked.size());
        assertEquals("/sdcard/Movies/talk.mp4", picked.get(0).path);
    }

    @Test
    public void folderListNarrowsTheGridAndAOnePickLimitSwapsThePick() {
        VideoPickActivity activity = openPicker(
                new Object[]{1L, "clip", "/sdcard/DCIM/Camera/clip.mp4", 1000L, "b1", "Camera", 1700000001L, 65000L},
                new Object[]{2L, "talk", "/sdcard/Movies/talk.mp4", 2000L, "b2", "Movies", 1700000000L, 5000L});
        // The two rows sit in two folders, Camera and Movies, and the picker lists two
        // directories.
        assertEquals(2, activity.directories.size());

        activity.findViewById(R.id.tv_folder).performClick();
        RecyclerView folders = activity.findViewById(R.id.rv_folder);
        assertEquals(View.VISIBLE, folders.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The folder cell at position 2 narrows the grid to the Movies video alone.
        folders.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(1, activity.videos.size());
        assertEquals("/sdcard/Movies/talk.mp4", activity.videos.get(0).path);

        // Picks talk.mp4, then showFolder(-1) returns to the full grid, where index 0 is clip.mp4.
        // Picking that under a one-video limit replaces talk.mp4 instead of adding it.
        activity.toggle(activity.videos.get(0));
        activity.showFolder(-1);
        activity.toggle(activity.videos.get(0));
        assertEquals(1, activity.selected.size());
        assertEquals("/sdcard/DCIM/Camera/clip.mp4", activity.selected.get(0).path);

        // Toggling the picked clip again clears the selection, and done with nothing picked sets
        // no result intent.
        activity.toggle(activity.videos.get(0));
        activity.findViewById(R.id.tv_done).performClick();
        assertNull(shadowOf(activity).getResultIntent());
    }
}
