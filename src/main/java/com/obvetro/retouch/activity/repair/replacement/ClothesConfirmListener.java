/*
 * Dismiss callback for the first-time clothes tip dialog. When the dialog closes, it stores the
 * category key derived from the saved category text (held in the field named path) and opens the
 * photo picker anchored on the model image.
 */
package com.obvetro.retouch.activity.repair.replacement;

public final class ClothesConfirmListener implements ReplacementClothesDialog.DismissCallback {

    public final ReplacementActivity activity;
    public final String path;

    public ClothesConfirmListener(ReplacementActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClosed() {
        activity.pickedCategory = ReplacementActivity.toCategoryKey(path);
        activity.photoPicker.show(activity.modelImage);
    }
}
