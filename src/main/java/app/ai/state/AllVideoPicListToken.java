/*
 * Same List<AllPicBean> type as AllPicListToken, used for all_video_make_list.
 */
package app.ai.state;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.AllPicBean;

import java.util.List;

public final class AllVideoPicListToken extends TypeToken<List<AllPicBean>> {
}
