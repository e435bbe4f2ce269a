package app.util;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import com.obvetro.retouch.model.Coupon;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import app.ai.state.TaskException;
import app.ai.state.VipText;
import app.user.UserHelper;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoteApi {

    public static String faceAreaUrl = "http://203.0.113.136:6666/get_face_area";

    public static String chatBotUrl = "http://203.0.113.135:9500/ChatBot/";
    public static String sceneryCartoonUrl = "http://203.0.113.135:8500/sceneryCartoon";
    public static String lapUrl = "http://203.0.113.137:6100/lap";
    public static String deceteUrl = "http://203.0.113.135:8500/decete";
    public static String restoreUrl = "http://203.0.113.135:9100/restore";
    public static String motionUrl = "http://203.0.113.136:9200/motion";
    public static String livePortraitUrl = "http://203.0.113.135:9500/LivePortrait/";
    public static String videoUrl = "http://203.0.113.135:9500/Video/";
    public static String watermarkUrl = "http://203.0.113.135:9500/WaterMark/";
    public static String idPhotoUrl = "http://203.0.113.135:9500/IdPhoto/";
    public static String textToImageUrl = "http://203.0.113.136:9500/Text_to_image/";

    public static String backgroundRemovalUrl = "http://203.0.113.139:9010/background-removal/";

    public static String detailInfoUrl = "http://203.0.113.136:9500/DetailInfo/";
    public static String detailInfoBackupUrl = "http://203.0.113.137:6200/DetailInfo/";
    public static String startTaskUrl = "http://203.0.113.137:6200/StartTask/";

    public static RemoteApi instance;

    public final class HostResolver implements Runnable {
        public final String hostName;
        public InetAddress address;

        public HostResolver(String hostName) {
            this.hostName = hostName;
        }

        @Override
        public final void run() {
            try {
                address = InetAddress.getByName(hostName);
            } catch (UnknownHostException e) {
            }
        }
    }



    /**
     *
     * @param description       原始提示语
     * @param path
     * @return                  返回图片数组
     * @throws TaskException
     */
    public final String[] generateTextToImage(String description, String path, int shape, boolean enhance, double strength, int sdModelId, String lora, boolean enableHr, boolean faceEditor, boolean restoreFaces, int batch_size,int sourceType, boolean fromGift)
            throws TaskException {
        try {
            VipText.autoRenewEnabled = true;
            long timestamp = System.currentTimeMillis();
            String prompt = description;
            if (!TextUtils.isEmpty(description) && description != null) { try { prompt = description.replace("\n"," "); } catch (Exception e) { e.printStackTrace(); } }
            String token = androidx.appcompat.widget.f_2.l(prompt + "," + timestamp + "TOKEN_SALT_PLACEHOLDER");
            String url = textToImageUrl;
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject post_data = new JSONObject();
            //判断是否vip
            boolean isVip = UserHelper.isVip();
            if (isVip) {
                post_data.put("vip", true);
            } else {
                post_data.put("vip", false);
            }
            String appName = String.format("照片时光机:%s", AppUtils.getVersionName());
            post_data.put("app_name",appName);
            JSONObject jsonModel = new JSONObject();
            jsonModel.put("id", sdModelId);
            post_data.put("model", jsonModel);
            if(!TextUtils.isEmpty(lora)){
                JSONArray jsonArray = new JSONArray(lora);
                post_data.put("lora", jsonArray);
            }

            //按来源区分消耗方式
            if(fromGift){
                post_data.put("source","AI魔法修复-赠送");
            }else {
                if (sourceType == 48){
                    post_data.put("source","AI改图消耗");
                } else if (sourceType == 1) {
                    post_data.put("source","照片修复");
                }else if (sourceType == 55){
                    post_data.put("source","照片修复");
                }else if (sourceType == 58){
                    post_data.put("source","高清修复Pro");
                }else if (sourceType == 52){
                    post_data.put("source","换发型");
                }else if (sourceType == 54){
                    post_data.put("source","AI换背景");
                }else if (sourceType == 60){
                    post_data.put("source","趣味测测");
                }
            }

            post_data.put("description", prompt);
            post_data.put("enable_hr", enableHr);
            post_data.put("timestamp", timestamp);
            post_data.put("translate", true);
            post_data.put("shape", shape);
            post_data.put("token", token);
            post_data.put("enhance", enhance);
            post_data.put("face_editor", faceEditor);
            post_data.put("restore_faces", restoreFaces);
            post_data.put("batch_size", batch_size);
            GuideLog.e("指定形状》》》》》"+ shape+"-----"+description);
            if (path != null) {
                GuideLog.e("Text_to_image>>>" + strength);
                post_data.put("strength", strength);
                Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(path);
                String picture = ImageUtils2.encodeBitmapToBase64(bitmap);
                post_data.put("init_img", picture);
            }
            if (UserHelper.getCurrentUser() != null){
                post_data.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》"+UserHelper.getCurrentUser().getId());
            }
            String post_string = post_data.toString();
            GuideLog.e("Text_to_image:传入参数=" + post_data);
            String result = post(url, post_string, headers, (int) 20000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONObject jobj = new JSONObject(result);
            //错误码鉴权逻辑
            String resultCode = jobj.optString("resultCode");
            if(resultCode.equals("-1")){
                String message = jobj.optString("reason");
                throw new TaskException(message);
            }
            if (!jobj.optBoolean("status")) {
                throw  new TaskException(jobj.getString("message"));
            }else {
                JSONArray imageArray = jobj.optJSONArray("content");
                if (imageArray != null && imageArray.length() != 0) {
                    int length = imageArray.length();
                    String[] array = new String[length];
                    for (int i = 0; i<length;i++){
                        array[i] = imageArray.getString(i);
                    }

                    return array;
                } else {
                    throw  new TaskException("制作失败，请更换描述词或重新尝试~");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            String message = buildErrorMessage(null, e);
            throw new TaskException(message);
        }
    }


    public final ArrayList fetchCoupons(int couponId) {
        ArrayList<Coupon> couponList = new ArrayList<>();
        try {
            String url = "https://api.photo-service.example/api/get-coupon-records/getCoupon";
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject post_data = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                post_data.put("userId", UserHelper.getCurrentUser().getId());
                post_data.put("label", UserHelper.getCurrentUser().getLabel());
            }
            post_data.put("couponId",couponId);

            String result = postJson(url, post_data.toString(), headers);
            GuideLog.print("【http】用户领取优惠券 result = " + result);
            JSONArray couArray = new JSONArray(result);
            for(int i = 0;i<couArray.length();i++) {
                JSONObject couponObject = couArray.getJSONObject(i);
                int ccouponId = couponObject.getInt("couponId");
                double targetAmount = couponObject.getDouble("targetAmount");
                double preferentialAmount = couponObject.getDouble("preferentialAmount");
                Coupon coupon = new Coupon(ccouponId, targetAmount, preferentialAmount);
                coupon.setRecordId(couponObject.getInt("id"));
                couponList.add(coupon);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            return couponList;
        }
    }

    /**
     * 高级动漫
     */
    public final String requestCartoon(String path)throws TaskException {
        try {
            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(path);
            String picture = ImageUtils2.encodeBitmapToBase64(bitmap);
            long timestamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.f_2.l((timestamp + "") + "TOKEN_SALT_PLACEHOLDER");
            String url = backgroundRemovalUrl;
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject post_data = new JSONObject();
            post_data.put("token", token);
            post_data.put("timestamp", timestamp);
            if (UserHelper.getCurrentUser() != null){
                post_data.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》"+UserHelper.getCurrentUser().getId());
            }
            String appName = String.format("照片时光机:%s", AppUtils.getVersionName());
            post_data.put("app_name",appName);

            post_data.put("img", picture);
            String post_string = post_data.toString();
            GuideLog.e("cartoonByAi:传入参数=" + post_data);
            String result = post(url, post_string, headers, (int) 40000);
            GuideLog.e("cartoonByAi:返回结果result=" + result);

            JSONObject jobj = new JSONObject(result);
            //错误码鉴权逻辑
            String resultCode = jobj.optString("resultCode");
            if(resultCode.equals("-1")){
                String message = jobj.optString("reason");
                throw new TaskException(message);
            }
            if (!jobj.optBoolean("status")) {
                throw  new TaskException(jobj.getString("message"));
            }else {
                return jobj.optString("output_img");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            String rs = buildErrorMessage(null, e);
            throw new TaskException(rs);
        }
    }


    /**
     * 为图片写入元数据并保存到本地
     */
    public final String restoreImage(Bitmap bitmap)throws TaskException{
        try {
            String picture = ImageUtils2.encodeBitmapToBase64(bitmap);
            long timestamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.f_2.l("CONTENT_PRODUCER_ID" + (timestamp + "") + "META_SALT_PLACEHOLDER");

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            JSONObject post_data = new JSONObject();
            if (UserHelper.getCurrentUser() != null){
                post_data.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》"+UserHelper.getCurrentUser().getId());
            }
            //添加其他信息
            String appName = String.format("照片时光机:%s", AppUtils.getVersionName());
            post_data.put("app_name",appName);
            post_data.put("token", token);
            post_data.put("timestamp", timestamp);
            post_data.put("file", picture);
            JSONObject metaObject = new JSONObject();
            metaObject.put("Label", "1");
            metaObject.put("ContentProducer", "CONTENT_PRODUCER_ID");
            metaObject.put("ProduceID", timestamp);
            metaObject.put("ReservedCode1", token);
            metaObject.put("ContentPropagator", "CONTENT_PRODUCER_ID");
            metaObject.put("PropagateID", timestamp);
            metaObject.put("ReservedCode2", token);
            post_data.put("meta_data", metaObject);
            String post_string = post_data.toString();
            GuideLog.print("restore:传入参数=" + post_data);
            String result = post("http://203.0.113.135:9500/AddMetaData/", post_string, headers, (int) 40000);
            GuideLog.print("restore:返回结果result=" + result);
            JSONObject jobj = new JSONObject(result);
            //错误码鉴权逻辑
            String resultCode = jobj.optString("resultCode");
            if("-1".equals(resultCode)){
                String message = jobj.optString("reason");
                throw new TaskException(message);
            }
            if (!jobj.optBoolean("status")){
                throw new TaskException(result);
            }else {
                String imageString = jobj.optString("content");
                if (TextUtils.isEmpty(imageString)){
                    throw new TaskException(result);
                }
                //生成图像并保存
                long systemTime = System.currentTimeMillis();
                File file = new File(FileUtils.getInternalDir("repaired"),systemTime + ".jpg");
                String filePath = file.getAbsolutePath();
                ImageUtils2.writeBase64VideoFile(new File(filePath), imageString);
                return filePath;
            }
        } catch (Exception e) {
            GuideLog.print("发生异常 e = " + e.getMessage());
            e.printStackTrace();
            if (e instanceof TaskException){
                throw (TaskException) e;
            }
            String rs = buildErrorMessage(null,e);
            throw new TaskException(rs);
        }
    }


    /**
     * 自动调用续费接口
     */
    public final String renewByAlipay(String productId, String orderFrom, int couponId,Double amount)throws TaskException {
        JSONObject post_data = new JSONObject();
        try {
            if (UserHelper.getCurrentUser() != null) {
                post_data.put("userId", UserHelper.getCurrentUser().getId());
                post_data.put("label", UserHelper.getCurrentUser().getLabel());
            }
            post_data.put("productId", productId);
            post_data.put("channel", "ALIPAY");
            post_data.put("orderFrom", orderFrom);
            if (couponId >= 0) {
                post_data.put("userGetCouponId", couponId);
            }
            if (amount >= 0) {
                post_data.put("discountAmount", amount);
            }

            GuideLog.e("【http】自动续费renew请求 start , parms = " + post_data.toString());

            String url = "https://api.photo-service.example/api/orders/renew";

            String result = postJson(url, post_data.toString(), null);
            GuideLog.e("【http】自动续费接口：" + result);
            JSONObject jobj = checkResultJson(result);
            return jobj.getString("ALIPAY");
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            String rs = buildErrorMessage(null, e);
            throw new TaskException(rs);
        }
    }

    /**
     * 为视频写入元数据并保存到本地
     */
    public final String restoreVideo(String path)throws TaskException{
        try {
            String picture = ImageUtils2.encodeVideoToBase64(path);
            long timestamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.f_2.l("CONTENT_PRODUCER_ID" + (timestamp + "") + "META_SALT_PLACEHOLDER");

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            JSONObject post_data = new JSONObject();
            if (UserHelper.getCurrentUser() != null){
                post_data.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》"+UserHelper.getCurrentUser().getId());
            }
            //添加其他信息
            String appName = String.format("照片时光机:%s", AppUtils.getVersionName());
            post_data.put("app_name",appName);
            post_data.put("token", token);
            post_data.put("timestamp", timestamp);
            post_data.put("file", picture);
            JSONObject metaObject = new JSONObject();
            metaObject.put("Label", "1");
            metaObject.put("ContentProducer", "CONTENT_PRODUCER_ID");
            metaObject.put("ProduceID", timestamp);
            metaObject.put("ReservedCode1", token);
            metaObject.put("ContentPropagator", "CONTENT_PRODUCER_ID");
            metaObject.put("PropagateID", timestamp);
            metaObject.put("ReservedCode2", token);
            post_data.put("meta_data", metaObject);
            String post_string = post_data.toString();
            GuideLog.print("restore:传入参数=" + post_data);
            String result = post("http://203.0.113.135:9500/AddMetaData/", post_string, headers, (int) 40000);
            GuideLog.print("restore:返回结果result=" + result);
            JSONObject jobj = new JSONObject(result);
            //错误码鉴权逻辑
            String resultCode = jobj.optString("resultCode");
            if("-1".equals(resultCode)){
                String message = jobj.optString("reason");
                throw new TaskException(message);
            }
            if (!jobj.optBoolean("status")){
                throw new TaskException(result);
            }else {
                String imageString = jobj.optString("content");
                if (TextUtils.isEmpty(imageString)){
                    throw new TaskException(result);
                }
                //生成视频并保存
                long systemTime = System.currentTimeMillis();
                File file = new File(FileUtils.getInternalDir("repaired"),systemTime + ".mp4");
                String filePath = file.getAbsolutePath();
                ImageUtils2.writeBase64VideoFile(new File(filePath), imageString);
                return filePath;
            }
        } catch (Exception e) {
            GuideLog.print("发生异常 e = " + e.getMessage());
            e.printStackTrace();
            if (e instanceof TaskException){
                throw (TaskException) e;
            }
            String rs = buildErrorMessage(null,e);
            throw new TaskException(rs);
        }
    }

    /**
     * 修改人脸年龄，返回生成的图片
     */
    public final Bitmap changeFaceAge(int type, String path) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(path);
            String picture = ImageUtils2.encodeBitmapToBase64(bitmap);

            JSONObject post_data = new JSONObject();
            post_data.put("data", picture);
            // 0 变小，其他变老
            if (type == 0){
                post_data.put("age",10);
            }else {
                post_data.put("age",80);
            }
            if (UserHelper.getCurrentUser() != null) {
                post_data.put("userId", UserHelper.getCurrentUser().getId());
                post_data.put("label", UserHelper.getCurrentUser().getLabel());
            }
            String url = "https://api.photo-service.example/api/third/changeAge";
            String post_string = post_data.toString();
            GuideLog.e("getCartoon:传入参数=" + post_data);
            String result = post(url, post_string, headers, (int) 40000);
            GuideLog.e("getCartoon:返回结果result=" + result);

            JSONObject jobj = new JSONObject(result);
            String img = jobj.optString("ResultImage");

            if (TextUtils.isEmpty(img)) {
                throw  new TaskException("no image");

            } else {

                Bitmap resultBitMap = ImageUtils2.decodeBase64ToBitmap(img);
                if (resultBitMap == null || resultBitMap.getWidth() <= 0) {
                    throw  new TaskException("generate error");
                }
                return resultBitMap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException){
                throw (TaskException) e;
            }
            String rs = buildErrorMessage(null,e);
            throw new TaskException(rs);
        }
    }

    /**
     * 获得人脸坐标
     */
    public final RectF getFaceRect (String path) {

        try {
            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(path);
            String imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);
            JSONObject post_data = new JSONObject();
            post_data.put("img", imgBase64);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            String url = "http://203.0.113.135:9500/ExtractFace/";
            GuideLog.print("getFaceXY:");
            String result = post(url, post_data.toString(), headers, (int) 40000);
            GuideLog.print("getFaceXY:返回结果result=" + result);

            if (TextUtils.isEmpty(result)) {
                return null;
            } else {

                JSONObject jsonObject = new JSONObject(result);
                float x = (float) jsonObject.optDouble("x");
                float y = (float) jsonObject.optDouble("y");
                float w = (float) jsonObject.optDouble("w");
                float h = (float)jsonObject.optDouble("h");

                RectF result_rect = new RectF();
                result_rect.left = x;
                result_rect.top = y;
                result_rect.right = x + w;
                result_rect.bottom = y + h;


                return result_rect;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 上传图片并启动视频任务
     *
     * @return content
     */
    public final String changeAgeVideo(String path) throws TaskException {
        try {
            String url = RemoteApi.startTaskUrl;
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(path);
            String picture = ImageUtils2.encodeBitmapToBase64(bitmap);

            JSONObject post_data = new JSONObject();
            post_data.put("img", picture);
            String post_string = post_data.toString();
            GuideLog.e("changeAgeVideo:传入参数=" + post_data);
            String result = post(url, post_string, headers, (int) 120000);
            GuideLog.print("changeAgeVideo:返回结果result=" + result);
            JSONObject jobj = new JSONObject(result);
            String status = jobj.getString("status");
            if (status.equals("true")){
                return jobj.optString("content");
            }else {
                throw new TaskException("服务器连接失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new TaskException(e.getMessage());
        }
    }

    public final String getFaceScore(String path) throws TaskException {

        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(path);
            String picture = ImageUtils2.encodeBitmapToBase64(bitmap);

            JSONObject post_data = new JSONObject();
            post_data.put("data", picture);
            if (UserHelper.getCurrentUser() != null) {
                post_data.put("userId", UserHelper.getCurrentUser().getId());
                post_data.put("label", UserHelper.getCurrentUser().getLabel());
            }
            String url = "https://api.photo-service.example/api/third/appearance";
            String post_string = post_data.toString();
            GuideLog.e("getFacescore:传入参数=" + post_data);
            String result = post(url, post_string, headers, (int) 40000);
            GuideLog.e("getFacescore:返回结果result=" + result);

            if (TextUtils.isEmpty(result)){
                throw new TaskException("no image");
            }else {
                return result;
            }
        } catch (Exception e) {
            GuideLog.e("getFacescore 异常:e="+e.getMessage());
            e.printStackTrace();
            if (e instanceof TaskException){
                throw (TaskException) e;
            }
            String rs = buildErrorMessage(null,e);
            throw new TaskException(rs);
        }
    }
}
