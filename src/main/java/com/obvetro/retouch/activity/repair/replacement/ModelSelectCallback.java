/*
 * Dismiss callback for ReplacementModelDialog that marks the pick as the model photo, using the
 * fixed key "model" rather than a category key. It then opens the photo picker anchored on the
 * model image.
 */
package com.obvetro.retouch.activity.repair.replacement;

public final class ModelSelectCallback implements ReplacementModelDialog.DismissCallback {

    public final ReplacementActivity activity;

    public ModelSelectCallback(ReplacementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        activity.pickedCategory = "model";
        activity.photoPicker.show(activity.modelImage);
    }
}
