/*
 * Reads the duration, width and height from activity.retriever; keys 9, 18 and 19 are
 * MediaMetadataRetriever's DURATION, VIDEO_WIDTH and VIDEO_HEIGHT. It then sends the size as
 * message 256 to the activity's handler. A missing value makes parsing throw.
 */
package com.obvetro.retouch.activity.repair;

import android.os.Message;

import org.opencv.core.Size;

public final class VideoMetadataLoader implements Runnable {
   public final VideoFrameActivity activity;

   public VideoMetadataLoader(VideoFrameActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      String durationStr = activity.retriever.extractMetadata(9);
      String widthStr = activity.retriever.extractMetadata(18);
      String heightStr = activity.retriever.extractMetadata(19);
      double width = Integer.parseInt(widthStr);
      double height = Integer.parseInt(heightStr);
      // The duration in milliseconds is stored before sending, because case 256 reads timestamp.
      activity.timestamp = Long.parseLong(durationStr);
      Size size = new Size(width, height);
      Message msg = activity.handler.obtainMessage();
      msg.what = 256;
      msg.obj = size;
      activity.handler.sendMessage(msg);
   }
}
