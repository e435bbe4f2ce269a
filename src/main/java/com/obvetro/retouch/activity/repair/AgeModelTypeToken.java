/*
 * Carries the erased List<AIModel> type to Gson by subclassing TypeToken.
 */
package com.obvetro.retouch.activity.repair;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.AIModel;

import java.util.List;

public final class AgeModelTypeToken extends TypeToken<List<AIModel>> {
}
