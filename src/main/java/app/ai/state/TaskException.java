package app.ai.state;

/**
 * Checked exception for a failed task step, carrying only a message shown to the user or logged.
 */
public class TaskException extends Exception {
    public TaskException(String s) {
        super(s);
    }
}
