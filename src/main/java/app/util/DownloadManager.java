/*
 * Lazily creates one shared manager whose three-thread pool runs each download as a
 * DownloadRunnable, which reports back through DownloadListener.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager
{

  public static DownloadManager instance;

  public static DownloadManager getInstance()
  {
    if (instance == null)
    {
      instance = new DownloadManager();
      instance.executor = Executors.newFixedThreadPool(3);
    }
    return instance;
  }

  public ExecutorService executor;

  public final void download(DownloadListener listener, String url, String savePath)
  {
    // Returns at once; the listener callbacks run later on a pool thread.
    executor.execute(new DownloadRunnable(this, url, listener, savePath));
  }

  public interface DownloadListener
  {
    public void downloadSuc(String dstPath, String url);

    public void downloadFail(String message, String url);

    public void downloadStart(long len);

    public void downloadProgress(long progress, long total);

  }

}
