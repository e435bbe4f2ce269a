/*
 * Gson type token for List<AIModel> that ModelLoader uses to parse its template JSON.
 */
package app.task;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.AIModel;

import java.util.List;

public final class AiModelListToken extends TypeToken<List<AIModel>> {
}
