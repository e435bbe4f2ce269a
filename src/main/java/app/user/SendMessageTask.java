/*
 * Runnable that reports one click event name through the AiApiClient singleton when an executor
 * runs it.
 */
package app.user;

import app.util.AiApiClient;

public final class SendMessageTask implements Runnable {
   public final String event;

   public SendMessageTask(String event) {
      this.event = event;
   }

   @Override
   public final void run() {
      AiApiClient.getInstance().reportClickEvent(this.event);
   }
}
