/*
 * Process-wide holder for cached key-value strings, a list of cache items and a loaded flag, all
 * static, plus one instance field for user info.
 */
package app.cache;

import app.model.CacheItem;
import app.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文件描述：缓存数据的
 */
public class DataCache {
    public static DataCache instance;

    public static DataCache getInstance() {
        synchronized (DataCache.class) {
            if (instance == null) {
                synchronized (DataCache.class) {
                    instance = new DataCache();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存的键值数据
     */
    public static HashMap<String, String> cache = new HashMap<>();

    /**
     * 缓存的列表
     */
    public static List<CacheItem> items = new ArrayList<>();

    /**
     * 用户缓存
     */
    public UserInfo loader;

    /**
     * Starts false, and nothing here sets it; callers decide when the cache counts as loaded.
     */
    public static boolean loaded = false;

}
