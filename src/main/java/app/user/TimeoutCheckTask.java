/*
 * Timeout guard run every two seconds by PaintingTaskPoller.resume; once pollCount passes maxPolls
 * it cancels itself, clears trialActive, disconnects any open socket and reports a timeout.
 */
package app.user;

import app.ai.state.RetryingSocketClient;
import app.ai.state.VipText;
import app.net.SocketConnection;

public final class TimeoutCheckTask implements Runnable {
   public final PaintingTaskPoller task;

   @Override
   public final void run() {
      // With maxPolls at 300, this fires on the 301st run, about 600 seconds in.
      if (++this.task.pollCount > this.task.maxPolls) {
         this.task.pollFuture.cancel(true);
         VipText.trialActive = false;
         SocketConnection socket = RetryingSocketClient.instance;
         if(socket != null) {
            socket.disconnect();
         }
         ((RepairResultListener)this.task.listener).onFail("网络连接超时，请检查您的网络状态，稍后重试~");
      }
   }

   public TimeoutCheckTask(PaintingTaskPoller task) {
      this.task = task;
   }
}
