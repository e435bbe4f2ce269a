package app.crop.edge;

/**
 * The two edges a corner handle moves: first follows the touch, second is derived from the ratio.
 */
public final class EdgePair {
    public CropEdge first;
    public CropEdge second;

    public EdgePair(CropEdge first, CropEdge second) {
        this.first = first;
        this.second = second;
    }
}
