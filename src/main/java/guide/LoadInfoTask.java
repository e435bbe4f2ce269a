/*
 * Reloads AppState.localPics with the sell packages the API client returns for the current user; a
 * TaskException is printed and swallowed.
 */
package guide;

import app.ai.state.AppState;
import app.ai.state.TaskException;

import app.util.AiApiClient;

import app.user.UserHelper;

public final  class LoadInfoTask implements Runnable {
  @Override
  public void run() {
    try {
      // Clearing first means a failed fetch leaves the old list empty rather than stale.
      AppState.localPics.clear();
      AppState.localPics = AiApiClient.getInstance().getSellPackages(UserHelper.getCurrentUser().getId());
    } catch (TaskException e) {
      e.printStackTrace();
    }
  }
}
