/*
 * Runnable that makes a BindPhoneDialog2's cancel view visible; that dialog creates one when its
 * timeout is non-negative.
 */
package app.dialog;

import android.view.View;

public final class ShowViewRunnable implements Runnable{

    public final BindPhoneDialog2 owner;
    public ShowViewRunnable(BindPhoneDialog2 o){
        owner = o;
    }

    @Override
    public final void run() {
        owner.cancelView.setVisibility(View.VISIBLE);
    }
}
