package app.ai.state;

/**
 * Checked exception for a failed task step, carrying only a message shown to the user or logged.
 */
public class TaskException extends Exception {
    /**
     * Error code of the failed step; 0 when none was given.
     */
    public int code;

    public TaskException(String s) {
        super(s);
    }

    public TaskException(String s, int code) {
        super(s);
        this.code = code;
    }
}
