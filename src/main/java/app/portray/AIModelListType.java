/*
 * Captures the generic type List<AIModel> so that Gson builds AIModel objects from a JSON array.
 */
package app.portray;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.AIModel;

import java.util.List;

public final class AIModelListType extends TypeToken<List<AIModel>> {
}
