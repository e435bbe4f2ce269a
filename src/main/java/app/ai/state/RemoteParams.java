/*
 * Returns AppState.configMap when it already holds entries. Otherwise it rebuilds the map from the
 * local .SYS file, a JSON array of paramName and paramValue objects, and stores the result back
 * only when it is non-empty.
 */
package app.ai.state;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.FileUtils;
import app.util.JsonUtils;

public final class RemoteParams {
    public static HashMap<String, String> loadParams() {
        HashMap<String, String> configMap = AppState.configMap;
        if (configMap == null || configMap.isEmpty()) {
            // 内存中没有参数时从本地 .SYS 文件读取
            String content = FileUtils.readText(".SYS");
            HashMap<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONArray items = new JSONArray(content);
                    for(int i = 0; i < items.length(); ++i) {
                        JSONObject item = items.optJSONObject(i);
                        // A repeated paramName keeps its last value. A non-object element makes
                        // item null, and the exception this raises discards every entry parsed so
                        // far.
                        map.put(item.optString("paramName"), JsonUtils.optStringOrEmpty(item, "paramValue"));
                    }
                    if (!map.isEmpty()) {
                        AppState.configMap = map;
                        return map;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            TaskExecutor.getInstance().submit(new Runnable() {
                @Override
                public final void run() {
                }
            });
            // Reached when the file is missing, empty, unparseable or yields no entries; the
            // caller then gets the unchanged configMap, which may be null or empty.
            return AppState.configMap;
        } else {
            return AppState.configMap;
        }
    }
}
