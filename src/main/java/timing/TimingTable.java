/*
 * Holds a copy of a list of long values with one empty Slot per value; EMPTY is the zero-length
 * instance.
 */
package timing;

import java.util.Arrays;

public final class TimingTable {

    public static final TimingTable EMPTY = new TimingTable();

    public final long[] values;
    // One slot per value
    public final Slot[] slots;
    // Number of values
    public final int count;

    public TimingTable(long... values) {
        this.count = values.length;
        // copyOf makes a new array, so later writes to the caller's array do not show here.
        this.values = Arrays.copyOf(values, count);
        this.slots = new Slot[count];
        for (int i = 0; i < count; i++) {
            slots[i] = new Slot();
        }
    }

    public static final class Slot {
        public final int[] indices = new int[0];
    }
}
