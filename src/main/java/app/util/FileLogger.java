/*
 * Writes log lines into day-named text files under the app's external files directory, falling
 * back to internal storage when that directory cannot be created. log hands each message to a
 * single-thread executor as a DispatchTask, so tasks run one at a time off the caller's thread.
 * getLogFile picks the file for the current day.
 */
package app.util;

import android.content.Context;

import app.brain.callbacks2.DispatchTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileLogger
{

  public final Context appContext;
  public final ExecutorService executor;
  public final SimpleDateFormat dayFormat;
  public final SimpleDateFormat timeFormat;

  public FileLogger(Context context)
  {
    appContext = context.getApplicationContext();
    executor = Executors.newSingleThreadExecutor();
    dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
  }

  public final File getLogFile()
  {
    File baseDir = new File(appContext.getExternalFilesDir(null), "logs");
    if (!baseDir.exists() && !baseDir.mkdirs())
    {
      baseDir = new File(appContext.getFilesDir(), "logs");
      if (!baseDir.exists())
      {
        baseDir.mkdirs();
      }
    }
    String day = dayFormat.format(new Date());
    File logFile = new File(baseDir, "log_" + day + ".txt");
    // Starts a new file once the day's log exceeds 2 MB
    if (logFile.exists() && logFile.length() > 2 * 1024 * 1024)
    {
      // The overflow file is named log_<day>_<HHmmss>.txt. Because the time is read on every call
      // once the day file is past the limit, calls made in different seconds get different files.
      String time = new SimpleDateFormat("HHmmss", Locale.US).format(new Date());
      logFile = new File(baseDir, "log_" + day + "_" + time + ".txt");
    }
    return logFile;
  }

  public final void log(String TAG, String message)
  {
    executor.execute(new DispatchTask(this,TAG,message,1));
  }
}
