package anet.channel.strategy.dispatch;

import com.obvetro.retouch.model.NewHomeFunction;

import java.util.ArrayList;

import app.util.FileUtils;

/**
 * Cache paths, catalogue beans and string helpers.
 */
public final class CacheAndStringHelpers {

    /**
     * Where a downloaded file is kept: the internal folder dir plus the URL's file name, e.g.
     * cachePathForUrl("hairStyle", sb, "https://x/y/a.png", "/") gives ".../hairStyle/a.png".
     */
    public static String cachePathForUrl(String dir, StringBuilder sb, String url, String separator) {
        sb.append(FileUtils.getInternalDir(dir).getAbsolutePath());
        sb.append(url.substring(url.lastIndexOf(separator)));
        return sb.toString();
    }

    /**
     * Adds previous to the list and starts the next catalogue entry with its icon and name.
     */
    public static NewHomeFunction.Bean nextCatalogueBean(ArrayList list, NewHomeFunction.Bean previous, String functionIconUrl, String functionName) {
        list.add(previous);
        NewHomeFunction.Bean bean = new NewHomeFunction.Bean();
        bean.setFunctionIconUrl(functionIconUrl);
        bean.setFunctionName(functionName);
        return bean;
    }

    public static String withSuffix(Object value, String suffix) {
        return value + suffix;
    }

    public static String concat(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * The style name sent to the server for box 1 to 4 of the style screen.
     */
    public static String styleName(int index) {
        switch (index) {
            case 1:
                return "ocean";
            case 2:
                return "stars";
            case 3:
                return "circuit";
            case 4:
                return "starrynew";
            default:
                throw new IllegalArgumentException("No style " + index);
        }
    }
}
