/*
 * Captures List<AIModel> so Gson can parse the template JSON into a typed list.
 */
package com.obvetro.retouch.activity.repair.wordart;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.AIModel;

import java.util.List;

public final class AIModelListType extends TypeToken<List<AIModel>> {
}
