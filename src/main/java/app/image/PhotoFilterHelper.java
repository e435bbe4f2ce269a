/*
 * Runs a photo filter off the main thread with an AsyncTask and shows the result on the main
 * thread. FilterTask filters a fresh copy of sourceBitmap. It sends that copy either to the native
 * mosaic or, row by row, into PhotoProcessing's native buffer, where one preset runs; the filtered
 * rows are then read back. onPostExecute shows the new bitmap in the callback activity's image
 * view and recycles the one shown before. sourceBitmap and callback must be set before a task
 * executes.
 */
package app.image;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.obvetro.retouch.activity.PhotoBeautifyCallback2;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;

public final class PhotoFilterHelper {
    public static PhotoFilterHelper instance;
    /**
     * Each run copies this bitmap and filters only the copy.
     */
    public Bitmap sourceBitmap;
    /**
     * Must be a PhotoBeautifyCallback2 at run time, because onPostExecute casts it to reach the
     * activity's image view.
     */
    public FilterCallback callback;
    public PhotoFilterHelper.FilterTask filterTask;

    /**
     * Has no methods.
     */
    public interface FilterCallback {
    }

    public final class FilterTask extends AsyncTask<Integer, Void, Bitmap> {
        public Bitmap workingBitmap;
        /**
         * The result currently on screen; it is recycled when a newer result replaces it.
         */
        public Bitmap previewBitmap;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Bitmap doInBackground(Integer... filterTypes) {
            // Only the first argument is read. Type 12 takes the mosaic path, 1 to 11 each pick
            // one preset, and any other value applies no preset.
            int filterType = filterTypes[0];
            // A working copy left by an earlier run of this same task is recycled before a new one
            // is made.
            if (this.workingBitmap != null && !this.workingBitmap.isRecycled()) {
                this.workingBitmap.recycle();
                this.workingBitmap = null;
            }

            this.workingBitmap = PhotoFilterHelper.this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            this.workingBitmap = Bitmap.createBitmap(this.workingBitmap);
            Bitmap bitmap = this.workingBitmap;
            Log.i("PhotoProcessing", "filterPhoto: " + filterType);
            Bitmap result;
            if (filterType == 12) {
                if (bitmap != null) {
                    result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    // The mosaic writes into a separate bitmap of the same size, with 32 passed to
                    // the native call.
                    PhotoProcessing.nativeMosaic(bitmap, result, 32);
                } else {
                    result = null;
                }
            } else {
                // Hand the pixels to the native filter row by row
                if (bitmap != null) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // The native calls are static and take no handle. Init, row upload, filter,
                    // read-back and nativeDeleteBitmap must therefore run in this order within one
                    // task.
                    PhotoProcessing.nativeInitBitmap(width, height);
                    int[] row = new int[width];
                    for (int y = 0; y < height; y++) {
                        bitmap.getPixels(row, 0, width, 0, y, width, 1);
                        PhotoProcessing.nativeSetBitmapRow(y, row);
                    }
                }

                switch (filterType) {
                    case 1:
                        PhotoProcessing.nativeApplyInstafix();
                        break;
                    case 2:
                        PhotoProcessing.nativeApplyAnsel();
                        break;
                    case 3:
                        PhotoProcessing.nativeApplyTestino();
                        break;
                    case 4:
                        PhotoProcessing.nativeApplyXPro();
                        break;
                    case 5:
                        PhotoProcessing.nativeApplyRetro();
                        break;
                    case 6:
                        PhotoProcessing.nativeApplyBW();
                        break;
                    case 7:
                        PhotoProcessing.nativeApplySepia();
                        break;
                    case 8:
                        PhotoProcessing.nativeApplyCyano();
                        break;
                    case 9:
                        PhotoProcessing.nativeApplyGeorgia();
                        break;
                    case 10:
                        PhotoProcessing.nativeApplySahara();
                        break;
                    case 11:
                        PhotoProcessing.nativeApplyHDR();
                        break;
                    default:
                        break;
                }

                int outWidth = PhotoProcessing.nativeGetBitmapWidth();
                int outHeight = PhotoProcessing.nativeGetBitmapHeight();
                // Allocate a new bitmap when the filtered pixels cannot be written back into the current one
                if (bitmap == null || outWidth != bitmap.getWidth() || outHeight != bitmap.getHeight() || !bitmap.isMutable()) {
                    Bitmap.Config config = Bitmap.Config.ARGB_8888;
                    if (bitmap != null) {
                        config = bitmap.getConfig();
                        bitmap.recycle();
                    }
                    bitmap = Bitmap.createBitmap(outWidth, outHeight, config);
                }

                // Rows are read at the native buffer's own size, which the bitmap above now
                // matches.
                int[] row = new int[outWidth];
                for (int y = 0; y < outHeight; y++) {
                    PhotoProcessing.nativeGetBitmapRow(y, row);
                    bitmap.setPixels(row, 0, outWidth, 0, y, outWidth, 1);
                }

                // Frees the native buffer once every row has been copied out.
                PhotoProcessing.nativeDeleteBitmap();
                result = bitmap;
            }

            return result;
        }

        @Override
        public final void onPostExecute(Bitmap resultBitmap) {
            super.onPostExecute(resultBitmap);
            // Runs on the main thread. A null result leaves the current preview on screen.
            if (resultBitmap != null) {
                if (this.previewBitmap != null && !this.previewBitmap.isRecycled()) {
                    this.previewBitmap.recycle();
                }

                this.previewBitmap = resultBitmap;
                ((PhotoBeautifyCallback2) PhotoFilterHelper.this.callback).activity.imageCanvas.setImageBitmap(resultBitmap);
            }

        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
        }

        @Override
        @TargetApi(11)
        public final void onCancelled(Bitmap cancelResult) {
            super.onCancelled(cancelResult);
        }
    }
}
