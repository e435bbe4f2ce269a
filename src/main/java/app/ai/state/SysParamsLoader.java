/*
 * Fetches several content lists from AiApiClient one after another and stores each on the shared
 * AppState.instance. It then decodes the photo-repair template JSON into aiModels through
 * AIModelListToken and starts the GIF downloads on the host StartupHelper. On a TaskException it
 * skips the remaining fetches and starts the downloads from the catch instead. The drawn-style
 * config is not fetched here; it is read from the configMap that SysParamsUpdater publishes.
 */
package app.ai.state;

import com.google.gson.Gson;
import com.obvetro.retouch.model.DrawnStyleCfgInfo;

import app.util.AiApiClient;

public final class SysParamsLoader implements Runnable {

    public final StartupHelper host;

    @Override
    public final void run() {
        try {
            // Each fetch overwrites its AppState field, so an exception partway through leaves the
            // later fields at their earlier values.
            AppState.instance.favorites = AiApiClient.getInstance().getAnimeLabels();
            AppState.instance.recentItems = AiApiClient.getInstance().getAnimeWords();
            // 首页功能配置
            AppState.instance.homeBanners = AiApiClient.getInstance().getFunctionConfigs();
            AppState.instance.sectionList = AiApiClient.getInstance().getHomeHots();
            // 获取钻石商品列表
            AppState.instance.diamondPackages = AiApiClient.getInstance().getDiamondsPackages();
            // 云端好评语
            AppState.instance.commends = AiApiClient.getInstance().getComments();
            // 添加轮播图数据
            AppState.instance.bannerList = AiApiClient.getInstance().getBannerPages();
            String douyin2 = AiApiClient.getInstance().getDouyinTemplates("照片修复");
            AppState.instance.aiModels = new Gson().fromJson(douyin2, new AIModelListToken().getType());
            StartupHelper.downloadGifs(host);
            // 风格化
            String drawnStyleConfig = AppState.instance.configMap.get("IMG_DRAWN_STYLE_CFG");
            if (drawnStyleConfig != null) {
                AppState.instance.drawnStyleConfig = new Gson().fromJson(drawnStyleConfig, DrawnStyleCfgInfo.class);
            }
        } catch (TaskException e) {
            StartupHelper.downloadGifs(host);
        }
    }

    public SysParamsLoader(StartupHelper host) {
        this.host = host;
    }

}
