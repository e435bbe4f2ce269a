/*
 * Scroller that makes every scroll last 700 milliseconds.
 */
package app.dialog;

import android.content.Context;
import android.widget.Scroller;

public final class FixedScroller extends Scroller {

    public final int duration;

    public FixedScroller(Context context) {
        super(context);
        this.duration = 700;
    }

    /**
     * The caller's duration is ignored: a request for 200 ms still runs for 700 ms, and the
     * four-argument form also uses 700 instead of the default.
     */
    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
