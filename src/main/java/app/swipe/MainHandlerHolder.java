/*
 * Pairs a main-looper handler with a lock that drain shares. The handler takes the lock while
 * handling a what 0 message carrying a Marker, so drain cannot return while one is mid-handling.
 */
package app.swipe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public final class MainHandlerHolder {
    public static MainHandlerHolder instance;
    @NonNull
    public final Object lock = new Object();

    /**
     * Each construction builds a fresh handler on the main looper bound to this instance's lock.
     */
    public MainHandlerHolder() {
        new Handler(
                Looper.getMainLooper(),
                new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message message) {
                        switch (message.what) {
                            case 0:
                                Marker marker = (Marker) message.obj;
                                synchronized (lock) {
                                    // Fails on a message that carries no marker.
                                    marker.getClass();
                                }
                                return true;
                            // Returning false lets the handler's own handleMessage see other
                            // codes.
                            default:
                                return false;
                        }
                    }
                });
    }

    public static final class Marker {
    }

    // Waits until no message is being handled under the lock.
    public final void drain() {
        synchronized (lock) {
        }
    }
}
