/*
 * Select callback for the song adapter that only holds a reference to its template page.
 */
package app.task;

import app.editor.tabs.SingAdapter;

public final class ResultCallbackA implements SingAdapter.SingSelectCallback {
    public final VideoTemplatePage host;

    public ResultCallbackA(VideoTemplatePage h) {
        this.host = h;
    }
}
