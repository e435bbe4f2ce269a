/*
 * Runs one of two small actions on first and second, chosen by type. Type 0 sets second as the
 * background of the view in first and gives that view an elevation of 4. Any other type passes
 * first, cast to AsyncTask, and second to AsyncTask.b.
 */
package app.brain.callbacks2;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ttnet.org.chromium.base.task.AsyncTask;

public final class DrawableBindTask implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    public DrawableBindTask(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object second = this.second;
        Object first = this.first;
        switch (type) {
            case 0:
                View view = (View) first;
                Drawable drawable = (Drawable) second;
                view.setBackgroundDrawable(drawable);
                view.setElevation(4.0f);
                return;
            default:
                AsyncTask.b((AsyncTask) first, second);
                return;
        }
    }
}
