package app.util;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.activity.repair.draw.NewPrilaTecModelItem;

import java.util.List;

/**
 * Subclass keeps List<NewPrilaTecModelItem> at runtime for Gson despite erasure.
 */
public class NewPrilaTecListTypeToken extends TypeToken<List<NewPrilaTecModelItem>> {
}
