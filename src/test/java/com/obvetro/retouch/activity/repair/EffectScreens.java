package com.obvetro.retouch.activity.repair;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.user.RepairNavigator;
import server.RetouchServer;

/**
 * What the portrait and style effect tests add to RunningApp: a paying user, a picked photo, and
 * the effect's editor as the preview opens it once the photo is cropped.
 */
public final class EffectScreens {
    private EffectScreens() {
    }

    /** The app's user made VIP with a bound phone and the given coins (as after buying them). */
    public static void vip(RunningApp app, RetouchServer server, int diamonds) {
        server.setVip(app.userId(), true);
        server.setDiamonds(app.userId(), diamonds);
        server.user(app.userId()).addProperty("phoneNumber", "13800000000");
        app.refreshUser();
    }

    /**
     * The picked photo: a face (a dark round shape on a light ground). Drawn on the JVM side:
     * without native graphics an Android Canvas draws nothing.
     */
    public static String photo() throws Exception {
        BufferedImage picture = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(new java.awt.Color(200, 170, 150));
        g.fillRect(0, 0, 300, 400);
        g.setColor(new java.awt.Color(90, 60, 40));
        g.fillOval(60, 70, 180, 180);
        g.dispose();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.jpg");
        ImageIO.write(picture, "jpg", file);
        return file.getAbsolutePath();
    }

    /** Opens function id's editor with the face photo, as the preview does after the crop. */
    public static <T extends Activity> T editor(RunningApp app, int id, Class<T> screen) throws Exception {
        RepairNavigator.startRepairActivity(id, app.launcher, photo(), true);
        return RunningApp.next(app.launcher, screen);
    }
}
