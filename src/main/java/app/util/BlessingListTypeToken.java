/*
 * Captures List<BlessingListBean> as a runtime type for Gson deserialization.
 */
package app.util;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.BlessingListBean;

import java.util.List;

public class BlessingListTypeToken extends TypeToken<List<BlessingListBean>> {
}
