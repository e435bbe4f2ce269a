/*
 * Gson type token that lets a JSON array parse into a List of AIModel despite generic erasure.
 */
package app.task;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.AIModel;

import java.util.List;

public final class AiModelListType extends TypeToken<List<AIModel>> {
}
