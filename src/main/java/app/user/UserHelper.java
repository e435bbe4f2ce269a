/*
 * Static helpers that fetch the current User, from the cached AppState value or else loaded
 * through AiApiClient. They derive storage-expiry and VIP-renewal-reminder state from the user's
 * "yyyy-MM-dd" date strings. Each date helper fetches the user again, parses the date to local
 * midnight and compares it with today's local midnight or the current time. A missing user or an
 * empty or unparseable date yields -1 or false. saveUser writes the raw user text to a file and
 * replaces the cached user, so later lookups return it without loading.
 */
package app.user;

import android.Manifest;
import android.os.Environment;
import android.text.TextUtils;

import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.User;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import androidx.core.content.ContextCompat;
import app.ai.state.AppState;
import app.util.AiApiClient;
import app.util.FileUtils;
import app.util.SharedPrefsHelper;

public final class UserHelper {

    /**
     * Path of an app-named folder at the root of external storage.
     */
    public static final String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "com.obvetro.retouch";

    static {
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    }

    /**
     * Returns 0 when storage expires tomorrow or later, 1 when it expires today, 2 when it has
     * already expired, and -1 when no user or date is available.
     */
    public static int getStorageExpireStatus() {
        User user = getCurrentUser();
        if (user == null) {
            return -1;
        }
        String storageExpireDate = user.getStorageExpireDate();
        if (TextUtils.isEmpty(storageExpireDate)) {
            return -1;
        }

        SimpleDateFormat dateFormatAll = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = dateFormatAll.parse(storageExpireDate);

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            long today = cal.getTimeInMillis();
            // Tomorrow's midnight is today's midnight plus 86,400,000 ms; an expiry date parsed to
            // that instant yields 0.
            long tomorrow = today + 24 * 3600 * 1000;

            long expire = date.getTime();

            if (expire >= tomorrow) {
                return 0;
            } else if (expire >= today && expire < tomorrow) {
                return 1;
            }

            return 2;
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * Returns -1 while storage has not yet expired, including on the expiry day itself, and
     * otherwise the whole days since expiry.
     */
    public static int getStorageDaysExpired() {
        User user = getCurrentUser();
        if (user == null) {
            return -1;
        }
        String storageExpireDate = user.getStorageExpireDate();
        if (TextUtils.isEmpty(storageExpireDate)) {
            return -1;
        }

        SimpleDateFormat dateFormatAll = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = dateFormatAll.parse(storageExpireDate);

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            long today = cal.getTimeInMillis();

            long expire = date.getTime();

            if (expire >= today) {
                return -1;
            } else {
                // Integer division by 86,400,000 ms; for example, an expiry three midnights ago
                // gives 259,200,000 / 86,400,000 = 3.
                int dayExpired = (int) ((today - expire) / (1000 * 60 * 60 * 24));
                return dayExpired;
            }
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * Returns 0 on the expiry day and n when expiry is n days ahead; -1 covers both an expired
     * date and missing data.
     */
    public static int getStorageDaysLeft() {
        User user = getCurrentUser();
        if (user == null) {
            return -1;
        }
        String storageExpireDate = user.getStorageExpireDate();
        if (TextUtils.isEmpty(storageExpireDate)) {
            return -1;
        }

        SimpleDateFormat dateFormatAll = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = dateFormatAll.parse(storageExpireDate);

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            long today = cal.getTimeInMillis();

            long expire = date.getTime();

            if (expire < today) {
                return -1;
            } else {
                int daysLeft = (int) ((expire - today) / (1000 * 60 * 60 * 24));
                return daysLeft;
            }
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * A cached user counts only if its id is non-empty; otherwise the loaded user is returned even
     * when it is null or has no id.
     */
    public static User getCurrentUser() {
        User user = AppState.getInstance().user;
        if (user != null && !TextUtils.isEmpty(user.getId())) {
            return user;
        }
        user = AiApiClient.getInstance().loadCurrentUser();
        if (user != null && !TextUtils.isEmpty(user.getId())) {
            return user;
        }
        ContextCompat.checkSelfPermission(RetouchApp.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return user;
    }

    public static boolean hasValidPhone() {
        User user = getCurrentUser();
        if (user == null) {
            return false;
        }
        String phone = user.getPhoneNumber();
        // Only the length is checked: any phone string of 11 or more characters passes.
        return (!TextUtils.isEmpty(phone) && phone.length() >= 11);
    }

    public static boolean isStorageValid() {
        User user = getCurrentUser();
        if (user == null) {
            return false;
        }
        String storageExpireDate = user.getStorageExpireDate();
        if (TextUtils.isEmpty(storageExpireDate)) {
            return false;
        }
        SimpleDateFormat dateFormatAll = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        try {
            Date date = dateFormatAll.parse(storageExpireDate);
            long expire = date.getTime();
            // Compares with the current time, not midnight, so storage is already invalid on its
            // expiry day, when getStorageExpireStatus still returns 1.
            return expire > now;
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isVip() {
        User user = getCurrentUser();
        if (user == null) {
            return false;
        }

        return user.getVip();
    }

    /**
     * True only when the user is VIP, has a renewal status other than empty or "无订阅", and expires
     * within memberStatus days, and the VIP_DUE preference is not 1.
     */
    public static boolean canUseVip(final int memberStatus) {
        User user = getCurrentUser();
        if (user == null) {
            return false;
        }

        boolean isVip = user.getVip();
        if (!isVip) {
            // Each failing branch resets VIP_DUE to 0, so a reminder can show again the next time
            // expiry comes near.
            SharedPrefsHelper.putValue(0, "VIP_DUE");
            return false;
        }

        String renewStatus = user.getRenewStatus();
        if (TextUtils.isEmpty(renewStatus) || "无订阅".equals(renewStatus)) {
            SharedPrefsHelper.putValue(0, "VIP_DUE");
            return false;
        }

        String expireDate = user.getVipExpireDate();
        boolean expiring = isExpiringWithin(memberStatus, expireDate);
        if (!expiring) {
            SharedPrefsHelper.putValue(0, "VIP_DUE");
            return false;
        }

        int remindStatus = (int) SharedPrefsHelper.getValue(0, "VIP_DUE");
        boolean reminded = remindStatus == 1;

        return !reminded;
    }

    /**
     * The file is written before the cache is replaced, so both hold the same user once this
     * returns.
     */
    public static void saveUser(User user, String userInfo) {
        ContextCompat.checkSelfPermission(RetouchApp.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileUtils.writeText(userInfo, ".ACC");
        AppState.getInstance().user = user;
    }

    /**
     * True when the expiry is less than i days away, including dates already past, whose
     * difference is negative; an unparseable date gives false.
     */
    public static boolean isExpiringWithin(int i, String expireDate) {
        SimpleDateFormat dateFormatAll = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long now = System.currentTimeMillis();
            Date date = dateFormatAll.parse(expireDate);
            long seconds = date.getTime() - now;
            // The 24L keeps the product in long arithmetic; for i = 3 the limit is 259,200,000 ms,
            // so an expiry two days ahead returns true.
            boolean expiring = (seconds < i * 24L * 60 * 60 * 1000);
            if (expiring) {
                return true;
            }
        } catch (ParseException ignored) {
        }
        return false;
    }

}
