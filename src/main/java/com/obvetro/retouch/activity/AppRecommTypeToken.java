/*
 * Captures the generic type List<AppRecomm> so Gson can deserialize recommendation lists.
 */
package com.obvetro.retouch.activity;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.AppRecomm;

import java.util.List;

public final class AppRecommTypeToken extends TypeToken<List<AppRecomm>> {
}
