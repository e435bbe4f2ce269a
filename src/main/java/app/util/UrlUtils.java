/*
 * Helpers for URL strings: extracting the host from a URL, checking whether a string is a domain
 * name, keeping only the digits of a string, and reading JSON strings with null turned into empty
 * text. It also holds broadcast action names and a shared lock object.
 */
package app.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class UrlUtils {

    public static final String SYN_PERMIT   = UrlUtils.class.getName() + ".SYN_PERMIT";
    public static final String SYN_PKGMNG   = UrlUtils.class.getName() + ".SYN_PKGMNG";
    public static final String SYN_DOWNLOAD = UrlUtils.class.getName() + ".SYN_DOWNLOAD";
    public static final String SYN_PLAY = UrlUtils.class.getName() + ".SYN_PLAY";
    // One lock for a downloaded file's rename and the players that read such files.
    public static final Object lock = new Object();
    /**
     * LOCK and mediaLock are the same object as lock, so synchronizing on any one of the three
     * excludes the others.
     */
    public static final Object LOCK = lock;
    public static final Object mediaLock = lock;
    public static final String URL_REGEX = "((http://)|(https://))?([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z0-9]{1,6}(:\\d+)?(/)?[^ ]*";

    public static String optStringOrEmpty(JSONObject json, String key) {
        // isNull is true both for a missing key and for a JSON null, so both cases return an empty
        // string.
        if (json.isNull(key)) {
            return "";
        }
        return json.optString(key);
    }

    /*
     * 根据url获取host
     */
    public static String getHost(String url) {
        if (url == null) {
            return "";
        }
        String regex = "^((http://)|(https://))?([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z0-9]{1,6}(:\\d+)?(/|$)";
        try {
            Pattern pRegex_ip = Pattern.compile(regex);
            Matcher mRegex_ip = pRegex_ip.matcher(url);
            // When nothing matches, group() throws IllegalStateException. The exception is caught
            // and the input is returned unchanged.
            mRegex_ip.find();
            url = mRegex_ip.group();
            url = url.replaceAll("((http://)|(https://))?", "").replaceAll(":\\d+", "").replaceAll("/", "");
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 判断字符串是否是域名
     */
    public static boolean isDomain(String dom) {
        if (dom == null) {
            return false;
        }
        String host = "([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z0-9]{1,6}";
        Pattern pRegex_ip = Pattern.compile(host);
        Matcher mRegex_ip = pRegex_ip.matcher(dom);
        return mRegex_ip.matches();
    }

    /**
     * 获取String中的数字字符
     */
    public static String extractDigits(String content) {
        String intLong = "";
        if (TextUtils.isEmpty(content)) {
            return intLong;
        }
        for(int i = 0; i< content.length();i++) {
            char c = content.charAt(i);
            if (c >= '0' && c <= '9') {
                // Only ASCII digits are kept, so "a1b2c3" gives "123".
                intLong += content.charAt(i);
            }
        }
        return intLong;
    }

}
