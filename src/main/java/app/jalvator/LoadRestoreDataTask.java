/*
 * Empties AppState.localPics, then replaces it with the current user's sell packages from
 * AiApiClient; a TaskException is only printed.
 */
package app.jalvator;

import app.ai.state.AppState;
import app.ai.state.TaskException;

import app.util.AiApiClient;

import app.user.UserHelper;

/**
 * 后台按当前用户 id 拉取数据，并写入 AppState.localPics。
 */
public final class LoadRestoreDataTask implements Runnable {

    @Override
    public void run() {
        try {
            // clear() runs before the fetch, so if the fetch throws, localPics stays empty.
            AppState.localPics.clear();
            AppState.localPics = AiApiClient.getInstance().getSellPackages(UserHelper.getCurrentUser().getId());
        } catch (TaskException e) {
            e.printStackTrace();
        }
    }
}
