/*
 * Shows a finished bitmap on the panel's activity and then hides its progress helper. The flag
 * reset and the usage report with 9 happen before the null check.
 */
package app.task;

import android.graphics.Bitmap;

import app.ai.state.VipText;

public final class ApplyBitmapTask implements Runnable {
    public final AllPicEditPanel presenter;
    public final Bitmap bitmap;

    public ApplyBitmapTask(AllPicEditPanel presenter, Bitmap bitmap) {
        this.presenter = presenter;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        VipText.autoRenewEnabled = false;
        AllPicEditPanel.reportUsage(9);
        Bitmap result = bitmap;
        // A null bitmap skips the display, but the helper is still hidden.
        if(result!=null){
            presenter.activity.showIdPhoto(result,0,0,0,false);
        }
        presenter.activity.activityHelper.hide();
    }

}
