package app.history;

/**
 * Asks a paged list for its next page, e.g. when the user scrolls to the last row.
 */
public interface HistoryLoadCallback {
    void requestNextPage();
}
