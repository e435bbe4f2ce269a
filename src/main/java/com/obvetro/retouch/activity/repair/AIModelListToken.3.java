package com.obvetro.retouch.activity.repair;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.AIModel;

import java.util.List;

/**
 * The subclass keeps List<AIModel> as a runtime type so Gson can build AIModel elements.
 */
public final class AIModelListToken extends TypeToken<List<AIModel>> {
}
