/*
 * HotResultCallback tied to a MusicPlayerListener, through which it reaches HomeFragment2.
 */
package app.home2;

import app.selverex.HotResultCallback;

public final class ResultCallback implements HotResultCallback {
    public final MusicPlayerListener owner;

    public ResultCallback(MusicPlayerListener listener) {
        this.owner = listener;
    }
}
