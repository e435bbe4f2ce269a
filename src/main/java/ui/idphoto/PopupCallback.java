package ui.idphoto;

/**
 * What the ID-photo save popup hands the taps of its function grid to.
 */
public interface PopupCallback {
}
