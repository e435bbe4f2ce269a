/*
 * Orders Gif objects by creation time in descending order.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.GifHistoryActivity;
import com.obvetro.retouch.model.Gif;

import java.util.Comparator;

public class GifCreateTimeComparator implements Comparator {
    public GifCreateTimeComparator(GifHistoryActivity.LoadGifsThread loadThread) {
    }

    // Newest first
    @Override
    public int compare(Object arg0, Object arg1) {
        Gif gif1 = (Gif) arg0;
        // The sign of the long difference is mapped to -1, 0 or 1 instead of casting it to int,
        // which could overflow; e.g. times 200 and 100 give delta 100 and -1, putting 200 first.
        long delta = gif1.getCreateTime() - ((Gif) arg1).getCreateTime();
        if (delta > 0) {
            return -1;
        }
        if (delta < 0) {
            return 1;
        }
        return 0;
    }
}
