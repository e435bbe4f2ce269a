/*
 * Orders ScoreRecord objects by score, highest first, by comparing the second score against the
 * first; equal scores compare as 0.
 */
package app.brain.callbacks2;

import com.obvetro.retouch.model.ScoreRecord;

import java.util.Comparator;

public final class ScoreRecordComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return Integer.compare(((ScoreRecord) second).getScore(), ((ScoreRecord) first).getScore());
    }
}
