/*
 * Timeout guard run every two seconds by LegacyTaskStatusListener.resume. On its 151st run, about
 * 300 seconds in, it cancels itself, clears autoRenewEnabled, closes the socket and reports a
 * network timeout.
 */
package app.user;

import app.ai.state.TaskSocketClient;
import app.ai.state.VipText;

public final class LegacyTimeoutCheckTask implements Runnable {
   public final LegacyTaskStatusListener task;

   @Override
   public final void run() {
      if (++this.task.pollCount > 150) {
         this.task.pollFuture.cancel(true);
         VipText.autoRenewEnabled = false;
         TaskSocketClient.close();
         ((RepairResultHandler)this.task.listener).onFailed("网络连接超时，请检查您的网络状态，稍后重试~");
      }
   }

   public LegacyTimeoutCheckTask(LegacyTaskStatusListener task) {
      this.task = task;
   }
}
