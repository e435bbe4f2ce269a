package app.push.job;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.util.RemoteApi;

/**
 * Network state and the date texts of the VIP agreements.
 */
public final class NetworkUtil {

    /**
     * 0 = no usable network, 1 = 2G, 2 = Wi-Fi or Ethernet, 3 = 3G or better, 5 = other.
     */
    public static int getNetworkType() {
        return RemoteApi.getNetworkType();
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
