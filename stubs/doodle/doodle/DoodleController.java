// Stand-in for the Doodle library's touch-gesture listener (not served): draws strokes with the view's pen and, for the region pen, picks the outline under a tap from the outlines the app loaded into paths/regionPaths.
package doodle;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;

import java.util.ArrayList;
import java.util.List;

import sticker.Sticker;

public class DoodleController {
    public final DoodleView view;
    /** The selected item being edited; this stand-in has no selectable items, so it stays null. */
    public Sticker currentSticker;
    /** Outlines as the server sent them: outline, point, [x, y]. */
    public List<List<List<Integer>>> pathPoints = new ArrayList<>();
    public RegionPath currentRegionPath;
    public Path currentPath;
    public Region currentRegion;
    /** Outlines in picture coordinates; regionPaths holds the region of the outline at the same index. */
    public final List<Path> paths = new ArrayList<>();
    public final List<RegionPath> regionPaths = new ArrayList<>();

    public DoodleController(DoodleView view) {
        this.view = view;
        view.controller = this;
    }

    public void onStrokeStart(float x, float y) {
        if (view.pen != PenType.REGION) {
            PointF p = view.toPicture(x, y);
            view.beginStroke(p.x, p.y);
        }
    }

    public void onStrokeMove(float x, float y) {
        if (view.currentStroke != null) {
            PointF p = view.toPicture(x, y);
            view.currentStroke.path.lineTo(p.x, p.y);
            view.invalidate();
        }
    }

    public void onStrokeEnd(float x, float y) {
        if (view.currentStroke != null) {
            onStrokeMove(x, y);
            view.commit();
        }
    }

    public void onTap(float x, float y) {
        PointF p = view.toPicture(x, y);
        if (view.pen == PenType.REGION) {
            for (int i = 0; i < regionPaths.size() && i < paths.size(); i++) {
                Region region = regionPaths.get(i).region;
                if (region != null && region.contains((int) p.x, (int) p.y)) {
                    view.addRegion(paths.get(i));
                    return;
                }
            }
        } else {
            view.beginStroke(p.x, p.y);
            view.currentStroke.path.lineTo(p.x + 0.1f, p.y);
            view.commit();
        }
    }
}
