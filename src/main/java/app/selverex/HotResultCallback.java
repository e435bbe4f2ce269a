package app.selverex;

/**
 * Type of the save listener a SelveRexDialog holds.
 */
public interface HotResultCallback {
}
