/*
 * Fades a text label and a second view out together over 200 ms. Only the view's animation carries
 * an end action, which passes the view, container and label to RemoveViewsTask once that fade
 * finishes.
 */
package app.brain.callbacks2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class FadeOutRunnable3 implements Runnable {
    public final TextView textView;
    public final View view;
    public final ViewGroup container;

    public FadeOutRunnable3(View view, ViewGroup viewGroup, TextView textView) {
        this.textView = textView;
        this.view = view;
        this.container = viewGroup;
    }

    @Override
    public final void run() {
        TextView textView = this.textView;
        textView.animate().alpha(0.0f).scaleX(0.8f).scaleY(0.8f).setDuration(200L).start();
        View fadeView = this.view;
        fadeView.animate().alpha(0.0f).setDuration(200L).withEndAction(new RemoveViewsTask(fadeView, this.container, textView)).start();
    }
}
