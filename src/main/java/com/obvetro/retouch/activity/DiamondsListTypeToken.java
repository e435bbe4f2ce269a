/*
 * Captures the generic type List<DiamondsFunctionBean> so Gson can deserialize a typed list.
 */
package com.obvetro.retouch.activity;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.DiamondsFunctionBean;

import java.util.List;

public final class DiamondsListTypeToken extends TypeToken<List<DiamondsFunctionBean>> {
}
