/*
 * Listener for the video title adapter that keeps a reference to its template page.
 */
package app.task;

import app.editor.tabs.SingVideoTitleAdapter;

public final class ResultCallbackB implements SingVideoTitleAdapter.SingVideoListener {
    public final VideoTemplatePage host;

    public ResultCallbackB(VideoTemplatePage h) {
        this.host = h;
    }
}
