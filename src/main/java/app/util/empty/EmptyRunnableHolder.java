/*
 * Holds one shared Runnable whose run does nothing, for callers that need a non-null Runnable.
 */
package app.util.empty;

public final class EmptyRunnableHolder {

    public static final EmptyRunnable EMPTY_RUNNABLE = new EmptyRunnable();

    public static final class EmptyRunnable implements Runnable {

        @Override
        public void run() {
        }

        @Override
        public String toString() {
            return "EmptyRunnable";
        }
    }
}
