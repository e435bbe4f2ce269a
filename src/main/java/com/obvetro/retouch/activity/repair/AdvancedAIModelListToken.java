/*
 * Gson type token that initView uses to parse the advanced model list into AppState.aiModelsAlt.
 */
package com.obvetro.retouch.activity.repair;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.AIModel;

import java.util.List;

public final class AdvancedAIModelListToken extends TypeToken<List<AIModel>> {
}
