package app.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import androidx.activity.result.c_2;
import androidx.appcompat.widget.f_2;
import com.obvetro.retouch.activity.repair.idphoto.ChangeClothesBean;
import com.obvetro.retouch.activity.repair.wedding.NewWeddingModelItem;
import app.ai.state.TaskException;
import app.ai.state.VipText;
import app.user.UserHelper;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoteApi {


    public static String changeClothesUrl = "http://203.0.113.135:9500/ChangeClothes/";

    public static String chatBotUrl = "http://203.0.113.135:9500/ChatBot/";

    public static String sceneryCartoonUrl = "http://203.0.113.135:8500/sceneryCartoon";

    public static String lapUrl = "http://203.0.113.137:6100/lap";

    public static String deceteUrl = "http://203.0.113.135:8500/decete";

    public static String restoreUrl = "http://203.0.113.135:9100/restore";

    public static String livePortraitUrl = "http://203.0.113.135:9500/LivePortrait/";

    public static String videoUrl = "http://203.0.113.135:9500/Video/";

    public static String idPhotoUrl = "http://203.0.113.135:9500/IdPhoto/";

    public static String changeAgeVideoUrl = "http://203.0.113.63:8090/api/third/video";

    public static String thinFaceUrl = "http://203.0.113.135:7400/thinFace";

    public static String inpaintUrl = "http://203.0.113.136:7200/inpaint";

    public static String textToImageUrl = "http://203.0.113.136:9500/Text_to_image/";
    public static String detailInfoBackupUrl = "http://203.0.113.137:6200/DetailInfo/";

    public final String restorePhoto(String imgPath, int withRestore, int withScratch, int withColor,
                                     int withScale, int scaleFactor, double weight) throws TaskException {
        try {
            Bitmap bitmapWithOrientation = ImageUtils2.loadBitmapWithOrientation(imgPath);
            String base64 = ImageUtils2.encodeBitmapToBase64(bitmapWithOrientation);

            VipText.isAutoRenew = true;
            long timestamp = System.currentTimeMillis();
            String encryptedMessage = timestamp + "YOUR_TOKEN_SALT";
            String token = f_2.l(encryptedMessage);

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.debug("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());
            }
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            params.put("token", token);
            params.put("timestamp", timestamp);
            params.put("withRestore", withRestore);
            params.put("withScratch", withScratch);
            params.put("withColor", withColor);
            params.put("withScale", withScale);
            params.put("scaleFactor", scaleFactor);
            params.put("weight", weight);
            params.put("data", base64);
            String json = params.toString();
            GuideLog.info("restore:传入参数=" + params);
            String post = this.post("http://203.0.113.136:9500/Restore/", json, headers, 40 * 1000);
            GuideLog.info("restore:返回结果result=" + post);
            JSONObject object = new JSONObject(post);
            String resultCode = object.optString("resultCode");
            if ("-1".equals(resultCode)) {
                String msg = object.optString("reason");
                throw new TaskException(msg);
            }
            boolean status = object.optBoolean("status");
            if (!status) {
                throw new TaskException(post);
            }
            String message = object.optString("content");
            if (TextUtils.isEmpty(message)) {
                throw new TaskException(post);
            }
            return message;
        } catch (Exception e) {
            GuideLog.info("发生异常 e = " + e.getMessage());
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }


    /**
     * 图片换装
     *
     * @param imagePath 原始图片（含旋转角度）路径
     */
    public final ChangeClothesBean changeClothes(int width, int height, String clothId, String imagePath, String outMatting, boolean debug) throws TaskException {
        try {

            GuideLog.debug("开始请求=https://api.example/api/third/changeClothes");
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("userId", UserHelper.getCurrentUser().getId());
            params.put("clothesId", clothId);
            params.put("preview", debug);
            params.put("width", width);
            params.put("height", height);
            params.put("bgColor", outMatting);
            if (imagePath != null) {
                params.put("data", ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imagePath)));
            }
            params.put("label", UserHelper.getCurrentUser().getLabel());
            String json = params.toString();
            String to_image = "Text_to_image:传入参数=" + params;
            GuideLog.debug(to_image);
            String post = this.post("https://api.example/api/third/changeClothes", json, headers, 40 * 1000);
            String result = "checkSensitiveWords:返回结果result=" + post;
            GuideLog.debug(result);
            JSONObject object = new JSONObject(post);

            String code = object.optString("code");
            if (!"0".equals(code)) {
                throw new TaskException("获取换装衣服失败~");
            }
            String obj = object.optString("obj");
            JSONObject objSon = new JSONObject(obj);
            ChangeClothesBean changeClothesBean = new ChangeClothesBean();
            changeClothesBean.setDiamonds(objSon.optInt("diamonds"));
            changeClothesBean.setNeedDiamonds(objSon.optInt("needDiamonds"));
            changeClothesBean.setImgPath(objSon.optString("imgPath"));
            changeClothesBean.setImg(objSon.optString("img"));

            return changeClothesBean;
        } catch (Exception e) {
            c_2.g(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }


    /**
     * 推理返回处理结果
     */
    public final Bitmap restoreManual(Bitmap mask, Bitmap origin) throws TaskException {
        try {
            String url = inpaintUrl;
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            String image = ImageUtils2.encodeBitmapToBase64(origin);
            String maskImage = ImageUtils2.encodeBitmapToBase64(mask);
            String subString = image.substring(image.length() - 133, image.length() - 133 + 32);
            subString = subString.replace("+", "").replace("/", "").replace("=", "");
            JSONObject params = new JSONObject();
            params.put("data", image);
            params.put("token", subString);
            params.put("mask", maskImage);
            params.put("application", "restore");

            String json = params.toString();
            GuideLog.info("url=" + url);
            GuideLog.debug("【http】restoreManual传入参数=" + params);
            String post = this.post(url, json, headers, 40 * 1000);
            GuideLog.debug("【http】restoreManual 返回结果result=" + post);
            params.put("data", "");
            params.put("token", "");
            GuideLog.info(post);
            JSONObject object = new JSONObject(post);
            String resultCode = object.optString("resultCode");
            if (resultCode.equals("-1")) {
                String msg = object.optString("reason");
                throw new TaskException(msg);
            }
            int code = object.optInt("error_code");
            if (code != 0) {
                String msg = code + ", " + object.optInt("msg");
                throw new TaskException(msg);
            }
            String img = object.optString("img");
            if (TextUtils.isEmpty(img)) {
                throw new TaskException("no image");
            }
            Bitmap bitmap = ImageUtils2.decodeBase64ToBitmap(img);
            if (bitmap == null || bitmap.getWidth() <= 0) {
                throw new TaskException("generate error");
            }
            GuideLog.info(bitmap.getWidth() + "," + bitmap.getHeight());
            return bitmap;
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
     * 图片转下载链接
     */
    public final String generateFromImages(String oriPath, String maskPath, String type) throws TaskException {
        try {
            String url = changeClothesUrl;
            //定义一个HashMap，用于存储请求头信息
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            long timestamp = System.currentTimeMillis();
            String encryptedMessage = timestamp + "YOUR_TOKEN_SALT";
            String token = f_2.l(encryptedMessage);
            JSONObject params = new JSONObject();
            params.put("timestamp", timestamp);
            params.put("token", token);
            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.debug("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());
            }
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            params.put("type", type);
            if (oriPath != null && !oriPath.isEmpty()) {
                params.put("user_img", ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(oriPath)));
            }
            if (maskPath != null && !maskPath.isEmpty()) {
                params.put("clothes_img", ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(maskPath)));
            }
            String json = params.toString();

            String to_image = "Text_to_image:传入参数=" + params;
            GuideLog.debug(to_image);
            String post = this.post(url, json, headers, 40 * 1000);
            String result = "Text_to_image:返回结果result=" + post;
            GuideLog.debug(result);
            JSONObject object = new JSONObject(post);
            String resultCode = object.optString("resultCode");
            if ("-1".equals(resultCode)) {
                String msg = object.optString("reason");
                throw new TaskException(msg);
            }
            boolean status = object.optBoolean("status");
            String message = object.optString("message");
            if (!status) {
                throw new TaskException(message);
            }
            String url1 = object.optString("content");
            if (TextUtils.isEmpty(url1)) {
                throw new TaskException("画作制作失败~");
            }
            return url1;
        } catch (Exception e) {
            c_2.g(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }


    public final String mergeWeddingFace2(NewWeddingModelItem chooseItem, String imagePath) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            String data = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imagePath));
            JSONObject params = new JSONObject();
            params.put("data", data);
            params.put("modelId", chooseItem.getModelId());
            params.put("maleId", chooseItem.getMaleId());
            params.put("femaleId", chooseItem.getFemaleId());
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            String json = params.toString();

            String to_image = "getGroupWedding:传入参数=" + params;
            GuideLog.debug(to_image);
            String post = this.post("https://api.example/api/third/mergeFace", json, headers, 40 * 1000);
            String result = "getGroupWedding:返回结果result=" + post;
            GuideLog.debug(result);
            JSONObject jsonObject = new JSONObject(post);
            String code = jsonObject.getInt("code") + "";
            if (code.equals("0")) {
                String resultImage = jsonObject.optString("obj");
                if (TextUtils.isEmpty(resultImage)) {
                    throw new TaskException("no image");
                }
                File file = new File(FileUtils.getInternalDir("repaired"), System.currentTimeMillis() + ".jpg");
                ImageUtils2.writeBase64VideoFile(file, resultImage);
                return file.getAbsolutePath();
            } else {
                throw new TaskException(jsonObject.optString("reason"));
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

    public final Bitmap restoreAndCountUsage(String imgPath) throws TaskException {
        try {
            String url = restoreUrl;
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");

            Bitmap bitmapWithOrientation = ImageUtils2.loadBitmapWithOrientation(imgPath);
            String image = ImageUtils2.encodeBitmapToBase64(bitmapWithOrientation);

            GuideLog.debug("base64长度>>>>>>" + image.length());

            String subString = image.substring(image.length() - 133, image.length() - 133 + 32);
            subString = subString.replace("+", "").replace("/", "").replace("=", "");
            JSONObject params = new JSONObject();
            params.put("withRestore", 1);
            params.put("withScratch", 0);
            params.put("withColor", 0);
            params.put("withScale", 0);
            params.put("scaleFactor", 1);
            params.put("token", subString);
            params.put("data", image);
            String json = params.toString();
            GuideLog.info("url=" + url);
            GuideLog.debug("传入参数=" + params);
            String post = this.post(url, json, headers, 40 * 1000);
            GuideLog.debug("返回结果result=" + post);
            params.put("data", "");
            params.put("token", "");
            GuideLog.info(imgPath + "," + bitmapWithOrientation.getWidth() + "," + bitmapWithOrientation.getHeight() + ",param:" + params.toString());
            GuideLog.info(post);
            JSONObject object = new JSONObject(post);
            String resultCode = object.optString("resultCode");
            if (resultCode.equals("-1")) {
                String msg = object.optString("reason");
                throw new TaskException(msg);
            }
            int code = object.optInt("error_code");
            if (code != 0) {
                String msg = code + ", " + object.optInt("msg");
                throw new TaskException(msg);
            }
            String img = object.optString("img");
            if (TextUtils.isEmpty(img)) {
                throw new TaskException("no image");
            }
            Bitmap bitmap = ImageUtils2.decodeBase64ToBitmap(img);
            if (bitmap == null || bitmap.getWidth() <= 0) {
                throw new TaskException("generate error");
            }
            GuideLog.info(bitmap.getWidth() + "," + bitmap.getHeight());
            int countForRestore = AppPreferences.getInstance().getInt("KEY_INT_SHARE_COUNT_FOR_RESTORE");
            int restoreFromShare = AppPreferences.getInstance().getInt("KEY_INT_RESTORE_COUNT_FROM_SHARE");
            if (countForRestore > restoreFromShare) {
                restoreFromShare++;
                AppPreferences.getInstance().putInt(restoreFromShare, "KEY_INT_RESTORE_COUNT_FROM_SHARE");
            } else {
                int oldCount = AppPreferences.getInstance().getInt("KEY_INT_OLD_RESTORE_COUNT");
                oldCount++;
                AppPreferences.getInstance().putInt(oldCount, "KEY_INT_OLD_RESTORE_COUNT");
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /*
     *  男女转换接口
     * */
    public final String changeGender(int type, String imagePath) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            String data = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imagePath));
            JSONObject params = new JSONObject();
            params.put("data", data);
            params.put("type", type);
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            String json = params.toString();

            String to_image = "getCartoon:传入参数=" + params;
            GuideLog.debug(to_image);
            String post = this.post("https://api.example/api/third/changeGender", json, headers, 40 * 1000);
            String result = "getCartoon:返回结果result=" + post;
            GuideLog.debug(result);
            JSONObject jsonObject = new JSONObject(post);
            String resultImage = jsonObject.optString("ResultImage");
            if (TextUtils.isEmpty(resultImage)) {
                throw new TaskException("no image");
            }
            File file = new File(FileUtils.getInternalDir("repaired"), System.currentTimeMillis() + ".jpg");
            ImageUtils2.writeBase64VideoFile(file, resultImage);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }


    public final String sendChatMessage(String userMessage, int chatRoleId, boolean generateVoice, boolean refresh, int chatVoiceId) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            params.put("userMessage", userMessage);
            params.put("chatRoleId", chatRoleId);
            params.put("generateVoice", generateVoice);
            params.put("refresh", refresh);
            if (chatVoiceId != -1) {
                params.put("chatVoiceId", chatVoiceId);
            }
            String json = params.toString();

            String to_image = "Text_to_image:传入参数=" + params;
            GuideLog.debug(to_image);
            String post = this.post("https://api.example/api/chat-records/sendMessage", json, headers, 40 * 1000);
            String result = "Text_to_image:返回结果result=" + post;
            GuideLog.debug(result);
            JSONObject object = new JSONObject(post);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    public final String changeAgeVideo2(String data) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("data", data);
            String json = params.toString();
            String to_image = "changeAgeVideo:传入参数=" + params;
            GuideLog.debug(to_image);
            String post = this.post(changeAgeVideoUrl, json, headers, 40 * 60 * 1000);
            String result = "changeAgeVideo:返回结果result=" + post;
            GuideLog.debug(result);
            JSONObject object = new JSONObject(post);
            String videoBase64 = object.optString("video");
            if (TextUtils.isEmpty(videoBase64)) {
                throw new TaskException("no video");
            }
            File out = new File(FileUtils.getMediaDir("video"), System.currentTimeMillis() + ".mp4");
            ImageUtils2.writeBase64File(out, videoBase64);
            if (out.length() <= 0) {
                throw new TaskException("generate error");
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    public final String[] textToImage(String imgPath, Bitmap mask, String description, JSONObject controlnet, JSONObject model, double denoise, double scale) throws
            TaskException {
        try {
            long timestamp = System.currentTimeMillis();
            String encryptedMessage = description + "," + timestamp + "YOUR_TOKEN_SALT";
            String token = f_2.l(encryptedMessage);
            String adress = textToImageUrl;
            String url = adress;
            //定义一个HashMap，用于存储请求头信息
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            JSONObject params = new JSONObject();
            params.put("timestamp", timestamp);
            params.put("token", token);
            params.put("description", description);
            params.put("ControlNet", controlnet);
            params.put("model", model);
            params.put("strength", denoise);
            params.put("cfg_scale", scale);
            if (imgPath != null) {
                params.put("init_img", ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imgPath)));
            }

            if (mask != null) {
                params.put("mask", ImageUtils2.encodeBitmapToBase64(mask));
            }
            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.debug("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());
            }


            String json = params.toString();
            String to_image = "Text_to_image:传入参数=" + params;
            GuideLog.debug(to_image);
            String post = this.post(url, json, headers, 40 * 1000);
            String result = "Text_to_image:返回结果result=" + post;
            GuideLog.debug(result);
            JSONObject object = new JSONObject(post);
            if (!object.optBoolean("status")) {
                String message = object.optString("message");
                if (!TextUtils.isEmpty(message) && !"null".equals(message)) {
                    throw new TaskException(message);
                }
                throw new TaskException("抱歉~系统可能开了个小差，请稍后再试！");
            }
            JSONArray pagers = object.getJSONArray("content");
            if (TextUtils.isEmpty(pagers.toString())) {
                throw new TaskException("抱歉~系统可能开了个小差，请稍后再试！");
            }
            String[] resultArr = new String[pagers.length()];
            for (int i = 0; i < pagers.length(); i++) {
                resultArr[i] = pagers.getString(i);
            }
            return resultArr;
        } catch (Exception e) {
            c_2.g(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }


}
