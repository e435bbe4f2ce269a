/*
 * Receives the size picked in the ID-photo size dialog, stores it on the editing activity and
 * starts a repair task on the saved photo path and tag.
 */
package app.task;

import com.obvetro.retouch.model.IDPhotoSize;

import app.idphoto.dialog.SelectSizeDialog;

public final class IdPhotoSizeCallback implements SelectSizeDialog.SizeSelectListener {

    public final PresenterCallbackA outer;
    public final String photoPath;
    public final String tag;

    public IdPhotoSizeCallback(PresenterCallbackA a, String photoPath, String tag) {
        this.outer = a;
        this.photoPath = photoPath;
        this.tag = tag;
    }

    @Override
    public void onSizeSelected(IDPhotoSize size) {
        AllPicEditPanel panel = outer.presenter;
        panel.activity.idPhotoSize = size;
        // The size's index is passed as the repair type, and the three numeric arguments after it
        // are fixed at 0.
        int repairType = size.getIndex();
        panel.startRepairTask(photoPath, true, repairType,0,0,0,tag);
    }
}
