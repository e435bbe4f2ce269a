/*
 * Subclassing TypeToken captures List<AIModel> as a runtime Type, so Gson can parse the model list
 * into AIModel elements.
 */
package com.obvetro.retouch.activity.repair;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.AIModel;

import java.util.List;

public final class ModelListTypeToken extends TypeToken<List<AIModel>> {
}
