/*
 * Waits for a container to be laid out with a real width, copies that width into the host
 * SizeSelectView, and only then gives the list its adapter. The listener removes itself at the
 * first positive width, so the adapter is created once.
 */
package app.util;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class WidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SizeSelectView host;
    public final LinearLayout container;
    public final RecyclerView list;

    public WidthLayoutListener(SizeSelectView host, LinearLayout linearLayout, RecyclerView recyclerView) {
        this.host = host;
        this.container = linearLayout;
        this.list = recyclerView;
    }

    @Override
    public void onGlobalLayout() {
        // Written on every layout pass, including zero-width passes before measurement. The check
        // below keeps the listener attached until a positive width appears.
        host.containerWidth = this.container.getWidth();
        // Set the adapter once the container has been measured
        if (host.containerWidth > 0) {
            this.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Inner-class instance bound to host, created only after containerWidth holds a
            // positive value.
            SizeSelectView.SizeAdapter adapter = host.new SizeAdapter();
            list.setAdapter(adapter);
        }
    }
}
