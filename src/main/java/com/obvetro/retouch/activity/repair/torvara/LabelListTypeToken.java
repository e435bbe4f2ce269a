package com.obvetro.retouch.activity.repair.torvara;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The subclass keeps List<TorvaRaLabelBean> available at runtime, so Gson builds a typed list
 * instead of untyped maps.
 */
public final class LabelListTypeToken extends TypeToken<List<TorvaRaLabelBean>> {
}
