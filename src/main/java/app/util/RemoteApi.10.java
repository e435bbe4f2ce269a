package app.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import com.obvetro.retouch.activity.repair.draw.NewPrilaTecModel;
import com.obvetro.retouch.model.CreateCloudBean;
import com.obvetro.retouch.model.InspirationBean;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ai.state.TaskException;
import app.model.UserRoleInfo;
import app.user.UserHelper;

public final class RemoteApi {
    public static String faceAreaUrl = "http://203.0.113.136:6666/get_face_area";
    public static String chatBotUrl = "http://203.0.113.135:9500/ChatBot/";
    public static String lapUrl = "http://203.0.113.137:6100/lap";
    public static String detectUrl = "http://203.0.113.135:8500/decete";
    public static String idPhotoUrl = "http://203.0.113.135:9500/IdPhoto/";
    public static String detailInfoBackupUrl = "http://203.0.113.137:6200/DetailInfo/";
    public static String startTaskUrl = "http://203.0.113.137:6200/StartTask/";
    public static String startTaskAltUrl = "http://203.0.113.137:8000/StartTask/";
    public static String analyseImgUrl = "http://203.0.113.136:9500/AnalyseImg/";
    public static String templateVideoUrl = "http://203.0.113.135:9500/TemplateVideo/";

    public final void updateCloudStorage(int id,String label,String imgPath,String audioPath,String audioText) throws TaskException {
        try {
            JSONObject params = new JSONObject();
            Bitmap bitmap = ImageUtils.loadBitmapWithOrientation(imgPath);
            String base64Code = ImageUtils.encodeBitmapToBase64(bitmap);
            String audioCode = ImageUtils.encodeFileToBase64NoWrap(audioPath);
            if (TextUtils.isEmpty(base64Code)) {
                throw new TaskException("图片获取失败，请重新上传~");
            }
            if(UserHelper.getCurrentUser()!=null){
                params.put("userId",UserHelper.getCurrentUser().getId());
                params.put("label",UserHelper.getCurrentUser().getLabel());
                params.put("application",UserHelper.getCurrentUser().getApplication());
            }
            params.put("id",id);
            params.put("text", label);
            params.put("aiText", audioText);
            params.put("imageBase64", base64Code);
            params.put("audioBase64", audioCode);

            String paramsUrl = params.toString();
            GuideLog.e("【http】修改云存储 start-params=" + paramsUrl);

            String result = postJson("https://api.example/api/cloud-storage-records/userUpdate",params.toString(),null);
            
            GuideLog.e("【http】创建云存储 result = " + result);
           
            JSONObject jsonObject = new JSONObject(result);
            if("-1".equals(jsonObject.optString("resultCode"))){
                throw new TaskException(jsonObject.optString("reason"));
            }else if("0".equals(jsonObject.optString("code"))){
                String obj = jsonObject.optString("obj");
                if(TextUtils.isEmpty(obj)){
                    throw new TaskException(result);
                }
                JSONObject jsonObject2 = new JSONObject(obj);
               new CreateCloudBean(jsonObject2.optInt("id"), jsonObject2.optString("text")
                        , jsonObject2.optString("imageUrl"), jsonObject2.optString("audioUrl"), jsonObject2.optString("createTime")
                        , jsonObject2.optString("updateTime"), jsonObject2.optInt("storageSize"), jsonObject2.optInt("audioStorageSize"),jsonObject2.optString("aiText"));
            }else{
                throw new TaskException(jsonObject.optString("reason"));
            }
        } catch (Exception e) {
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    public final UserRoleInfo createUserRole(int chatRoleId,int age,String nickName, String gender,String otherInfo, boolean igAlbum) throws TaskException {

        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();

            if(UserHelper.getCurrentUser()!=null){
                params.put("userId",UserHelper.getCurrentUser().getId());
                params.put("label",UserHelper.getCurrentUser().getLabel());
            }
            params.put("chatRoleId", chatRoleId);
            params.put("nickname", nickName);
            params.put("gender", gender);
            params.put("age",age);
            params.put("otherInfo", otherInfo);

            String url = "https://api.example/api/user-role-infoes/createAndUpd";
            String data = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(url, data, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");
            if ("0".equals(code)) {
                JSONObject obj = jsonObject.optJSONObject("obj");
                if(obj!=null){
                    UserRoleInfo roleInfo = new UserRoleInfo();
                    roleInfo.id = obj.optInt("id");
                    roleInfo.nickname = obj.optString("nickname");
                    roleInfo.gender = obj.optString("gender");
                    roleInfo.otherInfo = obj.optString("otherInfo");
                    roleInfo.age = obj.optInt("age");
                    return roleInfo;
                }
                return null;
            } else {
                if(igAlbum){
                    throw new TaskException("创建用户失败~");
                }else{
                    throw new TaskException("修改失败，请检查网络或稍后在试~");
                }                
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    public final int deductDiamonds(int cost,String source){
        try {
            JSONObject params = new JSONObject();
            if(UserHelper.getCurrentUser()!=null){
                params.put("userId",UserHelper.getCurrentUser().getId());
                params.put("label",UserHelper.getCurrentUser().getLabel());
                params.put("application",UserHelper.getCurrentUser().getApplication());
            }
            params.put("diamondsCost",cost);
            params.put("source", source);

            String paramsUrl = params.toString();
            GuideLog.e("【http】扣除时光币 start-params=" + paramsUrl);

            String result = postJson("https://api.example/api/diamond-records/updateDiamonds",params.toString(),null);
            GuideLog.e("【http】扣除时光币 result = " + result);
            if(MessageDialog.isNumeric(result)){
                return Integer.parseInt(result);
            }
        }catch (Exception e){

        }

        return -1;
    }

    public final void createCloudStorage(String label,String imgPath,String audioPath,String audioText) throws TaskException {
        try {
            JSONObject params = new JSONObject();
            Bitmap bitmap = ImageUtils.loadBitmapWithOrientation(imgPath);
            String base64Code = ImageUtils.encodeBitmapToBase64(bitmap);
            String audioCode = ImageUtils.encodeFileToBase64NoWrap(audioPath);
            if (TextUtils.isEmpty(base64Code)) {
                throw new TaskException("图片获取失败，请重新上传~");
            }
            if(UserHelper.getCurrentUser()!=null){
                params.put("userId",UserHelper.getCurrentUser().getId());
                params.put("label",UserHelper.getCurrentUser().getLabel());
                params.put("application",UserHelper.getCurrentUser().getApplication());
            }
            params.put("text", label);
            params.put("aiText", audioText);
            params.put("imageBase64", base64Code);
            params.put("audioBase64", audioCode);

            String paramsUrl = params.toString();
            GuideLog.e("【http】创建云存储 start-params=" + paramsUrl);

            String result = postJson("https://api.example/api/cloud-storage-records/userCreate",params.toString(),null);
            GuideLog.e("【http】创建云存储 result = " + result);

            JSONObject jsonObject = new JSONObject(result);
            if("-1".equals(jsonObject.optString("resultCode"))){
                throw new TaskException(jsonObject.optString("reason"));
            }else if("0".equals(jsonObject.optString("code"))){
                String obj = jsonObject.optString("obj");
                if(TextUtils.isEmpty(obj)){
                    throw new TaskException(result);
                }
                JSONObject jsonObject2 = new JSONObject(obj);
                new CreateCloudBean(jsonObject2.optInt("id"), jsonObject2.optString("text")
                        , jsonObject2.optString("imageUrl"), jsonObject2.optString("audioUrl"), jsonObject2.optString("createTime")
                        , jsonObject2.optString("updateTime"), jsonObject2.optInt("storageSize"), jsonObject2.optInt("audioStorageSize"),jsonObject2.optString("aiText"));
            }else{
                throw new TaskException(jsonObject.optString("reason"));
            }
        } catch (Exception e) {
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    public final String generateTemplateImage(JSONObject jsonObject) throws TaskException {
        try {
            String serverUrl = templateVideoUrl;
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            long timestamp = System.currentTimeMillis(); // 当前时间戳（毫秒）

            // token derived from the timestamp and a salt
            String plainText = androidx.appcompat.widget.f_2.l(timestamp + "TOKEN_SALT_PLACEHOLDER");

            JSONObject params = new JSONObject();
            params.put("timestamp", timestamp);
            params.put("token",plainText);
            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());
            }
            params.put("app_name", "照片时光机:" + AppUtils.getAppInfo());
            params.put("template", jsonObject);
            String url = serverUrl;
            String data = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(url, data, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONObject jsonObject1 = new JSONObject(result);
            if("-1".equals(jsonObject1.optString("resultCode"))){
                throw new TaskException(jsonObject1.optString("reason"));
            }
            boolean status = jsonObject1.optBoolean("status");
            String messgae = jsonObject1.optString("message");           
            if(!status){
                throw new TaskException(messgae);
            }

            String content = jsonObject1.optString("content");
            if(TextUtils.isEmpty(content.toString())){
                throw new TaskException("画作制作失败~");
            }

            return content;
        }catch (Exception e){
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }           
    }

    public final void updateVoice(int voiceId,String voiceText) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("id",voiceId);
            params.put("userId", UserHelper.getCurrentUser().getId());
            params.put("voiceName", voiceText);
            if(UserHelper.getCurrentUser()!=null){
                params.put("label",UserHelper.getCurrentUser().getLabel());
            }
            String url = "https://api.example/api/user-voices/update";
            String data = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(url, data, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            if("-1".equals(jsonObject.optString("resultCode"))){
                throw new TaskException(jsonObject.optString("reason"));
            }else if("0".equals(jsonObject.optString("code"))){
                return;
            }else{
                throw new TaskException(jsonObject.optString("reason"));
            }
        }catch (Exception e){
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    public final void createVoice(String url, String voiceName,String audioText) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("userId", UserHelper.getCurrentUser().getId());
            params.put("voiceData", ImageUtils.encodeVoiceFile(url));
            params.put("voiceText", voiceName);
            params.put("voiceName", audioText);
            params.put("voiceInfo", "");
            params.put("voiceType", "");
            if(UserHelper.getCurrentUser()!=null){
                params.put("label",UserHelper.getCurrentUser().getLabel());
            }
            String urls = "https://api.example/api/user-voices/createNoConvert";
            String data = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(urls, data, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            if("-1".equals(jsonObject.optString("resultCode"))){
                throw new TaskException(jsonObject.optString("reason"));
            }else if("0".equals(jsonObject.optString("code"))){
                return;
            }else{
                throw new TaskException(jsonObject.optString("reason"));
            }
        }catch (Exception e){
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    public final ArrayList getTimeShadowTemplates() throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            if(UserHelper.getCurrentUser()!=null){
                params.put("userId",UserHelper.getCurrentUser().getId());
                params.put("label",UserHelper.getCurrentUser().getLabel());
            }
            String urls = "https://api.example/api/time-shadow-templates/getAllByType";
            String data = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(urls, data, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            if("-1".equals(jsonObject.optString("resultCode"))){
                throw new TaskException(jsonObject.optString("reason"));
            }else if("0".equals(jsonObject.optString("code"))){
            }else{
                throw new TaskException("获取模板失败~");
            }

            String obj = jsonObject.optString("obj");
            JSONArray jsonArray = new JSONArray(obj);
            ArrayList<NewPrilaTecModel> newPrilaTecModelList = new ArrayList<>();
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                NewPrilaTecModel newPrilaTecModel = new NewPrilaTecModel(jsonObject2.optString("type"),jsonObject2.optString("items"));
                newPrilaTecModelList.add(newPrilaTecModel);
            }
            return newPrilaTecModelList;
        }catch (Exception e){
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }

    }

    public final void reportClickEvent(String clickFrom) {
        try {
            JSONObject params = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", UserHelper.getCurrentUser().getId());
            params.put("user",jsonObject);
            params.put("vip",UserHelper.isVip());

            params.put("clickFrom",clickFrom);
            if(UserHelper.getCurrentUser()!=null){
                params.put("userId",UserHelper.getCurrentUser().getId());
                params.put("label",UserHelper.getCurrentUser().getLabel());
            }

            String paramsUrl = params.toString();
            GuideLog.e("【http】上报事件 start-params=" + paramsUrl);

            String result = postJson("https://api.example/api/function-clicks/create",params.toString(),null);
            GuideLog.e("【http】上报事件 result = " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void deleteVoice(int voiceId) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("id",voiceId);
            if(UserHelper.getCurrentUser()!=null){
                params.put("userId",UserHelper.getCurrentUser().getId());
                params.put("label",UserHelper.getCurrentUser().getLabel());
            }
            String url = "https://api.example/api/user-voices/delete";
            String data = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(url, data, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            if("-1".equals(jsonObject.optString("resultCode"))){
                throw new TaskException(jsonObject.optString("reason"));
            }else if("0".equals(jsonObject.optString("code"))){
                return;
            }else{
                throw new TaskException(jsonObject.optString("reason"));
            }
        }catch (Exception e){
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    public final ArrayList getLatestPaintings(int lastPaintingId,int paintingTagId,String  flag) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            if(UserHelper.getCurrentUser()!=null){
                params.put("userId",UserHelper.getCurrentUser().getId());
                params.put("label",UserHelper.getCurrentUser().getLabel());
            }
            if(lastPaintingId!=-1){
                params.put("lastPaintingId",lastPaintingId);
            }
            params.put("paintingTagId",paintingTagId);
            params.put("promptPublicScope","所有人可见");
            params.put("releaseType",flag);
            String url = "https://api.example/api/latest-paintings/getLatestPaintingsByTag";
            String data = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(url, data, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONArray jsonArray = new JSONArray(result);
            ArrayList<InspirationBean> dataList = new ArrayList<>();
            InspirationBean inspirationBean = null;
            for(int i=0;i<jsonArray.length();i++){
                JSONObject obj = jsonArray.optJSONObject(i);
                if("视频".equals(flag)){
                    inspirationBean = new InspirationBean(
                           obj.optString("title"),
                           obj.optString("id"),
                           obj.optString("show_key_words"),
                           obj.optString("ratio"),
                           obj.optString("video_first_image"),
                           obj.optString("start_image"),
                           obj.optString("end_image"),
                           obj.optString("result_gif"),
                           obj.optString("result_video"),
                           obj.optString("video_style"),
                           obj.optString("release_time"),0
                    );
                }else{
                    inspirationBean = new InspirationBean(
                            obj.optString("url"),
                            obj.optString("ratio"),
                            obj.optString("title"),
                            obj.optString("id"),
                            obj.optString("lora"),
                            obj.optString("model"),
                            obj.optString("show_key_words"),
                            obj.optString("enable_hr"),
                            obj.optString("restore_faces"),
                            obj.optString("face_editor"),
                            obj.optString("enhance")
                    );
                }
                dataList.add(inspirationBean);
            }
            return dataList;
        }catch (Exception e){
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    public final String postJson(String url, String jsonData, HashMap<String, String> headers) {
        return post(url, jsonData, headers, 40000);
    }

    public final class DefaultHostnameVerifier implements HostnameVerifier {
        @Override
        public final boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    public final class HostResolver implements Runnable {
        public InetAddress addr;
        public final String host;

        public HostResolver(String host) {
            this.host = host;
        }

        @Override
        public final void run() {
            try {
                addr = InetAddress.getByName(host);
            } catch (UnknownHostException ignored) {
            }
        }
    }
}
