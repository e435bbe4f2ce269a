/*
 * Selects exactly one track of a group. It passes the single index to BaseTrackSelection, and e()
 * always returns 0, so getSelectedFormat returns that one format.
 */
package trackselector;

import com.google.android.exoplayer2.source.TrackGroup;

/**
 * 封装了始终选择TrackGroup的单个固定格式的择的实现
 *
 */
public final class FixedTrackSelection extends BaseTrackSelection {
    public FixedTrackSelection(TrackGroup trackGroup, int i) {
        super(trackGroup, i);
    }

    @Override // com.google.android.exoplayer2.trackselection.TrackSelection
    public final int e() {
        return 0;
    }
}
