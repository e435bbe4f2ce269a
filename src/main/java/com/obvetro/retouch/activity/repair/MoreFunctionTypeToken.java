/*
 * Supplies the List<MoreFunctionBean> generic type that Gson needs for parsing in
 * MoreFunctionLoader.
 */
package com.obvetro.retouch.activity.repair;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.MoreFunctionBean;

import java.util.List;

public final class MoreFunctionTypeToken extends TypeToken<List<MoreFunctionBean>> {
}
