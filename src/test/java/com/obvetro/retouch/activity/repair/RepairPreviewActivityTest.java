/*
 * Drives function 8's preview screen through the picker dialog's album choice, the album result
 * and the crop result, and checks which screen is started at each hop and which extras it carries.
 * Results go back through receiveResult on the preview's shadow, so the preview's own result
 * handling runs in order: the album's single_path first, then the crop's savePath.
 */
package com.obvetro.retouch.activity.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CropActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import server.WithServer;

public class RepairPreviewActivityTest extends WithServer {

    /** An effect's preview → album → crop → the effect's editor with the cropped photo. */
    @Test
    public void pickAndCropOpenTheEditor() throws Exception {
        RunningApp app = RunningApp.launch();
        String photo = EffectScreens.photo();
        // Function 8 must come through unchanged as extra_type on both the crop intent and the
        // editor intent.
        RepairPreviewActivity preview = app.open(8, RepairPreviewActivity.class);
        ShadowActivity shadow = shadowOf(preview);

        preview.findViewById(R.id.ctl_selectpic).performClick();
        preview.pickerDialog.contentView.findViewById(R.id.tv_alumselect).performClick();
        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("single_path", photo));

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo, crop.getStringExtra("path"));
        assertEquals(8, crop.getIntExtra("extra_type", 0));
        // The crop result sends back the save path the preview chose itself, so the editor must
        // receive exactly that path.
        String cropped = crop.getStringExtra("savePath");
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("savePath", cropped));

        Intent editor = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RepairGenderActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(cropped, editor.getStringExtra("extra_current_path"));
        assertEquals(8, editor.getIntExtra("extra_type", 0));
        // The preview finishes once it has started the editor.
        assertTrue(preview.isFinishing());
    }
}
