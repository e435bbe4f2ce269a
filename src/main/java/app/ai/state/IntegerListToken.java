/*
 * Gives Gson the List<Integer> type used for history_function_list.
 */
package app.ai.state;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class IntegerListToken extends TypeToken<List<Integer>> {
}
