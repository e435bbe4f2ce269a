package app.push.job;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.obvetro.retouch.client.RetouchApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Network state and the date texts of the VIP agreements.
 */
public final class NetworkUtil {

    /**
     * 0 = no usable network, 1 = 2G, 2 = Wi-Fi or Ethernet, 3 = 3G or better, 5 = other.
     */
    public static int getNetworkType() {
        final ConnectivityManager connMgr = (ConnectivityManager) RetouchApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            final int nType = activeNetInfo.getType();
            if (activeNetInfo.isConnected()) {
                if (nType == ConnectivityManager.TYPE_WIFI || nType == ConnectivityManager.TYPE_ETHERNET) {
                    return 2;
                } else if (nType == ConnectivityManager.TYPE_MOBILE ) {
                    final int nSubType = activeNetInfo.getSubtype();
                    if (nSubType >= TelephonyManager.NETWORK_TYPE_UMTS) {
                        return 3;
                    } else if ((nSubType == TelephonyManager.NETWORK_TYPE_EDGE)
                            || (nSubType == TelephonyManager.NETWORK_TYPE_GPRS)
                            || (nSubType == TelephonyManager.NETWORK_TYPE_UNKNOWN)) {
                        return 1;
                    }
                }
                return 5;
            } else { // 网络不可用
                return 0;
            }
        } else { // 无网络
            return 0;
        }
    }

    public static int getNetworkState() {
        return getNetworkType();
    }

    public static int getNetworkStatus() {
        return getNetworkType();
    }

    /**
     * The date the given number of days from today, as "yyyy.MM.dd".
     */
    public static String getDateText(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy.MM.dd").format(calendar.getTime());
    }

    public static String formatDateAfterDays(int days) {
        return getDateText(days);
    }
}
