package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sell package of the older client, kept as the server sent it.
 */
public class CacheItem {
    public JSONObject data;

    public void parse(String json) throws JSONException {
        data = new JSONObject(json);
    }
}
