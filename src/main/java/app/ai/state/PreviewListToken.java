/*
 * Gives Gson the List<PreviewBean> type used for restore_preview_path.
 */
package app.ai.state;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.PreviewBean;

import java.util.List;

public final class PreviewListToken extends TypeToken<List<PreviewBean>> {
}
