package app.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.poster.PosterRandomBean;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.EliminateBean;
import com.obvetro.retouch.model.InspirationBean;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ai.state.TaskException;
import app.ai.state.VipText;
import app.brain.actions.DialogUtils;
import app.user.UserHelper;

/*
 * HTTP calls to the AI backend: face detection, styled images, posters,
 * paintings, outlines, feedback, and a helper that resolves a host name.
 */
public final class RemoteApi {

    public static RemoteApi instance;
    public static String mainServerHost = "203.0.113.136:9500";
    public static String backupServerHost = "203.0.113.137:8000";

    public final AllowAllHostnameVerifier hostnameVerifier = new AllowAllHostnameVerifier();

    public final class HostResolver implements Runnable {
        public InetAddress address;
        public final String hostName;

        public HostResolver(String hostName) {
            this.hostName = hostName;
        }

        @Override
        public final void run() {
            try {
                this.address = InetAddress.getByName(this.hostName);
            } catch (UnknownHostException unused) {
            }
        }
    }

    public static String lapUrl = "http://203.0.113.137:6100/lap";

    public final int detectFace(String path) throws Exception {
        String url = deceteUrl;
        HashMap headers = DialogUtils.mapOf("Content-Type", "application/json");
        Bitmap bitmap = ImageUtils.loadBitmapWithOrientation(path);
        String base64 = ImageUtils.encodeBitmapToBase64(bitmap);
        JSONObject params = new JSONObject();
        params.put("data", base64);
        String result = post(url, params.toString(), headers, 60000);
        GuideLog.e("[人脸检测]" + ("result=" + result));
        return Integer.parseInt(result);
    }

    // 人脸检测
    public static String deceteUrl = "http://203.0.113.135:8500/decete";

    public static String restoreUrl = "http://203.0.113.135:9100/restore";

    // LivePortrait
    public static String livePortraitUrl = "http://203.0.113.135:9500/LivePortrait/";

    // 证照相
    public static String idPhotoUrl = "http://203.0.113.135:9500/IdPhoto/";

    // 文生图
    public static String textToImageUrl = "http://203.0.113.136:9500/Text_to_image/";

    // fast sam:轮廓识别
    public static String fastSamUrl = "http://203.0.113.136:8181/api/fastsam/";

    // 详情
    public static String detailInfoUrl = "http://203.0.113.137:6200/DetailInfo/";

    // 按风格生成图片
    public final Bitmap getStyledImage(String path, String style) throws TaskException {
        try {
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json");
            Bitmap source = ImageUtils.loadBitmapWithOrientation(path);
            String base64 = ImageUtils.encodeBitmapToBase64(source);
            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            params.put("data", base64);
            params.put("style", style);
            String body = params.toString();
            GuideLog.e("getPencil:传入参数=" + params);
            String result = post("https://service.example/api/third/style", body, headers, 40000);
            GuideLog.e("getPencil:返回结果result=" + result);
            String image = new JSONObject(result).optString("image");
            if (TextUtils.isEmpty(image)) {
                throw new TaskException("no image");
            }
            Bitmap bitmap = ImageUtils.decodeBase64ToBitmap(image);
            if (bitmap == null || bitmap.getWidth() <= 0) {
                throw new TaskException("generate error");
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw ((TaskException) e);
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    // 获取随机海报元
    public final PosterRandomBean getRandomPoster(String promptPublicScope) throws TaskException {
        try {
            GuideLog.e("开始请求=https://service.example/api/poster-content-libraries/getRandom");
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            if (TextUtils.isEmpty(promptPublicScope)){
                params.put("classify", "");
            }else {
                params.put("classify", promptPublicScope);
            }
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            String body = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post("https://service.example/api/poster-content-libraries/getRandom", body, headers, 40000);
            GuideLog.e("checkSensitiveWords:返回结果result=" + result);
            JSONObject response = new JSONObject(result);
            String retStr = response.optString("code");
            if("-1".equals(response.optString("resultCode"))) {
                throw new TaskException(response.optString("reason"));
            } else if(!"0".equals(retStr)) {
                throw new TaskException("随机生成每日海报失败~");
            }

            String obj2 = response.optString("obj");

            PosterRandomBean  bean = new PosterRandomBean();
            if(!TextUtils.isEmpty(obj2)){
                // 将 JSON 字符串转换为对象
                bean  = new Gson().fromJson(obj2, new TypeToken<PosterRandomBean>() {
                }.getType());
            }
            return bean;
        } catch (Exception e) {
            androidx.activity.result.c_2.g(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw ((TaskException) e);
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    // 按标签随机获取作品列表
    public final ArrayList getRandomPaintingsByTag(int paintingTagId) throws TaskException {

        try {
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            params.put("paintingTagId", paintingTagId);
            params.put("promptPublicScope", "所有人可见");
            params.put("releaseType", "视频");
            String body = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post("https://service.example/api/latest-paintings/getRandomByTag", body, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);

            JSONObject response = new JSONObject(result);
            if("-1".equals(response.optString("resultCode"))) {
                throw new TaskException(response.optString("reason"));
            } else if("0".equals(response.optString("code"))) {
                String obj2 = response.optString("obj");

                JSONArray jsArray = null;
                jsArray = new JSONArray(obj2);
                ArrayList<InspirationBean> retList = new ArrayList<>();
                for(int i = 0; i < jsArray.length(); i++) {
                    JSONObject obj = jsArray.optJSONObject(i);
                    InspirationBean bean = new InspirationBean(obj.optString("title"), obj.optString("id"),
                            obj.optString("show_key_words"),obj.optString("ratio"),
                            obj.optString("video_first_image"), obj.optString("start_image"),
                            obj.optString("end_image"), obj.optString("result_gif"),
                            obj.optString("result_video"),obj.optString("video_style"),
                            obj.optString("release_time"),0);

                    retList.add(bean);
                }
                return retList;
            } else {
                throw new TaskException("获取列表失败~");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw ((TaskException) e);
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }


    }

    //人脸区域识别
    public static String faceAreaUrl = "http://203.0.113.136:6666/get_face_area";

    public final String getFaceArea(String img_path) {

        try {
            String url = faceAreaUrl;
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json");
            long currentTimeMillis = System.currentTimeMillis();
            String token = androidx.appcompat.widget.f_2.l(currentTimeMillis + "TOKEN_SALT_PLACEHOLDER");
            JSONObject params = new JSONObject();
            params.put("timestamp", currentTimeMillis);
            params.put("token", token);

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());
            }
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());

            if(img_path != null && !img_path.isEmpty()) {
                Bitmap bitmap = ImageUtils.loadBitmapWithOrientation(img_path);
                String base64 = ImageUtils.encodeBitmapToBase64(bitmap);
                params.put("image", base64);
            }

            String body = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(url, body, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);

            JSONObject response = new JSONObject(result);
            if("-1".equals(response.optString("resultCode"))) {
                throw new TaskException(response.optString("reason"));
            } else {
                String output = response.optString("output");
                if (!TextUtils.isEmpty(output) && !"[]".equals(output)) {
                    return output;
                } else {
                    throw new TaskException("no image");
                }
            }
        } catch (Exception e) {
            return "";
        }
    }

    public final String[] generateImages(String text_prompt, String[] start_images, int modelId) throws TaskException {
        try {
            VipText.isVipText = true;
            String str_des = text_prompt;
            long currentTimeMillis = System.currentTimeMillis();
            if(!TextUtils.isEmpty(text_prompt) && text_prompt != null){
                try {
                    str_des = text_prompt.replace("\n"," ");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            String token = androidx.appcompat.widget.f_2.l(str_des + "," +  currentTimeMillis + "TOKEN_SALT_PLACEHOLDER");
            String url = textToImageUrl;
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            boolean isVip = UserHelper.isVip();
            if(isVip){
                params.put("vip", true);
            }else {
                params.put("vip", false);
            }
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            JSONObject model = new JSONObject();
            model.put("id", modelId);
            params.put("model", model);

            String lora = "";
            if(!TextUtils.isEmpty(lora)){
                JSONArray array = new JSONArray(lora);
                params.put("lora", array);
            }

            params.put("source", "全家福制作");
            params.put("description", str_des);
            params.put("enable_hr", false);
            params.put("timestamp", currentTimeMillis);
            params.put("translate", true);
            params.put("shape", 0);
            params.put("token", token);
            params.put("enhance", true);
            params.put("face_editor", false);
            params.put("restore_faces", false);
            params.put("batch_size", 1);
            GuideLog.e("指定形状》》》》》0-----" + (text_prompt));
            if(start_images != null && start_images.length > 0) {
                String[] imageList = new String[start_images.length];
                for (int i = 0; i < start_images.length; i++) {
                    Bitmap bitmap = ImageUtils.loadBitmapWithOrientation(start_images[i]);
                    String base64 = ImageUtils.encodeBitmapToBase64(bitmap);
                    imageList[i] = base64;
                }

                float filterProgress = 0.5f;
                GuideLog.e("Text_to_image>>>" + (filterProgress));
                params.put("strength", filterProgress);
                params.put("img_list", new JSONArray(Arrays.asList(imageList)));
            }

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》" + (UserHelper.getCurrentUser().getId()));
            }
            String body = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(url, body, headers, 20000);
            GuideLog.e("Text_to_image:返回结果result=" + result);

            JSONObject response = new JSONObject(result);
            String resultCode = response.optString("resultCode");
            if(resultCode.equals("-1")) {
                String reason = response.optString("reason");
                throw new TaskException(reason);
            } else {
                if (response.optBoolean("status")) {
                    JSONArray content = response.optJSONArray("content");
                    if (content != null && content.length() != 0) {
                        int length = content.length();
                        String[] images = new String[length];
                        for (int i2 = 0; i2 < length; i2++) {
                            images[i2] = content.getString(i2);
                        }
                        return images;
                    }
                    throw new TaskException("制作失败，请更换描述词或重新尝试~");
                }
                throw new TaskException(response.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw ((TaskException) e);
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    public final String getOutlineList(String path) throws TaskException {
        try {
            String url = fastSamUrl;
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json");
            Bitmap loadBitmapWithOrientation = ImageUtils.loadBitmapWithOrientation(path);
            String base64 = ImageUtils.encodeBitmapToBase64(loadBitmapWithOrientation);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("image", base64);
            String jsonString = jsonObject.toString();
            GuideLog.e("getPencil:传入参数=" + jsonObject);
            String result = post(url, jsonString, headers, 40000);
            GuideLog.e("getPencil:返回结果result=" + result);
            JSONObject response = new JSONObject(result);
            String outline_list = response.optString("outline_list");
            if (!TextUtils.isEmpty(outline_list) && !"[]".equals(outline_list)) {
                return outline_list;
            } else {
                throw new TaskException("no image");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw ((TaskException) e);
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    public final ArrayList getEliminateTemplates(String type) throws TaskException {

        try {
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json");
            long currentTimeMillis = System.currentTimeMillis();
            String token = androidx.appcompat.widget.f_2.l(currentTimeMillis + "TOKEN_SALT_PLACEHOLDER");
            JSONObject params = new JSONObject();
            params.put("timestamp", currentTimeMillis);
            params.put("token", token);
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            params.put("type", type);
            String body = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);

            String result = post("https://service.example/api/ai-change-image-templates/getByType", body, headers, 40000);
            GuideLog.e("checkSensitiveWords:返回结果result=" + result);

            JSONObject response = new JSONObject(result);
            if ("-1".equals(response.optString("resultCode"))) {
                throw new TaskException(response.optString("reason"));
            } else if ("0".equals(response.optString("code"))) {
                String obj2 = response.optString("obj");

                JSONArray jsArray = null;
                jsArray = new JSONArray(obj2);
                ArrayList<EliminateBean> retList = new ArrayList<>();
                for (int i = 0; i < jsArray.length(); i++) {
                    JSONObject obj = jsArray.optJSONObject(i);

                    EliminateBean bean = new EliminateBean(obj.optInt("id"), obj.optString("originalImageUrl"),
                            obj.optString("showInfo"), obj.optString("resultImageUrl"),
                            obj.optInt("modelId"), obj.optInt("costRestoreCoins"),
                            obj.optBoolean("hot"),obj.optString("prompt"),
                            obj.optBoolean("latest"));

                    retList.add(bean);
                }
                return retList;
            } else {
                throw new TaskException("获取发型失败~");
            }
        } catch (Exception e) {
            androidx.activity.result.c_2.g(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw ((TaskException) e);
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    public final String post(String url, String params, HashMap headers, int timeOut) {
        System.setProperty("http.keepAlive", "false");
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");

        String responseStr = "";

        if (getNetworkType() == 0) {
            String noNet = RetouchApp.instance.getString(R.string.connect_no_net);
            responseStr = buildErrorResponse(noNet, null);
            return responseStr;
        }

        try {
            URL connUrl = new URL(url);

            HttpURLConnection conn = (HttpURLConnection) connUrl.openConnection();
            conn.setConnectTimeout(timeOut);
            conn.setReadTimeout(timeOut);
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0;Windows NT 5.1; SV1)");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Content-Length", TextUtils.isEmpty(params) ? "0" : String.valueOf(params.getBytes().length));
            conn.setRequestProperty("Charset", "utf-8");

            if (headers != null) {
                Set<Map.Entry<String, String>> entrys = headers.entrySet();
                for (Map.Entry<String, String> entry : entrys) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setRequestMethod("POST");

            OutputStream outputStream = conn.getOutputStream();

            PrintWriter pw = new PrintWriter(outputStream);
            if (!TextUtils.isEmpty(params)) {
                pw.print(params);
            }
            pw.flush();

            pw.close();
            outputStream.close();

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {

                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                StringBuffer appendable = new StringBuffer("");
                String newLine = null;
                while ((newLine = br.readLine()) != null) {
                    if (newLine.trim().length() > 0) {
                        appendable.append(newLine);
                    }
                }

                responseStr = appendable.toString();
                if (TextUtils.isEmpty(responseStr)) {
                    GuideLog.e("empty callback:" + url);
                }
                br.close();
            } else {
                GuideLog.e("responseCode:" + responseCode + "," + url + "," + params);

                responseStr = buildErrorResponse("responseCode:" + responseCode, null);

            }

            return responseStr;
        } catch (Exception e) {

            GuideLog.logError("异常信息=" + e.getMessage() + "," + url + "," + params);
            responseStr = buildErrorResponse("", e);
        }

        return responseStr;
    }

    public final JSONObject submitFeedback(JSONArray imageUrl, int satisfaction, String type, String content) {
        try {
            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
                params.put("application", UserHelper.getCurrentUser().getApplication());
            }
            params.put("content", content);
            if (imageUrl != null) {
                params.put("dataList", imageUrl.toString());
            }
            params.put("type", type);
            if (satisfaction != -1) {
                params.put("satisfactionLevel", satisfaction);
            }
            String jSONObject = params.toString();
            GuideLog.e("【http】反馈 start-params=" + jSONObject);
            String result = postJson("https://service.example/api/user-feedbacks/create", jSONObject, null);
            GuideLog.e("【http】反馈 result = " + result);
            JSONObject data = new JSONObject(result);
            String resultCode = data.optString("resultCode");
            if("-1".equals(resultCode)) {
                String reason = data.optString("reason");
                throw new TaskException(reason);
            }
            return data;
        } catch (Exception e) {
            JSONObject error = new JSONObject();
            try {
                error.put("code", -1);
                error.put("reason", "");
            } catch (JSONException e1) {
            }
            return error;
        }
    }

    public static String addAudioToVideoUrl = "http://203.0.113.135:9500/AddAudio2Video/";

    public static String chatBotUrl = "http://203.0.113.135:9500/ChatBot/";
}
