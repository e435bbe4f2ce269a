/*
 * Subclass whose getType() gives Gson the full List<AIModel> type, which erasure would otherwise
 * drop.
 */
package app.ai.state;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.AIModel;

import java.util.List;

public final class AIModelListToken extends TypeToken<List<AIModel>> {
}
