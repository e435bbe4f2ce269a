// Stand-in for the Doodle library's DoodleShape (not served): the shape a stroke takes; freehand is the one the app uses.
package doodle;

public enum DoodleShape {
    HAND_WRITE
}
