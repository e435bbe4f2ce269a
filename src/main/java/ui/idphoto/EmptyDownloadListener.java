/*
 * Download listener that ignores every event, used for downloads started only to fill the local
 * thumbnail cache.
 */
package ui.idphoto;

import app.util.DownloadManager;

public final class EmptyDownloadListener implements DownloadManager.DownloadListener
{
  @Override
  public final void downloadFail(String url, String path)
  {
  }

  @Override
  public final void downloadProgress(long progress, long amount)
  {
  }

  @Override
  public final void downloadStart(long time)
  {
  }

  @Override
  public final void downloadSuc(String url, String path)
  {
  }
}
