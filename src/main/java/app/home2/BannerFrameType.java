package app.home2;

import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.ui.view.HomeBannerFrameBean;

/**
 * Banner帧类型标记类，用于Gson反序列化
 */
public final class BannerFrameType extends TypeToken<HomeBannerFrameBean> {
}
