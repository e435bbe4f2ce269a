/*
 * Fetches one URL with an HTTP GET and streams the body into a uniquely named temporary file
 * beside savePath. The file is renamed into place only when the byte count equals the reported
 * content length. Listener callbacks for start, progress, success and failure all run on the
 * executing thread. Any exception, including a non-200 response turned into a TaskException, ends
 * in downloadFail, and the finally block closes the streams and the connection on every path.
 */
package app.util;

import app.ai.state.TaskException;

import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.UUID;

public final class DownloadRunnable implements Runnable
{
  public final DownloadManager manager;
  public final String url;
  public final DownloadManager.DownloadListener listener;
  public final String savePath;

  public DownloadRunnable(DownloadManager manager, String url, DownloadManager.DownloadListener listener, String savePath)
  {
    this.manager = manager;
    this.url = url;
    this.listener = listener;
    this.savePath = savePath;
  }

  public void run()
  {
    String fileUrl = url;
    int fileLength = 0;
    HttpURLConnection httpURLConnection = null;
    InputStream inputStream = null;
    OutputStream fos = null;
    try
    {
      // 统一资源
      URL url = new URL(AiApiClient.serverUrl(fileUrl));
      // 连接类的父类，抽象类
      URLConnection urlConnection = url.openConnection();
      // http的连接类
      httpURLConnection = (HttpURLConnection) urlConnection;
      // 设定请求的方法，默认是GET
      httpURLConnection.setRequestMethod("GET");
      // 设置字符编码
      httpURLConnection.setRequestProperty("Charset", "UTF-8");

      httpURLConnection.connect();

      // getContentLength gives -1 when the server sends no length, and downloadStart receives that
      // value before the response code is checked.
      fileLength = httpURLConnection.getContentLength();
      if (listener != null)
      {
        listener.downloadStart(fileLength);
      }

      int responseCode = httpURLConnection.getResponseCode();
      if (responseCode == HttpURLConnection.HTTP_OK)
      {
        String filePath = savePath;
        inputStream = new BufferedInputStream(httpURLConnection.getInputStream());

        // 先写入临时文件，下载完整后再重命名
        File file2 = new File(filePath + "." + UUID.randomUUID());
        // Creating missing parent directories lets savePath point into a folder that does not
        // exist yet.
        if (!file2.getParentFile().exists())
        {
          file2.getParentFile().mkdirs();
        }
        fos = new FileOutputStream(file2);

        // Progress is reported after each read of up to 1024 bytes, so a 1 MB body yields roughly
        // 1024 downloadProgress calls.
        byte[] buf = new byte[1024];
        int downLoadFileSize = 0;
        int numRead;
        // 写入到文件
        while ((numRead = inputStream.read(buf)) != -1)
        {
          downLoadFileSize += numRead;

          fos.write(buf, 0, numRead);
          if (listener != null)
          {
            listener.downloadProgress(downLoadFileSize, fileLength);
          }

        }

        // 关闭流和文件
        inputStream.close();
        fos.close();
        // A length mismatch deletes the temporary file and reports failure instead of renaming.
        // This includes every download whose server gave no length (-1).
        if (downLoadFileSize == fileLength)
        {
          synchronized (UrlUtils.lock)
          {
            // The rename happens while holding UrlUtils.lock, which is shared with any other code
            // that synchronizes on it.
            if (!file2.renameTo(new File(filePath)))
            {
              // The TaskException thrown here is caught below and turned into downloadFail, after
              // the temporary file has been removed.
              FileUtils.deleteRecursively(file2, true);
              throw new TaskException("文件下载失败");
            }
          }
          if (listener != null)
          {
            listener.downloadSuc(filePath, fileUrl);
          }
        }
        else
        {
          FileUtils.deleteRecursively(file2, true);
          if (listener != null)
          {
            listener.downloadFail("文件下载失败", fileUrl);
          }
        }
      }
      else
      {
        // The error body is read with blank lines dropped and the rest joined with no separator,
        // so the message takes the form "code:body".
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getErrorStream(), "utf-8"));
        StringBuffer sb = new StringBuffer("");
        String line = "";
        while ((line = reader.readLine()) != null)
        {
          if (line.trim().length() > 0)
          {
            sb.append(line);
          }
        }
        String msg = sb.toString();
        reader.close();
        throw new TaskException(responseCode + ":" + msg);
      }


    }
    catch (Exception e)
    {
      e.printStackTrace();
      String err = "";
      // The message from buildErrorMessage is replaced with fixed text for unknown-host and timeout
      // errors.
      err = AiApiClient.buildErrorMessage(err, e);
      if (e instanceof UnknownHostException)
      {
        err = "net error: unknown host";
      }
      if (e instanceof SocketTimeoutException)
      {
        err = "time out";
      }
      // Logs length, URL, path and error text on one line for diagnosis.
      GuideLog.error("fileLength:" + fileLength + ",fileUrl:" + fileUrl + ",savePath:" + savePath + "," + err);
      if (listener != null)
      {
        // url here is the String field, the same value passed to downloadSuc, not the URL built
        // from AiApiClient.serverUrl.
        listener.downloadFail(err, url);
      }
    }
    finally
    {
      // Streams already closed on the success path are closed again here; closeQuietly ignores any
      // IOException from that.
      closeQuietly(inputStream);
      closeQuietly(fos);
      if (httpURLConnection != null)
      {
        httpURLConnection.disconnect();
      }
    }
  }

  private static void closeQuietly(Closeable closeable)
  {
    if (closeable != null)
    {
      try
      {
        closeable.close();
      }
      catch (IOException ignored)
      {
      }
    }
  }
}
