/*
 * Reads the cached motion-type list as a JSON array. For each entry whose type is 1, it starts a
 * background download of that entry's GIF into the external gif directory, with a
 * GifDownloadListener to show the result. Any error, including an unparsable or empty list, ends
 * the task silently.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.RepairMotionActivity;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cache.AppException;
import app.cache.DataCache;
import app.core.DownloadTask;
import app.core.FileDownloader;
import app.util.FileUtils;
import app.util.JsonUtils;
import app.ui.util.AppUtils;

public class MotionListLoader implements Runnable {
    public final RepairMotionActivity activity;

    public MotionListLoader(RepairMotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            JSONArray rootDatas;
            String result = DataCache.cache.get("PHOTO_MOTION_TYPE");
            try {
                rootDatas = new JSONArray(result);
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure and an empty array both become AppException, so the outer catch
                // ends the task in one place.
                throw new AppException("");
            }
            if (rootDatas.length() <= 0) {
                throw new AppException("");
            }

            for (int i = 0, length = rootDatas.length(); i < length; i++) {
                JSONObject json = rootDatas.optJSONObject(i);
                String url = JsonUtils.getString(json, "gifUrl");
                int type = json.optInt("type");
                JSONObject title = json.optJSONObject("title");
                if (title != null) {
                    String name = JsonUtils.getString(title, "");
                    String nameZhHant = JsonUtils.getString(title, "zh_Hant");
                    String nameEn = JsonUtils.getString(title, "");
                }
                if (type == 1) {
                    File dir = FileUtils.getExternalDir("gif");
                    // Naming the file by the MD5 of its URL maps the same URL to the same path on
                    // every run.
                    File file = new File(dir, AppUtils.md5(url) + ".gif");
                    FileDownloader downloader = FileDownloader.getInstance();
                    GifDownloadListener listener = new GifDownloadListener(this);
                    // The downloads run on the downloader's executor, and the loop only hands off
                    // the tasks without waiting for them.
                    downloader.executor.execute(new DownloadTask(downloader, file.getAbsolutePath(), listener, url));

                }
            }
        } catch (Exception e) {
        }
    }
}
