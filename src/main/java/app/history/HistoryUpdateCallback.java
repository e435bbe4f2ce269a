package app.history;

/**
 * Reloads a paged list from its first page, e.g. after a failed load or a pull to refresh.
 */
public interface HistoryUpdateCallback {
    void onRetry();
}
