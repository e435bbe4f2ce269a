package app.task;

import app.editor.tabs.PrilaTecAdapter;

/**
 * PrilaTecAdapter's listener on the all-in-one video screen: holds the page, which the adapter
 * and its click listener read to reach the activity and start the time-draw video download.
 */
public final class ListLoadCallback implements PrilaTecAdapter.PrilaTecListener {
    public final VideoTemplatePage page;

    public ListLoadCallback(VideoTemplatePage page) {
        this.page = page;
    }
}
