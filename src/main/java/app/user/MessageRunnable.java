/*
 * Runnable that reports its stored message as a click event through AiApiClient each time it runs.
 */
package app.user;

import app.util.AiApiClient;

public final class MessageRunnable implements Runnable {
    public final String message;

    public MessageRunnable(String message) {
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AiApiClient.getInstance().reportClickEvent(this.message);
    }
}
