/*
 * Static helpers that read display metrics, convert dp and millimetres to pixels, build a device
 * identifier, open the app's system settings page and show the soft keyboard. Most helpers read
 * from the application context in RetouchApp.instance; a few take an Activity instead.
 * getDeviceId2 writes its result into AppState.token, so later calls return that value at once
 * unless a long enough OAID is stored. densityDpi is filled lazily by isHighDensity and then kept
 * for the life of the process.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.ai.state.AppState;

import com.obvetro.retouch.client.RetouchApp;

import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public final class DeviceUtils
{
  /**
   * Cached density in dpi; zero means it has not been read yet, and isHighDensity fills it on its
   * first call.
   */
  public static int densityDpi;

  public static int dpToPx(float dp)
  {
    DisplayMetrics displayMetrics = RetouchApp.instance.getResources().getDisplayMetrics();
    // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input: 10 dp at
    // density 2.75 gives 27.5 + 0.5 = 28.
    return (int) (dp * displayMetrics.density + 0.5f);
  }

  // Tries the OAID, the cached id, the IMEI, the wlan0 MAC address and finally a stored random UUID
  public static String getDeviceId2()
  {
    // A stored OAID is used before every other source, but only when it has more than five
    // characters, and it is not copied into AppState.token.
    String oaid = (String) SharedPrefsHelper.getValue("", "OAID");
    if (!(TextUtils.isEmpty(oaid)) && oaid.length() > 5)
    {
      return oaid;
    }
    // A token set by an earlier call short-circuits all the hardware lookups below.
    if (!(TextUtils.isEmpty(AppState.token)))
    {
      return AppState.token;
    }
    String uuid = null;
    // The telephony id is only tried below API 29; if getDeviceId throws, the exception is caught
    // and treated as no id.
    if (Build.VERSION.SDK_INT < 29)
    {
      String deviceId = null;
      try
      {
        TelephonyManager tm = (TelephonyManager) RetouchApp.instance.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      if (TextUtils.isEmpty(deviceId))
      {
        deviceId = "";
      }
      // Ids of six characters or fewer, or ids that start with six zeros, are discarded, so the
      // MAC address is tried next.
      if (TextUtils.isEmpty(deviceId) || deviceId.length() <= 6 || deviceId.substring(0, 6).equals("000000"))
      {
        deviceId = "";
      }
      if (!(TextUtils.isEmpty(deviceId)))
      {
        uuid = deviceId;
        AppState.token = uuid;
        return uuid;
      }
    }
    String macAddress = "";
    try
    {
      List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
      // Only the interface named wlan0 is read; if it reports no hardware address, the loop stops
      // with an empty result.
      for (NetworkInterface intf : interfaces)
      {
        if (!intf.getName().equalsIgnoreCase("wlan0"))
        {
          continue;
        }
        byte[] mac = intf.getHardwareAddress();
        if (mac != null)
        {
          StringBuilder buf = new StringBuilder();
          for (byte b : mac)
          {
            // Each byte becomes two upper-case hex digits plus a colon, so bytes 0x0A and 0x1B
            // give "0A:1B:" before the trailing colon is removed below.
            buf.append(String.format("%02X:", b));
          }
          if (buf.length() > 0)
          {
            buf.deleteCharAt(buf.length() - 1);
          }
          macAddress = buf.toString();

        }
        else
        {
          macAddress = "";
          break;
        }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    if (TextUtils.isEmpty(macAddress))
    {
      macAddress = "";
    }
    // This particular address is rejected just like an empty one, so the stored UUID is used
    // instead.
    if (macAddress.equals("02:00:00:00:00:00"))
    {
      macAddress = "";
    }
    if (!(TextUtils.isEmpty(macAddress)))
    {
      uuid = macAddress;
      AppState.token = uuid;
      return uuid;
    }

    // Last resort: a random UUID with its hyphens stripped, giving 32 hex characters. It is
    // generated once and saved under KEY_STR_UUID, so the same value comes back even after
    // AppState.token is cleared.
    String id = AppPreferences.getInstance().getString("KEY_STR_UUID");
    if (!(TextUtils.isEmpty(id)))
    {
      uuid = id;
    }
    else
    {
      id = UUID.randomUUID().toString();
      id = id.replace("-", "");
      AppPreferences.getInstance().putString("KEY_STR_UUID", id);
      uuid = id;
    }
    AppState.token = uuid;
    return uuid;
  }

  public static int getScreenHeight(Activity activity)
  {
    DisplayMetrics metric = new DisplayMetrics();
    // getMetrics reports the size usable by the app. The no-argument getScreenHeight below uses
    // getRealMetrics instead.
    activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
    return metric.heightPixels;
  }

  public static int getStatusBarHeight(Activity activity)
  {
    Rect rect = new Rect();
    Window window = activity.getWindow();
    window.getDecorView().getWindowVisibleDisplayFrame(rect);
    // The top of the visible frame gives the status bar height when the window lies below it; it
    // can be 0, for instance before the first layout.
    int statusBarHeight = rect.top;
    if (statusBarHeight == 0)
    {
      // Falls back to the system's internal status bar dimension
      try
      {
        // Reflection reads the resource id of the internal status_bar_height dimen; any listed
        // failure is only logged and leaves the height at 0.
        Class<?> c = Class.forName("com.android.internal.R$dimen");

        Object dimenInstance = c.newInstance();

        Field field = c.getField("status_bar_height");
        int x = Integer.parseInt(field.get(dimenInstance).toString());
        statusBarHeight = activity.getResources().getDimensionPixelSize(x);
      }
      catch (ClassNotFoundException e)
      {
        e.printStackTrace();
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
      }
      catch (InstantiationException e)
      {
        e.printStackTrace();
      }
      catch (NumberFormatException e)
      {
        e.printStackTrace();
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
      }
      catch (SecurityException e)
      {
        e.printStackTrace();
      }
      catch (NoSuchFieldException e)
      {
        e.printStackTrace();
      }
    }

    // This can still be 0 when both the frame and the reflection lookup fail.
    return statusBarHeight;
  }

  public static int getDisplayHeight()
  {
    return RetouchApp.instance.getResources().getDisplayMetrics().heightPixels;
  }

  public static int getDisplayWidth()
  {
    return RetouchApp.instance.getResources().getDisplayMetrics().widthPixels;
  }

  public static boolean isHighDensity()
  {
    Context context = RetouchApp.instance;
    if (densityDpi == 0)
    {
      Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      DisplayMetrics dm = new DisplayMetrics();
      display.getMetrics(dm);
      densityDpi = dm.densityDpi;
    }
    // DENSITY_XXHIGH is 480 dpi, so a 440-dpi screen does not count as high density.
    return densityDpi >= DisplayMetrics.DENSITY_XXHIGH;
  }

  public static float mmToPx(float mm)
  {
    DisplayMetrics dm = RetouchApp.instance.getResources().getDisplayMetrics();
    // There are 25.4 mm per inch: 10 mm at an xdpi of 403 gives 403 * 10 / 25.4 ≈ 158.7 px,
    // returned without rounding. Horizontal dpi is used whichever direction is measured.
    return dm.xdpi * mm / 25.4f;
  }

  @TargetApi(9)
  public static void openAppSettings(Activity activity, int requestCode, String packageName)
  {
    try
    {
      Intent intent = new Intent();
      // Opens the system details page for packageName with requestCode for the result; any
      // exception, such as no matching activity, is only logged.
      intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
      intent.setData(Uri.fromParts("package", packageName, null));
      activity.startActivityForResult(intent, requestCode);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void showKeyboard(final EditText editText)
  {
    editText.requestFocus();
    // The keyboard is requested 100 ms later on the Timer's own thread, after requestFocus has
    // been called. The timer cancels itself after its single run.
    final Timer timer = new Timer();
    timer.schedule(new TimerTask()
    {
      public void run()
      {
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
        timer.cancel();
      }
    }, 100);
  }

  public static int dpToPx(Context context, float dp)
  {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    // Same rounding as the no-context overload, but it uses the density of the given context.
    return (int) (dp * displayMetrics.density + 0.5f);
  }

  public static int dp2px(float dp)
  {
    return dpToPx(dp);
  }

  /**
   * Full physical screen width in pixels, system bars included.
   */
  public static int getScreenWidth()
  {
    DisplayMetrics metric = new DisplayMetrics();
    ((WindowManager) RetouchApp.instance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metric);
    return metric.widthPixels;
  }

  /**
   * Full physical screen height in pixels, system bars included.
   */
  public static int getScreenHeight()
  {
    DisplayMetrics metric = new DisplayMetrics();
    ((WindowManager) RetouchApp.instance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metric);
    return metric.heightPixels;
  }

  /**
   * Height of the activity's visible window area; before the first layout it falls back to the
   * display height.
   */
  public static int getWindowHeight(Activity activity)
  {
    Rect rect = new Rect();
    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
    int height = rect.height();
    return height > 0 ? height : getScreenHeight(activity);
  }

  /**
   * Screens narrower than 360 dp get smaller text.
   */
  public static boolean isSmallScreen()
  {
    DisplayMetrics dm = RetouchApp.instance.getResources().getDisplayMetrics();
    // This is the width in dp. For example, 1080 px at density 3.0 is exactly 360 dp and is not
    // small, while 1080 px at 3.5 is about 308 dp and is small.
    return dm.widthPixels / dm.density < 360;
  }
}
