/*
 * Handler bound to the given Looper that starts the owner fragment's shake animation for a message
 * whose what is 1. Every other message is ignored.
 */
package app.home2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public final class HomeMessageHandler extends Handler {
    public final HomeFragment owner;

    public HomeMessageHandler(HomeFragment fragment, Looper looper) {
        super(looper);
        this.owner = fragment;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        if (msg.what != 1) return;
        owner.startShakeAnimation();
    }
}
