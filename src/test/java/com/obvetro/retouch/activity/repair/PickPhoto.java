package com.obvetro.retouch.activity.repair;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CropActivity;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Test support for the template photo screens: the user picks a photo. Their picker popup is open;
 * "from the album" is chosen, the album hands back a half-length portrait and the crop screen
 * returns it cropped (both screens have their own tests).
 */
public final class PickPhoto {
    private static int photos;

    private PickPhoto() {
    }

    /** A half-length portrait on a plain background, written with ImageIO (a Canvas draws nothing here). */
    public static File portrait(File file) throws Exception {
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 120; x++) {
                boolean head = (x - 60) * (x - 60) + (y - 50) * (y - 50) < 25 * 25;
                boolean body = y > 80 && x > 25 && x < 95;
                img.setRGB(x, y, head ? 0xF0C8A0 : body ? 0x203060 : 0xE8E8E8);
            }
        }
        file.getParentFile().mkdirs();
        ImageIO.write(img, "jpg", file);
        return file;
    }

    /** Chooses the album in the open picker popup of host; returns the cropped photo's path. */
    public static String fromAlbum(Activity host) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_alumselect).performClick();
        Intent album = shadowOf(host).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        File photo = portrait(new File(host.getCacheDir(), "album" + ++photos + ".jpg"));
        shadowOf(host).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("single_path", photo.getAbsolutePath()));
        Intent crop = shadowOf(host).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        String cropped = portrait(new File(crop.getStringExtra("savePath"))).getAbsolutePath();
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("savePath", cropped));
        return cropped;
    }
}
