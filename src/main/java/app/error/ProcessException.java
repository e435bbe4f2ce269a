/*
 * Checked exception that either carries no message or carries one given by the caller.
 */
package app.error;

public final class ProcessException extends Exception {
    public ProcessException() {
    }

    public ProcessException(String message) {
        super(message);
    }
}
