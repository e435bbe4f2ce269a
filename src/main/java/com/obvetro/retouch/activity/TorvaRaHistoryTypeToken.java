/*
 * A Gson TypeToken subclass that captures List<TorvaRaHistoryBean>, so JSON arrays parse into that
 * typed list.
 */
package com.obvetro.retouch.activity;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaHistoryBean;

import java.util.List;

public final class TorvaRaHistoryTypeToken extends TypeToken<List<TorvaRaHistoryBean>>
{
}
