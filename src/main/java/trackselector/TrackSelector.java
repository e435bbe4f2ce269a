package trackselector;

import com.google.android.exoplayer2.source.TrackGroupArray;

import player.PlayerException;
import player.RendererCaps;

/**
 * Selects the tracks to be consumed by the player's renderers.
 */
public abstract class TrackSelector {

    /**
     * Receives an info object of the kind TrackSelectorResult carries in its info field.
     */
    public abstract void onSelectionActivated(Object info);

    /**
     * Builds one result for the given renderers and groups; may throw PlayerException.
     */
    public abstract TrackSelectorResult selectTracks(RendererCaps[] rendererCapabilities, TrackGroupArray trackGroups) throws PlayerException;

}
