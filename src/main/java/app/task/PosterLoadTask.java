/*
 * Fetches a random poster for the given id from the API client and delivers it to the owner's
 * view. If the fetch throws TaskException, the view gets the exception message as text instead.
 * Nothing is delivered when the view is null.
 */
package app.task;

import com.obvetro.retouch.activity.repair.poster.PosterRandomBean;

import app.ai.state.TaskException;
import app.brain.view.PosterCallback;
import app.util.AiApiClient;

public final class PosterLoadTask implements Runnable {
  public final EmptyPageOne owner;
  public final String posterId;

  public PosterLoadTask(EmptyPageOne a, String id) {
    owner = a;
    posterId = id;
  }

  @Override
  public void run() {
    try {
      PosterRandomBean data = AiApiClient.getInstance().getRandomPoster(posterId);
      if (owner.view != null) { ((PosterCallback) owner.view).onPosterRandomized(data); }
    } catch (TaskException e) {
      if (owner.view != null) {
        ((PosterCallback) owner.view).onPosterText(e.getMessage());
      }
    }
  }
}
