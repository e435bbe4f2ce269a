/*
 * Removes a text view and one other view from a shared parent when run.
 */
package app.brain.callbacks2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class RemoveViewsTask implements Runnable {
    public final ViewGroup parent;
    public final TextView textView;
    public final View view;
    /**
     * Arguments come in a different order from the fields: the other view first, then the parent
     * and text view.
     */
    public RemoveViewsTask(View view, ViewGroup parent, TextView textView) {
        this.parent = parent;
        this.textView = textView;
        this.view = view;
    }

    @Override
    public final void run() {
        ViewGroup parent = this.parent;
        parent.removeView(textView);
        parent.removeView(view);
    }
}
