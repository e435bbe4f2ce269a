/*
 * Gives Gson the single RestoreFunctionSelectPosition type for restore_function_select_position.
 */
package app.ai.state;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.RestoreFunctionSelectPosition;

public final class RestoreFunctionPositionToken extends TypeToken<RestoreFunctionSelectPosition> {
}
