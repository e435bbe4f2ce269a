/*
 * Reads the pixel width and height of an image or video file and returns them as the two-element
 * array {width, height} without decoding the content.
 */
package app.media;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.IOException;

public final class MediaSizeUtil {
   public static int[] getMediaSize(String path) {
      // Only a lower-case ".mp4" suffix counts as video; every other path, including other video
      // types, goes through the image decoder.
      if(path.endsWith(".mp4")) {
         return getVideoSize(path);
      } else {
         BitmapFactory.Options options = new BitmapFactory.Options();
         // Bounds-only decoding fills outWidth and outHeight without allocating pixels; an
         // unreadable file yields -1 for both.
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeFile(path, options);
         return new int[] {options.outWidth, options.outHeight};
      }
   }

   public static int[] getVideoSize(String path) {
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      int[] size = new int[] {-1, -1};

      try {
         retriever.setDataSource(path);
         // 18 and 19 are the video width and height metadata keys
         String width = retriever.extractMetadata(18);
         String height = retriever.extractMetadata(19);
         // If width parses but height does not, the result is {width, -1}; any failure leaves -1
         // in the slots not yet set.
         size[0] = Integer.parseInt(width);
         size[1] = Integer.parseInt(height);
      } catch (Exception e) {
         Log.e("BitmapUtil", "MediaMetadataRetriever exception " + e);
      } finally {
         // release runs whether or not reading succeeded, and its IOException is rethrown
         // unchecked.
         try {
            retriever.release();
         } catch (IOException e) {
            throw new RuntimeException(e);
         }
      }

      return size;
   }
}
