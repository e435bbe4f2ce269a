/*
 * Plain holder pairing an integer status with a message string.
 */
package app.wedding.task;

public final class ResultInfo {

    public int status;

    public String message;
}
