package app.task;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaVideoStyleBean;

import java.util.List;

/**
 * Keeps the full generic type so Gson builds a typed List<TorvaRaVideoStyleBean>.
 */
public final class TorvaRaStyleToken extends TypeToken<List<TorvaRaVideoStyleBean>> {
}
