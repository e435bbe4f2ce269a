/*
 * Compares ScoreRecords with arguments swapped for the score, so scores sort descending and times
 * ascending; (90, 30 s), (80, 10 s), (90, 25 s) sort to 90/25, 90/30, 80/10.
 */
package app.brain.callbacks2;

import com.obvetro.retouch.model.ScoreRecord;

import java.util.Comparator;

public final class ScoreRecordComparator2 implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        ScoreRecord scoreRecord = (ScoreRecord) o1;
        ScoreRecord scoreRecord2 = (ScoreRecord) o2;
        // higher score first, then shorter time
        int compare = Integer.compare(scoreRecord2.getScore(), scoreRecord.getScore());
        if (compare == 0) {
            return Integer.compare(scoreRecord.getTimeInSeconds(), scoreRecord2.getTimeInSeconds());
        }
        return compare;
    }
}
