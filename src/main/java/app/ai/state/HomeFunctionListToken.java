/*
 * Gives Gson the List<HomeFunctionBean> type for home_new_random_function.
 */
package app.ai.state;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.HomeFunctionBean;

import java.util.List;

public final class HomeFunctionListToken extends TypeToken<List<HomeFunctionBean>> {
}
