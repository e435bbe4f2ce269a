/*
 * Looks up the id of the painting tag named AI视频 and hands it to the owner's view through
 * onListPosition. The view receives 0 when the request fails, the reply is rejected, or no tag has
 * that name. Nothing is fetched when no view is attached.
 */
package app.task;

import org.json.JSONArray;
import org.json.JSONObject;

import app.brain.view.ListLoadCallback;
import app.ai.state.TaskException;
import app.util.AiApiClient;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import app.mvp.GameView;

/**
 * 获取AI视频标签ID任务
 */
public final class FetchAiVideoTagTask implements Runnable {

    public final PresenterHost owner;

    public FetchAiVideoTagTask(PresenterHost owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The whole request is skipped when no view is attached, since nothing would receive the
        // result.
        GameView presenter = owner.view;
        if (presenter != null) {
            AiApiClient client = AiApiClient.getInstance();
            int id = 0;

            try {
                GuideLog.e("开始请求=https://service.example/api/painting-tags/getAll");
                String result = client.httpGet("https://service.example/api/painting-tags/getAll");
                GuideLog.e("checkSensitiveWords:返回结果result=" + result);
                JSONObject json = new JSONObject(result);
                if ("-1".equals(json.optString("resultCode"))) {
                    throw new TaskException(json.optString("reason"));
                }
                // Any code other than "0" is treated as a failed fetch.
                if (!"0".equals(json.optString("code"))) {
                    throw new TaskException("获取列表失败~");
                }
                // The obj value is read as text and parsed again as a JSON array.
                String content = json.optString("obj");
                JSONArray tags = new JSONArray(content);
                // 查找名为“AI视频”的标签
                for (int p = 0; p < tags.length(); p++) {
                    // The first tag with the matching name wins; if that tag has no id, the result
                    // is 0.
                    JSONObject tag = tags.optJSONObject(p);
                    if ("AI视频".equals(tag.optString("tagName"))) {
                        id = tag.optInt("id", 0);
                        break;
                    }
                }
            } catch (Exception e) {
                // Errors are only logged; the view is still called below with id 0.
                GuideLog.e("获取AI视频标签失败:" + e);
            }

            ((ListLoadCallback) presenter).onListPosition(id);
        }
    }
}
