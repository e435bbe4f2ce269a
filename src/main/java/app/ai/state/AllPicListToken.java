/*
 * Gives Gson the List<AllPicBean> type used for all_pic_make_list.
 */
package app.ai.state;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.AllPicBean;

import java.util.List;

public final class AllPicListToken extends TypeToken<List<AllPicBean>> {
}
