/*
 * Gives Gson the full generic type List<AIModel> so that fromJson returns a typed list.
 */
package app.cartoon;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.AIModel;

import java.util.List;

public final class ModelListToken extends TypeToken<List<AIModel>> {
}
