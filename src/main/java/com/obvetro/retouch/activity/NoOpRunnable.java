/*
 * A Runnable whose run method does nothing when called.
 */
package com.obvetro.retouch.activity;

public final class NoOpRunnable implements Runnable {

    @Override
    public final void run() {
    }
}
