/*
 * Replaces AppState.localPics with the sell packages fetched for the payload string, which its
 * callers pass as a user id. Clearing the list first leaves it empty if the fetch throws.
 */
package app.ai.state;

import app.util.AiApiClient;

public final class LoadConfigTask implements Runnable {
    public final String payload;

    public LoadConfigTask(String payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        try {
            AppState.localPics.clear();
            AiApiClient.getInstance();
            String sellPackages = payload;
            AppState.localPics = AiApiClient.getSellPackages(sellPackages);
        } catch (TaskException ignored) {
        }
    }
}
