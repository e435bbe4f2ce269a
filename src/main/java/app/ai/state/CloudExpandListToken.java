/*
 * Gives Gson the List<CloudStorageExpandData> type used when parsing cloud_point_list arrays.
 */
package app.ai.state;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.CloudStorageExpandData;

import java.util.List;

public final class CloudExpandListToken extends TypeToken<List<CloudStorageExpandData>> {
}
