package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.text.TextUtils;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.CreateCloudBean;
import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.model.User;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import app.ai.state.TaskException;
import app.ai.state.VipText;
import app.user.UserHelper;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoteApi {

    public static String faceAreaUrl = "http://203.0.113.11:6666/get_face_area";

    public static String chatBotUrl = "http://203.0.113.10:9500/ChatBot/";

    public static RemoteApi instance;

    public static String sceneryCartoonUrl = "http://203.0.113.10:8500/sceneryCartoon";

    public static String lapUrl = "http://203.0.113.12:6100/lap";

    public static String detectUrl = "http://203.0.113.10:8500/decete";

    public static String cartoonUrl = "http://203.0.113.10:9100/cartoon";

    public static String restoreUrl = "http://203.0.113.10:9100/restore";

    public static String livePortraitUrl = "http://203.0.113.10:9500/LivePortrait/";

    public static String idPhotoUrl = "http://203.0.113.10:9500/IdPhoto/";

    public static String textToImageUrl = "http://203.0.113.11:9500/Text_to_image/";

    public static String detailInfoUrl = "http://203.0.113.11:9500/DetailInfo/";

    public static String detailInfoBackupUrl = "http://203.0.113.12:6200/DetailInfo/";

    // 图片描述词提取
    public static String analyseImgUrl = "http://203.0.113.11:9500/AnalyseImg/";

    public final AllowAllHostnameVerifier hostnameVerifier = new AllowAllHostnameVerifier();

    /**
     * 文字生成艺术字图片接口
     */
    public final String[] generateWordArt(AIModel modeInfo, String text) throws TaskException {
        try {
            VipText.autoRenewEnabled = true;
            long time = System.currentTimeMillis();
            String description = "";
            if (!TextUtils.isEmpty(modeInfo.keyWords)) {
                description = modeInfo.keyWords;
            }

            String result, strParams = description + "," + time + "TOKEN_SALT_PLACEHOLDER";
            String token = androidx.appcompat.widget.f_2.l(strParams);

            String url = textToImageUrl;
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("vip", UserHelper.isVip());
            if (TextUtils.isEmpty(modeInfo.style)) {
                params.put("style", "");
            } else {
                if (modeInfo.style.equals("默认")) {
                    params.put("style", "");
                } else {
                    params.put("style", modeInfo.style);
                }
            }
            params.put("description", description);
            params.put("token", token);
            params.put("timestamp", time);
            params.put("shape", modeInfo.shape);
            params.put("enhance", modeInfo.enhance);
            GuideLog.debug("model = " + modeInfo.model);
            GuideLog.debug("lora = " + modeInfo.lora);

            if (!TextUtils.isEmpty(modeInfo.model))
                params.put("model", new JSONObject(modeInfo.model));

            try {
                if (!TextUtils.isEmpty(modeInfo.lora))
                    params.put("lora", new JSONObject(modeInfo.lora));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!TextUtils.isEmpty(modeInfo.lora))
                    params.put("lora", new JSONArray(modeInfo.lora));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.error("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());
            }
            JSONObject controlnet = new JSONObject(modeInfo.controlNet);
            JSONArray js = controlnet.getJSONArray("args");
            JSONObject jj = js.optJSONObject(0);
            jj.put("input_image", "");
            // 填入文字
            JSONObject extra_args = controlnet.getJSONObject("extra_args");
            JSONObject artWord = extra_args.getJSONObject("art_word");
            artWord.put("word", text);
            params.put("ControlNet", controlnet);
            String content = params.toString();
            GuideLog.error("makeWordart:传入参数=" + params);
            result = post(url, content, headers, 40 * 1000);
            GuideLog.error("makeWordart:返回结果result=" + result);

            JSONObject returnResult = new JSONObject(result);
            if (returnResult.optString("resultCode").equals("-1")) {
                String reason = returnResult.optString("reason");
                throw new TaskException(reason);
            }
            boolean status = returnResult.optBoolean("status");
            if (!status) {
                throw new TaskException(returnResult.getString("message"));
            }
            JSONArray jsonArray = returnResult.getJSONArray("content");
            int length = jsonArray.length();
            String[] path = new String[length];
            for (int i = 0; i < path.length; i++) {
                path[i] = jsonArray.getString(i);
            }
            return path;

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) throw (TaskException) e;
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * 查询文字生成图片的制作进度
     */
    public final TextToImagInfo getTextToImageInfo(String id) throws TaskException {
        try {
            String url = detailInfoUrl;
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("id", id);
            String content = params.toString();
            GuideLog.error("DetailInfo:传入参数=" + params);
            String result = post(url, content, headers, 40 * 1000);
            GuideLog.error("DetailInf画作制作o:返回结果result=" + result);
            JSONObject returnResult = new JSONObject(result);
            boolean status = returnResult.optBoolean("status");
            if (!status) {
                throw new TaskException("画作制作失败~");
            }
            TextToImagInfo textToImagInfo = new TextToImagInfo();
            textToImagInfo.setContent(returnResult.optString("content"));
            if (returnResult.optString("content").equals("PENDING")) {
                textToImagInfo.setMsg(returnResult.optInt("message"));
            } else {
                textToImagInfo.setMessage(returnResult.optString("message"));
            }
            return textToImagInfo;

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) throw (TaskException) e;
            throw new TaskException(buildErrorMessage(null, e));
        }


    }

    /**
     * 支付流程：支付串码获取
     */
    public final String getPayQrCode(String channel, String userId, long sid, int couponId, String orderFrom) throws TaskException {
        JSONObject param = new JSONObject();
        try {
            param.put("userId", Long.parseLong(userId));
            param.put("label", UserHelper.getCurrentUser().getLabel());
            param.put("sellPackageId", sid);
            param.put("channel", channel);
            if (couponId >= 0) {
                param.put("userGetCouponId", couponId);
            }
            if (!TextUtils.isEmpty(orderFrom)) {
                param.put("orderFrom", orderFrom);
            }
            String result = postJson("https://service.example/api/orders/pay", param.toString(), null);
            GuideLog.error("支付流程：支付串码获取成功：" + result);
            JSONObject json = checkResultJson(result);
            return json.optString(channel);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) throw (TaskException) e;
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * 查询视频制作结果
     */
    public final TextToImageInfo getCartoonVideoResult(String id) throws TaskException {
        try {
            String url = detailInfoBackupUrl;
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("id", id);
            params.put("video", true);
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            String content = params.toString();
            GuideLog.error("DetailInfo:传入参数=" + params);
            String result = post(url, content, headers, 40 * 1000);
            GuideLog.error("DetailInf画作制作o:返回结果result=" + result);
            JSONObject returnResult = new JSONObject(result);
            boolean status = returnResult.optBoolean("status");
            if (!status) {
                throw new TaskException("画作制作失败~");
            }
            TextToImageInfo textToImagInfo = new TextToImageInfo();
            textToImagInfo.status = returnResult.optString("content");
            if (returnResult.optString("content").equals("PENDING")) {
                textToImagInfo.progress = returnResult.optInt("message");
            } else {
                if (returnResult.optString("content").equals("SUCCESS")) {
                    // 当前请求成功返回链接地址
                    textToImagInfo.videoPath = returnResult.optString("forward_video");
                    textToImagInfo.imagePath = returnResult.optString("reverse_video");
                } else {
                    String message = returnResult.optString("message");
                }
            }

            return textToImagInfo;

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) throw (TaskException) e;
            throw new TaskException(buildErrorMessage(null, e));
        }


    }


    /**
     * 查询云存储记录
     */
    public final ArrayList queryCloudStorage(int page, int pageSize) throws TaskException {
        try {
            JSONObject param = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                param.put("userId", UserHelper.getCurrentUser().getId());
                param.put("label", UserHelper.getCurrentUser().getLabel());
                param.put("application", UserHelper.getCurrentUser().getApplication());
            }
            param.put("page", page);
            param.put("pageSize", pageSize);
            String parms = param.toString();
            GuideLog.error("【http】查询云存储 start-params=" + parms);
            String result = postJson("https://service.example/api/cloud-storage-records/userQuery", parms, null);
            GuideLog.error("【http】查询云存储 result = " + result);
            JSONObject returnResult = new JSONObject(result);
            String resultCode = returnResult.optString("resultCode");
            if ("-1".equals(resultCode)) {
                throw new TaskException(returnResult.optString("reason"));
            }
            String codeObject = returnResult.optString("code");
            if (!"0".equals(codeObject)) {
                String msg = returnResult.optString("reason");
                throw new TaskException(msg);
            }
            String str = returnResult.optString("obj");
            if (TextUtils.isEmpty(str)) {
                throw new TaskException(result);
            }
            JSONObject objects = new JSONObject(str);
            ArrayList<CreateCloudBean> ir = new ArrayList<CreateCloudBean>();
            JSONArray jo = objects.optJSONArray("list");
            for (int i = 0; i < jo.length(); i++) {
                JSONObject object = jo.optJSONObject(i);
                CreateCloudBean bean = new CreateCloudBean(object.optInt("id"), object.optString("text"), object.optString("imageUrl"), object.optString("audioUrl"), object.optString("createTime"), object.optString("updateTime"), object.optInt("storageSize"), object.optInt("audioStorageSize"), object.optString("aiText"));
                ir.add(bean);
            }
            return ir;


        } catch (Exception e) {
            e.printStackTrace();
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    public final String extractImageDescription(String imagePath) throws TaskException {

        try {
            String url = analyseImgUrl;
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");

            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(imagePath);
            String imageBaseToString = ImageUtils2.encodeBitmapToBase64(bitmap);
            JSONObject object = new JSONObject();
            object.put("img", imageBaseToString);
            String content = object.toString();
            GuideLog.error("ImagExtract:传入参数=" + object);
            String result = post(url, content, headers, 40 * 1000);
            GuideLog.error("ImagExtract:返回结果result=" + result);
            JSONObject returnResult = new JSONObject(result);
            boolean status = returnResult.optBoolean("status");
            if (TextUtils.isEmpty("result")) {
                throw new TaskException("no Message");
            }
            if (!status) {
                String message = returnResult.optString("message");
                throw new TaskException(message);
            }

            if (!TextUtils.isEmpty(returnResult.optString("content")) && !returnResult.optString("content").equals("null")) {
                return returnResult.optString("content");
            } else {
                throw new TaskException("描述词提取失败：" + returnResult.optString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) throw (TaskException) e;
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * 支付流程：自动续费确认
     */
    public final String renewOrder(String orderNo) throws TaskException {
        JSONObject param = new JSONObject();
        try {
            if (UserHelper.getCurrentUser() != null) {
                param.put("userId", UserHelper.getCurrentUser().getId());
                param.put("label", UserHelper.getCurrentUser().getLabel());
            }
            param.put("orderNo", orderNo);
            GuideLog.error("【http】自动续费recoveryMember请求 start , parms = " + param.toString());
            String result = postJson("https://service.example/api/orders/renewByOrderNo", param.toString(), null);
            GuideLog.error("自动续费接口：" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) throw (TaskException) e;
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * 根据线稿图生成图片
     */
    public final String[] generateOutlineImage(String description, String style, String controlnetjson, String filePath) throws TaskException {
        try {
            VipText.autoRenewEnabled = true;
            long time = System.currentTimeMillis();

            String token = "", result, key = "";
            String target = description;
            target = target.replace("\n", " ");
            String strParams = target + "," + time + "TOKEN_SALT_PLACEHOLDER";
            token = androidx.appcompat.widget.f_2.l(strParams);
            key = token;
            GuideLog.error("Md5加密后token" + time + "-------" + key + "-----" + target);

            String url = textToImageUrl;
            GuideLog.error("OutlineImageCany 传入风格>>>>>>>" + style);
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            GuideLog.error("OutlineImageCany-描述词" + description + "-----翻译------" + true);

            JSONObject params = new JSONObject();

            if (UserHelper.isVip()) {
                params.put("vip", true);
            } else {
                params.put("vip", false);
            }
            if (TextUtils.isEmpty(style)) {
                params.put("style", "");
            } else {
                if (style.equals("默认")) {
                    params.put("style", "");
                } else {
                    params.put("style", style);
                }
            }

            params.put("description", target);
            params.put("timestamp", time);
            params.put("translate", true);
            params.put("shape", 1);
            params.put("token", token);
            params.put("enhance", true);

            GuideLog.error("指定形状》》》》》1-----" + description);
            GuideLog.error("Text_to_image>>>" + "0.5");
            params.put("strength", 0.5);

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.error("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());
            }

            JSONArray js = new JSONArray();
            JSONObject json = new JSONObject(controlnetjson);
            String encode = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(filePath));
            GuideLog.error("OutlineImageCany-请求ControlNetJson" + json.toString() + "-----风格------" + style);
            json.put("input_image", encode);
            js.put(json);
            JSONObject controlnet = new JSONObject();
            controlnet.put("args", js);

            params.put("ControlNet", controlnet);
            String content = params.toString();
            GuideLog.error("OutlineImageCany:传入参数=" + content);
            result = post(url, content, headers, 40 * 1000);
            GuideLog.error("OutlineImageCany:返回结果result=" + result);

            JSONObject returnResult = new JSONObject(result);
            if (returnResult.optString("resultCode").equals("-1")) {
                String reason = returnResult.optString("reason");
                throw new TaskException(reason);
            }
            boolean status = returnResult.optBoolean("status");
            if (!status) {
                throw new TaskException(returnResult.getString("message"));
            }
            JSONArray jsonArray = returnResult.getJSONArray("content");
            int length = jsonArray.length();
            String[] path = new String[length];
            for (int i = 0; i < path.length; i++) {
                path[i] = jsonArray.getString(i);
            }
            return path;

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) throw (TaskException) e;
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    public final String requestRefund(String orderNo, String contact, String desc, String uid) throws TaskException {
        try {
            String url = "https://service.example/api/user-refunds";
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            params.put("orderNo", orderNo);
            params.put("contact", contact);
            params.put("suggestion", desc);
            JSONObject user = new JSONObject();
            user.put("id", uid);
            params.put("user", user);
            String content = params.toString();
            GuideLog.error("refund:传入参数=" + params);
            String result = post(url, content, headers, 40 * 1000);
            GuideLog.error("refund:返回结果result=" + result);
            if (TextUtils.isEmpty(result)) {
                throw new TaskException("refund Fail");
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) throw (TaskException) e;
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    public final String[] generateTextToImage(String description, String filePath, double imagStrength) throws TaskException {
        try {
            long time = System.currentTimeMillis(); //本地时间
            String strParams = description + "," + time + "TOKEN_SALT_PLACEHOLDER";
            String token = androidx.appcompat.widget.f_2.l(strParams);

            String url = textToImageUrl;
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");

            JSONObject params = new JSONObject();
            params.put("description", description);
            params.put("timestamp", time);
            params.put("translate", true);
            params.put("shape", 0);
            params.put("token", token);
            params.put("enhance", true);

            if (filePath != null) {
                String encodeImage = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(filePath));

                params.put("init_img", encodeImage);
                GuideLog.error("Text_to_image>>>" + imagStrength);
                params.put("strength", imagStrength);
            }
            String content = params.toString();
            GuideLog.error("Text_to_image:传入参数=" + params);
            String result = post(url, content, headers, 40 * 1000);
            GuideLog.error("Text_to_image:返回结果result=" + result);
            JSONObject returnResult = new JSONObject(result);

            boolean status = returnResult.optBoolean("status");
            if (!status) {
                throw new TaskException("画作制作失败~");
            }
            JSONArray jsonArray = returnResult.getJSONArray("content");
            int length = jsonArray.length();
            String[] path = new String[length];
            for (int i = 0; i < path.length; i++) {
                path[i] = jsonArray.getString(i);
            }
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) throw (TaskException) e;
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * 注册用户接口
     */
    public final User registerUser(Context context) {
        GuideLog.error("注册用户");
        User user = new User();
        try {
            JSONObject json = new JSONObject();
            String androidId = "";
            androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            json.put("androidId", androidId);
            user.getParam(json);

            GuideLog.error("注册上传参数" + json.toString());
            String result = postJson("https://service.example/api/users/createAndUpd", json.toString(), null);

            GuideLog.error("用户列表" + result);
            user.resolve(result);
            UserHelper.saveUser(user, result);
        } catch (Exception e) {
        }
        return user;
    }
}
