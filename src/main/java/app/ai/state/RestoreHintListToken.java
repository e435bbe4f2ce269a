/*
 * Gives Gson the List<RestoreHintBean> type for repair_function_hint.
 */
package app.ai.state;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.RestoreHintBean;

import java.util.List;

public final class RestoreHintListToken extends TypeToken<List<RestoreHintBean>> {
}
