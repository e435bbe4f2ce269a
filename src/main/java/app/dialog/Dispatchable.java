/*
 * Empty marker interface with no methods; ItemBinder implements it.
 */
package app.dialog;

public interface Dispatchable {
}
