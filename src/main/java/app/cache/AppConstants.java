package app.cache;

/**
 * 文件描述：app各种需要全局使用的常量
 */
public class AppConstants {
    /**
     * Locks serializing the permission request flow (LOCK_A) and the channel lookup (LOCK_B).
     */
    public static final Object LOCK_A = new Object();
    public static final Object LOCK_B = new Object();

    /**
     * 用户的相关常量
     */
    public static class Keys {
        public static String userHeadPathKey = "user_head_path";
    }

    /**
     * 日志的相关常量
     */
    public static class LogConstants {
        /**
         * Public static and not final, so it can be changed at runtime.
         */
        public static boolean logEnabled = true;
        public static String logTag = "RETOUCH_LOG:";
    }

    /**
     * 试用版本的键
     */
    public static String trialVersionKey = "IS_TRIAL_VERSION";
}
