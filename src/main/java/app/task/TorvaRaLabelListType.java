package app.task;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaLabelBean;

import java.util.List;

/**
 * Gson needs this subclass to keep the element type List<TorvaRaLabelBean> at runtime.
 */
public final class TorvaRaLabelListType extends TypeToken<List<TorvaRaLabelBean>> {
}
