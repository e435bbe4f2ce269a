/*
 * Gson type token that lets a JSON array be parsed as List<String> at runtime.
 */
package app.task;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class LabelNameListType extends TypeToken<List<String>> {
}
