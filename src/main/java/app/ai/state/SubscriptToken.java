/*
 * Gives Gson the SubscriptBean type used when parsing restore_subscript_hint.
 */
package app.ai.state;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.SubscriptBean;

public final class SubscriptToken extends TypeToken<SubscriptBean> {
}
