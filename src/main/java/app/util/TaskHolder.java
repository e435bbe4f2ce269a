/*
 * Mutable holder that ties a polling job's ScheduledFuture to the listener that receives its
 * result.
 */
package app.util;

import com.obvetro.retouch.model.TextToImagInfo;

import java.util.concurrent.ScheduledFuture;

public final class TaskHolder
{
  public TaskListener listener;
  public ScheduledFuture<?> pollFuture;

  public interface TaskListener
  {
    void onTaskSuccess(TextToImagInfo info);
  }
}
