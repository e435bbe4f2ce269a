package app.push.job;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 通过独立线程存放数据
 */
public final class PreferenceWriter implements Runnable {

    public final PreferenceStore store;
    public final String preferenceName;
    public final String key;
    public final String value;

    @Override
    public final void run() {
        PreferenceStore x2 = store;
        // commit() blocks until written, which is acceptable because
        // run() is meant for its own thread.
        SharedPreferences.Editor edit = x2.context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS).edit();
        edit.putString(key, value);
        // 同步
        edit.commit();
    }

    /**
     * Instantiates a new preference writer.
     *
     * @param store the store
     * @param value the value
     */
    public PreferenceWriter(PreferenceStore store, String value) {
        super();
        this.store = store;
        preferenceName = "mipush";
        key = "td_key";
        this.value = value;
    }

}
