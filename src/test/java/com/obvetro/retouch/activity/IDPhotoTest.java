package com.obvetro.retouch.activity;

import static com.obvetro.retouch.activity.repair.RunningApp.next;
import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.PickPhoto;
import com.obvetro.retouch.activity.repair.RepairPreviewActivity;
import com.obvetro.retouch.activity.repair.RunningApp;
import com.obvetro.retouch.model.IdPhoto;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import app.util.FileUtils;
import server.WithServer;

/**
 * An ID photo of the chosen size from the user's half-length photo. The server finds the face
 * and cuts the person out; the record of the cut is kept. The local cutout is native (opencv_java4,
 * native-lib) and cannot run on the JVM, so there the screen takes the code's failed-cutout path:
 * the loading dialog goes and no picture or save button shows.
 */
public class IDPhotoTest extends WithServer {

    @Test
    public void photoOfChosenSizeIsCutByServerAndRecorded() throws Exception {
        RunningApp app = RunningApp.launch();
        // A phone has OpenGL ES 2 (the preview is a GPUImageView).
        ConfigurationInfo gles = new ConfigurationInfo();
        gles.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.launcher.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
        RepairPreviewActivity preview = app.open(9, RepairPreviewActivity.class);
        RecyclerView sizes = ShadowDialog.getLatestDialog().findViewById(R.id.rcv);
        sizes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        sizes.layout(0, 0, 1080, 1920);
        sizes.findViewHolderForAdapterPosition(1).itemView.performClick();
        String size = preview.currentIdPhotoSize.getName();
        preview.findViewById(R.id.ctl_selectpic).performClick();
        PickPhoto.fromAlbum(preview);

        IDPhotoActivity idPhoto = next(preview, IDPhotoActivity.class);
        assertEquals(size, idPhoto.sizeNameText.getText().toString());
        File records = new File(FileUtils.getExternalAppDir("idPhoto"), "idPhoto");
        waitFor("the cut", records::exists);
        Dialog loading = idPhoto.loadingDialog.dialog;
        waitFor("the cutout to end", () -> !loading.isShowing());
        List<IdPhoto> list = (List<IdPhoto>) FileUtils.readObject(records);
        assertEquals(1, list.size());
        assertEquals(idPhoto.sizeType, list.get(0).getType());
        assertTrue(new File(list.get(0).getOriginPath()).length() > 0);
        assertTrue(new File(list.get(0).getMaskPath()).length() > 0);
        assertNull(idPhoto.processedBitmap);
        assertEquals(View.GONE, idPhoto.saveLayout.getVisibility());
    }

    /** A saved ID photo that cannot be copied into the gallery folder is not announced to the gallery. */
    @Test
    public void photoNotCopiedToTheGalleryIsNotScanned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = AlbumActivityTest.photo(new File(app.getFilesDir(), "idphoto"), "id.jpg", Color.WHITE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A folder of that name stands where the copy goes, so the copy cannot be written.
        assertTrue(new File(FileUtils.getPicturesDir(), "id.jpg").mkdirs());
        FileUtils.saveImageToGallery(photo.getAbsolutePath(), "id.jpg");
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .noneMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
    }
}
