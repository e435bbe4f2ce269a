/*
 * Base for a track selection over a subset of one TrackGroup. The constructor takes the chosen
 * track indices and looks up their formats. It sorts the formats in descending order of Format.b,
 * then finds each sorted format's index in the group again, so formats[i] and trackIndices[i]
 * always describe the same track. Subclasses supply e(), the position in the sorted list that
 * getSelectedFormat returns. Equality and the cached hash depend only on the group identity and
 * the sorted index array.
 */
package trackselector;

import androidx.annotation.Nullable;
import androidx.collection.ColorAndCheckHelpers;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.util.Arrays;
import java.util.Comparator;

public abstract class BaseTrackSelection implements TrackSelection {

    public final TrackGroup group;
    public final int length;
    public final Format[] formats;
    public final int[] trackIndices;

    /** Cached hash code, 0 until first computed. */
    public int cachedHashCode;

    /**
     * At least one track index is required; an empty list fails checkState. Each index must be
     * valid for trackGroup.b.
     */
    public BaseTrackSelection(TrackGroup trackGroup, int... tracks) {
        ColorAndCheckHelpers.checkState(tracks.length > 0);
        this.group = trackGroup;
        int count = tracks.length;
        this.length = count;
        this.formats = new Format[count];
        for (int i = 0; i < tracks.length; i++) {
            this.formats[i] = trackGroup.b[tracks[i]];
        }
        // Sorting reorders the formats, so the original index order is lost and has to be rebuilt
        // below.
        Arrays.sort(this.formats, new FormatComparator());
        this.trackIndices = new int[this.length];
        int i = 0;
        while (true) {
            int total = this.length;
            if (i < total) {
                // Index of the format in the group by identity, -1 if absent
                Format format = this.formats[i];
                // The search compares by identity and stops at the first match. If the same Format
                // object appears twice in the group, both entries map to the lower index.
                int index = -1;
                for (int j = 0; j < trackGroup.b.length; j++) {
                    if (format == trackGroup.b[j]) {
                        index = j;
                        break;
                    }
                }
                this.trackIndices[i] = index;
                i++;
            } else {
                long[] values = new long[total];
                return;
            }
        }
    }

    /**
     * Orders formats by b from highest to lowest: values 100, 300 and 200 sort as 300, 200, 100.
     */
    public static final class FormatComparator implements Comparator<Format> {
        @Override // java.util.Comparator
        public final int compare(Format format, Format format2) {
            return format2.b - format.b;
        }
    }

    @Override // com.google.android.exoplayer2.trackselection.TrackSelection
    public final TrackGroup getTrackGroup() {
        return this.group;
    }

    @Override // com.google.android.exoplayer2.trackselection.TrackSelection
    public final int h(int index) {
        return this.trackIndices[index];
    }

    @Override // com.google.android.exoplayer2.trackselection.TrackSelection
    public final Format getFormat(int index) {
        return this.formats[index];
    }

    @Override // com.google.android.exoplayer2.trackselection.TrackSelection
    public final int length() {
        return this.trackIndices.length;
    }

    @Override // com.google.android.exoplayer2.trackselection.TrackSelection
    public final Format getSelectedFormat() {
        // e() is defined by the subclass and must be a valid position in formats.
        return this.formats[e()];
    }

    /**
     * Two selections are equal only if they are the same class, use the very same group object and
     * have identical sorted index arrays; the formats are not compared.
     */
    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BaseTrackSelection baseTrackSelection = (BaseTrackSelection) obj;
        if (this.group != baseTrackSelection.group || !Arrays.equals(this.trackIndices, baseTrackSelection.trackIndices)) {
            return false;
        }
        return true;
    }

    @Override // com.google.android.exoplayer2.trackselection.TrackSelection
    public final void c() {
    }

    @Override // com.google.android.exoplayer2.trackselection.TrackSelection
    public void g() {
    }

    @Override
    public final int hashCode() {
        // Zero doubles as "not computed", so a hash that truly is 0 is recomputed on every call.
        if (this.cachedHashCode == 0) {
            this.cachedHashCode = Arrays.hashCode(this.trackIndices) + (System.identityHashCode(this.group) * 31);
        }
        return this.cachedHashCode;
    }

    @Override // com.google.android.exoplayer2.trackselection.TrackSelection
    public void onPlaybackSpeed(float speed) {
    }
}
