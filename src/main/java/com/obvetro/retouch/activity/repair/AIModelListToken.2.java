package com.obvetro.retouch.activity.repair;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.AIModel;

import java.util.List;

/**
 * Captures the generic type List<AIModel> so Gson can build the model list.
 */
public final class AIModelListToken extends TypeToken<List<AIModel>> {
}
