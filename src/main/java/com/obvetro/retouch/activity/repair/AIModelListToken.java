/*
 * Gson type token that lets initView parse the cached colour model list.
 */
package com.obvetro.retouch.activity.repair;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.AIModel;

import java.util.List;

public final class AIModelListToken extends TypeToken<List<AIModel>> {
}
