/*
 * Shows the first page of a guide as a translucent black layer over the activity's content view.
 * show builds the layer and adds a tap area over each highlighted view that has a click listener.
 * It then inflates the page layout on top, hands it to the layout listener and records the show
 * count. dismiss removes the layer, and layer stays set from show until dismiss.
 */
package guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import guidelistener.GuideCallback;
import guidemodel.GuideConfig;
import guidemodel.GuideStep;

/**
 * Shows a guide built by GuideBuilder over the screen's content: its first page's layout on a
 * dimmed layer, with a tap area over each highlighted view. The count of shows is kept under the
 * label in the "NewbieGuide" preferences.
 */
public class GuideHelper {
    public final Activity activity;
    public final String label;
    public final List<GuideConfig> configs;
    public final GuideCallback callback;
    public final SharedPreferences prefs;
    public final FrameLayout container;
    public FrameLayout layer;

    public GuideHelper(GuideBuilder builder) {
        activity = builder.activity;
        label = builder.label;
        configs = builder.configs;
        callback = builder.callback;
        prefs = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        container = activity.findViewById(android.R.id.content);
    }

    /**
     * Lays the first page over the screen and stores shownCount + 1 under the label.
     */
    public void show(int shownCount) {
        // Returns when there are no pages or a guide is already up, so a second show neither
        // stacks layers nor raises the count.
        if (configs.isEmpty() || layer != null) {
            return;
        }
        GuideConfig config = configs.get(0);
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(0xB3000000);
        // A clickable layer consumes taps, so the screen beneath never gets them, even when the
        // page cannot be cancelled.
        layer.setClickable(true);
        if (config.cancelable) {
            layer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        int[] origin = new int[2];
        container.getLocationInWindow(origin);
        for (GuideStep step : config.steps) {
            if (step.listeners == null || step.listeners.clickListener == null) {
                continue;
            }
            int[] location = new int[2];
            step.view.getLocationInWindow(location);
            // Positions and sizes are read now, so the views must already be laid out. A 200×50
            // view at window (100, 300), with content at (0, 80) and padding 10, gives a 220×70
            // area at margins 90, 210.
            Rect rect = new Rect(location[0] - origin[0], location[1] - origin[1],
                    location[0] - origin[0] + step.view.getWidth(), location[1] - origin[1] + step.view.getHeight());
            rect.inset(-step.padding, -step.padding);
            View area = new View(activity);
            area.setOnClickListener(step.listeners.clickListener);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
            params.leftMargin = rect.left;
            params.topMargin = rect.top;
            layer.addView(area, params);
        }
        if (config.layoutRes != 0) {
            // The page is added after the tap areas, so it draws over them and gets the first
            // chance at touches where it covers them.
            View page = LayoutInflater.from(activity).inflate(config.layoutRes, layer, false);
            layer.addView(page);
            if (config.layoutListener != null) {
                config.layoutListener.onLayoutInflated(page, this);
            }
        }
        container.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // apply writes the count in the background, and dismiss does not undo it.
        prefs.edit().putInt(label, shownCount + 1).apply();
    }

    public void dismiss() {
        if (layer != null) {
            container.removeView(layer);
            layer = null;
        }
    }
}
