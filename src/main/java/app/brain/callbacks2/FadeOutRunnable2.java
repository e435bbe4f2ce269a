/*
 * Fades a text view to transparent over 200 ms while shrinking it to 80%. It then hands the view
 * and its container to an end action chosen by type.
 */
package app.brain.callbacks2;

import android.view.ViewGroup;
import android.widget.TextView;

import app.brain.callbacks.DelayedActionRunnable;

public final class FadeOutRunnable2 implements Runnable {
    public final int type;
    public final TextView view;
    public final ViewGroup container;

    public FadeOutRunnable2(TextView view, ViewGroup container, int type) {
        this.type = type;
        this.view = view;
        this.container = container;
    }

    @Override
    public final void run() {
        // Type 0 ends with MultiActionRunnable case 0, which removes the view from its container.
        // Any other type passes the pair to DelayedActionRunnable with code 2.
        switch (this.type) {
            case 0:
                ViewGroup viewGroup = this.container;
                final TextView textView = this.view;
                textView.animate().alpha(0.0f).scaleX(0.8f).scaleY(0.8f).setDuration(200).withEndAction(new MultiActionRunnable(0,
                        viewGroup, textView)).start();
                return;
            default:
                ViewGroup viewGroup2 = this.container;
                final TextView textView2 = this.view;
                textView2.animate().alpha(0.0f).scaleX(0.8f).scaleY(0.8f).setDuration(200).withEndAction(new DelayedActionRunnable(2,
                        viewGroup2, textView2)).start();
                return;
        }
    }
}
