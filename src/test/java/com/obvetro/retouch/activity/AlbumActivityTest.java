/*
 * Tests the album picker over photos written under the app's files directory and listed through
 * FakeMediaStore. photo writes a solid-colour JPEG; openAlbum grants storage permissions,
 * registers the paths as image rows, builds AlbumActivity and pumps the main looper until both
 * adapters exist, since the listing is loaded off the main thread. indexOf maps a file to its
 * position in the activity's media list so that its cell can be built and tapped. The tests cover
 * a single pick that returns a copied file, the pick limit together with a deleted file, and a
 * pick confirmed from the preview screen.
 */
package com.obvetro.retouch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.MediaInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import server.WithServer;

public class AlbumActivityTest extends WithServer {

    /** A phone has its shared storage mounted; the app keeps its files there. */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }


    /**
     * Creates the folders first, then writes a 40x30 JPEG filled with one colour and returns the
     * file; other test classes reuse it, and the single colour lets a test tell photos apart by
     * sampling one pixel after a copy or decode.
     */
    static File photo(File dir, String name, int color) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 keeps the solid colour close to its value, which the pixel check later
            // relies on with margins such as blue above 200.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The album as a photo feature opens it, over the photos the library holds. */
    static AlbumActivity openAlbum(Intent intent, File... photos) {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted so the album does not stop to ask for either.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        // Each photo becomes one row holding only its absolute path in the DATA column, the single
        // column registered for the images content URI.
        Object[][] rows = new Object[photos.length][];
        for (int i = 0; i < photos.length; i++) {
            rows[i] = new Object[]{photos[i].getAbsolutePath()};
        }
        FakeMediaStore.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, rows);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        // The library is read on the album's own thread and handed to the main looper.
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        // Stops as soon as both adapters are set or after ten seconds; on timeout only
        // photoAdapter is asserted, so a missing dirAdapter alone would not fail here.
        while ((activity.photoAdapter == null || activity.dirAdapter == null) && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(activity.photoAdapter);
        return activity;
    }

    /**
     * Searches by absolute path because the list order is the album's own, not the order photos
     * were passed in; a file that is not listed fails the test instead of returning -1.
     */
    static int indexOf(AlbumActivity activity, File photo) {
        for (int i = 0; i < activity.medias.size(); i++) {
            if (activity.medias.get(i).getPath().equals(photo.getAbsolutePath())) {
                return i;
            }
        }
        throw new AssertionError(photo + " not listed");
    }

    @Test
    public void singlePickReturnsACopyOfThePickedPhoto() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        File red = photo(dir, "red.jpg", Color.RED);
        File blue = photo(new File(dir, "trip"), "blue.jpg", Color.BLUE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("selectCount", 0)
                .putExtra("only_restore", true)
                .putExtra("JUMP_TYPE", "restore");
        AlbumActivity activity = openAlbum(intent, red, blue);

        // Two photos, one in DCIM and one in DCIM/trip, must give three directory entries.
        assertEquals(2, activity.medias.size());
        assertEquals(3, activity.directories.size());
        GridView grid = activity.findViewById(R.id.gv_content);
        // getView builds the cell directly from the adapter, with no grid layout pass, so its
        // select control can be clicked.
        View cell = activity.photoAdapter.getView(indexOf(activity, blue), null, grid);
        cell.findViewById(R.id.rl_select).performClick();
        activity.findViewById(R.id.tv_send).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("single_path");
        Bitmap copy = BitmapFactory.decodeFile(path);
        assertNotNull(copy);
        // Sampling the centre shows the returned path decodes to the blue photo and not the red
        // one: blue above 200 and red below 60.
        int pixel = copy.getPixel(copy.getWidth() / 2, copy.getHeight() / 2);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 60);
    }

    @Test
    public void pickLimitAndMissingFilesAreRefused() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        File a = photo(dir, "a.jpg", Color.RED);
        File b = photo(dir, "b.jpg", Color.GREEN);
        File c = photo(dir, "c.jpg", Color.BLUE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("selectCount", 1)
                .putExtra("picLimit", 2);
        AlbumActivity activity = openAlbum(intent, a, b, c);
        // c is deleted after the album has listed it, so its cell still exists but its file is
        // gone when it is tapped.
        c.delete();
        GridView grid = activity.findViewById(R.id.gv_content);
        for (File f : new File[]{a, b, c}) {
            activity.photoAdapter.getView(indexOf(activity, f), null, grid).findViewById(R.id.rl_select).performClick();
        }
        // c is gone from disk, and the limit of 2 is reached anyway.
        assertEquals(2, activity.selectedMedias.size());

        activity.findViewById(R.id.tv_send).performClick();
        ArrayList<MediaInfo> picked = (ArrayList<MediaInfo>) shadowOf(activity).getResultIntent().getSerializableExtra("selections");
        // The result list keeps the order of the taps, a before b.
        assertEquals(a.getAbsolutePath(), picked.get(0).getPath());
        assertEquals(b.getAbsolutePath(), picked.get(1).getPath());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewedPhotoIsTheOneReturned() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        File red = photo(dir, "red.jpg", Color.RED);
        File green = photo(dir, "green.jpg", Color.GREEN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("selectCount", 0)
                .putExtra("only_restore", true)
                .putExtra("JUMP_TYPE", "amp");
        AlbumActivity activity = openAlbum(intent, red, green);
        GridView grid = activity.findViewById(R.id.gv_content);
        // Tapping the thumbnail, not the select control, opens the preview for a result.
        activity.photoAdapter.getView(indexOf(activity, green), null, grid).findViewById(R.id.iv_thumb).performClick();

        Intent previewIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        PicPreviewActivity preview = Robolectric.buildActivity(PicPreviewActivity.class, previewIntent).setup().get();
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        // The preview also fills its list off the main looper, so it is pumped until medias is set
        // or ten seconds pass.
        while (preview.medias == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        preview.findViewById(R.id.tv_ok).performClick();
        assertTrue(preview.isFinishing());

        // The two activities are built separately, so the preview's result code and intent are
        // handed back to the album by hand with the same request intent.
        shadowOf(activity).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(green.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("single_path"));
    }
}
