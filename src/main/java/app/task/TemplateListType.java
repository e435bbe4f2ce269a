/*
 * Captures the generic type List of AIModel so Gson can turn a JSON array into that list.
 */
package app.task;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.AIModel;

import java.util.List;

public final class TemplateListType extends TypeToken<List<AIModel>> {
}
