/*
 * Subclassing TypeToken keeps List<TorvaRaVideoStyleBean>'s element type available to Gson at
 * runtime.
 */
package com.obvetro.retouch.activity.repair.torvara;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class VideoStyleListType extends TypeToken<List<TorvaRaVideoStyleBean>> {
}
