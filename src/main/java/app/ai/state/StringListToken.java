/*
 * Gives Gson the List<String> type used for reg_sub_channel_vip_close.
 */
package app.ai.state;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListToken extends TypeToken<List<String>> {
}
