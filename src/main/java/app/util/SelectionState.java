/*
 * Holds a piece of text together with its checked flag.
 */
package app.util;

public final class SelectionState {

    public boolean checked = false;
    public String text;
}
