/*
 * Bundles the result of a track selection: one RendererConfig and one TrackSelection per renderer,
 * plus opaque info from the selector. isEquivalent compares a single renderer slot between two
 * results, and isRendererEnabled treats a null config as a disabled renderer.
 */
package trackselector;

import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.b_2;

import player.RendererConfig;
import playerutil.DataSourceUtils;

public final class TrackSelectorResult {

    public final RendererConfig[] renderers;
    public final int length;
    public final Object info;
    public final TrackSelectionArray selections;

    public TrackSelectorResult(RendererConfig[] rendererConfigurations, TrackSelection[] selections, b_2.a_2 info) {
        this.renderers = rendererConfigurations;
        this.selections = new TrackSelectionArray(selections);
        this.info = info;
        // Length follows the renderer config array; the selection array is assumed to have the
        // same size for index-based access.
        this.length = rendererConfigurations.length;
    }

    /**
     * Compares only the given renderer's config and selection, so two results can match at one
     * index and differ at others. A null other is never equivalent.
     */
    public boolean isEquivalent(TrackSelectorResult other, int rendererIndex) {
        if (other == null) {
            return false;
        }
        return DataSourceUtils.areEqual(renderers[rendererIndex], other.renderers[rendererIndex])
                && DataSourceUtils.areEqual(selections.selections[rendererIndex], other.selections.selections[rendererIndex]);
    }

    /**
     * A renderer counts as enabled exactly when its config slot is non-null.
     */
    public boolean isRendererEnabled(int index) {
        return renderers[index] != null;
    }
}
