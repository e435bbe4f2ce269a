/*
 * Runnable whose run method has no body, so running it has no effect.
 */
package app.dialog;

public final class EmptyRunnable implements Runnable {

    // 空实现
    @Override
    public final void run() {

    }
}
