package app.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.InterestBean;
import com.obvetro.retouch.model.User;
import com.obvetro.retouch.model.VersionResult;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import app.ai.state.TaskException;
import app.ai.state.VipText;
import app.user.UserHelper;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AiApiClient {
    public static String faceAreaUrl = "http://203.0.113.136:6666/get_face_area";
    public static String chatBotUrl = "http://203.0.113.135:9500/ChatBot/";
    public static String deceteUrl = "http://203.0.113.135:8500/decete";
    public static String livePortraitUrl = "http://203.0.113.135:9500/LivePortrait/";
    public static String videoUrl = "http://203.0.113.135:9500/Video/";
    public static String thinFaceUrl = "http://203.0.113.135:7400/thinFace";
    public static String textToImageUrl = "http://203.0.113.136:9500/Text_to_image/";
    public static String pulidUrl = "http://203.0.113.135:9500/Pulid/";
    public static String fastSamUrl = "http://203.0.113.136:8181/api/fastsam/";
    public static String backgroundRemovalUrl = "http://203.0.113.139:9010/background-removal/";
    public static String detailInfoUrl = "http://203.0.113.136:9500/DetailInfo/";
    public static String detailInfoBackupUrl = "http://203.0.113.137:6200/DetailInfo/";

    public final boolean detectScratch(String imagePath) {
        try {
            String reqUrl = chatBotUrl;
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            long timeStamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.f_2.l(timeStamp + "TOKEN_SALT_PLACEHOLDER");
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("timestamp", timeStamp);
            jsonParams.put("token", token);
            if (UserHelper.getCurrentUser() != null) {
                jsonParams.put("userId", UserHelper.getCurrentUser().getId());
                jsonParams.put("label", UserHelper.getCurrentUser().getLabel());
            }
            jsonParams.put("character", "照片划痕磨损识别");
            jsonParams.put("prompt", "请识别这张图片");
            if (imagePath != null && !imagePath.isEmpty()) {
                String imageBase64 = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imagePath));
                jsonParams.put("image", imageBase64);
            }
            String bodyStr = jsonParams.toString();
            GuideLog.debug("查询划痕:传入参数=" + jsonParams);
            String result = this.post(reqUrl, bodyStr, headers, 40000);
            GuideLog.debug("查询划痕:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optBoolean("status")) {
                if ("有".equals(jsonObject.optString("content"))) {
                    return true;
                } else {
                    return false;
                }
            } else {
                throw new TaskException("检测失败~");
            }
        } catch (Exception e) {
            return false;
        }
    }

    public final void cutPersonRegion(String imagePath, boolean isNeedFullCut) throws TaskException {
        try {
            String reqUrl = "https://aip.baidubce.com/rest/2.0/image-classify/v1/body_seg?access_token=" + getBaiduToken();
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            Bitmap bitmap = ImageUtils2.loadFileBitmapLimited(4096, 3686400, imagePath);
            File saveFile = new File(FileUtils.getExternalAppDir("repaired_befor"), System.currentTimeMillis() + ".png");
            String savePath = saveFile.getAbsolutePath();
            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap, savePath);
            Bitmap reBitmap = ImageUtils2.loadBitmapWithOrientation(savePath);
            FileUtils.deleteRecursively(new File(savePath), true);

            String imageBase64 = URLEncoder.encode(ImageUtils2.encodeBitmapToBase64(reBitmap), "utf-8");
            String params = "image=" + imageBase64 + "&type=scoremap";
            String result = this.postJson(reqUrl, params, headers);
            GuideLog.info("百度返回result = " + result);
            JSONObject resultJson = new JSONObject(result);
            if (!resultJson.has("error_code") && !resultJson.has("error_msg")) {
                if (resultJson.optString("resultCode").equals("-1")) {
                    String reason = resultJson.optString("reason");
                    throw new TaskException(reason);
                }
                String resultMap = resultJson.optString("scoremap");
                if (TextUtils.isEmpty(resultMap)) {
                    throw new TaskException("no scoremap");
                }
                JSONArray personInfo = resultJson.optJSONArray("person_info");
                if (personInfo != null && personInfo.length() > 0) {
                    JSONObject jo = personInfo.optJSONObject(0);
                    double left = jo.optDouble("left", -1D);
                    double top = jo.optDouble("top", -1D);
                    double width = jo.optDouble("width", -1D);
                    double height = jo.optDouble("height", -1D);
                    if (left < 0D || top < 0D || width <= 0D || height <= 0D) {
                        throw new TaskException("can not smaller than zero");
                    }
                    Bitmap resultMapBitmap = ImageUtils2.decodeBase64ToBitmap(resultMap);
                    if (resultMapBitmap == null || resultMapBitmap.getWidth() <= 0) {
                        throw new TaskException("generate error~");
                    }
                    Bitmap cutMapBitmap = ImageUtils2.cropBitmap(resultMapBitmap, (int) left, (int) top, (int) width, (int) height, true);
                    if (cutMapBitmap == null || cutMapBitmap.getWidth() <= 0) {
                        throw new TaskException("cut scoremap error~");
                    }
                    Bitmap cutPicBitmap = ImageUtils2.cropBitmap(reBitmap, (int) left, (int) top, (int) width, (int) height, false);
                    if (reBitmap.getWidth() <= 0) {
                        throw new TaskException("cut origin error~");
                    }
                    File cutMapFile = FileUtils.getCacheFile("temp_pic", System.currentTimeMillis() + "score", "png", false);
                    File cutPicFile = FileUtils.getCacheFile("temp_pic", System.currentTimeMillis() + "cut", "png", false);
                    String cutMapPath = cutMapFile.getAbsolutePath();
                    String cutPicPath = cutPicFile.getAbsolutePath();
                    FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, cutMapBitmap, cutMapPath);
                    FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, cutPicBitmap, cutPicPath);
                    if (isNeedFullCut) {
                        File firstCutFile = FileUtils.getCacheFile("temp_pic", System.currentTimeMillis() + "firstCut", "png", false);
                        String firstCutPath = firstCutFile.getAbsolutePath();
                        FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, cutPicBitmap, firstCutPath);
                        String lastFirstCutPath = AppPreferences.getInstance().getString("KEY_STR_IDP_FIRST_CUT_PATH");
                        if (!TextUtils.isEmpty(lastFirstCutPath)) {
                            FileUtils.deleteRecursively(new File(lastFirstCutPath), true);
                        }
                        AppPreferences.getInstance().putString("KEY_STR_IDP_FIRST_CUT_PATH", firstCutPath);
                    }
                    String lastCutPath = AppPreferences.getInstance().getString("KEY_STR_IDP_CUT_PATH");
                    if (!TextUtils.isEmpty(lastCutPath)) {
                        FileUtils.deleteRecursively(new File(lastCutPath), true);
                    }
                    String lastScorePath = AppPreferences.getInstance().getString("KEY_STR_IDP_SCORE_PATH");
                    if (!TextUtils.isEmpty(lastScorePath)) {
                        FileUtils.deleteRecursively(new File(lastScorePath), true);
                    }
                    AppPreferences.getInstance().putString("KEY_STR_IDP_CUT_PATH", cutPicPath);
                    AppPreferences.getInstance().putString("KEY_STR_IDP_SCORE_PATH", cutMapPath);
                } else {
                    throw new TaskException(RetouchApp.instance.getString(R.string.connect_reg_fail));
                }
            } else {
                String error_code = resultJson.optString("error_code");
                String error_msg = resultJson.optString("error_msg");
                String result_msg;
                if (error_code.equals("216630"))
                    result_msg = RetouchApp.instance.getString(R.string.connect_no_face_detect);
                else
                    result_msg = RetouchApp.instance.getString(R.string.connect_reg_fail) + "<br>" + error_code + ", " + error_msg;
                throw new TaskException(result_msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(AiApiClient.buildErrorMessage(null, e));
            }
        }
    }

    public final String queryChatBot(String character, String prompt, String imagePath) {
        try {
            String reqUrl = chatBotUrl;
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            long timeStamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.f_2.l(timeStamp + "TOKEN_SALT_PLACEHOLDER");
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("timestamp", timeStamp);
            jsonParams.put("token", token);
            if (UserHelper.getCurrentUser() != null) {
                jsonParams.put("userId", UserHelper.getCurrentUser().getId());
                jsonParams.put("label", UserHelper.getCurrentUser().getLabel());
            }
            jsonParams.put("character", character);
            jsonParams.put("prompt", prompt);
            if (imagePath != null && !imagePath.isEmpty()) {
                String imageBase64 = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imagePath));
                jsonParams.put("image", imageBase64);
            }
            String bodyStr = jsonParams.toString();
            GuideLog.debug("查询划痕:传入参数=" + jsonParams);
            String result = this.post(reqUrl, bodyStr, headers, 40000);
            GuideLog.debug("查询划痕:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optBoolean("status")) {
                return jsonObject.optString("content");
            } else {
                throw new TaskException("检测失败~");
            }
        } catch (Exception e) {
            return "";
        }
    }

    public final String startSingleTask(String imagePath, String modelId) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            String base64Pic = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imagePath));
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("modelId", modelId);
            if (UserHelper.getCurrentUser() != null) {
                jsonParams.put("userId", UserHelper.getCurrentUser().getId());
                jsonParams.put("label", UserHelper.getCurrentUser().getLabel());
            }
            jsonParams.put("data", base64Pic);
            String bodyStr = jsonParams.toString();
            GuideLog.debug("startSingTask:传入参数=" + jsonParams);
            String result = this.post("https://api.example/api/async-tasks/createTask", bodyStr, headers, 40000);
            GuideLog.info("startSingTask:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                return jsonObject.optString("obj");
            } else {
                throw new TaskException(jsonObject.optString("reason"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(AiApiClient.buildErrorMessage(null, e));
            }
        }
    }

    public final boolean checkImageSupported(String imagePath) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            long timeStamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.f_2.l(timeStamp + "TOKEN_SALT_PLACEHOLDER");
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("timestamp", timeStamp);
            jsonParams.put("token", token);
            if (UserHelper.getCurrentUser() != null) {
                jsonParams.put("userId", UserHelper.getCurrentUser().getId());
                jsonParams.put("label", UserHelper.getCurrentUser().getLabel());
            }
            jsonParams.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            if (imagePath != null && !imagePath.isEmpty()) {
                String imageBase64 = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imagePath));
                jsonParams.put("data", imageBase64);
            }
            String bodyStr = jsonParams.toString();
            GuideLog.debug("Text_to_image:传入参数=" + jsonParams);
            String result = this.post("https://api.example/api/latest-paintings/checkImage", bodyStr, headers, 40000);
            GuideLog.debug("Text_to_image:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            String resultCode = jsonObject.optString("resultCode");
            if ("-1".equals(resultCode)) {
                throw new TaskException("连接服务器失败，请切换网络或稍后重试。");
            } else {
                boolean obj = jsonObject.optBoolean("obj");
                if (obj) {
                    throw new TaskException("目前不支持基于此图片创作，请更换其他图片。");
                }
                return obj;
            }
        } catch (Exception e) {
            androidx.activity.result.c_2.g(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(AiApiClient.buildErrorMessage(null, e));
            }
        }
    }

    //获取趣味测测模板
    public final ArrayList<InterestBean> fetchInterestTemplates() throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            long timeStamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.f_2.l(timeStamp + "TOKEN_SALT_PLACEHOLDER");
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("timestamp", timeStamp);
            jsonParams.put("token", token);
            if (UserHelper.getCurrentUser() != null) {
                jsonParams.put("userId", UserHelper.getCurrentUser().getId());
                jsonParams.put("label", UserHelper.getCurrentUser().getLabel());
            }
            jsonParams.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            jsonParams.put("application", "RESTORE");
            jsonParams.put("functionName", "趣味测测");
            String bodyStr = jsonParams.toString();
            GuideLog.debug("Text_to_image:传入参数=" + jsonParams);
            String result = this.post("https://api.example/api/ai-function-templates/getByFunction", bodyStr, headers, 40000);
            GuideLog.debug("checkSensitiveWords:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            String resultCode = jsonObject.optString("resultCode");
            if ("-1".equals(resultCode)) {
                throw new TaskException(jsonObject.optString("reason"));
            } else {
                String code = jsonObject.optString("code");
                if ("0".equals(code)) {
                    String obj = jsonObject.optString("obj");
                    JSONArray array = new JSONArray(obj);
                    ArrayList<InterestBean> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        InterestBean interestBean = new InterestBean(object.optString("type"), object.optString("items"));
                        list.add(interestBean);
                    }
                    return list;
                } else {
                    throw new TaskException("获取模板失败~");
                }
            }
        } catch (Exception e) {
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(AiApiClient.buildErrorMessage(null, e));
            }
        }
    }

    //超分辨率
    public final String restoreImage(String imagePath) throws TaskException {
        try {
            String base64Pic = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imagePath));
            VipText.autoRenewEnabled = true;
            long time = System.currentTimeMillis();
            String token = androidx.appcompat.widget.f_2.l(time + "TOKEN_SALT_PLACEHOLDER");
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject jsonParams = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                jsonParams.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.debug("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());
            }
            jsonParams.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            jsonParams.put("token", token);
            jsonParams.put("timestamp", time);
            jsonParams.put("img", base64Pic);
            String params = jsonParams.toString();
            GuideLog.info("restore:传入参数=" + jsonParams);
            String result = this.post("http://203.0.113.137:6000/SuperResolution/", params, headers, 40000);
            GuideLog.info("restore:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            String resultCode = jsonObject.optString("resultCode");
            if ("-1".equals(resultCode)) {
                throw new TaskException(jsonObject.optString("reason"));
            } else {
                boolean isSuccess = jsonObject.optBoolean("status");
                if (isSuccess) {
                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        throw new TaskException(result);
                    }
                    Bitmap contentBitmap = ImageUtils2.decodeBase64ToBitmap(content);
                    File saveFile = new File(FileUtils.getInternalDir("repaired"), System.currentTimeMillis() + ".jpg");
                    String savePath = saveFile.getAbsolutePath();
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, contentBitmap, savePath);
                    return savePath;
                } else {
                    throw new TaskException(result);
                }
            }
        } catch (Exception e) {
            GuideLog.info("发生异常 e = " + e.getMessage());
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(AiApiClient.buildErrorMessage(null, e));
            }
        }
    }

    //检查应用更新
    public final VersionResult checkAppUpdate() {
        VersionResult versionResult = new VersionResult();
        try {
            String versionName = AppUtils.getVersionName();
            PackageManager packageManager = RetouchApp.instance.getPackageManager();
            int localVersionCode = 0;
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(RetouchApp.instance.getPackageName(), 0);
                localVersionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            JSONObject jsonParams = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                jsonParams.put("userId", UserHelper.getCurrentUser().getId());
                jsonParams.put("label", UserHelper.getCurrentUser().getLabel());
            }
            jsonParams.put("versionName", versionName);
            jsonParams.put("versionCode", localVersionCode);
            // application parameter depends on the installed package
            String packageName = AppUtils.getPackageName();
            if (packageName.equals("com.obvetro.retouchspare")) {
                jsonParams.put("application", "NEW_RESTORE");
            } else if (packageName.equals("com.obvetro.retouchspare2")) {
                jsonParams.put("application", "NEW_RESTORE2");
            } else if (packageName.equals("com.obvetro.retouchspare3")) {
                jsonParams.put("application", "NEW_RESTORE3");
            } else if (packageName.equals("com.obvetro.retouchspare4")) {
                jsonParams.put("application", "NEW_RESTORE4");
            } else if (packageName.equals("com.obvetro.retouchspare5")) {
                jsonParams.put("application", "NEW_RESTORE5");
            } else if (packageName.equals("com.obvetro.retouchspare6")) {
                jsonParams.put("application", "NEW_RESTORE6");
            } else if (packageName.equals("com.obvetro.retouchspare7")) {
                jsonParams.put("application", "NEW_RESTORE7");
            } else if (packageName.equals("com.obvetro.retouchspare8")) {
                jsonParams.put("application", "NEW_RESTORE8");
            } else {
                jsonParams.put("application", "RESTORE");
            }
            String params = jsonParams.toString();
            GuideLog.debug("检测版本上传参数=" + params);
            String result = this.postJson("https://api.example/api/client-versions/checkUpdate", params, null);
            GuideLog.debug("检测版本返回result=" + result);
            checkResultJson(result);
            JSONObject updateJson = new JSONObject(result).optJSONObject("update");
            AppPreferences.getInstance().putBoolean("KEY_UPDATE_BOL_HASCHECKED", true);
            if (updateJson != null) {
                versionResult.setHasNewVersion(true);
                versionResult.setClientVersion(updateJson.optString("clientVersion"));
                versionResult.setClientUrl(updateJson.optString("clientUrl"));
                versionResult.setNotes(updateJson.optString("notes"));
                //0有可能不需要强制更新；1有可能需要强制更新；
                versionResult.setForceUpdate(updateJson.optBoolean("clientCoerce", false) ? 1 : 0);
                //2表示不弹窗，1表示弹窗
                versionResult.setNeedRemind(updateJson.optBoolean("remind", true) ? 1 : 2);
            } else {
                versionResult.setHasNewVersion(false);
            }
        } catch (Exception e) {
            GuideLog.info("检测版本失败");
            versionResult.setHasException(true);
            versionResult.setExceptionMsg(e.getMessage());
        }
        return versionResult;
    }

    //意见反馈
    public final void submitFeedback(String inputMsg, String inputPhone, User currentUser) throws Exception {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("content", inputMsg);
        jsonParams.put("imgUrl", inputPhone);
        JSONObject user = new JSONObject();
        user.put("id", currentUser.getId());
        jsonParams.put("user", user);
        jsonParams.put("label", UserHelper.getCurrentUser().getLabel());
        String params = jsonParams.toString();
        String result = this.postJson("https://api.example/api/user-feedbacks", params, null);
        JSONObject jsonObject = new JSONObject(result);
        if (!jsonObject.has("id") || !jsonObject.has("user")) {
            throw new TaskException("反馈失败");
        }
    }

    public final Bitmap getPencilSketch(String imagePath) throws TaskException {
        try {
            String reqUrl = thinFaceUrl;
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            String base64Pic = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imagePath));
            // token is a fixed 32-character slice near the end of the base64 payload
            String token = base64Pic.substring(base64Pic.length() - 100 - 33, base64Pic.length() - 100 - 33 + 32).replace("+", "").replace("/", "").replace("=", "");
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("data", base64Pic);
            jsonParams.put("token", token);
            String params = jsonParams.toString();
            GuideLog.debug("getPencil:传入参数=" + jsonParams);
            String result = this.post(reqUrl, params, headers, 40000);
            GuideLog.debug("getPencil:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            String re_img = jsonObject.optString("img");
            if (!TextUtils.isEmpty(re_img)) {
                Bitmap reBitmap = ImageUtils2.decodeBase64ToBitmap(re_img);
                if (reBitmap != null && reBitmap.getWidth() > 0) {
                    return reBitmap;
                } else {
                    throw new TaskException("generate error");
                }
            } else {
                throw new TaskException("no image");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(AiApiClient.buildErrorMessage(null, e));
            }
        }
    }

}
