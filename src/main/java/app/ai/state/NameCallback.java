package app.ai.state;

/**
 * Receiver of the name typed into NameInputDialog; the dialog hands the name to the activity the
 * callback holds (BlessingActivityCallback).
 */
public interface NameCallback {
}
