/*
 * Handles touches on the contrast switch of the picture activity. A press runs a short bounce
 * animation on the switch layout, shows the original picture and sets the grey icon. Release or
 * cancel puts the result picture back and sets the white icon. The animator set is stored on the
 * activity, so it is built once and reused for every later press.
 */
package app.photo.task;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.all.AllPicActivity;
import com.obvetro.retouch.activity.repair.all.ContrastImageView;

public final class ContrastTouchListener implements View.OnTouchListener {
    public final AllPicActivity activity;

    @Override
    public final boolean onTouch(View touchView, MotionEvent event) {
        AllPicActivity host = activity;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The animator is built lazily on the first press and kept on the activity, so later
            // presses only restart it.
            if (host.animatorSet == null) {
                host.animatorSet = new AnimatorSet();
                AnimatorSet shrinkSet = new AnimatorSet();
                shrinkSet.playTogether(
                        ObjectAnimator.ofFloat(host.switchLayout, "scaleX", new float[]{1f, 0.5f}),
                        ObjectAnimator.ofFloat(host.switchLayout, "scaleY", new float[]{1f, 0.5f})
                );
                AnimatorSet restoreSet = new AnimatorSet();
                restoreSet.playTogether(
                        ObjectAnimator.ofFloat(host.switchLayout, "scaleX", new float[]{0.5f, 1.2f}),
                        ObjectAnimator.ofFloat(host.switchLayout, "scaleY", new float[]{0.5f, 1.2f})
                );
                AnimatorSet resetSet = new AnimatorSet();
                resetSet.playTogether(
                        ObjectAnimator.ofFloat(host.switchLayout, "scaleX", new float[]{1.2f, 1f}),
                        ObjectAnimator.ofFloat(host.switchLayout, "scaleY", new float[]{1.2f, 1f})
                );
                // The three phases run one after another, scaling the layout 1 → 0.5 → 1.2 → 1 on
                // both axes. Because the 200 ms duration is set on the outer set, it is applied to
                // each child phase, so one full bounce takes about 600 ms.
                host.animatorSet.playSequentially(shrinkSet, restoreSet, resetSet);
                host.animatorSet.setDuration(200L);
            }
            host.animatorSet.start();
            // Show the original picture while pressed
            ContrastImageView contrastView = host.contrastView;
            Bitmap original = contrastView.originalBitmap;
            // The original is swapped in only when both bitmaps exist. With no result yet, the
            // view keeps what it shows.
            if (original != null && contrastView.resultBitmap != null) {
                contrastView.setImageBitmap(original);
            }
            host.switchView.setImageResource(R.mipmap.contrast_grey_icon);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            ContrastImageView contrastView = host.contrastView;
            // Restores the result only when both bitmaps are present, matching the check made on
            // press.
            if (contrastView.originalBitmap != null) {
                Bitmap result = contrastView.resultBitmap;
                if (result != null) {
                    contrastView.setImageBitmap(result);
                }
            }
            host.switchView.setImageResource(R.mipmap.contrast_white_icon);
        }
        // Returning true consumes the gesture, so the later UP or CANCEL event reaches this
        // listener and the picture is restored.
        return true;
    }

    public ContrastTouchListener(AllPicActivity activity) {
        this.activity = activity;
    }
}
