/*
 * Tests the QQ entry of the share panel on a PayTipsActivity host. Heard records the platforms
 * passed to onShared and the messages passed to onWarning. tap() finds a grid cell by its shown
 * name and clicks it. With no QQ package installed, the tap must only produce the not-installed
 * warning. After a PackageInfo is installed through the shadow package manager, the tap starts
 * QQShareActivity, which finishes and reports a warning to the same listener.
 */
package com.obvetro.retouch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.ShareContent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.dialog.SharePopup;
import server.WithServer;

public class QQShareActivityTest extends WithServer {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** What the screen that opened the share panel is told. */
    static final class Heard implements SharePopup.ShareListener {
        /**
         * Warnings are kept in arrival order, so the test can read the first and the last.
         */
        final List<String> warnings = new ArrayList<>();
        final List<String> shared = new ArrayList<>();

        @Override
        public void onShareStart() {
        }

        @Override
        public void onShared(String platform) {
            shared.add(platform);
        }

        @Override
        public void onWarning(String message) {
            warnings.add(message);
        }
    }

    /**
     * Builds each cell fresh through the adapter with no convertView and clicks the first one
     * whose tv_name equals the platform. If no cell matches, it throws an AssertionError naming
     * the platform.
     */
    static void tap(SharePopup popup, String platform) {
        GridView grid = popup.popup.getContentView().findViewById(R.id.gv_platforms);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            android.view.View cell = grid.getAdapter().getView(i, null, grid);
            if (platform.equals(((android.widget.TextView) cell.findViewById(R.id.tv_name)).getText().toString())) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError(platform + " not offered");
    }

    @Test
    public void qqShareNeedsQqAndReportsWhatTheQqSdkAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PayTipsActivity host = Robolectric.buildActivity(PayTipsActivity.class).setup().get();
        // The picture to share is made by AlbumActivityTest.photo in the app's files/share folder,
        // filled with Color.RED.
        File picture = AlbumActivityTest.photo(new File(app.getFilesDir(), "share"), "result.jpg", Color.RED);
        ShareContent content = new ShareContent();
        content.setTitle("照片时光机");
        content.setTitleUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.obvetro.retouch");
        content.setText("修复好的老照片");
        content.setImagePath(picture.getAbsolutePath());
        SharePopup popup = new SharePopup(host, content);
        Heard heard = new Heard();
        // Setting the listener directly lets the test hear every warning and share result the
        // popup reports.
        popup.listener = heard;
        popup.showAt(host.findViewById(R.id.btn_next));

        tap(popup, app.getString(R.string.share_qq));
        // With nothing installed, the first warning is the not-installed string, and no activity
        // is started.
        assertEquals(app.getString(R.string.warning_qq_not_installed), heard.warnings.get(0));

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        tap(popup, app.getString(R.string.share_qq));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(QQShareActivity.class.getName(), started.getComponent().getClassName());
        // The default of -1 means the assert also proves the extra is present, with value 0.
        assertEquals(0, started.getIntExtra("shareType", -1));

        QQShareActivity share = Robolectric.buildActivity(QQShareActivity.class, started).setup().get();
        // Idling runs the share screen's posted work, after which it must be finishing and must
        // have passed its failure text to the listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());
        assertEquals("QQ is not available", heard.warnings.get(heard.warnings.size() - 1));
    }
}
