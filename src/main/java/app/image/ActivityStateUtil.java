package app.image;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Guards for work that finishes after its screen may have gone, and for lists read back from
 * storage that may be missing.
 */
public final class ActivityStateUtil {

    /**
     * True when the activity is gone, finishing or destroyed, so no view or dialog may be touched.
     */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityUnavailable(Activity activity) {
        return isDestroyed(activity);
    }

    public static boolean isInvalid(Activity activity) {
        return isDestroyed(activity);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return isDestroyed(activity);
    }

    public static boolean isFinished(Activity activity) {
        return isDestroyed(activity);
    }

    /**
     * The list itself, or a new empty one the caller may add to when it is null.
     */
    public static <T> List<T> ensureList(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    public static <T> List<T> nonNullList(List<T> list) {
        return ensureList(list);
    }

    public static <T> List<T> orEmpty(List<T> list) {
        return ensureList(list);
    }
}
