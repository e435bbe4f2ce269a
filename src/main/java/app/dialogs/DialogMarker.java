/*
 * Empty interface with no methods, so it adds no behaviour.
 */
package app.dialogs;

public interface DialogMarker {

}
