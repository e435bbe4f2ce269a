/*
 * Holds one TrackSelection per renderer. It keeps the given array itself and stores its length at
 * construction. Equality compares the entries element-wise with their own equals, and the hash is
 * computed once and cached.
 */
package trackselector;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.util.Arrays;

/**
 * A selection of tracks.
 */
public final class TrackSelectionArray {

    public final TrackSelection[] selections;
    public final int length;
    /**
     * Zero means not yet computed. A real hash of 0 cannot occur, because 527 plus the array hash
     * would have to wrap exactly to 0.
     */
    public int hashValue;

    /**
     * @param selections A corresponding array of {@link TrackSelection TrackSelections}
     *                   for each renderer.
     */
    public TrackSelectionArray(TrackSelection... selections) {
        this.selections = selections;
        this.length = selections.length;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TrackSelectionArray other = (TrackSelectionArray) obj;
        return Arrays.equals(selections, other.selections);
    }

    @Override
    public int hashCode() {
        if (hashValue == 0) {
            // Arrays.hashCode handles null entries, so renderers without a selection still hash
            // consistently.
            hashValue = 527 + Arrays.hashCode(selections);
        }
        return hashValue;
    }
}
