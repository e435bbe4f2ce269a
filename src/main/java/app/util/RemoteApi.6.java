package app.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.BlessingListBean;
import com.obvetro.retouch.model.User;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import app.ai.state.TaskException;
import app.ai.state.VipText;
import app.user.UserHelper;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteApi {

    public static RemoteApi instance;

    public static String faceAreaUrl = "http://203.0.113.2:6666/get_face_area";

    public static String detailInfoUrl = "http://203.0.113.2:9500/DetailInfo/";
    public static String detailInfoBackupUrl = "http://203.0.113.3:6200/DetailInfo/";
    public static String startTaskAltUrl = "http://203.0.113.3:8000/StartTask/";

    public static String cartoonUrl = "http://203.0.113.1:9100/cartoon";
    public static String restoreUrl = "http://203.0.113.1:9100/restore";
    public static String colorizationUrl = "http://203.0.113.4:9000/colorization/";
    public static String sceneryCartoonUrl = "http://203.0.113.1:8500/sceneryCartoon";
    public static String deceteUrl = "http://203.0.113.1:8500/decete";
    public static String lapUrl = "http://203.0.113.3:6100/lap";
    public static String livePortraitUrl = "http://203.0.113.1:9500/LivePortrait/";
    public static String idPhotoUrl = "http://203.0.113.1:9500/IdPhoto/";
    public static String addAudioToVideoUrl = "http://203.0.113.1:9500/AddAudio2Video/";
    public static String hairStyleUrl = "http://203.0.113.1:9500/HairStyle/";
    public static String chatBotUrl = "http://203.0.113.1:9500/ChatBot/";
    public static String pulidUrl = "http://203.0.113.1:9500/Pulid/";
    public static String textToImageUrl = "http://203.0.113.2:9500/Text_to_image/";


    public final AllowAllHostnameVerifier hostnameVerifier = new AllowAllHostnameVerifier();


    public final String extractPromptWords(int hairStyle, String photoPath) throws TaskException {
        try {
            String url = startTaskAltUrl;

            JSONObject params = new JSONObject();
            long timestamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.f_2.l(timestamp + "TOKEN_SALT_PLACEHOLDER");
            Bitmap photoBitmap = ImageUtils.loadBitmapWithOrientation(photoPath);
            String base64 = ImageUtils.encodeBitmapToBase64(photoBitmap);
            params.put("timestamp", timestamp);
            params.put("token", token);
            params.put("hair_style", hairStyle);
            params.put("target", base64);

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            GuideLog.log("【http】换发型开始start:" + params.toString());
            String result = post(url, params.toString(), headers, 40000);
            GuideLog.log("【http】换发型result = " + result);

            if (TextUtils.isEmpty(result)) {
                throw new TaskException("no Message");
            }
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.optBoolean("status")) {
                String message = jsonObject.optString("message");
                throw new TaskException(message);
            }

            if (TextUtils.isEmpty(jsonObject.optString("content")) || jsonObject.optString("content").equals("null")) {
                throw new TaskException("描述词提取失败：" + jsonObject.optString("message"));
            }

            return jsonObject.optString("content");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public final void bindAliAccount(String sdkToken) throws TaskException {
        JSONObject paramsJson = new JSONObject();
        User cu = UserHelper.getCurrentUser();


        try {
            if (cu == null) {
                throw new TaskException("load account fail");
            }
            paramsJson.put("sdkToken", sdkToken);
            paramsJson.put("id", cu.getId());

            if (UserHelper.getCurrentUser() != null) {
                paramsJson.put("userId", UserHelper.getCurrentUser().getId());
                paramsJson.put("label", UserHelper.getCurrentUser().getLabel());
            }
            String json = postJson("https://backend.example/api/users/loginByAli", paramsJson.toString(), null);
            GuideLog.e("绑定手机号" + "result = " + json);
            JSONObject obj = checkResultJson(json);

            JSONObject objJson = obj.optJSONObject("obj");
            if (objJson == null) {
                throw new TaskException("no obj");
            }
            cu.resolve(objJson.toString());
            UserHelper.saveUser(cu, objJson.toString());

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }

    }


    public final void loginBySms(String code, String phoneNumber) throws TaskException {
        JSONObject paramsJson = new JSONObject();
        User cu = UserHelper.getCurrentUser();

        try {
            if (cu == null) {
                throw new TaskException("load account fail");
            }
            paramsJson.put("code", code);
            paramsJson.put("phoneNumber", phoneNumber);
            paramsJson.put("registerUuid", cu.getRegisterUuid());
            paramsJson.put("id", cu.getId());

            if (UserHelper.getCurrentUser() != null) {
                paramsJson.put("userId", UserHelper.getCurrentUser().getId());
                paramsJson.put("label", UserHelper.getCurrentUser().getLabel());
            }
            String json = postJson("https://backend.example/api/users/loginBySMS", paramsJson.toString(), null);
            GuideLog.e("绑定手机号" + "result = " + json);
            JSONObject obj = checkResultJson(json);

            JSONObject objJson = obj.optJSONObject("obj");
            if (objJson == null) {
                throw new TaskException("no obj");
            }
            cu.resolve(objJson.toString());
            UserHelper.saveUser(cu, objJson.toString());

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    public final String cartoonByAi(String filePath) throws TaskException {
        try {
            Bitmap hisBitmap = ImageUtils.loadBitmapWithOrientation(filePath);
            String base64 = ImageUtils.encodeBitmapToBase64(hisBitmap);
            VipText.autoRenewEnabled = true;
            long timestamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.f_2.l(timestamp + "TOKEN_SALT_PLACEHOLDER");
            String url = colorizationUrl;

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("token", token);
            params.put("timestamp", timestamp);

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());

                GuideLog.e("传入用户ID》》》》》》" + UserHelper.getCurrentUser().getId());
            }
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            params.put("img", base64);
            String jsonparams = params.toString();
            GuideLog.e("cartoonByAi:传入参数=" + params);
            String result = post(url, jsonparams, headers, 40000);
            GuideLog.e("cartoonByAi:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optString("resultCode").equals("-1")) {
                String reason = jsonObject.optString("reason");
                throw new TaskException(reason);
            }
            if (!jsonObject.optBoolean("status")) {
                throw new TaskException(jsonObject.getString("message"));
            }
            String content = jsonObject.optString("output_img");
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    public final List<BlessingListBean> getDailyPosterTemplates() throws TaskException {
        try {

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            long timestamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.f_2.l(timestamp + "TOKEN_SALT_PLACEHOLDER");
            JSONObject params = new JSONObject();
            params.put("timestamp", timestamp);
            params.put("token", token);

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》》" + UserHelper.getCurrentUser().getId());
            }
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            params.put("type", "每日海报");
            String jsonparams = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post("https://backend.example/api/douyin-show-images/getAppByTypeAndStyle", jsonparams, headers, 40000);
            GuideLog.e("checkSensitiveWords:返回结果result=" + result);
            JSONObject obj = new JSONObject(result);

            String code = obj.optString("code");
            if (!"0".equals(code)) {
                throw new TaskException("获取每日海报模板失败~");
            }
            String objStr = obj.optString("obj");
            List<BlessingListBean> promptsList = new ArrayList<>();
            if (!TextUtils.isEmpty(objStr)) {
                Gson gson = new Gson();
                promptsList = gson.fromJson(objStr, new TypeToken<List<BlessingListBean>>() {
                }.getType());
            }

            return promptsList;
        } catch (Exception e) {
            androidx.activity.result.c_2.g(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    public final String[] generateImages(AIModel aiModel, String facePath, String bitmapPath, int source) throws TaskException {
        try {
            VipText.autoRenewEnabled = true;
            long timestamp = System.currentTimeMillis();
            String keywords = "";
            if (!TextUtils.isEmpty(aiModel.keyWords)) {
                keywords = aiModel.keyWords;
            }
            String token = androidx.appcompat.widget.f_2.l(keywords + "," + timestamp + "TOKEN_SALT_PLACEHOLDER");
            String url = textToImageUrl;


            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("vip", UserHelper.isVip());
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            if (TextUtils.isEmpty(aiModel.style)) {
                params.put("style", "");
            } else if (aiModel.style.equals("默认")) {
                params.put("style", "");
            } else {
                params.put("style", aiModel.style);
            }
            params.put("description", keywords);
            params.put("token", token);
            params.put("timestamp", timestamp);
            params.put("seed", aiModel.seed);
            float similarity = 0.5f;
            try {
                similarity = Float.valueOf(aiModel.similarity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("strength", similarity);
            params.put("shape", aiModel.shape);
            params.put("enhance", aiModel.enhance);
            if (!TextUtils.isEmpty(aiModel.model)) {
                JSONObject obj = new JSONObject(aiModel.model);
                params.put("model", obj);
                params.put("source", "卡通头像");
            }


            if (source == 36) {
                params.put("source", "智能上色");
            } else if (source == 61) {
                params.put("source", "高级上色");
            } else if (source == 43) {
                params.put("source", "每日海报");
            } else if (source == 56) {
                params.put("source", "年龄变化");
            } else if (source == 63) {
                params.put("source", "表情包制作");
                params.put("watermark", false);
            }
            try {
                if (!TextUtils.isEmpty(aiModel.lora)) {
                    JSONObject objMod = new JSONObject(aiModel.lora);
                    params.put("lora", objMod);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!TextUtils.isEmpty(aiModel.lora)) {
                    JSONArray objMod = new JSONArray(aiModel.lora);
                    params.put("lora", objMod);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
            }
            if (!TextUtils.isEmpty(aiModel.controlNet)) {

                String base64Str = ImageUtils.encodeBitmapToBase64(ImageUtils.loadBitmapWithOrientation(bitmapPath));
                JSONObject ctObjs = new JSONObject(aiModel.controlNet);
                JSONArray jsonArray = ctObjs.getJSONArray("args");
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                jsonObject.put("input_image", base64Str);


                params.put("ControlNet", ctObjs);
            }


            if (aiModel.needMasterImage) {
                params.put("init_img", ImageUtils.encodeBitmapToBase64(ImageUtils.loadBitmapWithOrientation(bitmapPath)));
            }


            if (!TextUtils.isEmpty(facePath)) {
                params.put("faceswap", ImageUtils.encodeBitmapToBase64(ImageUtils.loadBitmapWithOrientation(facePath)));
            }

            String jsonparams = params.toString();
            GuideLog.e("cartoonByAi:传入参数=" + params);
            String result = post(url, jsonparams, headers, 40000);
            GuideLog.e("cartoonByAi:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optString("resultCode").equals("-1")) {
                String reason = jsonObject.optString("reason");
                throw new TaskException(reason);
            }
            if (!jsonObject.optBoolean("status")) {
                throw new TaskException(jsonObject.getString("message"));
            }
            JSONArray array = jsonObject.getJSONArray("content");
            int count = array.length();
            String[] histories = new String[count];
            for (int i = 0; i < count; i++) {
                histories[i] = array.getString(i);
            }
            return histories;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    // 动漫 接口
    public final Bitmap getCartoonBitmap(String filePath, String style) throws TaskException {
        try {
            String url = cartoonUrl;

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            Bitmap hisBitmap = ImageUtils.loadBitmapWithOrientation(filePath);
            String base64 = ImageUtils.encodeBitmapToBase64(hisBitmap);
            JSONObject params = new JSONObject();
            String token = base64.substring(base64.length() - 133, base64.length() - 133 + 32);
            token = token.replace("+", "").replace("/", "").replace("=", "");
            params.put("data", base64);
            params.put("token", token);
            params.put("style", style);
            GuideLog.e("style" + style);
            String paramsJson = params.toString();
            GuideLog.e("getCartoon:传入参数=" + params);
            String result = post(url, paramsJson, headers, 40000);
            GuideLog.e("getCartoon:返回结果result=" + result);

            JSONObject json = new JSONObject(result);
            String imgStr = json.optString("img");
            if (TextUtils.isEmpty(imgStr)) {
                throw new TaskException("no image");
            }
            Bitmap bitmap = ImageUtils.decodeBase64ToBitmap(imgStr);
            if (bitmap == null || bitmap.getWidth() <= 0) {
                throw new TaskException("generate error");
            } else {
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    public final String generateHairStyleImage(String imgPath, String hairType) throws TaskException {
        try {
            String url = hairStyleUrl;

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");


            long timestamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.f_2.l(timestamp + "TOKEN_SALT_PLACEHOLDER");
            JSONObject params = new JSONObject();
            params.put("timestamp", timestamp);
            params.put("token", token);

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());

                GuideLog.e("传入用户ID》》》》》》" + UserHelper.getCurrentUser().getId());
            }
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            params.put("hair_type", hairType);
            if (imgPath != null && !imgPath.isEmpty()) {
                Bitmap hisBitmap = ImageUtils.loadBitmapWithOrientation(imgPath);
                String base64Str = ImageUtils.encodeBitmapToBase64(hisBitmap);
                params.put("img", base64Str);
            }
            String jsonparams = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(url, jsonparams, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONObject obj = new JSONObject(result);

            String msg = obj.optString("resultCode");
            if ("-1".equals(msg)) {
                throw new TaskException(obj.optString("reason"));
            }
            boolean status = obj.optBoolean("status");
            String message = obj.optString("message");
            if (!status) {
                throw new TaskException(message);
            }

            String content = obj.optString("content");
            if (TextUtils.isEmpty(content)) {
                throw new TaskException("画作制作失败~");
            }
            return content;
        } catch (Exception e) {
            androidx.activity.result.c_2.g(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    public final String[] generatePortraits(AIModel aiModel, String imgPath) throws TaskException {
        try {
            Bitmap hisBitmap = ImageUtils.loadBitmapWithOrientation(imgPath);
            String base64Str = ImageUtils.encodeBitmapToBase64(hisBitmap);

            long timestamp = System.currentTimeMillis();
            String keywords = "";
            if (!TextUtils.isEmpty(aiModel.keyWords)) {
                keywords = aiModel.keyWords;
            }


            String token = androidx.appcompat.widget.f_2.l(timestamp + "TOKEN_SALT_PLACEHOLDER");
            String url = pulidUrl;

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            params.put("vip", UserHelper.isVip());
            params.put("description", keywords);
            params.put("token", token);
            params.put("timestamp", timestamp);
            params.put("prompt", aiModel.keyWords);
            params.put("scale", aiModel.cfg_scale);
            if (!TextUtils.isEmpty(aiModel.seed)) {
                params.put("seed", aiModel.seed);
            }

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());

                GuideLog.e("传入用户ID》》》》》》" + UserHelper.getCurrentUser().getId());
            }

            if (!TextUtils.isEmpty(aiModel.similarity)) {
                params.put("id_scale", aiModel.similarity);
            }
            params.put("mode", aiModel.mode);
            params.put("id_image", base64Str);


            String jsonparams = params.toString();
            GuideLog.e("cartoonByAi:传入参数=" + params);
            String result = post(url, jsonparams, headers, 40000);
            GuideLog.e("cartoonByAi:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optString("resultCode").equals("-1")) {
                String reason = jsonObject.optString("reason");
                throw new TaskException(reason);
            }
            if (!jsonObject.optBoolean("status")) {
                throw new TaskException(jsonObject.getString("message"));
            }
            JSONArray array = jsonObject.getJSONArray("content");
            int count = array.length();
            String[] histories = new String[count];
            for (int i = 0; i < count; i++) {
                histories[i] = array.getString(i);
            }
            return histories;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }


    public final String mergeAudioVideo(String audio, String video) {
        try {

            String url = addAudioToVideoUrl;

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");


            long timestamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.f_2.l(timestamp + "TOKEN_SALT_PLACEHOLDER");
            JSONObject params = new JSONObject();
            params.put("timestamp", timestamp);
            params.put("token", token);

            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            params.put("audio", audio);
            params.put("video", video);
            String jsonparams = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(url, jsonparams, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONObject obj = new JSONObject(result);

            boolean status = obj.optBoolean("status");
            String message = obj.optString("message");
            if (!status) {
                return "";
            }

            String content = obj.optString("output");
            if (TextUtils.isEmpty(content.toString())) {
                return "";
            }
            return content;
        } catch (Exception e) {
            return "";
        }
    }

    public final class HostResolver implements Runnable {
        public final String hostName;
        public InetAddress address;

        public HostResolver(String hostName) {
            this.hostName = hostName;
        }

        @Override
        public final void run() {
            try {
                this.address = InetAddress.getByName(this.hostName);
            } catch (UnknownHostException e) {
                // an unresolved host leaves the address unset
            }

        }
    }
}
