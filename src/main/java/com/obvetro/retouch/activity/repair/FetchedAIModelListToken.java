/*
 * Gson type token that initView uses to parse the model list fetched from the network.
 */
package com.obvetro.retouch.activity.repair;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.AIModel;

import java.util.List;

public final class FetchedAIModelListToken extends TypeToken<List<AIModel>> {
}
