package app.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import com.obvetro.retouch.activity.repair.wedding.NewWeddingModelItem;
import com.obvetro.retouch.model.User;
import com.obvetro.retouch.model.blessing.BlessingVideoBean;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import app.ai.state.TaskException;
import app.user.FeatureNotifier;
import app.user.UserHelper;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteApi {

    public static String faceAreaUrl = "http://203.0.113.136:6666/get_face_area";
    public static String chatBotUrl = "http://203.0.113.135:9500/ChatBot/";
    public static String sceneryCartoonUrl = "http://203.0.113.135:8500/sceneryCartoon";
    public static String lapUrl = "http://203.0.113.137:6100/lap";
    public static String motionUrl = "http://203.0.113.136:9200/motion";
    public static String livePortraitUrl = "http://203.0.113.135:9500/LivePortrait/";
    public static String videoUrl = "http://203.0.113.135:9500/Video/";
    public static String watermarkUrl = "http://203.0.113.135:9500/WaterMark/";
    public static String idPhotoUrl = "http://203.0.113.135:9500/IdPhoto/";

    /**
     * 个性风格
     */
    public Bitmap applyStyle(String imagePath, String style) throws TaskException {
        Bitmap bitmap;
        try {
            String url = lapUrl;
            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");

            bitmap = ImageUtils2.loadBitmapWithOrientation(imagePath);
            GuideLog.c("请求前bitmap大小=" + bitmap.getByteCount());
            String imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);

            // 取图片 Base64 末段的 32 个字符作为 token
            String jiami = imgBase64.substring(imgBase64.length() - 133, imgBase64.length() - 133 + 32);
            jiami = jiami.replace("+", "");
            jiami = jiami.replace("/", "");
            jiami = jiami.replace("=", "");

            JSONObject params = new JSONObject();
            params.put("token", jiami);
            params.put("style", style);
            params.put("data", imgBase64);
            String reqJson = params.toString();
            GuideLog.e("传入参数=" + params);

            String result = post(url, reqJson, headers, 60000);
            GuideLog.e("返回结果result=" + result);

            params.put("data", "");
            params.put("token", "");

            JSONObject resultJson = new JSONObject(result);
            String resultCode = resultJson.optString("resultCode");
            if (resultCode.equals("-1")) {
                String reason = resultJson.optString("reason");
                throw new TaskException(reason);
            }
            int errCode = resultJson.optInt("error_code");
            if (errCode != 0) {
                String msg = resultJson.optString("msg");
                throw new TaskException(errCode + ", " + msg);
            }

            String imgStr = resultJson.optString("img");
            if (TextUtils.isEmpty(imgStr)) {
                throw new TaskException("no image");
            }
            Bitmap result2 = ImageUtils2.decodeBase64ToBitmap(imgStr);

            if (result2 != null && result2.getWidth() > 0) {
                return result2;
            } else {
                throw new TaskException("generate error");
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }

    }

    /**
     * 文 / 图生图
     */
    public String[] textToImage(int width, int height, String imgPath, String text_prompt) {

        String content = null;
        try {
            String url = idPhotoUrl;
            Bitmap bitmap;
            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            bitmap = ImageUtils2.loadBitmapWithOrientation(imgPath);
            long time = System.currentTimeMillis();

            String key = "YOUR_TOKEN_SALT";

            String content2 = time + key;
            String jiami = androidx.appcompat.widget.f_2.l(content2);

            String imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);

            JSONObject params = new JSONObject();

            params.put("timestamp", time);
            params.put("token", jiami);

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());

            }

            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            params.put("height", height);
            params.put("width", width);
            params.put("color", text_prompt);
            params.put("image", imgBase64);


            String reqJson = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);

            String result = post(url, reqJson, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);

            JSONObject resultJson = new JSONObject(result);
            boolean status = resultJson.optBoolean("status");
            if (!status) {
                throw new TaskException(result);
            }
            String imgStr = resultJson.optString("hd_img");
            if (TextUtils.isEmpty(imgStr.toString())) {
                throw new TaskException("画作制作失败~");
            }
            content = imgStr;
            return new String[]{content};

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 动效视频
     */
    public String generateMotionVideo(int type, String imgPath) throws TaskException {
        try {
            String url = motionUrl;

            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }

            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");

            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(imgPath);

            String imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);

            String jiami = imgBase64.substring(imgBase64.length() - 133, imgBase64.length() - 133 + 32);

            JSONObject params = new JSONObject();
            params.put("video", type);
            params.put("token", jiami);
            params.put("data", imgBase64);
            params.put("channel", 2);

            String reqJson = params.toString();

            String result = post(url, reqJson, headers, 300000);

            params.put("data", "");
            params.put("token", "");
            GuideLog.e(imgPath + "," + bitmap.getWidth() + "," + bitmap.getHeight() + "url:" + url + ",param:" + params.toString());

            JSONObject resultJson = new JSONObject(result);
            String resultCode = resultJson.optString("resultCode");
            if (resultCode.equals("-1")) {
                String reason = resultJson.optString("reason");
                throw new TaskException(reason);
            }
            int errCode = resultJson.optInt("error_code");
            if (errCode != 0) {
                String msg = resultJson.optString("msg");
                throw new TaskException(errCode + "," + msg);
            }

            String videoStr = resultJson.optString("video");
            if (TextUtils.isEmpty(videoStr)) {
                throw new TaskException("no video");
            }
            File video_temp = new File(FileUtils.getExternalAppDir("gif"), System.currentTimeMillis() + ".mp4");
            ImageUtils2.writeBase64File(video_temp, videoStr);

            if (video_temp.length() > 0) {
                return video_temp.getAbsolutePath();
            } else {
                throw new TaskException("generate error");
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    public String[] generateVideo(String text, String firstImg, String suffixImg, String id,
                                  String videoType, String ratio,
                                  String style, int duration,
                                  boolean hd, int source, int costPoints) throws TaskException {
        try {
            String url = videoUrl;

            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            long time = System.currentTimeMillis();

            String key = "YOUR_TOKEN_SALT";

            String content2 = time + key;
            String jiami = androidx.appcompat.widget.f_2.l(content2);

            JSONObject params = new JSONObject();
            params.put("timestamp", time);
            params.put("token", jiami);
            params.put("prompt", text);

            if(!TextUtils.isEmpty(videoType)){
                params.put("video_type", videoType);
            }

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());

            }

            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());

            if (!TextUtils.isEmpty(id)) {
                params.put("id", id);
            }

            if (!TextUtils.isEmpty(ratio)) {
                params.put("ratio", ratio);
            }

            if (!TextUtils.isEmpty(style)) {
                params.put("style", style);
            }

            params.put("duration", duration);
            params.put("hd", hd);
            params.put("source", FeatureNotifier.getInstance().getFeatureName(source));
            if(source == 46){
                params.put("costPoints", costPoints);
            }else {
                if (suffixImg != null && !suffixImg.isEmpty()) {
                    Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(suffixImg);
                    String imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);
                    params.put("end_img", imgBase64);
                }
            }


            if (firstImg != null && !firstImg.isEmpty()) {
                Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(firstImg);
                String imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);
                params.put("start_img", imgBase64);
            }

            String reqJson = params.toString();
            GuideLog.e("传入参数=" + params);

            String result = post(url, reqJson, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);

            JSONObject resultJson = new JSONObject(result);
            boolean status = resultJson.optBoolean("status");
            String message = resultJson.optString("message");
            if (!status) {
                throw new TaskException(message);
            }
            String content = resultJson.optString("content");
            if (TextUtils.isEmpty(content.toString())) {
                throw new TaskException("画作制作失败~");
            }

            return new String[]{content};

        } catch (Exception e) {
            androidx.activity.result.c_2.g(e, new StringBuilder("异常："));

            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * AI 合拍视频  水印功能
     */
    public void saveWatermarkVideo(String imgPath, String saveName) throws TaskException {
        try {
            String url = watermarkUrl;

            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            long time = System.currentTimeMillis();

            String key = "YOUR_TOKEN_SALT";

            String content2 = time + key;
            androidx.appcompat.widget.f_2.l(content2);

            JSONObject params = new JSONObject();

            params.put("video", ImageUtils2.encodeVideoFileToBase64(imgPath));
            params.put("x", "left");
            params.put("y", "bottom");
            params.put("color", "#FFFFFF");
            params.put("opacity", 1);
            params.put("text", "AI合成");
            params.put("fontsize", 20);


            String reqJson = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);

            String result = post(url, reqJson, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);

            JSONObject resultJson = new JSONObject(result);
            String resultCode = resultJson.optString("resultCode");
            if (resultCode.equals("-1")) {
                throw new TaskException("视频下载失败,请检查您的网络，或稍后重试");
            }
            if (!resultJson.optBoolean("status")) {
                throw new TaskException(resultJson.optString("message"));
            }
            String content = resultJson.optString("content");

            if (content.isEmpty()) {
                throw new TaskException("视频下载失败");
            }

            File file = new File(FileUtils.getExternalAppDir("ai_sign_gif"), saveName);

            ImageUtils2.writeBase64File(file, content);
            String savePath = file.getAbsolutePath();

        } catch (Exception e) {
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(e.getMessage());
            }
        }
    }

    public User loginUserById(String id) throws Exception {
        JSONObject params = new JSONObject();
        params.put("id", id);
        if (UserHelper.getCurrentUser() != null) {
            params.put("userId", UserHelper.getCurrentUser().getId());
            params.put("label", UserHelper.getCurrentUser().getLabel());
        }
        String url = "https://api.photo-service.example/api/users/loginUser";
        String content = postJson(url, params.toString(), null);
        GuideLog.e("根据id获取登录信息result：" + content);
        User user = UserHelper.getCurrentUser();
        if (user == null) {
            user = new User();
        }
        user.resolve(content);
        UserHelper.saveUser(user, content);
        return user;
    }

    public ArrayList getBlessingTemplates(int page, String classification) throws TaskException {
        try {
            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            String url = "https://api.photo-service.example/api/video-templates/getTemplates";

            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            params.put("type", classification);
            params.put("page", page);
            params.put("application", "RESTORE");

            String reqJson = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);

            String result = post(url, reqJson, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);

            JSONObject resultJson = new JSONObject(result);
            String resultCode = resultJson.optString("resultCode");
            if ("-1".equals(resultCode)) {
                throw new TaskException(resultJson.optString("reason"));
            }
            String code = resultJson.optString("code");
            if ("0".equals(code)) {
                //处理正确返回
                String obj = resultJson.optString("obj");
                JSONArray jsonArray = new JSONArray(obj);
                ArrayList<BlessingVideoBean> list = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    list.add(new BlessingVideoBean(jsonObject.optString("result_image_url"),
                            jsonObject.optString("result_video_url"),
                            jsonObject.optString("video_def"),
                            jsonObject.optString("classification"),
                            jsonObject.optInt("used_count")));
                }
                return list;
            } else {
                throw new TaskException("获取视频失败~");
            }

        } catch (Exception e) {
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    public String mergeWeddingFace(NewWeddingModelItem item, String imagePath) throws TaskException {
        try {
            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            String url = "https://api.photo-service.example/api/third/mergeFaceSingle";

            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(imagePath);
            String imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);

            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            params.put("data", imgBase64);
            params.put("modelId", item.getModelId());

            String reqJson = params.toString();
            GuideLog.e("getSingleWedding:传入参数=" + params);

            String result = post(url, reqJson, headers, 40000);
            GuideLog.c("getSingleWedding:返回结果result=" + result);

            JSONObject resultJson = new JSONObject(result);
            int errCode = resultJson.getInt("code");
            if (errCode != 0) {
                throw new TaskException(resultJson.optString("reason"));
            }

            String obj = resultJson.optString("obj");
            if (TextUtils.isEmpty(obj)) {
                throw new TaskException("no image");
            }
            File resultFile = new File(FileUtils.getInternalDir("repaired"), System.currentTimeMillis() + ".jpg");
            ImageUtils2.writeBase64ImageFile(resultFile, obj);
            return resultFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * 线稿
     * <p>
     * 输入图片base64
     * 输出图片路径
     */
    public String sketchCartoon(String imagePath) throws TaskException {
        try {
            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            String url = "https://api.photo-service.example/api/third/sketch";

            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(imagePath);
            String imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);

            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            params.put("data", imgBase64);

            String reqJson = params.toString();
            GuideLog.e("getCartoon:传入参数=" + params);

            String result = post(url, reqJson, headers, 40000);
            GuideLog.e("getCartoon:返回结果result=" + result);

            JSONObject resultJson = new JSONObject(result);
            String ResultImage = resultJson.optString("ResultImage");
            if (TextUtils.isEmpty(ResultImage)) {
                throw new TaskException("no image");
            }

            File resultFile = new File(FileUtils.getInternalDir("repaired"), System.currentTimeMillis() + ".jpg");
            ImageUtils2.writeBase64ImageFile(resultFile, ResultImage);
            return resultFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * 风景卡通
     */
    public Bitmap cartoonizeScenery(String imagePath) throws TaskException {
        Bitmap bitmap;
        try {
            String url = sceneryCartoonUrl;
            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");

            bitmap = ImageUtils2.loadBitmapWithOrientation(imagePath);
            String imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);

            String jiami = imgBase64.substring(imgBase64.length() - 133, imgBase64.length() - 133 + 32);
            jiami = jiami.replace("+", "");
            jiami = jiami.replace("/", "");
            jiami = jiami.replace("=", "");

            JSONObject params = new JSONObject();
            params.put("token", jiami);
            params.put("data", imgBase64);
            String reqJson = params.toString();
            GuideLog.e("传入参数=" + params);

            String result = post(url, reqJson, headers, 40000);
            GuideLog.e("返回结果result=" + result);

            params.put("data", "");
            params.put("token", "");

            JSONObject resultJson = new JSONObject(result);
            String resultCode = resultJson.optString("resultCode");
            if (resultCode.equals("-1")) {
                String reason = resultJson.optString("reason");
                throw new TaskException(reason);
            }
            int errCode = resultJson.optInt("error_code");
            if (errCode != 0) {
                String msg = resultJson.optString("msg");
                throw new TaskException(errCode + ", " + msg);
            }

            String imgStr = resultJson.optString("img");
            if (TextUtils.isEmpty(imgStr)) {
                throw new TaskException("no image");
            }
            Bitmap result2 = ImageUtils2.decodeBase64ToBitmap(imgStr);

            if (result2 != null && result2.getWidth() > 0) {
                return result2;
            } else {
                throw new TaskException("generate error");
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    public String[] generateLivePortrait(String sourceImageFile, String drivingVideoFile) throws TaskException {
        try {
            String url = livePortraitUrl;

            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            Bitmap bitmap;
            String imgBase64 = "";
            bitmap = ImageUtils2.loadBitmapWithOrientation(sourceImageFile);

            long time = System.currentTimeMillis();
            String key = "YOUR_TOKEN_SALT";
            String content = time + key;
            String jiami = androidx.appcompat.widget.f_2.l(content);

            imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);

            JSONObject params = new JSONObject();

            params.put("timestamp", time);
            params.put("token", jiami);

            params.put("driving_video", drivingVideoFile);
            params.put("img", imgBase64);


            String reqJson = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);

            String result = post(url, reqJson, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);

            JSONObject resultJson = new JSONObject(result);
            boolean status = resultJson.optBoolean("status");
            String message = resultJson.optString("message");
            if (!status) {
                throw new TaskException(message);
            }

            String content2 = resultJson.optString("content");
            if (TextUtils.isEmpty(content2.toString())) {
                throw new TaskException("画作制作失败~");
            }
            return new String[]{content2};

        } catch (Exception e) {
            e.printStackTrace();

            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * 获取抖音展示模板
     */
    public String getDouyinTemplates(String type) throws TaskException {
        try {
            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            String url = "https://api.photo-service.example/api/douyin-show-images/getAppByType";
            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            params.put("type", type);
            String reqJson = params.toString();
            GuideLog.c("【http】开始获取" + type + "模板 param = " + params);
            String result = post(url, reqJson, headers, 40000);
            GuideLog.c("【http】获取" + type + "照片修复模板 result = " + result);
            boolean isJson = true;
            try {
                new JSONObject(result);
            } catch (JSONException ex) {
                isJson = false;
            }
            if (isJson) {
                JSONObject resultJson = new JSONObject(result);
                String resultCode = resultJson.optString("resultCode");
                if ("-1".equals(resultCode)) {
                    throw new TaskException(resultJson.optString("reason"));
                }
            } else {
                return result;
            }
            return result;
        } catch (Exception e) {
            androidx.activity.result.c_2.g(e, new StringBuilder("异常 e="));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

}
